package com.alipay.iot.sdk.coll;

/**
 * One key/value item handed to the native writers, which read the two fields by name.
 */
public class Pair {
    /**
     * Both fields must stay public and keep these names, or the native writers cannot find them.
     */
    public String key;
    public String value;
}
