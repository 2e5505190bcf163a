package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Key/value store behind DBUtils' cache and shift id (main database). The key is the row id, so
 * saving a key again replaces its value.
 */
@Table(name = "CacheEntity")
public class CacheEntity {
    /**
     * As the id column, the key alone decides which row a save replaces. The value never takes
     * part in that choice.
     */
    @Column(name = "key", isId = true)
    private String key;
    /**
     * Always stored as text. setConfig writes JSON text here, so readers must parse it back
     * themselves.
     */
    @Column(name = "value")
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
