/*
 * Mutable registration answer handed to SdkManager.RegisterListener.onRegisterSuccess. Every field
 * has a getter and a setter.
 */
package com.zalrezo.pay.model.response;

public class RegisterResult {

    /**
     * resultcode is an int that defaults to 0, and the string fields default to null until set.
     * code is a separate string field, independent of resultcode.
     */
    private int resultcode;
    private String description;
    private String username;
    private String userid;
    private String code;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
