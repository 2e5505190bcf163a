/*
 * Holds the server addresses the client talks to, as one shared instance obtained through
 * getInstance. setEnvironment picks a base URL, ping URL, ping host and version manifest for the
 * chosen environment, and setGray may then swap the production base URL. Both finish with
 * applyServerSetting, so a server named by a system property replaces what they chose. Most
 * getters append a fixed action path to the current base URL, so they reflect whichever of these
 * last ran. setEnvironment must run before setGray, whose switch reads the stored environment.
 */
package com.LanlaVia.LS.config;

import com.LanlaVia.LS.enums.EnvironmentEnum;

import java.net.URI;

/**
 * server apis 服务器接口地址
 */
public class ServerConstants {

    /**
     * 单例
     */
    private static ServerConstants serverConstants;

    /* 环境 */
    private EnvironmentEnum environment;

    /* 环境 */
    private String env = "pro";

    /**
     * The method is synchronized on the class, so concurrent first calls create only one instance,
     * and every later call returns that same object because the field is never reset.
     */
    public static synchronized ServerConstants getInstance() {
        if (serverConstants == null) {
            synchronized (ServerConstants.class) {
                if (serverConstants == null)
                    serverConstants = new ServerConstants();
            }
        }

        return serverConstants;
    }

    /**
     * Overwrites env, basicUrl, ping, ip_ping and versionInfo with the chosen environment's
     * values; ossEndpoint is left as it was. A null argument throws NullPointerException at the
     * switch.
     */
    public void setEnvironment(EnvironmentEnum environment) {
        this.environment = environment;
        switch (environment) {

            case prod:
                // For production the env string is "pro", not the constant's name; every other
                // case uses its constant's name.
                env = "pro";
                basicUrl = "https://pos.vendor.example";
                ping = "https://pos.vendor.example/ping.txt";
                ip_ping = "pos.vendor.example";
                versionInfo =  com.LanlaVia.LS.config.UpgradeConfig.pro;
                break;
            case sit:
                env = "sit";

                basicUrl = "http://pos-sit.vendor-test.example";
                // Every non-production environment uses the same ping URL, so only the base URL,
                // ping host and manifest tell them apart.
                ping = "https://pos.vendor.example/ping2.txt";
                ip_ping = "pos-sit.vendor-test.example";
                versionInfo = com.LanlaVia.LS.config.UpgradeConfig.sit;
                break;
            case sim:
                env = "sim";

                basicUrl = "http://pos-sim.vendor-test.example";
                ping = "https://pos.vendor.example/ping2.txt";
                ip_ping = "pos-sim.vendor-test.example";
                versionInfo =  com.LanlaVia.LS.config.UpgradeConfig.sim;
                break;
            case pre:
                env = "pre";

                basicUrl = "http://pos-pre.vendor-test.example";
                ping = "https://pos.vendor.example/ping2.txt";
                ip_ping = "pos-pre.vendor-test.example";
                versionInfo = com.LanlaVia.LS.config.UpgradeConfig.pre;
                break;
            case dev:
                env = "dev";

                basicUrl = "http://pos-dev.vendor-test.example";
                ping = "https://pos.vendor.example/ping2.txt";
                ip_ping = "pos-dev.vendor-test.example";
                versionInfo = com.LanlaVia.LS.config.UpgradeConfig.dev;
                break;
            case uat:
                env = "uat";

                basicUrl = "http://pos-uat.vendor-test.example";
                ping = "https://pos.vendor.example/ping2.txt";
                ip_ping = "pos-uat.vendor-test.example";
                versionInfo = com.LanlaVia.LS.config.UpgradeConfig.uat;
                break;
            case yapi:
                env = "yapi";

                basicUrl = "http://yapi.vendor-test.example/mock/564";
                ping = "https://pos.vendor.example/ping2.txt";
                ip_ping = "pos-yapi.vendor-test.example";
                versionInfo = com.LanlaVia.LS.config.UpgradeConfig.yapi;

                break;
            case pet:
                env = "pet";

                basicUrl = "http://pos-pet.vendor-test.example";
                ping = "https://pos.vendor.example/ping2.txt";
                ip_ping = "pos-pet.vendor-test.example";
                versionInfo = com.LanlaVia.LS.config.UpgradeConfig.pet;

                break;

            case vip:
                env = "vip";

                basicUrl = "http://pos-vip.vendor.example";
                ping = "https://pos.vendor.example/ping2.txt";
                ip_ping = "pos-vip.vendor-test.example";
                versionInfo = com.LanlaVia.LS.config.UpgradeConfig.vip;

                break;
        }
        // Runs last so the property-named server overrides the addresses just assigned; called
        // before the switch, the switch would undo the override.
        applyServerSetting();
    }

