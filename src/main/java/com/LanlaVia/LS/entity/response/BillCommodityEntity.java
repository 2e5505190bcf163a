/*
 * Holds one commodity line of a bill as a flat record of text values. xUtils stores it as a row of
 * the BillCommodityEntity table, and Gson can read it from or write it to JSON. Every field is a
 * String, so prices, rates, quantities and flags travel as text, callers parse them, and any field
 * never set stays null. Each field maps to a column of the same name, and uid is the primary key.
 * The getters and setters only read and write their field, with no checks, conversions or links
 * between fields, so keeping related values consistent is left entirely to calling code.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name is given explicitly rather than taken from the class. Renaming or moving the
 * class therefore still reads and writes the same stored table, but changing this string points
 * the entity at a different table and leaves earlier rows behind.
 */
@Table(name = "BillCommodityEntity")
public class BillCommodityEntity {
    @Expose
    @Column(name = "discountdetailcode")
    private String discountdetailcode;//折扣单号(券)	页面
    @Column(name = "realprice")
    private String realprice;//券的真实费用	程序
    @Expose
    @Column(name = "detailcode")
    private String detailcode;//详情	程序
    /**
     * Status codes are compared as text, so write checks as "1".equals(getCommoditystatus()).
     * Calling equals on the field instead throws when the field is still null, which is its state
     * on any newly built object.
     */
    @Expose
    @Column(name = "commoditystatus")
    private String commoditystatus;//1-新品	1-新品	页面
    /**
     * Money amounts carry no fixed scale here. A value such as "10.00" must be parsed, for example
     * with BigDecimal, before any arithmetic. Null or empty text reaches the caller unchanged, and
     * the caller must handle it.
     */
    @Expose
    @Column(name = "discounttotal")
    private String discounttotal;//金额	金额	页面	折扣的优惠金额
    @Expose
    @Column(name = "combototalmoney")
    private String combototalmoney;//金额	金额	程序	商品套餐总的售价
    /**
     * A whole list sits in one text column. Its encoding is whatever the setter received, because
     * this class stores and returns the String untouched and never parses it.
     */
    @Expose
    @Column(name = "combocommoditys")
    private String combocommoditys;//套餐商品列表	套餐商品列表	程序
    /**
     * iscombo and isTaocan are two independent flag columns. Setting one never updates the other,
     * so code that marks a line as a combo must set both if other code reads both.
     */
    @Expose
    @Column(name = "iscombo")
    private String iscombo;//是否套餐	是否套餐	程序
    @Expose
    @Column(name = "required")
    private String required;//是否必选	是否必选	页面	是   否
    @Expose
    @Column(name = "ratio")
    private String ratio;//比例	比例	页面	比例 	折扣
    @Expose
    @Column(name = "molinmoney")
    private String molinmoney;//面议金额	面议金额	页面	右侧:10.00元
    /**
     * On a new object this field holds null, not an empty string. A check for the unset case has
     * to cover null as well as "" or it will misjudge objects that were never filled.
     */
    @Expose
    @Column(name = "memberpriceflag")
    private String memberpriceflag;//会员价计算标志	1或者空	程序	1-折上折，空替代
    @Expose
    @Column(name = "memberdiscount")
    private String memberdiscount;//会员折扣	会员折扣	页面	右侧:0.90
    @Expose
    @Column(name = "isTaocan")
    private String isTaocan;//是否是套餐	其他是0 套餐是1	程序
    @Expose
    @Column(name = "isScanGoods")
    private String isScanGoods;//是否 扫码标签商品	0000000样子返1 其他的0	程序
    /**
     * This flag's values come from the data source. Nothing here restricts them, so a comparison
     * should expect any text, including null, and not only the two codes the note lists.
     */
    @Expose
    @Column(name = "isPromotionN")
    private String isPromotionN;//此商品是否有营销活动	无营销活动是N 有营销活动是1	程序
    @Expose
    @Column(name = "cmmdtydiscountrate")
    private String cmmdtydiscountrate;//商品折扣率	程序
    /**
     * children and combocommoditys are separate columns. Nothing in this class fills one from the
     * other, so readers must know which one the producing code populated.
     */
    @Expose
    @Column(name = "children")
    private String children;//商品套餐	程序
    /**
     * A tax rate is kept as the exact text supplied. Nothing limits it to the listed choices, so
     * "9" and "9.0" are different values to any string comparison.
     */
    @Expose
    @Column(name = "intaxrate")
    private String intaxrate;//进项税率	进项税率	页面	 0 / 4 / 6 / 9 / 10 / 16 / 17(单选tag)
    /**
     * Supplier name and supplier code are independent columns. Changing one through its setter
     * leaves the other unchanged, so the pair can drift apart unless both are set together.
     */
    @Expose
    @Column(name = "suppliername")
    private String suppliername;//供应商名称	供应商名称	程序	右侧的一行字体
    @Expose
    @Column(name = "suppliercode")
    private String suppliercode;//供应商编码	供应商编码	程序	*左侧是labelPizza能否请经理添加在方法里面*
    @Expose
    @Column(name = "commissionrate")
    private String commissionrate;//提点比例	提点比例	程序	*右侧是labelPizza*
    @Expose
    @Column(name = "isallowcredit")
    private String isallowcredit;//是否允许积分	是否允许积分	程序
    @Expose
    @Column(name = "canscore")
    private String canscore;//能否获得积分	能否获得积分	程序

