/*
 * Fixed integer codes 601 through 607, one per caught exception type named beside it, so a failure
 * can be reported as a number instead of an exception.
 */
package com.LanlaVia.LS.config;

/**
 * @ClassName: ErrorCode
 * @description: 异常捕捉定义code
 */


public class ErrorCode {
    public static final int JsonSyntaxExceptionCode = 601; //JsonSyntaxException
    public static final int DbExceptionCode = 602;          //DbException
    public static final int ExceptionCode = 603;            //Exception
    public static final int InvalidDisplayExceptionCode = 604; //InvalidDisplayException
    public static final int ParseExceptionCode = 605;       //ParseException
    public static final int NumberFormatExceptionCode = 606; //NumberFormatException
    public static final int JSONExceptionCode = 607;        //JSONException

}
