/*
 * Holds one SKU record of a shop's catalogue and maps it onto a local SQLite table through the
 * xUtils database annotations, so the same object can be filled from a response and then saved or
 * queried. Each field marked @Column becomes a column of the same name, and uid is the primary
 * key. All values are kept as Strings, including prices, counts, timestamps and status flags, so
 * any arithmetic or numeric comparison needs parsing first. The getters and setters only read and
 * write the public fields with no checks, so assigning a field directly and calling its setter
 * have the same effect.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SKUEntity")
public class SKUEntity {
    public String id;
    /**
     * uid is the primary key. xUtils generates ids only for integer id columns, so with this
     * String key the caller must set uid before saving. A second row with the same uid breaks the
     * key's uniqueness, so inserting it fails unless the write is an update or a replace.
     */
    @Column(name = "uid", isId = true)
    public String uid;
    /**
     * Nothing in this class links shopcode to branchcode or branchname. Keeping the three
     * consistent is up to whoever fills the object.
     */
    @Column(name = "shopcode")
    public String shopcode; //所属门店编码
    @Column(name = "branchcode")
    public String branchcode; //所属商家编码
    @Column(name = "branchname")
    public String branchname; //所属商家名称
    /**
     * Only uid is declared as a key, so the table itself lets two rows share a skucode or a
     * spucode.
     */
    @Column(name = "skucode")
    public String skucode; //sku编码
    @Column(name = "spucode")
    public String spucode; //spu编码
    /**
     * Prices are stored as text. A value such as "12.50" has to go through new BigDecimal or
     * Double.parseDouble before use, and a null or empty value makes either parse throw, so
     * callers need to check it first.
     */
    @Column(name = "buyprice")
    public String buyprice;//采购价 FLOAT  -999999999.99  999999999.99
    @Column(name = "saleprice")
    public String saleprice; //当前售价 FLOAT  -999999999.99  999999999.99
    @Column(name = "dispatchprice")
    public String dispatchprice;//配送价 FLOAT  -999999999.99  999999999.99
    @Column(name = "wholesaleprice")
    public String wholesaleprice; //批发价 FLOAT  -999999999.99  999999999.99
    /**
     * Although the column comment says INT, the value is text. Comparing commodityclassify against
     * a number needs either Integer.parseInt or a string literal such as "1".
     */
    @Column(name = "commodityclassify")
    public String commodityclassify; //商品类型 INT  -9999999999  9999999999
    /**
     * Both timestamps are plain strings. This class fixes no format, so ordering or comparing them
     * depends on the format the writer used.
     */
    @Column(name = "createtime")
    public String createtime; // 创建时间 TIMESTAMP
    @Column(name = "updatetime")
    public String updatetime; // 更改时间 TIMESTAMP
    @Column(name = "createuser")
    public String createuser; //创建用户ID
    @Column(name = "updateuser")
    public String updateuser; //更改用户ID
    /**
     * ordernum is used for sorting but is stored as text. Ordering on the raw value puts "10"
     * before "9" because "10".compareTo("9") is negative, so a correct order needs the value
     * parsed first or cast inside the query.
     */
    @Column(name = "ordernum")
    public String ordernum; //排序 INT  -9999999999  9999999999
    /**
     * The six member-price levels are parallel to the six paid-member levels below. To get the
     * price for a level, pick the matching suffix: level 3 reads memberpricelv3, or
     * paymemberpricelv3 for a paid member. Any of them may be null if it was never set.
     */
    @Column(name = "memberpricelv1")
    public String memberpricelv1; //会员价1 FLOAT  -999999999.99  999999999.99
    @Column(name = "memberpricelv2")
    public String memberpricelv2; //会员价2 FLOAT  -999999999.99  999999999.99
    @Column(name = "memberpricelv3")
    public String memberpricelv3; //会员价3 FLOAT  -999999999.99  999999999.99
    @Column(name = "memberpricelv4")
    public String memberpricelv4; //会员价4 FLOAT  -999999999.99  999999999.99
    @Column(name = "memberpricelv5")
    public String memberpricelv5; //会员价5 FLOAT  -999999999.99  999999999.99
    @Column(name = "memberpricelv6")
    public String memberpricelv6; //会员价6 FLOAT  -999999999.99  999999999.99
    /**
     * Paid-member prices follow the same text rules as the other prices. Nothing here falls back
     * to memberpricelvN or saleprice when one of them is empty.
     */
    @Column(name = "paymemberpricelv1")
    public String paymemberpricelv1; //付费会员价1 FLOAT  -999999999.99  999999999.99
    @Column(name = "paymemberpricelv2")
    public String paymemberpricelv2; //付费会员价2 FLOAT  -999999999.99  999999999.99
    @Column(name = "paymemberpricelv3")
    public String paymemberpricelv3; //付费会员价3 FLOAT  -999999999.99  999999999.99
    @Column(name = "paymemberpricelv4")
    public String paymemberpricelv4; //付费会员价4 FLOAT  -999999999.99  999999999.99
    @Column(name = "paymemberpricelv5")
    public String paymemberpricelv5; //付费会员价5 FLOAT  -999999999.99  999999999.99
    @Column(name = "paymemberpricelv6")
    public String paymemberpricelv6; //付费会员价6 FLOAT  -999999999.99  999999999.99
    /**
     * Three slots each hold a spec code, a value code and a name (specnameNN further down). A slot
     * is read as one unit by its shared suffix, such as speccode02 with specvalue02 and
     * specname02.
     */
    @Column(name = "speccode01")
    public String speccode01; //规格编码1
    @Column(name = "specvalue01")
    public String specvalue01; //规格值编码1
    @Column(name = "speccode02")
    public String speccode02; //规格编码2
    @Column(name = "specvalue02")
    public String specvalue02; //规格值编码2
    @Column(name = "speccode03")
    public String speccode03; //规格编码3
    @Column(name = "specvalue03")
    public String specvalue03; //规格值编码3
    /**
     * The three status columns do not use 0 the same way. For required, "1" means enabled. For
     * commoditystatus, "0" means normal, that is enabled. For updownstatus, "0" means on shelf. So
     * a check for a sellable item compares each one to its own value, for example
     * "1".equals(required) and "0".equals(commoditystatus).
     */
    @Column(name = "required")
    public String required; //启用 TYPE_INT  0-否 1-是
    @Column(name = "commoditystatus")
    public String commoditystatus; //状态 TYPE_INT  0-正常（启用）1-禁用（取消启用）
    @Column(name = "updownstatus")
    public String updownstatus; //上下架状态 TYPE_INT  0-上架
    /**
     * Compare the string itself, for example "1".equals(pricing) for weight-based pricing.
     * Comparing with == on a String tests the reference, not the text.
     */
    @Column(name = "pricing")
    public String pricing; //计价方式 TYPE_INT  0-按件 1-按重量
    /**
     * categorycode and categoryname describe the item's own category, while the numbered columns
     * below hold its parents up to four levels. This class never derives the one from the others.
     */
    @Column(name = "categorycode")
    public String categorycode; //商品分类编码
    @Column(name = "categoryname")
    public String categoryname; //商品分类名称
    @Column(name = "plu")
    public String plu; //PLU
    @Column(name = "validtime")
    public String validtime; //有效期
    @Column(name = "commodityname")
    public String commodityname; //商品名称
    @Column(name = "mnemonic")
    public String mnemonic; //助记符
    /**
     * Nothing requires all four parent levels to be filled. A category with fewer ancestors can
     * leave the deeper codes and names null, and each code is meant to be read together with the
     * categoryNname of the same number.
     */
    @Column(name = "category1code")
    public String category1code; //父分类编码 1级
    @Column(name = "category2code")
    public String category2code; //父分类编码 2级
    @Column(name = "category3code")
    public String category3code; //父分类编码 3级
    @Column(name = "category4code")
    public String category4code; //父分类编码 4级
    @Column(name = "category1name")
    public String category1name; //1级分类名称
    @Column(name = "category2name")
    public String category2name; //2级分类名称
    @Column(name = "category3name")
    public String category3name; //3级分类名称
    @Column(name = "category4name")
    public String category4name; //4级分类名称
    /**
     * Going by the column comment, speclevel "1" means two spec levels, so slots 01 and 02 carry
     * data and slot 03 does not. The class does not check that the filled slots match this value.
     */
    @Column(name = "speclevel")
    public String speclevel; //规格级别 0-1级规格 1-2级规格 2-3级规格
    @Column(name = "specname01")
    public String specname01; // 规格名称1 speccode01对应的名称
    @Column(name = "specname02")
    public String specname02; // 规格名称2 speccode02对应的名称
    @Column(name = "specname03")
    public String specname03; // 规格名称3 speccode03对应的名称
    /**
     * extbarcodes is a single column, so several extra codes would have to be packed into one
     * string by whoever writes them. This class does not define any separator.
     */
    @Column(name = "barcode")
    public String barcode;
    @Column(name = "extbarcodes")
    public String extbarcodes;
    /**
     * Compared as text, "1".equals(memberpriceflag) means the member-price columns apply. Any
     * other value, including null, reads as no member price when checked this way.
     */
    @Column(name = "memberpriceflag")
    public String memberpriceflag; //是否有会员价 1是   0否
    /**
     * minsaleprice	最小售价	double
     */
    @Column(name = "minsaleprice")
    public String minsaleprice;
    /**
     * currentpriceflag	是否有临时售价	int
     * 1是  0否
     */
    @Column(name = "currentpriceflag")
    public String currentpriceflag;
    /**
     * zlskucode	智零SKU	String
     */
    @Column(name = "zlskucode")
    public String zlskucode;
    /**
     * brandname	品牌	String
     */
    @Column(name = "brandname")
    public String brandname;
    /**
     * 商品所有单位集合
     */
    @Column(name = "unitcodesconfig")
    public String unitcodesconfig;
    /**
     * 分组编码
     */
    @Column(name = "groupcodes")
    public String groupcodes;


    /**
     * Returns the in-memory id only. Since it is not a column, an object loaded from the table
     * gives null here.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the primary key exactly as stored. This is the only value the table guarantees to be
     * unique per row.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Accessors from here on pass values through unchanged. Setting a malformed value, such as
     * "abc" into a price, is stored as is and only fails later when someone parses it.
     */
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

    /**
     * Returns the purchase price as raw text. Callers convert it themselves, with the same null
     * and empty checks noted for the price fields.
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

    public String getCommodityclassify() {
        return commodityclassify;
    }

    public void setCommodityclassify(String commodityclassify) {
        this.commodityclassify = commodityclassify;
    }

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

    /**
     * Returns ordernum as text. Parse it before comparing, as noted on the field.
     */
    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    /**
     * Each member-price getter returns the level named by its suffix, and these getters never fall
     * back to another level.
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

    /**
     * Spec getters return one part of a slot. Read the code, value and name with the same suffix
     * together.
     */
    public String getSpeccode01() {
        return speccode01;
    }

    public void setSpeccode01(String speccode01) {
        this.speccode01 = speccode01;
    }

    public String getSpecvalue01() {
        return specvalue01;
    }

    public void setSpecvalue01(String specvalue01) {
        this.specvalue01 = specvalue01;
    }

    public String getSpeccode02() {
        return speccode02;
    }

    public void setSpeccode02(String speccode02) {
        this.speccode02 = speccode02;
    }

    public String getSpecvalue02() {
        return specvalue02;
    }

    public void setSpecvalue02(String specvalue02) {
        this.specvalue02 = specvalue02;
    }

    public String getSpeccode03() {
        return speccode03;
    }

    public void setSpeccode03(String speccode03) {
        this.speccode03 = speccode03;
    }

    public String getSpecvalue03() {
        return specvalue03;
    }

    public void setSpecvalue03(String specvalue03) {
        this.specvalue03 = specvalue03;
    }

    public String getSkucode() {
        return skucode;
    }

    public void setSkucode(String skucode) {
        this.skucode = skucode;
    }

    /**
     * Returns the enablement flag text. Note that its "1" means enabled, the opposite of
     * commoditystatus, where "0" means enabled.
     */
    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getCommoditystatus() {
        return commoditystatus;
    }

    public void setCommoditystatus(String commoditystatus) {
        this.commoditystatus = commoditystatus;
    }

    public String getUpdownstatus() {
        return updownstatus;
    }

    public void setUpdownstatus(String updownstatus) {
        this.updownstatus = updownstatus;
    }

    public String getPricing() {
        return pricing;
    }

    public void setPricing(String pricing) {
        this.pricing = pricing;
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

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public String getValidtime() {
        return validtime;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    public String getCommodityname() {
        return commodityname;
    }

    public void setCommodityname(String commodityname) {
        this.commodityname = commodityname;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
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

    /**
     * Returns speclevel as text. Integer.parseInt turns "0" to "2" into how many spec slots, minus
     * one, carry data.
     */
    public String getSpeclevel() {
        return speclevel;
    }

    public void setSpeclevel(String speclevel) {
        this.speclevel = speclevel;
    }

    public String getSpecname01() {
        return specname01;
    }

    public void setSpecname01(String specname01) {
        this.specname01 = specname01;
    }

    public String getSpecname02() {
        return specname02;
    }

    public void setSpecname02(String specname02) {
        this.specname02 = specname02;
    }

    public String getSpecname03() {
        return specname03;
    }

    public void setSpecname03(String specname03) {
        this.specname03 = specname03;
    }

    /**
     * barcode and extbarcodes are set and read separately. Updating one leaves the other
     * unchanged.
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getExtbarcodes() {
        return extbarcodes;
    }

    public void setExtbarcodes(String extbarcodes) {
        this.extbarcodes = extbarcodes;
    }

    public String getMemberpriceflag() {
        return memberpriceflag;
    }

    public void setMemberpriceflag(String memberpriceflag) {
        this.memberpriceflag = memberpriceflag;
    }

    /**
     * minsaleprice is text like the other prices and must be parsed before it is compared with
     * saleprice.
     */
    public String getMinsaleprice() {
        return minsaleprice;
    }

    public void setMinsaleprice(String minsaleprice) {
        this.minsaleprice = minsaleprice;
    }

    /**
     * "1" marks a temporary sale price. The class keeps no separate column for that price's value.
     */
    public String getCurrentpriceflag() {
        return currentpriceflag;
    }

    public void setCurrentpriceflag(String currentpriceflag) {
        this.currentpriceflag = currentpriceflag;
    }

    /**
     * Returns zlskucode unchanged. It is a plain column with no tie to skucode.
     */
    public String getZlskucode() {
        return zlskucode;
    }

    public void setZlskucode(String zlskucode) {
        this.zlskucode = zlskucode;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    /**
     * groupcodes is one string column, so several group codes would share it in whatever format
     * the writer used. unitcodesconfig has no accessor pair and is read and written through its
     * public field.
     */
    public String getGroupcodes() {
        return groupcodes;
    }

    public void setGroupcodes(String groupcodes) {
        this.groupcodes = groupcodes;
    }
}
