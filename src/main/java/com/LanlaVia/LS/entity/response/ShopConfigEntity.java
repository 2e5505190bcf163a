/*
 * Holds shop settings as an xUtils record keyed by a String id, with the three settings marked
 * @Expose so that a Gson set to honour that annotation reads and writes only them, leaving id out.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ShopConfigEntity")
public class ShopConfigEntity {

    @Column(name = "id", isId = true)
    private String id;
    @Expose
    @Column(name = "regchannel")
    private String regchannel = "0";
    @Expose
    @Column(name = "menulist")
    private String menulist;
    @Expose
    @Column(name = "servertime")
    private String servertime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegchannel() {
        return regchannel;
    }

    public void setRegchannel(String regchannel) {
        this.regchannel = regchannel;
    }

    public String getMenulist() {
        return menulist;
    }

    public void setMenulist(String menulist) {
        this.menulist = menulist;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }
}
