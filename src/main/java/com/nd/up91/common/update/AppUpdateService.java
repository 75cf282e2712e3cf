/*
 * Downloads an APK from the URL in the APK_PATH extra into a Download folder on external storage,
 * shows progress in a custom notification and starts installation at 100%. onStart derives the
 * file name and extension from the URL and makes sure the directory exists. Only when external
 * storage is mounted does it run getDataSource on a background thread. That thread posts percent
 * values through mainHandler, so showNotification runs on the main thread and updates the
 * RemoteViews. endFlag is shared by both threads: the worker loop repeats getDataSource until the
 * flag is set, and setting it leads to stopSelf.
 */
package com.nd.up91.common.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.nd.up91.c1369.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AppUpdateService extends Service {
    /**
     * 文件扩展名分隔符
     */
    private static final String FILE_NAME_SEPARATOR = ".";
    /**
     * 下载目录地址
     */
    private String fileDirectory = "";

    /**
     * Remote address being downloaded, taken from the intent extra in onStart.
     */
    private String strURL = "";
    /**
     * 下载文件扩展名
     */
    private String fileExt = "";
    /**
     * 下载文件名称
     */
    private String fileName = "";
    /**
     * 文件URL地址
     */
    private String fileURL = "";

    /**
     * Install intent built in getDataSource and wrapped by mPendingIntent as the notification's
     * tap action.
     */
    private Intent mIntent;

    /**
     * 进度通知
     */
    private NotificationManager mNotificationMgr;

    /**
     * Custom notification layout built in onStart; showNotification updates its progress bar and
     * texts.
     */
    private RemoteViews contentView;

    private Notification mNotification = new Notification();
    private PendingIntent mPendingIntent;

    /**
     * Last percent shown, floored to an int.
     */
    int value;
    /**
     * Set when the download finishes, the URL is rejected or an exception occurs; the worker loop
     * and getDataSource both read it.
     */
    boolean endFlag;

    private String TAG = this.getClass().getName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The no-argument Handler binds to the thread that creates the service, which is the main
     * thread, so notification updates run there rather than on the download thread.
     */
    private final Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Percent values arrive in the message bundle under the Percent key, in the range 0 to
            // 100.
            int Percent = msg.getData().getInt("Percent");
            showNotification(Percent);
        }
    };

    @Override
    public void onStart(final Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent is ignored, so nothing is set up or downloaded.
        if (intent != null) {
            mNotificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            contentView = new RemoteViews(getPackageName(), R.layout.download);

            mNotification.icon = R.drawable.ic_launcher;

            contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);

            Log.i(TAG, "step1");
            endFlag = false;
            String apkPath = intent.getStringExtra("APK_PATH");
            // A missing or empty extra falls back to a fixed default address.
            if (TextUtils.isEmpty(apkPath)) {
                apkPath = "https://updates.example/Downloads/app.apk";

            }
            // Example: for a URL ending in /files/app-1.2.apk the last dot gives extension apk,
            // and the text between the last slash and that dot gives name app-1.2.
            strURL = apkPath;

            // 取得文件扩展名
            fileExt = strURL.substring(strURL.lastIndexOf(FILE_NAME_SEPARATOR) + 1,
                    strURL.length()).toLowerCase();
            // 取得文件名不包含路径
            fileName = strURL.substring(strURL.lastIndexOf(File.separator) + 1,
                    strURL.lastIndexOf(FILE_NAME_SEPARATOR));

            // 可以保存在SdCard上的目录地址
            fileDirectory = getSdCardPath();
            // 文件URL地址
            fileURL = fileDirectory + File.separator + fileName + FILE_NAME_SEPARATOR + fileExt;

            // 下载目录不存在则创建
            createFile();

            // Without mounted external storage no download thread is started.
            if (checkSDCard()) {
                new Thread() {
                    @Override
                    public void run() {
                        // getDataSource is called again until endFlag is set; an exception sets
                        // the flag and stops the service.
                        while (!endFlag) {
                            try {
                                getDataSource(strURL);
                            } catch (Exception e) {
                                Log.e(TAG + " getDataSource:", String.valueOf(e.getMessage()));
                                endFlag = true;
                                stopSelf();
                            }
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * 得到SDCard上的下载目录地址
     */
    public String getSdCardPath() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        // Rebuilds the storage root from its parent and name, then appends Download; for a root of
        // /storage/emulated/0 this gives /storage/emulated/0/Download.
        String path = sdcardDir.getParent() + File.separator + sdcardDir.getName();
        path += File.separator + "Download";
        return path;
    }

    /**
     * 创建下载目录
     */
    public void createFile() {
        try {
            if (checkSDCard()) {
                File file = new File(fileDirectory);
                // Only the final Download level is created.
                if (!file.exists()) {
                    file.mkdir();
                }
            }
        } catch (Exception e) {
            Log.e(TAG + " createFile:", e.getStackTrace().toString());
        }
    }

    /**
     * 判断手机是否存在SD卡
     *
     * @return 有 true 没有 false
     */
    private boolean checkSDCard() {
        String flag = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(flag)) {
            return true;
        }
        return false;
    }

    /**
     * 下载文件到SDCard并发送进度
     *
     * @throws Exception
     */
    private void getDataSource(String strPath) throws Exception {
        // URLUtil.isNetworkUrl accepts only http and https; any other address ends the download
        // without fetching, and the service stops below.
        if (!URLUtil.isNetworkUrl(strPath)) {
            Log.w(TAG, "URL error");
            endFlag = true;
        } else {
            mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // Targets the platform package installer activity directly, opening the downloaded
            // file as an APK.
            mIntent.setComponent(new ComponentName("com.android.packageinstaller",
                    "com.android.packageinstaller.PackageInstallerActivity"));
            mIntent.setDataAndType(Uri.fromFile(new File(fileURL)),
                    "application/vnd.android.package-archive");
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Becomes the notification's tap action, so tapping the notification opens the
            // installer for the downloaded file.
            mPendingIntent = PendingIntent.getActivity(AppUpdateService.this, 0,
                    mIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
            URL mURL = new URL(strPath);
            URLConnection conn = mURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            // Length in bytes, used as the denominator for the percent; URLConnection returns -1
            // when the server does not report it.
            int total = conn.getContentLength();
            if (is == null) {
                throw new RuntimeException("Stream is NULL");
            }
            Log.i("version3", fileDirectory + fileName + "." + fileExt);
            // Writes to the same path as fileURL and replaces any existing file of that name.
            File mFile = new File(fileDirectory, fileName + "." + fileExt);
            FileOutputStream fos = new FileOutputStream(mFile);
            try {
                int size = 0;
                byte buf[] = new byte[1024];
                Double percent;
                long time = System.currentTimeMillis();
                while (true) {

                    int numread = is.read(buf);
                    Message m = Message.obtain();
                    Bundle b = new Bundle();
                    // At end of stream 100 is sent unconditionally, so the notification shows
                    // completion and starts installation.
                    if (numread <= 0) {
                        endFlag = true;
                        b.putInt("Percent", 100);
                        m.setData(b);
                        mainHandler.sendMessage(m);
                        break;
                    } else {
                        size += numread;
                        fos.write(buf, 0, numread);
                        // Example: 512,000 of 2,048,000 bytes gives 0.25 × 100 = 25.0, sent as 25.
                        percent = new Double(Double.parseDouble(String.valueOf(size))
                                / Double.parseDouble(String.valueOf(total))) * 100;

                        // Progress messages go out at most once per second; chunks read in between
                        // are written without a message.
                        if (time + 1000 < System.currentTimeMillis()) {
                            time = System.currentTimeMillis();
                            b.putInt("Percent", (int) Math.floor(percent));
                            m.setData(b);
                            mainHandler.sendMessage(m);
                        }
                    }
                }
            } finally {
                // Both streams are closed even when a read or write throws, and the exception
                // still reaches the worker thread.
                fos.close();
                is.close();
            }
        }

        // Reached after completion or a rejected URL; in both cases the flag is set and the
        // service stops.
        if (endFlag) {
            stopSelf();
        }
    }

    /**
     * 刷新Notification
     */
    private void showNotification(double Percent) {
        // Floors the value for the progress bar, which has a maximum of 100, and for the
        // percentage text.
        value = (int) Math.floor(Percent);
        contentView.setProgressBar(R.id.pb, 100, value, false);
        contentView.setTextViewText(R.id.tv, value + "%");

        // 0 shows the starting text, 1–99 the in-progress text, and 100 the completion text plus
        // an automatic install.
        if (value == 0) {
            contentView.setTextViewText(R.id.text, "开始下载");
        } else if (value != 100) {
            contentView.setTextViewText(R.id.text, "正在下载...");
        } else if (value == 100) {
            contentView.setTextViewText(R.id.text, "下载完成，请点击安装");
            autoInstall();
        }

        // Auto-cancel removes the notification once the user taps it.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotification.contentView = contentView;

        mNotification.contentIntent = mPendingIntent;

        // The fixed id 0 makes every update replace the same notification instead of adding a new
        // one.
        mNotificationMgr.notify(0, mNotification);

    }

    /**
     * Opens the downloaded APK with whatever activity handles the package-archive type; NEW_TASK
     * is required because a Service has no activity task to start into.
     */
    private void autoInstall() {
        File file = new File(fileURL);
        String type = "application/vnd.android.package-archive";
        // 安装应用程序
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
    }
}
