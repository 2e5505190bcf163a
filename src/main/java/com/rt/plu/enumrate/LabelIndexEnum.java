/*
 * Maps label index bytes to two named constants. The two lookups fall back to different constants
 * when nothing matches.
 */
package com.rt.plu.enumrate;

public enum LabelIndexEnum {

    DEFAULT((byte) 0, "0"),
    D0((byte) 64, "D0")

    ;


    private String name = "0";
    private byte value = 0x00;

    LabelIndexEnum(byte value, String name) {
        this.name = name;
        this.value = value;
    }


    /**
     * Byte 1 maps to DEFAULT even though DEFAULT's own value is 0, and any unmatched byte, 0
     * included, also gives DEFAULT.
     */
    public static LabelIndexEnum getEnumByValue(byte value){

        LabelIndexEnum indexEnum = DEFAULT;
        switch (value) {
            case (byte) 1:
                indexEnum = DEFAULT;
                break;
            case (byte) 64:
                indexEnum = D0;
                break;
        }
        return indexEnum;
    }

    /**
     * An unmatched name returns D0, not DEFAULT, and a null name throws NullPointerException at
     * equals.
     */
    public static LabelIndexEnum getEnumByName(String name){

        LabelIndexEnum indexEnum = D0;
        for (int i = 0;i< LabelIndexEnum.values().length;i++){
            LabelIndexEnum enum_i = LabelIndexEnum.values()[i];
            if (name.equals(enum_i.getName())) indexEnum = enum_i;
        }
        return indexEnum;
    }

    public String getName() {
        return name;
    }

    public byte getValue() {
        return value;
    }
}
