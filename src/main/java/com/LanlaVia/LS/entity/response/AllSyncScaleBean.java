/*
 * The fields have only getters, so nothing in this class sets them. guid is a list, so one request
 * can address several scales at once, while the filter fields apply to all of them.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

/**
 * Page request of syncToBarcodeScaleSelectAll: the scales (guid) and the goods filter.
 */
public class AllSyncScaleBean {
    private List<String> guid;
    private String categorycode;
    private String level;
    private String keyword;
    private String checkplu;
    private String clean;

    public List<String> getGuid() {
        return guid;
    }

    public String getCategorycode() {
        return categorycode;
    }

    public String getLevel() {
        return level;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCheckplu() {
        return checkplu;
    }

    public String getClean() {
        return clean;
    }
}
