/*
 * Carries a shop's sync response. The request time and several string settings are persisted by
 * xUtils in the CommodityInfoVM table, while the lists of categories, suppliers, units, specs,
 * links, groups and pay types are held only in memory. Fields with @Column are stored, fields with
 * only @Expose are read by Gson, and fields with both do both. id, shopcode and branchcode have
 * @Column but no @Expose, so a Gson instance that reads only exposed fields leaves them null, and
 * they must be set through their setters. Accessors store and return values unchanged.
 */
package com.LanlaVia.LS.entity.response;

import com.LanlaVia.LS.entity.bean.BaseData;
import com.google.gson.annotations.Expose;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CommodityInfoVM")
public class CommodityInfoVM extends BaseData {
    /**
     * This is the primary key (isId = true), so saving two instances with the same id targets one
     * row.
     */
    @Column(name = "id", isId = true)
    private String id; //店铺商品以及平台商品同步时的最大时间商品id
    @Expose
    @Column(name = "requesttime")
    private String requesttime; //最大请求时间
    @Column(name = "shopcode")
    private String shopcode; //当前商家编码
    @Expose
    @Column(name = "cashiergrant")
    private String cashiergrant; //收银员权限
    @Column(name = "branchcode")
    private String branchcode; //当前门店编码
    /**
     * Exposed but not a column: it can arrive in JSON, yet it is absent after the object is saved
     * and reloaded from the table.
     */
    @Expose
    private String paytypes; // 支付方式
    @Expose
    @Column(name = "promotion")
    private String promotion; //赠品信息Json字符串
    @Expose
    @Column(name = "mbconfigmap")
    private String mbconfigmap;
    /**
     * The column is named comboactivityBasic, while the field name, which Gson uses as the JSON
     * key under default naming, is comboactivitybasic. Renaming either one changes which spelling
     * must match on that side.
     */
    @Expose
    @Column(name = "comboactivityBasic")
    private String comboactivitybasic;
    /**
     * Same split as comboactivitybasic: the column is payTypePos while the field is paytypepos.
     */
    @Expose
    @Column(name = "payTypePos")
    private String paytypepos;
    @Expose
    private List<CategoryEntity> categorys; //商品分类
    /**
     * Has the same element type as categorys but is a separate list, so filling one does not fill
     * the other.
     */
    @Expose
    private List<CategoryEntity> categoryTree; //商品分类
    @Expose
    private List<SupplierEntity> suppliers; //供应商信息
    @Expose
    private List<UnitEntity> units; //单位信息
    @Expose
    private List<SpecEntity> specs; //规格信息
    @Expose
    private List<LinkEntity> links; //组合商品信息
    @Expose
    private List<GroupsEntity> groups; //促销商品信息
    @Expose
    private List<PayTypeEntity> paytypecodemaplist; // 支付方式
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopCode) {
        this.shopcode = shopCode;
    }

    public String getRequesttime() {
        return requesttime;
    }

    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }

    public List<CategoryEntity> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<CategoryEntity> categorys) {
        this.categorys = categorys;
    }

    public List<CategoryEntity> getCategoryTree() {
        return categoryTree;
    }

    public void setCategoryTree(List<CategoryEntity> categoryTree) {
        this.categoryTree = categoryTree;
    }

    public String getPaytypes() {
        return paytypes;
    }

    public void setPaytypes(String paytypes) {
        this.paytypes = paytypes;
    }

    public List<SupplierEntity> getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(List<SupplierEntity> suppliers) {
        this.suppliers = suppliers;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getCashiergrant() {
        return cashiergrant;
    }

    public void setCashiergrant(String cashiergrant) {
        this.cashiergrant = cashiergrant;
    }

    public List<UnitEntity> getUnits() {
        return units;
    }

    public void setUnits(List<UnitEntity> units) {
        this.units = units;
    }

    public List<SpecEntity> getSpecs() {
        return specs;
    }

    public void setSpecs(List<SpecEntity> specs) {
        this.specs = specs;
    }

    public List<LinkEntity> getLinks() {
        return links;
    }

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsEntity> groups) {
        this.groups = groups;
    }

    public void setLinks(List<LinkEntity> links) {
        this.links = links;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getMbconfigmap() {
        return mbconfigmap;
    }

    public void setMbconfigmap(String mbconfigmap) {
        this.mbconfigmap = mbconfigmap;
    }

    /**
     * The accessor names use camel case, but they read and write the lower-case field, so Gson and
     * xUtils never see the accessor spelling.
     */
    public String getComboactivityBasic() {
        return comboactivitybasic;
    }

    public void setComboactivityBasic(String comboactivityBasic) {
        this.comboactivitybasic = comboactivityBasic;
    }

    public String getPayTypePos() {
        return paytypepos;
    }

    public void setPayTypePos(String payTypePos) {
        this.paytypepos = payTypePos;
    }

    public List<PayTypeEntity> getPaytypecodemaplist() {
        return paytypecodemaplist;
    }

    public void setPaytypecodemaplist(List<PayTypeEntity> paytypecodemaplist) {
        this.paytypecodemaplist = paytypecodemaplist;
    }
}
