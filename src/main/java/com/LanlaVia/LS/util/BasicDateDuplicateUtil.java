/*
 * Backs up and restores the SPU and SKU commodity tables in two ways: as JSON text files in the
 * dup directory, and as copy tables inside the database. dupSPU2File and dupSKU2File write the
 * files, parseDupFile2DB reads them back into the tables, and deleDupFile removes the directory.
 * duplicate creates SPUEntity_dup and SKUEntity_dup, and recover needs them, since it copies them
 * back and then drops them. All methods are static and share only the directory name and the log
 * tag.
 */
package com.LanlaVia.LS.util;

import com.LanlaVia.LS.entity.response.SKUEntity;
import com.LanlaVia.LS.entity.response.SPUEntity;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

public class BasicDateDuplicateUtil {
    /**
     * Given to FileUtil.creatFilePath; writing, reading and deleting backups all resolve their
     * path from this one name.
     */
    final private static String dupPath = "dup";

    private static String TAG = "";

    /**
     * spu 表数据写入txt备份，备份格式为json字符串
     *
     * @param spuListString spu表jsonString
     * @param fileName      备份文件名
     */
    public static void dupSPU2File(String spuListString, String fileName) {
        String dupFilePath = FileUtil.creatFilePath(dupPath);
        FileUtil.save(dupFilePath, fileName, spuListString);
    }

    /**
     * sku 表数据写入txt备份，备份格式为json字符串
     *
     * @param skuListString sku表jsonString
     * @param fileName      备份文件名
     */
    public static void dupSKU2File(String skuListString, String fileName) {
        String dupFilePath = FileUtil.creatFilePath(dupPath);
        FileUtil.save(dupFilePath, fileName, skuListString);
    }

    /**
     * 将备份文件list写入数据库
     *
     * @param spuStrList spu备份文件list
     * @param skuStrList sku备份文件list
     * @return 是否写入成功
     */
    public static boolean parseDupFile2DB(List<String> spuStrList, List<String> skuStrList) {
        // SPU files all load before any SKU file. The first parse or save error returns false at
        // once. Rows saved from earlier files stay in the database, and the list for the failing
        // phase is not cleared.
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        for (int i = 0; i < spuStrList.size(); i++) {
            String spuFilePath = FileUtil.creatFilePath(dupPath) + "/" + spuStrList.get(i);
            String spuStr = readTxtFileIntoStringArrList(spuFilePath);
            try {
                // A missing file gives "" from readTxtFileIntoStringArrList, which JSONObject
                // rejects, so that case also returns false. The entity array is read from the
                // "commodityspus" key as a string and parsed by Gson.
                JSONObject jsonObject = new JSONObject(spuStr);
                Type spulistType = new TypeToken<Collection<SPUEntity>>() {
                }.getType();
                List<SPUEntity> spuEntityList = GsonUtil.creatSipmleGson().fromJson(jsonObject.getString("commodityspus"), spulistType);
                dbManager.saveOrUpdate(spuEntityList);
            } catch (JSONException e) {
                L.i(TAG, "读取失败：" + e.getMessage());
                return false;
            } catch (DbException e) {
                L.i(TAG, "保存失败：" + e.getMessage());
                return false;
            }
        }
        // Cleared only after every SPU file is saved; if a SKU file then fails, the SPU list is
        // already empty.
        spuStrList.clear();
        for (int i = 0; i < skuStrList.size(); i++) {
            String skuFilePath = FileUtil.creatFilePath(dupPath) + "/" + skuStrList.get(i);
            String skuStr = readTxtFileIntoStringArrList(skuFilePath);
            try {
                JSONObject jsonObject = new JSONObject(skuStr);
                Type spulistType = new TypeToken<Collection<SKUEntity>>() {
                }.getType();
                // Same as the SPU pass, but reads the "commodityskus" key.
                List<SKUEntity> skuEntityList = GsonUtil.creatSipmleGson().fromJson(jsonObject.getString("commodityskus"), spulistType);
                dbManager.saveOrUpdate(skuEntityList);
            } catch (JSONException e) {
                L.i(TAG, "读取失败：" + e.getMessage());
                return false;
            } catch (DbException e) {
                L.i(TAG, "保存失败：" + e.getMessage());
                return false;
            }
        }
        skuStrList.clear();
        return true;
    }

