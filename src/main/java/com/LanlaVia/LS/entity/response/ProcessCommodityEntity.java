/*
 * Stores one processCommodity string per row of the ProcessCommodityEntity table. xUtils generates
 * the int key on insert, so a new object reads id 0 until saved. No field has @Expose, so
 * expose-only Gson maps nothing here.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ProcessCommodityEntity")
public class ProcessCommodityEntity {

    @Column(isId = true, name = "id", autoGen = true)
    private int id;
    @Column(name = "processCommodity")
    private String processCommodity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProcessCommodity() {
        return processCommodity;
    }

    public void setProcessCommodity(String processCommodity) {
        this.processCommodity = processCommodity;
    }

}
