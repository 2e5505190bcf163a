package com.LanlaVia.LS.entity.response;

/**
 * Server reply envelope as JsonResponseUtil reads it: success == 1 means the request worked and
 * result is the text of "data".
 */
public class JsonBaseResponseEntity {
    /**
     * Any value other than 1 is a failure. errmsg then carries the reason, and result may be null.
     */
    private int success;
    private int errcode;
    private String errmsg;
    /**
     * Holds the "data" part as raw JSON text. Each caller parses it into its own type.
     */
    private String result;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
