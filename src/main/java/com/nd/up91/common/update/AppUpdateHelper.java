/*
 * Checks for a newer app version in the background and, depending on the result, shows a download
 * prompt or a no-new-version notice on the current activity. One shared instance holds a weak
 * reference to the activity last passed to getInstance, plus two flags set by update. The flags
 * decide whether the 24-hour interval applies and whether progress and errors reach the user.
 * getLatestVersion starts one CheckLatestVerTask at a time, and the task's onUI or onHandleError
 * clears the task field so a later check can start. The last check time is kept in shared
 * preferences and read back to enforce the interval.
 */
package com.nd.up91.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;

import com.nd.up91.c1369.R;
import com.nd.up91.common.UPApp;
import com.up91.common.android.App;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.common.android.helper.ToastHelper;

import java.lang.ref.WeakReference;

public class AppUpdateHelper {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AppUpdateHelper sSingleTon;

    /**
     * Held weakly so the helper does not keep a finished activity alive; get() may return null,
     * which both dialog methods check before building a dialog.
     */
    private WeakReference<Activity> mCurrActivity;
    private boolean mIsSetInterval;
    private boolean mIsExplicit;
    private CheckLatestVerTask mGetVersionMsgTask;

    private AppUpdateHelper(Activity activity) {
        mCurrActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Each call replaces the stored activity, so dialogs appear on whichever activity asked most
     * recently.
     */
    public static AppUpdateHelper getInstance(Activity activity) {
        if (sSingleTon == null) {
            sSingleTon = new AppUpdateHelper(activity);
        } else {
            sSingleTon.mCurrActivity = new WeakReference<Activity>(activity);
        }
        return sSingleTon;
    }

    /**
     * 调用更新操作
     *
     * @param isAuto true检查间隔时间小于24h不执行更新操作, 且不显式提示检查过程。
     */
    public void update(boolean isAuto) {
        // Auto mode obeys the 24-hour interval and stays silent; manual mode skips the interval
        // and shows toasts, errors and the no-update dialog.
        if (isAuto) {
            mIsSetInterval = true;
            mIsExplicit = false;
        } else {
            mIsSetInterval = false;
            mIsExplicit = true;
        }
        getLatestVersion();
    }

    private void getLatestVersion() {
        // The interval only gates auto checks; a manual check always goes on.
        if (!mIsSetInterval || hasExceedCheckInterval()) {
            // A non-null task means a check is still running, so a second call starts nothing and
            // only shows a waiting toast when explicit.
            if (mGetVersionMsgTask == null) {
                if (mIsExplicit) ToastHelper.toast(R.string.update_app_begining);
                // The cast requires the stored activity to implement ILoading.
                mGetVersionMsgTask = new CheckLatestVerTask((ILoading) mCurrActivity.get());
                mGetVersionMsgTask.execute();
            } else {
                if (mIsExplicit) ToastHelper.toast(R.string.update_app_waiting);
            }
        }
    }

    //------------------------------------------------
    //检查更新任务
    //------------------------------------------------
    private class CheckLatestVerTask extends SimpleAsyncTask<Void, Void, Version> {

        public CheckLatestVerTask(ILoading activity) {
            super(activity);
        }

        @Override
        protected Version onLoad(Void... params) throws Exception {
            // A null result is treated by showResult as no newer version.
            return Version.checkLastestVersion(getContext());
        }

        @Override
        protected void onUI(Version result) {
            showResult(result);
            // Clearing the field after the result is shown lets the next update call start a fresh
            // check.
            mGetVersionMsgTask = null;
        }

        // 如果发生错误，还原
        @Override
        protected void onHandleError(String errorMsg) {
            // Errors are passed on to the user only for manual checks; either way the task field
            // is cleared so the check can be retried.
            if (mIsExplicit) super.onHandleError(errorMsg);
            mGetVersionMsgTask = null;
        }
    }

    /**
     * A new version is shown in either mode; with none, a manual check shows the notice, which
     * also saves the time, while an auto check only saves the time.
     */
    private void showResult(Version version) {
        if (version != null) {
            showUpdateDialog(version);
        } else {
            if (mIsExplicit) {
                showNoNewVersionDialog();
            } else {
                saveLastUpdateTime();
            }
        }
    }

    /**
     * 提示没有新版本
     */
    private void showNoNewVersionDialog() {
        // Saved before the activity check, so the time is recorded even when no dialog can be
        // shown.
        saveLastUpdateTime();
        Activity activity = mCurrActivity.get();
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.update_app_dlg_title2);
            builder.setMessage(R.string.update_app_dlg_msg2);
            builder.setPositiveButton(R.string.update_app_dlg_btn_p, null);
            builder.create().show();
        }

    }

    /**
     * 提示下载新版本。
     */
    private void showUpdateDialog(final Version version) {

        // The string resource takes the app name and changelog as format arguments; the result is
        // rendered as HTML in setMessage.
        String message = App.getApplication().getString(R.string.update_app_dlg_msg1, version.getAppName(), version.getChangelog());

        final boolean isEnforced = version.isEnforced();
        final Activity activity = mCurrActivity.get();
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.update_app_dlg_title1);
            builder.setMessage(Html.fromHtml(message));
            builder.setNeutralButton(R.string.update_app_dlg_btn_update,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the download URL to AppUpdateService under the APK_PATH
                            // extra, which the service reads in onStart.
                            Intent intent = new Intent(activity, AppUpdateService.class);
                            intent.putExtra("APK_PATH", version.getDownloadURL());
                            activity.startService(intent);
                            // For an enforced update the app exits right after the download
                            // service is started.
                            if (isEnforced) {
                                UPApp.getInstance().exit();
                            }
                        }
                    });

            // For enforced updates the negative button becomes an exit button; otherwise it only
            // dismisses the dialog.
            builder.setNegativeButton(
                    isEnforced ? R.string.update_app_dlg_btn_exit : R.string.update_app_dlg_btn_n,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //强制版本更新，退出应用。
                            if (isEnforced) UPApp.getInstance().exit();
                        }
                    });

            // 强制版本更新，对话框不能取消。
            builder.setCancelable(!isEnforced);
            builder.create().show();
        }
        //只有非强制更新才记录时间
        if (!isEnforced) {
            // Because enforced updates record no time, the next auto check prompts again even
            // within 24 hours.
            saveLastUpdateTime();
        }
    }

    /**
     * 保存时间到UPDATE_INFO Preference中的SYSCFG_LASTUPDATETIME标签。
     */
    private void saveLastUpdateTime() {
        // Milliseconds since the epoch, read back by hasExceedCheckInterval.
        SPrefHelper helper = new SPrefHelper(App.getApplication(), "UPDATE_INFO");
        helper.put("SYSCFG_LASTUPDATETIME", System.currentTimeMillis());
    }

    /**
     * 判断检查时间是否大于最小间隔时间
     *
     * @return 当前存在时间大于最小间隔时间时返回true, 否则false
     */
    private boolean hasExceedCheckInterval() {
        SPrefHelper helper = new SPrefHelper(App.getApplication(), "UPDATE_INFO");
        long lastTime = helper.getLong("SYSCFG_LASTUPDATETIME");
        long curtTime = System.currentTimeMillis();
        // 86,400,000 ms is 24 hours (24 × 60 × 60 × 1000).
        final long MinInterval = 86400000L;

        // Example: a last check at 1,000,000 ms needs the current time above 87,400,000 ms to
        // return true; exactly 24 hours later still returns false.
        return lastTime + MinInterval < curtTime;
    }
}
