/*
 * Holds one product record as flat string fields that the xUtils ORM maps, through @Table and
 * @Column, onto the SPUEntity SQLite table, with uid as the key column. Fields without @Column
 * (id, specvalue01 to specvalue03, barcode and recskulist) exist only on the object and are
 * neither written to nor read back from that table. Every field is public and also has a plain
 * getter and setter with no checks or side effects, so assigning the field and calling its setter
 * do the same thing. Prices, rates, flags and times are all text, so code that compares or adds
 * them must parse them first and handle null for fields never set.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name is given here rather than taken from the class, so renaming the class leaves the
 * stored table as it is, while changing this string sends every read and write to a different
 * table.
 */
@Table(name = "SPUEntity")
public class SPUEntity {
	/**
	 * uid is the key column; being a String it is not generated by xUtils, which only auto-assigns
	 * integer ids, so the caller chooses its value and two objects with the same uid address the
	 * same row.
	 */
	@Column(isId = true, name = "uid")
    public String uid;
    /**
     * shopcode, branchcode and branchname are independent text columns; the class keeps no link
     * between a branch code and its name, so updating one leaves the other as it was.
     */
    @Column(name = "shopcode")
    public String shopcode;
    @Column(name = "plu")
    public String plu;
    @Column(name = "branchcode")
    public String branchcode;
    @Column(name = "branchname")
    public String branchname;
    @Column(name = "spucode")
    public String spucode;
    @Column(name = "commodityname")
    public String commodityname;
    @Column(name = "commoditypic")
    public String commoditypic;
    /**
     * The four price fields hold text as received, so a value such as "12.50" must be parsed
     * before any arithmetic, and ordering by these TEXT columns in SQL is lexical, putting "100"
     * before "20".
     */
    @Column(name = "buyprice")
    public String buyprice;
    @Column(name = "saleprice")
    public String saleprice;
    @Column(name = "dispatchprice")
    public String dispatchprice;
    @Column(name = "wholesaleprice")
    public String wholesaleprice;
    /**
     * Besides the single categorycode and categoryname pair, the record keeps four numbered code
     * and name pairs; nothing in this class keeps them in step with each other.
     */
    @Column(name = "categorycode")
    public String categorycode;
    @Column(name = "categoryname")
    public String categoryname;
    @Column(name = "category1code")
    public String category1code;
    @Column(name = "category2code")
    public String category2code;
    @Column(name = "category3code")
    public String category3code;
    @Column(name = "category4code")
    public String category4code;
    @Column(name = "category1name")
    public String category1name;
    @Column(name = "category2name")
    public String category2name;
    @Column(name = "category3name")
    public String category3name;
    @Column(name = "category4name")
    public String category4name;
    @Column(name = "canscore")
    public String canscore;
    @Column(name = "score")
    public String score;
    @Column(name = "mnemonic")
    public String mnemonic;//助记码
    @Column(name = "brandname")
    public String brandname;
    @Column(name = "brandcode")
    public String brandcode;
    @Column(name = "unitcode")
    public String unitcode;
    @Column(name = "unitname")
    public String unitname;
    @Column(name = "suppliercode")
    public String suppliercode;
    @Column(name = "suppliername")
    public String suppliername;
    @Column(name = "buyspec")
    public String buyspec;
    /**
     * commoditystatus, and updownstatus further down, hold their values as text, so a stored "1"
     * and a stored "01" are different values in any string or SQL equality test.
     */
    @Column(name = "commoditystatus")
    public String commoditystatus;
    /**
     * commissionrate is a separate column from commissionratio, commission and commissionmoney
     * further down; the class derives none of them from another, so each holds exactly what was
     * set.
     */
    @Column(name = "commissionrate")
    public String commissionrate;//佣金比例
    @Column(name = "businessmodel")
    public String businessmodel;//经营模式
    @Column(name = "businessmodelname")
    public String businessmodelname;
    /**
     * Tax rates, like prices, are text; a rate written as "0.13" or as "13" is stored as given,
     * and nothing here fixes which form is used.
     */
    @Column(name = "intaxrate")
    public String intaxrate;// 进项税率
    @Column(name = "outtaxrate")
    public String outtaxrate;//销项税率

    @Column(name = "commoditytype")
    public String commoditytype;

