package com.nd.up91.task;

/**
 * Told how a task ended, with what the task hands on.
 */
public interface TaskCallBack {

    void doAfterLoadedSuccess(Object... params);

    void doAfterLoadedFail(Object... params);

    /**
     * A task's outcome; tells the callback the matching method.
     */
    public enum LoadResult {
        /**
         * Each constant calls its matching method, so a task chooses by outcome with no branch.
         */
        SUCCESS {
            @Override
            public void doAfterLoaded(TaskCallBack callBack, Object... params) {
                callBack.doAfterLoadedSuccess(params);
            }
        },
        FAIL {
            @Override
            public void doAfterLoaded(TaskCallBack callBack, Object... params) {
                callBack.doAfterLoadedFail(params);
            }
        };

        /**
         * A varargs array passed here reaches the callback as it is, not wrapped again.
         */
        public abstract void doAfterLoaded(TaskCallBack callBack, Object... params);
    }
}