    /**
     * Names the server to use instead of the environment's host, e.g. http://127.0.0.1:8080
     * (a stand-in on this machine). Absent by default: the environment's addresses are kept.
     */
    public static final String SERVER_URL_PROPERTY = "ls.server.url";

    /**
     * Reads the setting above (the one place it is read) and moves the base URL, ping URL, ping
     * host, version manifest and OSS endpoint onto that server, each keeping its own path.
     */
    private void applyServerSetting() {
        // The property is read on each call, so setting it later takes effect only at the next
        // setEnvironment or setGray.
        String server = System.getProperty(SERVER_URL_PROPERTY);
        // An absent or empty value leaves every address as the environment set it.
        if (server == null || server.isEmpty()) {
            return;
        }
        // Only the path of each current URL survives; scheme, host and port come from the server
        // value, and any query part is dropped. A base URL with no path gives an empty raw path,
        // so basicUrl becomes the server value itself, while a ping URL whose path is /ping.txt
        // becomes the server value followed by /ping.txt.
        basicUrl = server + URI.create(basicUrl).getRawPath();
        ping = server + URI.create(ping).getRawPath();
        versionInfo = server + URI.create(versionInfo).getRawPath();
        // The OSS endpoint takes the whole server value with no path; this is the only place
        // ossEndpoint is reassigned.
        ossEndpoint = server;
        // ip_ping needs a bare host, so it is parsed from the server value; a value without a
        // scheme, such as a plain host name, yields a null host.
        ip_ping = URI.create(server).getHost();
    }

    /**
     * 重灰度环境与生产环境切换
     * @param isGray
     */
    public void setGray(boolean isGray) {
        // Only the production case changes anything: gray mode points basicUrl at a separate host
        // under /mt/pos, and leaving it points back at the main production host, also under
        // /mt/pos. Other environments keep the base URL from setEnvironment.
        if (isGray) {
            switch (environment) {
                case prod:

                    basicUrl = "https://ls2.vendor.example/mt/pos";
                    break;
                case sit:


                    break;
                case sim:

                    break;
                case pre:

                    break;
                case dev:
                case uat:
                    break;
                case yapi:

                    break;
                case pet:

                    break;
                case vip:

                    break;
            }
        } else {
            switch (environment) {
                case prod:
                    basicUrl = "https://pos.vendor.example/mt/pos";

                    break;
                case sit:


                    break;
                case sim:

                    break;
                case pre:

                    break;
                case dev:
                case uat:
                    break;
                case yapi:

                    break;
                case pet:

                    break;
                case vip:

                    break;
            }
        }
        // Reapplied so a property-named server still wins after the production base URL is
        // rewritten above.
        applyServerSetting();
    }

    /*最新版本*/
    private String versionInfo = com.LanlaVia.LS.config.UpgradeConfig.pro;
    /*ping*/
    private String ping = "https://pos.vendor.example/ping.txt";
    /**
     * Host name only, without scheme or path, unlike ping, which is a full URL.
     */
    private String ip_ping = "pos.vendor.example";
    /* 阿里云 OSS 访问点（日志上传） */
    private String ossEndpoint = "https://oss-cn-shanghai.aliyuncs.com";

