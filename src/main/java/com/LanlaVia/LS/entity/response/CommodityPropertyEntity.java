package com.LanlaVia.LS.entity.response;

/**
 * Reply of the server's getpropertys: categoryTree, categorys, links, specs, units and groups, the
 * same lists under the same names as CommodityInfoVM, which holds them afterwards.
 */
public class CommodityPropertyEntity extends CommodityInfoVM {
}
