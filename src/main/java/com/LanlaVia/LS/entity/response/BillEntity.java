/*
 * Holds one sales ticket in two forms: a row in the xUtils table BillEntity keyed by ticketcode,
 * and a Gson payload. The header values are flat String columns. The commodity, payment and
 * discount lists carry @Expose but no @Column, so they travel only through Gson and are never part
 * of the row. Every amount, count and flag is kept as text, and nothing here parses or checks it,
 * so callers own the format. The accessors only read and write fields, with no derived values and
 * no required call order.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 *         功能:流水总表
 */
@Table(name = "BillEntity")
public class BillEntity {
    @Column(name = "insertTime")
    private long insertTime;
    @Expose
    @Column(name = "combocredit")
    private String combocredit;
    @Expose
    @Column(name = "molinmoney")
    private String molinmoney;// 抹零
    @Expose
    @Column(name = "consumecredit")
    private String consumecredit;// 消费积分
    @Expose
    @Column(name = "consumecreditmoney")
    private String consumecreditmoney;// 消费积分抵多少钱
    @Expose
    @Column(name = "consumerecharge")
    private String consumerecharge;// 消费者充值
    @Expose
    @Column(name = "cashtocard")
    private String cashtocard;// 现金转小金库
    @Column(name = "integralrights")
    private String integralrights;// 积分比例
    @Expose
    @Column(name = "orderstatus")
    private String orderstatus;// 订单状态
    @Expose
    @Column(name = "billsource")
    private String billsource;// 订单来源
    @Expose
    @Column(name = "iscrossbranch")
    private String iscrossbranch;// 是否是跨店订单
    @Expose
    @Column(name = "orderbrand")
    private String orderbrand;// 品牌
    @Expose
    @Column(name = "whetheronline")
    private String whetheronline;
    @Expose
    @Column(name = "memberlevelcode")
    private String memberlevelcode;// 会员类型
    @Expose
    @Column(name = "memberuseable")
    private String memberuseable;// 可用金额
    @Expose
    @Column(name = "memberactivecode")
    private String memberactivecode;// 会员激活状态
    @Expose
    @Column(name = "cardno")
    private String cardno;
    @Expose
    @Column(name = "deliveryamount")
    private String deliveryamount;// 物流费用
    @Expose
    @Column(name = "collection")
    private String collection;// 收款总额
    @Expose
    @Column(name = "equityusecount")
    private String equityusecount;// 权益卡次数
    @Expose
    @Column(name = "equitycardno")
    private String equitycardno;// 权益卡卡号
    @Expose
    @Column(name = "memberno")
    private String memberno;// 会员编码
    @Expose
    @Column(name = "memberequitycardno")
    private String memberequitycardno;// 会员权益卡
    @Expose
    @Column(name = "membertype")
    private String membertype;

    /**
     * Local-only in the same way as integralrights when Gson skips unexposed fields.
     */
    @Column(name = "changedutycode")
    private String changedutycode;// 交班编码

    public String getMemberequitycardno() {
        return memberequitycardno;
    }

    public void setMemberequitycardno(String memberequitycardno) {
        this.memberequitycardno = memberequitycardno;
    }

    public String getEquitycardno() {
        return equitycardno;
    }

    public void setEquitycardno(String equitycardno) {
        this.equitycardno = equitycardno;
    }

    public String getEquityusecount() {
        return equityusecount;
    }

    public void setEquityusecount(String equityusecount) {
        this.equityusecount = equityusecount;
    }

    public String getChangedutycode() {
        return changedutycode;
    }

