/*
 * Callback contract for barcode sync: progress with counts, completion, and failure.
 */
package com.LanlaVia.LS.listener;

public interface SyncBarcodeListener {
    void loading(String errorInfo,int currentHsCode,int hscodeCount);
    void over(String errorInfo);
    void fail(String errorInfo);

}
