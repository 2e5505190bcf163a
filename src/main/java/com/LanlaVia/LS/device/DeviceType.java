/*
 * String codes for device kinds as stored in DeviceInstance.devicetype; getEnum returns the
 * constant whose code equals the argument, or null for an unknown or null code.
 */
package com.LanlaVia.LS.device;

public enum DeviceType {
    Ticket_Printer("0"),
    Label_Printer("1"),
    Price_Printer("2"),
    Electronic_Scale("3"),
    Barcode_Scale("4"),
    Dispiay("5"),
    Cashbox("6"),
    All("100");

    private String value;

    DeviceType(String value){
        this.value = value;
    }



    public static DeviceType getEnum(String value){
        for(DeviceType t:DeviceType.values()){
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
