/*
 * Uploads a local file to OSS in two stages. uploadFiles first asks the server for temporary STS
 * credentials for the logged-in shop and account. On success it hands the reply to
 * ThreadPoolExeManager, which parses the credentials, builds an object key and a PutObjectRequest,
 * and starts an asynchronous put with a fresh OSSClient. The caller hears back through Listener:
 * progress in bytes during the put, and one result call on each path (a failed token request, an
 * unreadable token reply, or the put's success or failure). The credential and key fields live on
 * the shared singleton, and each call overwrites them.
 */
package com.LanlaVia.LS.util;

import android.text.TextUtils;
import android.util.Log;

import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.net.HttpCallbackCustom;
import com.LanlaVia.LS.net.HttpHelperCustom;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：阿里云 oss文件上传
 */
public class OSSFileUpload {

    /**
     * Created lazily by getInstance and shared by every caller, so the fields below hold whatever
     * the most recent upload wrote.
     */
    private static OSSFileUpload ossFileUpload;
    private final String TAG = getClass().getSimpleName();
    /**
     * STS服务返回的临时AccessKeyId
     */
    private String accessKeyId;
    /**
     * STS服务返回的临时AccessKeySecret
     */
    private String accessKeySecret;
    /**
     * STS服务返回的安全令牌（SecurityToken）
     */
    private String securityToken;
    /**
     * 阿里云 OSS访问点
     */
    private String endpoint = ServerConstants.getInstance().getOssEndpoint();
    /**
     * OSS存储空间名称
     */
    private String bucketName = "examplebucket001";
    /**
     * 上传资源的名称
     */
    private String objectkey;
    /**
     * 上传回调地址
     */
    private String osscallbackUrl;
    /**
     * 请求Id
     */
    private String requestId;
    /**
     * STS令牌过期时间
     */
    private String expiration;

    private OSSFileUpload() {
    }

    /**
     * Double-checked lock: the outer check skips locking once the instance exists, and the inner
     * check stops two first-time callers from each creating one.
     */
    public static OSSFileUpload getInstance() {
        if (ossFileUpload == null) {
            synchronized (OSSFileUpload.class) {
                if (ossFileUpload == null)
                    ossFileUpload = new OSSFileUpload();
            }
        }
        return ossFileUpload;
    }