    @Column(name = "updownstatus") //上下架状态
    public String updownstatus;
    @Column(name = "storagetype")//存储方式
    public String storagetype;
    @Column(name = "validtime")//保质期
    public String validtime;
    @Column(name = "remark")//备注
    public String remark;
    @Column(name = "pricing")//定价方式
    public String pricing;
    @Column(name = "speclevel")
    public String speclevel;
    /**
     * Nothing in this class or in the ORM fills the time fields; they hold whatever text the
     * caller or the parsed response supplies.
     */
    @Column(name = "createtime")//创建时间
    public String createtime;
    @Column(name = "updatetime")//更新时间
    public String updatetime;
    @Column(name = "commissionratio")//商品佣金比例
    public String commissionratio;
    @Column(name = "commission")//商品佣金
    public String commission;
    @Column(name="discountflag")
    public String discountflag;//打折
    @Column(name = "required")//是否必填
    public String required;
    public String id;

    /**
     * memberpriceflag is stored apart from the prices it sits beside; no getter here consults it,
     * so getMemberprice and the tier getters return their values whatever the flag holds.
     */
    @Column(name = "memberpriceflag")
    public String memberpriceflag;
    @Column(name = "memberprice")
    public String memberprice;
    /**
     * The six numbered memberprice tiers are separate columns rather than a list, so code picking
     * a tier by number must map it by hand, e.g. 3 to memberpricelv3, and a number outside 1 to 6
     * has no field at all.
     */
    @Column(name = "memberpricelv1")
    public String memberpricelv1;
    @Column(name = "memberpricelv2")
    public String memberpricelv2;
    @Column(name = "memberpricelv3")
    public String memberpricelv3;
    @Column(name = "memberpricelv4")
    public String memberpricelv4;
    @Column(name = "memberpricelv5")
    public String memberpricelv5;
    @Column(name = "memberpricelv6")
    public String memberpricelv6;
    /**
     * The paymemberprice tiers are a second set of six, matching the memberprice tiers by suffix
     * but stored in independent columns; setting one does not set its counterpart.
     */
    @Column(name = "paymemberpricelv1")
    public String paymemberpricelv1;
    @Column(name = "paymemberpricelv2")
    public String paymemberpricelv2;
    @Column(name = "paymemberpricelv3")
    public String paymemberpricelv3;
    @Column(name = "paymemberpricelv4")
    public String paymemberpricelv4;
    @Column(name = "paymemberpricelv5")
    public String paymemberpricelv5;
    @Column(name = "paymemberpricelv6")
    public String paymemberpricelv6;
    /**
     * Three spec slots are kept as code, name and values columns sharing a suffix, declared in
     * blocks by kind; a product using fewer slots simply leaves the rest null.
     */
    @Column(name = "speccode01")
    public String speccode01;
    @Column(name = "speccode02")
    public String speccode02;
    @Column(name = "speccode03")
    public String speccode03;
    @Column(name = "specname01")
    public String specname01;
    @Column(name = "specname02")
    public String specname02;
    @Column(name = "specname03")
    public String specname03;
    @Column(name = "specvalues01")
    public String specvalues01;
    @Column(name = "specvalues02")
    public String specvalues02;
    @Column(name = "specvalues03")
    public String specvalues03;

    public String specvalue01;
    public String specvalue02;
    public String specvalue03;

    public String barcode;

    @Column(name = "servicetime")
    public String servicetime;
    @Column(name = "serviceunit")
    public String serviceunit;
    /**
     * currentpriceflag is another text flag with no effect inside this class; getSaleprice returns
     * the stored price regardless of it.
     */
    @Column(name = "currentpriceflag")
    public String currentpriceflag;
    @Column(name = "originplace")
    public String originplace;
    @Column(name = "recipes")
    public String recipes;

    //返回的商品规格组合
    public List<SKUEntity> recskulist;
    @Column(name = "groupcodes")
    public String groupcodes;

    /**
     * ordernum is stored as TEXT like every other column here, so ordering rows by it in SQL is
     * lexical, with "10" sorting before "9" unless the query casts it to a number.
     */
    @Column(name = "ordernum")
    public String ordernum;
    @Column(name = "unitlevel")
    public String unitlevel;
    @Column(name = "commissionmoney")
    public String commissionmoney;
    @Column(name = "createuser")
    public String createuser;
    @Column(name = "updateuser")
    public String updateuser;

