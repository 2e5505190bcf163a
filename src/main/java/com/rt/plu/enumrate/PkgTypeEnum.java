/*
 * Maps package-type bytes to constants. Each constant carries a type name and an error-percentage
 * string; only value is written into a record by PluInfoBean.
 */
package com.rt.plu.enumrate;

public enum PkgTypeEnum {


    NORMAL_ERR_0((byte) 0, "normal","0%"),

    FIXED_WEIGHT_ERR_5((byte) 69, "fixed weight","5%"),

    FIXED_PRICE_ERR_5((byte) -123, "fixed price","5%"),

    FIXED_WEIGHT_AND_PRICE_ERR_10((byte) -54, "fixed weight and price","10%"),

    ;

    private String typeName;

    private byte value;

    private String error;

    PkgTypeEnum(byte value, String typeName, String error) {
        this.typeName = typeName;
        this.value = value;
        this.error = error;
    }

    /**
     * Values 0, 69, -123 and -54 map to their constants. Any other byte falls back to
     * NORMAL_ERR_0, so an unknown code reads as normal with 0% error.
     */
    public static PkgTypeEnum getEnumByValue(byte value){

        PkgTypeEnum enum_result = NORMAL_ERR_0;

        switch (value) {

            case (byte) 0:
                enum_result = NORMAL_ERR_0;
                break;
            case (byte) 69:
                enum_result = FIXED_WEIGHT_ERR_5;
                break;
            case (byte) -123:
                // 0xffffff85
                enum_result = FIXED_PRICE_ERR_5;
                break;
            case (byte) -54:
                // 0xffffffca
                enum_result = FIXED_WEIGHT_AND_PRICE_ERR_10;
                break;
        }
        return enum_result;
    }


    /**
     * Display text such as "5%", not a number.
     */
    public String getError() {
        return error;
    }

    public String getTypeName() {
        return typeName;
    }

    public byte getValue() {
        return value;
    }
}
