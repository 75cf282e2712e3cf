package com.nd.up91.common;

import android.app.Activity;
import android.os.Bundle;

import com.nd.up91.view.common.LoginActivity;
import com.nd.up91.view.common.RegisterActivity;
import com.up91.android.domain.User;
import com.weibo.net.WeiboDialogListener;

/**
 * Stores the Sina Weibo uid and token as the third-party identity (source 10) and starts the
 * third-party login of the screen that asked for it.
 */
public class SinaOauthListener implements WeiboDialogListener {

    private static final int SOURCE_SINA = 10;

    private Activity mActivity;

    public SinaOauthListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // The uid goes where QQAuthHelper puts the openid, and the token goes where it puts the
        // access token.
        User.UserInfo.saveThirdOauthInfos(mActivity, SOURCE_SINA, values.getString("uid"),
                values.getString("access_token"));
        // Any other activity only gets the identity stored; no login starts.
        if (mActivity instanceof LoginActivity) {
            ((LoginActivity) mActivity).thirdAccountLogin();
        } else if (mActivity instanceof RegisterActivity) {
            ((RegisterActivity) mActivity).thirdAccountLogin();
        }
    }
}