    /**
     * The name and code of the business model are separate columns with no link enforced here. A
     * setter call on one leaves the other as it was.
     */
    @Expose
    @Column(name = "businessmodelname")
    private String businessmodelname;//经营方式名称(控制项功能展示项)	经营方式名称	经营方式名称	程序	右侧是一个数字能否请经理添加在方法里面
    @Expose
    @Column(name = "businessmodel")
    private String businessmodel;//经营方式(控制项功能展示项)	经营方式	经营方式	程序	右侧是一个数字能否请经理添加在方法里面

    /**
     * pricing, saleprice, paysaleprice, memberprice, memberdiscountprice and holediscountprice are
     * all stored independently. This class never derives a paid or discounted price from the
     * listed one.
     */
    @Expose
    @Column(name = "pricing")
    private String pricing;//定价	定价	程序	定价 或 售价（视具体业务场景定）
    @Expose
    @Column(name = "holediscountprice")
    private String holediscountprice;//整单折扣率价	整单折扣率价	程序	*右侧是labelPizza能否请经理添加在方法里面*
    @Expose
    @Column(name = "memberdiscountprice")
    private String memberdiscountprice;//会员折扣价	会员折扣价	程序	*右侧是labelPizza能否请经理添加在方法里面*
    /**
     * Voucher and coupon totals are separate amounts. Nothing here adds them to discounttotal or
     * subtracts them from subtotal, so any total that includes them is computed by the caller.
     */
    @Expose
    @Column(name = "vouchertotalmoney")
    private String vouchertotalmoney;//代金券金额	代金券金额	程序	*左侧是labelPizza能否请经理添加在方法里面*
    @Expose
    @Column(name = "coupontotalmoney")
    private String coupontotalmoney;//优惠券金额	优惠券金额	程序	*右侧是labelPizza能否请经理添加在方法里面*
    /**
     * Return limits are held as text. Nothing here compares them with salenums or subtotal, so any
     * check that a return does not exceed them belongs to the calling code.
     */
    @Expose
    @Column(name = "canreturnsubtotal")
    private String canreturnsubtotal;//可退货额	可退货额	程序	如可退货金额为空则不显示该字段（可退货金额将单独拎出来做一条标签串，和已选择数量+折扣信息栏一样格式）
    @Expose
    @Column(name = "canreturnnums")
    private String canreturnnums;//可退货数量	可退货数量	程序	右侧是"0箱+0袋+0个"的样子，都是从设置抓的label的不能直接甩过来，设置之后才能改pizza，然后后面箱袋个数只是
    /**
     * categorycode and categoryname describe one category. They sit beside the four-level category
     * fields further down, and nothing ties those levels to these two values.
     */
    @Expose
    @Column(name = "categorycode")
    private String categorycode;//类别	类别	程序	分类编码
    @Expose
    @Column(name = "categoryname")
    private String categoryname;//类别名称
    @Expose
    @Column(name = "commoditytype")
    private String commoditytype;//商品类型	商品类型	程序	商品类型
    /**
     * commissionmoney is stored, not computed. With commissionprice "0.50" and salenums "4" a
     * caller might expect "2.00" here, but the value is only ever what setCommissionmoney
     * received.
     */
    @Expose
    @Column(name = "commissionmoney")
    private String commissionmoney;//提点总金额	提点总金额	程序	*右侧是labelPizza*
    @Expose
    @Column(name = "saletime")
    private String saletime;//销售时间	销售时间	程序	销售时间
    @Expose
    @Column(name = "score")
    private String score;//可获得积分	可获得积分	程序	*右侧是labelPizza*
    /**
     * dispatchprice, wholesaleprice and buyprice are all cost-side prices in their own columns.
     * Nothing compares them with the selling prices or keeps them in any order.
     */
    @Expose
    @Column(name = "dispatchprice")
    private String dispatchprice;//配送价格	配送价格	程序	*左侧是labelPizza*
    @Expose
    @Column(name = "outtaxrate")
    private String outtaxrate;//销项税率	销项税率	程序	*右侧是labelPizza能否请经理添加在方法里面*
    @Expose
    @Column(name = "paysaleprice")
    private String paysaleprice;//实付单价	实付单价	程序	*右侧是labelPizza能否请经理添加在方法里面*
    /**
     * paysubtotal is stored directly. Paid unit price times quantity is not recomputed here, so
     * after changing paysaleprice or salenums this value must be set again.
     */
    @Expose
    @Column(name = "paysubtotal")
    private String paysubtotal;//实付金额	实付金额	程序	*右侧是labelPizza*
    @Expose
    @Column(name = "commissionprice")
    private String commissionprice;//提点单价	请经理添加在方法里面
    @Expose
    @Column(name = "wholesaleprice")
    private String wholesaleprice;//加盟价	加盟价	程序	*左侧是labelPizza能否请经理添加在方法里面*
    /**
     * Despite the "nums" ending, the count is a String, like every field in this class. Parse it
     * with Integer.parseInt or similar, and expect a NumberFormatException on empty or non-numeric
     * text.
     */
    @Expose
    @Column(name = "countcardnums")
    private String countcardnums;//累计刷卡次数	累计刷卡次数	程序	右侧是次数三个字，都是从设置抓的label的不能直接甩过来
    @Column(name = "tradeid")
    private String tradeid;//	行业ID	行业ID	页面	非必需
    @Expose
    @Column(name = "skucode")
    private String skucode;//sku编码	sku编码	页面	非必需
    @Expose
    @Column(name = "discountflag")
    private String discountflag;//1-不参与打折，原来的灰色由 0 代替
    @Expose
    @Column(name = "unitname")
    private String unitname;//单位名称	单位名称	页面	非必需
    @Expose
    @Column(name = "unitcode")
    private String unitcode;//单位编码
    @Column(name = "unitlevel")
    private String unitlevel;//原单位转更新后单位的级别
    /**
     * recordid is an ordinary column. It is not the primary key, which is uid below, so duplicate
     * recordid values across rows are not prevented by this mapping.
     */
    @Expose
    @Column(name = "recordid")
    private String recordid;
    //新增新的单位相关的数据
    @Column(name = "unitcodeconfig")
    private String unitcodeconfig;//unitcodeconfig  时改成这个字段
    @Expose
    @Column(name = "brandcode")
    private String brandcode;//商品品牌编码
    @Expose
    @Column(name = "brandname")
    private String brandname;//商品品牌名称
    @Expose
    @Column(name = "season")
    private String season;//季节
    @Expose
    @Column(name = "speclevel")
    private String speclevel;
    @Expose
    @Column(name = "cardname")
    private String cardname;
    @Expose
    @Column(name = "commoditypic")
    private String commoditypic;
    @Expose
    @Column(name = "iswholeordershare")
    private String iswholeordershare;
    /**
     * The credit quantity and its money value are two columns. The class never converts one into
     * the other, so both must be set when either changes.
     */
    @Expose
    @Column(name = "skuconsumecredit")
    private String skuconsumecredit;
    @Expose
    @Column(name = "skuconsumecreditmoney")
    private String skuconsumecreditmoney;

