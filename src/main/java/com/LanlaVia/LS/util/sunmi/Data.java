/*
 * Public holder pairing a data string with a DataModel instance.
 */
package com.LanlaVia.LS.util.sunmi;

public class Data {
    public String data;
    public DataModel dataModel;
}
