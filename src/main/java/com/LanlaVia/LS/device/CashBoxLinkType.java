/*
 * Codes for what a cash box is attached to, stored as strings; getEnum maps a code back and
 * returns null for an unknown or null code.
 */
package com.LanlaVia.LS.device;

public enum CashBoxLinkType {
    Ticket_Printer("0"),
    Electronic_Scale("1"),
    mainboard("2");

    private String value;

    CashBoxLinkType(String value){
        this.value = value;
    }



    public static CashBoxLinkType getEnum(String value){
        for(CashBoxLinkType t:CashBoxLinkType.values()){
            if(t.getValue().equals(value)){
                return t;
            }
        }

        return null;
    }

    public String getValue() {
        return value;
    }
}
