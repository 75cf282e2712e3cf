package com.nd.up91.common.update;

import android.content.Context;

import com.up91.android.connect.ApiHelper;

import org.json.JSONObject;

/**
 * The newest version of the app, as the service offers it.
 */
public class Version {

    private String mAppName;

    private String mChangelog;

    private boolean mEnforced;

    private String mDownloadURL;

    private Version(JSONObject json) {
        // opt getters give an empty string or false for a missing key instead of throwing, so an
        // absent "enforced" means the update is optional.
        mAppName = json.optString("appName");
        mChangelog = json.optString("changelog");
        mEnforced = json.optBoolean("enforced");
        mDownloadURL = json.optString("downloadUrl");
    }

    /**
     * Asks the service for a version newer than the installed one. Runs off the UI thread.
     *
     * @return the newer version, or null when the installed app is current
     */
    public static Version checkLastestVersion(Context ctx) throws Exception {
        int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        JSONObject json = ApiHelper.asObject(ApiHelper.get("/api/app/version", "versionCode", versionCode));
        // A null answer is returned as null, which means nothing is newer.
        return json == null ? null : new Version(json);
    }

    public String getAppName() {
        return mAppName;
    }

    public String getChangelog() {
        return mChangelog;
    }

    /**
     * @return true when the app may not be used without this update
     */
    public boolean isEnforced() {
        return mEnforced;
    }

    public String getDownloadURL() {
        return mDownloadURL;
    }
}
