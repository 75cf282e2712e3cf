package com.nd.up91.view.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.up91.common.UPApp;
import com.up91.common.android.helper.SPrefHelper;

/**
 * Tells whether this start is the first one of the installed version, against the version that
 * SplashActivity records in the "app_info" preferences.
 */
public class VersionChecker {

    private static final String PREF_APP_INFO = "app_info";
    private static final String PREF_VERSION_KEY = "Version";

    /** The first answer, kept for the process: the splash records the new version right after. */
    private static Boolean sIsNewVersion;

    public static synchronized boolean isNewVersion() {
        // Worked out once; later calls keep this answer even after the splash records the new
        // version.
        if (sIsNewVersion == null) {
            int recorded = new SPrefHelper(UPApp.getApplication(), PREF_APP_INFO).getInt(PREF_VERSION_KEY);
            sIsNewVersion = getCurrVersion() > recorded;
        }
        return sIsNewVersion;
    }

    /**
     * @return the installed version code
     */
    public static int getCurrVersion() {
        Context ctx = UPApp.getApplication();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package yields 0, which never counts as newer than a recorded version
            // of 0 or more.
            return 0;
        }
    }
}
