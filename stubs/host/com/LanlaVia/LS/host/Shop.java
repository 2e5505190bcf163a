// Test fixture: brings an open H5Page to "a logged-in user with a downloaded catalogue", through the bridge
// the way the shop's page does it (loginAfterProcess after the page's online login, then loadCommodityData).
package com.LanlaVia.LS.host;

import com.LanlaVia.LS.net.HttpUpLoadManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * {@code Shop.login(page)}: the PosServer must be running (started before the app, as in LanchActivityTest).
 * Returns once loadCommodityData answered "加载数据完成", i.e. the catalogue is in the local database;
 * throws AssertionError with the replies otherwise. {@link #invoke} calls one route and waits for its reply.
 */
public final class Shop {

    /** The password the page hands to loginAfterProcess; it is stored with the user for the offline login. */
    public static final String PASSWORD = "123456";

    private static final String PREFIX = "javascript:asyncCallBack(JSON.stringify(";
    private static final Map<H5Page, List<String>> LEFT = new WeakHashMap<>();

    private Shop() {
    }

    /** Logs in with the account of pos-server-data.json and downloads the full catalogue. */
    public static void login(H5Page page) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(PosServer.DATA_FILE.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        login(page, data.getAsJsonObject("account"));
    }

    /** Same, with the account ({"mt_shop_id","account_id"}) of the running server's data. */
    public static void login(H5Page page, PosServer server) throws Exception {
        JsonObject account;
        synchronized (server.data()) {
            account = server.data().getAsJsonObject("account").deepCopy();
        }
        login(page, account);
    }

    private static void login(H5Page page, JsonObject account) throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("access_code", account.get("mt_shop_id").getAsString());
        params.addProperty("account_id", account.get("account_id").getAsString());
        params.addProperty("deviceId", "");
        params.addProperty("pwd", PASSWORD);
        params.addProperty("isRemember", "1");
        params.addProperty("servercode", "000000");
        JsonObject reply = invoke(page, "loginAfterProcess", params, 30000, null);
        if (!"1".equals(status(reply))) {
            throw new AssertionError("loginAfterProcess: " + reply);
        }
        JsonObject load = new JsonObject();
        load.addProperty("isAll", 1);
        load.addProperty("isLoadUserInfo", 0);
        settle(page);
        reply = invoke(page, "loadCommodityData", load, 60000, "加载数据完成");
        if (!"1".equals(status(reply)) || !"加载数据完成".equals(msg(reply))) {
            throw new AssertionError("loadCommodityData: " + reply);
        }
        settle(page);
    }

    /**
     * Waits until the last load has let its HttpUpLoadManager go. The manager answers the page's final reply
     * first and only then clears itself (after starting the template sync), so a load started at once on that
     * reply would join the old manager and never be answered.
     */
    public static void settle(H5Page page) throws Exception {
        Field instance = HttpUpLoadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        List<String> urls = LEFT.containsKey(page) ? LEFT.remove(page) : new ArrayList<>();
        while (instance.get(null) != null && System.currentTimeMillis() < end) {
            urls.addAll(page.await(0, 0));
            Thread.sleep(20);
        }
        LEFT.put(page, urls);
        if (instance.get(null) != null) {
            throw new AssertionError("the commodity load did not end");
        }
    }

    /**
     * Invokes one route and waits for its reply under the same key: the first one, or with `until` set,
     * the first that carries that msg or fails. Params as the page sends them (an object, array or string).
     * Returns the parsed reply ({key, result:{status,data,msg}}).
     */
    public static JsonObject invoke(H5Page page, String key, JsonElement params, long timeoutMillis, String until)
            throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("key", key);
        request.add("params", params);
        JsonArray args = new JsonArray();
        args.add(request);
        page.call("invoke", args);
        long end = System.currentTimeMillis() + timeoutMillis;
        List<JsonObject> seen = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            urls.addAll(page.await(1, Math.max(1, end - System.currentTimeMillis())));
            while (!urls.isEmpty()) {
                JsonObject reply = reply(urls.remove(0));
                if (reply == null || !key.equals(reply.has("key") ? reply.get("key").getAsString() : null)) {
                    continue;
                }
                seen.add(reply);
                if (until == null || until.equals(msg(reply)) || !"1".equals(status(reply))) {
                    LEFT.put(page, urls);
                    return reply;
                }
            }
        }
        throw new AssertionError("no reply to " + key + " within " + timeoutMillis + " ms; replies: " + seen);
    }

    /** The URLs that came with the last reply {@link #invoke} returned and after it, then those loaded within ms. */
    public static List<String> rest(H5Page page, int count, long timeoutMillis) throws InterruptedException {
        List<String> urls = LEFT.containsKey(page) ? LEFT.remove(page) : new ArrayList<>();
        urls.addAll(page.await(Math.max(0, count - urls.size()), timeoutMillis));
        return urls;
    }

    /** The JSON an asyncCallBack URL carries, or null for another URL. */
    public static JsonObject reply(String url) {
        if (!url.startsWith(PREFIX) || !url.endsWith("))")) {
            return null;
        }
        return JsonParser.parseString(url.substring(PREFIX.length(), url.length() - 2)).getAsJsonObject();
    }

    public static String status(JsonObject reply) {
        JsonObject result = reply.getAsJsonObject("result");
        return result == null || !result.has("status") ? null : result.get("status").getAsString();
    }

    public static String msg(JsonObject reply) {
        JsonObject result = reply.getAsJsonObject("result");
        return result == null || !result.has("msg") || result.get("msg").isJsonNull() ? null : result.get("msg").getAsString();
    }
}
