/*
 * Carries one set of sales statistics as a plain bean: a time range, branch and cashier names,
 * counts and amounts for tickets, returns and recharge, the cash, ali and wx pairs, and a list of
 * further entries. It has no ORM or JSON annotations and no logic; every value is a String, so
 * whatever fills it supplies the figures as text, and any reader must parse them and handle null
 * for values never set.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

public class StatisticsVM {
    /**
     * starttime and endtime are plain text with no format enforced here, so the class cannot check
     * that the start comes before the end.
     */
    private String starttime;
    private String endtime;
    private String branchname;
    private String cashiername;
    private String ticketnums;
    private String ticketamount;
    private String returnnums;
    private String returnamount;
    private String rechargeamount;
    /**
     * subtotal and total hold whatever was set; nothing here adds up the other amounts, so they
     * can differ from any sum of them.
     */
    private String subtotal;
    private String cashnums;
    private String cashamount;
    private String alinums;
    private String aliamount;
    private String wxnums;
    private String wxamount;
    private String total;
    /**
     * Holds the entries beyond the fixed pairs above; it starts null rather than empty, so readers
     * must check it before iterating.
     */
    private List<ZidingyizhifuBean> zidingyizhifu;

    /**
     * Static, so an entry can be created without an enclosing StatisticsVM, which lets
     * reflection-based parsers instantiate it on its own.
     */
    public static class ZidingyizhifuBean {
        /**
         * Each entry keeps its name together with its two values, all as text and all null until
         * set.
         */
        private String zidingyiname;
        private String zidingyinums;
        private String zidingyiamount;

        public String getZidingyiname() {
            return zidingyiname;
        }

        public void setZidingyiname(String zidingyiname) {
            this.zidingyiname = zidingyiname;
        }

        public String getZidingyinums() {
            return zidingyinums;
        }

        public void setZidingyinums(String zidingyinums) {
            this.zidingyinums = zidingyinums;
        }

        public String getZidingyiamount() {
            return zidingyiamount;
        }

        public void setZidingyiamount(String zidingyiamount) {
            this.zidingyiamount = zidingyiamount;
        }
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getCashiername() {
        return cashiername;
    }

    public void setCashiername(String cashiername) {
        this.cashiername = cashiername;
    }

    public String getTicketnums() {
        return ticketnums;
    }

    public void setTicketnums(String ticketnums) {
        this.ticketnums = ticketnums;
    }

    public String getTicketamount() {
        return ticketamount;
    }

    public void setTicketamount(String ticketamount) {
        this.ticketamount = ticketamount;
    }

    public String getReturnnums() {
        return returnnums;
    }

    public void setReturnnums(String returnnums) {
        this.returnnums = returnnums;
    }

    public String getReturnamount() {
        return returnamount;
    }

    public void setReturnamount(String returnamount) {
        this.returnamount = returnamount;
    }

    public String getRechargeamount() {
        return rechargeamount;
    }

    public void setRechargeamount(String rechargeamount) {
        this.rechargeamount = rechargeamount;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getCashnums() {
        return cashnums;
    }

    public void setCashnums(String cashnums) {
        this.cashnums = cashnums;
    }

    public String getCashamount() {
        return cashamount;
    }

    public void setCashamount(String cashamount) {
        this.cashamount = cashamount;
    }

    public String getAlinums() {
        return alinums;
    }

    public void setAlinums(String alinums) {
        this.alinums = alinums;
    }

    public String getAliamount() {
        return aliamount;
    }

    public void setAliamount(String aliamount) {
        this.aliamount = aliamount;
    }

    public String getWxnums() {
        return wxnums;
    }

    public void setWxnums(String wxnums) {
        this.wxnums = wxnums;
    }

    public String getWxamount() {
        return wxamount;
    }

    public void setWxamount(String wxamount) {
        this.wxamount = wxamount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the list itself, not a copy, and null if it was never set.
     */
    public List<ZidingyizhifuBean> getZidingyizhifu() {
        return zidingyizhifu;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through this
     * object.
     */
    public void setZidingyizhifu(List<ZidingyizhifuBean> zidingyizhifu) {
        this.zidingyizhifu = zidingyizhifu;
    }
}
