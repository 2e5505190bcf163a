package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Combo item link (main database), from the server's getpropertys reply: linkskucode is one item of
 * the combo skucode, linknum its quantity.
 */
@Table(name = "LinkEntity")
public class LinkEntity {
    /**
     * The id is a text key from the server and is not generated. Saving the same id again replaces
     * the row.
     */
    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "shopcode")
    private String shopcode;
    @Column(name = "branchcode")
    private String branchcode;
    @Column(name = "skucode")
    private String skucode;
    @Column(name = "linkskucode")
    private String linkskucode;
    /**
     * Stored as text, so it must be parsed before it can be used as a quantity.
     */
    @Column(name = "linknum")
    private String linknum;
}