    @Column(name = "uid", isId = true)
    private String uid;

    public String getUid() {
        return uid;
    }

    /**
     * Nothing here generates a uid, and the setter accepts any text, including null. Giving two
     * objects the same uid makes them share one row key when saved.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDiscountdetailcode() {
        return discountdetailcode;
    }

    public void setDiscountdetailcode(String discountdetailcode) {
        this.discountdetailcode = discountdetailcode;
    }

    public String getCommoditystatus() {
        return commoditystatus;
    }

    public void setCommoditystatus(String commoditystatus) {
        this.commoditystatus = commoditystatus;
    }

    public String getDiscounttotal() {
        return discounttotal;
    }

    public void setDiscounttotal(String discounttotal) {
        this.discounttotal = discounttotal;
    }

    @Column(name = "barcode")
    private String barcode;//条码	条码	页面	不显示

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getIscombo() {
        return iscombo;
    }

    public void setIscombo(String iscombo) {
        this.iscombo = iscombo;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getMolinmoney() {
        return molinmoney;
    }

    public void setMolinmoney(String molinmoney) {
        this.molinmoney = molinmoney;
    }

    public String getMemberpriceflag() {
        return memberpriceflag;
    }

    public void setMemberpriceflag(String memberpriceflag) {
        this.memberpriceflag = memberpriceflag;
    }

    public String getMemberdiscount() {
        return memberdiscount;
    }

    public void setMemberdiscount(String memberdiscount) {
        this.memberdiscount = memberdiscount;
    }

    public String getIsTaocan() {
        return isTaocan;
    }

    public void setIsTaocan(String isTaocan) {
        this.isTaocan = isTaocan;
    }

    public String getIsScanGoods() {
        return isScanGoods;
    }

    public void setIsScanGoods(String isScanGoods) {
        this.isScanGoods = isScanGoods;
    }

    public String getIsPromotionN() {
        return isPromotionN;
    }

    public void setIsPromotionN(String isPromotionN) {
        this.isPromotionN = isPromotionN;
    }

    public String getCmmdtydiscountrate() {
        return cmmdtydiscountrate;
    }

    public void setCmmdtydiscountrate(String cmmdtydiscountrate) {
        this.cmmdtydiscountrate = cmmdtydiscountrate;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getBilldicsountrate() {
        return billdicsountrate;
    }

    public void setBilldicsountrate(String billdicsountrate) {
        this.billdicsountrate = billdicsountrate;
    }

    /**
     * The field and the column share the exact name billdicsountrate. The JSON key and the stored
     * column both use that spelling, and renaming the field or the column breaks the match with
     * existing rows or incoming JSON.
     */
    @Expose
    @Column(name = "billdicsountrate")
    private String billdicsountrate;

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * spec, speccode, specvalue and speclevel sit alongside the three numbered attribute slots
     * below. Nothing rebuilds specvalue from those slots, so editing a slot leaves specvalue
     * unchanged.
     */
    @Expose
    @Column(name = "spec")
    private String spec;

