/*
 * Callback contract reporting whether a barcode scale sync finished successfully.
 */
package com.LanlaVia.LS.listener;

public interface BarcodeScaleSyncListener {
    void success(boolean success);
}
