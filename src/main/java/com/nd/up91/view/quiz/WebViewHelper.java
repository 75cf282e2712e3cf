package com.nd.up91.view.quiz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Shows HTML that holds images in a WebView; tapping an image opens it in the lightbox of
 * ImgGetterAsyncTask, so the Context must be a FragmentActivity.
 */
public class WebViewHelper {

    private static final String BRIDGE_NAME = "imgLightBox";

    /** 为每张图片加上点击事件，交给 ImgClickBridge */
    private static final String IMG_CLICK_SCRIPT = "<script>var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window." + BRIDGE_NAME
            + ".open(this.src);};}</script>";

    public static void setContentAsClickable(WebView webView, String html, Context context) {
        // The click handlers are script, so images open nothing with JavaScript off.
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before loading, since a page sees the interface only from its next load.
        webView.addJavascriptInterface(new ImgClickBridge(context), BRIDGE_NAME);
        // The script goes last, so every img in the markup already exists when it runs.
        webView.loadDataWithBaseURL(null, html + IMG_CLICK_SCRIPT, "text/html", "UTF-8", null);
    }

    /**
     * Called by the page's script on a WebView thread; the lightbox task is started on the main
     * thread.
     */
    public static class ImgClickBridge {

        private Context mContext;

        private Handler mHandler = new Handler(Looper.getMainLooper());

        public ImgClickBridge(Context context) {
            mContext = context;
        }

        /**
         * Without this annotation, script cannot call the method on API 17 and above.
         */
        @JavascriptInterface
        public void open(final String src) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    new ImgGetterAsyncTask(mContext).execute(src);
                }
            });
        }
    }
}