    public String getReturncode() {
        return returncode;
    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }

    /**
     * returncode is plain text with no link to canreturnnums or canreturnsubtotal. A line can hold
     * a return code while those limits are null.
     */
    @Expose
    @Column(name = "returncode")
    private String returncode;                //退货单编码	退货单编码	页面	非必需"

    public String getSpeccode() {
        return speccode;
    }

    public void setSpeccode(String speccode) {
        this.speccode = speccode;
    }

    @Expose
    @Column(name = "speccode")
    private String speccode;                //区分商品属性的编码	区分商品属性的编码	页面	非必需

    public String getSpecvalue() {
        return specvalue;
    }

    public void setSpecvalue(String specvalue) {
        this.specvalue = specvalue;
    }

    @Expose
    @Column(name = "specvalue")
    private String specvalue;                //整合的规格值	整合的规格值	页面	非必需"

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getBrandcode() {
        return brandcode;
    }

    public void setBrandcode(String brandcode) {
        this.brandcode = brandcode;
    }

    public String getMemberprice() {
        return memberprice;
    }

    public void setMemberprice(String memberprice) {
        this.memberprice = memberprice;
    }

    /**
     * This single member price is kept next to six level prices further down. The class does not
     * choose between them, and none of them updates memberdiscountprice.
     */
    @Expose
    @Column(name = "memberprice")
    private String memberprice;                //单个商品会员价

    public String getSaletime() {
        return saletime;
    }

