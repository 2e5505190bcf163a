package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * USB printer whitelist: type "0" ticket, "1" label, "2" price; pid and vid are decimal.
 */
@Table(name = "SupportPrinterEntity")
public class SupportPrinterEntity {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "type")
    private String type;
    /**
     * The ids are decimal text, so compare them with the USB ids in base 10. For example, vid
     * 0x0483 is stored as "1155".
     */
    @Column(name = "pid")
    private String pid;
    @Column(name = "vid")
    private String vid;

    public String getPid() {
        return pid;
    }

    public String getVid() {
        return vid;
    }
}
