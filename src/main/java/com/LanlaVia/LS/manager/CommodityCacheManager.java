/*
 * In-memory cache of shop reference data (categories, members, assistants, cashiers, suppliers),
 * plus a map from a label to the goods under that label, shared through a lazily created
 * singleton. Lists are stored and returned by reference, so callers fill and read the same
 * objects. cleanCache drops the singleton so that the next getInstance builds an empty one.
 */
package com.LanlaVia.LS.manager;

import com.LanlaVia.LS.entity.response.AssistantsEntity;
import com.LanlaVia.LS.entity.response.CashierEntity;
import com.LanlaVia.LS.entity.response.CategoryEntity;
import com.LanlaVia.LS.entity.response.MemberEntity;
import com.LanlaVia.LS.entity.response.SPUEntity;
import com.LanlaVia.LS.entity.response.SupplierEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityCacheManager {

    private static CommodityCacheManager commodityCacheManager;
    /**
     * Dedicated lock object, used only by getInstance for its synchronized block.
     */
    private static Object object = new Object();
    private List<CategoryEntity> categoryEntities;
    private List<MemberEntity> memberEntities;
    private List<AssistantsEntity> assistants;
    private List<CashierEntity> users;
    private List<SupplierEntity> suppliers;

    //整个货场的数据(String是标签，List是该标签下的商品)
    private Map<String, List<SPUEntity>> commodityMap = new HashMap<>();
    private CommodityCacheManager(){

    }

    public static CommodityCacheManager getInstance(){
        if (commodityCacheManager==null){
            synchronized (object){
                if (commodityCacheManager==null){
                    commodityCacheManager = new CommodityCacheManager();
                }
            }
        }
        return commodityCacheManager;
    }

    /**
     * Only the static reference is cleared. An instance already held by a caller keeps its data,
     * while the next getInstance call returns a fresh instance whose lists are null and whose map
     * is empty.
     */
    public void cleanCache(){
        if (commodityCacheManager!=null){
            commodityCacheManager = null;
        }
    }

    public List<CategoryEntity> getCategoryEntities() {
        return categoryEntities;
    }

    public void setCategoryEntities(List<CategoryEntity> categoryEntities) {
        this.categoryEntities = categoryEntities;
    }

    public List<MemberEntity> getMemberEntities() {
        return memberEntities;
    }

    public void setMemberEntities(List<MemberEntity> memberEntities) {
        this.memberEntities = memberEntities;
    }

    public List<AssistantsEntity> getAssistants() {
        return assistants;
    }

    public void setAssistants(List<AssistantsEntity> assistants) {
        this.assistants = assistants;
    }

    public List<CashierEntity> getUsers() {
        return users;
    }

    public void setUsers(List<CashierEntity> users) {
        this.users = users;
    }

    public List<SupplierEntity> getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(List<SupplierEntity> suppliers) {
        this.suppliers = suppliers;
    }

    /**
     * No setter exists: callers populate and clear this map through the returned reference, and it
     * starts empty rather than null.
     */
    public Map<String, List<SPUEntity>> getCommodityMap() {
        return commodityMap;
    }
}
