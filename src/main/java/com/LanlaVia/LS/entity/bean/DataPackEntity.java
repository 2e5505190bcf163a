package com.LanlaVia.LS.entity.bean;

/**
 * What the second screen hands back to the main page (KtCenter.secondToFirstAction).
 */
public class DataPackEntity {
    /**
     * Read-only here: the class has no setter and no constructor taking key.
     */
    private String key;

    public String getKey() {
        return key;
    }
}
