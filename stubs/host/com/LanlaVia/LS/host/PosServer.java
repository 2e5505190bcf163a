// Stand-in for the shop's back-end server (the ServerConstants endpoints, the OSS log store and the
// upgrade files): a loopback HTTP server that answers from its own data and keeps what it is sent.
package com.LanlaVia.LS.host;

import com.LanlaVia.LS.config.GlobleConfig;
import com.LanlaVia.LS.config.ServerConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * {@code PosServer server = PosServer.start();} binds 127.0.0.1 on a free port, loads
 * pos-server-data.json (beside this file) and sets {@link ServerConstants#SERVER_URL_PROPERTY} to
 * its URL, so call it before the application is created (a static block or @BeforeClass).
 * {@link #data()} is its store: seed sections before the app asks, read what the app uploaded
 * after (bills, changeduties, cancelledorders, miletconfigs, configuploads); {@link #files()} holds
 * served files and uploaded objects by path (in the version manifest and the H5 configs, a URL given as a
 * path on this server is served absolute).
 */
public final class PosServer {

    public static final File DATA_FILE = new File("stubs/host/com/LanlaVia/LS/host/pos-server-data.json");

    private static final String GRAY_PREFIX = "/mt/pos";
    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    private static final Pattern UPGRADE_URL = Pattern.compile("(\"(?:packageX|hotPackage)\"\\s*:\\s*\"|<(?:zip_url|congfig_url)>)/");

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Tickets a POS uploaded (E14): that POS counts them in its own shift summary. */
    private final Set<String> posBills = ConcurrentHashMap.newKeySet();

    /** A request the server turns down: answered with success 0 and the message. */
    private static final class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    private PosServer(JsonObject data) throws IOException {
        this.data = data;
        for (Map.Entry<String, JsonElement> file : data.getAsJsonObject("files").entrySet()) {
            files.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "PosServer");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static PosServer start() throws IOException {
        return start(DATA_FILE);
    }

    public static PosServer start(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        PosServer server = new PosServer(JsonParser.parseString(text).getAsJsonObject());
        System.setProperty(ServerConstants.SERVER_URL_PROPERTY, server.url());
        return server;
    }

    public void stop() {
        http.stop(0);
        if (url().equals(System.getProperty(ServerConstants.SERVER_URL_PROPERTY))) {
            System.clearProperty(ServerConstants.SERVER_URL_PROPERTY);
        }
    }

    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** The live store; the server synchronizes on it while answering. */
    public JsonObject data() {
        return data;
    }

    public Map<String, byte[]> files() {
        return files;
    }

    /** Serves every file under the folder at its path relative to it, over the file of the same path. */
    public void serve(File folder) throws IOException {
        try (Stream<Path> paths = Files.walk(folder.toPath())) {
            for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                files.put("/" + folder.toPath().relativize(path).toString().replace(File.separatorChar, '/'), Files.readAllBytes(path));
            }
        }
    }

    /** Points the installed H5 bundles' update config (congfig_url) at this server, keeping the path. */
    public void pointInstalledBundles() throws IOException {
        for (String dir : new String[]{"main", "screen"}) {
            Path config = Paths.get(GlobleConfig.H5FilePath, dir, "web_file_config.xml");
            String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
            Files.write(config, text.replaceAll("https://[^/<]+/", url() + "/").getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("PUT".equals(ex.getRequestMethod())) {
                putObject(ex, path);
                return;
            }
            String api = path.startsWith(GRAY_PREFIX + "/") ? path.substring(GRAY_PREFIX.length()) : path;
            if (!api.endsWith("/1.0.0/action")) {
                byte[] file = files.get(path);
                if (file != null && (path.endsWith(".json") || path.endsWith(".xml"))) {
                    // the version manifest's and H5 configs' server-relative URLs, made absolute
                    file = UPGRADE_URL.matcher(new String(file, StandardCharsets.UTF_8)).replaceAll("$1" + url() + "/")
                            .getBytes(StandardCharsets.UTF_8);
                }
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> params = new HashMap<>();
            readForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                readForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            JsonObject reply = new JsonObject();
            try {
                JsonElement answer;
                synchronized (data) {
                    checkAccount(params);
                    answer = answer(api.substring(1, api.indexOf('/', 1)), params);
                }
                reply.addProperty("success", 1);
                reply.addProperty("errorCode", 0);
                reply.addProperty("errorMsg", "");
                reply.add("data", answer);
            } catch (Refused refused) {
                reply.addProperty("success", 0);
                reply.addProperty("errorCode", 1);
                reply.addProperty("errorMsg", refused.getMessage());
            }
            send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement answer(String api, Map<String, String> p) throws Refused {
        switch (api) {
            case "zl.bs.zl.pos.user.queryapplicationexpirestime.v5":
                return select("expires", p, "applicationcode", "status");
            case "zl.bs.pos.cash.getuserdata.v5":
                return userData();
            case "zl.bs.stablepos.pays.miletconfig.savemiletconfig.v5":
                return keep("miletconfigs", p, "shopcode", "deviceuniquecode");
            case "zl.bs.zl.pos.data.getuids.v5":
                return uids(p);
            case "zl.bs.pos.dcms.yxlpos.data.getspus.v5":
                return commodities("spus", "spuuids", "commodityspus", p);
            case "zl.bs.pos.dcms.yxlpos.data.getskus.v5":
                return commodities("skus", "skuuids", "commodityskus", p);
            case "zl.bs.pos.dcms.pos.data.getpropertys.v5":
                return data.get("properties");
            case "zl.bs.zl.pos.data.getmbstmssalemsdatas.v5":
                return data.get("promotions");
            case "zl.bs.stablepos.data.getpaysdatas.v5":
                return data.get("paytypes");
            case "zl.bs.zl.pos.mbms.member.getLoadingMemberlevelsData.v5":
                return wrap("memberlevels", data.get("memberlevels"));
            case "zl.bs.posms.config.getposrelateddeviceconfigs.v5":
                return deviceConfigs();
            case "zl.bs.pos.template.queryByModeltype.v5":
                return templates();
            case "zl.bs.pos.changeduty.querychangedutydata.v5":
                return dutySummary(p);
            case "zl.bs.pos.salebill.save.v5":
                return saveBills(p.get("salebills"));
            case "zl.bs.zl.pos.bill.savechangedutynew.v5":
                return keep("changeduties", p, "changedutyshopcode", "saleorders");
            case "zl.bs.mts.order.save.v5":
                return keep("cancelledorders", p, "json");
            case "zl.bs.pos.file.distributetoken.v5":
                return data.get("oss");
            case "zl.bs.posms.config.upload.v5":
                return keep("configuploads", p, "deviceuniquecode", "configlist");
            case "zl.bs.pos.posms.queryPosDeviceConfig.v5":
                return posDeviceConfig(p);
            case "zl.bs.srv.queryservicetel.v5":
                return serviceTel(p);
            default:
                throw new Refused("unknown api " + api);
        }
    }

    private void checkAccount(Map<String, String> p) throws Refused {
        JsonObject account = data.getAsJsonObject("account");
        for (String key : new String[]{"mt_shop_id", "account_id"}) {
            if (p.containsKey(key) && !String.valueOf(p.get(key)).equals(str(account, key))) {
                throw new Refused("账户不存在");
            }
        }
    }

    /** E2: the account's shop, branch, user and configs; usermap.requesttime is this server's clock. */
    private JsonObject userData() {
        JsonObject user = data.getAsJsonObject("userdata").deepCopy();
        user.getAsJsonObject("basicmap").getAsJsonObject("usermap")
                .addProperty("requesttime", now("EEE MMM dd HH:mm:ss zzz yyyy"));
        user.addProperty("ssoinfo", absolute(str(user, "ssoinfo")));
        return user;
    }

    /** E4: every uid of the branch, and those updated after lastrequesttime in chunks of breaksize. */
    private JsonObject uids(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        reply.addProperty("operatetype", "3");
        reply.addProperty("requesttime", now("yyyy-MM-dd HH:mm:ss"));
        String since = p.get("lastrequesttime") == null ? "" : p.get("lastrequesttime");
        int size = Integer.parseInt(p.getOrDefault("breaksize", "1000"));
        for (String kind : new String[]{"spu", "sku"}) {
            List<String> all = new ArrayList<>();
            List<String> changed = new ArrayList<>();
            for (JsonElement row : data.getAsJsonArray(kind + "s")) {
                JsonObject commodity = row.getAsJsonObject();
                if (matches(commodity, p, "branchcode")) {
                    all.add(str(commodity, "uid"));
                    if (since.isEmpty() || String.valueOf(str(commodity, "updatetime")).compareTo(since) > 0) {
                        changed.add(str(commodity, "uid"));
                    }
                }
            }
            JsonArray chunks = new JsonArray();
            for (int i = 0; i < changed.size(); i += size) {
                chunks.add(wrap(kind + "uids", String.join(",", changed.subList(i, Math.min(i + size, changed.size())))));
            }
            JsonObject increase = wrap("uidnum", String.valueOf(changed.size()));
            increase.add("uidsarray", chunks);
            reply.addProperty("all" + kind + "uids", String.join(",", all));
            reply.add("increase" + kind + "uids", increase);
        }
        return reply;
    }

    /** E5/E6: the branch's rows whose uid is in the comma list. */
    private JsonObject commodities(String section, String param, String key, Map<String, String> p) {
        List<String> wanted = Arrays.asList(String.valueOf(p.get(param)).split(","));
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(section)) {
            if (wanted.contains(str(row.getAsJsonObject(), "uid")) && matches(row.getAsJsonObject(), p, "branchcode")) {
                rows.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add(key, rows);
        return reply;
    }

    /** E11: each config goes out as JSON text holding its configvalue as JSON text. */
    private JsonArray deviceConfigs() {
        JsonArray reply = new JsonArray();
        for (JsonElement row : data.getAsJsonArray("deviceconfigs")) {
            JsonObject entry = row.getAsJsonObject().deepCopy();
            JsonObject config = entry.getAsJsonObject("config");
            config.addProperty("configvalue", text(config.get("configvalue")));
            entry.addProperty("config", config.toString());
            reply.add(entry);
        }
        return reply;
    }

    /** E12: print templates, each model list as JSON text. */
    private JsonObject templates() {
        JsonArray list = new JsonArray();
        for (JsonElement row : data.getAsJsonArray("templates")) {
            JsonObject template = row.getAsJsonObject().deepCopy();
            template.addProperty("model", text(template.get("model")));
            list.add(template);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** E14: salebills is Base64 of a JSON array of bills; each is kept under its ticketcode. */
    private JsonArray saveBills(String salebills) throws Refused {
        if (salebills == null) {
            throw new Refused("salebills 不能为空");
        }
        String json = new String(Base64.getMimeDecoder().decode(salebills), StandardCharsets.UTF_8);
        JsonArray saved = new JsonArray();
        for (JsonElement bill : JsonParser.parseString(json).getAsJsonArray()) {
            String ticketcode = str(bill.getAsJsonObject(), "ticketcode");
            data.getAsJsonObject("bills").add(ticketcode, bill);
            posBills.add(ticketcode);
            saved.add(ticketcode);
        }
        return saved;
    }

    /**
     * E13: the shift's finished bills (orderstatus 10; tradeid 1 sale, 2 return) stored for the shop
     * and branch, summed as one ordertype 1 row by pay type, plus the SKU totals. Only orders not made
     * on the POS (seeded in "bills") count: the POS adds these to the totals of its own bills.
     */
    private JsonObject dutySummary(Map<String, String> p) {
        Map<String, String> shift = new HashMap<>();
        shift.put("changedutycode", p.get("changedutycode"));
        shift.put("shopcode", p.containsKey("changedutyshopcode") ? p.get("changedutyshopcode") : p.get("shopcode"));
        shift.put("branchcode", p.get("branchcode"));
        shift.put("orderstatus", "10");
        JsonObject count = counts(null, null);
        Map<String, JsonObject> pays = new LinkedHashMap<>();
        Map<String, JsonObject> skus = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("bills").entrySet()) {
            JsonObject bill = entry.getValue().getAsJsonObject();
            String tradeid = str(bill, "tradeid");
            if (!matches(bill, shift, "changedutycode", "shopcode", "branchcode", "orderstatus")
                    || !("1".equals(tradeid) || "2".equals(tradeid)) || posBills.contains(entry.getKey())) {
                continue;
            }
            boolean isReturn = "2".equals(tradeid);
            BigDecimal billPaid = BigDecimal.ZERO;
            for (JsonElement row : array(bill, "paydetails")) {
                JsonObject pay = row.getAsJsonObject();
                if (!"1".equals(str(pay, "ispay"))) {
                    continue;
                }
                BigDecimal amount = number(pay, "payamount");
                billPaid = billPaid.add(amount);
                String code = str(pay, "paytypecode");
                if (!pays.containsKey(code)) {
                    pays.put(code, counts(code, str(pay, "paytypename")));
                }
                add(pays.get(code), isReturn, amount);
                JsonObject item = new JsonObject();
                item.addProperty("ticketcode", entry.getKey());
                item.addProperty("paycode", code);
                item.addProperty("payname", str(pay, "paytypename"));
                item.addProperty("paytotal", str(pay, "payamount"));
                item.addProperty("payaccount", str(pay, "payaccount"));
                item.addProperty("businesscode", str(pay, "businesscode"));
                item.addProperty("paytime", str(pay, "paytime"));
                item.addProperty("tradeid", tradeid);
                item.addProperty("ordertype", "1");
                pays.get(code).getAsJsonArray("list").add(item);
            }
            add(count, isReturn, billPaid);
            for (JsonElement row : array(bill, "commoditys")) {
                JsonObject line = row.getAsJsonObject();
                String skucode = str(line, "skucode");
                if (!skus.containsKey(skucode)) {
                    JsonObject sku = new JsonObject();
                    for (String key : new String[]{"skucode", "commodityname", "categoryname", "specvalue01", "specvalue02", "specvalue03"}) {
                        sku.addProperty(key, str(line, key));
                    }
                    sku.addProperty("salenum", "0");
                    sku.addProperty("paysubtotal", "0.00");
                    skus.put(skucode, sku);
                }
                JsonObject sku = skus.get(skucode);
                sku.addProperty("salenum", number(sku, "salenum").add(number(line, "salenums")).toPlainString());
                sku.addProperty("paysubtotal", money(number(sku, "paysubtotal").add(number(line, "paysubtotal"))));
            }
        }
        JsonArray paydetail = new JsonArray();
        JsonArray children = new JsonArray();
        for (JsonObject pay : pays.values()) {
            children.add(pay);
            JsonObject total = pay.deepCopy();
            total.remove("list");
            paydetail.add(total);
        }
        JsonArray countdetail = new JsonArray();
        if (count.get("subnum").getAsInt() > 0) {
            count.remove("list");
            count.addProperty("businessname", "商品销售");
            count.add("childrenPaydetail", children);
            countdetail.add(count);
        }
        JsonArray skulist = new JsonArray();
        for (JsonObject sku : skus.values()) {
            sku.addProperty("salenum", number(sku, "salenum").abs().stripTrailingZeros().toPlainString());
            skulist.add(sku);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("currentdate", now("yyyy-MM-dd HH:mm:ss"));
        reply.add("countdetail", countdetail);
        reply.add("paydetail", paydetail);
        reply.add("skulist", skulist);
        return reply;
    }

    private static JsonObject counts(String paycode, String payname) {
        JsonObject row = new JsonObject();
        row.addProperty("ordertype", "1");
        if (paycode != null) {
            row.addProperty("paycode", paycode);
            row.addProperty("payname", payname);
        }
        row.addProperty("saleamount", "0.00");
        row.addProperty("salenum", "0");
        row.addProperty("returnamount", "0.00");
        row.addProperty("returnnum", "0");
        row.addProperty("subtotal", "0.00");
        row.addProperty("subnum", "0");
        row.add("list", new JsonArray());
        return row;
    }

    private static void add(JsonObject row, boolean isReturn, BigDecimal amount) {
        String amountKey = isReturn ? "returnamount" : "saleamount";
        String numKey = isReturn ? "returnnum" : "salenum";
        row.addProperty(amountKey, money(number(row, amountKey).add(amount)));
        row.addProperty(numKey, String.valueOf(row.get(numKey).getAsInt() + 1));
        row.addProperty("subtotal", money(number(row, "saleamount").add(number(row, "returnamount"))));
        row.addProperty("subnum", String.valueOf(row.get("salenum").getAsInt() + row.get("returnnum").getAsInt()));
    }

    /** getQueryServiceTel: the service provider (servermap) of the shop whose servercode is asked for. */
    private JsonObject serviceTel(Map<String, String> p) throws Refused {
        JsonObject basic = data.getAsJsonObject("userdata").getAsJsonObject("basicmap");
        String servercode = str(basic.getAsJsonObject("shopmap"), "servercode");
        if (servercode == null || !servercode.equals(p.get("servercode"))) {
            throw new Refused("服务商不存在");
        }
        JsonObject server = basic.getAsJsonObject("servermap").deepCopy();
        server.addProperty("servercode", servercode);
        return server;
    }

    /** E19: this device's config entry; configurl points at a file this server serves. */
    private JsonObject posDeviceConfig(Map<String, String> p) throws Refused {
        for (JsonElement row : data.getAsJsonArray("posdevices")) {
            if (matches(row.getAsJsonObject(), p, "shopcode", "branchcode", "devicecode")) {
                JsonObject config = row.getAsJsonObject().deepCopy();
                config.addProperty("configurl", absolute(str(config, "configurl")));
                return config;
            }
        }
        throw new Refused("设备未配置");
    }

    /** OSS PutObject (path /bucket/key) signed with the keys that E17 handed out. */
    private void putObject(HttpExchange ex, String path) throws IOException {
        JsonObject oss;
        synchronized (data) {
            oss = data.getAsJsonObject("oss");
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        // Only the key id before the colon in the Authorization header and the security token are
        // compared. The signature after the colon is never checked, unlike OSS, which recomputes
        // it and refuses a mismatch with 403. A refusal here also carries a plain-text body, where
        // OSS answers with an XML error document.
        if (auth == null || !auth.startsWith("OSS " + str(oss, "AccessKeyId") + ":")
                || !String.valueOf(token).equals(str(oss, "SecurityToken"))) {
            send(ex, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The body is taken as sent: a Content-MD5 header is not checked here, unlike OSS, which
        // refuses a body whose digest differs from it.
        byte[] body = ex.getRequestBody().readAllBytes();
        files.put(path, body);
        try {
            StringBuilder etag = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                etag.append(String.format("%02X", b));
            }
            ex.getResponseHeaders().add("ETag", "\"" + etag + "\"");
            // x-oss-request-id repeats the body's MD5, whereas OSS gives each request an id of its
            // own, so two uploads of the same bytes get the same id here.
            ex.getResponseHeaders().add("x-oss-request-id", etag.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        send(ex, 200, "text/plain", new byte[0]);
    }

    /** Appends the named params as one record to a stored section and answers it. */
    private JsonObject keep(String section, Map<String, String> p, String... keys) {
        JsonObject record = new JsonObject();
        for (String key : keys) {
            record.addProperty(key, p.get(key));
        }
        data.getAsJsonArray(section).add(record);
        return record;
    }

    private JsonArray select(String section, Map<String, String> p, String... keys) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(section)) {
            if (matches(row.getAsJsonObject(), p, keys)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** True when the row holds each key's value from the request; a key the request lacks matches. */
    private static boolean matches(JsonObject row, Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (p.get(key) != null && !p.get(key).equals(str(row, key))) {
                return false;
            }
        }
        return true;
    }

    private String absolute(String path) {
        return path != null && path.startsWith("/") ? url() + path : path;
    }

    private static String now(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(SERVER_ZONE);
        return format.format(new Date());
    }

    private static JsonObject wrap(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else {
            object.addProperty(key, (String) value);
        }
        return object;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : text(value);
    }

    private static String text(JsonElement value) {
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static BigDecimal number(JsonObject object, String key) {
        String value = str(object, key);
        return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static void readForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
