/*
 * Gives each print template kind a text code from "0" to "12", looked up with getEnum.
 */
package com.LanlaVia.LS.enums;

public enum PrintModelTypeEnum {
    Ticket("0"),
    SPBQ("1"),
    DDBQ("2"),
    YBZBQ("3"),
    BJQ("4"),

    THXP("5"),
    HCXP("6"),
    CZXP("7"),
    CZTKXP("8"),
    CKGMXP("9"),
    YFKGMXP("10"),
    SLD("11"),
    HYGWXP("12");

    private String code;

    PrintModelTypeEnum(String code) {
        this.code = code;
    }

    /**
     * Compares strings exactly, so "10" finds YFKGMXP but "010", an unknown code or null returns
     * null, which callers must handle.
     */
    public static PrintModelTypeEnum getEnum(String code) {
        for (PrintModelTypeEnum modelTypeEnum : values()) {
            if (modelTypeEnum.getCode().equals(code)) {
                return modelTypeEnum;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
