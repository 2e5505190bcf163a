package com.LanlaVia.LS.util.sunmi;

/**
 * Kind of the data a Data holds.
 */
public enum DataModel {
    TEXT,
    QRCODE,
    BARCODE,
    IMAGE
}
