/*
 * Runs User.login as a SimpleAsyncTask and reports the outcome to an optional TaskCallBack.
 */
package com.nd.up91.task;

import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

/**
 * Logs in with an own account: execute(userName, password). A failure hands on the user name.
 */
public class NdAccountLoginTask extends SimpleAsyncTask<String, Void, Void> {

    private TaskCallBack mCallBack;
    private String mUserName;

    public NdAccountLoginTask(ILoading loading, boolean showLoading, TaskCallBack taskCallBack) {
        super(loading, showLoading);
        mCallBack = taskCallBack;
    }

    @Override
    protected Void onLoad(String... params) throws Exception {
        // Stored before the login call, so the name is already set when User.login throws and the
        // failure path hands it on.
        mUserName = params[0];
        User.login(params[0], params[1]);
        return null;
    }

    @Override
    protected void onUI(Void result) {
        doAfterLoad(TaskCallBack.LoadResult.SUCCESS);
    }

    @Override
    protected void onHandleError(String errorMsg) {
        super.onHandleError(errorMsg);
        // Failure hands on one element, the user name, so doAfterLoadedFail reads params[0];
        // success hands on nothing.
        doAfterLoad(TaskCallBack.LoadResult.FAIL, mUserName);
    }

    private void doAfterLoad(TaskCallBack.LoadResult loadResult, Object... o) {
        // A null callback is allowed; the outcome is then dropped.
        if (mCallBack != null) {
            loadResult.doAfterLoaded(mCallBack, o);
        }
    }
}
