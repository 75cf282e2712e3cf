/*
 * Runs a third-party OAuth login in the background and then, on the UI thread, routes the user by
 * the token state that comes back. onLoad reads the stored OAuth source, user key and token and
 * logs in with them. For an unbound Sina account (source 10) it also fetches the screen name. onUI
 * then shows a progress dialog and does one of three things: opens registration, shows the INVALID
 * message, or marks a bound user as third-party logged in. mNickName links the steps: once it is
 * non-null, navi2Register opens RegisterActivity and the SUCCESS callback is skipped.
 */
package com.nd.up91.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.up91.c1369.R;
import com.nd.up91.common.LoginAccountType;
import com.nd.up91.view.common.RegisterActivity;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.http.Callback;
import com.up91.android.domain.User;
import com.up91.android.domain.User.UserInfo;
import com.up91.android.domain.User.UserInfo.AccessTokenStates;
import com.up91.android.domain.config.Config;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.exception.NullDataException;
import com.up91.common.android.helper.ToastHelper;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方授权登页
 * 
 */
public class ThirdOauthLoginTask extends SimpleAsyncTask<Object, User, UserInfo.AccessTokenStates> {

    /**
     * Same object as the ILoading passed in. It serves as the context for UserInfo calls, strings,
     * toasts and navigation.
     */
    private Activity mActivity;
    private TaskCallBack mCallBack;
    /**
     * Copied from the stored OAuth info in onLoad. onUI and the QQ callback read these fields
     * later, so they only hold values after onLoad has run.
     */
    private int mSource;
    private String mUserKey;
    private String mAccessToken;
    /**
     * Stays null unless an unbound account needs registration. An empty string marks a failed
     * lookup that still leads to registration. A null value at the end of onUI is what lets the
     * SUCCESS callback fire.
     */
    private String mNickName;


    public ThirdOauthLoginTask(ILoading loading, boolean showLoading, TaskCallBack taskCallBack) {
        super(loading, showLoading);
        // The cast requires the loading object to be an Activity; anything else fails here with
        // ClassCastException.
        mActivity = (Activity) loading;
        mCallBack = taskCallBack;
    }


    @Override
    protected UserInfo.AccessTokenStates onLoad(Object... params) throws Exception {
        // 将第三登标记置为false，登录之后再修改
        UserInfo.setIsThirdLogin(mActivity, false);
        UserInfo userInfo = UserInfo.loadThidOauthInfos(mActivity);
        mSource = userInfo.source;
        mUserKey = userInfo.userKey;
        mAccessToken = userInfo.accessToken;

        // A source of 0, or an empty key or token, means there is no usable stored authorization,
        // so the task ends in an error instead of calling login.
        if (mSource == 0 || TextUtils.isEmpty(mUserKey) || TextUtils.isEmpty(mAccessToken)) {
            throw new NullDataException(mActivity.getString(R.string.oauth_login_fail));
        }
        // 使用第三方帐号接口登录
        UserInfo.AccessTokenStates status = User.login(mActivity, mSource, mUserKey, mAccessToken);

        // 未绑定新浪微博（来源 10），请求用户昵称
        if (AccessTokenStates.UNBINDED == status && 10 == mSource) {
            // Queries the Weibo users/show endpoint with the stored token and uid. The reply's
            // screen_name becomes the nickname handed to registration.
            Weibo weibo = Weibo.getInstance();
            WeiboParameters paramTmp = new WeiboParameters();
            paramTmp.add("access_token", mAccessToken);
            paramTmp.add("uid", mUserKey);
            String json = null;
            try {
                json = weibo.request(mActivity, "https://api.weibo.com/2/users/show.json",
                        paramTmp, "GET", weibo.getAccessToken());
            } catch (WeiboException e) {
                // A failed request still yields an empty string, so registration opens with a
                // blank nickname.
                mNickName = "";
                ToastHelper.toast(mActivity, "新浪用户昵称解析异常");
            }
            if (json != null) {
                try {
                    // optString returns an empty string when screen_name is absent, so a parsed
                    // reply never leaves mNickName null.
                    mNickName = new JSONObject(json).optString("screen_name");
                } catch (JSONException e) {
                    mNickName = "";
                    ToastHelper.toast(mActivity, "新浪用户昵称解析异常");
                }
            }
        }
        return status;
    }


