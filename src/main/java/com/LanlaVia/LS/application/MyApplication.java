/*
 * Application entry point that has Tinker load patches with all patch types enabled and forward
 * lifecycle calls to SampleApplicationLike, which it names by string.
 */
package com.LanlaVia.LS.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class MyApplication extends TinkerApplication {
    private String TAG = this.getClass().getSimpleName();

    public MyApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL,
                "com.LanlaVia.LS.application.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }

}
