/*
 * Four print kinds, separate from PrintModelTypeEnum despite shared names.
 */
package com.LanlaVia.LS.enums;

public enum PrintTypeEnum {
    SPBQ,//商品标签
    DDBQ,//打单标签,
    BJQ,
    YBZBQ
}
