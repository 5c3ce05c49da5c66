/*
 * Serializable holder for a user's id, session id, thirdSign value, account and pw, all public
 * strings. The matching getters and setters do no checking, so null or empty values pass through
 * unchanged.
 */
package com.zenvivo.tellus.module.user;

import java.io.Serializable;

/**
 * Ths用户信息
 */
public class ThsUserInfo implements Serializable {
    //用户ID
    public String userId;
    //sessionId
    public String sessionId;
    //thirdSign
    public String thirdSign;
    //帐号
    public String account;
    //密码
    public String pw;

    /**
     * Constant "-1" for a temporary user id; nothing in this class assigns it.
     */
    public static final String TEMP_USER_ID = "-1";


    public String getAccount() {
        return account;
    }

    public String getPw() {
        return pw;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getThirdSign() {
        return thirdSign;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setThirdSign(String thirdSign) {
        this.thirdSign = thirdSign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field, pw included, in the form ThsUserInfo{userId='…', …}; a null field
        // shows as null.
        return "ThsUserInfo{" +
                "userId='" + userId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", thirdSign='" + thirdSign + '\'' +
                ", account='" + account + '\'' +
                ", pw='" + pw + '\'' +
                '}';
    }
}
