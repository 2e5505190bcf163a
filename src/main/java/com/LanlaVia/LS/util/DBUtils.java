package com.LanlaVia.LS.util;

import com.LanlaVia.LS.config.LocalConstants;
import com.LanlaVia.LS.entity.response.CacheEntity;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.L;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.File;

/**
 * Opens the app's xUtils databases and keeps the key/value cache (CacheEntity, main database).
 * <ul>
 * <li>main: "DB" under the private root's "db" folder, everything the app stores;</li>
 * <li>old: "DB" under the file root's "db" folder, the database of earlier versions that
 * CompatibleUtil migrates from;</li>
 * <li>public: "PublicDB" beside it, downloads and the device UUID of earlier versions;</li>
 * <li>ZL: "ZLDB" beside it, the device UUID.</li>
 * </ul>
 * The paths are read on every call, so a manager always matches the current FileUtil roots; xUtils
 * keeps one open manager per file.
 */
public class DBUtils {
    /**
     * Assigned once on the first getInstance call and returned by every later call.
     */
    private static final String TAG = "DBUtils";
    private static DBUtils dbUtils;

    /**
     * Upgrade steps for the main (and old), public and ZL databases, set by SampleApplicationLike.
     */
    private DBUpdateListener listener;
    private DBUpdateListener listener2;
    private DBUpdateListener listener3;

    /**
     * Called from inside the xUtils upgrade of one database, with its stored and its new version.
     */
    public interface DBUpdateListener {
        void onUpdate(DbManager db, int oldVersion, int newVersion);
    }

    public static DBUtils getInstance() {
        if (dbUtils == null) {
            synchronized (DBUtils.class) {
                if (dbUtils == null) {
                    dbUtils = new DBUtils();
                }
            }
        }
        return dbUtils;
    }

    private DBUtils() {

    }

    public void setListener(DBUpdateListener listener) {
        this.listener = listener;
    }

    public void setListener2(DBUpdateListener listener2) {
        this.listener2 = listener2;
    }

    public void setListener3(DBUpdateListener listener3) {
        this.listener3 = listener3;
    }

    public DbManager creatDBManger() {
        return open(FileUtil.getPrivateFileRootdir() + "db", "DB", 1);
    }

    public DbManager creatOldDBManger() {
        return open(FileUtil.getFileRootdir() + "db", "DB", 1);
    }

    public DbManager creatPublicDBManger() {
        return open(FileUtil.getFileRootdir() + "db", "PublicDB", 2);
    }

    public DbManager creatZLDBManger() {
        return open(FileUtil.getFileRootdir() + "db", "ZLDB", 3);
    }

    /**
     * The upgrade listener is always set, so xUtils never drops a database whose version differs;
     * which listener runs is looked up when the upgrade happens.
     */
    private DbManager open(String dir, String name, final int which) {
        // All four databases share LocalConstants.dbVersion, so raising it runs the upgrade of
        // each one the next time it is opened.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbDir(new File(dir))
                .setDbName(name)
                .setDbVersion(LocalConstants.dbVersion)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // Which listener runs is read when the upgrade happens, so a listener set
                        // after the manager was first created still runs.
                        DBUpdateListener l = which == 1 ? listener
                                : which == 2 ? listener2 : listener3;
                        if (l != null) {
                            l.onUpdate(db, oldVersion, newVersion);
                        }
                    }
                });
        return x.getDb(daoConfig);
    }

    public void setDataToCache(String key, String value) {
        CacheEntity cacheEntity = new CacheEntity();
        cacheEntity.setKey(key);
        cacheEntity.setValue(value);
        try {
            // The key is the row id, so saving a key that is already stored replaces its value. A
            // failure is only logged, and the caller cannot tell that nothing was stored.
            creatDBManger().saveOrUpdate(cacheEntity);
        } catch (DbException e) {
            L.e(TAG, "setDataToCache " + key + ":" + e.getMessage());
        }
    }

    /**
     * @return the stored text, or null when the key is absent
     */
    public String getDataToCaches(String key) {
        try {
            // The lookup is by key. A database error is logged and reads the same as an absent
            // key.
            CacheEntity cacheEntity = creatDBManger().findById(CacheEntity.class, key);
            return cacheEntity == null ? null : cacheEntity.getValue();
        } catch (DbException e) {
            L.e(TAG, "getDataToCaches " + key + ":" + e.getMessage());
            return null;
        }
    }

    /**
     * The stored JSON text as a JSON value, so a map of cache values serialises as nested JSON;
     * text that is not JSON comes back as it is.
     *
     * @return null when the key is absent
     */
    public Object getDataToCache(String key) {
        String value = getDataToCaches(key);
        if (value == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(value);
            // Stored text "null" parses to a JSON null and comes back as null, the same as an
            // absent key.
            return element.isJsonNull() ? null : element;
        } catch (JsonParseException e) {
            // Parsing is lenient, so a single bare word comes back as a JSON string value. Text
            // that has trailing data, such as "a b", comes back as the String.
            return value;
        }
    }

    public void delDataToCache(String key) {
        try {
            creatDBManger().deleteById(CacheEntity.class, key);
        } catch (DbException e) {
            L.e(TAG, "delDataToCache " + key + ":" + e.getMessage());
        }
    }

    /**
     * The current shift id is kept per shop, branch and user: name + shopcode + branchcode + userid
     * of the logged-in user, the key CompatibleUtil writes for a migrated shift.
     */
    public String getChangeDutyConfig(String name) {
        return getDataToCaches(changeDutyKey(name));
    }

    public void setChangeDutyConfig(String name, String value) {
        setDataToCache(changeDutyKey(name), value);
    }

    private String changeDutyKey(String name) {
        // Needs a logged-in user, because the user entity is used without a null check.
        UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
        // For example, name "duty", shop "S1", branch "B2" and user "7" give the key "dutyS1B27".
        return name + userEntity.getShopcode() + userEntity.getBranchcode()
                + userEntity.getUserid();
    }
}
