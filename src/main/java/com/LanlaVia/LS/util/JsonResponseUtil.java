/*
 * Parses the common server reply envelope into a JsonBaseResponseEntity. It copies success,
 * errorCode, errorMsg and data, and leaves a default of 0 or an empty string for any key that is
 * absent.
 */
package com.LanlaVia.LS.util;

import com.LanlaVia.LS.entity.response.JsonBaseResponseEntity;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.manager.LoginUserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：通用返回json参数解析
 */
public class JsonResponseUtil {

    /**
     * 解析数据，解析失败时返回null
     *
     * @param jsonStr
     */
    public static JsonBaseResponseEntity paresJsonResponse(String jsonStr) {
        JsonBaseResponseEntity entity = null;
        try {
            JSONObject object = new JSONObject(jsonStr);
            int success = 0,
                    errcode = 0;
            String errorMsg = "",
                    data = "";//返回的目标数据

            if (object.has("success")) {
                success = object.optInt("success");
            }
            if (object.has("errorCode")) {
                errcode = object.optInt("errorCode");
            }
            if (object.has("errorMsg")) {
                errorMsg = object.optString("errorMsg");
            }
            if (object.has("data")) {
                // optString keeps data as text, so a nested object or array stays as its JSON
                // string for the caller to parse in turn.
                data = object.optString("data");
            }

            entity = new JsonBaseResponseEntity();
            entity.setSuccess(success);
            entity.setErrcode(errcode);
            entity.setErrmsg(errorMsg);
            entity.setResult(data);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtils.capture("JsonResponseUtil", "parseDoubleString",
                    "通用json返回格式的统一解析",
                    607, e.getMessage(),
                    "通用json返回格式的统一解析,json解析异常", DeviceProvider.getInstance().getDeviceId(),
                    LoginUserManager.getInstance().getUserEntity().getShopcode());
        }
        return entity;
    }
}
