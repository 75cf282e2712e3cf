/*
 * Stand-in for the QQ Connect SDK's user profile (com.tencent.tauth.bean.UserInfo); it prints
 * itself one "name: value" field per line, nickname first.
 */
package com.tencent.tauth.bean;

public class UserInfo {

    private final String mNickName;

    public UserInfo(String nickName) {
        mNickName = nickName;
    }

    @Override
    public String toString() {
        return "nickname: " + mNickName + "\n";
    }
}
