/*
 * Holds only a private integer response code; the class defines no methods.
 */
package com.LanlaVia.LS.entity.bean;

public class BaseResponseEntity {
    /**
     * 返回代码
     */
    private int code;

}
