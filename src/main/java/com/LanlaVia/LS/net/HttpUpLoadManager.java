/*
 * Pulls a shop's basic data from the server and writes it into the local xUtils database and the
 * DBUtils string cache. That data covers commodity SPU and SKU rows, commodity properties, payment
 * types, suppliers and promotions, device configuration and member levels. getLoadingBasicData may
 * refresh the user first, then getBasicData fires several requests at once; each success path that
 * finishes a part sets its boolean flag and calls check, and when every flag is true
 * loadOverSaveLocal merges the downloaded database file and the SPU/SKU fragment files, rewrites
 * the property tables and reports. All callbacks share one ResponseEntity, the flags and
 * commodityInfoVM, and report through loadResult to one listener, where a failure, or a success
 * after toCached is set, ends the run by resetting the flags and dropping both the listener and
 * the singleton.
 */
package com.LanlaVia.LS.net;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.LanlaVia.LS.application.SampleApplicationLike;
import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.CategoryEntity;
import com.LanlaVia.LS.entity.response.CommodityInfoVM;
import com.LanlaVia.LS.entity.response.CommodityPropertyEntity;
import com.LanlaVia.LS.entity.response.DeviceConfigBean;
import com.LanlaVia.LS.entity.response.GroupsEntity;
import com.LanlaVia.LS.entity.response.LinkEntity;
import com.LanlaVia.LS.entity.response.MbPayStmsSalemsEntity;
import com.LanlaVia.LS.entity.response.PayTypeEntity;
import com.LanlaVia.LS.entity.response.PrinterModel;
import com.LanlaVia.LS.entity.response.PrinterTemplateJsonBean;
import com.LanlaVia.LS.entity.response.RecipesContentEntity;
import com.LanlaVia.LS.entity.response.RecipesEntity;
import com.LanlaVia.LS.entity.response.RecipesLinksEntity;
import com.LanlaVia.LS.entity.response.SKUEntity;
import com.LanlaVia.LS.entity.response.SPUEntity;
import com.LanlaVia.LS.entity.response.SpecEntity;
import com.LanlaVia.LS.entity.response.SupplierEntity;
import com.LanlaVia.LS.entity.response.UIDSEntity;
import com.LanlaVia.LS.entity.response.UnitEntity;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.jsBridge.BasicDataProvider;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.jsBridge.UserProvider;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeStyleLinkMap;
import com.LanlaVia.LS.util.BasicDateDuplicateUtil;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.DeviceInit;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.net.DownloadProgressCallback;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.SpUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.HttpMethod;

public class HttpUpLoadManager {

    /**
     * Singleton slot. getInstance sets it and loadResult sets it back to null when a run ends, so
     * the next run gets a new object with fresh flags, counters and listener.
     */
    private static HttpUpLoadManager instance;

    private static String TAG = "HttpUpLoadManager";

    /**
     * Last UIDS response; delCommodity reads its full uid lists after the save to remove local
     * rows the server no longer lists.
     */
    private UIDSEntity uidsEntity;

    /**
     * Stays at its initial value on a full load; for an incremental load getBasicData copies it
     * from UserProvider, and every request that sends lastrequesttime sends this value.
     */
    private String lastRequestTime = "";

    /**
     * Only the context given to the getInstance call that built this object is kept; later calls
     * return the existing instance and ignore their arguments.
     */
    private Context context;

    private DbManager dbManager;

    private CommodityInfoVM commodityInfoVM;

    /**
     * Target of downLocalFileurl; attachFileDB merges the file found here only if it exists, then
     * deletes it.
     */
    private String filePath = FileUtil.getPrivateFileRootdir()
            + "temp.db";
    /**
     * Emptied at the start of getBasicData and on the terminal reset in loadResult; the commodity
     * rows themselves travel through fragment files and the attached database file instead.
     */
    private List<SPUEntity> allSpuEntityList = new ArrayList<>();
    private List<SKUEntity> allSkuEntityList = new ArrayList<>();
    /**
     * Reused by every callback: each one overwrites code, data and msg on this same object before
     * passing it to loadResult, so the listener sees whatever the latest step set.
     * getLoadingBasicData replaces it with a new object at the start of a run.
     */
    ResponseEntity responseEntity = new ResponseEntity();
    /**
     * Completion flags that check reads together; each is set by the success path of one part.
     */
    private boolean loadskuRst = false;
    private boolean loadspuRst = false;
    private boolean loadMb_Su_pay_salemsRst = false;
    private boolean load_pay_Rst = false;
    private boolean loadCPRst = false;
    private boolean loadUploadConfigs = false;
    /**
     * These three start true and nothing in getBasicData sets them false, so check does not wait
     * on recipe data or this part.
     */
    private boolean loadRecipesRst = true;
    private boolean loadReciperelationsRst = true;
    private boolean loadURMSRst = true;
    /**
     * Set at once for operatetype "3", where no file is downloaded, or by the download's onFinish
     * for types "1" and "2".
     */
    private boolean loadDBFilest = false;
    /**
     * Stop signals set by canCelLoadingBasicData; the SPU and SKU worker loops test them before
     * each chunk request, so a chunk already sent still completes.
     */
    private boolean skuflag = false;
    private boolean spuflag = false;
    /**
     * Count successful chunk responses; each count names the next fragment file (spu0, spu1, ...)
     * and reaching the chunk count marks the last chunk.
     */
    private int spuIndex = 0;
    private int skuIndex = 0;
    /**
     * Handles of the async requests, kept so canCelLoadingBasicData can cancel any whose
     * completion flag is still false.
     */
    private Callback.Cancelable canCelableCommodityproperty, canCelablePaysData, canCelablePosRelatedDeviceConfigs, canCelableMbPayStmsSalemsData, canCelableUIDS;
    /**
     * Progress in tenths of a percent: each setLoadLing(false) adds 100, that is 10%, and 1000
     * means done.
     */
    private int loading = 0;
    private final String COMPLETED = "completed", LOADING = "loading";

    /**
     * When true, a SUCCESS passed to loadResult ends the run; it is set on cancel, on a failed
     * user refresh, and right before the final report of loadOverSaveLocal.
     */
    private boolean toCached = false;
    /**
     * Receives every progress and final result; loadResult synchronizes on it and sets it to null
     * when a run ends, which silences callbacks still in flight.
     */
    private HttpManagerListener listener;

    /**
     * Copied from LoginUserManager in getBasicData and sent with the requests, so the values read
     * at the start of a run are used throughout it.
     */
    private String account_id, access_code, shopcode, branchcode;//登录之后获取,不需要实时更新

    /**
     * Fragment keys recorded by the SPU and SKU chunk callbacks in response order;
     * loadOverSaveLocal hands both lists to BasicDateDuplicateUtil.parseDupFile2DB to insert the
     * rows.
     */
    private List<String> spuKeyList = new ArrayList<>();
    private List<String> skuKeyList = new ArrayList<>();

    /**
     * Opens the database manager once per instance; the device config and print template callbacks
     * instead fetch their own manager from DBUtils.
     */
    private HttpUpLoadManager(Context context, HttpManagerListener listener) {
        this.context = context;
        this.listener = listener;
        this.dbManager = DBUtils.getInstance().creatDBManger();
    }

    /**
     * Builds the instance only when none exists, checking again inside the class lock so two
     * racing first calls build one object; the arguments of any later call are ignored until
     * loadResult clears the instance.
     */
    public static HttpUpLoadManager getInstance(Context context, HttpManagerListener listener) {
        if (instance == null)
            synchronized (HttpUpLoadManager.class) {
                if (instance == null)
                    instance = new HttpUpLoadManager(context, listener);
            }
        return instance;
    }

    /**
     * 加载基础数据
     *
     * @param isAll 是否是全量更新
     */