    public String getPrintConfig() {
        return basicUrl + printConfig;
    }


    /**
     * Starts as the production host with no path; setEnvironment, setGray and applyServerSetting
     * replace it, and the endpoint getters read it at call time.
     */
    private String basicUrl = "https://pos.vendor.example";

    /**
     * The current time in milliseconds is appended as the query string, so URLs from calls in
     * different milliseconds differ.
     */
    public String getVersionInfo() {
        return versionInfo + "?" + System.currentTimeMillis();
    }

    public String getPing() {
        return ping;
    }

    public String getOssEndpoint() {
        return ossEndpoint;
    }

    public String getEnv() {
        return env;
    }

    /**
     * Each getter of this form concatenates the current basicUrl with a fixed action path, so in
     * production gray mode the action path follows /mt/pos.
     */
    public String getLoadingCommodityUIDS() {
        return basicUrl + loadingCommodityUIDS;
    }

    public String getLoadingspu() {
        return basicUrl + loadingspu;
    }

    public String getLoadingsku() {
        return basicUrl + loadingsku;
    }

    public String getLoadingCommodityProperties() {
        return basicUrl + loadingCommodityProperties;
    }

    public String getLoadingMbPayStmsSalemsData() {
        return basicUrl + loadingMbPayStmsSalemsData;
    }

    public String getLoadingPaysData() {
        return basicUrl + loadingPaysData;
    }

    public String getLoadingCommodityMember() {
        return basicUrl + loadingCommodityMember;
    }

    public String getSaveSaleBills() {
        return basicUrl + saveSaleBills;
    }

    public String getSaveChangeDuty() {
        return basicUrl + saveChangeDuty;
    }

    public String getDistributeToken() {
        return basicUrl + distributeToken;
    }

    public String getSaveUploadfiles() {
        return basicUrl + saveUploadfiles;
    }

    /**
     * LoadingRecipes holds the same action path as loadingMbPayStmsSalemsData, so this returns the
     * same URL as getLoadingMbPayStmsSalemsData.
     */
    public String getLoadingRecipes() {
        return basicUrl + LoadingRecipes;
    }

    public String getLoadingReciperelations() {
        return basicUrl + LoadingReciperelations;
    }

    public String getLoadingReciperelationuid() {
        return basicUrl + LoadingReciperelationuid;
    }


    public String getUserData() {
        return basicUrl + getUserData;
    }

    public String getQueryChangedutyData() {
        return basicUrl + getQueryChangedutyData;
    }


    public String getMiletConfig() {
        return basicUrl + miletConfig;
    }

    public String getConfigUpload() {
        return basicUrl + configUpload;
    }

    public String getDownloadDeviceConfigs() {
        return basicUrl + downloadDeviceConfigs;
    }

    public String getExpiresTime() {
        return basicUrl + expirestime;
    }

    /**
     * savemiletconfig and miletConfig hold the same action path, so this matches getMiletConfig.
     */
    public String getSavemiletconfig() {
        return basicUrl + savemiletconfig;
    }

    public String queryPrintTemplates() {
        return basicUrl + queryPrintTemplates;
    }

    public String getQueryServiceTel() {
        return basicUrl + queryservicetel;
    }


    public String getUploadCancelledBill() {
        return basicUrl + uploadcancelledbill;
    }

    public String getIp_ping() {
        return ip_ping;
    }

    /**
     * Returned as stored, with no base URL and no server override; the value ends in a question
     * mark, ready for a query string to be appended.
     */
    public String getTracker() {
        return tracker;
    }

    public String getDeviceConfigPath() {
        return basicUrl + deviceConfigPath;
    }


