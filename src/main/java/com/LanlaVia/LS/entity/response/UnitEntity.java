/*
 * Maps one unit row to the UnitEntity table. It has no accessors, so only the ORM or
 * reflection-based parsing touches its fields.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Commodity unit (main database), from the server's getpropertys reply.
 */
@Table(name = "UnitEntity")
public class UnitEntity {
    /**
     * Supplied with the data: no autoGen flag.
     */
    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "shopcode")
    private String shopcode;
    @Column(name = "branchcode")
    private String branchcode;
    @Column(name = "unitcode")
    private String unitcode;
    @Column(name = "unitname")
    private String unitname;
}
