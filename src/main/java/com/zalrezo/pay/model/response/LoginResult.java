/*
 * Read-only user record. login stores it through UserUtil.setLoginResult and reads getUserid from
 * it to request the login adverts.
 */
package com.zalrezo.pay.model.response;

/**
 * The logged-in user, as the login API returns it.
 */
public class LoginResult {

    private String userid;
    private String username;
    private String email;
    private String tele;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getTele() {
        return tele;
    }
}
