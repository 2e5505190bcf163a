/*
 * Answers the page's bridge calls about user, environment, cached configuration, device, files and
 * the payment IoT SDK. Synchronous methods build and return a ResponseEntity with a code, an
 * optional msg and data. Asynchronous ones take a MethodResultListener and call result once, or
 * repeatedly for network status and downloads. The methods that parse the JSON parameters catch
 * the exceptions and turn them into a Failed reply. There is one lazily created instance, and the
 * two methods that change the cached bill remark array are synchronized on it.
 */
package com.LanlaVia.LS.jsBridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.LanlaVia.LS.config.GlobleConfig;
import com.LanlaVia.LS.config.MyEventBusEnum;
import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.config.SPCode;
import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.config.UpgradeConfig;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.CacheEntity;
import com.LanlaVia.LS.entity.response.CommodityInfoVM;
import com.LanlaVia.LS.entity.response.PrinterModel;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.entity.response.VersionVM;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.LanlaVia.LS.manager.DownLoadManager;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.manager.SmilePayManager;
import com.LanlaVia.LS.net.HttpCallbackCustom;
import com.LanlaVia.LS.net.HttpHelperCustom;
import com.LanlaVia.LS.net.NetWorkStatus;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.DataParseUtil;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.example.mylibrary.utils.AppUtil;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.SpUtil;
import com.example.mylibrary.utils.StringUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.table.DbModel;
import org.xutils.http.HttpMethod;

/**
 * 用户、环境、配置与设备信息
 */
public class UserProvider {

    private static final String TAG = UserProvider.class.getSimpleName();

    /**
     * 打印模板导出文件（导入读同一个文件）
     */
    private static final String PRINT_MODELS_FILE = "printmodels.json";

    /**
     * 单据备注在缓存中的key，值为备注对象的JSON数组
     */
    private static final String BILL_REMARKS = "billRemarks";

    /**
     * The holder class is initialised only on the first getInstance call, and class initialisation
     * runs once, so every caller gets the same instance.
     */
    private static class UserProviderHolder {
        private static final UserProvider instance = new UserProvider();
    }

    private UserProvider() {
    }

    public static UserProvider getInstance() {
        return UserProviderHolder.instance;
    }

    /**
     * 获取当前环境
     */
    public ResponseEntity getEnv(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        Map<String, String> map = new HashMap<>();
        // The environment is read from ServerConstants on each call, not stored here.
        map.put("env", ServerConstants.getInstance().getEnv());
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }

    /**
     * 获取基础包数据：加载数据完成时汇总到缓存的 InitConfig
     */
    public ResponseEntity getBaseData(Context context) {
        ResponseEntity responseEntity = new ResponseEntity();
        // The cached value is returned as is. null gives a Failed reply instead of empty data.
        Object initConfig = DBUtils.getInstance().getDataToCache("InitConfig");
        if (initConfig != null) {
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(initConfig);
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("未找到基础数据");
        }
        return responseEntity;
    }

    /**
     * 最后一次同步商品数据的请求时间（当前门店），没有时为""
     */
    public String getLastRequestTime() {
        // Not being logged in gives "", the same as no stored row or no requesttime, so callers
        // cannot tell these cases apart.
        if (!LoginUserManager.getInstance().isLogin()) {
            return "";
        }
        UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
        try {
            // The row key joins shop and branch: shopcode "S1" and branchcode "B2" look up
            // "S1_B2". Any database exception is logged and ends in "".
            CommodityInfoVM commodityInfoVM = DBUtils.getInstance().creatDBManger()
                    .findById(CommodityInfoVM.class, userEntity.getShopcode() + "_" + userEntity.getBranchcode());
            if (commodityInfoVM != null && commodityInfoVM.getRequesttime() != null) {
                return commodityInfoVM.getRequesttime();
            }
        } catch (Exception e) {
            L.e(TAG, "getLastRequestTime:" + e.getMessage());
        }
        return "";
    }

