package com.pelviza.port;

import com.pelviza.common.ScaleData;

/**
 * Receives each reading of the open scale.
 */
public interface IScaleDataListener {
    /**
     * ScaleData has public mutable fields; copy it with cloneMe before keeping it.
     */
    void onGetScaleData(ScaleData scaleData);
}