    /**
     * These paths start with a slash and are joined to basicUrl with no separator, so basicUrl
     * must not end in a slash.
     */
    private String printConfig = "/zl.bs.zl.device.printconfig.queryprintconfigdevice.v5/1.0.0/action";
    private String loadingCommodityUIDS = "/zl.bs.zl.pos.data.getuids.v5/1.0.0/action";//查询商品(下载UIDS)
    private String loadingspu = "/zl.bs.pos.dcms.yxlpos.data.getspus.v5/1.0.0/action";//查询商品(下载spu)
    private String loadingsku = "/zl.bs.pos.dcms.yxlpos.data.getskus.v5/1.0.0/action";//查询商品(下载sku)
    private String loadingCommodityProperties = "/zl.bs.pos.dcms.pos.data.getpropertys.v5/1.0.0/action";//查询商品属性
    private String loadingMbPayStmsSalemsData = "/zl.bs.zl.pos.data.getmbstmssalemsdatas.v5/1.0.0/action";//查询支付信息
    private String loadingPaysData = "/zl.bs.stablepos.data.getpaysdatas.v5/1.0.0/action";//查询支付信息
    private String loadingCommodityMember = "/zl.bs.zl.pos.mbms.member.getLoadingMemberlevelsData.v5/1.0.0/action";//查询会员等级
    private String LoadingRecipes = "/zl.bs.zl.pos.data.getmbstmssalemsdatas.v5/1.0.0/action";
    private String LoadingReciperelations = "/zl.bs.zl.pos.data.getreciperelations.v5/1.0.0/action";//查询配方关系
    private String LoadingReciperelationuid = "/zl.bs.zl.pos.data.getallreciperelationuid.v5/1.0.0/action";//查询配方关系UID
    private String saveSaleBills = "/zl.bs.pos.salebill.save.v5/1.0.0/action";//上传销售单
    private String saveChangeDuty = "/zl.bs.zl.pos.bill.savechangedutynew.v5/1.0.0/action";//POS端交班接口
    private String getUserData = "/zl.bs.pos.cash.getuserdata.v5/1.0.0/action";//获取用户数据
    private String getQueryChangedutyData = "/zl.bs.pos.changeduty.querychangedutydata.v5/1.0.0/action";//查询交班数据

    private String distributeToken = "/zl.bs.pos.file.distributetoken.v5/1.0.0/action";//获取上传文件的令牌
    private String saveUploadfiles = "/zl.pos.file.saveuploadfiles.v5/1.0.0/action";//上传文件

    private String miletConfig = "/zl.bs.stablepos.pays.miletconfig.savemiletconfig.v5/1.0.0/action";//保存收银台配置参数
    private String configUpload = "/zl.bs.posms.config.upload.v5/1.0.0/action";//上传配置
    private String downloadDeviceConfigs = "/zl.bs.posms.config.getposrelateddeviceconfigs.v5/1.0.0/action";//下载pos机配置
    private String expirestime = "/zl.bs.zl.pos.user.queryapplicationexpirestime.v5/1.0.0/action";//收银台到期时间
    private String savemiletconfig = "/zl.bs.stablepos.pays.miletconfig.savemiletconfig.v5/1.0.0/action";//保存收银台配置参数
    private String queryservicetel = "/zl.bs.srv.queryservicetel.v5/1.0.0/action";//获取服务信息
    private String uploadcancelledbill = "/zl.bs.mts.order.save.v5/1.0.0/action";//上传作废单

    private String tracker = "http://hm2.vendor.example/hm.gif?";//统计上报

    private String deviceConfigPath = "/zl.bs.pos.posms.queryPosDeviceConfig.v5/1.0.0/action";
    private String queryPrintTemplates = "/zl.bs.pos.template.queryByModeltype.v5/1.0.0/action";

    /**
     * Ends with a slash and changes only through setSsoinfo, never through environment, gray mode
     * or the server property.
     */
    private String ssoinfo = "https://032001.vendor.example/";


    private ServerConstants() {
    }

    public String getBasicUrl() {
        return basicUrl;
    }


    public String getSsoinfo() {
        return ssoinfo;
    }

    public void setSsoinfo(String ssoinfo) {
        this.ssoinfo = ssoinfo;
    }
}
