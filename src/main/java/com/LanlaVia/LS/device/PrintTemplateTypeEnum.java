/*
 * String codes for print template kinds; getEnm scans values() and returns the constant whose code
 * equals the argument, or null when none matches, including for null.
 */
package com.LanlaVia.LS.device;

public enum PrintTemplateTypeEnum {
    XP("0"), //表示小票打印
    SPBQ("1"), //表示商品标签打印
    DDBQ("2"), //表示订单标签打印
    YBZBQ("3"), //表示样板纸打印
    BJQ("4"); //表示标价签打印

    private String value;
    PrintTemplateTypeEnum(String value){
        this.value=value;
    }

    public static PrintTemplateTypeEnum getEnm(String enm){
        for (PrintTemplateTypeEnum templateTypeEnum : values()) {
            if (templateTypeEnum.getValue().equals(enm)){
                return templateTypeEnum;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
