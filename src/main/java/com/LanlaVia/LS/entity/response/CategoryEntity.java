package com.LanlaVia.LS.entity.response;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Commodity category (main database), from the server's getpropertys reply. level is 1 to 4;
 * children carries the lower levels in categoryTree and is not a column.
 */
@Table(name = "CategoryEntity")
public class CategoryEntity {
    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "shopcode")
    private String shopcode;
    @Column(name = "branchcode")
    private String branchcode;
    @Column(name = "categorycode")
    private String categorycode;
    @Column(name = "categoryname")
    private String categoryname;
    @Column(name = "parentcode")
    private String parentcode;
    /**
     * Stored as text, so levels "1" to "4" compare as strings. A numeric test needs parsing first.
     */
    @Column(name = "level")
    private String level;
    private List<CategoryEntity> children;
}
