/*
 * Two constants; Enum.valueOf on any other string throws IllegalArgumentException.
 */
package com.LanlaVia.LS.enums;

/**
 * 包含了所有客户品牌
 * 创建品牌的字符串，需要在此新增相同的
 */
public enum CustomerBrandEnum {
    DJ,
    P102,
}