    /**
     * 导出当前门店的打印模板到文件
     */
    public ResponseEntity exportPrintModels(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        if (!LoginUserManager.getInstance().isLogin()) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("用户未登录");
            return responseEntity;
        }
        UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
        try {
            // Filters on both shopcode and branchcode, so only the current branch's templates are
            // written.
            List<PrinterModel> all = DBUtils.getInstance().creatDBManger().selector(PrinterModel.class)
                    .where("shopcode", "=", userEntity.getShopcode())
                    .and("branchcode", "=", userEntity.getBranchcode())
                    .findAll();
            // An empty result still produces a file ("[]") and count "0".
            if (all == null) {
                all = new ArrayList<>();
            }
            FileUtil.save(FileUtil.getFileRootdir(), PRINT_MODELS_FILE, GsonUtil.creatSipmleGson().toJson(all));
            Map<String, String> map = new HashMap<>();
            // The path is built by the same concatenation that importPrintModels opens, so the two
            // methods meet at one file.
            map.put("filepath", FileUtil.getFileRootdir() + PRINT_MODELS_FILE);
            map.put("count", String.valueOf(all.size()));
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(map);
        } catch (Exception e) {
            L.e(TAG, "exportPrintModels:" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 从导出文件导入打印模板
     */
    public ResponseEntity importPrintModels() {
        ResponseEntity responseEntity = new ResponseEntity();
        File file = new File(FileUtil.getFileRootdir() + PRINT_MODELS_FILE);
        if (!file.exists()) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("未找到导出的打印模板文件");
            return responseEntity;
        }
        try {
            List<PrinterModel> models;
            // try-with-resources closes the reader even when parsing throws, and naming UTF-8
            // keeps the text independent of the platform default charset.
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                models = GsonUtil.creatSipmleGson().fromJson(reader, new TypeToken<List<PrinterModel>>() {
                }.getType());
            }
            // Gson returns null for an empty file, so that case imports nothing and still replies
            // SUCCESS with an empty list.
            if (models == null) {
                models = new ArrayList<>();
            }
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            // Rows are matched by guid: an existing guid is updated and a new one inserted.
            // shopcode and branchcode are stored as they are in the file, not rewritten to the
            // current user's. There is no transaction around the loop, so rows saved before a
            // failing one stay saved while the reply is Failed.
            for (PrinterModel model : models) {
                dbManager.saveOrUpdate(model);
            }
            Map<String, Object> map = new HashMap<>();
            // Returns the list as parsed from the file, not as re-read from the database.
            map.put("list", models);
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(map);
        } catch (Exception e) {
            L.e(TAG, "importPrintModels:" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 获取服务商信息：按服务商编码（登录时缓存的 servercode，没有时用本应用的）查询
     */
    public void getServerInfo(Context context, final MethodResultListener listener) {
        final ResponseEntity responseEntity = new ResponseEntity();
        String servercode = DBUtils.getInstance().getDataToCaches("servercode");
        Map<String, String> params = new HashMap<>();
        // An empty or null cached servercode falls back to this app's own code.
        params.put("servercode", StringUtil.isEmpty(servercode) ? UpgradeConfig.servercode : servercode);
        // The raw response text is passed on as data, unparsed, and each path calls the listener
        // exactly once.
        HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET, ServerConstants.getInstance().getQueryServiceTel(), null, params, new HttpCallbackCustom() {
            @Override
            public void onSuccess(String result) {
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData(result);
                listener.result(responseEntity);
            }

            @Override
            public void onFailed(String error) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg(error);
                listener.result(responseEntity);
            }
        });
    }

    /**
     * 获取缓存中的配置值，params 为 {key:null,...}，返回 {key:value,...}
     */
    public ResponseEntity getConfig(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            // Only the keys of the params object are used and their values are ignored:
            // {"a":null,"b":1} looks up "a" and "b". A non-object JSON makes getAsJsonObject
            // throw, which gives the "参数错误" reply.
            JsonObject keys = JsonParser.parseString(json).getAsJsonObject();
            Map<String, Object> map = new HashMap<>();
            for (String key : keys.keySet()) {
                // A key that has no cached value is still put in the map, with a null value.
                map.put(key, DBUtils.getInstance().getDataToCache(key));
            }
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(map);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数错误:" + e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 获取缓存中的全部配置，值为存储的原文
     */
    public ResponseEntity getConfigPure() {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            // Reads the raw key and value columns, so the values are the stored text, whereas
            // getConfig goes through getDataToCache. A null result gives an empty map.
            List<DbModel> all = DBUtils.getInstance().creatDBManger().selector(CacheEntity.class).select("key", "value").findAll();
            Map<String, String> map = new HashMap<>();
            if (all != null) {
                for (DbModel model : all) {
                    map.put(model.getString("key"), model.getString("value"));
                }
            }
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(map);
        } catch (Exception e) {
            L.e(TAG, "getConfigPure:" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 把 params 的每个 key/value 写入缓存，值存为JSON文本（与 getConfig 读取一致）
     */
    public ResponseEntity setConfig(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                // toString yields the JSON text of the value. A string "abc" is stored with its
                // quotes as "\"abc\"", a number 5 as "5", and an object as its JSON. If one write
                // throws, the keys written before it stay written.
                DBUtils.getInstance().setDataToCache(entry.getKey(), entry.getValue().toString());
            }
            responseEntity.setCode(ResponseCode.SUCCESS);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数错误:" + e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 当前登录商户的 access_code
     */
    public ResponseEntity getAccesscode() {
        ResponseEntity responseEntity = new ResponseEntity();
        if (LoginUserManager.getInstance().isLogin()) {
            Map<String, String> map = new HashMap<>();
            // Reached only when isLogin is true, which is what lets the user entity be read
            // directly here.
            map.put("accesscode", LoginUserManager.getInstance().getUserEntity().getAccess_code());
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(map);
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("用户未登录");
        }
        return responseEntity;
    }

    /**
     * 设备型号
     */
    public ResponseEntity getDeviceModel(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        Map<String, String> map = new HashMap<>();
        map.put("model", DeviceInfoProvider.getInstance().getSystemModel());
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }

    /**
     * 刷脸获取 ftoken，params 为 {zimId, zimInitClientData, smile_mode}
     */
    public void getFToken(String json, final MethodResultListener listener) {
        SmilePayManager.getInstance().smile(json, new SmilePayManager.SmilePayCallback() {
            @Override
            public void callback(ResponseEntity response) {
                listener.result(response);
            }
        });
    }

    /**
     * 监听网络状态：先回调当前状态，之后状态变化时再回调
     */
    public void registerNetWorkCallback(MethodResultListener listener) {
        // The listener is handed over before the status task starts, and then the current status
        // is delivered directly, so the caller gets an answer even when nothing changes.
        NetWorkStatus.Instance.setListener(listener);
        NetWorkStatus.Instance.startTask();
        listener.result(NetWorkStatus.Instance.getLineStatusRes());
    }

    public ResponseEntity unregisterNetWorkCallback() {
        ResponseEntity responseEntity = new ResponseEntity();
        // Only the listener is cleared; the status task is not stopped here.
        NetWorkStatus.Instance.setListener(null);
        responseEntity.setCode(ResponseCode.SUCCESS);
        return responseEntity;
    }

    /**
     * 下载文件，params 为 {url, filename}；下载进度与结果多次回调
     */
    public void downLoadFile(String json, final MethodResultListener listener) {
        try {
            // optString gives "" for a missing url or filename, so only JSON that cannot be parsed
            // reaches the catch.
            JSONObject object = new JSONObject(json);
            DownLoadManager.TaskBean task = new DownLoadManager.TaskBean();
            task.setUrl(object.optString("url"));
            task.setFileName(object.optString("filename"));
            task.setListener(new DownLoadManager.DownLoadListener() {
                @Override
                public void callback(Map<String, String> map) {
                    ResponseEntity responseEntity = new ResponseEntity();
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    // Copies the map, so later changes DownLoadManager makes to its own map do not
                    // alter a reply already passed on.
                    responseEntity.setData(new HashMap<>(map));
                    listener.result(responseEntity);
                }
            });
            DownLoadManager.getInstance().putDownloadTask(task);
        } catch (Exception e) {
            ResponseEntity responseEntity = new ResponseEntity();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数错误:" + e.getMessage());
            listener.result(responseEntity);
        }
    }

    /**
     * 刷脸支付获取 metainfo，params 的各项作为 zoloz 的请求参数
     */
    public void smilePay(String json, final MethodResultListener listener) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            // Every top-level key is copied as text, so {"amount":5} becomes "5" and a nested
            // object becomes its JSON text.
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            ResponseEntity responseEntity = new ResponseEntity();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数错误:" + e.getMessage());
            listener.result(responseEntity);
            // Returns so that SmilePayManager is never called with a partly built map.
            return;
        }
        SmilePayManager.getInstance().smilePay(map, new SmilePayManager.SmilePayCallback() {
            @Override
            public void callback(ResponseEntity response) {
                listener.result(response);
            }
        });
    }

    /**
     * 开机自启设置，"1"自启（默认） "0"不自启
     */
    public ResponseEntity getAutoLaunch(String json, Context context) {
        ResponseEntity responseEntity = new ResponseEntity();
        Map<String, String> map = new HashMap<>();
        // Defaults to "1" when the value was never set.
        map.put("autolaunch", SpUtil.getString(context, SPCode.autolaunch, "1"));
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }

    /**
     * params 为 {autolaunch:"1"/"0"}
     */
    public ResponseEntity setAutoLaunch(String json, Context context) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            // getString throws when autolaunch is missing, which gives a Failed reply. The value
            // is stored as given and is not checked against "1" or "0".
            String autolaunch = new JSONObject(json).getString("autolaunch");
            SpUtil.putString(context, SPCode.autolaunch, autolaunch);
            responseEntity.setCode(ResponseCode.SUCCESS);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数错误:" + e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 应用版本与主屏、副屏h5版本
     */
    public ResponseEntity getVersionInfo(String json, Context context) {
        ResponseEntity responseEntity = new ResponseEntity();
        Map<String, String> map = new HashMap<>();
        map.put("version", AppUtil.getCurrentVersion(context));
        // Each page bundle has its own config file, and a missing or unreadable one reports "".
        map.put("mainversion", getH5Version(GlobleConfig.H5FilePath + "/main/web_file_config.xml"));
        map.put("screenversion", getH5Version(GlobleConfig.H5FilePath + "/screen/web_file_config.xml"));
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }

    private String getH5Version(String path) {
        try {
            // Any failure, such as a missing file or bad XML, is logged and returns "". A parsed
            // file without html_version also gives "".
            VersionVM.ResultBean bean = DataParseUtil.parseXml(new FileInputStream(path));
            return bean.getHtml_version() == null ? "" : bean.getHtml_version();
        } catch (Exception e) {
            L.e(TAG, "getH5Version " + path + ":" + e.getMessage());
            return "";
        }
    }

    /**
     * 启用副屏：由宿主Activity在主线程处理 secondScreen 事件，之后回复副屏信息
     */
    public void accessSecondScreen(String json, Context context, final MethodResultListener listener) {
        // Both the event post and the reply run inside one main-thread task, with the secondScreen
        // event posted before the display info is read.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(MyEventBusEnum.secondScreen);
                listener.result(DeviceProvider.getInstance().getSecondDisplayInfo());
            }
        });
    }

    /**
     * IoT SDK 未初始化（非IoT设备或未激活）时的回复，否则为null
     */
    private ResponseEntity checkIOTInit() {
        // null means "go on": callers return the Failed reply directly when it is not null.
        if (SmilePayManager.getInstance().isIOTInit()) {
            return null;
        }
        ResponseEntity responseEntity = new ResponseEntity();
        responseEntity.setCode(ResponseCode.Failed);
        responseEntity.setMsg("当前设备不支持或IoT未初始化");
        return responseEntity;
    }

    /**
     * ftoken 签名，params 为 {ftoken, amount}，amount 可无
     */
    public ResponseEntity signWithFaceToken(String json) {
        ResponseEntity responseEntity = checkIOTInit();
        if (responseEntity != null) {
            return responseEntity;
        }
        responseEntity = new ResponseEntity();
        try {
            JSONObject object = new JSONObject(json);
            String ftoken = object.getString("ftoken");
            String amount = object.optString("amount");
            // A missing or empty amount selects the one-argument form.
            String signed = StringUtil.isEmpty(amount)
                    ? APIManager.getInstance().getPaymentAPI().signWithFaceToken(ftoken)
                    : APIManager.getInstance().getPaymentAPI().signWithFaceToken(ftoken, amount);
            // 签名失败时返回的是含 errcode 的JSON
            if (signed != null && signed.startsWith("{") && signed.contains("\"errcode\"")) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("签名失败");
            } else {
                responseEntity.setCode(ResponseCode.SUCCESS);
            }
            // The signed text is kept as data even on failure, so the page can read the errcode
            // JSON.
            responseEntity.setData(signed);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 结束应用：由宿主Activity处理 finish 事件
     */
    public ResponseEntity finish(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        EventBus.getDefault().post(MyEventBusEnum.finish);
        responseEntity.setCode(ResponseCode.SUCCESS);
        return responseEntity;
    }

    /**
     * 存储空间：总空间与剩余空间
     */
    public ResponseEntity getSDAvaliableSize(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        Map<String, String> map = new HashMap<>();
        map.put("total", DeviceInfoProvider.getInstance().getTotalStorage());
        map.put("remain", DeviceInfoProvider.getInstance().getRemainStorage());
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }

    /**
     * 刷脸支付交易上报，params 为 {tradeId, qrCode, ftoken, barcode}，没有的项为""
     */
    public ResponseEntity smilePayReport(String json) {
        ResponseEntity responseEntity = checkIOTInit();
        if (responseEntity != null) {
            return responseEntity;
        }
        responseEntity = new ResponseEntity();
        try {
            JSONObject object = new JSONObject(json);
            // Missing fields are sent as "", not null.
            int result = APIManager.getInstance().getCollectionAPI().reportTransactionData(
                    object.optString("tradeId"), object.optString("qrCode"),
                    object.optString("ftoken"), object.optString("barcode"));
            reportResult(responseEntity, result);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 交易数据上报，params 为 {type, value}，type 为 TransactionDataType 的名称
     */
    public ResponseEntity dataDriverReportTransaction(String json) {
        ResponseEntity responseEntity = checkIOTInit();
        if (responseEntity != null) {
            return responseEntity;
        }
        responseEntity = new ResponseEntity();
        try {
            JSONObject object = new JSONObject(json);
            // valueOf is case-sensitive and throws on an unknown name, which ends in a Failed
            // reply carrying the exception message.
            DataDriverAPI.TransactionDataType type = DataDriverAPI.TransactionDataType.valueOf(object.getString("type"));
            int result = APIManager.getInstance().getDataDriverAPI().dataDriverReportTransaction(type, object.optString("value"));
            reportResult(responseEntity, result);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 上报结果 0 为成功
     */
    private void reportResult(ResponseEntity responseEntity, int result) {
        // For example, result 3 gives Failed with msg "上报失败:3", and data is 3 in both cases.
        if (result == 0) {
            responseEntity.setCode(ResponseCode.SUCCESS);
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("上报失败:" + result);
        }
        responseEntity.setData(result);
    }

    /**
     * 设备唯一码
     */
    public ResponseEntity getDeviceId() {
        ResponseEntity responseEntity = new ResponseEntity();
        Map<String, String> map = new HashMap<>();
        map.put("deviceid", DeviceProvider.getInstance().getDeviceId());
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }

    /**
     * 保存单据备注，params 为备注对象；带已有 guid 时替换，否则新增并分配 guid
     */
    public synchronized ResponseEntity saveBillRemark(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JsonObject remark = JsonParser.parseString(json).getAsJsonObject();
            // Reads, changes and rewrites the whole cached array. Because the method is
            // synchronized on the singleton, a concurrent save or delete cannot read the same
            // array and overwrite this change.
            JsonArray remarks = readBillRemarks();
            int index = indexOfRemark(remarks, remark.has("guid") ? remark.get("guid").getAsString() : null);
            if (index >= 0) {
                remarks.set(index, remark);
            } else {
                // A guid given but not found is kept and the remark is appended. Only a remark
                // with no guid gets a random UUID.
                if (!remark.has("guid")) {
                    remark.addProperty("guid", UUID.randomUUID().toString());
                }
                remarks.add(remark);
            }
            // The whole array is written back as one JSON text under one key.
            DBUtils.getInstance().setDataToCache(BILL_REMARKS, remarks.toString());
            responseEntity.setCode(ResponseCode.SUCCESS);
            // Returns the stored remark with its guid, so the page learns any guid assigned here.
            responseEntity.setData(remark);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数错误:" + e.getMessage());
        }
        return responseEntity;
    }

    public ResponseEntity getBillRemarks(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        Map<String, Object> map = new HashMap<>();
        // Not synchronized: it reads whatever array was last written.
        map.put("list", readBillRemarks());
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }

    /**
     * 删除单据备注，params 为 {guid}
     */
    public synchronized ResponseEntity delBillRemark(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            // A missing guid throws and gives "参数错误". An unknown guid gives "备注不存在" and writes
            // nothing.
            String guid = new JSONObject(json).getString("guid");
            JsonArray remarks = readBillRemarks();
            int index = indexOfRemark(remarks, guid);
            if (index >= 0) {
                remarks.remove(index);
                DBUtils.getInstance().setDataToCache(BILL_REMARKS, remarks.toString());
                responseEntity.setCode(ResponseCode.SUCCESS);
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("备注不存在");
            }
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数错误:" + e.getMessage());
        }
        return responseEntity;
    }

    private JsonArray readBillRemarks() {
        Object remarks = DBUtils.getInstance().getDataToCache(BILL_REMARKS);
        // Only a value that comes back as a JsonArray is used. Anything else, null included,
        // becomes an empty array, which the next save replaces.
        return remarks instanceof JsonArray ? (JsonArray) remarks : new JsonArray();
    }

    private int indexOfRemark(JsonArray remarks, String guid) {
        if (guid == null) {
            return -1;
        }
        for (int i = 0; i < remarks.size(); i++) {
            // Remarks without a guid are skipped and the first match wins. Each element must be a
            // JSON object, or getAsJsonObject throws.
            JsonElement id = remarks.get(i).getAsJsonObject().get("guid");
            if (id != null && guid.equals(id.getAsString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 用系统浏览器打开 params 的 url
     */
    public ResponseEntity openLocalBrowser(String json, Context context) {
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            String url = new JSONObject(json).getString("url");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            responseEntity.setCode(ResponseCode.SUCCESS);
        } catch (ActivityNotFoundException e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("未找到可用的浏览器");
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数错误:" + e.getMessage());
        }
        return responseEntity;
    }

    /**
     * 产品码
     */
    public ResponseEntity getProductCode(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        Map<String, String> map = new HashMap<>();
        map.put("productcode", UpgradeConfig.productcode);
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }
}
