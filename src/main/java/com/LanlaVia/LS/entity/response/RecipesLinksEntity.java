/*
 * Records a link between a recipeid and a spucode within a shop, as a row of the
 * RecipesLinksEntity table keyed by a String uid that xUtils does not generate. Because recipeid
 * and spucode are ordinary columns, one recipe may link to many spucode values and one spucode to
 * many recipes.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "RecipesLinksEntity")
public class RecipesLinksEntity {
    @Column(isId = true, name = "uid")
    private String uid;
    @Column(name = "recipeid")
    private String recipeid;
    @Column(name = "spucode")
    private String spucode;

    /**
     * shopcode is repeated on every row, so links from different shops can share a recipeid and
     * still be told apart.
     */
    @Column(name = "shopcode")
    private String shopcode;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRecipeid() {
        return recipeid;
    }

    public void setRecipeid(String recipeid) {
        this.recipeid = recipeid;
    }

    public String getSpucode() {
        return spucode;
    }

    public void setSpucode(String spucode) {
        this.spucode = spucode;
    }

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }
}
