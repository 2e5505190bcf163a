// Stand-in for the Lztek board library loader (JNI, no registry): returns the file-backed ImplusApi.
package com.implus.api;

import android.content.Context;

public class NativeLib {
    public static ImplusApi load(Context context, String libraryPath) {
        return new ImplusApi();
    }
}
