/*
 * Bundles one SPUEntity with a SKUEntity list and a CategoryEntity list. The lists are stored and
 * returned as the same references given to the setters, and any value not set is null.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

public class UpdateCommodityVM {

    private SPUEntity commodity;
    private List<SKUEntity> skulist;
    private List<CategoryEntity> categorylist;

    public List<SKUEntity> getSkulist() {
        return skulist;
    }

    public void setSkulist(List<SKUEntity> skulist) {
        this.skulist = skulist;
    }

    public SPUEntity getCommodity() {
        return commodity;
    }

    public void setCommodity(SPUEntity commodity) {
        this.commodity = commodity;
    }

    public List<CategoryEntity> getCategorylist() {
        return categorylist;
    }

    public void setCategorylist(List<CategoryEntity> categorylist) {
        this.categorylist = categorylist;
    }
}
