package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "NoteConfigEntity")
public class NoteConfigEntity {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;  //主键

    /**
     * The column name is camel case, unlike the lower-case columns in the other tables, so queries
     * must use pageWidth exactly.
     */
    @Column(name = "pageWidth")
    @Expose
    private String pageWidth;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(String pageWidth) {
        this.pageWidth = pageWidth;
    }
}