    public void getLoadingBasicData(boolean isAll, boolean isLoadUserInfo, Context mContext) {
        // Each run starts with a fresh response object and a first progress step: on a fresh
        // instance loading goes from 0 to 100, reported as 10%, and the listener hears it before
        // any request starts.
        responseEntity = new ResponseEntity();
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(setLoadLing(false));
        responseEntity.setMsg("开始加载请稍等...");
        loadResult(responseEntity);
        // Without a user refresh the requests start at once; otherwise they start only after
        // BasicDataProvider.getUserData reports SUCCESS for the stored login fields.
        if (!isLoadUserInfo) {
            getBasicData(isAll);
        } else {
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            BasicDataProvider.getInstance().getUserData(false, userEntity.getExpirestime(), userEntity.getAccess_code(), userEntity.getAccount_id(), userEntity.getIsRemember(), userEntity.getPwd(), userEntity.getServercode(), mContext, new MethodResultListener() {
                @Override
                public void result(ResponseEntity responseEntity) {
                    if (responseEntity.getCode() == ResponseCode.SUCCESS) {
                        getBasicData(isAll);
                    } else {
                        // A failed refresh ends the run: toCached plus Failed makes loadResult do
                        // its terminal reset, and no data request is sent.
                        toCached = true;
                        responseEntity.setCode(ResponseCode.Failed);
                        loadResult(responseEntity);
                    }
                }
            });
        }
    }

    private void getBasicData(boolean isAll) {
        // The boolean from dataSnapshoot is not used here; the call only reads whether the SKU and
        // SPU tables exist.
        dataSnapshoot();

        // A new view model collects the non-commodity parts as their callbacks arrive;
        // loadOverSaveLocal saves its lists and then the model itself.
        commodityInfoVM = new CommodityInfoVM();
        allSpuEntityList.clear();
        allSkuEntityList.clear();
        access_code = LoginUserManager.getInstance().getUserEntity().getAccess_code();
        shopcode = LoginUserManager.getInstance().getUserEntity().getShopcode();
        branchcode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
        account_id = LoginUserManager.getInstance().getUserEntity().getAccount_id();
        // Only incremental loads read the stored request time; a full load keeps the field's
        // current value.
        if (!isAll) {
            lastRequestTime = UserProvider.getInstance().getLastRequestTime();
        }

        // The six requests run at once and finish in any order. Five of them, through their
        // success paths, feed the flags that check waits on; getLoadingCommodityMember sets no
        // flag, so the run can finish before member levels are cached.
        getLoadingCommodityUIDS();
        getLoadingMbPayStmsSalemsData();
        getLoadingPaysData();

        getLoadingCommodityproperty();
        getLoadingCommodityMember();
        getPosRelatedDeviceConfigs();
    }


    /**
     * Builds the progress payload. With flag true it reports 1000 (100%) without touching the
     * counter; otherwise it adds 100 first. Example: after the start step and three finished
     * parts, loading is 400 and the log prints 40%.
     */
    private Object setLoadLing(boolean flag) {
        HashMap<String, Object> map = new HashMap<>();
        if (flag) {
            L.i(TAG, "加载进度 ：100%");
            map.put("pending", "1");
            map.put("process", 1000);
        } else {
            loading += 100;
            L.i(TAG, "加载进度 ：" + (loading / 10) + "%");
            map.put("pending", "1");
            map.put("process", loading);
        }

        return map;
    }


    public void canCelLoadingBasicData() {
        // Reached only after ten setLoadLing(false) calls, because the 100% report from
        // setLoadLing(true) does not change the counter. Either branch sends SUCCESS with toCached
        // set, which loadResult treats as the end of the run.
        if (loading == 1000) {//加载完成
            toCached = true;
            responseEntity.setCode(ResponseCode.SUCCESS);
            loadResult(responseEntity);
        } else {//未加载完成，人工取消
            // Stops the SPU and SKU worker loops before their next chunk and cancels each tracked
            // request whose completion flag is still false.
            spuflag = skuflag = true;
            if (!loadMb_Su_pay_salemsRst && canCelableMbPayStmsSalemsData != null)
                canCelableMbPayStmsSalemsData.cancel();
            if (!load_pay_Rst && canCelablePaysData != null)
                canCelablePaysData.cancel();
            if (!loadCPRst && canCelableCommodityproperty != null)
                canCelableCommodityproperty.cancel();
            if (!loadUploadConfigs && canCelablePosRelatedDeviceConfigs != null)
                canCelablePosRelatedDeviceConfigs.cancel();


            toCached = true;
            responseEntity.setCode(ResponseCode.SUCCESS);
            loadResult(responseEntity);
        }
    }

    /**
     * Returns true when the SKU or SPU table is missing, false when both exist or the check throws
     * a DbException.
     */
    public boolean dataSnapshoot() {
        try {
            return !dbManager.getTable(SKUEntity.class).tableIsExist() || !dbManager.getTable(SPUEntity.class).tableIsExist();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads whether the CommodityInfoVM table exists but returns false in every case, whatever the
     * result or error.
     */
    public boolean dataRestore() {
        try {
            dbManager.getTable(CommodityInfoVM.class).tableIsExist();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取配置中心初始化
    public void getPosRelatedDeviceConfigs() {

        // Fetches device configuration for this device and account, keeps only the Android entries
        // at each nesting level, and stores one DeviceConfigBean per config. Entries are saved one
        // by one; any parse or save error jumps to the catch, which reports Failed and ends the
        // run, leaving earlier entries saved and loadUploadConfigs unset.
        HashMap<String, String> post = new HashMap<>();
        post.put("mt_shop_id", access_code);
        post.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
        post.put("account_id", account_id);
        post.put("appcode", "stableposv5_h5-1");
        canCelablePosRelatedDeviceConfigs = HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET,
                ServerConstants.getInstance().getDownloadDeviceConfigs(),
                null, post, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        // Type token that lets Gson read configvalue as a list of ConfigValue.
                        Type type = new TypeToken<Collection<DeviceConfigBean.ConfigValue>>() {
                        }.getType();

                        try {
                            // The body is a JSON array; each element carries a nested JSON string
                            // in "config", and that object carries a further JSON string in
                            // "configvalue" holding the config tree.
                            JSONArray array = new JSONArray(result);
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject obj = array.optJSONObject(j);
                                // These defaults only feed the row id below, so two entries
                                // missing both fields get the same id and the later one overwrites
                                // the earlier.
                                String configcode = obj.optString("configcode", "defalut1");
                                String configname = obj.optString("configname", "defalut2");
                                String config = obj.optString("config");

                                // new JSONObject throws when config does not hold a JSON object,
                                // which fails the whole step through the catch.
                                JSONObject config_obj = new JSONObject(config);
                                String devicetype = config_obj.optString("devicetype");

                                String config_code = config_obj.optString("configcode");
                                String config_name = config_obj.optString("configname");
                                String isandroid = config_obj.optString("isandroid");
                                String iswindows = config_obj.optString("iswindows");
                                String configvalue = config_obj.optString("configvalue");

                                List<DeviceConfigBean.ConfigValue> hhList = new ArrayList<>();
                                //第一层级
                                for (DeviceConfigBean.ConfigValue configValuei : (List<DeviceConfigBean.ConfigValue>) GsonUtil.creatSipmleGson().fromJson(configvalue, type)) {
                                    //对象第二层级
                                    if (configValuei.getBrand() != null) {
                                        List<DeviceConfigBean.ConfigValue> brandlist = new ArrayList<>();
                                        for (DeviceConfigBean.ConfigValue brands : configValuei.getBrand()) {
                                            if (brands.getIsandroid().equals("1"))
                                                brandlist.add(brands);
                                            //对象第三层级
                                            if (brands.getBarcodestyle() != null) {
                                                List<DeviceConfigBean.ConfigValue> barcodelist = new ArrayList<>();
                                                for (DeviceConfigBean.ConfigValue barcodes : brands.getBarcodestyle()) {
                                                    if (barcodes.getIsandroid().equals("1"))
                                                        barcodelist.add(barcodes);
                                                }
                                                brands.setBarcodestyle(barcodelist);
                                            }
                                        }
                                        configValuei.setBrand(brandlist);
                                    }
                                    if (configValuei.getIsandroid().equals("1"))
                                        hhList.add(configValuei);
                                }
                                DeviceConfigBean configBean = new DeviceConfigBean();
                                // The id joins configcode and configname with "_", so saveOrUpdate
                                // replaces the row saved for the same pair on an earlier run;
                                // codes c1 and n1 give c1_n1.
                                configBean.setId(configcode + "_" + configname);
                                configBean.setShopcode(shopcode);
                                configBean.setDevicetype(devicetype);
                                configBean.setConfigcode(config_code);
                                configBean.setConfigname(config_name);
                                configBean.setIsandroid(isandroid);
                                configBean.setIswindows(iswindows);
                                // Only the filtered tree is stored, serialized back to JSON with
                                // the same Gson helper.
                                configBean.setConfigvalue(GsonUtil.creatSipmleGson().toJson(hhList));
                                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                                dbManager.saveOrUpdate(configBean);
                            }
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            responseEntity.setData(setLoadLing(false));
                            responseEntity.setMsg("加载配置中心初始化设备信息");
                            loadResult(responseEntity);
                            // The flag is set after the progress report, and check then runs from
                            // this callback.
                            loadUploadConfigs = true;
                            check();
                        } catch (Exception e) {
                            L.e(TAG, "拉取配置中心初始化信息失败:" + e.getMessage());
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setData(null);
                            loadResult(responseEntity);
                        }
                    }

                    @Override
                    public void onFailed(String ex) {
                        L.e(TAG, "拉取配置中心初始化信息失败:" + ex);
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setData(null);
                        loadResult(responseEntity);
                    }
                });
    }

