package com.LanlaVia.LS.config;

/**
 * @ClassName: IntentKeyCode
 * @description: Intent传递key
 */


public class IntentKeyCode {
    /**
     * Key used to pass an H5 page URL in an Intent; sender and receiver must use the same key.
     */
    public static final String Internet_url = "url";//H5界面url
}
