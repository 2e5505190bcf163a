package com.alipay.iot.sdk;

import android.content.Context;

/**
 * Base of every API that APIManager holds; APIManager calls initialize when the SDK service is
 * started and finallize on deinitialize.
 */
public interface IoTAPI {
    void initialize(Context context, String isvId);

    /**
     * Spelled finallize. Naming it finalize would override Object.finalize, which the garbage
     * collector calls.
     */
    void finallize();
}
