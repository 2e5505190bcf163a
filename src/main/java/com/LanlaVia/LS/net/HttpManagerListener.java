/*
 * Listener that receives a single ResponseEntity through result().
 */
package com.LanlaVia.LS.net;

import com.LanlaVia.LS.entity.bean.ResponseEntity;

public interface HttpManagerListener {
    void result(ResponseEntity result);
}