    //获取可用的打印模板
    public void getPrintTemplates() {
        // Loads print templates for the current shop and branch outside the flag-tracked run:
        // nothing here calls check or loadResult. On success it first deletes the stored
        // PrinterModel rows for the shop and branch, then saves each returned template whose
        // drivertype is "1", stamped with the current time in milliseconds.
        HashMap<String, String> post = new HashMap<>();
        post.put("mt_shop_id", access_code);
        post.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
        post.put("account_id", account_id);
        post.put("appcode", "stableposv5_h5-1");
        HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET,
                ServerConstants.getInstance().queryPrintTemplates(),
                null, post, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        L.i("获取打印模板数据接口成功");
                        DbManager dbManager = DBUtils.getInstance().creatDBManger();
                        try {
                            // Deletion runs before parsing, so a response that fails to parse
                            // leaves no templates for this shop and branch; a delete error is
                            // logged and the insert still runs.
                            List<PrinterModel> all = dbManager.selector(PrinterModel.class).where("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode()).and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode()).findAll();
                            if (all != null && all.size() > 0) {
                                for (
                                        PrinterModel model : all) {
                                    dbManager.delete(model);
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                            L.e(TAG, "getPrintTemplates 删除数据异常:" + e.getMessage());
                        }
                        try {
                            PrinterTemplateJsonBean listBean = GsonUtil.creatSipmleGson().fromJson(result, PrinterTemplateJsonBean.class);
                            if (listBean != null && listBean.getList() != null && listBean.getList().size() > 0) {
                                for (PrinterModel model : listBean.getList()) {
                                    model.setCreatetime(String.valueOf(System.currentTimeMillis()));
                                    if (model.getDrivertype().equals("1"))
                                        dbManager.saveOrUpdate(model);
                                }
                            }
                        } catch (DbException e) {
                            L.e("打印模板数据接口入库异常:" + e.getMessage());
                        } catch (JsonSyntaxException e) {
                            L.e("Json数据异常:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String ex) {
                        // Failure is only logged; stored templates stay as they were.
                        L.i("获取打印模板基础数据异常：" + ex);
                    }
                });
    }


    /**
     * 加载做法接口
     */

    private void getRecipes() {

        // Fetches recipes changed since lastRequestTime together with the full current uid lists;
        // local recipes and recipe contents of this shop not in those lists are deleted, then the
        // returned recipes and their flattened content lists are saved. Success sets
        // loadRecipesRst and calls check.
        Map<String, String> post = new HashMap<>();
        post.put("mt_shop_id", access_code);
        post.put("shopcode", shopcode);
        post.put("lastrequesttime", lastRequestTime);
        post.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
        post.put("appcode", "stableposv5_h5-1");

        HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET,
                ServerConstants.getInstance().getLoadingRecipes(),
                null, post, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String recipes = object.getString("recipes");
                            String allcontentuids = object.getString("allcontentuids");
                            String allrecipeuids = object.getString("allrecipeuids");
                            // The all-uid fields are comma-separated strings passed through
                            // toSqlInList; getString throws when any of the three keys is missing,
                            // which fails the step before anything is deleted.
                            delRecipesContent(allcontentuids);
                            delRecipes(allrecipeuids);
                            Type type = new TypeToken<Collection<RecipesEntity>>() {
                            }.getType();
                            List<RecipesEntity> recipesList = GsonUtil.creatSipmleGson().fromJson(recipes, type);
                            List<RecipesContentEntity> allContentList = new ArrayList<>();
                            // Each recipe's contents are gathered into one list so they can be
                            // saved in one call; a recipe with null content throws and fails the
                            // step.
                            for (RecipesEntity recipesEntity : recipesList) {
                                allContentList.addAll(recipesEntity.getContent());
                            }
                            dbManager.saveOrUpdate(allContentList);
                            dbManager.saveOrUpdate(recipesList);
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            responseEntity.setData(setLoadLing(false));
                            responseEntity.setMsg(" 加载所有做法");
                            loadResult(responseEntity);
                            loadRecipesRst = true;
                            check();
                        } catch (Exception e) {
                            L.e(TAG, "加载所有做法失败，" + e.getMessage());
                            responseEntity.setCode(ResponseCode.Failed);
                            loadResult(responseEntity);
                        }
                    }

                    @Override
                    public void onFailed(String ex) {
                        L.e(TAG, "加载所有做法失败，" + ex);
                        responseEntity.setCode(ResponseCode.Failed);
                        loadResult(responseEntity);
                    }
                });
    }

    /**
     * Requests recipe-to-commodity links page by page. Each call sends start=pageindex and
     * pagesize=the remaining count, then, if the remaining count exceeds 5000, increments
     * pageindex and recurses with 5000 fewer at once, without waiting for the response. Example:
     * 12000 sends (start 1, pagesize 12000), (2, 7000), (3, 2000) and stops because 2000 minus
     * 5000 is negative. Each page's success saves its links and calls check.
     */
    private void getReciperelationsNetWork(final int totalcount) {
        Map<String, String> post = new HashMap<>();
        post.put("mt_shop_id", access_code);
        post.put("shopcode", shopcode);
        post.put("lastrequesttime", lastRequestTime);
        post.put("start", String.valueOf(pageindex));
        post.put("pagesize", String.valueOf(totalcount));
        post.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
        post.put("appcode", "stableposv5_h5-1");

        HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET,
                ServerConstants.getInstance().getLoadingReciperelations(),
                null, post, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The links sit under reciperelationList; saveOrUpdate replaces rows
                            // with matching keys.
                            String reciperelations = new JSONObject(result).getString("reciperelationList");
                            Type type = new TypeToken<Collection<RecipesLinksEntity>>() {
                            }.getType();
                            List<RecipesLinksEntity> recipesLinksEntityList = GsonUtil.creatSipmleGson().fromJson(reciperelations, type);
                            dbManager.saveOrUpdate(recipesLinksEntityList);
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            responseEntity.setData(setLoadLing(false));
                            responseEntity.setMsg(" 加载商品-做法关联关系");
                            loadResult(responseEntity);
                            // Every page sets the same flag, so check can pass as soon as the
                            // first page returns.
                            loadReciperelationsRst = true;
                            check();
                        } catch (Exception e) {
                            L.e(TAG, "加载商品-做法关联关系失败，" + e.getMessage());
                            responseEntity.setCode(ResponseCode.Failed);
                            loadResult(responseEntity);
                        }
                    }

                    @Override
                    public void onFailed(String ex) {
                        L.e(TAG, "加载商品-做法关联关系失败，" + ex);
                        responseEntity.setCode(ResponseCode.Failed);
                        loadResult(responseEntity);
                    }
                });

        int total = totalcount - pagesize;
        if (total > 0) {
            pageindex++;
            getReciperelationsNetWork(total);
        }
    }

    /**
     * Page number sent as start; the recursion increments it.
     */
    private int pageindex = 1;
    /**
     * Step subtracted from the remaining count on each recursion; the request itself sends the
     * remaining count as pagesize.
     */
    private int pagesize = 5000;

    private void getReciperelations(final int totalcount) {
        getReciperelationsNetWork(totalcount);
    }

    /**
     * Gets the full link uid list and total count, deletes this shop's links not in that list,
     * then starts paging with the total. loadReciperelationsRst is set as soon as the pages are
     * requested, before any page returns.
     */
    private void getReciperelationuid() {
        Map<String, String> post = new HashMap<>();
        post.put("mt_shop_id", access_code);
        post.put("shopcode", shopcode);
        post.put("lastrequesttime", lastRequestTime);
        post.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());
        post.put("appcode", "stableposv5_h5-1");

        HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET,
                ServerConstants.getInstance().getLoadingReciperelationuid(),
                null, post, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String totalcount = object.getString("totalcount");
                            String uids = object.getString("uids");
                            delRecipesLink(uids);
                            // totalcount arrives as a string and is parsed with Integer.valueOf.
                            getReciperelations(Integer.valueOf(totalcount));

                            responseEntity.setCode(ResponseCode.SUCCESS);
                            responseEntity.setData(setLoadLing(false));
                            responseEntity.setMsg(" 加载商品-做法关联uids");
                            loadResult(responseEntity);
                            loadReciperelationsRst = true;
                            check();
                        } catch (JSONException e) {
                            L.e(TAG, "加载商品-做法关联uids成功，json解析异常" + "\t" + e.getMessage());
                            responseEntity.setCode(ResponseCode.Failed);
                            loadResult(responseEntity);
                        }
                    }

                    @Override
                    public void onFailed(String ex) {
                        L.e(TAG, "加载商品-做法关联uids失败" + ex);
                        responseEntity.setCode(ResponseCode.Failed);
                        loadResult(responseEntity);
                    }
                });
    }

    /**
     * Turns a comma-separated uid string into an SQL IN list, quoting each uid with
     * sqlEscapeString, which wraps it in single quotes and doubles any quote inside. Example:
     * a,b'c becomes 'a','b''c'.
     */
    private static String toSqlInList(String uids) {
        StringBuilder sb = new StringBuilder();
        for (String uid : uids.split(",", -1)) {
            if (sb.length() > 0) sb.append(',');
            sb.append(DatabaseUtils.sqlEscapeString(uid));
        }
        return sb.toString();
    }

    /**
     * Deletes this shop's recipe links whose uid is not in the given list. The shop code is bound
     * as a parameter, while the uid list is built by toSqlInList and inlined into the statement.
     */
    private void delRecipesLink(String uids) {
        SQLiteDatabase database = dbManager.getDatabase();
        String alluids = uids;
        try {
            if (alluids != null) {
                alluids = toSqlInList(uids);
            }
            if (alluids == null) return;
            database.beginTransaction();
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            database.execSQL("DELETE FROM RecipesLinksEntity" +
                    " WHERE shopcode = ? AND uid NOT IN (" + alluids + ");", new Object[]{userEntity.getShopcode()});
        } catch (SQLiteException e) {
            L.e(e.getMessage());
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Same pattern as delRecipesLink, applied to RecipesEntity rows of the current shop.
     */
    private void delRecipes(String uids) {
        SQLiteDatabase database = dbManager.getDatabase();
        String alluids = uids;
        try {
            if (alluids != null) {
                alluids = toSqlInList(uids);
            }
            if (alluids == null) return;
            database.beginTransaction();
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            database.execSQL("DELETE FROM RecipesEntity" +
                    " WHERE shopcode = ? AND uid NOT IN (" + alluids + ");", new Object[]{userEntity.getShopcode()});
        } catch (SQLiteException e) {
            L.e(e.getMessage());
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Same pattern as delRecipesLink, applied to RecipesContentEntity rows of the current shop.
     */
    private void delRecipesContent(String uids) {
        SQLiteDatabase database = dbManager.getDatabase();
        String alluids = uids;
        try {
            if (alluids != null) {
                alluids = toSqlInList(uids);
            }
            if (alluids == null) return;
            database.beginTransaction();
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            database.execSQL("DELETE FROM RecipesContentEntity" +
                    " WHERE shopcode = ? AND uid NOT IN (" + alluids + ");", new Object[]{userEntity.getShopcode()});
        } catch (SQLiteException e) {
            L.e(e.getMessage());
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * 加载商品SKU SPU
     */
    private void getLoadingCommodityUIDS() {

        // Asks the server how to refresh commodities: the response carries an operatetype, an
        // optional database file URL, increment uid chunks for SPU and SKU, the full uid lists and
        // a request time. Its success path starts the file download, the chunk workers or both; it
        // reports no progress itself.
        Map<String, String> post = new HashMap<>();
        post.put("mt_shop_id", access_code);
        post.put("branchcode", branchcode);
        post.put("breaksize", "1000");
        post.put("lastrequesttime", lastRequestTime);
        post.put("account_id", account_id);
        post.put("appcode", "stableposv5_h5-1");
        canCelableUIDS = HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET,
                ServerConstants.getInstance().getLoadingCommodityUIDS(),
                null, post, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        L.i(TAG, "加载UIDS接口成功：");
                        //operatetype 1: 下载db文件  2: 下载db文件并增量加载  3: 仅增量加载
                        try {
                            uidsEntity = GsonUtil.creatSipmleGson().fromJson(result, UIDSEntity.class);
                            // The request time is kept on the view model, which loadOverSaveLocal
                            // saves, so it is stored with the data.
                            commodityInfoVM.setRequesttime(uidsEntity.getRequesttime());
                            // Fragment files from any earlier run are removed before new chunks
                            // are written.
                            BasicDateDuplicateUtil.deleDupFile();
                            // Branch table by operatetype. "1": SPU and SKU count as done and only
                            // the file is downloaded. "2": file download plus both chunk workers.
                            // "3": no file, so loadDBFilest is set here and only the workers run.
                            // Any other value starts nothing, and with "1" or "2" an empty fileurl
                            // starts no download.
                            if ("1".equals(uidsEntity.getOperatetype()) || "2".equals(uidsEntity.getOperatetype())) {
                                if ("1".equals(uidsEntity.getOperatetype())) {
                                    loadskuRst = true;
                                    loadspuRst = true;
                                }
                                if (!TextUtils.isEmpty(uidsEntity.getFileurl()))
                                    downLocalFileurl(uidsEntity.getFileurl());
                            }
                            if ("2".equals(uidsEntity.getOperatetype()) || "3".equals(uidsEntity.getOperatetype())) {
                                if ("3".equals(uidsEntity.getOperatetype()))
                                    loadDBFilest = true;

                                // Null increment holders throw here and fail the step; a null or
                                // empty chunk list instead marks that side done at once inside the
                                // worker.
                                getLoadingCommoditySPUByUIDS(uidsEntity.getIncreasespuuids().getUidsArray());
                                getLoadingCommoditySKUByUIDS(uidsEntity.getIncreaseskuuids().getUidsArray());
                            }
                        } catch (Exception e) {
                            L.i(TAG, "加载UIDS接口失败：" + e.getMessage());
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setData(null);
                            loadResult(responseEntity);
                        }
                    }

                    @Override
                    public void onFailed(String ex) {
                        L.i(TAG, "加载UIDS接口失败：" + ex);
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setData(null);
                        loadResult(responseEntity);
                    }
                });
    }



    /**
     * Downloads the database file to filePath on a pool thread. onFinish sets loadDBFilest and
     * calls check from the download's thread; onError reports Failed and ends the run. An
     * exception thrown while starting the download is only logged.
     */
    private void downLocalFileurl(final String fileUrl) {
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpHelperCustom.getInstance(ApplicationHelper.getInstance().getApplicationContext()).loadFileStream(fileUrl, filePath, new DownloadProgressCallback() {
                        @Override
                        public void onStart(int fileSize) {
                            L.i("开始下载，文件大小：" + fileSize);
                        }

                        @Override
                        public void onLoading(int currentSize, int fileSize) {
                            // Float division, so 512 of 2048 bytes logs 25.0; a fileSize of 0 logs
                            // Infinity or NaN instead of throwing.
                            float process = currentSize * 100f / fileSize;
                            L.i(TAG, "下载进度：" + process + "%");
                        }

                        @Override
                        public void onError(int currentSize) {
                            L.e(TAG, "下载失败");
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setData(null);
                            loadResult(responseEntity);
                        }

                        @Override
                        public void onFinish() {
                            L.i(TAG, "下载完成，文件路径：" + filePath);
                            loadDBFilest = true;
                            check();
                        }
                    });
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }
            }
        });

    }


    /**
     * Fetches increment SPU rows chunk by chunk on a pool thread, calling query_Map_Sync for each
     * chunk in turn. Each success writes the raw response to a fragment file named spu plus the
     * success count and records the key; the success that brings the count to the chunk count
     * reports progress, sets loadspuRst and calls check. Example: three chunks give spu0, spu1,
     * spu2, and the third sets the flag. A failed chunk reports Failed, which ends the run.
     */
    private void getLoadingCommoditySPUByUIDS(final List<UIDSEntity.UidsBean.UidsArrayBean> spuUIDSList) {
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // No chunks means nothing to fetch, so this side is marked done immediately.
                if (spuUIDSList == null || spuUIDSList.size() <= 0) {
                    loadspuRst = true;
                    check();
                    return;
                }
                for (int i = 0; i < spuUIDSList.size(); i++) {
                    // A cancel stops the loop before the next request; the one in progress still
                    // finishes.
                    if (spuflag)
                        break;
                    Map<String, String> post = new HashMap<>();
                    post.put("mt_shop_id", access_code);
                    post.put("branchcode", branchcode);
                    post.put("spuuids", spuUIDSList.get(i).getSpuuids());
                    post.put("account_id", account_id);
                    post.put("appcode", "stableposv5_h5-1");
                    HttpHelperCustom.getInstance(context).query_Map_Sync(HttpMethod.POST,
                            ServerConstants.getInstance().getLoadingspu(),
                            null, post, new HttpCallbackCustom() {

                                @Override
                                public void onSuccess(String result) {
                                    // The key uses the success count rather than the loop index,
                                    // so file names stay consecutive.
                                    String spuKey = "spu" + spuIndex;
                                    spuKeyList.add(spuKey);

                                    BasicDateDuplicateUtil.dupSPU2File(result, spuKey);
                                    spuIndex++;
                                    if (spuIndex == spuUIDSList.size()) {
                                        L.i("正在保存商品信息");
                                        responseEntity.setCode(ResponseCode.SUCCESS);
                                        responseEntity.setData(setLoadLing(false));
                                        responseEntity.setMsg("正在保存商品信息");
                                        loadResult(responseEntity);
                                        loadspuRst = true;
                                        check();
                                    }
                                }

                                @Override
                                public void onFailed(String ex) {
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setData(null);
                                    loadResult(responseEntity);
                                }
                            });
                }
            }
        });
    }


    /**
     * Same flow as the SPU worker, for SKU rows, with fragment keys sku0, sku1, ... and the flag
     * loadskuRst.
     */
    private void getLoadingCommoditySKUByUIDS(final List<UIDSEntity.UidsBean.UidsArrayBean> skuUIDSList) {
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                if (skuUIDSList == null || skuUIDSList.size() <= 0) {
                    loadskuRst = true;
                    check();
                    return;
                }
                for (int i = 0; i < skuUIDSList.size(); i++) {
                    if (skuflag)
                        break;
                    Map<String, String> post = new HashMap<>();
                    post.put("mt_shop_id", access_code);
                    post.put("branchcode", branchcode);
                    // The SKU chunk bean exposes its uid string through getSpuuids, the same
                    // getter the SPU worker uses; it is sent as skuuids.
                    post.put("skuuids", skuUIDSList.get(i).getSpuuids());
                    post.put("account_id", account_id);
                    post.put("appcode", "stableposv5_h5-1");
                    HttpHelperCustom.getInstance(context).query_Map_Sync(HttpMethod.POST,
                            ServerConstants.getInstance().getLoadingsku(),
                            null, post, new HttpCallbackCustom() {
                                @Override
                                public void onSuccess(String result) {
                                    String skuKey = "sku" + skuIndex;
                                    skuKeyList.add(skuKey);
                                    BasicDateDuplicateUtil.dupSKU2File(result, skuKey);
                                    skuIndex++;
                                    if (skuIndex == skuUIDSList.size()) {
                                        L.i("正在保存商品规格信息");
                                        responseEntity.setCode(ResponseCode.SUCCESS);
                                        responseEntity.setData(setLoadLing(false));
                                        responseEntity.setMsg("正在保存商品规格信息");
                                        loadResult(responseEntity);
                                        loadskuRst = true;
                                        check();
                                    }
                                }

                                @Override
                                public void onFailed(String ex) {
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setData(null);
                                    loadResult(responseEntity);
                                }
                            });

                }

            }
        });


    }

    /**
     * Loads the commodity property tree (categories, links, specs, units, groups) for the branch.
     * Progress is reported before parsing. On a non-null parse result each list is cached as JSON
     * under its own key for getLoadingDataEnd, the category tree is also written to
     * SharedPreferences, and the lists go on the view model for loadOverSaveLocal. A null parse
     * result reports Failed and ends the run.
     */
    private void getLoadingCommodityproperty() {//商品库属性

        Map<String, String> post = new HashMap<>();
        post.put("mt_shop_id", access_code);
        post.put("branchcode", branchcode);
        post.put("account_id", account_id);
        post.put("appcode", "stableposv5_h5-1");
        canCelableCommodityproperty = HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET,
                ServerConstants.getInstance().getLoadingCommodityProperties(),
                null, post, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        L.i("正在加载商品库属性");
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(setLoadLing(false));
                        responseEntity.setMsg("正在加载商品库属性");
                        loadResult(responseEntity);
                        CommodityPropertyEntity commodityPropertyEntity = GsonUtil.creatSipmleGson().fromJson(result, CommodityPropertyEntity.class);
                        if (commodityPropertyEntity != null) {
                            List<CategoryEntity> categoryTree = commodityPropertyEntity.getCategoryTree();
                            List<CategoryEntity> categorys = commodityPropertyEntity.getCategorys();
                            List<LinkEntity> links = commodityPropertyEntity.getLinks();
                            List<SpecEntity> specs = commodityPropertyEntity.getSpecs();
                            List<UnitEntity> units = commodityPropertyEntity.getUnits();
                            List<GroupsEntity> groups = commodityPropertyEntity.getGroups();
                            //备份缓存
                            DBUtils.getInstance().setDataToCache("links", GsonUtil.creatSipmleGson().toJson(links));
                            DBUtils.getInstance().setDataToCache("specList", GsonUtil.creatSipmleGson().toJson(specs));
                            DBUtils.getInstance().setDataToCache("units", GsonUtil.creatSipmleGson().toJson(units));
                            DBUtils.getInstance().setDataToCache("categoryTree", GsonUtil.creatSipmleGson().toJson(categoryTree));
                            DBUtils.getInstance().setDataToCache("groups", GsonUtil.creatSipmleGson().toJson(groups));
                            SpUtil.putString(context, "categoryTree", GsonUtil.creatSipmleGson().toJson(categoryTree));
                            // The flag is set before the view model is filled, but check only runs
                            // after the setters below.
                            loadCPRst = true;
                            commodityInfoVM.setCategorys(categorys);
                            commodityInfoVM.setCategoryTree(categoryTree);
                            commodityInfoVM.setLinks(links);
                            commodityInfoVM.setUnits(units);
                            commodityInfoVM.setSpecs(specs);
                            commodityInfoVM.setGroups(groups);
                            check();
                        } else {
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setData(null);
                            loadResult(responseEntity);
                        }
                    }

                    @Override
                    public void onFailed(String ex) {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setData(null);
                        loadResult(responseEntity);
                    }
                });
    }

    /**
     * Gathers cached strings under fixed keys into one map and stores its JSON under InitConfig.
     * Keys filled by this class are links, specList, units, categoryTree, groups, promotion,
     * comboActivity, supplierList, payTypePos and memberLevelList; the rest are not written here.
     * memberLevelList may not yet hold this run's value, since the member request is not awaited.
     */
    private void getLoadingDataEnd() {
        Map<String, Object> cMap = new HashMap<>();
        cMap.put("user", DBUtils.getInstance().getDataToCache("user"));
        cMap.put("branch", DBUtils.getInstance().getDataToCache("branch"));
        cMap.put("shop", DBUtils.getInstance().getDataToCache("shop"));
        cMap.put("branchPayWay", DBUtils.getInstance().getDataToCache("branchPayWay"));
        cMap.put("branchConfig", DBUtils.getInstance().getDataToCache("branchConfig"));
        cMap.put("branchTemplate", DBUtils.getInstance().getDataToCache("branchTemplate"));
        cMap.put("branchtemplatemodelmap", DBUtils.getInstance().getDataToCache("branchtemplatemodelmap"));
        cMap.put("mbmsConfig", DBUtils.getInstance().getDataToCache("mbmsConfig"));
        cMap.put("shopConfig", DBUtils.getInstance().getDataToCache("shopConfig"));
        cMap.put("deviceConfig", DBUtils.getInstance().getDataToCache("deviceConfig"));
        cMap.put("expirestime", DBUtils.getInstance().getDataToCache("expirestime"));
        cMap.put("cashierGrantStr", DBUtils.getInstance().getDataToCache("cashierGrantStr"));
        cMap.put("cashiergrantlist", DBUtils.getInstance().getDataToCache("cashiergrantlist"));
        cMap.put("menuListStr", DBUtils.getInstance().getDataToCache("menuListStr"));
        cMap.put("menuList", DBUtils.getInstance().getDataToCache("menuList"));
        cMap.put("ssoInfo", DBUtils.getInstance().getDataToCache("ssoInfo"));
        cMap.put("comboActivity", DBUtils.getInstance().getDataToCache("comboActivity"));
        cMap.put("promotion", DBUtils.getInstance().getDataToCache("promotion"));
        cMap.put("payTypePos", DBUtils.getInstance().getDataToCache("payTypePos"));
        cMap.put("links", DBUtils.getInstance().getDataToCache("links"));
        cMap.put("specList", DBUtils.getInstance().getDataToCache("specList"));
        cMap.put("supplierList", DBUtils.getInstance().getDataToCache("supplierList"));
        cMap.put("units", DBUtils.getInstance().getDataToCache("units"));
        cMap.put("categoryTree", DBUtils.getInstance().getDataToCache("categoryTree"));
        cMap.put("groups", DBUtils.getInstance().getDataToCache("groups"));
        // This entry is read through getChangeDutyConfig rather than getDataToCache.
        cMap.put("changedutycode", DBUtils.getInstance().getChangeDutyConfig("ChangeDutyConfig"));
        cMap.put("memberLevelList", DBUtils.getInstance().getDataToCache("memberLevelList"));
        DBUtils.getInstance().setDataToCache("InitConfig", GsonUtil.creatSipmleGson().toJson(cMap));
    }

    /**
     * Loads promotions, combo activities and suppliers. Both activity strings are cached and set
     * on the view model; the suppliers come from suppliersbasic, parsed with Gson for the typed
     * list and again with org.json to cache the raw suppliers array. Success sets
     * loadMb_Su_pay_salemsRst, reports progress and calls check; a JSON error reports Failed.
     */
    private void getLoadingMbPayStmsSalemsData() {

        Map<String, String> post = new HashMap<>();
        post.put("mt_shop_id", access_code);
        post.put("branchcode", branchcode);
        post.put("lastrequesttime", lastRequestTime);
        post.put("account_id", account_id);
        post.put("appcode", "stableposv5_h5-1");
        canCelableMbPayStmsSalemsData = HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET,
                ServerConstants.getInstance().getLoadingMbPayStmsSalemsData(),
                null, post, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        L.i("正在加载供应商和促销活动信息");
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(setLoadLing(false));
                        responseEntity.setMsg("正在加载供应商和促销活动信息");
                        // Stays an empty list when suppliersbasic has no suppliers, so the view
                        // model never receives null here.
                        List<SupplierEntity> suppliers = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            DBUtils.getInstance().setDataToCache("promotion", jsonObject.getString("saleactivitybasic"));
                            DBUtils.getInstance().setDataToCache("comboActivity", jsonObject.getString("comboactivitybasic"));
                            String suppliersbasic = jsonObject.getString("suppliersbasic");
                            try {
                                commodityInfoVM.setPromotion(jsonObject.getString("saleactivitybasic"));
                            } catch (JSONException e) {
                                L.e(TAG, e.getMessage());
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setData(null);
                                loadResult(responseEntity);
                            }
                            try {
                                commodityInfoVM.setComboactivityBasic(jsonObject.getString("comboactivitybasic"));
                            } catch (JSONException e) {
                                L.e(TAG, e.getMessage());
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setData(null);
                                loadResult(responseEntity);
                            }
                            MbPayStmsSalemsEntity.SuppliersBasicBean suppliersBasic = GsonUtil.creatSipmleGson().fromJson(jsonObject.getString("suppliersbasic"), MbPayStmsSalemsEntity.SuppliersBasicBean.class);

                            if (suppliersBasic != null && suppliersBasic.getSuppliers() != null) {
                                JSONObject jsonObject1 = new JSONObject(suppliersbasic);
                                DBUtils.getInstance().setDataToCache("supplierList", jsonObject1.getString("suppliers"));
                                suppliers = suppliersBasic.getSuppliers();
                            }
                            loadMb_Su_pay_salemsRst = true;
                            commodityInfoVM.setSuppliers(suppliers);
                            loadResult(responseEntity);
                            check();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setData(null);
                            loadResult(responseEntity);
                        }
                    }

                    @Override
                    public void onFailed(String ex) {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setData(null);
                        loadResult(responseEntity);
                    }
                });
    }

    /**
     * Loads payment settings: the paytypepos string is cached and set twice on the view model, and
     * paytypecodemaplist is parsed into PayTypeEntity rows that loadOverSaveLocal writes after
     * dropping the old table. Success sets load_pay_Rst and calls check; a JSON error reports
     * Failed.
     */
    private void getLoadingPaysData() {

        Map<String, String> post = new HashMap<>();
        post.put("mt_shop_id", access_code);
        post.put("lastrequesttime", lastRequestTime);
        post.put("account_id", account_id);
        post.put("appcode", "stableposv5_h5-1");
        canCelablePaysData = HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET,
                ServerConstants.getInstance().getLoadingPaysData(),
                null, post, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        L.i("正在加载支付方式");
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(setLoadLing(false));
                        responseEntity.setMsg("正在加载支付方式");
                        List<PayTypeEntity> paytypecodemaplist = new ArrayList<>();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            DBUtils.getInstance().setDataToCache("payTypePos", jsonObject.getString("paytypepos"));
                            Type type = new TypeToken<Collection<PayTypeEntity>>() {
                            }.getType();
                            paytypecodemaplist = GsonUtil.creatSipmleGson().fromJson(jsonObject.optString("paytypecodemaplist"), type);
                            if ("000005".equals("02021902336")) {
                                addPayTypeCodemap(paytypecodemaplist, "95100", " 一商场储值卡支付", "95100", " 一商场储值卡");
                                addPayTypeCodemap(paytypecodemaplist, "95400", "一商场储值卡退款", "95100", " 一商场储值卡");
                            }
                            commodityInfoVM.setPaytypecodemaplist(paytypecodemaplist);
                            commodityInfoVM.setPayTypePos(jsonObject.getString("paytypepos"));
                            commodityInfoVM.setPaytypes(jsonObject.getString("paytypepos"));
                            load_pay_Rst = true;
                            loadResult(responseEntity);
                            check();
                        } catch (JSONException e) {
                            L.e(TAG, e.getMessage());
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setData(null);
                            loadResult(responseEntity);
                        }
                    }

                    @Override
                    public void onFailed(String ex) {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setData(null);
                        loadResult(responseEntity);
                    }
                });
    }

    /**
     * Builds one PayTypeEntity from the four values and appends it to the given list, which must
     * not be null.
     */
    private void addPayTypeCodemap(List<PayTypeEntity> paytypecodemaplist, String paytypecode, String pattypename, String suppaytypecode, String suppaytypename) {
        PayTypeEntity payTypeEntity = new PayTypeEntity();
        payTypeEntity.setPaytypecode(paytypecode);
        payTypeEntity.setPaytypename(pattypename);
        payTypeEntity.setSuppaytypecode(suppaytypecode);
        payTypeEntity.setSuppaytypename(suppaytypename);
        paytypecodemaplist.add(payTypeEntity);
    }

    /**
     * Loads member levels with shop flags read from the DBUtils cache and caches memberlevels
     * under memberLevelList. It sets no completion flag and never calls loadResult, so its
     * failures are only logged and do not stop the run.
     */
    private void getLoadingCommodityMember() {
        Map<String, String> post = new HashMap<>();
        post.put("mt_shop_id", access_code);
        post.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
        post.put("loginshopflag", DBUtils.getInstance().getDataToCaches("shopflag"));
        post.put("mtspublicmember", DBUtils.getInstance().getDataToCaches("publicmember"));
        post.put("companycode", DBUtils.getInstance().getDataToCaches("companycode"));
        post.put("account_id", account_id);
        post.put("appcode", "stableposv5_h5-1");
        HttpHelperCustom.getInstance(context).query_Map(HttpMethod.GET, ServerConstants.getInstance().getLoadingCommodityMember(), null, post,
                new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        L.i("加载会员等级基础数据接口成功");
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            DBUtils.getInstance().setDataToCache("memberLevelList", jsonObject.getString("memberlevels"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            L.i("加载会员等级基础数据异常：" + e.getMessage());
                        }

                    }

                    @Override
                    public void onFailed(String ex) {
                        L.i("加载会员等级基础数据接口异常");
                    }
                });
    }

    /**
     * 清除本地过期商品
     */
    private void delCommodity(UIDSEntity uidsEntity) {
        // Removes local SPU and SKU rows of the current shop and branch whose uid is missing from
        // the server's full lists. Nothing is deleted when uidsEntity or either list is null. Both
        // deletes run in one transaction and are committed together only if both succeed;
        // otherwise endTransaction rolls them back.
        SQLiteDatabase database = dbManager.getDatabase();
        try {
            if (uidsEntity == null) return;
            String allspuuids = uidsEntity.getAllspuuids();
            String allskuuids = uidsEntity.getAllskuuids();
            if (allskuuids != null) {
                allskuuids = toSqlInList(allskuuids);
            }
            if (allspuuids != null) {
                allspuuids = toSqlInList(allspuuids);
            }
            if (allskuuids == null || allspuuids == null) return;
            database.beginTransaction();
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            database.execSQL("DELETE FROM SPUEntity" +
                    " WHERE shopcode = ? AND branchcode = ?" +
                    " AND uid NOT IN (" + allspuuids + ");", new Object[]{userEntity.getShopcode(), userEntity.getBranchcode()});
            database.execSQL("DELETE FROM SKUEntity" +
                    " WHERE shopcode = ? AND branchcode = ?" +
                    " AND uid NOT IN (" + allskuuids + ");", new Object[]{userEntity.getShopcode(), userEntity.getBranchcode()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            L.e(e.getMessage());
        } finally {
            if (database.inTransaction())
                database.endTransaction();
        }
    }


    /**
     * Saves or updates one object; on a DbException it reports Failed, ending the run, and returns
     * false.
     */
    private synchronized boolean save(Object o) {
        try {
            dbManager.saveOrUpdate(o);
        } catch (DbException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            loadResult(responseEntity);
            return false;
        }
        return true;
    }


    /**
     * Final write, synchronized because check may call it from HTTP callbacks, the chunk workers
     * and the download thread. It reports 100%, builds InitConfig, merges the downloaded file and
     * sends that result. Then it drops and rewrites the category, link, unit, spec and pay type
     * tables from the view model, adds suppliers, and inserts the SPU and SKU fragments.
     */
    private synchronized void loadOverSaveLocal() {

        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(setLoadLing(true));
        responseEntity.setMsg("正在保存数据到本地");
        getLoadingDataEnd();
        attachFileDB();
        loadResult(responseEntity);
        // A Failed set by attachFileDB has already made loadResult reset the run, so nothing below
        // may run.
        if (responseEntity.getCode() == ResponseCode.Failed) return;

        try {
            // Each drop has its own try so one failure does not skip the others.
            dbManager.dropTable(CategoryEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            dbManager.dropTable(LinkEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            dbManager.dropTable(UnitEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            dbManager.dropTable(SpecEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            dbManager.dropTable(PayTypeEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            dbManager.saveOrUpdate(commodityInfoVM.getCategorys());
            dbManager.saveOrUpdate(commodityInfoVM.getPaytypecodemaplist());
            dbManager.saveOrUpdate(commodityInfoVM.getSuppliers());
            dbManager.saveOrUpdate(commodityInfoVM.getLinks());
            dbManager.saveOrUpdate(commodityInfoVM.getSpecs());
            dbManager.saveOrUpdate(commodityInfoVM.getUnits());
            L.i("开始插入SPU,SKU");
            // The view model and indexes are written only when the fragment files parse into the
            // database.
            if (BasicDateDuplicateUtil.parseDupFile2DB(spuKeyList, skuKeyList)) {
                dbManager.saveOrUpdate(commodityInfoVM);
                addIndex();

                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData(null);
                responseEntity.setMsg("加载数据完成");
                commodityInfoVM.setSuppliers(null);
                L.i("加载数据完成");
            } else {
                L.i("插入SPU,SKU失败");
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("数据保存到本地失败");
            }
            // toCached is set first so the SUCCESS or Failed below ends the run; stale rows are
            // removed before that report.
            toCached = true;
            delCommodity(uidsEntity);
            loadResult(responseEntity);
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
            loadResult(responseEntity);
        }

    }

    /**
     * Runs after each tracked part finishes and proceeds only once all ten flags are true. The
     * view model id joins shop and branch codes with "_", so saving it replaces the row of an
     * earlier run for the same pair; S1 and B2 give S1_B2.
     */
    private void check() {
        if (loadCPRst && loadMb_Su_pay_salemsRst && loadskuRst && loadspuRst && loadURMSRst && loadRecipesRst && loadReciperelationsRst && loadUploadConfigs && loadDBFilest && load_pay_Rst) {
            commodityInfoVM.setId(shopcode + "_" + branchcode);
            commodityInfoVM.setShopcode(shopcode);
            commodityInfoVM.setBranchcode(branchcode);
            loadOverSaveLocal();
        }
    }

    /**
     * Adds lookup indexes on spucode and skucode; "if not exists" lets the statements run on every
     * load without error.
     */
    private void addIndex() {

        try {
            dbManager.getDatabase().beginTransaction();
            dbManager.getDatabase().execSQL("create index if not exists spu_spucode_index on SPUEntity(\"spucode\");");
            dbManager.getDatabase().execSQL("create index if not exists sku_skucode_index on SKUEntity(\"skucode\");");
            dbManager.getDatabase().execSQL("create index if not exists sku_skucode_index2 on SKUEntity(\"shopcode,branchcode,commoditystatus,updownstatus,spucode,required\");");
            dbManager.getDatabase().execSQL("create index if not exists sku_skucode_index2 on SKUEntity(\"shopcode,branchcode,spucode\");");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbManager.getDatabase().setTransactionSuccessful();
            dbManager.getDatabase().endTransaction();
        }


    }

    /**
     * Merges the downloaded database file, if one exists at filePath, into the main database.
     */
    private void attachFileDB() {
        L.i(TAG, "从下载的db文件插入数据到本地数据库");
        File dbfile = new File(filePath);
        if (dbfile.exists()) {
            SQLiteDatabase db = dbManager.getDatabase();
            try {
                // Saving blank entities makes sure both tables exist before the SQL below refers
                // to them; the later deletes of rows with a null uid remove what such saves leave
                // behind.
                dbManager.saveOrUpdate(new SKUEntity());
                dbManager.saveOrUpdate(new SPUEntity());
                // SQLite refuses ATTACH inside a transaction, so the attach comes before
                // beginTransaction and the detach after endTransaction.
                db.execSQL("ATTACH DATABASE '" + filePath + "' AS 'temp_db';");
                L.i(TAG, "ATTACH DATABASE");
                db.beginTransaction();
                // For each table, rows of the current shop and branch and rows whose uid also
                // appears in the file are removed first, then every row of the file is copied in,
                // so the file replaces local data for this shop and branch.
                db.execSQL("DELETE FROM SPUEntity where shopcode = '" + LoginUserManager.getInstance().getUserEntity().getShopcode() + "' AND branchcode = '" + LoginUserManager.getInstance().getUserEntity().getBranchcode() + "';");
                db.execSQL("DELETE from SPUEntity where uid in (select a.uid from SPUEntity a INNER JOIN temp_db.SPUEntity b on a.uid=b.uid)");
                L.i(TAG, "DELETE FROM SPUEntity where shopcode = '" + LoginUserManager.getInstance().getUserEntity().getShopcode() + "' AND branchcode = '" + LoginUserManager.getInstance().getUserEntity().getBranchcode() + "';");
                db.execSQL("DELETE FROM SPUEntity WHERE uid IS NULL");
                L.i(TAG, ("DELETE FROM SPUEntity is null"));
                // The column list must name the same columns in both the main and the attached
                // table; a column added to the entity must be added to both lists to be copied.
                db.execSQL("INSERT INTO SPUEntity (uid,branchcode,branchname,brandcode,brandname,businessmodel,businessmodelname,buyprice,buyspec,canscore,category1code,category1name,category2code,category2name,category3code,category3name,category4code,category4name,categorycode,categoryname,commission,commissionmoney,commissionrate,commissionratio,commodityname,commoditypic,commoditystatus,commoditytype,createtime,createuser,currentpriceflag,discountflag,dispatchprice,intaxrate,memberprice,memberpriceflag,memberpricelv1,memberpricelv2,memberpricelv3,memberpricelv4,memberpricelv5,memberpricelv6,paymemberpricelv1,paymemberpricelv2,paymemberpricelv3,paymemberpricelv4,paymemberpricelv5,paymemberpricelv6,mnemonic,ordernum,originplace,outtaxrate,plu,pricing,recipes,remark,required,saleprice,score,servicetime,serviceunit,shopcode,speccode01,speccode02,speccode03,speclevel,specname01,specname02,specname03,specvalues01,specvalues02,specvalues03,spucode,storagetype,suppliercode,suppliername,unitcode,unitname,updatetime,updateuser,updownstatus,validtime,wholesaleprice,unitlevel,groupcodes)" +
                        " SELECT uid,branchcode,branchname,brandcode,brandname,businessmodel,businessmodelname,buyprice,buyspec,canscore,category1code,category1name,category2code,category2name,category3code,category3name,category4code,category4name,categorycode,categoryname,commission,commissionmoney,commissionrate,commissionratio,commodityname,commoditypic,commoditystatus,commoditytype,createtime,createuser,currentpriceflag,discountflag,dispatchprice,intaxrate,memberprice,memberpriceflag,memberpricelv1,memberpricelv2,memberpricelv3,memberpricelv4,memberpricelv5,memberpricelv6,paymemberpricelv1,paymemberpricelv2,paymemberpricelv3,paymemberpricelv4,paymemberpricelv5,paymemberpricelv6,mnemonic,ordernum,originplace,outtaxrate,plu,pricing,recipes,remark,required,saleprice,score,servicetime,serviceunit,shopcode,speccode01,speccode02,speccode03,speclevel,specname01,specname02,specname03,specvalues01,specvalues02,specvalues03,spucode,storagetype,suppliercode,suppliername,unitcode,unitname,updatetime,updateuser,updownstatus,validtime,wholesaleprice,unitlevel,groupcodes" +
                        " FROM temp_db.SPUEntity;");
                L.i(TAG, "insert FROM SPUEntity");
                db.execSQL("DELETE FROM SPUEntity WHERE uid IS NULL");
                L.i(TAG, ("DELETE FROM SPUEntity is null"));
                db.execSQL("DELETE from SKUEntity where uid in (select a.uid from SKUEntity a INNER JOIN temp_db.SKUEntity b on a.uid=b.uid)");
                db.execSQL("DELETE FROM SKUEntity where shopcode = '" + LoginUserManager.getInstance().getUserEntity().getShopcode() + "' AND branchcode = '" + LoginUserManager.getInstance().getUserEntity().getBranchcode() + "';");
                L.i(TAG, "DELETE FROM SKUEntity");
                db.execSQL("INSERT INTO SKUEntity (uid,barcode,branchcode,branchname,brandname,buyprice,category1code,category1name,category2code,category2name,category3code,category3name,category4code,category4name,categorycode,categoryname,commodityclassify,commodityname,commoditystatus,createtime,createuser,currentpriceflag,dispatchprice,extbarcodes,memberpriceflag,memberpricelv1,memberpricelv2,memberpricelv3,memberpricelv4,memberpricelv5,memberpricelv6,paymemberpricelv1,paymemberpricelv2,paymemberpricelv3,paymemberpricelv4,paymemberpricelv5,paymemberpricelv6,minsaleprice,mnemonic,ordernum,plu,pricing,required,saleprice,shopcode,skucode,speccode01,speccode02,speccode03,speclevel,specname01,specname02,specname03,specvalue01,specvalue02,specvalue03,spucode,updatetime,updateuser,updownstatus,validtime,wholesaleprice,zlskucode,groupcodes)" +
                        " SELECT uid,barcode,branchcode,branchname,brandname,buyprice,category1code,category1name,category2code,category2name,category3code,category3name,category4code,category4name,categorycode,categoryname,commodityclassify,commodityname,commoditystatus,createtime,createuser,currentpriceflag,dispatchprice,extbarcodes,memberpriceflag,memberpricelv1,memberpricelv2,memberpricelv3,memberpricelv4,memberpricelv5,memberpricelv6,paymemberpricelv1,paymemberpricelv2,paymemberpricelv3,paymemberpricelv4,paymemberpricelv5,paymemberpricelv6,minsaleprice,mnemonic,ordernum,plu,pricing,required,saleprice,shopcode,skucode,speccode01,speccode02,speccode03,speclevel,specname01,specname02,specname03,specvalue01,specvalue02,specvalue03,spucode,updatetime,updateuser,updownstatus,validtime,wholesaleprice,zlskucode,groupcodes" +
                        " FROM temp_db.SKUEntity;");
                L.i(TAG, "insert FROM SKUEntity");
                db.execSQL("DELETE FROM SKUEntity WHERE uid IS NULL");
                // Commits only when all statements succeed; an exception sets Failed and the
                // finally block rolls back by ending the unmarked transaction.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setData(null);
                responseEntity.setMsg("数据保存到本地失败");
            } finally {
                if (db.inTransaction())
                    db.endTransaction();
                // The file is detached and deleted even after a failure, so a later run cannot
                // merge it again.
                db.execSQL("DETACH DATABASE 'temp_db';");
                FileUtil.deleteFile(filePath);
            }
        }
    }



    /**
     * Delivers each progress or final result to the listener. A result ends the run when it is
     * Failed, or SUCCESS while toCached is true; then it initialises barcode styles, loads print
     * templates, starts device init on a pool thread, resets the flags, and drops the listener and
     * the singleton.
     */
    private void loadResult(ResponseEntity status) {
        if (listener != null) {

            synchronized (listener) {
                if (listener != null)
                    listener.result(status);
                // Example: a Failed from the pay request while SPU chunks still download ends the
                // run here; the SPU worker's later calls find listener null and report nothing.
                if ((status.getCode() == ResponseCode.SUCCESS && toCached) || status.getCode() == ResponseCode.Failed) {

                    L.i("加载数据over");
                    //初始化条码样式
                    BarcodeStyleLinkMap.INSTANCE.init(LoginUserManager.getInstance().getUserEntity());
                    //加载打印模板
                    BasicDataProvider.getInstance().loadPrintTemplates();

                    ThreadPoolExeManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            //初始化设备
                            DeviceInit.initDevice(SampleApplicationLike.mContext);
                        }
                    });

                    loadURMSRst = false;
                    loadMb_Su_pay_salemsRst = false;
                    loadspuRst = false;
                    loadskuRst = false;
                    loadCPRst = false;
                    loadUploadConfigs = false;
                    loadDBFilest = false;
                    listener = null;
                    // Clearing instance makes the next getInstance build a new object, which
                    // brings back every field default, including the flags not listed here.
                    instance = null;
                    allSpuEntityList.clear();
                    allSkuEntityList.clear();
                    commodityInfoVM = null;
                }
            }
        }

    }


}
