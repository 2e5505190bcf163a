package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Device profile served by the profile app (com.alipay.iot.profile) through its ContentProvider:
 * one row whose columns carry the profile items under the same keys as the profile text (DT,
 * SUPPLIERID, ITEMID, ITEMNAME, SUPPLIERNAME). An item is null when the provider or the column is
 * missing; the callers then fall back to the system property and the profile file.
 */
public class IoTProfile {
    private static final String TAG = IoTProfile.class.getSimpleName();
    private static final Uri PROFILE_URI = Uri.parse("content://com.alipay.iot.profile");

    private String dt;
    private String spId;
    private String itermId;
    private String itermName;
    private String spName;

    private static class SingletonInstance {
        private static final IoTProfile INSTANCE = new IoTProfile();
    }

    /**
     * The holder class creates the instance on first use.
     */
    public static synchronized IoTProfile getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Reads the profile again on each call, so a profile installed later is picked up.
     */
    public void initIoTProfile(Context context) {
        // Clear every item first so that a failed or empty read cannot leave values from an
        // earlier call.
        dt = spId = itermId = itermName = spName = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PROFILE_URI, null, null, null, null);
            // moveToFirst is false on an empty cursor; then every item stays null.
            if (cursor != null && cursor.moveToFirst()) {
                dt = getString(cursor, "DT");
                spId = getString(cursor, "SUPPLIERID");
                itermId = getString(cursor, "ITEMID");
                itermName = getString(cursor, "ITEMNAME");
                spName = getString(cursor, "SUPPLIERNAME");
            }
        } catch (Exception e) {
            // A failing provider is logged, not thrown, and the items stay null.
            AlipayIoTLogger.e(TAG, "read profile failed: %s", e.toString());
        } finally {
            // Closing in finally releases the cursor even when a read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String getString(Cursor cursor, String column) {
        // getColumnIndex gives -1 for an unknown column; that maps to null instead of reading at
        // -1.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public String getDT() {
        return dt;
    }

    public String getSPId() {
        return spId;
    }

    public String getItermId() {
        return itermId;
    }

    public String getItermName() {
        return itermName;
    }

    public String getSPName() {
        return spName;
    }
}
