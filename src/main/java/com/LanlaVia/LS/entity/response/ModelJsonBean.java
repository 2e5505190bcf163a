package com.LanlaVia.LS.entity.response;

/**
 * One {key, value} item of PrinterModel.model; key "shopLogo" holds a relative logo path.
 */
public class ModelJsonBean {
    /**
     * key names the template field. Only value has a setter, so callers rewrite values and keep
     * the keys.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
