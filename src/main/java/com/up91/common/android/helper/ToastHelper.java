package com.up91.common.android.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.up91.common.android.App;

/**
 * Shows toasts through one shared Toast, so a new message replaces the one showing. Safe to call
 * from any thread: the toast is shown on the main thread.
 */
public class ToastHelper {

    /**
     * Read and written only on the main thread, through runOnMain.
     */
    private static Toast sToast;

    /**
     * Bound to the main looper when the class loads, so posted runnables always run on the main
     * thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void toast(Context ctx, String msg) {
        show(ctx, msg, Toast.LENGTH_SHORT);
    }

    public static void toast(Context ctx, int resId) {
        show(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void toast(String msg) {
        toast(App.getApplication(), msg);
    }

    public static void toast(int resId) {
        toast(App.getApplication(), resId);
    }

    public static void toastLong(Context ctx, String msg) {
        show(ctx, msg, Toast.LENGTH_LONG);
    }

    /**
     * Cancels the toast that is showing or about to show.
     */
    public static void clear() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
    }

    private static void show(Context ctx, final CharSequence msg, final int duration) {
        // The application context keeps the shared toast from holding an activity after that
        // activity ends.
        final Context appCtx = ctx.getApplicationContext();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast makes the new message replace it at once instead
                // of waiting behind it.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(appCtx, msg, duration);
                sToast.show();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread it runs at once; from other threads it is posted and runs later, in
        // call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sHandler.post(r);
        }
    }
}
