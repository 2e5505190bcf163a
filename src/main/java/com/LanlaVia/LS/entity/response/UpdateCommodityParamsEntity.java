/*
 * Carries one set of price values for a commodity, identified by commoditycode and spucode, as ten
 * plain String fields with matching getters and setters. Prices are kept as text, so no rounding,
 * range or format check happens here, and an unset price is null rather than zero.
 */
package com.LanlaVia.LS.entity.response;

public class UpdateCommodityParamsEntity {
    private String commoditycode;
    private String spucode;
    /**
     * memberprice and saleprice stand apart from the numbered memberpricelv fields below, and
     * nothing derives one from another.
     */
    private String memberprice;
    private String saleprice;
    /**
     * memberpricelv1 through memberpricelv6 are independent. Setting memberpricelv1 does not fill
     * the others, which stay null until set.
     */
    private String memberpricelv1;
    private String memberpricelv2;
    private String memberpricelv3;
    private String memberpricelv4;
    private String memberpricelv5;
    private String memberpricelv6;

    public String getCommoditycode() {
        return commoditycode;
    }

    public void setCommoditycode(String commoditycode) {
        this.commoditycode = commoditycode;
    }

    public String getSpucode() {
        return spucode;
    }

    public void setSpucode(String spucode) {
        this.spucode = spucode;
    }

    public String getMemberprice() {
        return memberprice;
    }

    public void setMemberprice(String memberprice) {
        this.memberprice = memberprice;
    }

    public String getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
    }

    public String getMemberpricelv1() {
        return memberpricelv1;
    }

    public void setMemberpricelv1(String memberpricelv1) {
        this.memberpricelv1 = memberpricelv1;
    }

    public String getMemberpricelv2() {
        return memberpricelv2;
    }

    public void setMemberpricelv2(String memberpricelv2) {
        this.memberpricelv2 = memberpricelv2;
    }

    public String getMemberpricelv3() {
        return memberpricelv3;
    }

    public void setMemberpricelv3(String memberpricelv3) {
        this.memberpricelv3 = memberpricelv3;
    }

    public String getMemberpricelv4() {
        return memberpricelv4;
    }

    public void setMemberpricelv4(String memberpricelv4) {
        this.memberpricelv4 = memberpricelv4;
    }

    public String getMemberpricelv5() {
        return memberpricelv5;
    }

    public void setMemberpricelv5(String memberpricelv5) {
        this.memberpricelv5 = memberpricelv5;
    }

    public String getMemberpricelv6() {
        return memberpricelv6;
    }

    public void setMemberpricelv6(String memberpricelv6) {
        this.memberpricelv6 = memberpricelv6;
    }
}
