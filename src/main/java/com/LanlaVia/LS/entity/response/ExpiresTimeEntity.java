/*
 * Carries an application code, a status and an expiry time as three plain strings. It has no table
 * or column annotations, so xUtils does not store it, and the time is never parsed here.
 */
package com.LanlaVia.LS.entity.response;

public class ExpiresTimeEntity {

    private String applicationcode;
    private String status;
    private String expirestime;

    public String getApplicationcode() {
        return applicationcode;
    }

    public void setApplicationcode(String applicationcode) {
        this.applicationcode = applicationcode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpirestime() {
        return expirestime;
    }

    public void setExpirestime(String expirestime) {
        this.expirestime = expirestime;
    }
}
