/*
 * Holds fixed upgrade-manifest URLs, one per non-production environment plus a production one,
 * which ServerConstants assigns to versionInfo in setEnvironment, along with fixed product, app
 * and service codes and the service provider's name and phone.
 */
package com.LanlaVia.LS.config;

public class UpgradeConfig {

    /**
     * Every non-production manifest sits in one directory and differs only by the environment name
     * in its file name; the production manifest lives under a separate path.
     */
    public static final String sim = "https://041001.vendor.example/android/CloudPos_android/upgrade/cloudpos_sim_update.json";
    public static final String sit = "https://041001.vendor.example/android/CloudPos_android/upgrade/cloudpos_sit_update.json";
    public static final String uat = "https://041001.vendor.example/android/CloudPos_android/upgrade/cloudpos_uat_update.json";
    public static final String pre = "https://041001.vendor.example/android/CloudPos_android/upgrade/cloudpos_pre_update.json";
    public static final String dev = "https://041001.vendor.example/android/CloudPos_android/upgrade/cloudpos_dev_update.json";
    public static final String pet = "https://041001.vendor.example/android/CloudPos_android/upgrade/cloudpos_pet_update.json";
    public static final String yapi = "https://041001.vendor.example/android/CloudPos_android/upgrade/cloudpos_yapi_update.json";
    public static final String vip = "https://041001.vendor.example/android/CloudPos_android/upgrade/cloudpos_vip_update.json";


    // 产品码
    public static final String productcode = "0";
    // 应用代码
    public static final String appcode = "000005";
    // 服务代码
    public static final String servercode = "000000";

    //服务名称
    public static final String servername = "示例服务商";
    // 服务商电话
    public static final String servertel = "";


    //生产版本升级地址
    public static final String pro = "https://041001.vendor.example/OEM/android/prod/000005/cloudpos_pro_update.json";

}
