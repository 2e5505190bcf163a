/*
 * Pairs a UserEntity with a ShopConfigEntity, both marked @Expose so Gson includes them when
 * limited to exposed fields. Either one is null until its setter runs.
 */
package com.LanlaVia.LS.entity.response;

import com.LanlaVia.LS.entity.bean.BaseData;
import com.google.gson.annotations.Expose;

public class UserVM extends BaseData {
    @Expose
    private UserEntity user_info;
    @Expose
    private ShopConfigEntity config;

    public UserEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(UserEntity user_info) {
        this.user_info = user_info;
    }

    public ShopConfigEntity getConfig() {
        return config;
    }

    public void setConfig(ShopConfigEntity config) {
        this.config = config;
    }
}
