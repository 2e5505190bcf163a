/*
 * Models a sales summary as a tree of string-valued beans: the top level holds a date string and
 * three lists, with payment-method rows in paydetail, per-item rows in skulist and per-business
 * rows in countdetail. Each CountdetailBean nests ChildrenPaydetailBean entries per payment
 * method, and each of those nests ListBean entries for single payments, so reaching one payment
 * record means walking countdetail, then childrenPaydetail, then list. Every amount, count and
 * code is a String, which keeps leading zeros and decimal text as received but means callers parse
 * before doing arithmetic. Nothing here computes or checks totals.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

public class TotalInfoNewEntity {

    /**
     * paydetail : [{"branchcode":"000","paycode":"001","payname":"现金","subnum":"8","return":null,"salenum":"0","orderType":null,"changedutyCode":null,"saleamount":"190","subtotal":"0.99","returnamount":"0"}]
     * shopcode : 000
     * skulist : [{"salenum":"1","changedutycode":"0","branchcode":"000","paysubtotal":"6.80","skucode":"000000003531001","categorycode":"354","categoryname":"常用水果","commodityname":"粉苹果（小红牛）","shopcode":"000","specvalue01":"","specvalue02":"","specvalue03":""},{"salenum":"1","changedutycode":"0","branchcode":"000","paysubtotal":"0.99","skucode":"000000003533001","categorycode":"353","categoryname":"进口水果","commodityname":"白南瓜","shopcode":"000","specvalue01":"","specvalue02":"","specvalue03":""}]
     */

    private String currentdate;
    /**
     * Payment-method rows at the top level; no field here is initialised, so this is null until
     * set and must be checked before iterating.
     */
    private List<PaydetailBean> paydetail;
    /**
     * Per-item rows; like every list in this class, the getter hands back this same list object,
     * so adding or removing entries through it changes this instance.
     */
    private List<SkuDetailBean> skulist;
    /**
     * Per-business rows, each carrying its own breakdown by payment method; see CountdetailBean
     * for the shape of one row.
     */
    private List<CountdetailBean> countdetail;

    /**
     * Returns the date text unparsed; nothing here checks its format.
     */
    public String getCurrentdate() {
        return currentdate;
    }

    public void setCurrentdate(String currentdate) {
        this.currentdate = currentdate;
    }

    public List<PaydetailBean> getPaydetail() {
        return paydetail;
    }

    public void setPaydetail(List<PaydetailBean> paydetail) {
        this.paydetail = paydetail;
    }

    public List<SkuDetailBean> getSkulist() {
        return skulist;
    }

    public void setSkulist(List<SkuDetailBean> skulist) {
        this.skulist = skulist;
    }

    public List<CountdetailBean> getCountdetail() {
        return countdetail;
    }

    public void setCountdetail(List<CountdetailBean> countdetail) {
        this.countdetail = countdetail;
    }

    /**
     * One row of skulist. Amounts such as paysubtotal "6.80" stay text, so the trailing zero
     * survives; parse with BigDecimal rather than double to keep values exact when totalling rows.
     */
    public static class SkuDetailBean {
        /**
         * salenum : 1
         * changedutycode : 0
         * branchcode : 000
         * paysubtotal : 6.80
         * skucode : 000000003531001
         * categorycode : 354
         * categoryname : 常用水果
         * commodityname : 粉苹果（小红牛）
         * shopcode : 000
         * specvalue01 :
         * specvalue02 :
         * specvalue03 :
         */
        private String subnum;
        /**
         * Count sold, as text; each item row in the sample has "1".
         */
        private String salenum;
        private String changedutycode;
        private String branchcode;
        private String paysubtotal;
        /**
         * Kept as a string so leading zeros survive: "000000003531001" parsed as a number would
         * become 3531001 and no longer match the code.
         */
        private String skucode;
        private String categoryname;
        private String commodityname;
        private String shopcode;
        /**
         * In the sample all three spec values are empty strings rather than absent, so a check for
         * emptiness, not only for null, is needed before showing them.
         */
        private String specvalue01;
        private String specvalue02;
        private String specvalue03;

        /**
         * The sample row has no subnum, so for such rows this returns null.
         */
        public String getSubnum() {
            return subnum;
        }

        public void setSubnum(String subnum) {
            this.subnum = subnum;
        }

        public String getShopcode() {
            return shopcode;
        }

        public void setShopcode(String shopcode) {
            this.shopcode = shopcode;
        }

        public String getBranchcode() {
            return branchcode;
        }

        public void setBranchcode(String branchcode) {
            this.branchcode = branchcode;
        }

        public String getSkucode() {
            return skucode;
        }

        public void setSkucode(String skucode) {
            this.skucode = skucode;
        }

        public String getCommodityname() {
            return commodityname;
        }

        public void setCommodityname(String commodityname) {
            this.commodityname = commodityname;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public void setCategoryname(String categoryname) {
            this.categoryname = categoryname;
        }

        public String getSalenum() {
            return salenum;
        }

        public void setSalenum(String salenum) {
            this.salenum = salenum;
        }

        public String getPaysubtotal() {
            return paysubtotal;
        }

        public void setPaysubtotal(String paysubtotal) {
            this.paysubtotal = paysubtotal;
        }

        public String getChangedutycode() {
            return changedutycode;
        }

        public void setChangedutycode(String changedutycode) {
            this.changedutycode = changedutycode;
        }

        public String getSpecvalue01() {
            return specvalue01;
        }

        public void setSpecvalue01(String specvalue01) {
            this.specvalue01 = specvalue01;
        }

        public String getSpecvalue02() {
            return specvalue02;
        }

        public void setSpecvalue02(String specvalue02) {
            this.specvalue02 = specvalue02;
        }

        public String getSpecvalue03() {
            return specvalue03;
        }

        public void setSpecvalue03(String specvalue03) {
            this.specvalue03 = specvalue03;
        }
    }

    /**
     * One payment-method row of paydetail. It carries shopcode and branchcode alongside the sale
     * and return figures, so rows from several branches can sit in one list and still be grouped
     * by branch.
     */
    public static class PaydetailBean {
        /**
         * branchcode : 000
         * paycode : 001
         * payname : 现金
         * subnum : 8
         * return : null
         * salenum : 0
         * orderType : null
         * changedutyCode : null
         * saleamount : 190
         * subtotal : 0.99
         * returnamount : 0
         */
        private String returnnum;
        /**
         * May be null, as the order type in the sample is, so guard against null before comparing.
         */
        private String ordertype;
        private String changedutycode;
        private String subnum;
        private String branchcode;
        private String paycode;
        private String payname;
        private String salenum;
        private String saleamount;
        private String subtotal;
        /**
         * Text like the other amounts; this class's sample has "0" while CountdetailBean's has
         * "0.00", so compare numerically after parsing rather than with equals, since the two
         * strings differ.
         */
        private String returnamount;
        private String shopcode;

        public String getSubnum() {
            return subnum;
        }

        public void setSubnum(String subnum) {
            this.subnum = subnum;
        }

        public String getShopcode() {
            return shopcode;
        }

        public void setShopcode(String shopcode) {
            this.shopcode = shopcode;
        }

        public String getBranchcode() {
            return branchcode;
        }

        public void setBranchcode(String branchcode) {
            this.branchcode = branchcode;
        }

        public String getPayname() {
            return payname;
        }

        public void setPayname(String payname) {
            this.payname = payname;
        }

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        public String getSaleamount() {
            return saleamount;
        }

        public void setSaleamount(String saleamount) {
            this.saleamount = saleamount;
        }

        public String getReturnamount() {
            return returnamount;
        }

        public void setReturnamount(String returnamount) {
            this.returnamount = returnamount;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getChangedutycode() {
            return changedutycode;
        }

        public void setChangedutycode(String changedutycode) {
            this.changedutycode = changedutycode;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public String getSalenum() {
            return salenum;
        }

        public void setSalenum(String salenum) {
            this.salenum = salenum;
        }

        public String getReturnnum() {
            return returnnum;
        }

        public void setReturnnum(String returnnum) {
            this.returnnum = returnnum;
        }
    }

    /**
     * One business row with totals and a per-payment-method breakdown. In the sample the four
     * children's saleamount values 10.49 + 286.60 + 7933.45 + 1830.86 add up to this row's
     * 10061.40, and their subnum values 1 + 13 + 16 + 2 give its 32; nothing here checks that
     * parent and children agree.
     */
    public static class CountdetailBean {
        /**
         * saleamount : 10061.40
         * salenum : 32
         * returnamount : 0.00
         * returnnum : 0
         * branchcode : 3351
         * businessname : 销售小票-3351-3351
         * changedutycode : 0
         * subtotal : 10061.40
         * ordertype : 0
         * shopcode : 1234
         * subnum : 32
         * childrenPaydetail : [{"branchcode":"3306","paycode":"001","payname":"现金","subnum":"1","salenum":"1","saleamount":"10.49","subtotal":"10.49","returnamount":"0.00","returnnum":"0","changedutycode":"0","ordertype":"0"},{"branchcode":"3306","paycode":"002","payname":"微信","subnum":"13","salenum":"13","saleamount":"286.60","subtotal":"286.60","returnamount":"0.00","returnnum":"0","changedutycode":"0","ordertype":"0"},{"branchcode":"3306","paycode":"003","payname":"银联卡","subnum":"16","salenum":"16","saleamount":"7933.45","subtotal":"7933.45","returnamount":"0.00","returnnum":"0","changedutycode":"0","ordertype":"0"},{"branchcode":"3306","paycode":"007","payname":"支付宝","subnum":"2","salenum":"2","saleamount":"1830.86","subtotal":"1830.86","returnamount":"0.00","returnnum":"0","changedutycode":"0","ordertype":"0"}]
         */

        private String saleamount;
        /**
         * Sale count as text; in the sample salenum 32 minus returnnum 0 equals subnum 32, and
         * saleamount 10061.40 minus returnamount 0.00 equals subtotal 10061.40.
         */
        private String salenum;
        private String returnamount;
        private String returnnum;
        private String branchcode;
        /**
         * Display text; in the sample it joins a label with the branch code twice, so take codes
         * from branchcode rather than parsing them out of this.
         */
        private String businessname;
        private String subtotal;
        private String changedutycode;
        private String ordertype;
        private String shopcode;
        private String subnum;
        /**
         * Breakdown of this business row by payment method, one entry per paycode in the sample
         * (001, 002, 003, 007); null until set.
         */
        private List<ChildrenPaydetailBean> childrenPaydetail;

        public String getShopcode() {
            return shopcode;
        }

        public void setShopcode(String shopcode) {
            this.shopcode = shopcode;
        }

        public String getBranchcode() {
            return branchcode;
        }

        public void setBranchcode(String branchcode) {
            this.branchcode = branchcode;
        }

        public String getBusinessname() {
            return businessname;
        }

        public void setBusinessname(String businessname) {
            this.businessname = businessname;
        }

        public String getSaleamount() {
            return saleamount;
        }

        public void setSaleamount(String saleamount) {
            this.saleamount = saleamount;
        }

        public String getSalenum() {
            return salenum;
        }

        public void setSalenum(String salenum) {
            this.salenum = salenum;
        }

        public String getReturnamount() {
            return returnamount;
        }

        public void setReturnamount(String returnamount) {
            this.returnamount = returnamount;
        }

        public String getReturnnum() {
            return returnnum;
        }

        public void setReturnnum(String returnnum) {
            this.returnnum = returnnum;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getChangedutycode() {
            return changedutycode;
        }

        public void setChangedutycode(String changedutycode) {
            this.changedutycode = changedutycode;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public String getSubnum() {
            return subnum;
        }

        public void setSubnum(String subnum) {
            this.subnum = subnum;
        }

        public List<ChildrenPaydetailBean> getChildrenPaydetail() {
            return childrenPaydetail;
        }

        public void setChildrenPaydetail(List<ChildrenPaydetailBean> childrenPaydetail) {
            this.childrenPaydetail = childrenPaydetail;
        }

        /**
         * One payment method within a business row; its list goes one level deeper to single
         * payments. It has the same amount and count fields as PaydetailBean plus ordernum and
         * list, but the two are separate classes and one cannot be passed where the other is
         * expected.
         */
        public static class ChildrenPaydetailBean {
            /**
             * branchcode : 3306
             * paycode : 001
             * payname : 现金
             * subnum : 1
             * salenum : 1
             * saleamount : 10.49
             * subtotal : 10.49
             * returnamount : 0.00
             * returnnum : 0
             * changedutycode : 0
             * ordertype : 0
             */
            private String ordernum;
            private String branchcode;
            private String paycode;
            private String payname;
            private String subnum;
            private String salenum;
            /**
             * Text such as "7933.45"; add children up with BigDecimal so the total matches the
             * parent's two-decimal figure exactly.
             */
            private String saleamount;
            private String subtotal;
            private String returnamount;
            private String returnnum;
            private String changedutycode;
            private String ordertype;
            private String shopcode;

            /**
             * Single payment records under this method; absent from the sample, so it is null
             * until set and callers must check before looping.
             */
            private List<ListBean> list;

            public String getBranchcode() {
                return branchcode;
            }

            public void setBranchcode(String branchcode) {
                this.branchcode = branchcode;
            }

            public String getPaycode() {
                return paycode;
            }

            public void setPaycode(String paycode) {
                this.paycode = paycode;
            }

            public String getSaleamount() {
                return saleamount;
            }

            public void setSaleamount(String saleamount) {
                this.saleamount = saleamount;
            }

            public String getChangedutycode() {
                return changedutycode;
            }

            public void setChangedutycode(String changedutycode) {
                this.changedutycode = changedutycode;
            }

            public String getSalenum() {
                return salenum;
            }

            public void setSalenum(String salenum) {
                this.salenum = salenum;
            }

            public String getPayname() {
                return payname;
            }

            public void setPayname(String payname) {
                this.payname = payname;
            }

            public String getShopcode() {
                return shopcode;
            }

            public void setShopcode(String shopcode) {
                this.shopcode = shopcode;
            }

            public String getReturnnum() {
                return returnnum;
            }

            public void setReturnnum(String returnnum) {
                this.returnnum = returnnum;
            }

            public String getSubtotal() {
                return subtotal;
            }

            public void setSubtotal(String subtotal) {
                this.subtotal = subtotal;
            }

            public String getReturnamount() {
                return returnamount;
            }

            public void setReturnamount(String returnamount) {
                this.returnamount = returnamount;
            }

            public String getSubnum() {
                return subnum;
            }

            public void setSubnum(String subnum) {
                this.subnum = subnum;
            }

            public String getOrdertype() {
                return ordertype;
            }

            public void setOrdertype(String ordertype) {
                this.ordertype = ordertype;
            }

            public String getOrdernum() {
                return ordernum;
            }

            public void setOrdernum(String ordernum) {
                this.ordernum = ordernum;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One payment record: ticket, payment method, amount, time and trade details. In the
             * samples its paycode 003 matches the ChildrenPaydetailBean with paycode 003, so each
             * record repeats the method code of the entry that holds it.
             */
            public static class ListBean {
                /**
                 * ticketcode : T3306171128155655221
                 * paycode : 003
                 * payname : 银联卡
                 * paytotal : 635.20
                 * payaccount : 0000000000000000
                 * businesscode : 3306
                 * paytime : 2017-11-28 15:56:54
                 * changedutycode : 0
                 * ordertype : 0
                 * tradetype : SALE
                 * tradeid : 221
                 */
                private String ticketcode;
                private String paycode;
                private String payname;
                /**
                 * Amount of this single payment as text, two decimals in the sample; parse before
                 * adding records together.
                 */
                private String paytotal;
                private String payaccount;
                private String businesscode;
                /**
                 * Date and time as unparsed text, in year-month-day hour:minute:second form in the
                 * sample; parse with a matching pattern before comparing, since string order
                 * matches time order only while every value keeps that fixed width.
                 */
                private String paytime;
                private String changedutycode;
                private String ordertype;
                /**
                 * Free text such as SALE in the sample; comparisons must use the exact case the
                 * producer sends.
                 */
                private String tradetype;
                /**
                 * Kept as text even though the sample value is numeric.
                 */
                private String tradeid;
                private String shopcode;
                private String branchcode;

                public String getShopcode() {
                    return shopcode;
                }

                public void setShopcode(String shopcode) {
                    this.shopcode = shopcode;
                }

                public String getBranchcode() {
                    return branchcode;
                }

                public void setBranchcode(String branchcode) {
                    this.branchcode = branchcode;
                }

                public String getTicketcode() {
                    return ticketcode;
                }

                public void setTicketcode(String ticketcode) {
                    this.ticketcode = ticketcode;
                }

                public String getPaycode() {
                    return paycode;
                }

                public void setPaycode(String paycode) {
                    this.paycode = paycode;
                }

                public String getPayname() {
                    return payname;
                }

                public void setPayname(String payname) {
                    this.payname = payname;
                }

                public String getPaytotal() {
                    return paytotal;
                }

                public void setPaytotal(String paytotal) {
                    this.paytotal = paytotal;
                }

                public String getPayaccount() {
                    return payaccount;
                }

                public void setPayaccount(String payaccount) {
                    this.payaccount = payaccount;
                }

                public String getBusinesscode() {
                    return businesscode;
                }

                public void setBusinesscode(String businesscode) {
                    this.businesscode = businesscode;
                }

                public String getPaytime() {
                    return paytime;
                }

                public void setPaytime(String paytime) {
                    this.paytime = paytime;
                }

                public String getChangedutycode() {
                    return changedutycode;
                }

                public void setChangedutycode(String changedutycode) {
                    this.changedutycode = changedutycode;
                }

                public String getOrdertype() {
                    return ordertype;
                }

                public void setOrdertype(String ordertype) {
                    this.ordertype = ordertype;
                }

                public String getTradetype() {
                    return tradetype;
                }

                public void setTradetype(String tradetype) {
                    this.tradetype = tradetype;
                }

                public String getTradeid() {
                    return tradeid;
                }

                public void setTradeid(String tradeid) {
                    this.tradeid = tradeid;
                }
            }
        }
    }
}
