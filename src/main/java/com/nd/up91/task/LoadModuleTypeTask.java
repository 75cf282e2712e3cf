package com.nd.up91.task;

import com.up91.android.domain.ModuleType;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.L;

/**
 * Refreshes the current course's module types from the service in the background.
 */
public class LoadModuleTypeTask extends SimpleAsyncTask<Void, Void, Void> {

    private LoadModuleTypeTask() {
        // There is no ILoading: nothing is shown while this runs, and errors only reach the log.
        super(null);
    }

    public static void doLoad() {
        new LoadModuleTypeTask().executeParallelly();
    }

    @Override
    protected Void onLoad(Void... params) throws Exception {
        ModuleType.loadModuleTypes(true);
        return null;
    }

    @Override
    protected void onUI(Void result) {
    }

    /**
     * Nothing is shown: no screen waits for this refresh.
     */
    @Override
    protected void onHandleError(String errorMsg) {
        L.i(LoadModuleTypeTask.class, "module types not refreshed: " + errorMsg);
    }
}
