/*
 * Serves a web front end with data taken mostly from the on-device database: offline and online
 * login, caching of shop and user configuration, commodity searches over the SPU table and its
 * joined SKU rows, price edits, print-template syncing, logo downloads and log upload. Most
 * methods build and return a ResponseEntity holding a code, a message and data. Methods that go
 * over the network or onto the thread pool answer through listener callbacks instead, or, in
 * getSPUListSelectAll, through sendMsg, which posts a javascript call string to the static
 * mHandler. LoginUserManager holds the shared session, and the shop and branch codes of its
 * UserEntity scope nearly all queries. So an offline login, or the online chain loginAfterProcess
 * → getExpiresTime → getUserData → setConfigs, has to run before the commodity methods can return
 * rows. The BasicCommodity enum holds the paged category listing and the ranked keyword search,
 * and getBasicCommodity chooses between them.
 */
package com.LanlaVia.LS.jsBridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.LanlaVia.LS.activity.UpgradeActivity;
import com.LanlaVia.LS.application.SampleApplicationLike;
import com.LanlaVia.LS.config.MyEventBusEnum;
import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.request.LoginEntity;
import com.LanlaVia.LS.entity.response.BarcodeStyleEntity;
import com.LanlaVia.LS.entity.response.BasicCommodityEntity;
import com.LanlaVia.LS.entity.response.CategoryEntity;
import com.LanlaVia.LS.entity.response.CommodityAndCountEntity;
import com.LanlaVia.LS.entity.response.CommodityInfoVM;
import com.LanlaVia.LS.entity.response.ExpiresTimeEntity;
import com.LanlaVia.LS.entity.response.GetCommodityParams;
import com.LanlaVia.LS.entity.response.LinkEntity;
import com.LanlaVia.LS.entity.response.LoginResultEntity;
import com.LanlaVia.LS.entity.response.ModelJsonBean;
import com.LanlaVia.LS.entity.response.PrinterModel;
import com.LanlaVia.LS.entity.response.PrinterTemplateJsonBean;
import com.LanlaVia.LS.entity.response.SKUEntity;
import com.LanlaVia.LS.entity.response.SPUEntity;
import com.LanlaVia.LS.entity.response.ShopConfigEntity;
import com.LanlaVia.LS.entity.response.SpecEntity;
import com.LanlaVia.LS.entity.response.SupplierEntity;
import com.LanlaVia.LS.entity.response.UnitEntity;
import com.LanlaVia.LS.entity.response.UpdateEntity;
import com.LanlaVia.LS.entity.response.UserDataEntity;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.entity.response.UserVM;
import com.LanlaVia.LS.entity.response.VersionVM;
import com.LanlaVia.LS.entity.response.loginAfterEntity;
import com.LanlaVia.LS.enums.CommodityType;
import com.LanlaVia.LS.listener.ExpiresTimeListener;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.LanlaVia.LS.listener.SmapleListener;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.manager.StatisticsManager;
import com.LanlaVia.LS.manager.UpgradeManager;
import com.LanlaVia.LS.net.HttpCallbackCustom;
import com.LanlaVia.LS.net.HttpHelperCustom;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeResolver;
import com.LanlaVia.LS.util.BarcodeScale.BarcodeStyleLinkMap;
import com.LanlaVia.LS.util.CopyAssetsFile;
import com.LanlaVia.LS.util.CursorCorverUtil;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.ExceptionUtils;
import com.LanlaVia.LS.util.OSSFileUpload;
import com.LanlaVia.LS.util.SqlBuilder;
import com.LanlaVia.LS.util.StringConvert;
import com.LanlaVia.LS.util.XZip;
import com.LanlaVia.LS.util.baidu.ImageRecognitionManager;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.net.DownloadProgressCallback;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.SpUtil;
import com.example.mylibrary.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.HttpMethod;

/**
 * 基本信息数据管理
 */
public class BasicDataProvider {

    //添加Log标签
    private static final String TAG = BasicDataProvider.class.getSimpleName();

    /**
     * Holder idiom: the JVM loads this nested class, and so builds the single instance, only when
     * getInstance first reads it. Class initialization guarantees that creation happens once, even
     * with concurrent callers.
     */
    private static class BasicDataProviderHolder {
        private final static BasicDataProvider instance = new BasicDataProvider();
    }

    /**
     * Static, so one handler serves every caller of the singleton. Each call to
     * getInstance(Handler) replaces it, and sendMsg always posts to the handler set last. It stays
     * null until that overload has run at least once.
     */
    private static Handler mHandler;

    /**
     * Private, so the holder's instance is the only one that can exist.
     */
    private BasicDataProvider() {
    }

    /**
     * 设置主handler并获取对象
     *
     * @param handler
     * @return
     */
    public static BasicDataProvider getInstance(Handler handler) {
        // Overwrites the shared handler before returning the singleton. A later caller that passes
        // its own handler therefore redirects all following sendMsg output, including the
        // callbacks of getSPUListSelectAll tasks that are still running.
        mHandler = handler;
        return BasicDataProviderHolder.instance;
    }

    /**
     * 普通的获取对象的办法
     *
     * @return
     */
    public static BasicDataProvider getInstance() {
        // Leaves mHandler as it is. Methods that finish through sendMsg still need the handler
        // overload to have been called at some point.
        return BasicDataProviderHolder.instance;
    }

    /**
     * Prepares text for a SQL literal delimited by double quotes by doubling every embedded double
     * quote, e.g. 12"x becomes 12""x. A null input is returned as null.
     */
    private static String escapeDoubleQuoted(String value) {
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Same as escapeDoubleQuoted but for literals in single quotes, e.g. it's becomes it''s. Null
     * is returned unchanged.
     */
    private static String escapeSingleQuoted(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Wraps a caller-supplied column name in double quotes so SQLite reads it as an identifier,
     * not as a string. Inner double quotes are doubled, e.g. na"me becomes "na""me". The name must
     * not be null, because replace is called on it directly.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * 新登录接口
     *
     * @param username
     * @param password
     * @return
     */
    public ResponseEntity login(String account, String username, String shopcode, String password) {
        // Offline login against user rows that getUserData saved earlier. Only a result of exactly
        // one row counts as success. No match and duplicate matches both give the user-not-found
        // failure, with null data and no change to the session.
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            List<UserEntity> userList = null;
            // A non-empty account takes precedence. Username and shopcode are used only when the
            // account is empty, and all three must then match together with the password column.
            if (!StringUtil.isEmpty(account)) {
                userList = dbManager.selector(UserEntity.class)
                        .where("account", "=", account)
                        .and("password", "=", password).findAll();
            } else {
                userList = dbManager.selector(UserEntity.class).where("username", "=", username)
                        .and("shopcode", "=", shopcode)
                        .and("password", "=", password).findAll();
            }
            if (userList != null && userList.size() == 1) {
                UserEntity userEntity = userList.get(0);
                LoginUserManager.getInstance().setLogin(true);
                LoginUserManager.getInstance().setUserEntity(userEntity);
                UserVM userVM = new UserVM();
                userVM.setUser_info(userEntity);
                // Shop config rows are keyed by the branch code followed by the shop code, the
                // same id getUserData writes; e.g. branch B01 and shop S9 look up id B01S9. A
                // missing or duplicated config row leaves the config unset, but the login still
                // succeeds.
                List<ShopConfigEntity> configEntities = dbManager.selector(ShopConfigEntity.class)
                        .where("id", "=", userEntity.getBranchcode() + userEntity.getShopcode()).findAll();
                if (configEntities != null && configEntities.size() == 1) {
                    ShopConfigEntity shopConfigEntity = configEntities.get(0);
                    userVM.setConfig(shopConfigEntity);
                    LoginUserManager.getInstance().setConfig(shopConfigEntity);
                }
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setMsg("登录成功");
                responseEntity.setData(userVM);
                // The session is updated first, then the gray flag on ServerConstants, and only
                // then is loginSuccess posted on EventBus. Subscribers reacting to the event
                // therefore already see the logged-in user and config.
                ServerConstants.getInstance().setGray(userEntity.getGray());
                EventBus.getDefault().post(MyEventBusEnum.loginSuccess);
                L.i(TAG, "用户登录接口：用户离线登陆成功");
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("用户信息不存在");
                responseEntity.setData(null);
            }
        } catch (DbException e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("数据库异常");
        }
        return responseEntity;
    }


    /**
     * JSON variant of offline login. It uses the same selection rules as the overload above, but
     * compares the password against the pwd column and wraps the UserVM in a LoginResultEntity. It
     * also makes sure a change-duty id exists before reporting success. A null or empty string is
     * rejected before any parsing.
     */
    public ResponseEntity login(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        if (!StringUtil.isEmpty(json)) {
            try {
                // Malformed JSON throws JsonSyntaxException, which is handled below. If parsing
                // yields null, as Gson does for a document with no value, the parameter-error
                // branch answers instead.
                LoginEntity loginEntity = GsonUtil.creatSipmleGson().fromJson(json, LoginEntity.class);
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                if (loginEntity != null) {
                    List<UserEntity> userList = null;
                    if (!StringUtil.isEmpty(loginEntity.getAccount())) {
                        userList = dbManager.selector(UserEntity.class)
                                .where("account", "=", loginEntity.getAccount())
                                .and("pwd", "=", loginEntity.getPassword()).findAll();
                    } else {
                        userList = dbManager.selector(UserEntity.class).where("username", "=", loginEntity.getUsername())
                                .and("shopcode", "=", loginEntity.getShopcode())
                                .and("pwd", "=", loginEntity.getPassword()).findAll();
                    }
                    // Exactly one matching row is required. Zero rows or several rows leave the
                    // session untouched and report that the user does not exist.
                    if (userList != null && userList.size() == 1) {
                        UserEntity userEntity = userList.get(0);
                        LoginUserManager.getInstance().setLogin(true);
                        LoginUserManager.getInstance().setUserEntity(userEntity);
                        UserVM userVM = new UserVM();
                        userVM.setUser_info(userEntity);
                        List<ShopConfigEntity> configEntities = dbManager.selector(ShopConfigEntity.class)
                                .where("id", "=", userEntity.getBranchcode() + userEntity.getShopcode()).findAll();
                        if (configEntities != null && configEntities.size() == 1) {
                            ShopConfigEntity shopConfigEntity = configEntities.get(0);
                            userVM.setConfig(shopConfigEntity);
                            LoginUserManager.getInstance().setConfig(shopConfigEntity);
                        }
                        LoginResultEntity loginResultEntity = new LoginResultEntity();
                        loginResultEntity.setLoginResult(userVM);
                        // Ensures the ChangeDutyConfig value exists and is not "0" before success
                        // is reported. Unlike the online path in getUserData, the id itself is not
                        // put into this response.
                        creatChangeDutyDataConfig();
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setMsg("登录成功");
                        responseEntity.setData(loginResultEntity);
                        ServerConstants.getInstance().setGray(userEntity.getGray());
                        EventBus.getDefault().post(MyEventBusEnum.loginSuccess);
                        L.i(TAG, "用户登录接口：用户离线登陆成功");
                    } else {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("用户信息不存在");
                        responseEntity.setData(null);
                    }
                } else {
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("参数错误");
                    responseEntity.setData(null);
                }
            } catch (JsonSyntaxException e) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("参数格式错误");
                ExceptionUtils.capture(TAG, "login", "用户登录", 601, e.getMessage(), "用户登录，Json解析异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());
            } catch (DbException e) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("数据库异常");
                ExceptionUtils.capture(TAG, "login", "用户登录", 602, e.getMessage(), "用户登录，数据库异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());
            }
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数不能为空");
        }
        return responseEntity;
    }

    /**
     * 模拟 退出登录
     */
    public void logout() {
        // Only the login flag is changed here. Nothing in this method clears the stored user, the
        // config or the cached configuration values.
        L.i(TAG, "退出登录");
        LoginUserManager.getInstance().setLogin(false);
    }

    /**
     * 登录以后处理
     *
     * @param json
     */
    public void loginAfterProcess(String json, Context mContext, MethodResultListener listener) {
        // Online post-login chain. Local settings are loaded and the version check is started
        // first. When its callback reports an upgrade, UpgradeActivity is opened on the UI thread
        // with the update type and both result beans. The cast requires mContext to be an
        // Activity.
        DeviceProvider.getInstance().getLocalSettings();
        UpgradeManager.getInstance().checkVersionUpdata(mContext, new UpgradeManager.UpgeadeListener() {
            @Override
            public void result(int type, boolean upgrade, UpdateEntity updateEntity, VersionVM.ResultBean serverMainresultBean, VersionVM.ResultBean serverScreenresultBean) {
                if (upgrade) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, UpgradeActivity.class);
                            intent.putExtra("updateType", type);
                            intent.putExtra("UpdateEntity", updateEntity);
                            intent.putExtra("serverMainresultBean", serverMainresultBean);
                            intent.putExtra("serverScreenresultBean", serverScreenresultBean);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        });
        // The JSON must provide the access code, account id, device id, remember flag, password
        // and server code. The local responseEntity is used only on the failure path.
        Gson gson = new Gson();
        ResponseEntity responseEntity = new ResponseEntity();
        loginAfterEntity loginAfterEntity = gson.fromJson(json, loginAfterEntity.class);
        // The expiry time is fetched first and handed to getUserData with flag true, so an online
        // login answer includes a changedutycode. The listener receives exactly the response
        // getUserData produces. The device statistics point is sent after getUserData returns.
        getExpiresTime(loginAfterEntity.getAccess_code(), loginAfterEntity.getAccount_id(), loginAfterEntity.getDeviceId(), mContext, new ExpiresTimeListener() {
            @Override
            public void success(String expirestime) {
                L.i(TAG, "用户过期时间 ：" + expirestime);
                getUserData(true, expirestime, loginAfterEntity.getAccess_code(), loginAfterEntity.getAccount_id(), loginAfterEntity.getIsRemember(), loginAfterEntity.getPwd(), loginAfterEntity.getServercode(), mContext, new MethodResultListener() {

                    @Override
                    public void result(ResponseEntity responseEntity) {
                        listener.result(responseEntity);
                    }
                });
                StatisticsManager.instance.zd_device_point();
            }

            @Override
            public void fail(String expirestime) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg(expirestime);
                listener.result(responseEntity);
            }
        });
    }

