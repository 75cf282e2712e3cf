package com.nd.up91.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nd.up91.c1369.R;
import com.nd.up91.view.common.LoginActivity;
import com.nd.up91.view.common.RegisterActivity;
import com.tencent.tauth.TAuthView;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;
import com.up91.android.domain.User;
import com.up91.common.android.App;
import com.up91.common.android.helper.ToastHelper;

/**
 * Receives the token of the QQ sign-in screen, asks QQ for the openid, stores both as the
 * third-party identity (source 20) and starts the third-party login of the open login or register
 * screen that registered it (found among the app's open activities, not through the context it
 * receives in, which is not always that screen).
 */
public class QQAuthHelper extends BroadcastReceiver {

    /**
     * This is the source code stored with the QQ identity; SinaOauthListener stores 10.
     */
    private static final int SOURCE_QQ = 20;

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String accessToken = intent.getStringExtra(TAuthView.ACCESS_TOKEN);
        // Without a token there is no openid to ask for, so the user is told and nothing is
        // stored.
        if (accessToken == null) {
            ToastHelper.toast(context, R.string.oauth_login_fail);
            return;
        }
        // The answer comes on a worker thread; the login is started on the UI thread.
        TencentOpenAPI.openid(accessToken, new Callback() {
            @Override
            public void onSuccess(Object obj) {
                String openId = ((OpenId) obj).getOpenId();
                // This is saved on the worker thread before the post, so the identity is already
                // stored when any screen's thirdAccountLogin runs.
                User.UserInfo.saveThirdOauthInfos(context, SOURCE_QQ, openId, accessToken);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Every open login or register screen that is not finishing starts its
                        // login. When none is open, the identity stays stored and no login starts.
                        for (Activity screen : ((App) App.getApplication()).getActivities()) {
                            if (screen.isFinishing()) {
                                continue;
                            }
                            if (screen instanceof LoginActivity) {
                                ((LoginActivity) screen).thirdAccountLogin();
                            } else if (screen instanceof RegisterActivity) {
                                ((RegisterActivity) screen).thirdAccountLogin();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int ret, String msg) {
                // ret and msg are not shown; the user gets the same message as for a missing
                // token.
                ToastHelper.toast(context, R.string.oauth_login_fail);
            }
        });
    }
}
