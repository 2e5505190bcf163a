/*
 * Holds the filters of one bill query as read-only fields. There are no setters or constructor, so
 * values arrive only through reflection-based parsing of the page's JSON request, as Gson does.
 * Absent strings stay null and absent ints stay 0.
 */
package com.LanlaVia.LS.entity.response;

/**
 * Page request of the bill queries. getSaleBillsByParams pages by page, the others by pageindex.
 * Times are "yyyy-MM-dd HH:mm:ss".
 */
public class QueryBillEntity {
    private String shopcode;
    private String branchcode;
    private String cashierid;
    private String requesttime;
    private String tradeid;
    private String ticketstatue;
    private String orderstatus;
    private String ispay;
    private String starttime;
    private String endtime;
    private String searchtype;
    private String keyword;
    /**
     * Both page and pageindex exist because the queries differ in which one they read. Either one,
     * and pagesize, reads as 0 when the request leaves it out.
     */
    private int page;
    private int pageindex;
    private int pagesize;

    public String getShopcode() {
        return shopcode;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public String getCashierid() {
        return cashierid;
    }

    public String getRequesttime() {
        return requesttime;
    }

    public String getTradeid() {
        return tradeid;
    }

    public String getTicketstatue() {
        return ticketstatue;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getIspay() {
        return ispay;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getSearchtype() {
        return searchtype;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPage() {
        return page;
    }

    public int getPageindex() {
        return pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }
}
