/*
 * Stand-in for the QQ Connect SDK's openid result (com.tencent.tauth.bean.OpenId).
 */
package com.tencent.tauth.bean;

public class OpenId {

    private final String mOpenId;

    public OpenId(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }
}
