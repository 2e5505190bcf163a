/*
 * Empty implementation: both lifecycle methods do nothing, so it keeps no state.
 */
package com.alipay.iot.sdk.utility;

import android.content.Context;

public class UtilityAPIImpl implements UtilityAPI {

    @Override
    public void initialize(Context context, String isvId) {

    }

    @Override
    public void finallize() {

    }
}
