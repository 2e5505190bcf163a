// Stand-in for the lib_zxing scanner library (no registry). The real call sizes the camera
// viewfinder from the screen; the stand-in scanner (CaptureActivity) has no viewfinder to size.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
