/*
 * Empty implementation: initialize and finallize do nothing, so the inspect API keeps no state.
 */
package com.alipay.iot.sdk.inspect;

import android.content.Context;

public class InspectAPIImpl implements InspectAPI {

    @Override
    public void initialize(Context context, String isvId) {

    }

    @Override
    public void finallize() {

    }
}
