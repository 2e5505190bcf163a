/*
 * Three error categories; name() returns each constant's text as written.
 */
package com.LanlaVia.LS.enums;

public enum ErrorEnum {
    /**
     * 秤的异常
     */
    WEIGHTERROR,
    /**
     * 小票结款,断电时时间记录为0
     */
    NULLELEC,
    /**
     * 异常收集错误码
     */
    EXCEPTIONS
}
