/*
 * Stores a recipe's recipeid, recipename and shopcode in the RecipesEntity table, keyed by a
 * String uid, and carries its content entries in memory.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "RecipesEntity")
public class RecipesEntity {
    /**
     * String key not generated by xUtils, so setUid must be called before saving.
     */
    @Column(isId = true, name = "uid")
    private String uid;


    private List<RecipesContentEntity> content;
    @Column(name = "recipeid")
    private String recipeid;
    @Column(name = "recipename")
    private String recipename;
    @Column(name = "shopcode")
    private String shopcode;

    public String getUid() {
        return uid;
    }

    /**
     * The parameter is named id but it sets uid, the table key.
     */
    public void setUid(String id) {
        this.uid = id;
    }

    public String getRecipeid() {
        return recipeid;
    }

    public void setRecipeid(String recipeid) {
        this.recipeid = recipeid;
    }

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }

    public List<RecipesContentEntity> getContent() {
        return content;
    }

    public void setContent(List<RecipesContentEntity> content) {
        this.content = content;
    }

    public String getRecipename() {
        return recipename;
    }

    public void setRecipename(String recipename) {
        this.recipename = recipename;
    }

}
