package com.LanlaVia.LS.entity.bean;

import com.example.mylibrary.utils.L;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One call from the page: {"key": route, "params": {...}}. The reply is the same object with
 * result set and params cleared.
 */
public class ParsingEntity {
    private static final String TAG = "ParsingEntity";

    private String key;
    /**
     * The page sends params as a JSON object; the providers take it as text, so parsing keeps
     * its JSON text (a string value is kept as it is).
     */
    private String params;
    private ResultBean result;

    /**
     * @return the request, or null when json is not a JSON object
     */
    public static ParsingEntity parsing(String json) {
        // Malformed JSON, JSON that is not an object, and a key that is not a primitive all throw
        // RuntimeExceptions, so each returns null.
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            ParsingEntity entity = new ParsingEntity();
            JsonElement key = object.get("key");
            // A missing key, or a JSON null one, leaves key null.
            if (key != null && !key.isJsonNull()) {
                entity.key = key.getAsString();
            }
            JsonElement params = object.get("params");
            if (params != null && !params.isJsonNull()) {
                // A string keeps its raw text, so "abc" gives abc, not a quoted string; objects
                // and arrays give their JSON text, e.g. {"a":1}.
                entity.params = params.isJsonPrimitive() ? params.getAsString() : params.toString();
            }
            return entity;
        } catch (RuntimeException e) {
            L.e(TAG, "parsing:" + e.getMessage());
            return null;
        }
    }

    public String getKey() {
        return key;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * status "1" success, "0" failure; errorCode only on failure.
     */
    public static class ResultBean {
        private String status;
        private Object data;
        private String msg;
        private Integer errorCode;

        /**
         * Leaves errorCode null, the form used for success.
         */
        public ResultBean(String status, Object data, String msg) {
            this.status = status;
            this.data = data;
            this.msg = msg;
        }

        public ResultBean(String status, Object data, String msg, Integer errorCode) {
            this(status, data, msg);
            this.errorCode = errorCode;
        }
    }
}
