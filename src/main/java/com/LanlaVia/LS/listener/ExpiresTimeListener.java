/*
 * Callback contract delivering an expiry value as text, or an error message.
 */
package com.LanlaVia.LS.listener;

public interface ExpiresTimeListener {

     void success(String expires);
     void fail(String error);
}
