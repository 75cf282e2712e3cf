/*
 * Wraps Course.verifyCurrCourse in a SimpleAsyncTask and hands its outcome to an optional
 * TaskCallBack: the Boolean on success, nothing on failure.
 */
package com.nd.up91.task;

import com.up91.android.domain.Course;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

/**
 * Checks again whether the user has joined the current course; success hands on the answer
 * (Boolean).
 */
public class CourseVerifyTask extends SimpleAsyncTask<Void, Void, Boolean> {

    private TaskCallBack mCallBack;

    public CourseVerifyTask(ILoading loading, boolean showLoading, TaskCallBack taskCallBack) {
        super(loading, showLoading);
        mCallBack = taskCallBack;
    }

    @Override
    protected Boolean onLoad(Void... params) throws Exception {
        return Course.verifyCurrCourse();
    }

    @Override
    protected void onUI(Boolean valid) {
        // The callback gets a one-element array, so doAfterLoadedSuccess reads params[0] as the
        // Boolean; a failed check arrives as an empty array, not as false.
        doAfterLoad(TaskCallBack.LoadResult.SUCCESS, valid);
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
