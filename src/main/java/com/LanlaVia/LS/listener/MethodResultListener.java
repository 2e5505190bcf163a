/*
 * Callback contract that hands one ResponseEntity result back to its caller.
 */
package com.LanlaVia.LS.listener;

import com.LanlaVia.LS.entity.bean.ResponseEntity;

public interface MethodResultListener {
    void result(ResponseEntity response);
}
