/*
 * Holds a bill summary: an overall count and paid total, plus one PayTypeEntity per payment
 * method, shaped like the sample in the class comment. The overall count is a long while the
 * overall total and every per-method figure are strings, so per-method values need parsing before
 * they can be summed or compared with the totals.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

public class TotalBillVM {

    /**
     * totalnum : 302
     * totalpay : 282
     * paytypes : [{"payname":"现金","totalpay":300,"totalnum":135}]
     */

    private long totalnum;
    /**
     * A String keeps whatever decimal text the response sends, with no floating-point rounding of
     * the amount.
     */
    private String totalpay;
    private List<PayTypeEntity> paytypes;

    public long getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(long totalnum) {
        this.totalnum = totalnum;
    }

    public String getTotalpay() {
        return totalpay;
    }

    public void setTotalpay(String totalpay) {
        this.totalpay = totalpay;
    }

    public List<PayTypeEntity> getPaytypes() {
        return paytypes;
    }

    public void setPaytypes(List<PayTypeEntity> paytypes) {
        this.paytypes = paytypes;
    }

    public static class PayTypeEntity {
        /**
         * payname : 现金
         * totalpay : 300
         * totalnum : 135
         */

        private String payname;
        private String totalnum;
        private String totalpay;

        public String getPayname() {
            return payname;
        }

        public void setPayname(String payname) {
            this.payname = payname;
        }

        public String getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(String totalnum) {
            this.totalnum = totalnum;
        }

        public String getTotalpay() {
            return totalpay;
        }

        public void setTotalpay(String totalpay) {
            this.totalpay = totalpay;
        }
    }
}