    @Override
    protected void onUI(final AccessTokenStates thirdLoginStates) {
        // 验证通过，返回的状态和用户名
        if (thirdLoginStates != null) {
            // Not cancelable, so the user can't dismiss it while the lookup or navigation is
            // pending. Each branch except the Sina one closes it through closeDialog.
            final Dialog dialog = new ProgressDialog(mActivity);
            dialog.setCancelable(false);
            dialog.show();
            switch (thirdLoginStates) {
                case UNBINDED: // 未绑定
                    // An unbound account is not a completed third-party login, so the flag stays
                    // false.
                    UserInfo.setIsThirdLogin(mActivity, false);
                    switch (mSource) {
                        case 10: // 新浪微博
                            navi2Register();
                            break;
                        case 20: // QQ
                            Activity activity = mActivity;
                            TencentOpenAPI.userInfo(mAccessToken, Config.QQ_APP_KEY, mUserKey,
                                    new Callback() {
                                        @Override
                                        public void onSuccess(final Object obj) {
                                            // runOnUiThread keeps the dialog and navigation work
                                            // on the main thread, whichever thread the callback
                                            // arrives on.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        closeDialog(dialog);
                                                        String[] infos = obj.toString().split("\n");
                                                        // Takes the second colon-separated field of the
                                                        // reply's first line. For example, "nick:Tom\nx:y"
                                                        // gives "Tom". A first line without a colon throws,
                                                        // and the catch stores an empty string.
                                                        String nickName = infos[0].split(":")[1];
                                                        mNickName = nickName;
                                                    } catch (Exception e) {
                                                        mNickName = "";
                                                    }
                                                    navi2Register();
                                                }
                                            });
                                        }
                                        @Override
                                        public void onFail(int ret, String msg) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    closeDialog(dialog);
                                                    ToastHelper.toast(mActivity,
                                                            mActivity.getString(R.string.register_nickname_fail));
                                                    // Registration still opens on failure, with an empty
                                                    // nickname after the toast.
                                                    mNickName = "";
                                                    navi2Register();
                                                }
                                            });
                                        }
                                    });
                            break;
                        default:
                            // Unbound accounts from any other source get no registration screen;
                            // the dialog is only closed.
                            closeDialog(dialog);
                            break;
                    }
                    break;
                case INVALID: {// 验证失败
                    closeDialog(dialog);
                    UserInfo.setIsThirdLogin(mActivity, false);
                    ToastHelper.toast(mActivity, thirdLoginStates.msg);
                    break;
                }
                default:
                    closeDialog(dialog);
                    break;
            }
        } else {
            // 验证通过，是已绑定用户
            UserInfo.changeLogout(mActivity, false);
            // 将第三登标记置为true
            UserInfo.setIsThirdLogin(mActivity, true);
        }
        // mNickName is still null when no registration was requested: a bound user, INVALID,
        // another source, or the QQ case, which sets it only inside its callback. Only then is
        // SUCCESS reported, with the state as its argument (null for a bound user).
        if (mNickName == null) {
            doAfterLoad(TaskCallBack.LoadResult.SUCCESS, thirdLoginStates);
        }
    }


    private void closeDialog(Dialog dialog) {
        // The isShowing check makes a second close on the same dialog do nothing.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }


    private void navi2Register() {
        // Does nothing while mNickName is null. Finishing this activity after starting
        // RegisterActivity takes it off the back stack.
        if(mNickName != null) {
            Intent intent = new Intent();
            intent.setClass(mActivity, RegisterActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("login_account_type",LoginAccountType.THIRD_PARTY_LOGIN);
            bundle.putString("nick_name", mNickName);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
            mActivity.finish();
        }
    }


    @Override
    protected void onHandleError(String errorMsg) {
        super.onHandleError(errorMsg);
        // Reports FAIL to the callback with no extra arguments, after the base class has handled
        // the error.
        doAfterLoad(TaskCallBack.LoadResult.FAIL);
    }


    private void doAfterLoad(TaskCallBack.LoadResult loadResult, Object... o) {
        // With a null callback, both success and failure reports are silent.
        if (mCallBack != null) {
            loadResult.doAfterLoaded(mCallBack, o);
        }
    }
}
