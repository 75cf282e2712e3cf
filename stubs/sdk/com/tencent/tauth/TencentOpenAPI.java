/*
 * Stand-in for the QQ Connect SDK's API calls (com.tencent.tauth.TencentOpenAPI). It knows the one
 * stand-in QQ identity and the tokens TAuthView issued for it; like the SDK it answers on a worker
 * thread.
 */
package com.tencent.tauth;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;

/**
 * Checks a token only against those issueToken handed out in this process and answers with one
 * fixed identity, whereas the real SDK asks QQ's servers over the network.
 */
public class TencentOpenAPI {

    static final String STANDIN_OPEN_ID = "5F1C0DE0000000000000000000000001";
    static final String STANDIN_NICKNAME = "QQ学员";

    private static final Set<String> sIssuedTokens = new HashSet<String>();

    static synchronized String issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sIssuedTokens.add(token);
        return token;
    }

    private static synchronized boolean isIssued(String token) {
        return sIssuedTokens.contains(token);
    }

    public static void openid(final String accessToken, final Callback callback) {
        new Thread() {
            @Override
            public void run() {
                if (isIssued(accessToken)) {
                    callback.onSuccess(new OpenId(STANDIN_OPEN_ID));
                } else {
                    callback.onFail(100016, "access token is invalid");
                }
            }
        }.start();
    }

    public static void userInfo(final String accessToken, String appId, final String openId,
            final Callback callback) {
        new Thread() {
            @Override
            public void run() {
                if (isIssued(accessToken) && STANDIN_OPEN_ID.equals(openId)) {
                    callback.onSuccess(new UserInfo(STANDIN_NICKNAME));
                } else {
                    callback.onFail(100016, "access token is invalid");
                }
            }
        }.start();
    }
}
