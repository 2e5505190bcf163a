/*
 * Ties each page width to a text code.
 */
package com.LanlaVia.LS.enums;

public enum PageWidthEnum {
    small("58"),
    medium("76"),
    big("80");

    String value;

    PageWidthEnum(String value) {
        this.value = value;
    }

    /**
     * Scans constants in order and returns the first whose code equals the argument, e.g. "76"
     * gives medium; any other text, or null, gives null.
     */
    public static PageWidthEnum getEnum(String code) {
        for (PageWidthEnum pageWidthEnum : values()) {
            if (pageWidthEnum.value.equals(code)) {
                return pageWidthEnum;
            }
        }
        return null;
    }
}
