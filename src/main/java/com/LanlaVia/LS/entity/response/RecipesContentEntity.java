/*
 * Stores one content entry of a recipe, holding its code, price and name, as a row of the
 * RecipesContentEntity table. Each row carries the recipeid and shopcode that RecipesEntity and
 * RecipesLinksEntity also store. These two values are what rows of the three tables have in
 * common. No field has @Expose, and the price is a String that callers must parse.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "RecipesContentEntity")
public class RecipesContentEntity {
    /**
     * uid, not recipeid, is the key, and as a String it is not generated by xUtils, so it must be
     * set before saving. Because recipeid is an ordinary column, many rows may share one recipeid.
     */
    @Column(isId = true, name = "uid")
    private String uid;
    @Column(name = "recipeid")
    private String recipeid;
    @Column(name = "contentcode")
    private String contentcode;
    /**
     * Text, so any total built from content prices must parse each value and handle null.
     */
    @Column(name = "contentprice")
    private String contentprice;
    @Column(name = "contentname")
    private String contentname;
    @Column(name = "shopcode")
    private String shopcode;

    public String getRecipeid() {
        return recipeid;
    }

    public void setRecipeid(String recipeid) {
        this.recipeid = recipeid;
    }

    public String getContentcode() {
        return contentcode;
    }

    public void setContentcode(String contentcode) {
        this.contentcode = contentcode;
    }

    public String getContentprice() {
        return contentprice;
    }

    public void setContentprice(String contentprice) {
        this.contentprice = contentprice;
    }

    public String getContentname() {
        return contentname;
    }

    public void setContentname(String contentname) {
        this.contentname = contentname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }
}
