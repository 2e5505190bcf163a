/*
 * Lazily created singleton holding the current session: the logged-in user, the shop
 * configuration, the login flag and type, and a request time kept as text. Values change only
 * through the setters, so login is false and the rest are null until the login flow stores them.
 */
package com.LanlaVia.LS.manager;

import com.LanlaVia.LS.entity.response.ShopConfigEntity;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.enums.LoginTypeEnum;

public class LoginUserManager {
    private static LoginUserManager loginUserManager;
    private ShopConfigEntity config;
    private boolean login;
    private LoginTypeEnum loginType;
    private UserEntity userEntity;
    /**
     * Stored exactly as given; no parsing or format check happens here.
     */
    private String requesttime;



    /**
     * The inner null test under the class lock makes sure only one instance is built when several
     * threads call this for the first time.
     */
    public static LoginUserManager getInstance() {
        if (loginUserManager == null) {
            synchronized (LoginUserManager.class) {
                if (loginUserManager == null) {
                    loginUserManager = new LoginUserManager();
                }
            }
        }
        return loginUserManager;
    }

    private LoginUserManager() {

    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public ShopConfigEntity getConfig() {
        return config;
    }

    public void setConfig(ShopConfigEntity config) {
        this.config = config;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public LoginTypeEnum getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginTypeEnum loginType) {
        this.loginType = loginType;
    }

    public String getRequesttime() {
        return requesttime;
    }

    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }
}
