/*
 * Holds one commodity record as plain string fields. xUtils maps these fields to the
 * CommodityEntity table, and most of them carry Gson's @Expose for JSON. Each field with @Column
 * is a table column, and id is the primary key, so stored rows are told apart by id alone. The
 * only fields without @Column are barcode, size, color and tare, so they live in memory only and
 * are never written to or read from the table. No accessor converts, checks or derives anything:
 * every getter returns the stored string and every setter replaces it, null included.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name comes from this annotation, not from the class name, so renaming the class does
 * not move stored rows to another table.
 */
@Table(name = "CommodityEntity")
public class CommodityEntity {
    /**
     * Marked isId = true, so this is the table's primary key, and two instances with the same id
     * address the same stored row.
     */
    @Expose
    @Column(name = "id", isId = true)
    private String id;//merchant_shop_commodity主键id， 同commoditycode

    @Expose
    @Column(name = "spucode")
    private String spucode;//spu编码

    /**
     * This is a separate column from id, and nothing in this class keeps the two values equal when
     * one of them changes.
     */
    @Expose
    @Column(name = "commoditycode")
    private String commoditycode;//sku商品编码

    /**
     * Starts as "0" rather than null, so a commodity whose PLU is never set still reads "0"; only
     * an explicit write can replace it, null included.
     */
    @Expose
    @Column(name = "plu")
    private String plu = "0";//plu编码

    @Expose
    @Column(name = "commodityname")
    private String commodityname;//商品名

    @Expose
    @Column(name = "commoditypic")
    private String commoditypic;//商品照片

    private String barcode;//条形码

    @Expose
    @Column(name = "stylecode")
    private String stylecode;//货号

    @Expose
    @Column(name = "categorycode")
    private String categorycode;//分类编码

    @Expose
    @Column(name = "categoryname")
    private String categoryname;//分类名称

    @Expose
    @Column(name = "spec")
    private String spec;//规格

    @Expose
    @Column(name = "speccode")
    private String speccode;//规格属性，存使用米、斤等

    @Expose
    @Column(name = "specvalue")
    private String specvalue;//规格值，如checkbox为单选类型时，speccode为规格属性编码，specvalue为对应属性值编码

    @Expose
    @Column(name = "speclevel")
    private String speclevel;

    /**
     * Prices, like every field here, are text, so callers must parse them (for example with
     * BigDecimal) before doing arithmetic. Comparing the raw strings would put "9.00" after
     * "12.50".
     */
    @Expose
    @Column(name = "saleprice")
    private String saleprice;//销售价

    @Expose
    @Column(name = "dispatchprice")
    private String dispatchprice;//配送价格

    @Expose
    @Column(name = "wholesaleprice")
    private String wholesaleprice;//批发价

    @Expose
    @Column(name = "memberprice")
    private String memberprice;//会员价

    @Expose
    @Column(name = "brandcode")
    private String brandcode;//品牌编码

    @Expose
    @Column(name = "brandname")
    private String brandname;//品牌名称

    @Expose
    @Column(name = "buyprice")
    private String buyprice;//进货价

    @Expose
    @Column(name = "season")
    private String season;//季节

    /**
     * Like barcode, size and color are neither columns nor exposed, so they survive only on the
     * in-memory object.
     */
    private String size;//尺码

    private String color;//颜色

    @Expose
    @Column(name = "unitcode")
    private String unitcode;//默认单位编码

    @Expose
    @Column(name = "pricing")
    private String pricing;

    @Expose
    @Column(name = "unitname")
    private String unitname;//默认单位名称

    @Expose
    @Column(name = "expiretime")
    private String expiretime;//有效期

    @Expose
    @Column(name = "suppliercode")
    private String suppliercode;//供货商编号 存逗号分隔

    @Expose
    @Column(name = "suppliername")
    private String suppliername;//供货商名称

    @Expose
    @Column(name = "shopcode")
    private String shopcode;//merchant_shop编号

    @Expose
    @Column(name = "buyspec")
    private String buyspec;//送货规格

    @Expose
    @Column(name = "commoditystatus")
    private String commoditystatus;//0为正常上架，1为停用，2为下架

    @Expose
    @Column(name = "commoditytype")
    private String commoditytype;//1为普通商品，0组合商品

    @Expose
    @Column(name = "commoditylevel")
    private String commoditylevel;//0未审核，1已审核

    @Expose
    @Column(name = "commission")
    private String commission;//佣金

    @Expose
    @Column(name = "commissionratio")
    private String commissionratio;//佣金比例

    @Expose
    @Column(name = "commissionmoney")
    private String commissionmoney;//佣金默认

    @Expose
    @Column(name = "branchcode")
    private String branchcode;//商家门店编码

    @Expose
    @Column(name = "branchname")
    private String branchname;

    @Expose
    @Column(name = "mnemonic")
    private String mnemonic;//助记名（单品名称）

    @Expose
    @Column(name = "shortname")
    private String shortname;//简称（商品识别名）

    @Expose
    @Column(name = "businessmodel")
    private String businessmodel;//经营方式

    @Expose
    @Column(name = "createtime")
    private String createtime;//创建时间

    @Expose
    @Column(name = "remark")
    private String remark;//备注

    @Expose
    @Column(name = "datalevel")
    private String datalevel;

    @Expose
    @Column(name = "businessmodelname")
    private String businessmodelname;//经营方式名称

    @Expose
    @Column(name = "canscore")
    private String canscore;//是否计分

    @Expose
    @Column(name = "score")
    private String score;//积分

    @Expose
    @Column(name = "commissionrate")
    private String commissionrate;//提价率

