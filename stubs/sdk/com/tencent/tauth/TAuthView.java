/*
 * Stand-in for the QQ Connect SDK's sign-in screen (com.tencent.tauth.TAuthView). QQ sign-in is an
 * outside service that is not rebuilt here: instead of the OAuth web page this screen signs in the
 * one stand-in QQ identity, hands its fresh token back in the SDK's "com.tencent.auth.BROWSER"
 * broadcast and closes.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TAuthView extends Activity {

    public static final String AUTH_BROADCAST = "com.tencent.auth.BROWSER";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent(AUTH_BROADCAST);
        result.putExtra(ACCESS_TOKEN, TencentOpenAPI.issueToken());
        // Fixed here; the SDK passes on the server's lifetime.
        result.putExtra(EXPIRES_IN, "7776000");
        sendBroadcast(result);
        finish();
    }
}
