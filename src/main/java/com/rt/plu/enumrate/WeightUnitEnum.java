/*
 * Maps weight-unit codes 0 to 12 to constants declared in the same order, so each value equals the
 * constant's ordinal. Each constant also carries a short name used for lookup.
 */
package com.rt.plu.enumrate;

public enum WeightUnitEnum {


    UNIT_50G((byte) 0, "50g"),

    UNIT_G((byte) 1, "g"),

    UNIT_10G((byte) 2, "10g"),

    UNIT_100G((byte) 3, "100g"),

    UNIT_KG((byte) 4, "kg"),

    UNIT_OZ((byte) 5, "oz"),

    UNIT_LB((byte) 6, "lb"),

    UNIT_500G((byte) 7, "500g"),

    UNIT_600G((byte) 8, "600g"),

    UNIT_PCS_G((byte) 9, "pcs_g"),

    UNIT_PCS_KG((byte) 10, "pcs_kg"),

    UNIT_PCS_OZ((byte) 11, "pcs_oz"),

    UNIT_PCS_LB((byte) 12, "pcs_lb"),
    ;


    private String name;

    private byte value;

    WeightUnitEnum(byte value, String name) {
        this.name = name;
        this.value = value;
    }


    /**
     * Each code from 0 to 12 gets its own case. Any other byte, for example 13 or -1, returns
     * UNIT_G.
     */
    public static WeightUnitEnum getEnumByValue(byte value){

        WeightUnitEnum unitEnum = UNIT_G;

        switch (value) {

            case (byte) 0:
                unitEnum = UNIT_50G;
                break;
            case (byte) 1:
                unitEnum = UNIT_G;
                break;
            case (byte) 2:
                unitEnum = UNIT_10G;
                break;
            case (byte) 3:
                unitEnum = UNIT_100G;
                break;
            case (byte) 4:
                unitEnum = UNIT_KG;
                break;
            case (byte) 5:
                unitEnum = UNIT_OZ;
                break;
            case (byte) 6:
                unitEnum = UNIT_LB;
                break;
            case (byte) 7:
                unitEnum = UNIT_500G;
                break;
            case (byte) 8:
                unitEnum = UNIT_600G;
                break;
            case (byte) 9:
                unitEnum = UNIT_PCS_G;
                break;
            case (byte) 10:
                unitEnum = UNIT_PCS_KG;
                break;
            case (byte) 11:
                unitEnum = UNIT_PCS_OZ;
                break;
            case (byte) 12:
                unitEnum = UNIT_PCS_LB;
                break;
        }
        return unitEnum;
    }


    /**
     * Compares the given name against each constant's name; if none matches, it returns UNIT_KG.
     * This default differs from getEnumByValue's UNIT_G but matches the UNIT_KG that PluInfoBean
     * uses when its unit is null. A null name throws NullPointerException on the first comparison.
     */
    public static WeightUnitEnum getEnumByName(String name){

        WeightUnitEnum unitEnum = UNIT_KG;
        for (int i = 0;i< WeightUnitEnum.values().length;i++){
            WeightUnitEnum enum_i = WeightUnitEnum.values()[i];
            if (name.equals(enum_i.getName())) unitEnum = enum_i;
        }
        return unitEnum;
    }

    /**
     * Returns the short label given at construction, such as "kg" or "pcs_lb", which is the text
     * getEnumByName matches against.
     */
    public String getName() {

        return name;
    }

    public byte getValue() {
        return value;
    }



}
