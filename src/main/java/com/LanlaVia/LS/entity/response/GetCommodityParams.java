/*
 * Holds the page's query request. There are only getters, so nothing in this class sets the
 * fields. An int field left out by the page reads as 0, for example pagesize or level, and a
 * left-out String reads as null.
 */
package com.LanlaVia.LS.entity.response;

/**
 * Page request of the commodity queries (getBasicCommodity, getSPUList, searchSKUListByParams,
 * ...).
 */
public class GetCommodityParams {
    private int level;
    private int pageindex;
    private int pagesize;
    /**
     * 1 = list mode (SKUs attached to each SPU).
     */
    private int model;
    private String categorycode;
    private String commoditytype;
    private String keyword;
    private String searchtype;
    private String groupcode;

    public int getLevel() {
        return level;
    }

    public int getPageindex() {
        return pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getModel() {
        return model;
    }

    public String getCategorycode() {
        return categorycode;
    }

    public String getCommoditytype() {
        return commoditytype;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSearchtype() {
        return searchtype;
    }

    public String getGroupcode() {
        return groupcode;
    }
}
