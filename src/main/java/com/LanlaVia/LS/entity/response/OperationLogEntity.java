package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Operation log line kept for the page (main database) until the page marks it uploaded. message
 * and option are the fields the page's log calls carry (SaveOperationLogsForFront).
 */
@Table(name = "OperationLogEntity")
public class OperationLogEntity {
    /**
     * Kept in the JSON round trip, so the page hands back the rows it read.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * message and option have no setters here, so they come in only through JSON from the page.
     */
    @Column(name = "message")
    private String message;
    @Column(name = "option")
    private String option;
    /**
     * 0 until the page reports the line uploaded.
     */
    @Column(name = "isUpload")
    private int isUpload;

    /**
     * The only setter. New rows keep the int default of 0, which means not uploaded.
     */
    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
