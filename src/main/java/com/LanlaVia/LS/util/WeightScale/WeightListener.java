/*
 * Callback that the scale readers invoke with each parsed reading, or with null.
 */
package com.LanlaVia.LS.util.WeightScale;

import com.LanlaVia.LS.entity.response.WeightOSEntity;

public interface WeightListener {
    void weight(WeightOSEntity weightEntity);
}