    /**
     * 获取用户基本信息
     */
    public void getUserData(boolean flag, String expirestime, String accessCode, String account_id, String isRemember, String pwd, String serverCode, Context mContext, MethodResultListener listener) {
        // Fetches the shop, branch, user and configuration sections for the account from the
        // server, checks the clock, then saves the user and config and fills the cache through
        // setConfigs. The listener is called from inside the HTTP callback. flag decides whether a
        // change-duty id is ensured and returned in the data.
        ResponseEntity responseEntity = new ResponseEntity();

        // Request parameters: the account's access code under mt_shop_id, this device's id, the
        // account id and a fixed app code. The second request below reuses them.
        Map<String, String> body = new HashMap<>();
        body.put("mt_shop_id", accessCode);
        body.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
        body.put("account_id", account_id);
        body.put("appcode", "stableposv5_h5-1");
        // query_Map_Sync is given the callback directly. Everything that follows, including saving
        // and the listener call, happens inside onSuccess or onFailed.
        HttpHelperCustom.getInstance(mContext).query_Map_Sync(HttpMethod.GET, ServerConstants.getInstance().getUserData(),
                null, body, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        L.i(TAG, "保存或更新用户信息,获取到stsc的result：" + result);
                        Gson gson = new Gson();
                        UserDataEntity userDataEntity = gson.fromJson(result, UserDataEntity.class);

                        // A second request sends the same parameters plus the shop code taken from
                        // the first response. Its outcome is only logged and never changes the
                        // response built below.
                        Map<String, String> params = new HashMap<>();
                        params.put("mt_shop_id", accessCode);
                        params.put("shopcode", userDataEntity.getBasicmap().getShopmap().getShopcode());
                        params.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
                        params.put("account_id", account_id);
                        params.put("appcode", "stableposv5_h5-1");
                        //调用 设备唯一编码 到小米支付配置表接口
                        HttpHelperCustom.getInstance(mContext).query_Map_Sync(HttpMethod.GET,
                                ServerConstants.getInstance().getSavemiletconfig(), null, params,
                                new HttpCallbackCustom() {
                                    @Override
                                    public void onSuccess(String result) {
                                        L.i(TAG, "设备唯一编码到小米支付配置表接口成功：" + result);
                                    }

                                    @Override
                                    public void onFailed(String ex) {

                                    }
                                });
                        try {
                            DbManager dbManager = DBUtils.getInstance().creatDBManger();
                            if (userDataEntity != null) {
                                //校验服务器时间与本地时间的差值
                                Date requesttime = sdf.parse(userDataEntity.getBasicmap().getUsermap().getRequesttime());
                                // The parsed server time is moved back by 14 hours, 14 * 60 * 60 *
                                // 1000 = 50,400,000 ms, before it is compared with the device
                                // clock.
                                long responcetime = requesttime.getTime() - 14 * 60 * 60 * 1000;
                                // Allowed drift is 30 * 60 * 1000 = 1,800,000 ms in either
                                // direction. Example: if the adjusted server time is 40 minutes
                                // ahead of the device, the gap of 2,400,000 ms exceeds the limit
                                // and the login fails with CheckTimeFailed. A gap of 20 minutes
                                // passes. On failure nothing is saved and no event is posted.
                                if (Math.abs(responcetime - System.currentTimeMillis()) > 30 * 60 * 1000) {
                                    responseEntity.setErrorCode(ResponseCode.CheckTimeFailed);
                                    responseEntity.setCode(ResponseCode.Failed);
                                    responseEntity.setMsg("本地校验时间相差大于30min");
                                } else {
                                    //设置一些配置参数
                                    String ssoinfo = userDataEntity.getSsoinfo();
                                    // A slash is appended so the stored value can be put directly
                                    // in front of relative paths. changetemplate and
                                    // loadPrintTemplates build logo URLs by concatenating
                                    // ServerConstants.getInstance().getSsoinfo() with a path.
                                    ServerConstants.getInstance().setSsoinfo(ssoinfo + "/");
                                    String shopcode = userDataEntity.getBasicmap().getShopmap().getShopcode();
                                    ShopConfigEntity config = new ShopConfigEntity();
                                    UserEntity user_info = new UserEntity();
                                    // The config object is registered before it is filled in.
                                    // Because the same object is changed below, the manager ends
                                    // up holding the id, registration channel and server time set
                                    // later.
                                    LoginUserManager.getInstance().setConfig(config);
                                    user_info.setShopcode(shopcode);
                                    user_info.setShopname(userDataEntity.getBasicmap().getShopmap().getShopname());
                                    user_info.setBranchcode(userDataEntity.getBasicmap().getBranchmap().getBranchcode());
                                    user_info.setBranchname(userDataEntity.getBasicmap().getBranchmap().getBranchname());
                                    user_info.setAccess_code(accessCode);
                                    user_info.setAccount_id(account_id);
                                    user_info.setPwd(pwd);
                                    user_info.setUsername(userDataEntity.getBasicmap().getUsermap().getUsername());
                                    user_info.setUserid(userDataEntity.getBasicmap().getUsermap().getUserid());
                                    user_info.setAccount(userDataEntity.getBasicmap().getUsermap().getAccount());
                                    user_info.setServercode(serverCode);
                                    user_info.setTel(userDataEntity.getBasicmap().getShopmap().getTel());
                                    user_info.setExpirestime(expirestime);
                                    user_info.setIsRemember(isRemember);
                                    // The user row is saved first. Its branch and shop codes then
                                    // form the config id, branch code followed by shop code, which
                                    // is the key both offline login overloads look up.
                                    dbManager.saveOrUpdate(user_info);
                                    config.setId(user_info.getBranchcode() + user_info.getShopcode());
                                    config.setRegchannel(userDataEntity.getBasicmap().getShopmap().getRegchannel());
                                    config.setServertime(userDataEntity.getBasicmap().getUsermap().getRequesttime());
                                    // Only the id, registration channel and server time are set on
                                    // this config before it is saved. Other fields keep their
                                    // defaults.
                                    dbManager.saveOrUpdate(config);
                                    //存储用户登录的门店
                                    SpUtil.putString(mContext, "shopcode", shopcode);
                                    LoginUserManager.getInstance().setLogin(true);
                                    LoginUserManager.getInstance().setUserEntity(user_info);
                                    // The response map carries the raw shop, branch and user
                                    // sections. changedutycode is added only when flag is true,
                                    // while expirestime is always added.
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("shop", userDataEntity.getBasicmap().getShopmap());
                                    map.put("branch", userDataEntity.getBasicmap().getBranchmap());
                                    map.put("user", userDataEntity.getBasicmap().getUsermap());
                                    // setConfigs runs before loginSuccess is posted, so
                                    // subscribers can already read the cached configuration keys,
                                    // including USER_INFO_DATA.
                                    setConfigs(userDataEntity, expirestime, user_info);
                                    EventBus.getDefault().post(MyEventBusEnum.loginSuccess);
                                    L.i(TAG, "保存或更新用户信息接口：用户在线登陆并保存用户信息成功");
                                    if (flag) {
                                        //判断是否需要保存改变班次id到前端
                                        String changedutydatauid = creatChangeDutyDataConfig();
                                        L.i(TAG, "交接班变动changedutydatauid:" + changedutydatauid);
                                        map.put("changedutycode", changedutydatauid);
                                    }
                                    map.put("expirestime", expirestime);
                                    responseEntity.setCode(ResponseCode.SUCCESS);
                                    responseEntity.setData(map);
                                }
                            } else {
                                L.i(TAG, "保存或更新用户信息接口：用户登录成功但用户信息保存失败");
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("用户信息不能为空");
                            }
                        } catch (JsonSyntaxException e) {
                            L.i(TAG, "保存或更新用户信息接口：json解析异常");
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("json解析异常");
                        } catch (DbException e) {
                            L.i(TAG, "保存或更新用户信息接口：保存数据库操作异常");
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("数据库操作异常");
                        } catch (ParseException e) {
                            e.printStackTrace();
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("登录效验本地时间异常");
                        }
                        // Runs after any of the handled outcomes, the clock-check failure
                        // included. Each successful HTTP call that reaches these branches
                        // therefore produces exactly one listener call.
                        listener.result(responseEntity);
                    }
                    @Override
                    public void onFailed(String ex) {
                        // An HTTP failure skips saving entirely and reports a fixed failure
                        // message. The text of the underlying error is not passed on.
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("收银端获取用户基本信息接口异常");
                        listener.result(responseEntity);
                    }
                });
    }

    /**
     * Shared parser for requesttime. Locale.US makes English day and month names parse whatever
     * the device language is. It is an instance field of the singleton, so all getUserData calls
     * use this one object.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

    //交接班标识不存在或为0时重新生成
    private String creatChangeDutyDataConfig() {
        // Ensures the ChangeDutyConfig value exists and is not "0". In either of those cases a
        // fresh random UUID is stored, and any other existing value is kept, so repeated logins
        // return the same id until it is set back to "0". The result is read back from the
        // database, not taken from the local variable.
        String changedutydatauid = DBUtils.getInstance().getChangeDutyConfig("ChangeDutyConfig");
        L.i(TAG, "交接班 changedutydatauid:" + changedutydatauid);
        if (changedutydatauid != null) {
            if ("0".equals(changedutydatauid)) {
                String uuid = UUID.randomUUID().toString();
                DBUtils.getInstance().setChangeDutyConfig("ChangeDutyConfig", uuid);
            }
        } else {
            String uuid = UUID.randomUUID().toString();
            DBUtils.getInstance().setChangeDutyConfig("ChangeDutyConfig", uuid);
        }
        return DBUtils.getInstance().getChangeDutyConfig("ChangeDutyConfig");
    }


    /**
     * 获取门店过期时间
     */
    public void getExpiresTime(String access_code, String account_id, String deviceuniquecode, Context mContext, ExpiresTimeListener listener) {
        // Request parameters include a fixed application code and status 1, alongside the access
        // code, the device id passed in, the account id and the app code.
        ResponseEntity responseEntity = new ResponseEntity();
        Map<String, String> body = new HashMap<>();
        body.put("mt_shop_id", access_code);
        body.put("deviceuniquecode", deviceuniquecode);
        body.put("applicationcode", "YY000105");
        body.put("status", "1");
        body.put("account_id", account_id);
        body.put("appcode", "stableposv5_h5-1");
        HttpHelperCustom.getInstance(mContext).query_Map_Sync(HttpMethod.GET, ServerConstants.getInstance().getExpiresTime(), null, body, new HttpCallbackCustom() {
            @Override
            public void onSuccess(String result) {
                L.i(TAG, "用户过期时间 ：" + result);
                Type type = new TypeToken<Collection<ExpiresTimeEntity>>() {
                }.getType();
                // Stays empty when the list is null or no element matches. success is still called
                // with the empty string, so callers get a success callback even when no expiry
                // record exists.
                String expirestime = "";
                List<ExpiresTimeEntity> expiresTimeEntityList = GsonUtil.creatSipmleGson().fromJson(result, type);
                if (expiresTimeEntityList != null) {
                    // Scans the whole list and keeps the last element whose application code and
                    // status both match. With two matching records, the second one's expiry time
                    // wins.
                    for (int i = 0; i < expiresTimeEntityList.size(); i++) {
                        if ("YY000105".equals(expiresTimeEntityList.get(i).getApplicationcode()) && "1".equals(expiresTimeEntityList.get(i).getStatus())) {
                            expirestime = expiresTimeEntityList.get(i).getExpirestime();
                        }
                    }
                }
                listener.success(expirestime);
            }

            @Override
            public void onFailed(String ex) {
                // The transport error text is dropped, and the listener gets a fixed message
                // through fail.
                listener.fail("获取用户请求接口请求出错");
            }
        });
    }

    /**
     * 设置一些配置参数到本地数据库
     */
    public void setConfigs(UserDataEntity userDataEntity, String time, UserEntity user_info) {
        // Every value is written as JSON text, so plain strings are stored with quotes, e.g. a
        // shop code S9 becomes "S9". servercode is the exception and is stored as the bare string.
        DBUtils.getInstance().setDataToCache("shopcarttype", GsonUtil.creatSipmleGson().toJson(userDataEntity.getBasicmap().getShopmap().getShopcarttype()));
        DBUtils.getInstance().setDataToCache("publicmember", GsonUtil.creatSipmleGson().toJson(userDataEntity.getBasicmap().getShopmap().getPublicmember()));
        // Shops whose shopflag is "2" get industrycode "-1". Any other flag stores the shop's own
        // industry id.
        DBUtils.getInstance().setDataToCache("industrycode", GsonUtil.creatSipmleGson().toJson("2".equals(userDataEntity.getBasicmap().getShopmap().getShopflag()) ? "-1" : userDataEntity.getBasicmap().getShopmap().getIndustryid()));
        DBUtils.getInstance().setDataToCache("USER_DATA", GsonUtil.creatSipmleGson().toJson(user_info));
        DBUtils.getInstance().setDataToCache("user", GsonUtil.creatSipmleGson().toJson(userDataEntity.getBasicmap().getUsermap()));
        //branch
        DBUtils.getInstance().setDataToCache("branch", GsonUtil.creatSipmleGson().toJson(userDataEntity.getBasicmap().getBranchmap()));

        //shop
        UserDataEntity.BasicmapBean.ShopmapBean shopmapBean = new UserDataEntity.BasicmapBean.ShopmapBean();
        // A reduced shop record is assembled from the shop section plus the service phone and
        // server name taken from the server section. It is cached under the key shop and read back
        // into the aggregate below.
        shopmapBean.setTel(userDataEntity.getBasicmap().getShopmap().getTel());
        shopmapBean.setSoftwaretype(userDataEntity.getBasicmap().getShopmap().getSoftwaretype());
        shopmapBean.setServiceTel(userDataEntity.getBasicmap().getServermap().getTel());
        shopmapBean.setIndustryid(userDataEntity.getBasicmap().getShopmap().getIndustryid());
        shopmapBean.setIndustryname(userDataEntity.getBasicmap().getShopmap().getIndustryname());
        shopmapBean.setIsfrozen(userDataEntity.getBasicmap().getShopmap().getIsfrozen());
        shopmapBean.setPublicmember(userDataEntity.getBasicmap().getShopmap().getPublicmember());
        shopmapBean.setRegchannel(userDataEntity.getBasicmap().getShopmap().getRegchannel());
        shopmapBean.setServercode(userDataEntity.getBasicmap().getShopmap().getServercode());
        shopmapBean.setShopcarttype(userDataEntity.getBasicmap().getShopmap().getShopcarttype());
        shopmapBean.setShopflag(userDataEntity.getBasicmap().getShopmap().getShopflag());
        shopmapBean.setShopcode(userDataEntity.getBasicmap().getShopmap().getShopcode());
        shopmapBean.setShopname(userDataEntity.getBasicmap().getShopmap().getShopname());
        shopmapBean.setSoftwaretype(userDataEntity.getBasicmap().getShopmap().getSoftwaretype());
        shopmapBean.setServerName(userDataEntity.getBasicmap().getServermap().getServername());
        shopmapBean.setCompanycode(userDataEntity.getBasicmap().getShopmap().getCompanycode());
        // servercode, shopflag, publicmember and companycode are also cached as separate keys, so
        // readers need not parse the shop record.
        DBUtils.getInstance().setDataToCache("servercode", userDataEntity.getBasicmap().getShopmap().getServercode());
        DBUtils.getInstance().setDataToCache("shopflag", GsonUtil.creatSipmleGson().toJson(userDataEntity.getBasicmap().getShopmap().getShopflag()));
        DBUtils.getInstance().setDataToCache("publicmember", GsonUtil.creatSipmleGson().toJson(userDataEntity.getBasicmap().getShopmap().getPublicmember()));
        DBUtils.getInstance().setDataToCache("companycode", GsonUtil.creatSipmleGson().toJson(userDataEntity.getBasicmap().getShopmap().getCompanycode()));
        DBUtils.getInstance().setDataToCache("shop", GsonUtil.creatSipmleGson().toJson(shopmapBean));
        // The branch payment ways, branch settings, ticket templates and template models come from
        // the branch part of configmap. The mbms, shop and device configurations are cached next
        // to them, each under its own key.
        DBUtils.getInstance().setDataToCache("branchPayWay", GsonUtil.creatSipmleGson().toJson(userDataEntity.getConfigmap().getBranchconfigmap().getBranchpaywaymap()));
        DBUtils.getInstance().setDataToCache("branchConfig", GsonUtil.creatSipmleGson().toJson(userDataEntity.getConfigmap().getBranchconfigmap().getBranchconfigmap()));
        DBUtils.getInstance().setDataToCache("branchTemplate", GsonUtil.creatSipmleGson().toJson(userDataEntity.getConfigmap().getBranchconfigmap().getBranchtemplatemap()));
        DBUtils.getInstance().setDataToCache("branchtemplatemodelmap", GsonUtil.creatSipmleGson().toJson(userDataEntity.getConfigmap().getBranchconfigmap().getBranchtemplatemodelmap()));
        DBUtils.getInstance().setDataToCache("mbmsConfig", GsonUtil.creatSipmleGson().toJson(userDataEntity.getConfigmap().getMbmsconfigmap()));
        DBUtils.getInstance().setDataToCache("shopConfig", GsonUtil.creatSipmleGson().toJson(userDataEntity.getConfigmap().getShopconfigmap()));
        DBUtils.getInstance().setDataToCache("deviceConfig", GsonUtil.creatSipmleGson().toJson(userDataEntity.getDeviceinfo()));
        // The expiry time passed by the caller is cached as JSON text, so an empty expiry becomes
        // "".
        DBUtils.getInstance().setDataToCache("expirestime", GsonUtil.creatSipmleGson().toJson(time));
        // Cashier grant ids are joined with commas and no trailing separator, e.g. ids 3, 5 and 8
        // give "3,5,8" and an empty list gives "". The full list is cached next to the joined
        // string.
        StringBuilder cashierGrantStr = new StringBuilder();
        List<UserDataEntity.ConfigmapBean.CashiergrantlistBean> cashiergrantlist = userDataEntity.getConfigmap().getCashiergrantlist();
        for (int i = 0; i < cashiergrantlist.size(); i++) {
            if (cashierGrantStr.length() > 0) {
                cashierGrantStr.append(",");
            }
            cashierGrantStr.append(cashiergrantlist.get(i).getId());
        }
        DBUtils.getInstance().setDataToCache("cashierGrantStr", GsonUtil.creatSipmleGson().toJson(cashierGrantStr));
        DBUtils.getInstance().setDataToCache("cashiergrantlist", GsonUtil.creatSipmleGson().toJson(userDataEntity.getConfigmap().getCashiergrantlist()));

        // Menu ids are joined the same way into menuListStr, and the full menu list is cached
        // separately.
        StringBuilder menuListStr = new StringBuilder();
        List<UserDataEntity.ConfigmapBean.MenulistBean> menuListStrlist = userDataEntity.getConfigmap().getMenulist();
        for (int i = 0; i < menuListStrlist.size(); i++) {
            if (menuListStr.length() > 0) {
                menuListStr.append(",");
            }
            menuListStr.append(menuListStrlist.get(i).getId());
        }
        DBUtils.getInstance().setDataToCache("menuListStr", GsonUtil.creatSipmleGson().toJson(menuListStr));
        DBUtils.getInstance().setDataToCache("menuList", GsonUtil.creatSipmleGson().toJson(userDataEntity.getConfigmap().getMenulist()));
        DBUtils.getInstance().setDataToCache("ssoInfo", GsonUtil.creatSipmleGson().toJson(userDataEntity.getSsoinfo()));
        // The aggregate is built by reading the keys back from the cache after all the writes
        // above, so USER_INFO_DATA reflects this call's values. Keys not written here, such as
        // hassetting, keep whatever earlier runs stored.
        Map<String, Object> childrenmap = new HashMap<>();
        childrenmap.put("user", DBUtils.getInstance().getDataToCache("user"));
        childrenmap.put("branch", DBUtils.getInstance().getDataToCache("branch"));
        childrenmap.put("shop", DBUtils.getInstance().getDataToCache("shop"));
        childrenmap.put("branchPayWay", DBUtils.getInstance().getDataToCache("branchPayWay"));
        childrenmap.put("branchConfig", DBUtils.getInstance().getDataToCache("branchConfig"));
        childrenmap.put("expirestime", DBUtils.getInstance().getDataToCache("expirestime"));
        childrenmap.put("branchTemplate", DBUtils.getInstance().getDataToCache("branchTemplate"));
        childrenmap.put("mbmsConfig", DBUtils.getInstance().getDataToCache("mbmsConfig"));
        childrenmap.put("shopConfig", DBUtils.getInstance().getDataToCache("shopConfig"));
        childrenmap.put("deviceConfig", DBUtils.getInstance().getDataToCache("deviceConfig"));
        childrenmap.put("cashierGrantStr", DBUtils.getInstance().getDataToCache("cashierGrantStr"));
        childrenmap.put("cashiergrantlist", DBUtils.getInstance().getDataToCache("cashiergrantlist"));
        childrenmap.put("menuListStr", DBUtils.getInstance().getDataToCache("menuListStr"));
        childrenmap.put("menuList", DBUtils.getInstance().getDataToCache("menuList"));
        childrenmap.put("ssoInfo", DBUtils.getInstance().getDataToCache("ssoInfo"));
        // hassetting is set to "0" only when it is absent, so a value stored elsewhere survives
        // later logins.
        Object hassetting = DBUtils.getInstance().getDataToCache("hassetting");
        if (hassetting == null) {
            DBUtils.getInstance().setDataToCache("hassetting", GsonUtil.creatSipmleGson().toJson("0"));
        }
        childrenmap.put("hassetting", DBUtils.getInstance().getDataToCache("hassetting"));
        childrenmap.put("branchtemplatemodelmap", DBUtils.getInstance().getDataToCache("branchtemplatemodelmap"));
        // The aggregate of all cached sections is stored under USER_INFO_DATA as one JSON object.
        DBUtils.getInstance().setDataToCache("USER_INFO_DATA", GsonUtil.creatSipmleGson().toJson(childrenmap));
    }

    /**
     * 插入商品信息
     *
     * @param json
     * @return
     */
    public ResponseEntity insertCommodity(String json) {
        // Replaces commodities sent as a JSON array of SPUs, each carrying its SKUs in recskulist.
        // For each SPU, the existing SPU and SKU rows with that spucode in the current shop and
        // branch are deleted, then its SKUs and finally the SPU itself are saved.
        L.i(TAG, "insertCommodity():" + json);
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        // Requires a logged-in session, because the shop and branch for the delete step come from
        // its UserEntity. Without one, nothing is written.
        if (LoginUserManager.getInstance().isLogin()) {
            //List<SPUEntity> 转换
            List<SPUEntity> spuEntityList = GsonUtil.creatSipmleGson().fromJson(json, new TypeToken<Collection<SPUEntity>>() {
            }.getType());
            // Gson yields null for an empty document, which is reported as a JSON failure. An
            // empty array succeeds without touching the database.
            if (spuEntityList != null) {
                for (SPUEntity spu : spuEntityList) {
                    //先删除商品原有的SPU和SKU信息
                    try {
                        // Deleting first removes SKUs that the new data no longer lists.
                        // saveOrUpdate alone would leave those rows behind.
                        dbManager.delete(SPUEntity.class, WhereBuilder.b("spucode", "=", spu.getSpucode()).and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                                .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode()));
                        dbManager.delete(SKUEntity.class, WhereBuilder.b("spucode", "=", spu.getSpucode()).and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                                .and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode()));
                    } catch (DbException e) {
                        L.e(TAG, "insertCommodity 删除老数据异常:" + e.getMessage());
                        responseEntity.setMsg("商品信息更新异常");
                        responseEntity.setCode(ResponseCode.Failed);
                        return responseEntity;
                    }
                    //SPU和SKU更新到数据库
                    List<SKUEntity> recskulist = spu.getRecskulist();
                    if (recskulist != null) {
                        for (SKUEntity sku : recskulist) {
                            try {
                                dbManager.saveOrUpdate(sku);
                            } catch (DbException e) {
                                L.e(TAG, "insertCommodity sku更新异常:" + e.getMessage());
                                // A save failure returns immediately with the database message.
                                // SPUs earlier in the array remain saved, and the old rows of this
                                // SPU are already gone by then.
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg(e.getMessage());
                                return responseEntity;
                            }
                        }
                    }

                    try {
                        dbManager.saveOrUpdate(spu);
                    } catch (DbException e) {
                        L.e(TAG, "insertCommodity spu更新异常:" + e.getMessage());
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg(e.getMessage());
                        return responseEntity;
                    }
                }
                // Success is reported only after every SPU in the array was deleted and saved
                // without error.
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData("更新成功");
                return responseEntity;
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("insertCommodity json异常");
            }
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("无权进行此项操作，请先登录授权");
        }
        return responseEntity;

    }

    /**
     * 获取所有的分类和商品信息
     *
     * @param json
     * @return
     */
    public ResponseEntity getCommodityInfo(String json, Context mContext) {
        // Collects what the commodity screens need for the current shop: suppliers, categories
        // ascending by categorycode, units, specs, links and the category tree, all attached to
        // one CommodityInfoVM. These lookups filter by shop code only, not by branch.
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        if (LoginUserManager.getInstance().isLogin()) {
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            try {
                List<SupplierEntity> supplierEntities = dbManager.selector(SupplierEntity.class)
                        .where("shopcode", "=", userEntity.getShopcode()).findAll();

                List<CommodityInfoVM> commodityInfoVMList = dbManager.selector(CommodityInfoVM.class)
                        .where("shopcode", "=", userEntity.getShopcode()).findAll();
                List<CategoryEntity> categoryEntities = dbManager.selector(CategoryEntity.class)
                        .where("shopcode", "=", userEntity.getShopcode()).orderBy("categorycode", false).findAll();

                /*解析管理软件传输的分类树形结构数据*/
                Type typeToken = new TypeToken<Collection<CategoryEntity>>() {
                }.getType();
                // The category tree comes from shared preferences, not the database. With no saved
                // value, the default empty string parses to null and is replaced by an empty list
                // below.
                List<CategoryEntity> categoryTree = GsonUtil.creatSipmleGson().
                        fromJson(SpUtil.getString(mContext, "categoryTree", ""), typeToken);

                List<UnitEntity> units = dbManager.selector(UnitEntity.class)
                        .where("shopcode", "=", userEntity.getShopcode()).findAll();
                List<SpecEntity> specs = dbManager.selector(SpecEntity.class)
                        .where("shopcode", "=", userEntity.getShopcode()).findAll();
                List<LinkEntity> links = dbManager.selector(LinkEntity.class)
                        .where("shopcode", "=", userEntity.getShopcode()).findAll();
                CommodityInfoVM commodityInfoVM = new CommodityInfoVM();
                // If several CommodityInfoVM rows exist for the shop, the last one returned
                // becomes the base object. With none, a new empty object is filled instead.
                if (commodityInfoVMList != null && commodityInfoVMList.size() > 0) {
                    commodityInfoVM = commodityInfoVMList.get(commodityInfoVMList.size() - 1);
                }
                // Each null query result is replaced with an empty list, so the front end always
                // receives arrays and never nulls.
                if (categoryEntities == null) {
                    categoryEntities = new ArrayList<>();
                }
                if (categoryTree == null) {
                    categoryTree = new ArrayList<>();
                }
                if (specs == null) {
                    specs = new ArrayList<>();
                }
                if (units == null) {
                    units = new ArrayList<>();
                }
                if (links == null) {
                    links = new ArrayList<>();
                }
                if (supplierEntities == null) {
                    supplierEntities = new ArrayList<>();
                }
                commodityInfoVM.setCategorys(categoryEntities);
                commodityInfoVM.setCategoryTree(categoryTree);
                commodityInfoVM.setSpecs(specs);
                commodityInfoVM.setUnits(units);
                commodityInfoVM.setLinks(links);
                commodityInfoVM.setSuppliers(supplierEntities);
                responseEntity.setData(commodityInfoVM);
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setMsg("获取所有商品信息成功");
            } catch (DbException e) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("数据库异常");
                ExceptionUtils.capture(TAG, "getCommodityInfo", "获取所有商品和分类信息", 602, e.getMessage(), "获取所有商品和分类信息，数据库异常", DeviceProvider.getInstance().getDeviceId(), userEntity.getShopcode());
            }
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("用户未登录");
        }
        return responseEntity;
    }

    /**
     * 综合查询商品信息
     *
     * @param
     * @return
     */
    public ResponseEntity searchSKUListByParams(String params) {
        // Paged join of SPUs with their on-sale SKUs for the current shop and branch. pageindex is
        // treated as zero-based here: pageindex 2 with pagesize 20 skips 40 rows. Without a login
        // the data holds an empty list and total 0.
        L.i(TAG, "searchSKUListByParams" + params);
        ResponseEntity responseEntity = new ResponseEntity();
        GetCommodityParams commodityParams = GsonUtil.creatSipmleGson().fromJson(params, GetCommodityParams.class);
        int level = commodityParams.getLevel();
        int pageindex = commodityParams.getPageindex();
        int pagesize = commodityParams.getPagesize();
        String categorycode = commodityParams.getCategorycode();
        String commoditytype = commodityParams.getCommoditytype();
        String keyword = commodityParams.getKeyword();
        String searchtype = commodityParams.getSearchtype();
        Map<String, Object> data = new HashMap<>();
        List<Map<String, String>> spuEntityList = new ArrayList<>();
        Long totalAll = new Long(0);
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        if (LoginUserManager.getInstance().isLogin()) {
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            String sqloption = "";
            // A search filter is added only when both searchtype and keyword are present. Keywords
            // are embedded in double-quoted literals after escapeDoubleQuoted.
            if (searchtype != null && keyword != null) {
                L.i(TAG, "type:" + searchtype + "\tkeyword:" + keyword);
                String text = escapeDoubleQuoted(keyword);
                if ("barcode".equals(searchtype)) {
                    sqloption = "(sku.barcode LIKE \"%" + text + "%\" OR sku.extbarcodes LIKE \"%" + text + "%\")\n";
                } else if ("saleprice".equals(searchtype)) {
                    if (!keyword.contains(".")) {
                        keyword = keyword + ".00";
                    }
                    sqloption = "s.".concat(searchtype) + " = " + "\"" + escapeDoubleQuoted(keyword) + "\"" + "\n";
                } else if ("".equals(searchtype)) {
                    sqloption = "(" + "sku.barcode LIKE " + "\"%" + text + "%\"" + " OR sku.extbarcodes LIKE " + "\"%" + text + "%\" " +
                            "\nOR sku.spucode" + " LIKE " + "\"%" + text + "%\" " + "\nOR s.commodityname" + " LIKE " + "\"%" + text + "%\" " +
                            "\nOR s.mnemonic" + " LIKE " + "\"%" + text + "%\" " + "\nOR s.saleprice" + " LIKE " + "\"%" + text + "%\" " + "\n)\n";
                } else if ("accuratebarcode".equals(searchtype)) {
                    // 精准条码搜索,即完全匹配
                    sqloption = "(" + "sku.barcode = \"" + text + "\" OR sku.extbarcodes LIKE \"%" + text + ",%" + "\"" +
                            "OR sku.extbarcodes LIKE \"%," + text + ",%\"OR sku.extbarcodes LIKE \"%," + text + "%\"" +
                            "OR sku.extbarcodes = \"" + text + "\"" + ")" + "\n";
                } else {
                    // Any other searchtype is used as an SPU column name, quoted as an identifier,
                    // and matched as a substring. For accuratebarcode above, the barcode must
                    // equal the keyword, or extbarcodes must equal it or hold it next to a comma;
                    // e.g. extbarcodes 111,222 matches the keyword 222 through the pattern %,222%.
                    sqloption = "s." + quoteIdentifier(searchtype) + " LIKE \"%" + text + "%\"" + "\n";
                }
            }
            // The group marked as join conditions limits SKUs to the same shop and branch, on
            // sale, listed, and with commodityclassify other than 3. The where part requires
            // on-sale SPUs, the requested commodityclassify and the search filter. commoditytype1
            // is 1 for commoditytype 7, so the order puts required SPUs first, then type 7, then
            // the oldest. Grouping by spucode gives one row per SPU.
            String sql = SqlBuilder.creat().select("*", "case s.commoditytype when 7 then 1 else 0 end commoditytype1")
                    .from("SPUEntity as s")
                    .leftJoin("SKUEntity as sku").on("s.spucode = sku.spucode")
                    //关联表查询条件
                    .and("sku.shopcode", "=", userEntity.getShopcode())
                    .and("sku.branchcode", "=", userEntity.getBranchcode())
                    .and("sku.commoditystatus", "=", 0)
                    .and("sku.updownstatus", "=", 1)
                    .and("sku.commodityclassify", "!=", 3)

                    .where("s.shopcode", "=", userEntity.getShopcode())
                    .and("s.branchcode", "=", userEntity.getBranchcode())
                    .and("s.commoditystatus", "=", 0)
                    .and("s.updownstatus", "=", 1)
                    .and("sku.commodityclassify", "=", commoditytype)
                    .and(sqloption)
                    .groupBy("s.spucode")
                    .sqlOther("ORDER BY s.required DESC,commoditytype1 DESC,s.createtime ASC")
                    .limit(pageindex * pagesize, pagesize).build();
            L.i(TAG, "searchSKUListByParams sql=>" + sql);
            // The count repeats the same joins and filters without grouping or a limit and counts
            // distinct spucodes. total therefore covers all pages and matches the one-row-per-SPU
            // listing.
            String countsql = SqlBuilder.creat().select("COUNT(DISTINCT s.spucode) as count").from("SPUEntity as s")
                    .leftJoin("SKUEntity as sku").on("s.spucode = sku.spucode")
                    //关联表查询条件
                    .and("sku.shopcode", "=", userEntity.getShopcode())
                    .and("sku.branchcode", "=", userEntity.getBranchcode())
                    .and("sku.commoditystatus", "=", 0)
                    .and("sku.updownstatus", "=", 1)
                    .and("sku.commodityclassify", "!=", 3)
                    .where("s.shopcode", "=", userEntity.getShopcode())
                    .and("s.branchcode", "=", userEntity.getBranchcode())
                    .and("s.commoditystatus", "=", 0)
                    .and("s.updownstatus", "=", 1)
                    .and("sku.commodityclassify", "=", commoditytype)
                    .and(sqloption)
                    .build();
            L.i(TAG, "searchSKUListByParams countsql=>" + countsql);
            try {
                // The count runs first. The loop keeps the value of the last row, which for this
                // aggregate query is its only row.
                Cursor countcursor = dbManager.execQuery(countsql);
                while (countcursor.moveToNext()) {
                    totalAll = countcursor.getLong(0);
                }
                countcursor.close();
                Cursor cursor = dbManager.execQuery(sql);
                // Each row becomes a map from column name to string value. With select * over the
                // join, SPU and SKU share column names, and a later column overwrites an earlier
                // one of the same name in the map.
                while (cursor.moveToNext()) {
                    Map<String, String> map = new HashMap<>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String columnname = cursor.getColumnName(i);
                        String columnvalue = cursor.getString(i);
                        map.put(columnname, columnvalue);
                    }
                    spuEntityList.add(map);
                }
                cursor.close();
            } catch (DbException db) {
                L.e(TAG, "searchSKUListByParams sql异常:" + db.getMessage());
                data.put("list", new ArrayList<SPUEntity>());
                data.put("total", "0");
                db.printStackTrace();
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg(db.getMessage());
            }
        }
        if (spuEntityList == null) {
            spuEntityList = new ArrayList<>();
        }
        // The page and the total are returned together, so the front end can work out the page
        // count from total and pagesize.
        data.put("list", spuEntityList);
        data.put("total", totalAll);
        responseEntity.setData(data);
        responseEntity.setCode(ResponseCode.SUCCESS);
        return responseEntity;
    }


    /**
     * 综合查询商品信息  称重商品查询
     *
     * @param
     * @return
     */
    public ResponseEntity searchWeightCommodityByParams(String params) {
        // Weighed-commodity search. Filters are built as in searchSKUListByParams, but results are
        // limited to SPUs with pricing 1 or 2 and sorted by plu. pageindex is one-based: pageindex
        // 1 with pagesize 30 reads rows 0 to 29.
        L.i(TAG, "searchWeightCommodityByParams:" + params);
        ResponseEntity responseEntity = new ResponseEntity();
        GetCommodityParams commodityParams = GsonUtil.creatSipmleGson().fromJson(params, GetCommodityParams.class);
        int level = commodityParams.getLevel();
        int pageindex = commodityParams.getPageindex() - 1;
        int pagesize = commodityParams.getPagesize();
        String keyword = commodityParams.getKeyword();
        String searchtype = commodityParams.getSearchtype();
        String commodityType = commodityParams.getCommoditytype();
        String categorycode = commodityParams.getCategorycode();

        Map<String, Object> data = new HashMap<>();
        Long totalAll = new Long(0);
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        // The session user is read without checking the login flag, so a UserEntity must already
        // be set.
        UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
        String sqloption = "";
        // The rules per searchtype match searchSKUListByParams: barcode substring, saleprice with
        // .00 padding, an empty type for the broad search, accuratebarcode, or a quoted SPU column
        // name.
        if (searchtype != null && keyword != null) {
            L.i(TAG, "type:" + searchtype + "\tkeyword:" + keyword);
            String text = escapeDoubleQuoted(keyword);
            if ("barcode".equals(searchtype)) {
                sqloption = "(sku.barcode LIKE \"%" + text + "%\" OR sku.extbarcodes LIKE \"%" + text + "%\")\n";
            } else if ("saleprice".equals(searchtype)) {
                if (!keyword.contains(".")) {
                    keyword = keyword + ".00";
                }
                sqloption = "s.".concat(searchtype) + " = " + "\"" + escapeDoubleQuoted(keyword) + "\"" + "\n";
            } else if ("".equals(searchtype)) {
                sqloption = "(" + "sku.barcode LIKE " + "\"%" + text + "%\"" + " OR sku.extbarcodes LIKE " + "\"%" + text + "%\" " +
                        "\nOR sku.spucode" + " LIKE " + "\"%" + text + "%\" " + "\nOR s.commodityname" + " LIKE " + "\"%" + text + "%\" " +
                        "\nOR s.mnemonic" + " LIKE " + "\"%" + text + "%\" " + "\nOR s.saleprice" + " LIKE " + "\"%" + text + "%\" " + "\n)\n";
            } else if ("accuratebarcode".equals(searchtype)) {
                // 精准条码搜索,即完全匹配
                sqloption = "(" + "sku.barcode = \"" + text + "\" OR sku.extbarcodes LIKE \"%" + text + ",%" + "\"" +
                        "OR sku.extbarcodes LIKE \"%," + text + ",%\"OR sku.extbarcodes LIKE \"%," + text + "%\"" +
                        "OR sku.extbarcodes = \"" + text + "\"" + ")" + "\n";
            } else {
                sqloption = "s." + quoteIdentifier(searchtype) + " LIKE \"%" + text + "%\"" + "\n";
            }
        }
        // Unlike the general search, no commodityclassify equality is applied. The pricing
        // condition is appended as raw SQL before the keyword filter.
        String sql = SqlBuilder.creat().select()
                .from("SPUEntity as s")
                .leftJoin("SKUEntity as sku").on("s.spucode = sku.spucode")
                //关联表查询条件
                .and("sku.shopcode", "=", userEntity.getShopcode())
                .and("sku.branchcode", "=", userEntity.getBranchcode())
                .and("sku.commoditystatus", "=", 0)
                .and("sku.updownstatus", "=", 1)
                .and("sku.commodityclassify", "!=", 3)
                .where("s.shopcode", "=", userEntity.getShopcode())
                .and("s.branchcode", "=", userEntity.getBranchcode())
                .and("s.commoditystatus", "=", 0)
                .and("s.updownstatus", "=", 1)
                .sqlOther("AND (s.pricing = 1 OR s.pricing = 2)")
                .and(sqloption)
                .groupBy("s.spucode")
                .orderBy("s.plu")
                .limit(pageindex * pagesize, pagesize).build();
        L.i(TAG, "searchWeightCommodityByParams:" + sql);

        // The count uses the same conditions without grouping or a limit, counting distinct
        // spucodes across all pages.
        String countsql = SqlBuilder.creat().select("COUNT(DISTINCT s.spucode) as count")
                .from("SPUEntity as s")
                .leftJoin("SKUEntity as sku").on("s.spucode = sku.spucode")
                //关联表查询条件
                .and("sku.shopcode", "=", userEntity.getShopcode())
                .and("sku.branchcode", "=", userEntity.getBranchcode())
                .and("sku.commoditystatus", "=", 0)
                .and("sku.updownstatus", "=", 1)
                .and("sku.commodityclassify", "!=", 3)
                .where("s.shopcode", "=", userEntity.getShopcode())
                .and("s.branchcode", "=", userEntity.getBranchcode())
                .and("s.commoditystatus", "=", 0)
                .and("s.updownstatus", "=", 1)
                .sqlOther("AND (s.pricing = 1 OR s.pricing = 2)")
                .and(sqloption).build();
        L.i(TAG, "searchWeightCommodityByParams:" + countsql);
        List<Map<String, Object>> mapList = new ArrayList<>();
        try {
            // Rows are read before the count. On a database error the response still carries the
            // rows collected so far and the total read so far, together with Failed and the error
            // message.
            Cursor cursor = dbManager.execQuery(sql);
            while (cursor.moveToNext()) {
                Map<String, Object> tempmap = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String columnname = cursor.getColumnName(i);
                    String columnvalue = cursor.getString(i);
                    tempmap.put(columnname, columnvalue);
                }
                mapList.add(tempmap);
            }
            Cursor countcursor = dbManager.execQuery(countsql);
            while (countcursor.moveToNext()) {
                totalAll = countcursor.getLong(0);
            }
            data.put("list", mapList);
            data.put("total", totalAll);
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(data);
        } catch (DbException dbException) {
            L.e(TAG, "searchWeightCommodityByParams 数据db异常：" + dbException);
            data.put("list", mapList);
            data.put("total", totalAll);
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setData(data);
            responseEntity.setMsg("searchWeightCommodityByParams 查询异常：" + dbException.getMessage());
            dbException.printStackTrace();
        }
        return responseEntity;
    }

    /**
     * 获取称重商品的信息
     *
     * @param json {"categorycode":"00070602","commoditytype":"5",
     *             "keyword":"","level":3,"pageindex":1,"pagesize":30}
     * @return
     */
    public ResponseEntity getWeightCommodity(String json) {
        // Lists weighed SKUs for the PLU screens: on-sale SKUs with a non-empty plu and pricing 1
        // or 2, joined to their SPU for the picture, discount flag, origin, brand, purchase spec
        // and unit name. pageindex is one-based, and the session must already hold a UserEntity.
        ResponseEntity responseEntity = new ResponseEntity();
        GetCommodityParams commodityParams = GsonUtil.creatSipmleGson().fromJson(json, GetCommodityParams.class);
        int pageindex = commodityParams.getPageindex() - 1;
        int pagesize = commodityParams.getPagesize();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        List<Map<String, String>> skuEntityList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        Long totalAll = new Long(0);
        try {
            String categorysql = "";
            // The category column is chosen from level. A level outside 1 to 4, or an empty
            // categorycode, adds no category filter.
            if (!StringUtil.isEmpty(commodityParams.getCategorycode())) {
                switch (commodityParams.getLevel()) {
                    case 1:
                        categorysql = "AND sku.category1code =\"" + escapeDoubleQuoted(commodityParams.getCategorycode()) + "\"";
                        break;
                    case 2:
                        categorysql = "AND sku.category2code =\"" + escapeDoubleQuoted(commodityParams.getCategorycode()) + "\"";
                        break;
                    case 3:
                        categorysql = "AND sku.category3code =\"" + escapeDoubleQuoted(commodityParams.getCategorycode()) + "\"";
                        break;
                    case 4:
                        categorysql = "AND sku.category4code =\"" + escapeDoubleQuoted(commodityParams.getCategorycode()) + "\"";
                        break;
                }
            }
            // Shop and branch come straight from the session user and scope both the SPU join and
            // the SKU filters. The keyword matches name, mnemonic, plu, barcode or spucode as a
            // substring, and grouping by skucode gives one row per SKU.
            String shopcode = LoginUserManager.getInstance().getUserEntity().getShopcode();
            String branchcode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
            // The order puts SKUs whose plu converts to a non-zero number first, because sku.plu +
            // 0 is then true, then empty plu, then the rest, and sorts numerically within that.
            // Example: plu values 12, 7 and AB rank 1, 1 and 3 and come out as 7, 12, AB. A plu of
            // 0 evaluates false and falls into group 3.
            String sql = SqlBuilder.creat().select("sku.*", "spu.commoditypic", "spu.discountflag", "spu.originplace", "spu.brandname", "spu.buyspec", "spu.unitname")
                    .from("SKUEntity AS sku")
                    .leftJoin("SPUEntity AS spu").on("sku.spucode = spu.spucode")
                    .and("spu.shopcode", "=", shopcode)
                    .and("spu.branchcode", "=", branchcode)
                    .and("spu.commoditystatus", "=", "0")
                    .and("spu.updownstatus", "=", "1")
                    //以上加上上下架，商品状态
                    .where("sku.shopcode", "=", shopcode)
                    .and("sku.branchcode", "=", branchcode)
                    .and("sku.commoditystatus", "=", "0")
                    .and("sku.updownstatus", "=", "1")
                    .and("sku.commodityclassify", "!=", "3")
                    .and("sku.plu", "!=", "")
                    .andOr("sku.pricing = '1'", "sku.pricing = '2'").sqlOther(categorysql)
                    .andOr("sku.commodityname LIKE \"%" + escapeDoubleQuoted(commodityParams.getKeyword()) + "%\"", "sku.mnemonic LIKE \"%" +
                                    escapeDoubleQuoted(commodityParams.getKeyword()) + "%\"", "sku.plu LIKE \"%" + escapeDoubleQuoted(commodityParams.getKeyword()) + "%\""
                            , "sku.barcode LIKE \"%" + escapeDoubleQuoted(commodityParams.getKeyword()) + "%\""
                            , "sku.spucode LIKE \"%" + escapeDoubleQuoted(commodityParams.getKeyword()) + "%\"")
                    .groupBy("sku.skucode")
                    //排序
                    .sqlOther("ORDER BY (\n" +
                            "CASE\n" +
                            "WHEN (sku.plu + 0) THEN 1\n" +
                            "WHEN sku.plu = '' THEN 2\n" +
                            "ELSE 3\n" +
                            "END\n" +
                            "), (sku.plu + 0) ASC")
                    .limit(pageindex * pagesize, pagesize)
                    .build();
            // The count applies the same conditions without grouping or a limit and counts joined
            // rows with COUNT(*).
            String countsql = SqlBuilder.creat().select("COUNT(*)").from("SKUEntity AS sku").leftJoin("SPUEntity AS  spu").on(" sku.spucode = spu.spucode")
                    .and("spu.shopcode", "=", shopcode)
                    .and("spu.branchcode", "=", branchcode)
                    .and("spu.commoditystatus", "=", "0")
                    .and("spu.updownstatus", "=", "1")
                    .where("sku.shopcode", "=", shopcode)
                    .and("sku.branchcode", "=", branchcode)
                    .and("sku.commoditystatus", "=", "0")
                    .and("sku.updownstatus", "=", "1")
                    .and("sku.commodityclassify", "!=", "3")
                    .and("sku.plu", "!=", "")
                    .andOr("sku.pricing=1", "sku.pricing = 2").sqlOther(categorysql)
                    .andOr("sku.commodityname LIKE \"%" + escapeDoubleQuoted(commodityParams.getKeyword()) + "%\"", "sku.mnemonic LIKE \"%" +
                            escapeDoubleQuoted(commodityParams.getKeyword()) + "%\"", "sku.plu LIKE \"%" + escapeDoubleQuoted(commodityParams.getKeyword()) + "%\""
                            , "sku.barcode LIKE \"%" + escapeDoubleQuoted(commodityParams.getKeyword()) + "%\"",
                            "sku.spucode LIKE \"%" + escapeDoubleQuoted(commodityParams.getKeyword()) + "%\"")
                    .build();
            // Each result row becomes a column-name-to-string map, in the same way as in the other
            // raw queries of this class.
            Cursor cursor = dbManager.execQuery(sql);
            while (cursor.moveToNext()) {
                Map<String, String> tempmap = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String columnname = cursor.getColumnName(i);
                    String columnvalue = cursor.getString(i);
                    tempmap.put(columnname, columnvalue);
                }
                skuEntityList.add(tempmap);
            }
            cursor.close();
            Cursor cursor1 = dbManager.execQuery(countsql);
            while (cursor1.moveToNext()) {
                totalAll = cursor1.getLong(0);
            }
            cursor1.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (skuEntityList == null) {
            skuEntityList = new ArrayList<>();
        }
        // The response always carries list and total, with an empty list when nothing matched.
        map.put("list", skuEntityList);
        map.put("total", totalAll);
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(map);
        return responseEntity;
    }

    /**
     * 更改当前价格
     *
     * @param json
     * @return
     */
    public ResponseEntity changecurrentprice(String json) {
        // Sets a new sale price on one SKU and on its SPU. spucode, skucode and price are all
        // required: getString throws when one is missing, and that is reported as a
        // parameter-format failure. The price is stored as the text that was given.
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String spucode = jsonObject.getString("spucode");
            String skucode = jsonObject.getString("skucode");
            String price = jsonObject.getString("price");
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            // The lookups are scoped to the logged-in shop and branch, so a spucode from another
            // shop is not found.
            if (LoginUserManager.getInstance().isLogin()) {
                UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
                try {
                    SPUEntity spuEntity = dbManager.selector(SPUEntity.class)
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("spucode", "=", spucode).findFirst();
                    // findFirst returns null when no row matches, and the following calls then
                    // throw. That exception is caught below and answered with Failed.
                    spuEntity.setSaleprice(price);
                    // The SKU is looked up under the spucode of the SPU that was found, and it is
                    // saved before the SPU.
                    SKUEntity skuEntity = dbManager.selector(SKUEntity.class)
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("spucode", "=", spuEntity.getSpucode())
                            .and("skucode", "=", skucode).findFirst();
                    skuEntity.setSaleprice(price);
                    dbManager.saveOrUpdate(skuEntity);
                    dbManager.saveOrUpdate(spuEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("改价失败");
                    return responseEntity;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数格式错误");
            return responseEntity;
        }
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData("");
        return responseEntity;
    }

    /**
     * 根据商品Code查询商品信息
     *
     * @param json {"spucode":"spu000010"}
     * @return
     */
    public ResponseEntity getCommodityBySPUCode(String json) {
        // Returns one on-sale SPU with all its SKUs for the current shop and branch. The code is
        // SUCCESS in every case. data is null when the JSON lacks spucode, nobody is logged in, or
        // no matching SPU exists, so callers must check data rather than the code.
        ResponseEntity responseEntity = new ResponseEntity();
        SPUEntity spuEntity = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String spucode = jsonObject.getString("spucode");
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            if (LoginUserManager.getInstance().isLogin()) {
                UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
                try {
                    // The SPU must be on sale and listed, but the SKUs attached below are not
                    // filtered by status, so stopped or unlisted SKUs of that SPU are included.
                    spuEntity = dbManager.selector(SPUEntity.class)
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("commoditystatus", "=", "0")
                            .and("spucode", "=", spucode)
                            .and("updownstatus", "=", "1")
                            .findFirst();
                    //获取SKU
                    List<SKUEntity> skuEntityList = dbManager.selector(SKUEntity.class)
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("spucode", "=", spuEntity.getSpucode()).findAll();
                    spuEntity.setRecskulist(skuEntityList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(spuEntity);
        return responseEntity;
    }

    /**
     * 根据条码查询商品信息
     *
     * @param json {"barcode":"22072500477608,这里是成品条码"}
     * @return
     */
    public ResponseEntity getCommodityByBarcode(String json) {
        // Finds the commodity for a scanned code. The code is first tried as a scale barcode
        // against the styles in BarcodeStyleLinkMap. When one matches, the product barcode
        // embedded in it replaces the scanned value, and its amount, weight and count become
        // available below.
        ResponseEntity responseEntity = new ResponseEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        SPUEntity spuEntity = new SPUEntity();
        Map<String, Object> data = new HashMap<>();
        if (LoginUserManager.getInstance().isLogin()) {
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            try {
                JSONObject jsonObject = new JSONObject(json);
                String barcode = jsonObject.getString("barcode");
                BarcodeStyleEntity.BarcodeEntity entity = BarcodeResolver.Resolvebarcode(barcode, BarcodeStyleLinkMap.INSTANCE.getBarcodeStyleList());
                if (entity != null) {
                    barcode = entity.getBarcode();
                }
                // On-sale SKUs match when barcode equals the code, or when extbarcodes, a
                // comma-separated list, holds it as a whole entry in the middle, at the end, at
                // the start or alone. Example: extbarcodes 111,222,333 matches 222 through
                // %,222,%.
                List<SKUEntity> skuEntities = dbManager.selector(SKUEntity.class)
                        .where("shopcode", "=", userEntity.getShopcode())
                        .and("branchcode", "=", userEntity.getBranchcode())
                        //查询未停售的sku
                        .and("commoditystatus", "=", "0")
                        .and("updownstatus", "=", "1")
                        .and(WhereBuilder.b("barcode", "=", barcode).or(
                                "extbarcodes", "like", "%," + barcode + ",%").or("extbarcodes", "like",
                                "%," + barcode).or("extbarcodes", "like", barcode + ",%").or("extbarcodes", "=",barcode)).findAll();
                if (skuEntities != null && skuEntities.size() > 0) {
                    // The SPU is taken from the first matching SKU, and every matching SKU is
                    // attached to it, even when they belong to different SPUs.
                    spuEntity = dbManager.selector(SPUEntity.class)
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("commoditystatus", "=", "0")
                            .and("spucode", "=", skuEntities.get(0).getSpucode())
                            .and("updownstatus", "=", "1")
                            .findFirst();
                    if (spuEntity != null) {
                        spuEntity.setRecskulist(skuEntities);
                    }
                    // type "1" marks an ordinary barcode. It becomes "0" only when a scale barcode
                    // was resolved and the SPU exists, and only then are amount and weight added.
                    data.put("type", "1");
                    if (entity != null && spuEntity != null) {
                        data.put("type", "0");
                        List<SKUEntity> recskulist = spuEntity.getRecskulist();
                        // amount is added only when exactly one SKU is attached.
                        if (recskulist.size() == 1) {
                            // 单规格直接上传金额
                            data.put("amount", entity.getAmount());
                        }
                        // weight depends on pricing: "0" sends 1, "1" sends the weight decoded
                        // from the barcode, and "2" sends the decoded count. Any other pricing
                        // adds no weight.
                        switch (spuEntity.getPricing()) {
                            case "0":
                                data.put("weight", "1");
                                break;
                            case "1":
                                data.put("weight", entity.getWeight());
                                break;
                            case "2":
                                data.put("weight", entity.getCount());
                                break;
                        }
                    }
                } else {
                    // Finding no SKU is not an error: the response is SUCCESS with null data, and
                    // the front end must test data.
                    L.i(TAG, "未查询到相关barcode商品");
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    responseEntity.setData(null);
                    return responseEntity;
                }
            } catch (DbException db) {
                L.e(TAG, "getCommodityByBarcode 根据条码查询商品数据异常：" + db.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("getCommodityByBarcode 根据条码查询商品数据异常：" + db.getMessage());
                return responseEntity;
            } catch (JSONException js) {
                L.e(TAG, "getCommodityByBarcode 根据条码查询商品数据异常：" + js.getMessage());
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("getCommodityByBarcode 根据条码查询商品数据异常：" + js.getMessage());
                return responseEntity;
            }
        }
        // Also reached when nobody is logged in. commodity is then the empty SPUEntity created at
        // the start, and no type is set.
        data.put("commodity", spuEntity);
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(data);
        return responseEntity;
    }

    /**
     * 查询商品列表
     *
     * @param json 查询商品信息
     */
    public ResponseEntity getSPUList(String json) {
        // Paged SPU listing through the xUtils selector, with each SPU's SKUs attached. pageindex
        // is zero-based: pageindex 1 with pagesize 20 gives offset 20. A null parameter object and
        // a missing login both give the unauthorised-device failure.
        ResponseEntity responseEntity = new ResponseEntity();
        GetCommodityParams commodityParams = GsonUtil.creatSipmleGson().fromJson(json, GetCommodityParams.class);
        if (commodityParams != null) {
            if (LoginUserManager.getInstance().isLogin()) {
                String categorycode = commodityParams.getCategorycode();
                String keyword = commodityParams.getKeyword();
                String commoditytype = commodityParams.getCommoditytype();
                int level = commodityParams.getLevel();
                int pageindex = commodityParams.getPageindex();
                int pagesize = commodityParams.getPagesize();
                CommodityAndCountEntity<SPUEntity> commodityAndCountEntity = new CommodityAndCountEntity<>();
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
                try {
                    // The keyword is escaped and placed inside double-quoted LIKE patterns over
                    // name, spucode and mnemonic. An empty keyword makes each pattern %%, which
                    // matches every non-null value.
                    Selector<SPUEntity> commoditySelector = dbManager.selector(SPUEntity.class)
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("commoditystatus", "=", "0")
                            .and("updownstatus", "=", "1")
                            .and(WhereBuilder.b().expr("commodityname LIKE \"%" + escapeDoubleQuoted(keyword) +
                                    "%\" OR spucode LIKE \"%" + escapeDoubleQuoted(keyword) + "%\" OR mnemonic LIKE \"%" + escapeDoubleQuoted(keyword) +
                                    "%\" "));
                    // The category column follows level 1 to 4. Other levels, or an empty
                    // categorycode, add no category condition.
                    if (!StringUtil.isEmpty(categorycode)) {
                        switch (level) {
                            case 1://一级分类
                                commoditySelector.and("category1code", "=", categorycode);
                                break;
                            case 2:
                                commoditySelector.and("category2code", "=", categorycode);
                                break;
                            case 3:
                                commoditySelector.and("category3code", "=", categorycode);
                                break;
                            case 4:
                                commoditySelector.and("category4code", "=", categorycode);
                                break;
                        }
                    }
                    // commoditytype must be empty or the exact name of a CommodityType constant,
                    // because valueOf rejects anything else. saleCommodity excludes types 3 and 7,
                    // serverCommodity keeps type 7, and processCommodity keeps type 6; any other
                    // constant adds no filter.
                    if (!StringUtil.isEmpty(commoditytype)) {
                        switch (CommodityType.valueOf(commoditytype)) {
                            case saleCommodity:
                                commoditySelector.and(WhereBuilder.b().expr("commoditytype not in (3,7)"));
                                break;
                            case serverCommodity:
                                commoditySelector.and("commoditytype", "=", "7");
                                break;
                            case processCommodity:
                                commoditySelector.and("commoditytype", "=", "6");
                                break;
                        }
                    }
                    // Counting before the limit and offset are applied gives the total over all
                    // pages.
                    long saleCount = commoditySelector.count();
                    commodityAndCountEntity.setCount(saleCount);
                    List<SPUEntity> spuEntityList = commoditySelector.limit(pagesize).offset(pagesize * pageindex).findAll();
                    // One SKU query runs per SPU on the page, selected by spucode alone.
                    for (SPUEntity spuEntity : spuEntityList) {
                        List<SKUEntity> skuEntityList = dbManager.selector(SKUEntity.class)
                                .where("spucode", "=", spuEntity.getSpucode()).findAll();
                        spuEntity.setRecskulist(skuEntityList);
                    }
                    commodityAndCountEntity.setCommodityEntities(spuEntityList);
                    // The page index and size are echoed back as received, so the front end can
                    // match the page to its request.
                    Map<String, Object> data = new HashMap<>();
                    data.put("total", commodityAndCountEntity != null ? commodityAndCountEntity.getCount() : 0);
                    data.put("list", commodityAndCountEntity != null ? commodityAndCountEntity.getCommodityEntities() : new ArrayList<>());
                    data.put("pageindex", pageindex);
                    data.put("pagesize", pagesize);
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    responseEntity.setData(data);
                } catch (DbException e) {
                    e.printStackTrace();
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("数据库操作异常" + e.getMessage());
                }
            } else {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("未授权设备");
            }
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("未授权设备");
        }
        return responseEntity;
    }

    //获取全部数据，结果通过handler回调给前端
    public void getSPUListSelectAll(String params) {
        // Same kind of listing as getSPUList, but run on the thread pool. The caller gets nothing
        // back directly, and the result arrives through the handler as a javascript call.
        L.i(TAG, "getSPUListSelectAll" + "\t" + params);
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ResponseEntity responseEntity = new ResponseEntity();
                GetCommodityParams commodityParams = GsonUtil.creatSipmleGson().fromJson(params, GetCommodityParams.class);
                int level = commodityParams.getLevel();
                String keyword = commodityParams.getKeyword();
                String categorycode = commodityParams.getCategorycode();
                // pageindex is one-based here: pageindex 1 with pagesize 50 reads rows 0 to 49.
                int pageindex = commodityParams.getPageindex() - 1;
                int pagesize = commodityParams.getPagesize();
                String commodityType = commodityParams.getCommoditytype();

                CommodityAndCountEntity<Map<String, String>> commodityAndCountEntity = new CommodityAndCountEntity<>();
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                List<Map<String, String>> spuEntityList = new ArrayList<>();
                // Without a login the task still replies, with an empty list and count 0.
                if (LoginUserManager.getInstance().isLogin()) {
                    UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
                    try {
                        String categorysql = "";
                        // Category codes are embedded as escaped double-quoted literals on the SKU
                        // side of the join. Levels outside 1 to 4 add nothing.
                        if (!StringUtil.isEmpty(commodityParams.getCategorycode())) {
                            switch (commodityParams.getLevel()) {
                                case 1:
                                    categorysql = "AND sku.category1code =\"" + escapeDoubleQuoted(commodityParams.getCategorycode()) + "\"";
                                    break;
                                case 2:
                                    categorysql = "AND sku.category2code =\"" + escapeDoubleQuoted(commodityParams.getCategorycode()) + "\"";
                                    break;
                                case 3:
                                    categorysql = "AND sku.category3code =\"" + escapeDoubleQuoted(commodityParams.getCategorycode()) + "\"";
                                    break;
                                case 4:
                                    categorysql = "AND sku.category4code =\"" + escapeDoubleQuoted(commodityParams.getCategorycode()) + "\"";
                                    break;
                            }
                        }
                        // The type filter applies to both sides. The SPU condition filters rows,
                        // while the SKU condition is part of the join text, so only SKUs of the
                        // same kind attach. processCommodity has no case here and adds no filter.
                        String commodityTypeSql = "";
                        String commodityClassifySql = "";
                        if (!StringUtil.isEmpty(commodityParams.getCommoditytype())) {
                            switch (CommodityType.valueOf(commodityType)) {
                                case saleCommodity:
                                    commodityTypeSql = "AND spu.commoditytype not in (3,7)\n";
                                    commodityClassifySql = "AND sku.commodityclassify not in (3,7)\n";
                                    break;
                                case serverCommodity:
                                    commodityTypeSql = "AND spu.commoditytype = 7\n";
                                    commodityClassifySql = "AND sku.commodityclassify = 7\n";
                                    break;
                            }
                        }
                        L.i(TAG, "commodityTypeSql:" + commodityTypeSql);
                        // The shop, branch and status conditions for SKUs are written into the ON
                        // text of a LEFT JOIN, so SPUs without such SKUs still appear with null
                        // SKU columns. The keyword may match SPU fields or the joined SKU's
                        // barcodes. The count takes distinct SPUs so it agrees with the grouped
                        // listing.
                        String countSql = SqlBuilder.creat().select("COUNT(DISTINCT spu.spucode) as count ")
                                .from("SPUEntity AS spu ")
                                .leftJoin("SKUEntity AS sku ").on("spu.spucode = sku.spucode AND sku.shopcode = \"" + userEntity.getShopcode()
                                        + "\" \nAND sku.branchcode = \"" + userEntity.getBranchcode() +
                                        "\" \nAND sku.commoditystatus = 0 \nAND sku.updownstatus = 1 \n" + commodityClassifySql)
                                .where("spu.shopcode", "=", userEntity.getShopcode())
                                .and("spu.branchcode", "=", userEntity.getBranchcode())
                                .and("spu.commoditystatus", "=", "0")
                                .and("spu.updownstatus", "=", "1")
                                .sqlOther(commodityTypeSql)
                                .sqlOther(categorysql)
                                .andOr("spu.commodityname LIKE \"%" + escapeDoubleQuoted(keyword) + "%\" "
                                        , "spu.spucode LIKE \"%" + escapeDoubleQuoted(keyword) + "%\" "
                                        , "spu.mnemonic LIKE \"%" + escapeDoubleQuoted(keyword) + "%\" "
                                        , "sku.barcode LIKE \"%" + escapeDoubleQuoted(keyword) + "%\" "
                                        , "sku.extbarcodes LIKE \"%" + escapeDoubleQuoted(keyword) + "%\"")
                                .build();
                        L.d("countSql:" + countSql);
                        // setCount is called for each row. The aggregate returns a single row, so
                        // the last call holds the total.
                        Cursor countcursor = dbManager.execQuery(countSql);
                        while (countcursor.moveToNext()) {
                            commodityAndCountEntity.setCount(countcursor.getInt(0));
                        }
                        // Only the barcode and extbarcodes columns are taken from the SKU side.
                        // Grouping by spucode keeps one row per SPU, sorted by spucode.
                        String sql = SqlBuilder.creat().select("spu.*", "sku.barcode", "sku.extbarcodes")
                                .from("SPUEntity AS spu ")
                                .leftJoin("SKUEntity AS sku ").on("spu.spucode = sku.spucode AND sku.shopcode = \"" + userEntity.getShopcode()
                                        + "\" \nAND sku.branchcode = \"" + userEntity.getBranchcode() +
                                        "\" \nAND sku.commoditystatus = 0 \nAND sku.updownstatus = 1 \n" + commodityClassifySql)
                                .where("spu.shopcode", "=", userEntity.getShopcode())
                                .and("spu.branchcode", "=", userEntity.getBranchcode())
                                .and("spu.commoditystatus", "=", "0")
                                .and("spu.updownstatus", "=", "1")
                                .sqlOther(commodityTypeSql)
                                .sqlOther(categorysql)
                                .andOr("spu.commodityname LIKE \"%" + escapeDoubleQuoted(keyword) + "%\" "
                                        , "spu.spucode LIKE \"%" + escapeDoubleQuoted(keyword) + "%\" "
                                        , "spu.mnemonic LIKE \"%" + escapeDoubleQuoted(keyword) + "%\" "
                                        , "sku.barcode LIKE \"%" + escapeDoubleQuoted(keyword) + "%\" "
                                        , "sku.extbarcodes LIKE \"%" + escapeDoubleQuoted(keyword) + "%\"")
                                .groupBy("spu.spucode")
                                .orderBy("spu.spucode")
                                .limit(pageindex * pagesize, pagesize).build();
                        L.d("sql:" + sql);
                        Cursor cursor = dbManager.execQuery(sql);
                        while (cursor.moveToNext()) {
                            Map<String, String> map = new HashMap<>();
                            for (int i = 0; i < cursor.getColumnCount(); i++) {
                                String columnname = cursor.getColumnName(i);
                                String columnvalue = cursor.getString(i);
                                map.put(columnname, columnvalue);
                            }
                            spuEntityList.add(map);
                        }
                        cursor.close();
                    } catch (DbException db) {
                        db.printStackTrace();
                    }
                }
                // Database errors are printed only. The reply is still SUCCESS with whatever rows
                // and count were read before the error.
                commodityAndCountEntity.setCommodityEntities(spuEntityList);
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setData(commodityAndCountEntity);
                // The response JSON goes through StringConvert.getBase64Result and is wrapped in a
                // call to getSPUListSelectAllCallBack. sendMsg requires mHandler to have been set
                // through getInstance(Handler).
                String js = "javascript:getSPUListSelectAllCallBack('" + StringConvert.getBase64Result(GsonUtil.creatSipmleGson().toJson(responseEntity)) + "')";
                sendMsg(js);
            }
        });
    }

    /**
     * SKU-level twin of getSPUList: same zero-based paging, the keyword over name, spucode,
     * mnemonic, barcode and extra barcodes, category by level, and type filters on
     * commodityclassify. When the params are null or nobody is logged in, the ResponseEntity is
     * returned with no code set.
     */
    public ResponseEntity getSKUList(String json) {
        ResponseEntity responseEntity = new ResponseEntity();
        GetCommodityParams commodityParams = GsonUtil.creatSipmleGson().fromJson(json, GetCommodityParams.class);
        if (commodityParams != null) {
            if (LoginUserManager.getInstance().isLogin()) {
                String categorycode = commodityParams.getCategorycode();
                String keyword = commodityParams.getKeyword();
                String commoditytype = commodityParams.getCommoditytype();
                int level = commodityParams.getLevel();
                int pageindex = commodityParams.getPageindex();
                int pagesize = commodityParams.getPagesize();
                CommodityAndCountEntity<SKUEntity> commodityAndCountEntity = new CommodityAndCountEntity<>();
                DbManager dbManager = DBUtils.getInstance().creatDBManger();
                UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
                try {
                    Selector<SKUEntity> commoditySelector = dbManager.selector(SKUEntity.class)
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("commoditystatus", "=", "0")
                            .and("updownstatus", "=", "1")
                            .and(WhereBuilder.b().expr("commodityname LIKE \"%"
                                    + escapeDoubleQuoted(keyword) + "%\" OR spucode LIKE \"%" + escapeDoubleQuoted(keyword)
                                    + "%\" OR mnemonic LIKE \"%" + escapeDoubleQuoted(keyword) + "%\" OR barcode LIKE \"%"
                                    + escapeDoubleQuoted(keyword) + "%\" OR extbarcodes LIKE \"%" + escapeDoubleQuoted(keyword) + "%\""));
                    if (!StringUtil.isEmpty(categorycode)) {
                        switch (level) {
                            case 1://一级分类
                                commoditySelector.and("category1code", "=", categorycode);
                                break;
                            case 2:
                                commoditySelector.and("category2code", "=", categorycode);
                                break;
                            case 3:
                                commoditySelector.and("category3code", "=", categorycode);
                                break;
                            case 4:
                                commoditySelector.and("category4code", "=", categorycode);
                                break;
                        }
                    }
                    // Type names follow the same rule as in getSPUList: empty or an exact
                    // CommodityType constant name, mapped to commodityclassify values 3 and 7
                    // excluded, 7, or 6.
                    if (!StringUtil.isEmpty(commoditytype)) {
                        switch (CommodityType.valueOf(commoditytype)) {
                            case saleCommodity:
                                commoditySelector.and(WhereBuilder.b().expr("commodityclassify not in (3,7)"));
                                break;
                            case serverCommodity:
                                commoditySelector.and("commodityclassify", "=", "7");
                                break;
                            case processCommodity:
                                commoditySelector.and("commodityclassify", "=", "6");
                                break;
                        }
                    }
                    // Count first, then the page. The selector is reused, so both see the same
                    // conditions.
                    commodityAndCountEntity.setCount(commoditySelector.count());
                    commodityAndCountEntity.setCommodityEntities(commoditySelector.limit(pagesize).offset(pagesize * pageindex).findAll());
                    Map<String, Object> data = new HashMap<>();
                    data.put("total", commodityAndCountEntity.getCount());
                    data.put("list", commodityAndCountEntity.getCommodityEntities());
                    data.put("pageindex", pageindex);
                    data.put("pagesize", pagesize);
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    responseEntity.setData(data);
                } catch (DbException e) {
                    e.printStackTrace();
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("数据库操作异常:" + e.getMessage());
                }
            }
        }
        return responseEntity;
    }

    /**
     * 更新单个SKU信息
     *
     * @param json
     * @return
     */
    public String updateOneSKU(String json) {
        // Saves a single SKU exactly as sent and returns the result already serialized to JSON,
        // unlike the methods that return ResponseEntity. Any exception, bad JSON included, gives
        // Failed with no message; details appear only in the log.
        L.i(TAG, "updateOneSKU():" + "\t" + json);
        Gson gson = new Gson();
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            SKUEntity skuEntity = GsonUtil.creatSipmleGson().fromJson(json, SKUEntity.class);
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            dbManager.saveOrUpdate(skuEntity);
            responseEntity.setCode(ResponseCode.SUCCESS);
        } catch (DbException e) {
            responseEntity.setCode(ResponseCode.Failed);
            L.e(TAG, "updateOneSKU失败：" + e.getMessage());
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            L.e(TAG, "updateOneSKU失败：" + e.getMessage());
        }
        String res = GsonUtil.creatSipmleGson().toJson(responseEntity);
        L.i(TAG, "updateOneSKU " + " result:" + res);
        return res;
    }


    /**
     * Attaches SKUs to a page of SPUs with one query instead of one per SPU, scoped to the
     * session's shop and branch. Null or empty input is returned as it is.
     */
    private List<SPUEntity> getSKUData(List<SPUEntity> list) {
        if (list != null && list.size() > 0) {
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            // Builds the IN list by quoting each spucode with escapeSingleQuoted and dropping the
            // final comma, e.g. codes A1 and B2 give ('A1','B2').
            StringBuffer allspu = new StringBuffer("(");
            for (SPUEntity entity : list) {
                allspu.append("'");
                allspu.append(escapeSingleQuoted(entity.getSpucode()));
                allspu.append("'");
                allspu.append(",");
            }
            allspu.deleteCharAt(allspu.length() - 1);
            allspu.append(")");
            try {
                List<SKUEntity> skuEntityList = dbManager.selector(SKUEntity.class)
                        .where("shopcode", "=", userEntity.getShopcode())
                        .and("branchcode", "=", userEntity.getBranchcode())
                        .expr("AND spucode in " + allspu.toString())
                        .findAll();
                // Both loops run backwards, so remove(m) only shifts elements already visited.
                // Each SKU moves to at most one SPU, and the shrinking list makes later SPUs scan
                // less. Because the inner loop walks backwards, each SPU's SKUs end up in reverse
                // query order. On an exception, SPUs keep the SKU lists set before it.
                for (int i = list.size() - 1; i >= 0; i--) {
                    List<SKUEntity> recSKUList = new ArrayList<>();
                    for (int m = skuEntityList.size() - 1; m >= 0; m--) {
                        if (list.get(i).getSpucode().equals(skuEntityList.get(m).getSpucode())) {
                            recSKUList.add(skuEntityList.remove(m));
                        }
                    }
                    list.get(i).setRecskulist(recSKUList);
                }
            } catch (Exception ex) {
                L.e(TAG, "通过SPU查询SKU列表数据异常：\t" + ex.getMessage());
            }
        }
        return list;
    }


    /**
     * 基础商品查询
     *
     * @param json 查询条件 json
     * @return 返回json
     */
    public ResponseEntity getBasicCommodity(String json) {
        // Single entry point for commodity lists. An empty keyword lists by category and group
        // through BasicCommodity.getCommodity; otherwise searchCommodityPlus ranks results by the
        // keyword. Both take a one-based pageindex.
        long times = System.currentTimeMillis();
        GetCommodityParams params = GsonUtil.creatSipmleGson().fromJson(json, GetCommodityParams.class);
        ResponseEntity responseEntity = new ResponseEntity();
        BasicCommodityEntity basicCommodityEntity = null;
        if (StringUtil.isEmpty(params.getKeyword())) {
            basicCommodityEntity = BasicCommodity.INSTANCE.getCommodity(params.getPageindex(), params.getPagesize(),
                    params.getLevel(), params.getCategorycode(), params.getGroupcode());
        } else {
            basicCommodityEntity = BasicCommodity.INSTANCE.searchCommodityPlus(params.getPageindex(),
                    params.getPagesize(), params.getSearchtype(), params.getKeyword(), params.getGroupcode());
        }
        //是否是列表模式
        L.i(TAG, "商品统一入口：" + (params.getModel() == 1 ? "列表模式" : "图文模式"));
        // Model 1 is list mode, in which each SPU also receives its SKUs through getSKUData. Other
        // models return SPUs without SKUs.
        if (params.getModel() == 1) {
            basicCommodityEntity.setList(getSKUData(basicCommodityEntity.getList()));
        }
        // Both timing logs measure from the start of this method, so each covers parsing, the
        // query and any SKU loading together.
        Log.v("recsku查询时间：", String.valueOf(System.currentTimeMillis() - times));
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(basicCommodityEntity);
        Log.v("商品查询接口响应时间：", String.valueOf(System.currentTimeMillis() - times));
        return responseEntity;
    }

    /**
     * @fun  获取无码商品（即录入商品中的，常用商品）
     * @return
     */
    public ResponseEntity getCodeFreeCommodity(){
        // Gathers on-sale SKUs flagged required for the current shop and branch and attaches all
        // of them to the SPU of the first one. If no SKU matches, or that SPU is missing, not
        // required or not on sale, the answer is Failed. The session user is read without checking
        // the login flag.
        ResponseEntity responseEntity = new ResponseEntity();
        UserEntity  userEntity = LoginUserManager.getInstance().getUserEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            List<SKUEntity>  skuList = dbManager.selector(SKUEntity.class).where("commoditystatus","=","0").
                    and("shopcode","=",userEntity.getShopcode()).and("branchcode","=",
                    userEntity.getBranchcode()).and("required","=","1").and("updownstatus","=","1")
                    .findAll();
            if(skuList!=null&&skuList.size()>0){
                SPUEntity spuEntity = dbManager.selector(SPUEntity.class)
                        .where("shopcode", "=", userEntity.getShopcode())
                        .and("branchcode", "=", userEntity.getBranchcode())
                        .and("commoditystatus","=","0").and("required","=","1")
                        .and("spucode", "=", skuList.get(0).getSpucode()).and("updownstatus","=","1").findFirst();
                if(spuEntity!=null){
                    spuEntity.setRecskulist(skuList);
                    responseEntity.setData(spuEntity);
                    responseEntity.setCode(ResponseCode.SUCCESS);
                }else{
                    responseEntity.setMsg("没有无码商品");
                    responseEntity.setCode(ResponseCode.Failed);
                }

            }else{
                responseEntity.setMsg("没有无码商品");
                responseEntity.setCode(ResponseCode.Failed);
            }
        }catch (DbException e){
            responseEntity.setMsg(e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
        }
        return responseEntity;
    }

    /**
     * @fun 为订单号追加三位序号
     * @param json
     * @return
     */
    public  ResponseEntity refactorOrderno(String json,Context mContext){
        //{"orderno":"0001371230119201103000643","cashierid":"0"}
        ResponseEntity  responseEntity= new ResponseEntity();
        // Adds a three-digit suffix to orderno. The stored flag is shop code + branch code +
        // cashier id; when it differs from the current one, the counter is reset to 1, otherwise
        // the stored counter is used. Example: orderno X with counter 7 becomes X-007. %03d pads
        // to three digits but does not truncate, so 1234 gives X-1234.
        HashMap<String,String>  hashMap = GsonUtil.creatSipmleGson().fromJson(json,HashMap.class);
        String orderno_flag = SpUtil.getString(mContext, "ORDERNO_FLAG", "");
        String orderno_old = hashMap.get("orderno");
        String cashierid = hashMap.get("cashierid");
        String shopcode = LoginUserManager.getInstance().getUserEntity().getShopcode();
        String branchcode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
        String orderno_flag_num = SpUtil.getString(mContext, "ORDERNO_FLAG_NUM", "1");
        // ORDERNO_FLAG_NUM defaults to "1" and must hold digits, since Integer.valueOf throws
        // otherwise. This method writes the counter only when it resets it to "1".
        int num = Integer.valueOf(orderno_flag_num);
        String orderno;
        if (!orderno_flag.equals(shopcode+branchcode+cashierid)) {
            SpUtil.putString(mContext, "ORDERNO_FLAG_NUM", "1");
            orderno = orderno_old + "-" + String.format("%03d", 1);
        } else {
            orderno = orderno_old+"-" + String.format("%03d", num);
        }
        // The flag is written on every call, so the next call with the same shop, branch and
        // cashier takes the stored-counter branch.
        SpUtil.putString(mContext, "ORDERNO_FLAG", shopcode+branchcode+cashierid);
        hashMap.put("orderno", orderno);
        responseEntity.setCode(ResponseCode.SUCCESS);
        responseEntity.setData(hashMap);
        return responseEntity;
    }

    /**
     * 主handler 发送新消息
     *
     * @param content 发送内容
     */
    public static void sendMsg(Object content) {

        // Posts content to the shared handler with what set to 1998, so the receiving handler must
        // dispatch on that value. mHandler must have been set through getInstance(Handler)
        // beforehand.
        Message msg = new Message();
        msg.what = 1998;
        msg.obj = content;
        mHandler.sendMessage(msg);
    }

    /**
     * 主handler 发送新消息
     *
     * @param content 发送内容
     */
    public static void sendMsg(Object content, int what) {

        // Same what code 1998, with the caller's code in arg1 so the receiver can tell kinds of
        // message apart.
        Message msg = new Message();
        msg.what = 1998;
        msg.arg1 = what;
        msg.obj = content;
        mHandler.sendMessage(msg);
    }


    /**
     * 上传日志文件
     */
    public ResponseEntity uploadUserLogsAndDB(String params) {
        // Packs the logs and a copy of the database into a zip and starts an upload. The returned
        // response is the same object the upload callbacks keep changing, so the caller sees
        // whatever state it holds when read: status 0 before progress, 1 while sending, 2 when
        // done.
        ResponseEntity responseEntity = new ResponseEntity();
        L.i(TAG, "uploadUserLogsAndDB => " + "上传日志任务");
        //{"totalBytes":0,"per":0,"status":1,"transferredBytes":0}
        final Map<String, Object> hashMap = new HashMap<>();
        String filedir = FileUtil.getLogFileDir();//LogFileDir

        String path = null;
        File dir = new File(filedir);
        // When the log directory does not exist, the copy and zip steps are skipped and the
        // directory path itself is passed to the uploader.
        if (dir.isDirectory()) {
            responseEntity.setCode(ResponseCode.SUCCESS);
            hashMap.put("status", 0);
            responseEntity.setData(hashMap);
            //把logs中的加载到DB文件夹 复制数据库文件
            try {
                // The database file is copied into the log folder so it is zipped with the logs.
                // The finally block deletes the copy again whether or not zipping succeeds.
                CopyAssetsFile.copyBigFile(new File(DBUtils.getInstance().creatDBManger().getDaoConfig().getDbDir() + "/DB"),
                        new File(filedir + "/DB"));
            } catch (IOException e) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("复制数据文件失败:" + e.getMessage());
            }
            //对文件进行压缩
            try {
                // Waits 500 ms after the copy before listing and zipping the folder.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                File[] files = dir.listFiles();
                // Up to 30 entries zip the whole folder. With more, the last 30 entries of the
                // listFiles array are zipped, e.g. 45 entries take indexes 44 down to 15.
                // listFiles gives no ordering guarantee, so the chosen entries follow whatever
                // order it returned.
                if (files.length <= 30) {
                    XZip.ZipFolder(filedir, FileUtil.getLogZipFileDir() + "log.zip");
                    path = FileUtil.getLogZipFileDir() + "log.zip";
                } else {
                    //取files中最后三十份文件
                    List<File> tempFile = new ArrayList<>();
                    for (int i = 0; i < 30; i++) {
                        tempFile.add(files[(files.length - 1 - i)]);
                    }
                    XZip.ZipFolder(tempFile, FileUtil.getLogZipFileDir() + "log.zip");
                    path = FileUtil.getLogZipFileDir() + "log.zip";
                }
            } catch (Exception e1) {
                // A zip failure leaves path null, so the log directory is uploaded instead, and
                // the response reports the failure until a callback overwrites it.
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("文件压缩失败");
                hashMap.put("status", 0);
                responseEntity.setData(hashMap);
            } finally {
                FileUtil.deleteFile(filedir + "/DB");
            }
        }
        // The zip is uploaded when one was made. Otherwise the log directory path is passed to the
        // uploader.
        if (!StringUtil.isEmpty(path)) {
            filedir = path;
        }
        OSSFileUpload.getInstance().uploadFiles(filedir,
                "android/CloudPos_android/" + "userLog" + "/", new OSSFileUpload.Listener() {
                    @Override
                    public void progress(long currentSize, long totalSize) {
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        hashMap.put("status", 1);
                        // per is a percentage string, e.g. 512 of 2048 bytes gives 25.0.
                        hashMap.put("per", (float) currentSize / (float) totalSize * 100 + "");
                        hashMap.put("transferredBytes", currentSize + "");
                        hashMap.put("totalBytes", totalSize + "");
                        responseEntity.setData(hashMap);
                    }

                    @Override
                    public void result(boolean request) {
                        if (request) {
                            L.i(TAG, "上传完成");
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            hashMap.put("status", 2);
                            responseEntity.setData(hashMap);

                        } else {
                            L.i(TAG, "上传失败");
                            responseEntity.setMsg("网络异常");
                            responseEntity.setCode(ResponseCode.Failed);
                        }
                    }
                });
        return responseEntity;
    }

    /**
     * @fun 拍照识别
     * @param json
     */
    public void getRecognitionResult(String json, MethodResultListener listener) {
        // Matches objects recognised in camera images against local commodities. The response
        // starts as Failed, and a non-null listener is called exactly once: for a camera that is
        // not initialised, for a recognition already running, or with the result below.
        ResponseEntity responseEntity = new ResponseEntity();
        responseEntity.setCode(ResponseCode.Failed);
        if (!ImageRecognitionManager.INSTANCE.isInit()) {
            responseEntity.setMsg("摄像头异常！");
            if (listener != null) listener.result(responseEntity);
        } else if (ImageRecognitionManager.INSTANCE.isLock()) {
            responseEntity.setMsg("正在识别，请勿重复调用！");
            if (listener != null) listener.result(responseEntity);
        } else {
            // A null result from imgCombination leaves the response Failed with no message.
            List<ImageRecognitionManager.ResultBean.DataBean> dataBeanList = ImageRecognitionManager.INSTANCE.imgCombination();
            if (dataBeanList != null) {
                L.d(TAG, "开始匹配本地商品库商品...");
                Collections.sort(dataBeanList, new Comparator<ImageRecognitionManager.ResultBean.DataBean>() {
                    @Override
                    public int compare(ImageRecognitionManager.ResultBean.DataBean o1, ImageRecognitionManager.ResultBean.DataBean o2) {
                        // Sorts by score, highest first. Scores 0.9 and 0.8 give (0.8 - 0.9) *
                        // 1000 = -100, so the 0.9 entry comes first.
                        return (int) Math.ceil((o2.getScore() - o1.getScore()) * 1000);
                    }
                });

                List<SPUEntity> spuEntityList = new ArrayList<>();
                // Local matches are appended in score order. A commodity whose name contains
                // several recognised names appears once for each of them.
                for (ImageRecognitionManager.ResultBean.DataBean dataBean : dataBeanList) {
                    spuEntityList.addAll(getCommodityByName(dataBean.getName()));
                }
                responseEntity.setCode(ResponseCode.SUCCESS);
                Map<String, Object> map = new HashMap<>();
                map.put("total", spuEntityList.size());
                map.put("list", spuEntityList);
                responseEntity.setData(map);
            }
            if (listener != null) listener.result(responseEntity);
        }
    }

    /**
     * @fun 按商品名称查询本地商品
     * @param name
     * @return
     */
    private List<SPUEntity> getCommodityByName(String name) {
        // Substring match on the commodity name among on-sale SPUs of the current shop and branch,
        // each with its SKUs attached. Returns null when nobody is logged in. Errors are printed,
        // and the list as it stood is returned.
        List<SPUEntity> spuEntityList = null;
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        if (LoginUserManager.getInstance().isLogin()) {
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            try {
                spuEntityList = dbManager.selector(SPUEntity.class)
                        .where("shopcode", "=", userEntity.getShopcode())
                        .and("branchcode", "=", userEntity.getBranchcode())
                        .and("commoditystatus", "=", "0")
                        .and("commodityname", "like", "%" + name + "%")
                        .and("updownstatus", "=", "1").findAll();
                for (SPUEntity spuEntity : spuEntityList) {
                    //获取SKU
                    List<SKUEntity> skuEntityList = dbManager.selector(SKUEntity.class)
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("spucode", "=", spuEntity.getSpucode()).findAll();
                    spuEntity.setRecskulist(skuEntityList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spuEntityList;
    }

    /**
     * @return 应用编码
     */
    public ResponseEntity getAppCode() {
        ResponseEntity responseEntity = new ResponseEntity();
        responseEntity.setCode(ResponseCode.SUCCESS);
        Map<String, String> map = new HashMap<>();
        // A fixed value, returned whatever the session state.
        map.put("appcode", "000005");
        responseEntity.setData(map);
        return responseEntity;
    }

    //对模板中的logo进行修改，保持和本地一致
    private String logoPath_58 = FileUtil.getFileRootdir() + "logo58.png";
    /**
     * Fixed local files in FileUtil's root directory for the logos of the 58 and 80 ticket
     * templates. changetemplate downloads into them and records their paths.
     */
    private String logoPath_80 = FileUtil.getFileRootdir() + "logo80.png";

    /**
     * Updates one ticket template inside the cached InitConfig. The key ticketemplate58 updates
     * that template; any other key is treated as ticketemplate80. value must be a JSON object
     * string. Its logo path is prefixed with the stored ssoinfo and downloaded in the background,
     * while logo64 is set to the local path immediately, before the download finishes.
     */
    public ResponseEntity changetemplate(String json) {
        L.i(TAG, "changetemplate:" + json);
        ResponseEntity responseEntity = new ResponseEntity();
        // InitConfig must already be cached and contain branchTemplate. Otherwise the
        // JSONException branch reports failure and nothing is written.
        String InitConfig = DBUtils.getInstance().getDataToCaches("InitConfig");
        try {
            JSONObject initObject = new JSONObject(InitConfig);
            String branchTemplate = initObject.getString("branchTemplate");
            JSONObject branchTemplateObject = new JSONObject(branchTemplate);
            JSONObject jsonObject = new JSONObject(json);
            String key = jsonObject.optString("key");
            String logo64 = logoPath_80;
            String logo = "";
            if (key.equals("ticketemplate58")) {
                logo64 = logoPath_58;
                String value = jsonObject.optString("value");
                JSONObject valueJSON = new JSONObject(value);
                logo = valueJSON.optString("logo");
                if (!StringUtil.isEmpty(logo)) {
                    String logoURL = ServerConstants.getInstance().getSsoinfo() + logo;
                    // The download callback stores the local path in preferences under LOGO58. It
                    // runs on the download path, not within this method.
                    processLogo(logoURL, logoPath_58, new SmapleListener() {
                        @Override
                        public void result(boolean result) {
                            L.i(TAG, "Logo58" + "下载完成");
                            SpUtil.put(SampleApplicationLike.mContext, "LOGO58", logoPath_58);
                        }
                    });
                }
                // logo64 is written into the template even when the template has no logo, so it
                // always names the local 58 file.
                valueJSON.put("logo64", logoPath_58);
                branchTemplateObject.put("ticketemplate58", valueJSON.toString());
                branchTemplateObject.put("logo", logo);
            } else {
                String value = jsonObject.optString("value");
                JSONObject valueJSON = new JSONObject(value);
                logo = valueJSON.optString("logo");
                if (!StringUtil.isEmpty(logo)) {
                    String logoURL = ServerConstants.getInstance().getSsoinfo() + logo;
                    // Same handling for the 80 template, with the path stored under LOGO80.
                    processLogo(logoURL, logoPath_80, new SmapleListener() {
                        @Override
                        public void result(boolean result) {
                            L.i(TAG, "Logo80" + "下载完成");
                            SpUtil.put(SampleApplicationLike.mContext, "LOGO80", logoPath_80);
                        }
                    });
                }
                valueJSON.put("logo64", logoPath_80);
                branchTemplateObject.put("ticketemplate80", valueJSON.toString());
                branchTemplateObject.put("logo", logo);
            }
            //修改后覆盖
            initObject.put("branchTemplate", branchTemplateObject);
            DBUtils.getInstance().setDataToCache("InitConfig", initObject.toString());
            responseEntity.setCode(ResponseCode.SUCCESS);
            Map<String, String> data = new HashMap<>();
            data.put("logo64", logo64);
            responseEntity.setData(data);
        } catch (JSONException e) {
            responseEntity.setMsg("修改小票模板失败:" + e.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
        }
        return responseEntity;
    }

    /**
     * @fun 同步打印模板数据
     */
    public void loadPrintTemplates() {
        // Refreshes the printer templates for the current shop and branch. Local rows are deleted
        // first, then the server list is fetched, and saving happens in the request callback. A
        // deletion error is only logged, and the fetch still runs.
        UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            List<PrinterModel> printerModelList = dbManager.selector(PrinterModel.class)
                    .where("shopcode", "=", userEntity.getShopcode())
                    .and("branchcode", "=", userEntity.getBranchcode()).findAll();
            if (printerModelList != null && printerModelList.size() > 0) {
                for (PrinterModel printerModel : printerModelList) {
                    dbManager.delete(printerModel);
                }
            }
        } catch (DbException db) {
            db.printStackTrace();
            L.e(TAG, "querymodelsandcover 删除数据异常:" + db.getMessage());
        }

        if (userEntity != null) {
            String access_code = userEntity.getAccess_code();
            String account_id = userEntity.getAccount_id();
            Map<String, String> params = new HashMap<>();
            params.put("mt_shop_id", access_code);
            params.put("deviceuniquecode", DeviceProvider.getInstance().getDeviceId());
            params.put("account_id", account_id);
            params.put("appcode", "stableposv5_h5-1");
            // Model types whose model JSON is processed for shop logos. Templates of other types
            // are saved without that step.
            String[] modeltypes = {"0", "5", "6", "7", "8", "9", "10", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
            HttpHelperCustom.getInstance(ApplicationHelper.getInstance().getApplicationContext())
                    .query_Map(HttpMethod.GET, ServerConstants.getInstance().queryPrintTemplates(), null, params, new HttpCallbackCustom() {
                        @Override
                        public void onSuccess(String result) {
                            L.i("获取打印模板数据接口成功");
                            try {
                                // Parsing and saving are both inside this try. A database or JSON
                                // error stops the loop, keeping templates already saved in this
                                // run.
                                PrinterTemplateJsonBean listBean = GsonUtil.creatSipmleGson().fromJson(result, PrinterTemplateJsonBean.class);
                                if (listBean != null && listBean.getList() != null && listBean.getList().size() > 0) {
                                    for (PrinterModel model : listBean.getList()) {
                                        // Only templates with drivertype "1" are stored. The
                                        // others from the server are dropped.
                                        if (model.getDrivertype().equals("1")) {
                                            if (Arrays.asList(modeltypes).contains(model.getModeltype())) {
                                                //对小票logo进行处理
                                                List<ModelJsonBean> modelJsonBeans = GsonUtil.creatSipmleGson().fromJson(model.getModel(), new TypeToken<Collection<ModelJsonBean>>() {
                                                }.getType());
                                                String name = model.getName();
                                                if (modelJsonBeans != null && modelJsonBeans.size() > 0) {
                                                    for (ModelJsonBean bean : modelJsonBeans) {
                                                        if (bean.getKey().equals("shopLogo") && bean.getValue() != null) {
                                                            //下载logo到本地，并替换为本地路径
                                                            String localname = bean.getValue().substring(bean.getValue().lastIndexOf("/") + 1);
                                                            String filedownpath = FileUtil.getFileRootdir() + localname;
                                                            Log.i(TAG, "filedownpath:" + filedownpath);
                                                            processLogo(ServerConstants.getInstance().getSsoinfo() + bean.getValue(), filedownpath, new SmapleListener() {
                                                                @Override
                                                                public void result(boolean result) {
                                                                    Log.i(TAG, String.format("result: 下载%s小票logo %s" + result, name, filedownpath));
                                                                }
                                                            });
                                                            bean.setValue(filedownpath);
                                                        }
                                                    }
                                                }
                                                // The model JSON is rewritten so the stored
                                                // templates point at local logo files.
                                                model.setModel(GsonUtil.creatSipmleGson().toJson(modelJsonBeans));
                                                //进行对条码打印样式进行解析
                                                if (model.getModeltype().equals("3")) {
                                                    if (BarcodeResolver.ResolveBarStyle(model.getBarcodestyle())) {
                                                        //添加解析条码的对象
                                                        BarcodeStyleEntity barcodeStyleEntity = BarcodeResolver.Resolvestyle(model.getName(),model.getBarcodestyle());
                                                        BarcodeStyleLinkMap.INSTANCE.addBarcodestyle(barcodeStyleEntity);
                                                    }
                                                }
                                            }
                                            // createtime records the local sync moment in epoch
                                            // milliseconds.
                                            model.setCreatetime(String.valueOf(System.currentTimeMillis()));
                                            dbManager.saveOrUpdate(model);
                                        }
                                    }
                                }
                            } catch (DbException dbException) {
                                L.e("打印模板数据接口入库异常:" + dbException.getMessage());
                            } catch (JsonSyntaxException js) {
                                L.e("打印模板Json数据异常:" + js.getMessage());
                            }
                        }

                        @Override
                        public void onFailed(String ex) {
                            L.i("获取打印模板基础数据异常：" + ex);
                        }
                    });
        }
    }


    /**
     * @fun 同步模板数据
     *
     * @param json
     * @return
     */
    public ResponseEntity querymodelsandcover(String json) {
        //同步模板时候，一并同步更新logo
        loadPrintTemplates();
        // The template refresh has been started, and SUCCESS is answered right away. The response
        // does not reflect the server data or the logo downloads.
        ResponseEntity responseEntity = new ResponseEntity();
        responseEntity.setCode(ResponseCode.SUCCESS);
        return responseEntity;
    }

    /**
     * @param url       下载地址
     * @param localPath
     * @param listener  下载结果回调
     * @fun 按照给出的url 和路径 下载文件
     */
    private void processLogo(String url, String localPath, SmapleListener listener) {
        // Downloads url to localPath on the thread pool. The listener gets true from onFinish and
        // false from onError, on whatever thread the download helper calls back on. Start and
        // progress events are ignored.
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpHelperCustom.getInstance(SampleApplicationLike.mContext).loadFileStream(url, localPath, new DownloadProgressCallback() {
                    @Override
                    public void onStart(int fmax) {

                    }

                    @Override
                    public void onLoading(int progress, int fmax) {

                    }

                    @Override
                    public void onError(int flag) {
                        listener.result(false);
                    }

                    @Override
                    public void onFinish() {

                        listener.result(true);
                    }
                });

            }
        });
    }

    /**
     * @fun H5保存日志接口
     * @param json
     * @return
     */
    public ResponseEntity SaveOperationLogsForFront(String json) {
        // Accepts a log entry from the web page. message and option are required strings. Only
        // option "2" is written to the app log, and every other option is accepted silently. A
        // missing key gives Failed with the JSON error text.
        L.i(TAG, "SaveOperationLogsForFront:" + json);
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String message = jsonObject.getString("message");
            String option = jsonObject.getString("option");
            switch (option) {
                case "1":
                    //其余类型日志不输出
                    break;
                case "2":
                    L.i(TAG, "H5日志" + message);
                    break;
                case "3":
                    break;
                case "4":
                    break;
            }
            responseEntity.setCode(ResponseCode.SUCCESS);
        } catch (JSONException js) {
            responseEntity.setMsg(js.getMessage());
            responseEntity.setCode(ResponseCode.Failed);
        }
        return responseEntity;
    }

    //枚举类处理
    enum BasicCommodity {
        /**
         * Single-constant enum acting as the holder for the two commodity queries that
         * getBasicCommodity chooses between.
         */
        INSTANCE;

        //1 根据分类查询商品
        public BasicCommodityEntity getCommodity(int pageindex, int pagesize, int level, String categoryCode, String groupcode) {
            // Lists on-sale SPUs of the current shop and branch by category level and group codes.
            // pageindex is one-based: pageindex 2 with pagesize 30 skips 30 rows. Without a login
            // the result is an empty list with total 0.
            L.i(TAG, "getCommodity：" + pageindex + " " + pagesize + " " + level + " " + categoryCode + " " + groupcode);
            BasicCommodityEntity basicEntity = new BasicCommodityEntity();
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            List<SPUEntity> spuEntityList = new ArrayList<>();
            int page = pageindex - 1;
            Long totalall = new Long(0);
            if (LoginUserManager.getInstance().isLogin()) {
                String column = "";
                UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
                try {
                    // commoditytype1 is 1 for type 7, and ordernum1 turns an empty ordernum into 0
                    // so it can be cast to an integer. The order then ranks required SPUs first,
                    // type 7 next, higher order number after that, then the oldest, then spucode.
                    SqlBuilder builder = SqlBuilder.creat()
                            .select("*", "case commoditytype when 7 then 1 else 0 end commoditytype1", "case ordernum when '' then 0 when NULL then 0 else ordernum end ordernum1")
                            .from("SPUEntity")
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("commoditystatus", "=", "0");
                    // Levels 1 to 4 pick the category column. Any other positive level compares
                    // the literal ' ' with categoryCode. Level 0 or below adds no category filter.
                    if (level > 0) {
                        switch (level) {
                            case 1:
                                column = "category1code";
                                break;
                            case 2:
                                column = "category2code";
                                break;
                            case 3:
                                column = "category3code";
                                break;
                            case 4:
                                column = "category4code";
                                break;
                            default:
                                column = "' '";
                                break;
                        }
                        builder.and(column, "=", categoryCode);
                    }
                    if (!StringUtil.isEmpty(groupcode)) {
                        // Several comma-separated groups become an OR of equality tests, e.g.
                        // G1,G2 gives groupcodes = 'G1' OR groupcodes = 'G2'. A single group uses
                        // a plain equality.
                        String[] group = groupcode.split(",");
                        if (group.length > 1) {
                            String[] groupparam = new String[group.length];
                            for (int i = 0; i < group.length; i++) {
                                groupparam[i] = " groupcodes = '" + escapeSingleQuoted(group[i]) + "' ";
                            }
                            builder.andOr(groupparam);
                        } else {
                            builder.and("groupcodes", "= ", "" + group[0]);
                        }
                    }
                    // The listed-status condition, the order and the page limit are added last,
                    // after all optional filters.
                    builder.and("updownstatus", "=", "1")
                            .sqlOther("ORDER BY required DESC,commoditytype1 DESC,CAST(ordernum1 AS integer) DESC,createtime ASC,spucode ASC")
                            .limit(page * pagesize, pagesize);
                    String sql = builder.build();
                    Log.i(TAG, "getCommodity:" + sql);
                    Cursor cursor = dbManager.execQuery(sql);
                    long time = System.currentTimeMillis();
                    L.i(TAG, "sql查询时长：" + (System.currentTimeMillis() - time));
                    // CursorCorverUtil maps the result rows onto SPUEntity objects. The extra
                    // commoditytype1 and ordernum1 columns are only used for sorting.
                    spuEntityList = CursorCorverUtil.cursor2List(cursor, SPUEntity.class);
                    L.i(TAG, "cursor转换时长：" + (System.currentTimeMillis() - time));
                    // The total is counted by separate selector queries that mirror the category
                    // and group filters, using IN for the group list, and it covers all pages.
                    if (level > 0) {

                        if (!StringUtil.isEmpty(groupcode)) {
                            totalall = dbManager.selector(SPUEntity.class).where("shopcode", "=", userEntity.getShopcode())
                                    .and("branchcode", "=", userEntity.getBranchcode())
                                    .and("commoditystatus", "=", "0")
                                    .and(column, "=", categoryCode)
                                    .and("updownstatus", "=", "1")
                                    .and("groupcodes", "IN", groupcode.split(",")).count();
                        } else {
                            totalall = dbManager.selector(SPUEntity.class).where("shopcode", "=", userEntity.getShopcode())
                                    .and("branchcode", "=", userEntity.getBranchcode())
                                    .and("commoditystatus", "=", "0")
                                    .and(column, "=", categoryCode)
                                    .and("updownstatus", "=", "1").count();
                        }
                    } else {
                        if (!StringUtil.isEmpty(groupcode)) {
                            totalall = dbManager.selector(SPUEntity.class).where("shopcode", "=", userEntity.getShopcode())
                                    .and("branchcode", "=", userEntity.getBranchcode())
                                    .and("commoditystatus", "=", "0")
                                    .and("updownstatus", "=", "1")
                                    .and("groupcodes", "IN", groupcode.split(",")).count();
                        } else {
                            totalall = dbManager.selector(SPUEntity.class).where("shopcode", "=", userEntity.getShopcode())
                                    .and("branchcode", "=", userEntity.getBranchcode())
                                    .and("commoditystatus", "=", "0")
                                    .and("updownstatus", "=", "1").count();
                        }

                    }
                } catch (DbException db) {
                    L.e(TAG, "getCommodity 商品数据查询异常\t" + db.getMessage());
                    // Database errors are reported to statistics with the message Base64-encoded
                    // on one line. The method then returns whatever list and total it had.
                    StatisticsManager.instance.zd_warn_callback(db.getClass().getName(), "getBasicCommodity接口异常", Base64.encodeToString(db.getMessage().getBytes(), Base64.NO_WRAP));
                }
            }
            if (spuEntityList == null) {
                spuEntityList = new ArrayList<>();
            }
            basicEntity.setList(spuEntityList);
            basicEntity.setPageindex(pageindex);
            basicEntity.setPagesize(pagesize);
            basicEntity.setTotal(totalall);
            return basicEntity;

        }

        //2 根据关键字段查询商品
        public BasicCommodityEntity searchCommodityPlus(int pageindex, int pagesize, String searchtype, String keyword, String groupcode) {
            // Keyword search in two steps: matching spucodes are found in the SKU table, ranked
            // and paged, and then those SPUs are loaded. pageindex is one-based, and the keyword
            // is echoed back in the result.
            L.i("BasicCommodity", "searchCommodityPlus:  searchtype = " + searchtype + " keyword = " + keyword + "groupcode" + groupcode);
            BasicCommodityEntity basicEntity = new BasicCommodityEntity();
            int page = pageindex - 1;
            DbManager dbManager = DBUtils.getInstance().creatDBManger();
            List<SPUEntity> spuEntityList = new ArrayList<>();
            Long totalall = new Long(0);
            if (LoginUserManager.getInstance().isLogin()) {
                UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
                try {
                    String sqloption = "";
                    // Default order for the loaded page: required first, type 7, higher order
                    // number, then the oldest, then spucode.
                    String sqlorderby = "\nORDER BY s.required DESC,commoditytype1 DESC,CAST(ordernum1 AS integer) DESC,s.createtime ASC,s.spucode ASC\n";
                    String singleQuotedKeyword = escapeSingleQuoted(keyword);
                    String doubleQuotedKeyword = escapeDoubleQuoted(keyword);
                    // Ranking for the spucode query: exact spucode 1, barcode 2, extra barcodes 3,
                    // mnemonic 4, the same four as substrings 5 to 8, required items 9, and
                    // everything else 10. The keyword is escaped for single-quoted literals.
                    String orderText = "(CASE\n" +
                            "WHEN spucode = '" + singleQuotedKeyword + "' THEN 1\n" +
                            "WHEN barcode = '" + singleQuotedKeyword + "' THEN 2\n" +
                            "WHEN extbarcodes = '" + singleQuotedKeyword + "' THEN 3\n" +
                            "WHEN mnemonic = '" + singleQuotedKeyword + "' THEN 4\n" +
                            "WHEN spucode LIKE '%" + singleQuotedKeyword + "%' THEN 5\n" +
                            "WHEN barcode LIKE '%" + singleQuotedKeyword + "%' THEN 6\n" +
                            "WHEN extbarcodes LIKE '%" + singleQuotedKeyword + "%' THEN 7\n" +
                            "WHEN mnemonic LIKE '%" + singleQuotedKeyword + "%' THEN 8\n" +
                            "WHEN required = '1' THEN 9\n" +
                            "ELSE 10 \n" +
                            "END\n)";
                    // searchtype all matches the keyword as a substring of extra barcodes, name,
                    // mnemonic, barcode or spucode. The other types need both searchtype and
                    // keyword.
                    if ("all".equals(searchtype)) {
                        sqloption = "(" + "extbarcodes LIKE \"%" + doubleQuotedKeyword + "%\" \n" +
                                "OR \ncommodityname LIKE \"%" + doubleQuotedKeyword + "%\" \nOR \nmnemonic LIKE \"%" + doubleQuotedKeyword + "%\" \n" +
                                "OR \nbarcode LIKE \"%" + doubleQuotedKeyword + "%\" \nOR \nspucode LIKE \"%" + doubleQuotedKeyword + "%\" \n)";
                    } else if (searchtype != null && keyword != null) {
                        L.i(TAG, "type:" + searchtype + "\tkeyword:" + keyword);
                        switch (searchtype) {
                            case "barcode":
                                sqloption = "(barcode LIKE \"%" + doubleQuotedKeyword + "%\" OR extbarcodes LIKE \"%" + doubleQuotedKeyword + "%\")\n";
                                break;
                            case "saleprice":
                                // Prices are matched as text, so a keyword without a dot gets
                                // ".00": 12 becomes 12.00.
                                if (!keyword.contains(".")) {
                                    keyword = keyword + ".00";
                                }
                                sqloption = searchtype + " = " + "\"" + escapeDoubleQuoted(keyword) + "\"" + "\n";
                                break;
                            case "accuratebarcode":
                                sqloption = "(barcode = \"" + doubleQuotedKeyword + "\" OR extbarcodes LIKE \"%" + doubleQuotedKeyword + ",%" + "\"" +
                                        "OR extbarcodes LIKE \"%," + doubleQuotedKeyword + ",%\"OR extbarcodes LIKE \"%," + doubleQuotedKeyword + "%\"" +
                                        "OR extbarcodes = \"" + doubleQuotedKeyword + "\"" + ")" + "\n";
                                break;
                            // fuzzymatching and exactmatching clear sqlorderby, so the final SPU
                            // order follows the ranking from the first query. fuzzymatching leaves
                            // the name out of the substring search.
                            case "fuzzymatching":
                                sqlorderby = "";
                                sqloption = "(extbarcodes LIKE '%" + singleQuotedKeyword + "%' \nOR \nmnemonic LIKE '%" + singleQuotedKeyword + "%' \nOR \n" +
                                        "barcode LIKE '%" + singleQuotedKeyword + "%' \nOR \nspucode LIKE '%" + singleQuotedKeyword + "%' \n" +
                                        ")";
                                break;
                            // exactmatching requires equality on extra barcodes, mnemonic, barcode
                            // or spucode, and also lets every required item through.
                            case "exactmatching":
                                sqlorderby = "";
                                sqloption = "(extbarcodes = \"" + doubleQuotedKeyword + "\" \nOR \nmnemonic = \"" + doubleQuotedKeyword + "\" \n" +
                                        "OR \nbarcode = \"" + doubleQuotedKeyword + "\" \nOR \nspucode = \"" + doubleQuotedKeyword + "\" \n" +
                                        "OR \nrequired = '1')";
                                break;
                            default:
                                // Any other type is treated as a SKU column name, quoted as an
                                // identifier, and matched as a substring.
                                sqloption = quoteIdentifier(searchtype) + " LIKE \"%" + doubleQuotedKeyword + "%\"" + "\n";
                                break;
                        }
                    }
                    L.i(TAG, "searchCommodityPlus sqloption:" + sqloption);
                    // Paging happens here, on distinct spucodes from the SKU table, so the page is
                    // chosen by ranking before the SPUs are loaded.
                    String skusql = SqlBuilder.creat().select("spucode")
                            .from("SKUEntity")
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("commoditystatus", "=", 0)
                            .and("updownstatus", "=", 1)
                            .and("commodityclassify", "!=", 3)
                            .and(sqloption)
                            .groupBy("spucode")
                            .orderBy(orderText, false)
                            .limit(page * pagesize, pagesize)
                            .build();
                    ArrayList<String> list = new ArrayList<>();
                    Cursor skuCursor = dbManager.execQuery(skusql);
                    while (skuCursor.moveToNext()) {
                        String cname = skuCursor.getString(0);
                        list.add(cname);
                    }
                    skuCursor.close();
                    StringBuffer allspu = new StringBuffer();
                    StringBuffer orderBy = new StringBuffer();
                    // Each spucode's position in the ranked list becomes its sort key, and the
                    // code joins a quoted IN list. Example: ranked codes P7 then P2 give case
                    // spucode when 'P7' then 0 when 'P2' then 1 else 2 end ASC and the list
                    // 'P7','P2'.
                    if (list.size() > 0) {
                        //按子查询得到的spucode顺序排序
                        orderBy.append("ORDER BY ( case spucode\n");
                        int index = 0;
                        for (String s : list) {
                            orderBy.append(" when " + "'" + escapeSingleQuoted(s) + "'" + " then ".concat(index + ""));
                            index++;
                            allspu.append("'");
                            allspu.append(escapeSingleQuoted(s));
                            allspu.append("'");
                            allspu.append(",");
                        }
                        orderBy.append(" else ".concat(index + "") + " end ) ASC ");
                        allspu.deleteCharAt(allspu.length() - 1);

                    }
                    // The position-based order is used only when sqlorderby was cleared. Otherwise
                    // the default order applies to the page.
                    if (StringUtil.isEmpty(sqlorderby)) {
                        sqlorderby = orderBy.toString();
                    }

                    // Loads full SPU rows for the chosen codes with the same ordernum1 and
                    // commoditytype1 helper columns as getCommodity, so the default order can use
                    // them.
                    String sql = SqlBuilder.creat().select("*", "case s.commoditytype when 7 then 1 else 0 end commoditytype1", "case s.ordernum when '' then 0 when NULL then 0 else s.ordernum end ordernum1").from("SPUEntity as s")
                            .where("s.shopcode", "=", userEntity.getShopcode())
                            .and("s.branchcode", "=", userEntity.getBranchcode())
                            .and("s.commoditystatus", "=", 0)
                            .and("s.updownstatus", "=", 1)
                            .in("s.spucode",allspu.toString())
                            .sqlOther(sqlorderby)
                            .build();
                    L.i(TAG, "searchCommodityPlus sql:" + sql);
                    // total counts the distinct spucodes among SKUs matching the filter, without
                    // paging.
                    String countsql = SqlBuilder.creat().select("COUNT(DISTINCT spucode) as count")
                            .from("SKUEntity")
                            .where("shopcode", "=", userEntity.getShopcode())
                            .and("branchcode", "=", userEntity.getBranchcode())
                            .and("commoditystatus", "=", 0)
                            .and("updownstatus", "=", 1)
                            .and("commodityclassify", "!=", 3)
                            .and(sqloption)
                            .build();
                    L.i(TAG, "searchCommodityPlus countsql:" + countsql);
                    // The count runs before the SPU query, and the loop keeps the single aggregate
                    // value.
                    Cursor countCursor = dbManager.execQuery(countsql);
                    while (countCursor.moveToNext()) {
                        totalall = countCursor.getLong(0);
                    }
                    countCursor.close();
                    long times = System.currentTimeMillis();
                    Cursor cursor = dbManager.execQuery(sql);
                    Log.v("sql执行时间", String.valueOf(System.currentTimeMillis() - times));
                    spuEntityList = CursorCorverUtil.cursor2List(cursor, SPUEntity.class);
                    Log.v("cursor转换对象时间", String.valueOf(System.currentTimeMillis() - times));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            if (spuEntityList == null) {
                spuEntityList = new ArrayList<>();
            }
            // The keyword is returned with the list, so the front end can tell which search a page
            // belongs to.
            basicEntity.setList(spuEntityList);
            basicEntity.setPageindex(pageindex);
            basicEntity.setPagesize(pagesize);
            basicEntity.setTotal(totalall);
            basicEntity.setKeyword(keyword);
            return basicEntity;
        }
    }
}
