package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A finished download (public database), looked up by url so the same file is not fetched twice.
 */
@Table(name = "AdvertEntity")
public class AdvertEntity {
    /**
     * url is the primary key, so there is at most one row per download address.
     */
    @Column(name = "url", isId = true)
    private String url;
    @Column(name = "filename")
    private String filename;
    @Column(name = "path")
    private String path;
    /**
     * An int, so sizes above 2,147,483,647 bytes cannot be stored.
     */
    @Column(name = "size")
    private int size;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
