/*
 * Runs User.bind as a SimpleAsyncTask and reports the outcome to an optional TaskCallBack, handing
 * on no values for either success or failure.
 */
package com.nd.up91.task;

import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

/**
 * Binds a third-party identity to an own account:
 * execute(userName, password, source, userKey, accessToken).
 */
public class BindThirdAccountTask extends SimpleAsyncTask<Object, Void, Void> {

    private TaskCallBack mCallBack;

    public BindThirdAccountTask(ILoading loading, boolean showLoading, TaskCallBack taskCallBack) {
        super(loading, showLoading);
        mCallBack = taskCallBack;
    }

    @Override
    protected Void onLoad(Object... params) throws Exception {
        // The casts follow the execute order; source must be passed as an Integer, such as 20 for
        // QQ or 10 for Sina Weibo, or the cast throws.
        User.bind((String) params[0], (String) params[1], (Integer) params[2], (String) params[3],
                (String) params[4]);
        return null;
    }

    @Override
    protected void onUI(Void result) {
        doAfterLoad(TaskCallBack.LoadResult.SUCCESS);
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
