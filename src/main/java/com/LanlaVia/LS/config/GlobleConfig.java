package com.LanlaVia.LS.config;

import com.example.mylibrary.utils.FileUtil;

/**
 * @ClassName: GlobleConfig
 * @description: H5根目录
 */
public class GlobleConfig {
    /**
     * The H5 root directory sits under the library's file root dir; every path below is built from
     * it at class load.
     */
    public static final String H5FilePath = FileUtil.getFileRootdir()+"h5";

    public static String filepath = "file://";
    public static String h5Root = filepath+ H5FilePath +"/";
    /**
     * H5_main_index is not final; it is reassignable, unlike the other entries.
     */
    public static String H5_main_index = h5Root+"main/index.html#/login";
    public static final String H5_screen_index = h5Root+"screen/customer.html";
    public static final String H5_web_index = h5Root+"web/index.html";

}
