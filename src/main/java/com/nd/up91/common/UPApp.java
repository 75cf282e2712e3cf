package com.nd.up91.common;

import com.up91.android.domain.Catalog;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.PaperInfos;
import com.up91.common.android.App;

/**
 * The application class.
 */
public class UPApp extends App {

    private static UPApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set only when onCreate runs, so getInstance returns null before that.
        sInstance = this;
    }

    public static UPApp getInstance() {
        return sInstance;
    }

    /**
     * Drops the session's cached choices and lists, so that the next session starts empty.
     */
    public void reset() {
        ModuleType.reset();
        PaperInfos.resetPaperInfos();
        // NEW is the scope a fresh session starts in.
        Catalog.sCurrScope = Catalog.CatalogScope.NEW;
    }
}
