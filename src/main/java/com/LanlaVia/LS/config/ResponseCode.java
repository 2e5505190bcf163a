/*
 * Status values for server replies: string flags for yes, no and offline, and numeric codes for
 * success, failure, time-check failure and network success.
 */
package com.LanlaVia.LS.config;

/**
 * @ClassName: ResponseCode
 * @description: 请求响应列表
 */
public class ResponseCode {
    public static String YES_STATUS = "1";
    public static String NO_STATUS = "0";
    public static String OFF_LINE = "-1";
    public static int Failed = 401;
    public static int SUCCESS = 200;
    // 查时间失败
    public static int CheckTimeFailed = 9000;

    /***
     * wifi连接 网络状态
     */
    public static int NETWORKSUCCESS = 1;
}
