/*
 * Records one discount on a sale, such as a voucher, an activity coupon, a combo price or a
 * whole-order rounding, as a row of the DisCountDetailEntity table through xUtils annotations.
 * Every value is kept as a String, including amounts and flags, and none is parsed or checked
 * here, so callers convert them. Every field except the key carries @Expose, so a Gson instance
 * that honours only exposed fields writes the discount data without its ticketcode.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DisCountDetailEntity")
public class DisCountDetailEntity {

    //唯一uuid编号
    @Column(name = "ticketcode", isId = true)
    private String ticketcode;
    //优惠券类型
    @Expose
    @Column(name = "vouchertype")
    private String vouchertype;
    //优惠券金额
    @Expose
    @Column(name = "voucheramount")
    private String voucheramount;
    //优惠券渠道
    @Expose
    @Column(name = "voucherchannelid")
    private String voucherchannelid;
    //优惠券名称
    @Expose
    @Column(name = "vouchername")
    private String vouchername;
    //storecard的票号，FDN
    @Expose
    @Column(name = "voucherdocno")
    private String voucherdocno;
    //活动类型
    @Expose
    @Column(name = "saleactivitytypecode")
    private String saleactivitytypecode;
    //活动code
    @Expose
    @Column(name = "activitycode")
    private String activitycode;
    //券code
    @Expose
    @Column(name = "usercouponcode")
    private String usercouponcode;
    //活动券的id
    @Expose
    @Column(name = "discountdetailcode")
    private String discountdetailcode;
    //商品关联，商品主键，逗号隔开
    @Expose
    @Column(name = "combodetailcodes")
    private String combodetailcodes;
    //是否线上支付
    @Expose
    @Column(name = "isonline")
    private String isonline;
    //套餐优惠价
    @Expose
    @Column(name = "combototalprice")
    private String combototalprice;
    //整单抹零code
    @Expose
    @Column(name = "wholediscountcode")
    private String wholediscountcode;
    //整单抹零code名称
    @Expose
    @Column(name = "wholediscountname")
    private String wholediscountname;

    public String getTicketcode() {
        return ticketcode;
    }

    public void setTicketcode(String ticketcode) {
        this.ticketcode = ticketcode;
    }

    public String getVouchertype() {
        return vouchertype;
    }

    public void setVouchertype(String vouchertype) {
        this.vouchertype = vouchertype;
    }

    /**
     * The amount comes back exactly as stored, as text; nothing here rounds it or checks that it
     * is a number.
     */
    public String getVoucheramount() {
        return voucheramount;
    }

    public void setVoucheramount(String voucheramount) {
        this.voucheramount = voucheramount;
    }

    public String getVoucherchannelid() {
        return voucherchannelid;
    }

    public void setVoucherchannelid(String voucherchannelid) {
        this.voucherchannelid = voucherchannelid;
    }

    public String getVouchername() {
        return vouchername;
    }

    public void setVouchername(String vouchername) {
        this.vouchername = vouchername;
    }

    public String getVoucherdocno() {
        return voucherdocno;
    }

    public void setVoucherdocno(String voucherdocno) {
        this.voucherdocno = voucherdocno;
    }

    public String getSaleactivitytypecode() {
        return saleactivitytypecode;
    }

    public void setSaleactivitytypecode(String saleactivitytypecode) {
        this.saleactivitytypecode = saleactivitytypecode;
    }

    public String getActivitycode() {
        return activitycode;
    }

    public void setActivitycode(String activitycode) {
        this.activitycode = activitycode;
    }

    public String getUsercouponcode() {
        return usercouponcode;
    }

    public void setUsercouponcode(String usercouponcode) {
        this.usercouponcode = usercouponcode;
    }

    public String getDiscountdetailcode() {
        return discountdetailcode;
    }

    public void setDiscountdetailcode(String discountdetailcode) {
        this.discountdetailcode = discountdetailcode;
    }

    /**
     * The product keys are held as one comma-separated string, and this class stores and returns
     * it whole without splitting it.
     */
    public String getCombodetailcodes() {
        return combodetailcodes;
    }

    public void setCombodetailcodes(String combodetailcodes) {
        this.combodetailcodes = combodetailcodes;
    }

    /**
     * The online-payment flag is raw text, so callers compare strings rather than booleans.
     */
    public String getIsonline() {
        return isonline;
    }

    public void setIsonline(String isonline) {
        this.isonline = isonline;
    }

    /**
     * The combo price is text like the voucher amount, so the caller must parse it before doing
     * any arithmetic.
     */
    public String getCombototalprice() {
        return combototalprice;
    }

    public void setCombototalprice(String combototalprice) {
        this.combototalprice = combototalprice;
    }

    /**
     * The rounding code and its name sit in two separate columns, and nothing here keeps them in
     * step when only one of them is set.
     */
    public String getWholediscountcode() {
        return wholediscountcode;
    }

    public void setWholediscountcode(String wholediscountcode) {
        this.wholediscountcode = wholediscountcode;
    }

    public String getWholediscountname() {
        return wholediscountname;
    }

    public void setWholediscountname(String wholediscountname) {
        this.wholediscountname = wholediscountname;
    }
}
