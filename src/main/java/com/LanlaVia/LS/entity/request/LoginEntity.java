package com.LanlaVia.LS.entity.request;

/**
 * Offline login from the page: account + password, or username + shopcode + password. password is
 * matched against UserEntity's pwd column.
 */
public class LoginEntity {
    /**
     * Filled from the page's JSON; there are no setters, so code here never changes these fields.
     */
    private String account;
    private String username;
    private String shopcode;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getUsername() {
        return username;
    }

    public String getShopcode() {
        return shopcode;
    }

    public String getPassword() {
        return password;
    }
}
