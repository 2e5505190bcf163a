/*
 * Maps one spec row to the SpecEntity table through xUtils annotations. It has no accessors, so
 * only the ORM or reflection-based JSON parsing fills or reads it.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Commodity spec (main database), from the server's getpropertys reply.
 */
@Table(name = "SpecEntity")
public class SpecEntity {
    /**
     * The key has no autoGen flag, so it comes with the data instead of being generated.
     */
    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "shopcode")
    private String shopcode;
    @Column(name = "branchcode")
    private String branchcode;
    @Column(name = "speccode")
    private String speccode;
    @Column(name = "specname")
    private String specname;
    @Column(name = "specvalues")
    private String specvalues;
}
