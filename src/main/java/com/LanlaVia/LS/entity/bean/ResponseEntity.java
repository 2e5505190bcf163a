package com.LanlaVia.LS.entity.bean;

import com.LanlaVia.LS.config.ResponseCode;

/**
 * Result of every provider call, turned into the page's reply by KtCenter.sendMsg and the bridges'
 * syncInvoke. code starts at SUCCESS: the providers set it only on failure in several places (for
 * example BillProvider.savePayRecord, JSBridge goto/open). errorCode stays null unless a provider
 * sets it, so KtCenter can fall back to 10004.
 */
public class ResponseEntity<T> {
    /**
     * Because of this default, a failure path that never calls setCode reports success.
     */
    private int code = ResponseCode.SUCCESS;
    private String msg;
    private T data;
    /**
     * Integer rather than int so that null can mean not set.
     */
    private Integer errorCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
}
