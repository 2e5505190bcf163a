/*
 * Generic, so the same page holder serves any entity type. count is long, so totals above the int
 * range still fit, and it can differ from the size of the current page's list.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

/**
 * One page of query results with the total count.
 */
public class CommodityAndCountEntity<T> {
    private long count;
    private List<T> commodityEntities;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<T> getCommodityEntities() {
        return commodityEntities;
    }

    public void setCommodityEntities(List<T> commodityEntities) {
        this.commodityEntities = commodityEntities;
    }
}
