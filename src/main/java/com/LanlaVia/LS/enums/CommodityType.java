/*
 * Three-value closed set; reordering constants changes their ordinal() values.
 */
package com.LanlaVia.LS.enums;

/**
 * 下单商品类型
 * 服务器下拉的商品、售卖商品、加工过的商品
 */
public enum CommodityType {
    serverCommodity,
    saleCommodity,
    processCommodity
}