    /**
     * 读取txt文件内容
     *
     * @param filePath txt文件路径
     * @return 文件内容
     */
    public static String readTxtFileIntoStringArrList(String filePath) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            String encoding = "UTF-8";
            File file = new File(filePath);
            //判断文件是否存在
            if (file.isFile() && file.exists()) {
                InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);//考虑到编码格式
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                // Lines are joined with no separator, so line breaks in the file are lost; JSON
                // still parses.
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    stringBuffer.append(lineTxt);
                }
                bufferedReader.close();
                read.close();
            } else {
                System.out.println("找不到指定的文件");
            }
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
        // Returns "" when the file is missing or reading fails, since errors are only printed.
        return stringBuffer.toString();
    }

    /**
     * 删除dup文件夹，及里面的文件
     */
    public static void deleDupFile() {
        FileUtil.deleteFile(FileUtil.creatFilePath(dupPath));
    }

    /**
     * 创建spu、sku表的副本（dup）
     */
    public static void duplicate() {
        // Copies are made only when both tables exist. Each copy has its own try, so a failed SPU
        // copy does not stop the SKU copy. If a _dup table already exists, its create fails and
        // the older copy is kept.
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            TableEntity<SPUEntity> spuEntityTableEntity = dbManager.getTable(SPUEntity.class);
            TableEntity<SKUEntity> skuEntityTableEntity = dbManager.getTable(SKUEntity.class);
            if (spuEntityTableEntity.tableIsExist() && skuEntityTableEntity.tableIsExist()) {
                try {
                    dbManager.execNonQuery("create table SPUEntity_dup as select * from SPUEntity");
                } catch (DbException e) {
                    L.e(TAG, "备份SPU表失败：" + e.getMessage());
                }
                try {
                    dbManager.execNonQuery("create table SKUEntity_dup as select * from SKUEntity");
                } catch (DbException e) {
                    L.e(TAG, "备份SKU表失败：" + e.getMessage());
                }
            }
        } catch (DbException e) {
            L.e(TAG, "数据库备份失败：" + e.getMessage());
        }
    }

    /**
     * 还原spu、sku表
     */
    public static void recover() {
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            TableEntity<SPUEntity> spuEntityTableEntity = dbManager.getTable(SPUEntity.class);
            TableEntity<SKUEntity> skuEntityTableEntity = dbManager.getTable(SKUEntity.class);
            // Each table is restored in its own try, so a failed SPU restore does not stop the SKU
            // one.
            if (spuEntityTableEntity.tableIsExist() && skuEntityTableEntity.tableIsExist()) {
                try {
                    // An empty insert from SPUEntity_dup runs first, so a missing copy fails
                    // before any row is deleted.
                    dbManager.execNonQuery("insert into SPUEntity select * from SPUEntity_dup where 0");
                    dbManager.execNonQuery("DELETE  from SPUEntity");
                    dbManager.execNonQuery("insert into SPUEntity select * from SPUEntity_dup");
                    // The copy is dropped last, so if the delete or the insert fails, the copy
                    // stays for another attempt. A second recover without a new duplicate fails at
                    // the empty insert.
                    dbManager.execNonQuery("drop table SPUEntity_dup");
                } catch (DbException e) {
                    L.e(TAG, "还原SPU表失败：" + e.getMessage());
                }
                try {
                    dbManager.execNonQuery("insert into SKUEntity select * from SKUEntity_dup where 0");
                    dbManager.execNonQuery("DELETE  from SKUEntity");
                    dbManager.execNonQuery("insert into SKUEntity select * from SKUEntity_dup");
                    dbManager.execNonQuery("drop table SKUEntity_dup");
                } catch (DbException e) {
                    L.e(TAG, "还原SKU表失败：" + e.getMessage());
                }
            }
        } catch (DbException e) {
            L.e(TAG, "数据库还原失败：" + e.getMessage());
        }
    }
}
