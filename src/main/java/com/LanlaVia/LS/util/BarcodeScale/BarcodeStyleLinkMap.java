/*
 * Keeps, as an enum singleton, an in-memory list of barcode styles for one scope and mirrors it in
 * the local xUtils table of BarcodeStyleEntity rows. init must run before the list is used: it
 * builds the scope key from the user and device, moves rows that have no scope into it, and loads
 * that scope's rows. Add, edit and delete write to the database first and then update the list,
 * while the lookup methods read only the list.
 */
package com.LanlaVia.LS.util.BarcodeScale;

import com.LanlaVia.LS.entity.response.BarcodeStyleEntity;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.util.DBUtils;
import com.example.mylibrary.utils.DateUtil;
import com.example.mylibrary.utils.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public enum BarcodeStyleLinkMap {
    //唯一实例
    INSTANCE;

    // 条码格式列表
    private List<BarcodeStyleEntity> barcodeStyleList;
    private final String TAG = "BarcodeStyleLinkMap";
    /**
     * Scope key set by init or setRangecode; the add, edit and load paths all read it.
     */
    private String rangecode;

    public void init(UserEntity userEntity){
        // For example server code S1, shop code 7 and device id D give "default_S1_7_D".
        rangecode = "default_"+userEntity.getServercode()+"_"+userEntity.getShopcode()+"_"+ DeviceProvider.getInstance().getDeviceId();
        // Unscoped rows are claimed first so the load below includes them.
        setRangeCode(rangecode);
        LoadBarcodeStyles();
    }

    /**
     * 设置数据范围
     * @param rangecode
     */
    public void setRangeCode(String rangecode){
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            // Each row picked by a null rangecode is re-saved under the given scope; a DbException
            // is only printed and stops the remaining rows from being moved.
            List<BarcodeStyleEntity> all = dbManager.selector(BarcodeStyleEntity.class)
                    .where("rangecode", "=", null)
                    .findAll();
            if(all !=null && all.size()>0){
                for(BarcodeStyleEntity entity:all){
                    entity.setRangecode(rangecode);
                    dbManager.saveOrUpdate(entity);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 编辑条码格式
     * @param oldstyle
     * @param newstyle
     */
    public void editBarcodestyle(String oldstyle, String newstyle, String name) {
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            L.i(TAG, "编辑条码格式:" + oldstyle + "--->" + newstyle);
            //得到旧对象
            BarcodeStyleEntity oldstyleEntity = dbManager.selector(BarcodeStyleEntity.class)
                    .where("rangecode", "=", rangecode).and("style", "=", oldstyle)
                    .findFirst();
            if (null != oldstyleEntity) {
                if (barcodeStyleList != null && barcodeStyleList.size() > 0) {
                    // Cached entries whose style and scope equal the old row's are removed before
                    // the rebuilt entity is appended.
                    for (int i = 0; i < barcodeStyleList.size(); i++) {
                        BarcodeStyleEntity one = barcodeStyleList.get(i);
                        if (one.getStyle().equals(oldstyleEntity.getStyle()) &&
                                one.getRangecode().equals(oldstyleEntity.getRangecode())) {
                            barcodeStyleList.remove(i);//移除
                        }
                    }
                }
                // The new entity comes from the name and new style text but keeps the old row's
                // uid, creation time and scope, so after an edit the uid still holds the old style
                // text.
                BarcodeStyleEntity newStyleEntity = BarcodeResolver.Resolvestyle(name, newstyle);//新对象
                newStyleEntity.setUid(oldstyleEntity.getUid());
                newStyleEntity.setCreatetime(oldstyleEntity.getCreatetime());
                newStyleEntity.setRangecode(oldstyleEntity.getRangecode());
                dbManager.saveOrUpdate(newStyleEntity);
                barcodeStyleList.add(newStyleEntity);
            }
        } catch (DbException e) {
            L.e(TAG, "editBarcodestyle:" + e.getMessage());
        }
    }

    /**
     * 添加条码
     * @param b
     */
    public void addBarcodestyle(BarcodeStyleEntity b) {
        DbManager manager = null;
        try {
            L.i(TAG, "添加条码格式:" + b.getName() + "--->" + b.getStyle());
            manager = DBUtils.getInstance().creatDBManger();
            // Any scope already on the entity is replaced, and the uid becomes scope + "_" +
            // style, e.g. "default_S1_7_D_" plus the style, so adding the same style twice gives
            // the same uid.
            b.setRangecode(rangecode);
            b.setUid(b.getRangecode()+"_"+b.getStyle());
            b.setCreatetime(DateUtil.getTime(System.currentTimeMillis()));
            manager.saveOrUpdate(b);
            // Reached only after saveOrUpdate succeeds; a DbException leaves the list unchanged.
            barcodeStyleList.add(b);
        } catch (DbException e) {
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * 得到条码列表
     *
     * @return
     */
    public List<BarcodeStyleEntity> getBarcodeStyleList() {
        // Returns the cached list itself, so changes by the caller change the cache.
        return barcodeStyleList;
    }

    /**
     * 得到被查询到的条码格式
     *
     * @param barcode
     * @return
     */
    public BarcodeStyleEntity getBarcodeStyle(String barcode) {
        BarcodeStyleEntity result = null;
        // Exact match on the style string; the first hit wins and no match gives null.
        Iterator<BarcodeStyleEntity> iterator = barcodeStyleList.iterator();
        while (iterator.hasNext()) {
            BarcodeStyleEntity barcodeStyle = iterator.next();
            if (barcodeStyle.getStyle().equals(barcode)) {
                result = barcodeStyle;
                break;
            }
        }
        return result;
    }

    /**
     * 是否存在对应条码格式
     *
     * @param barcode
     * @return
     */
    public boolean hasBarcodeStyle(String barcode) {
        //如果条码格式列表不为空
        if (barcodeStyleList != null && barcodeStyleList.size() > 0) {
            //遍历对比
            for (BarcodeStyleEntity b : barcodeStyleList) {
                // Exact, case-sensitive comparison; a null or empty list gives false without
                // looking.
                if (b.getStyle().equals(barcode)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 是否存在相同的条码格式
     * @param length
     * @param depnum
     * @return
     */
    public boolean HasSimilarStyle(String length, String depnum) {
        if (barcodeStyleList != null && barcodeStyleList.size() > 0) {
            for (BarcodeStyleEntity b : barcodeStyleList) {
                // Both must match in one entry, e.g. length "13" with department "20" needs an
                // entry holding both values.
                if (b.getDepartmentnum().equals(depnum) &&
                        b.getLength().equals(length)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 是否存在相同类型的条码格式
     * @param barcode
     * @param guid
     * @return
     */
    public boolean HasSameStyleDevice(String barcode, String guid) {
        return false;
    }

    /**
     * 删除条码格式
     * @param barcodeStyle
     */
    public void DeleteBarStyle(String barcodeStyle) {
        BarcodeStyleEntity barcodeStyleEntity = null;
        // Only the first entry with this style is deleted, from the database and then from the
        // list; a DbException leaves the list as it was.
        for (BarcodeStyleEntity b : barcodeStyleList) {
            if (b.getStyle().equals(barcodeStyle)) {
                barcodeStyleEntity = b;
                break;
            }
        }
        if (barcodeStyleEntity != null) {
            try {
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                L.i(TAG, "删除条码格式" + barcodeStyleEntity.getName() + "<-->" + barcodeStyleEntity.getStyle());
                dbManager.delete(barcodeStyleEntity);
                barcodeStyleList.remove(barcodeStyleEntity);
            } catch (DbException e) {
                L.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Load所有条码格式
     */
    private void LoadBarcodeStyles() {
        try {
            //从本地获取
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            // Loads only this scope's rows; a null result or any exception leaves an empty list,
            // so the list is non-null after this.
            barcodeStyleList = dbManager.selector(BarcodeStyleEntity.class).where("rangecode", "=", rangecode).findAll();
            if (barcodeStyleList == null) {
                barcodeStyleList = new ArrayList<BarcodeStyleEntity>();
            }
        } catch (Exception e) {
            barcodeStyleList = new ArrayList<BarcodeStyleEntity>();
            L.e(TAG, "LoadBarcodeStyles err：" + e);
        }
    }

    public String getRangecode() {
        return rangecode;
    }

    /**
     * Changes only the field; the list is not reloaded, so later adds and edits use the new scope
     * while the list holds the old scope's entries.
     */
    public void setRangecode(String rangecode) {
        this.rangecode = rangecode;
    }
}
