/*
 * Checks DBUtils' cache in a Robolectric application. JSON text stored under a key comes back as
 * the same text, as nested JSON when a map holding it is serialized, and as null once deleted. A
 * shift id saved under a user-specific key is then found through the bare prefix.
 */
package com.LanlaVia.LS.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.LanlaVia.LS.entity.response.CacheEntity;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBUtilsTest {

    /**
     * Cached JSON text comes back as text and, in the maps that become InitConfig, as nested JSON;
     * the shift id is found under the key CompatibleUtil writes for a migrated shift.
     */
    @Test
    public void cacheRoundTripAndShiftKey() throws Exception {
        // The helper gets the application before DBUtils is first created.
        ApplicationHelper.getInstance().init(RuntimeEnvironment.getApplication());
        DBUtils db = DBUtils.getInstance();
        db.setDataToCache("shop", "{\"shopcode\":\"S1\",\"flag\":2}");
        assertEquals("{\"shopcode\":\"S1\",\"flag\":2}", db.getDataToCaches("shop"));
        // getDataToCache yields nested JSON, so Gson writes an object here, not a quoted string.
        assertEquals("{\"shop\":{\"shopcode\":\"S1\",\"flag\":2}}",
                GsonUtil.creatSipmleGson().toJson(Collections.singletonMap("shop", db.getDataToCache("shop"))));
        db.delDataToCache("shop");
        assertNull(db.getDataToCache("shop"));

        UserEntity user = new UserEntity();
        user.setShopcode("S1");
        user.setBranchcode("B1");
        user.setUserid("U1");
        LoginUserManager.getInstance().setUserEntity(user);
        CacheEntity migrated = new CacheEntity();
        // The key is the prefix followed by shopcode, branchcode and userid: ChangeDutyConfig + S1
        // + B1 + U1.
        migrated.setKey("ChangeDutyConfigS1B1U1");
        migrated.setValue("shift-1");
        db.creatDBManger().saveOrUpdate(migrated);
        assertEquals("shift-1", db.getChangeDutyConfig("ChangeDutyConfig"));
        // Clears the shared user so that later tests do not see it.
        LoginUserManager.getInstance().setUserEntity(null);
    }
}
