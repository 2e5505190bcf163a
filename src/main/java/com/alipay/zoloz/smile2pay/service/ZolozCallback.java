package com.alipay.zoloz.smile2pay.service;

import java.util.Map;

/**
 * Receives one result map from Zoloz: "code" plus "ftoken", "subCode", "msg" or "metainfo".
 */
public interface ZolozCallback {
    /**
     * Values arrive untyped through a raw Map; cast each one when reading it.
     */
    void response(Map response);
}
