/*
 * Callback pair that receives either a request's result text or an error message.
 */
package com.LanlaVia.LS.net;

public interface HttpCallbackCustom {
    void onSuccess(String result);

    void onFailed(String error);
}
