/*
 * xUtils table row whose id the database generates. Port and baud rate are kept as text, and only
 * getters exist, so rows are read here, never built.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Serial customer display settings (legacy table, read only).
 */
@Table(name = "CustomerShowConfigEntity")
public class CustomerShowConfigEntity {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "port")
    private String port;
    @Column(name = "baudrate")
    private String baudrate;

    public String getPort() {
        return port;
    }

    public String getBaudrate() {
        return baudrate;
    }
}
