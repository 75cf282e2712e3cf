/*
 * Runs User.register as a SimpleAsyncTask and keeps the credentials in fields between onLoad and
 * onUI, so that the success callback receives them.
 */
package com.nd.up91.task;

import com.nd.up91.common.LoginAccountType;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

/**
 * Registers an account: execute(userName, password, nickName, LoginAccountType). For a
 * third-party login the stored identity is bound to the new account. Success hands on exactly
 * (userName, password).
 */
public class RegisterTask extends SimpleAsyncTask<Object, Void, Void> {

    private TaskCallBack mCallBack;
    private String mUserName;
    private String mPassword;

    public RegisterTask(ILoading loading, boolean showLoading, TaskCallBack taskCallBack) {
        super(loading, showLoading);
        mCallBack = taskCallBack;
    }

    @Override
    protected Void onLoad(Object... params) throws Exception {
        mUserName = (String) params[0];
        mPassword = (String) params[1];
        User.UserInfo thirdInfo = null;
        // Enum constants compare by reference; any other value, ND_UP or GUEST included, leaves
        // thirdInfo null, so register is given no third-party identity.
        if (LoginAccountType.THIRD_PARTY_LOGIN == params[3]) {
            thirdInfo = User.UserInfo.loadThidOauthInfos(getContext());
        }
        User.register(mUserName, mPassword, (String) params[2], thirdInfo);
        return null;
    }

    @Override
    protected void onUI(Void result) {
        // Hands on two elements in order, params[0] the user name and params[1] the password;
        // failure hands on none.
        doAfterLoad(TaskCallBack.LoadResult.SUCCESS, mUserName, mPassword);
    }

    @Override
    protected void onHandleError(String errorMsg) {
        super.onHandleError(errorMsg);
        doAfterLoad(TaskCallBack.LoadResult.FAIL);
    }

    private void doAfterLoad(TaskCallBack.LoadResult loadResult, Object... o) {
        // A null callback is allowed; the outcome is then dropped.
        if (mCallBack != null) {
            loadResult.doAfterLoaded(mCallBack, o);
        }
    }
}