    public void setSaletime(String saletime) {
        this.saletime = saletime;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getCanreturnsubtotal() {
        return canreturnsubtotal;
    }

    public void setCanreturnsubtotal(String canreturnsubtotal) {
        this.canreturnsubtotal = canreturnsubtotal;
    }

    public String getCanreturnnums() {
        return canreturnnums;
    }

    public void setCanreturnnums(String canreturnnums) {
        this.canreturnnums = canreturnnums;
    }

    public String getCoupontotalmoney() {
        return coupontotalmoney;
    }

    public void setCoupontotalmoney(String coupontotalmoney) {
        this.coupontotalmoney = coupontotalmoney;
    }

    public String getVouchertotalmoney() {
        return vouchertotalmoney;
    }

    public void setVouchertotalmoney(String vouchertotalmoney) {
        this.vouchertotalmoney = vouchertotalmoney;
    }

    public String getMemberdiscountprice() {
        return memberdiscountprice;
    }

    public void setMemberdiscountprice(String memberdiscountprice) {
        this.memberdiscountprice = memberdiscountprice;
    }

    public String getHolediscountprice() {
        return holediscountprice;
    }

    public void setHolediscountprice(String holediscountprice) {
        this.holediscountprice = holediscountprice;
    }

    public String getPricing() {
        return pricing;
    }

    public void setPricing(String pricing) {
        this.pricing = pricing;
    }

    public String getBusinessmodel() {
        return businessmodel;
    }

    public void setBusinessmodel(String businessmodel) {
        this.businessmodel = businessmodel;
    }

    public String getBusinessmodelname() {
        return businessmodelname;
    }

    public void setBusinessmodelname(String businessmodelname) {
        this.businessmodelname = businessmodelname;
    }

    public String getCanscore() {
        return canscore;
    }

    public void setCanscore(String canscore) {
        this.canscore = canscore;
    }

    public String getIsallowcredit() {
        return isallowcredit;
    }

    public void setIsallowcredit(String isallowcredit) {
        this.isallowcredit = isallowcredit;
    }

    public String getCommissionrate() {
        return commissionrate;
    }

    public void setCommissionrate(String commissionrate) {
        this.commissionrate = commissionrate;
    }

    public String getSuppliercode() {
        return suppliercode;
    }

    public void setSuppliercode(String suppliercode) {
        this.suppliercode = suppliercode;
    }

    public String getSuppliername() {
        return suppliername;
    }

    public void setSuppliername(String suppliername) {
        this.suppliername = suppliername;
    }

    public String getIntaxrate() {
        return intaxrate;
    }

    public void setIntaxrate(String intaxrate) {
        this.intaxrate = intaxrate;
    }

    public String getOuttaxrate() {
        return outtaxrate;
    }

    public void setOuttaxrate(String outtaxrate) {
        this.outtaxrate = outtaxrate;
    }

    public String getDispatchprice() {
        return dispatchprice;
    }

    public void setDispatchprice(String dispatchprice) {
        this.dispatchprice = dispatchprice;
    }

    public String getWholesaleprice() {
        return wholesaleprice;
    }

    public void setWholesaleprice(String wholesaleprice) {
        this.wholesaleprice = wholesaleprice;
    }

    public String getCountcardnums() {
        return countcardnums;
    }

    public void setCountcardnums(String countcardnums) {
        this.countcardnums = countcardnums;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCommoditytype() {
        return commoditytype;
    }

    public void setCommoditytype(String commoditytype) {
        this.commoditytype = commoditytype;
    }

    /**
     * commodityclassify, commission and commissionratio are declared below their accessors.
     * Declaration order has no effect on the column or JSON mapping.
     */
    public String getCommodityclassify() {
        return commodityclassify;
    }

    public void setCommodityclassify(String commodityclassify) {
        this.commodityclassify = commodityclassify;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getBarcodes() {
        return barcodes;
    }

    public void setBarcodes(String barcodes) {
        this.barcodes = barcodes;
    }

    /**
     * The codes are compared as text, so "1" and "01" count as different values in any equals
     * check, and a weighed item's code is told apart only by the caller.
     */
    @Expose
    @Column(name = "commodityclassify")
    private String commodityclassify;        //标签类商品 , 标签类是1 非标签类是 0        // 跟称重商品对比       称重 3  标签 1
    /**
     * commission, commissionrate, commissionratio, commissionprice and commissionmoney are five
     * separate columns. None is computed from another here, so changing the rate leaves the stored
     * amounts as they were.
     */
    @Expose
    @Column(name = "commission")
    private String commission;                //非提点是 1 不是 2
    @Expose
    @Column(name = "commissionratio")
    private String commissionratio;
    @Expose
    @Column(name = "barcodes")
    private String barcodes;

    public String getSpucode() {
        return spucode;
    }

    public void setSpucode(String spucode) {
        this.spucode = spucode;
    }

    /**
     * spucode, mnemonic and originplace are plain descriptive columns. Nothing here checks them,
     * and zlspucode further down is stored separately from spucode.
     */
    @Expose
    @Column(name = "spucode")
    private String spucode;                //		2	商品编码
    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    @Expose
    @Column(name = "mnemonic")
    private String mnemonic;                //		5	助记码
    public String getOriginplace() {
        return originplace;
    }

    public void setOriginplace(String originplace) {
        this.originplace = originplace;
    }

    @Expose
    @Column(name = "originplace")
    private String originplace;                //		9	商品产地

    // ***********************商品明细
    public String getSkucode() {
        return skucode;
    }

    public void setSkucode(String skucode) {
        this.skucode = skucode;
    }

    /**
     * The four levels of category code and name are independent columns. Nothing keeps
     * category1code matched to category1name, or makes sure a deeper level is set only when the
     * level above it is.
     */
    @Expose
    @Column(name = "category1code")
    private String category1code;                //		1	商品1级分类code
    public String getCategory1code() {
        return category1code;
    }

    public void setCategory1code(String category1code) {
        this.category1code = category1code;
    }

    @Expose
    @Column(name = "category2code")
    private String category2code;                //		2	商品2级分类code
    public String getCategory2code() {
        return category2code;
    }

    public void setCategory2code(String category2code) {
        this.category2code = category2code;
    }

    @Expose
    @Column(name = "category3code")
    private String category3code;                //		3	商品3级分类code
    public String getCategory3code() {
        return category3code;
    }

    public void setCategory3code(String category3code) {
        this.category3code = category3code;
    }

    @Expose
    @Column(name = "category4code")
    private String category4code;                //		4	商品4级分类code
    public String getCategory4code() {
        return category4code;
    }

    public void setCategory4code(String category4code) {
        this.category4code = category4code;
    }
    /**
     * The name columns repeat the four-level structure of the codes. Each name is set on its own,
     * so filling a code does not fill its name.
     */
    @Expose
    @Column(name = "category1name")
    private String category1name;                //		5	1级分类name
    public String getCategory1name() {
        return category1name;
    }

    public void setCategory1name(String category1name) {
        this.category1name = category1name;
    }

    @Expose
    @Column(name = "category2name")
    private String category2name;                //		6	2级分类name
    public String getCategory2name() {
        return category2name;
    }

    public void setCategory2name(String category2name) {
        this.category2name = category2name;
    }

    @Expose
    @Column(name = "category3name")
    private String category3name;                //		7	3级分类name
    public String getCategory3name() {
        return category3name;
    }

    public void setCategory3name(String category3name) {
        this.category3name = category3name;
    }

    @Expose
    @Column(name = "category4name")
    private String category4name;                //		8	4级分类name
    public String getCategory4name() {
        return category4name;
    }

    public void setCategory4name(String category4name) {
        this.category4name = category4name;
    }

    // ***************************商品属性

    @Expose
    @Column(name = "speccode01")
    private String speccode01;                //		 	属性编码1
    /**
     * Spec attributes come in three fixed slots, each with a code, a name and a value. A fourth
     * attribute has no place here without adding a new field, column and accessor pair.
     */
    public String getSpeccode01() {
        return speccode01;
    }

    public void setSpeccode01(String speccode01) {
        this.speccode01 = speccode01;
    }

    @Expose
    @Column(name = "specname01")
    private String specname01;                //		 	属性名称1
    public String getSpecname01() {
        return specname01;
    }

    public void setSpecname01(String specname01) {
        this.specname01 = specname01;
    }

    @Expose
    @Column(name = "specvalue01")
    private String specvalue01;                //		 	属性值1
    public String getSpecvalue01() {
        return specvalue01;
    }

    public void setSpecvalue01(String specvalue01) {
        this.specvalue01 = specvalue01;
    }

    @Expose
    @Column(name = "speccode02")
    private String speccode02;                //		 	属性编码2
    public String getSpeccode02() {
        return speccode02;
    }

    public void setSpeccode02(String speccode02) {
        this.speccode02 = speccode02;
    }

    @Expose
    @Column(name = "specname02")
    private String specname02;                //		 	属性名称2
    public String getSpecname02() {
        return specname02;
    }

    public void setSpecname02(String specname02) {
        this.specname02 = specname02;
    }

    @Expose
    @Column(name = "specvalue02")
    private String specvalue02;                //		 	属性值2
    public String getSpecvalue02() {
        return specvalue02;
    }

    public void setSpecvalue02(String specvalue02) {
        this.specvalue02 = specvalue02;
    }

    @Expose
    @Column(name = "speccode03")
    private String speccode03;                //		 	属性编码3
    public String getSpeccode03() {
        return speccode03;
    }

    public void setSpeccode03(String speccode03) {
        this.speccode03 = speccode03;
    }

    @Expose
    @Column(name = "specname03")
    private String specname03;                //		 	属性名称3
    public String getSpecname03() {
        return specname03;
    }

    public void setSpecname03(String specname03) {
        this.specname03 = specname03;
    }

    @Expose
    @Column(name = "specvalue03")
    private String specvalue03;                //		 	属性值3
    public String getSpecvalue03() {
        return specvalue03;
    }

    public void setSpecvalue03(String specvalue03) {
        this.specvalue03 = specvalue03;
    }

    // ***************************************商品SKU

    @Expose
    @Column(name = "memberpricelv1")
    private String memberpricelv1;
    /**
     * The six level prices are fixed slots. Picking the one for a member's level is left to the
     * caller, and a level without a price stays null rather than falling back to memberprice.
     */
    public String getMemberpricelv1() {
        return memberpricelv1;
    }

    public void setMemberpricelv1(String memberpricelv1) {
        this.memberpricelv1 = memberpricelv1;
    }

    @Expose
    @Column(name = "memberpricelv2")
    private String memberpricelv2;
    public String getMemberpricelv2() {
        return memberpricelv2;
    }

    public void setMemberpricelv2(String memberpricelv2) {
        this.memberpricelv2 = memberpricelv2;
    }

    @Expose
    @Column(name = "memberpricelv3")
    private String memberpricelv3;
    public String getMemberpricelv3() {
        return memberpricelv3;
    }

    public void setMemberpricelv3(String memberpricelv3) {
        this.memberpricelv3 = memberpricelv3;
    }

    @Expose
    @Column(name = "memberpricelv4")
    private String memberpricelv4;
    public String getMemberpricelv4() {
        return memberpricelv4;
    }

    public void setMemberpricelv4(String memberpricelv4) {
        this.memberpricelv4 = memberpricelv4;
    }

    @Expose
    @Column(name = "memberpricelv5")
    private String memberpricelv5;
    public String getMemberpricelv5() {
        return memberpricelv5;
    }

    public void setMemberpricelv5(String memberpricelv5) {
        this.memberpricelv5 = memberpricelv5;
    }

    @Expose
    @Column(name = "memberpricelv6")
    private String memberpricelv6;
    public String getMemberpricelv6() {
        return memberpricelv6;
    }

    public void setMemberpricelv6(String memberpricelv6) {
        this.memberpricelv6 = memberpricelv6;
    }

    /**
     * The service duration and its unit are kept as two Strings. A duration such as "30" means
     * nothing without the unit beside it, so both should be set together.
     */
    @Expose
    @Column(name = "servicetime")
    private String servicetime;
    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    @Expose
    @Column(name = "serviceunit")
    private String serviceunit;
    public String getServiceunit() {
        return serviceunit;
    }

    public void setServiceunit(String serviceunit) {
        this.serviceunit = serviceunit;
    }

    /**
     * canchecknum is a count held as text. Like the other counts, it needs parsing, and parsing
     * fails on null or empty values.
     */
    @Expose
    @Column(name = "canchecknum")
    private String canchecknum;
    public String getCanchecknum() {
        return canchecknum;
    }

    public void setCanchecknum(String canchecknum) {
        this.canchecknum = canchecknum;
    }

    // ***************************************服务详情

    public String getDetailcode() {
        return detailcode;
    }

    public void setDetailcode(String detailcode) {
        this.detailcode = detailcode;
    }

    /**
     * One assistant's code and name are stored in their own columns, while serviceassistantlist
     * holds a list in a single text column. None of these is derived from the others.
     */
    @Expose
    @Column(name = "serviceassistantcode")
    private String serviceassistantcode;                //		 	服务助理编码
    public String getServiceassistantcode() {
        return serviceassistantcode;
    }

    public void setServiceassistantcode(String serviceassistantcode) {
        this.serviceassistantcode = serviceassistantcode;
    }

    @Expose
    @Column(name = "serviceassistantname")
    private String serviceassistantname;                //		 	服务助理名称
    public String getServiceassistantname() {
        return serviceassistantname;
    }

    public void setServiceassistantname(String serviceassistantname) {
        this.serviceassistantname = serviceassistantname;
    }

    // *******************************自定义标签
    @Expose
    @Column(name = "storagetype")
    private String storagetype;                //1非多容器 2多容器
    /**
     * storagetype is read back as the exact text stored. A caller that branches on the two
     * documented codes should treat null and any other value as a separate case.
     */
    public String getStoragetype() {
        return storagetype;
    }

    public void setStoragetype(String storagetype) {
        this.storagetype = storagetype;
    }

    /**
     * The class never parses or rebuilds this String. The round trip keeps whatever format the
     * setter received, so editing the text in between changes what is sent back.
     */
    @Expose
    @Column(name = "couponinfo")
    private String couponinfo;                //  怎么从cart读出来的就怎么传回去
    public String getCouponinfo() {
        return couponinfo;
    }

    public void setCouponinfo(String couponinfo) {
        this.couponinfo = couponinfo;
    }

    @Expose
    @Column(name = "promotioninfo")
    private String promotioninfo;                // 怎么从cart读出来的就怎么传回去
    public String getPromotioninfo() {
        return promotioninfo;
    }

    public void setPromotioninfo(String promotioninfo) {
        this.promotioninfo = promotioninfo;
    }

    // 整单处方

    @Expose
    @Column(name = "recipelist")
    private String recipelist;
    /**
     * recipelist holds a whole list in one column, like combocommoditys. Its format is whatever
     * the setter stored.
     */
    public String getRecipelist() {
        return recipelist;
    }

    public void setRecipelist(String recipelist) {
        this.recipelist = recipelist;
    }

    @Column(name = "tradename")
    private String tradename;
    public String getTradename() {
        return tradename;
    }

    public void setTradename(String tradename) {
        this.tradename = tradename;
    }

    @Expose
    @Column(name = "serviceassistantlist")
    private String serviceassistantlist;
    public String getServiceassistantlist() {
        return serviceassistantlist;
    }

    public void setServiceassistantlist(String serviceassistantlist) {
        this.serviceassistantlist = serviceassistantlist;
    }

    @Column(name = "promotioninfolist")
    private String promotioninfolist;
    public String getPromotioninfolist() {
        return promotioninfolist;
    }

    public void setPromotioninfolist(String promotioninfolist) {
        this.promotioninfolist = promotioninfolist;
    }

    public String getTicketcode() {
        return ticketcode;
    }

    public void setTicketcode(String ticketcode) {
        this.ticketcode = ticketcode;
    }

    @Column(name = "ticketcode")
    private String ticketcode;

    public String getUnitcode() {
        return unitcode;
    }

    public void setUnitcode(String unitcode) {
        this.unitcode = unitcode;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getSalenums() {
        return salenums;
    }

    public void setSalenums(String salenums) {
        this.salenums = salenums;
    }

    public String getBuyprice() {
        return buyprice;
    }

    public void setBuyprice(String buyprice) {
        this.buyprice = buyprice;
    }

    public String getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
    }

    public String getPaysaleprice() {
        return paysaleprice;
    }

    public void setPaysaleprice(String paysaleprice) {
        this.paysaleprice = paysaleprice;
    }

    public String getPaysubtotal() {
        return paysubtotal;
    }

    public void setPaysubtotal(String paysubtotal) {
        this.paysubtotal = paysubtotal;
    }

    public String getCommissionprice() {
        return commissionprice;
    }

    public void setCommissionprice(String commissionprice) {
        this.commissionprice = commissionprice;
    }

    public String getCommodityname() {
        return commodityname;
    }

    public void setCommodityname(String commodityname) {
        this.commodityname = commodityname;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }
    // 规格大类按小类展开

    @Expose
    @Column(name = "zlskucode")
    private String zlskucode;                //sku编码
    /**
     * zlskucode and zlspucode sit beside skucode and spucode as separate columns. The setters
     * never copy between the two pairs.
     */
    @Expose
    @Column(name = "zlspucode")
    private String zlspucode;                //商品编码

    public String getZlskucode() {
        return zlskucode;
    }

    public void setZlskucode(String zlskucode) {
        this.zlskucode = zlskucode;
    }

    public String getZlspucode() {
        return zlspucode;
    }

    public void setZlspucode(String zlspucode) {
        this.zlspucode = zlspucode;
    }

    public String getCategorycode() {
        return categorycode;
    }

    public void setCategorycode(String categorycode) {
        this.categorycode = categorycode;
    }

    /**
     * Quantity is text. For example, salenums "2" with saleprice "3.50" suggests a subtotal of
     * 7.00, but subtotal is its own column and is never computed here, so the caller must set it.
     */
    @Expose
    @Column(name = "salenums")
    private String salenums;//数量	数量	页面	由设置控制位数
    @Expose
    @Column(name = "commodityname")
    private String commodityname;//商品名称	商品名称	页面
    /**
     * commodityname, buyprice, saleprice and salenums are declared near the end of the class.
     * Their mapping is the same as for fields declared at the top.
     */
    @Expose
    @Column(name = "buyprice")
    private String buyprice;//成本价	成本价	页面	能否请经理添加在方法里面
    /**
     * saleprice is the listed unit price. Discounts, member prices and paysaleprice are stored
     * elsewhere and never applied to it by this class.
     */
    @Expose
    @Column(name = "saleprice")
    private String saleprice;//单价	原价	页面	由设置控制位数

    public String getSpeclevel() {
        return speclevel;
    }

    public void setSpeclevel(String speclevel) {
        this.speclevel = speclevel;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * subtotal must be set again by the caller whenever salenums or saleprice changes, because the
     * setters for those fields do not touch it.
     */
    @Expose
    @Column(name = "subtotal")
    private String subtotal;//小计	小计	页面

    public String getUnitcodeconfig() {
        return unitcodeconfig;
    }

    public void setUnitcodeconfig(String unitcodeconfig) {
        this.unitcodeconfig = unitcodeconfig;
    }

    public String getUnitlevel() {
        return unitlevel;
    }

    public void setUnitlevel(String unitlevel) {
        this.unitlevel = unitlevel;
    }

    /**
     * combototalmoney is a stored total. It is not summed from the items in combocommoditys, so
     * the caller must keep it consistent with that list.
     */
    public String getCombototalmoney() {
        return combototalmoney;
    }

    public void setCombototalmoney(String combototalmoney) {
        this.combototalmoney = combototalmoney;
    }

    public String getCommissionratio() {
        return commissionratio;
    }

    public void setCommissionratio(String commissionratio) {
        this.commissionratio = commissionratio;
    }

    public String getCommissionmoney() {
        return commissionmoney;
    }

    public void setCommissionmoney(String commissionmoney) {
        this.commissionmoney = commissionmoney;
    }

    public String getCommoditypic() {
        return commoditypic;
    }

    public void setCommoditypic(String commoditypic) {
        this.commoditypic = commoditypic;
    }

    public String getDiscountflag() {
        return discountflag;
    }

    public void setDiscountflag(String discountflag) {
        this.discountflag = discountflag;
    }

    /**
     * The credit quantity and its money value are read separately. A caller that needs both must
     * call both getters, because neither getter derives the other.
     */
    public String getSkuconsumecredit() {
        return skuconsumecredit;
    }

    public void setSkuconsumecredit(String skuconsumecredit) {
        this.skuconsumecredit = skuconsumecredit;
    }

    public String getSkuconsumecreditmoney() {
        return skuconsumecreditmoney;
    }

    public void setSkuconsumecreditmoney(String skuconsumecreditmoney) {
        this.skuconsumecreditmoney = skuconsumecreditmoney;
    }

    /**
     * iswholeordershare is a flag kept as text. Nothing here reads it when prices or totals are
     * set, so sharing an order-level amount across lines happens in the calling code.
     */
    public String getIswholeordershare() {
        return iswholeordershare;
    }

    public void setIswholeordershare(String iswholeordershare) {
        this.iswholeordershare = iswholeordershare;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getCombocommoditys() {
        return combocommoditys;
    }

    public void setCombocommoditys(String combocommoditys) {
        this.combocommoditys = combocommoditys;
    }

    public String getRealprice() {
        return realprice;
    }

    public void setRealprice(String realprice) {
        this.realprice = realprice;
    }
}