    /**
     * 上传文件 -
     *
     * @param filePath   本地文件路径
     * @param remotePath 远端路径前缀，后接 门店号_机号_时间戳_随机数.zip
     */
    public void uploadFiles(final String filePath, final String remotePath, final Listener listener) {
        //参数
        Map<String, String> map = new HashMap<>();
        // Taken once and captured, so the worker later builds the object key and callback body
        // from the same user entity that requested the token.
        final UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
        map.put("mt_shop_id", userEntity.getAccess_code());//商家id
        map.put("account_id", LoginUserManager.getInstance().getUserEntity().getAccount_id());//账户ID
        map.put("appcode", "stableposv5_h5-1");//应用编码

        // The token request sends the shop access code, account id and a fixed application code;
        // its reply text is parsed below as a JSON object holding the STS fields.
        String url = ServerConstants.getInstance().getDistributeToken();
        HttpHelperCustom.getInstance(ApplicationHelper.getInstance().getApplicationContext()).query_Map(url, map, new HttpCallbackCustom() {
            @Override
            public void onSuccess(final String result) {
                // Parsing, request building and the OSS call are handed to ThreadPoolExeManager
                // instead of running inside the HTTP callback itself.
                ThreadPoolExeManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            // getString throws JSONException when AccessKeyId, AccessKeySecret or
                            // SecurityToken is missing, which ends the upload with result(false);
                            // the remaining fields are optional.
                            accessKeyId = object.getString("AccessKeyId");
                            accessKeySecret = object.getString("AccessKeySecret");
                            securityToken = object.getString("SecurityToken");
                            requestId = object.optString("RequestId", "请求Id");
                            osscallbackUrl = object.optString("OsscallbackUrl");
                            expiration = object.optString("Expiration");

                            // The time is local and 14 digits long. For example, remotePath
                            // "logs/", shopcode S1 and branchcode 02 give a key like
                            // logs/S1_02_<14 digits>_<5 digits>.zip.
                            String timeNow = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            objectkey = remotePath + userEntity.getShopcode() + "_" + userEntity.getBranchcode()
                                    + "_" + timeNow + "_" + OSSFileUpload.getRandomNum(99999, 10000) + ".zip";
                            L.i(TAG, "本地地址：" + filePath + "\t上传地址：" + objectkey);

                            // 构造上传请求
                            PutObjectRequest put = new PutObjectRequest(bucketName, objectkey, filePath);

                            ObjectMetadata metadata = new ObjectMetadata();
                            // The content type is set explicitly to generic binary for the zip
                            // rather than left to the SDK to infer.
                            metadata.setContentType("application/octet-stream");
                            put.setMetadata(metadata);

                            // 使用CRC64实现OSS对象完整性保护
                            put.setCRC64(OSSRequest.CRC64Config.YES);
                            // The OSS server callback is requested only when the token reply
                            // supplied a non-empty callback URL. Its body sends shop, branch, file
                            // address and device number as key=value pairs joined by ampersands.
                            if (!TextUtils.isEmpty(osscallbackUrl)) {
                                // Double-brace initialisation: an anonymous HashMap subclass whose
                                // instance initialiser fills in the two callback keys.
                                put.setCallbackParam(new HashMap<String, String>() {
                                    {
                                        //回调地址/callbackUrl   回调参数/callbackBody：shopcode、branchcode、文件访问地址、设备号
                                        put("callbackUrl", osscallbackUrl);
                                        put("callbackBody", "shopcode=" + userEntity.getShopcode() + "&branchcode=" + userEntity.getBranchcode()
                                                + "&folderpath=http://files.example/" + objectkey
                                                + "&devicenumber=" + DeviceProvider.getInstance().getDeviceId());
                                    }
                                });
                            }

                            // 进度监听
                            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                                @Override
                                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                    // Passed through unchanged; both values are byte counts
                                    // reported by the OSS SDK for this put.
                                    listener.progress(currentSize, totalSize);
                                }
                            });

                            //获取OSSCredentialProvider
                            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                            //创建OSSClient实例
                            OSS oss = new OSSClient(ApplicationHelper.getInstance().getApplicationContext(), endpoint, credentialProvider);
                            // A new OSSClient is built for each upload with the credentials just
                            // parsed. asyncPutObject returns at once, and the outcome arrives
                            // through this callback.
                            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    Log.d("PutObject", "UploadSuccess");

                                    Log.d("ETag", result.getETag());
                                    Log.d("RequestId", result.getRequestId());

                                    String respCallbackBody = result.getServerCallbackReturnBody();
                                    // getServerCallbackReturnBody can be null when no callback was
                                    // set. Log.d does not accept a null message, so it is passed
                                    // through String.valueOf before result(true) is sent.
                                    Log.d("servercallback", String.valueOf(respCallbackBody));
                                    // Reported as success whether or not a server callback body
                                    // came back.
                                    listener.result(true);
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    // Failure is reported before anything is logged; either
                                    // exception may be null, depending on whether the error was
                                    // local or came from the service.
                                    listener.result(false);
                                    // 请求异常
                                    if (clientExcepion != null) {
                                        // 本地异常如网络异常等
                                        clientExcepion.printStackTrace();
                                    }
                                    if (serviceException != null) {
                                        // 服务异常
                                        Log.e("ErrorCode", serviceException.getErrorCode());
                                        Log.e("RequestId", serviceException.getRequestId());
                                        Log.e("HostId", serviceException.getHostId());
                                        Log.e("RawMessage", serviceException.getRawMessage());
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.result(false);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String ex) {
                // The token request failed, so no OSS request is built and the caller only gets
                // result(false).
                listener.result(false);
            }
        });
    }


    /**
     * 保存文件上传记录
     */
    private void uploadFileLog(Map<String, String> map) {
        // Posts the given map to the save-uploads endpoint and only logs the outcome. On failure
        // the map is serialised with nulls kept, so empty values still appear in the log.
        HttpHelperCustom.getInstance(ApplicationHelper.getInstance().getApplicationContext())
                .query_Map(ServerConstants.getInstance().getSaveUploadfiles(), map, new HttpCallbackCustom() {
                    @Override
                    public void onSuccess(String result) {
                        L.i(TAG, "保存文件上传路径成功");
                    }

                    @Override
                    public void onFailed(String ex) {
                        L.i(TAG, "保存文件上传路径失败,错误信息：\t" + ex + "\n\t:" + GsonUtil.creatserializeNullsGson().toJson(map));
                    }
                });
    }


    /**
     * 返回 [min, max] 区间内的随机数
     */
    public static int getRandomNum(int max, int min) {
        // The range is inclusive and max comes first: getRandomNum(99999, 10000) calls
        // nextInt(90000), giving 0..89999, and adding 10000 yields 10000..99999, always five
        // digits. A max below min makes the bound non-positive, and nextInt then throws
        // IllegalArgumentException.
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    //Result,上传成功/失败
    public interface Listener {

        /**
         * Called with true only from the put's success callback; every other path that reports
         * passes false.
         */
        void result(boolean b);

        //上传进度，单位字节
        void progress(long val, long total);
    }
}
