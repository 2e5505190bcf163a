/*
 * Runs the app's start-up under the page test harness: the application must be MyApplication, and
 * the launch page must load the main H5 index, whose file must exist in the H5 folder. A
 * syncInvoke of getEnv returns its JSON reply with status 1 as the call's value, while an argument
 * that is not JSON gets back the text "null". An async invoke of getAppCode answers by loading
 * exactly one javascript URL that hands a reply carrying the key and status 1 to asyncCallBack.
 */
package com.LanlaVia.LS.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.LanlaVia.LS.application.MyApplication;
import com.LanlaVia.LS.config.GlobleConfig;
import com.LanlaVia.LS.host.H5Page;
import com.LanlaVia.LS.host.PageTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

public class LanchActivityTest extends PageTest {

    /** The app starts, the page loads with the bridge, and a sync and an async call come back to it. */
    @Test
    public void startsAndAnswersThePage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        H5Page page = H5Page.open();
        assertTrue(page.await(1, 2000).contains(GlobleConfig.H5_main_index));
        assertTrue(new File(GlobleConfig.H5FilePath + "/main/index.html").exists());

        JsonArray sync = new JsonArray();
        sync.add(JsonParser.parseString("{\"key\":\"getEnv\",\"params\":{}}"));
        String reply = (String) page.call("syncInvoke", sync);
        assertEquals("1", JsonParser.parseString(reply).getAsJsonObject().get("status").getAsString());
        JsonArray notJson = new JsonArray();
        notJson.add("not json");
        assertEquals("null", page.call("syncInvoke", notJson));

        JsonArray async = new JsonArray();
        async.add(JsonParser.parseString("{\"key\":\"getAppCode\",\"params\":{}}"));
        page.call("invoke", async);
        List<String> urls = page.await(1, 10000);
        assertEquals(1, urls.size());
        assertTrue(urls.get(0), urls.get(0).startsWith("javascript:asyncCallBack(JSON.stringify("));
        assertTrue(urls.get(0), urls.get(0).contains("\"key\":\"getAppCode\"") && urls.get(0).contains("\"status\":\"1\""));
    }
}
