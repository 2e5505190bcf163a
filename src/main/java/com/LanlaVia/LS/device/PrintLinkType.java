/*
 * Link codes stored in DeviceInstance.linktype. Codes 3 and 4 have no constant, so getEnum returns
 * null for them, as it does for any unknown code.
 */
package com.LanlaVia.LS.device;

public enum PrintLinkType {
    usb("0"),
    bluetooth("1"),
    port("2"),
    net("5");

    private String value;

    PrintLinkType(String value){
        this.value = value;
    }



    public static PrintLinkType getEnum(String value){
        for(PrintLinkType t:PrintLinkType.values()){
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
