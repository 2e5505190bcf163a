package com.LanlaVia.LS.entity.response;

import java.util.List;

/**
 * Goods of one print job, as GPrinterUtils reads them.
 */
public class PrintCommodityEntity {
    /**
     * There is no setter, so the list comes only from JSON. It may be null when the job carries no
     * goods.
     */
    private List<CommodityEntity> commodityList;

    public List<CommodityEntity> getCommodityList() {
        return commodityList;
    }
}