    /**
     * Tax rates are stored as text, and nothing here fixes whether a value such as "0.13" or "13"
     * is a fraction or a percentage; callers must interpret it.
     */
    @Expose
    @Column(name = "intaxrate")
    private String intaxrate;//进项新税率

    @Expose
    @Column(name = "outtaxrate")
    private String outtaxrate;//销项新税率

    @Expose
    @Column(name = "canstock")
    private String canstock;//是否库存

    @Expose
    @Column(name = "commodityclassify")
    private String commodityclassify;//商品分类

    @Expose
    @Column(name = "storagetype")
    private String storagetype;//1常温,2冷藏,3冷冻

    @Expose
    @Column(name = "createuser")
    private String createuser;//创建人

    @Expose
    @Column(name = "updatetime")
    private String updatetime;//更新时间

    @Expose
    @Column(name = "updateuser")
    private String updateuser;//更新人

    @Expose
    @Column(name = "ordernum")
    private String ordernum;//排序

    @Expose
    @Column(name = "dishid")
    private String dishid;

    @Expose
    @Column(name = "required")
    private String required;

    @Expose
    @Column(name = "updownstatus")
    private String updownstatus;

    @Expose
    @Column(name = "validtime")
    private String validtime;

    /**
     * This is independent of createtime: each has its own column and accessor pair, and setting
     * one leaves the other unchanged.
     */
    @Expose
    @Column(name = "creattime")
    private String creattime;

    @Expose
    @Column(name = "del")
    private String del;

    private String tare = "0";

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getId() {
        return id;
    }

    /**
     * Changing the id points the object at a different table row. It does not update commoditycode
     * or any other field.
     */
    public void setId(String id) {
        this.id = id;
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
     * Returns whatever setBarcode last stored, or null. It is never filled from the table, because
     * barcode has no column.
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getBuyprice() {
        return buyprice;
    }

    public void setBuyprice(String buyprice) {
        this.buyprice = buyprice;
    }

    /**
     * Returns the raw text, possibly null or empty; no default price is supplied.
     */
    public String getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
    }

    public String getWholesaleprice() {
        return wholesaleprice;
    }

    public void setWholesaleprice(String wholesaleprice) {
        this.wholesaleprice = wholesaleprice;
    }

    public String getMemberprice() {
        return memberprice;
    }

    public void setMemberprice(String memberprice) {
        this.memberprice = memberprice;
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

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public String getBrandcode() {
        return brandcode;
    }

    public void setBrandcode(String brandcode) {
        this.brandcode = brandcode;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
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

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    /**
     * Returns the whole comma-separated string, so callers split it themselves. For example,
     * splitting "S01,S02" on "," gives two codes, while a single supplier has no comma.
     */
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

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }

    public String getBuyspec() {
        return buyspec;
    }

    public void setBuyspec(String buyspec) {
        this.buyspec = buyspec;
    }

    /**
     * Codes come back as strings, so match them with equals("0") rather than ==, which compares
     * references. Nothing here rejects codes outside the documented three.
     */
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

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getCommoditycode() {
        return commoditycode;
    }

    public void setCommoditycode(String commoditycode) {
        this.commoditycode = commoditycode;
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

    public String getCommissionrate() {
        return commissionrate;
    }

    public void setCommissionrate(String commissionrate) {
        this.commissionrate = commissionrate;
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

    public String getCanstock() {
        return canstock;
    }

    public void setCanstock(String canstock) {
        this.canstock = canstock;
    }

    public String getDispatchprice() {
        return dispatchprice;
    }

    public void setDispatchprice(String dispatchprice) {
        this.dispatchprice = dispatchprice;
    }

    public String getCommodityclassify() {
        return commodityclassify;
    }

    public void setCommodityclassify(String commodityclassify) {
        this.commodityclassify = commodityclassify;
    }

    public String getValidtime() {
        return validtime;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    /**
     * Returns "0" for an entity whose PLU was never set, unless setPlu or a load has written
     * another value, including null, over the default.
     */
    public String getPlu() {
        return plu;
    }

    /**
     * Accepts any string, null included, and replaces the "0" default without checking that the
     * value is numeric.
     */
    public void setPlu(String plu) {
        this.plu = plu;
    }

    public String getTare() {
        return tare;
    }

    /**
     * For an entity loaded from the table, this is the only way to move tare off "0". The value is
     * lost again on the next save and reload, because tare has no column.
     */
    public void setTare(String tare) {
        this.tare = tare;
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

    public String getStoragetype() {
        return storagetype;
    }

    public void setStoragetype(String storagetype) {
        this.storagetype = storagetype;
    }

    public String getStylecode() {
        return stylecode;
    }

    public void setStylecode(String stylecode) {
        this.stylecode = stylecode;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDishid() {
        return dishid;
    }

    public void setDishid(String dishid) {
        this.dishid = dishid;
    }

    public String getSpucode() {
        return spucode;
    }

    public void setSpucode(String spucode) {
        this.spucode = spucode;
    }

    public String getCommoditylevel() {
        return commoditylevel;
    }

    public void setCommoditylevel(String commoditylevel) {
        this.commoditylevel = commoditylevel;
    }

    public String getSpeccode() {
        return speccode;
    }

    public void setSpeccode(String speccode) {
        this.speccode = speccode;
    }

    public String getSpecvalue() {
        return specvalue;
    }

    public void setSpecvalue(String specvalue) {
        this.specvalue = specvalue;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    /**
     * Returns only what setSize stored on this object; after a reload from the table it is null,
     * because size is not a column.
     */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getDatalevel() {
        return datalevel;
    }

    /**
     * Like every setter here, it replaces the value outright, null included, and changes only this
     * object until the entity is saved again.
     */
    public void setDatalevel(String datalevel) {
        this.datalevel = datalevel;
    }

}
