/*
 * Stand-in for the Sina Weibo SDK (com.weibo.net.Weibo). Weibo sign-in is an outside service that is
 * not rebuilt here: authorize() signs in the one stand-in Weibo identity without a web page and hands
 * its fresh token and uid to the listener; request() answers the one API the app calls,
 * users/show.json, for that identity, and refuses any other token or uid.
 */
package com.weibo.net;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Weibo {

    static final String STANDIN_UID = "1900000001";
    static final String STANDIN_SCREEN_NAME = "微博学员";

    private static Weibo sInstance;

    private Token mAccessToken;

    public static synchronized Weibo getInstance() {
        if (sInstance == null) {
            sInstance = new Weibo();
        }
        return sInstance;
    }

    /**
     * Both setters ignore their arguments in this stub, unlike the SDK, which keeps the app keys
     * and redirect URL for sign-in.
     */
    public void setupConsumerConfig(String consumerKey, String consumerSecret) {
    }

    public void setRedirectUrl(String redirectUrl) {
    }

    public Token getAccessToken() {
        return mAccessToken;
    }

    public void authorize(Activity activity, final WeiboDialogListener listener) {
        final Bundle values = new Bundle();
        synchronized (this) {
            mAccessToken = new Token(UUID.randomUUID().toString().replace("-", ""));
            values.putString("access_token", mAccessToken.getToken());
        }
        values.putString("expires_in", "2592000");
        values.putString("uid", STANDIN_UID);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public String request(Context context, String url, WeiboParameters params, String httpMethod,
            Token token) throws WeiboException {
        synchronized (this) {
            if (token == null || mAccessToken == null || !mAccessToken.getToken().equals(token.getToken())
                    || !token.getToken().equals(params.getValue("access_token"))) {
                throw new WeiboException("invalid_access_token");
            }
        }
        if (!url.endsWith("/users/show.json") || !STANDIN_UID.equals(params.getValue("uid"))) {
            throw new WeiboException("User does not exists!");
        }
        return "{\"id\":" + STANDIN_UID + ",\"screen_name\":\"" + STANDIN_SCREEN_NAME + "\"}";
    }
}