    /**
     * Returns the unpersisted id, not the uid key; after a load from the table it is null unless
     * set again.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getUid() {
        return uid;
    }

    /**
     * Changing uid on an object that is already stored makes a later save or update address the
     * row under the new key; the row under the old key is left untouched by that call.
     */
    public void setUid(String uid) {
        this.uid = uid;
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

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getSpucode() {
        return spucode;
    }

    public void setSpucode(String spucode) {
        this.spucode = spucode;
    }

    public String getCommodityname() {
        return commodityname;
    }

    public void setCommodityname(String commodityname) {
        this.commodityname = commodityname;
    }

    public String getCommoditypic() {
        return commoditypic;
    }

    public void setCommoditypic(String commoditypic) {
        this.commoditypic = commoditypic;
    }

    /**
     * Returns the text as stored, which may be null or empty; both must be guarded before parsing,
     * since new BigDecimal(null) throws NullPointerException and new BigDecimal("") throws
     * NumberFormatException.
     */
    public String getBuyprice() {
        return buyprice;
    }

    public void setBuyprice(String buyprice) {
        this.buyprice = buyprice;
    }

    public String getSaleprice() {
        return saleprice;
    }

    /**
     * Accepts any string without validation, so a non-numeric value is stored as it is and only
     * fails at the point where it is later parsed.
     */
    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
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

    public String getCategorycode() {
        return categorycode;
    }

    public void setCategorycode(String categorycode) {
        this.categorycode = categorycode;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getCategory1code() {
        return category1code;
    }

    public void setCategory1code(String category1code) {
        this.category1code = category1code;
    }

    public String getCategory2code() {
        return category2code;
    }

    public void setCategory2code(String category2code) {
        this.category2code = category2code;
    }

    public String getCategory3code() {
        return category3code;
    }

    public void setCategory3code(String category3code) {
        this.category3code = category3code;
    }

    public String getCategory4code() {
        return category4code;
    }

    public void setCategory4code(String category4code) {
        this.category4code = category4code;
    }

    public String getCategory1name() {
        return category1name;
    }

    public void setCategory1name(String category1name) {
        this.category1name = category1name;
    }

    public String getCategory2name() {
        return category2name;
    }

    public void setCategory2name(String category2name) {
        this.category2name = category2name;
    }

    public String getCategory3name() {
        return category3name;
    }

    public void setCategory3name(String category3name) {
        this.category3name = category3name;
    }

    public String getCategory4name() {
        return category4name;
    }

    public void setCategory4name(String category4name) {
        this.category4name = category4name;
    }

    public String getCanscore() {
        return canscore;
    }

    public void setCanscore(String canscore) {
        this.canscore = canscore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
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

    public String getBuyspec() {
        return buyspec;
    }

    public void setBuyspec(String buyspec) {
        this.buyspec = buyspec;
    }

    public String getCommoditystatus() {
        return commoditystatus;
    }

    public void setCommoditystatus(String commoditystatus) {
        this.commoditystatus = commoditystatus;
    }

    public String getCommoditytype() {
        return commoditytype;
    }

    public void setCommoditytype(String commoditytype) {
        this.commoditytype = commoditytype;
    }

    public String getPricing() {
        return pricing;
    }

    public void setPricing(String pricing) {
        this.pricing = pricing;
    }

    /**
     * Returns the stored commission text; it is not computed from commissionratio or from the sale
     * price.
     */
    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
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

    /**
     * Returns the time text exactly as stored; parsing it into a date, and knowing its format, are
     * left to the caller.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getUpdateuser() {
        return updateuser;
    }

    public void setUpdateuser(String updateuser) {
        this.updateuser = updateuser;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getCommissionrate() {
        return commissionrate;
    }

    public void setCommissionrate(String commissionrate) {
        this.commissionrate = commissionrate;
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

    public String getStoragetype() {
        return storagetype;
    }

    public void setStoragetype(String storagetype) {
        this.storagetype = storagetype;
    }

    public String getValidtime() {
        return validtime;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public String getSpeclevel() {
        return speclevel;
    }

    public void setSpeclevel(String speclevel) {
        this.speclevel = speclevel;
    }

    public String getUpdownstatus() {
        return updownstatus;
    }

    public void setUpdownstatus(String updownstatus) {
        this.updownstatus = updownstatus;
    }

    /**
     * Returns tier 1 only; when it is null there is no fallback to memberprice or to another tier.
     */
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

    public String getMemberprice() {
        return memberprice;
    }

    public void setMemberprice(String memberprice) {
        this.memberprice = memberprice;
    }

    /**
     * Likewise returns its own column only, with no fallback to memberpricelv1 or memberprice.
     */
    public String getPaymemberpricelv1() {
        return paymemberpricelv1;
    }

    public void setPaymemberpricelv1(String paymemberpricelv1) {
        this.paymemberpricelv1 = paymemberpricelv1;
    }

    public String getPaymemberpricelv2() {
        return paymemberpricelv2;
    }

    public void setPaymemberpricelv2(String paymemberpricelv2) {
        this.paymemberpricelv2 = paymemberpricelv2;
    }

    public String getPaymemberpricelv3() {
        return paymemberpricelv3;
    }

    public void setPaymemberpricelv3(String paymemberpricelv3) {
        this.paymemberpricelv3 = paymemberpricelv3;
    }

    public String getPaymemberpricelv4() {
        return paymemberpricelv4;
    }

    public void setPaymemberpricelv4(String paymemberpricelv4) {
        this.paymemberpricelv4 = paymemberpricelv4;
    }

    public String getPaymemberpricelv5() {
        return paymemberpricelv5;
    }

    public void setPaymemberpricelv5(String paymemberpricelv5) {
        this.paymemberpricelv5 = paymemberpricelv5;
    }

    public String getPaymemberpricelv6() {
        return paymemberpricelv6;
    }

    public void setPaymemberpricelv6(String paymemberpricelv6) {
        this.paymemberpricelv6 = paymemberpricelv6;
    }

    public String getSpeccode01() {
        return speccode01;
    }

    public void setSpeccode01(String speccode01) {
        this.speccode01 = speccode01;
    }

    public String getSpecname01() {
        return specname01;
    }

    public void setSpecname01(String specname01) {
        this.specname01 = specname01;
    }

    /**
     * Returns the persisted specvalues01 column, which is a different field from the one behind
     * getSpecvalue01 below.
     */
    public String getSpecvalues01() {
        return specvalues01;
    }

    public void setSpecvalues01(String specvalues01) {
        this.specvalues01 = specvalues01;
    }

    public String getSpeccode02() {
        return speccode02;
    }

    public void setSpeccode02(String speccode02) {
        this.speccode02 = speccode02;
    }

    public String getSpecname02() {
        return specname02;
    }

    public void setSpecname02(String specname02) {
        this.specname02 = specname02;
    }

    public String getSpecvalues02() {
        return specvalues02;
    }

    public void setSpecvalues02(String specvalues02) {
        this.specvalues02 = specvalues02;
    }

    public String getSpeccode03() {
        return speccode03;
    }

    public void setSpeccode03(String speccode03) {
        this.speccode03 = speccode03;
    }

    public String getSpecname03() {
        return specname03;
    }

    public void setSpecname03(String specname03) {
        this.specname03 = specname03;
    }

    public String getSpecvalues03() {
        return specvalues03;
    }

    public void setSpecvalues03(String specvalues03) {
        this.specvalues03 = specvalues03;
    }

    /**
     * Returns the list reference itself, so changes made through it affect this object; since
     * recskulist is not persisted, an entity read from the table returns null here.
     */
    public List<SKUEntity> getRecskulist() {
        return recskulist;
    }

    /**
     * Keeps the given list without copying, so later changes to the caller's list show through
     * this object.
     */
    public void setRecskulist(List<SKUEntity> recskulist) {
        this.recskulist = recskulist;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Returns the unpersisted specvalue01, not specvalues01; after a load from the table it is
     * null even when specvalues01 has text.
     */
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

    public String getMemberpriceflag() {
        return memberpriceflag;
    }

    public void setMemberpriceflag(String memberpriceflag) {
        this.memberpriceflag = memberpriceflag;
    }

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    public String getServiceunit() {
        return serviceunit;
    }

    public void setServiceunit(String serviceunit) {
        this.serviceunit = serviceunit;
    }

    public String getCurrentpriceflag() {
        return currentpriceflag;
    }

    public void setCurrentpriceflag(String currentpriceflag) {
        this.currentpriceflag = currentpriceflag;
    }

    public String getOriginplace() {
        return originplace;
    }

    public void setOriginplace(String originplace) {
        this.originplace = originplace;
    }

    /**
     * Returns the flag text only; the prices above come back unchanged whatever it holds, so this
     * class applies no discount.
     */
    public String getDiscountflag() {
        return discountflag;
    }

    public void setDiscountflag(String discountflag) {
        this.discountflag = discountflag;
    }

    public String getRecipes() {
        return recipes;
    }

    public void setRecipes(String recipes) {
        this.recipes = recipes;
    }

    /**
     * Returns the single groupcodes column as one string; if it holds several codes, splitting
     * them is up to the caller.
     */
    public String getGroupcodes() {
        return groupcodes;
    }

    public void setGroupcodes(String groupcodes) {
        this.groupcodes = groupcodes;
    }

    public String getUnitlevel() {
        return unitlevel;
    }

    /**
     * Stores the text as given; unitlevel is not checked against unitcode or unitname.
     */
    public void setUnitlevel(String unitlevel) {
        this.unitlevel = unitlevel;
    }
}
