/*
 * Holds a single UserVM in the loginResult field, with a plain getter and setter.
 */
package com.LanlaVia.LS.entity.response;

public class LoginResultEntity {

    private UserVM loginResult;

    public UserVM getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(UserVM result) {
        this.loginResult = result;
    }


}