    public void setChangedutycode(String changedutycode) {
        this.changedutycode = changedutycode;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    /**
     * changemoney is declared further down among the accessors; a method may use a field declared
     * later in the class, so its placement does not change what this returns.
     */
    public String getChangemoney() {
        return changemoney;
    }

    public void setChangemoney(String changemoney) {
        this.changemoney = changemoney;
    }


    /**
     * Change is held as text like the other amounts; it is not computed from collection and
     * paytotal here.
     */
    @Expose
    @Column(name = "changemoney")
    private String changemoney;// 找零

    @Expose
    @Column(name = "ticketstatue")
    private String ticketstatue;

    public String getTicketstatue() {
        return ticketstatue;
    }

    public void setTicketstatue(String ticketstatue) {
        this.ticketstatue = ticketstatue;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    /**
     * ticketcode is the primary key and has no autoGen, so it must be set before the row is saved.
     * A second bill with the same code targets the same key, which keeps one row per ticket.
     */
    @Expose
    @Column(name = "ticketcode", isId = true)
    private String ticketcode;
    @Expose
    @Column(name = "saletime")
    private String saletime;
    @Expose
    @Column(name = "tradeid")
    private String tradeid;
    @Expose
    @Column(name = "tradename")
    private String tradename;
    /**
     * total and paytotal are independent texts; nothing here checks that paytotal plus
     * discountamount, molinmoney or consumecreditmoney adds up to total.
     */
    @Expose
    @Column(name = "total")
    private String total;// 总额;
    @Expose
    @Column(name = "paytotal")
    private String paytotal;// 实付;
    @Expose
    @Column(name = "memberid")
    private String memberid;// 会员编码;
    @Expose
    @Column(name = "membername")
    private String membername;// 会员名称
    @Expose
    @Column(name = "membercode")
    private String membercode;// 会员卡号;
    @Expose
    @Column(name = "returncode")
    private String returncode;
    /**
     * Cashier id and name are separate columns, and setting one never fills the other.
     */
    @Expose
    @Column(name = "cashierid")
    private String cashierid;// 收银员编码;
    @Expose
    @Column(name = "cashiername")
    private String cashiername;// 收银员名称;
    @Expose
    @Column(name = "assistantname")
    private String assistantname;// 导购;
    @Expose
    @Column(name = "assistantcode")
    private String assistantcode;// 导购编码
    @Expose
    @Column(name = "commissionprice")
    private String commissionprice;// 导购提成;
    @Expose
    @Column(name = "remark")
    private String remark;// 备注
    @Expose
    @Column(name = "deviceuniquecode")
    private String deviceuniquecode;// 设备唯一标识
    @Expose
    @Column(name = "membercredit")
    private String membercredit;// 会员积分
    @Expose
    @Column(name = "credit")
    private String credit;// 返的会员积分
    @Expose
    @Column(name = "creditrules")
    private String creditrules;// 会员积分规则
    @Expose
    @Column(name = "username")
    private String username;
    @Expose
    @Column(name = "shopcode")
    private String shopcode;
    @Expose
    @Column(name = "branchcode")
    private String branchcode;
    @Expose
    @Column(name = "orderno")
    private String orderno;
    @Expose
    @Column(name = "integral")
    private String integral;// 获取积分
    @Expose
    @Column(name = "hascombo")
    private String hascombo;// 是否使用组合信息
    @Expose
    @Column(name = "discountamount")
    private String discountamount;// 折扣金额
    /**
     * returnflag and returncode are independent text columns, with no rule here linking them.
     */
    @Expose
    @Column(name = "returnflag")
    private String returnflag;// return标识

    /**
     * allnum is a count stored as text. It is not derived from the commoditys list and may differ
     * from that list's size.
     */
    @Expose
    @Column(name = "allnum")
    private String allnum;// 商品总数

    @Expose
    private List<BillCommodityEntity> commoditys;
    /**
     * paydetails is handled like commoditys: Gson carries it, but it never reaches a BillEntity
     * row.
     */
    @Expose
    private List<PayDetailEntity> paydetails;

    public String getReturnflag() {
        return returnflag;
    }

    public void setReturnflag(String returnflag) {
        this.returnflag = returnflag;
    }

    /**
     * Although it is declared between accessors, discountdetails is treated like the other two
     * lists: exposed to Gson, not a column. A bill loaded from the table has it null.
     */
    @Expose
    private List<DisCountDetailEntity> discountdetails;

    public String getDiscountamount() {
        return discountamount;
    }

    public void setDiscountamount(String discountamount) {
        this.discountamount = discountamount;
    }

    /**
     * Returns the held list itself, so edits through the returned list show in this bill.
     * setCommoditys stores the caller's list the same way, without a copy.
     */
    public List<BillCommodityEntity> getCommoditys() {
        return commoditys;
    }

    public void setCommoditys(List<BillCommodityEntity> commoditys) {
        this.commoditys = commoditys;
    }

    public List<PayDetailEntity> getPaydetails() {
        return paydetails;
    }

    public void setPaydetails(List<PayDetailEntity> paydetails) {
        this.paydetails = paydetails;
    }

    public List<DisCountDetailEntity> getDiscountdetails() {
        return discountdetails;
    }

    public void setDiscountdetails(List<DisCountDetailEntity> discountdetails) {
        this.discountdetails = discountdetails;
    }

    public String getHascombo() {
        return hascombo;
    }

    public void setHascombo(String hascombo) {
        this.hascombo = hascombo;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public String getTradename() {
        return tradename;
    }

    public void setTradename(String tradename) {
        this.tradename = tradename;
    }

    public String getSaletime() {
        return saletime;
    }

    public void setSaletime(String saletime) {
        this.saletime = saletime;
    }

    /**
     * Returns 0 for a bill whose insert time was never set, since a long field defaults to zero.
     */
    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * Returns the primary-key text; null here means the bill cannot yet be saved under a key.
     */
    public String getTicketcode() {
        return ticketcode;
    }

    public void setTicketcode(String ticketcode) {
        this.ticketcode = ticketcode;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPaytotal() {
        return paytotal;
    }

    public void setPaytotal(String paytotal) {
        this.paytotal = paytotal;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getMembercode() {
        return membercode;
    }

    public void setMembercode(String membercode) {
        this.membercode = membercode;
    }

    public String getReturncode() {
        return returncode;
    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }

    public String getCashierid() {
        return cashierid;
    }

    public void setCashierid(String cashierid) {
        this.cashierid = cashierid;
    }

    public String getCashiername() {
        return cashiername;
    }

    public void setCashiername(String cashiername) {
        this.cashiername = cashiername;
    }

    public String getAssistantname() {
        return assistantname;
    }

    public void setAssistantname(String assistantname) {
        this.assistantname = assistantname;
    }

    public String getAssistantcode() {
        return assistantcode;
    }

    public void setAssistantcode(String assistantcode) {
        this.assistantcode = assistantcode;
    }

    public String getCommissionprice() {
        return commissionprice;
    }

    public void setCommissionprice(String commissionprice) {
        this.commissionprice = commissionprice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeviceuniquecode() {
        return deviceuniquecode;
    }

    public void setDeviceuniquecode(String deviceuniquecode) {
        this.deviceuniquecode = deviceuniquecode;
    }

    public String getMembercredit() {
        return membercredit;
    }

    public void setMembercredit(String membercredit) {
        this.membercredit = membercredit;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getWhetheronline() {
        return whetheronline;
    }

    public void setWhetheronline(String whetheronline) {
        this.whetheronline = whetheronline;
    }

    public String getMemberno() {
        return memberno;
    }

    public void setMemberno(String memberno) {
        this.memberno = memberno;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getConsumerecharge() {
        return consumerecharge;
    }

    public void setConsumerecharge(String consumerecharge) {
        this.consumerecharge = consumerecharge;
    }

    public String getCashtocard() {
        return cashtocard;
    }

    public void setCashtocard(String cashtocard) {
        this.cashtocard = cashtocard;
    }

    /**
     * Returns the stored rounding amount as given; no rounding is computed anywhere in this class.
     */
    public String getMolinmoney() {
        return molinmoney;
    }

    public void setMolinmoney(String molinmoney) {
        this.molinmoney = molinmoney;
    }

    public String getConsumecreditmoney() {
        return consumecreditmoney;
    }

    public void setConsumecreditmoney(String consumecreditmoney) {
        this.consumecreditmoney = consumecreditmoney;
    }

    public String getBillsource() {
        return billsource;
    }

    public void setBillsource(String billsource) {
        this.billsource = billsource;
    }

    public String getConsumecredit() {
        return consumecredit;
    }

    public void setConsumecredit(String consumecredit) {
        this.consumecredit = consumecredit;
    }

    public String getMemberlevelcode() {
        return memberlevelcode;
    }

    public void setMemberlevelcode(String memberlevelcode) {
        this.memberlevelcode = memberlevelcode;
    }

    public String getMemberuseable() {
        return memberuseable;
    }

    public void setMemberuseable(String memberuseable) {
        this.memberuseable = memberuseable;
    }

    public String getDeliveryamount() {
        return deliveryamount;
    }

    public void setDeliveryamount(String deliveryamount) {
        this.deliveryamount = deliveryamount;
    }

    public String getOrderbrand() {
        return orderbrand;
    }

    public void setOrderbrand(String orderbrand) {
        this.orderbrand = orderbrand;
    }

    public String getIscrossbranch() {
        return iscrossbranch;
    }

    public void setIscrossbranch(String iscrossbranch) {
        this.iscrossbranch = iscrossbranch;
    }

    public String getMemberactivecode() {
        return memberactivecode;
    }

    public void setMemberactivecode(String memberactivecode) {
        this.memberactivecode = memberactivecode;
    }

    /**
     * Returns the stored count text as set, with no recount from commoditys.
     */
    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    /**
     * combocredit and hascombo are independent; setting either leaves the other unchanged.
     */
    public String getCombocredit() {
        return combocredit;
    }

    public void setCombocredit(String combocredit) {
        this.combocredit = combocredit;
    }

    /**
     * shopcode and branchcode are separate columns with no check that they belong together.
     */
    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * membertype and memberlevelcode are distinct columns; setting one does not affect the other.
     */
    public String getMembertype() {
        return membertype;
    }

    public void setMembertype(String membertype) {
        this.membertype = membertype;
    }
}
