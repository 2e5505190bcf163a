package com.LanlaVia.LS.entity.response;

/**
 * Cashier; only used as the element type of URMSEntity.users and CommodityCacheManager.users.
 */
public class CashierEntity {
}
