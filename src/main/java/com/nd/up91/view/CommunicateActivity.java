/*
 * Shows the feedback page, titled 建 议 交 流, in a WebView with JavaScript enabled. The window's
 * progress bar tracks loading, and a modal progress dialog covers each page load from start to
 * finish.
 */
package com.nd.up91.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.HeaderHelper;
import com.up91.android.connect.OnHandleHeaderParamsListenerImpl;

public class CommunicateActivity extends BaseActivity {

    private ProgressDialog mDialog;
    private WebView mWebView;
    private CustomHeaderFragment mFgHeader;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.communicate);
    }

    @Override
    protected void initViews() {
        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.communicate_header);
        HeaderHelper.setTitle(this.getLayoutInflater(), mFgHeader, "建 议 交 流");

        final Activity activity = this;
        mWebView = (WebView) findViewById(R.id.wb_communicate);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.requestFocus();

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports progress from 0 to 100, while the window progress bar spans 0 to
                // 10000. So 50 percent becomes 5000.
                activity.setProgress(progress * 100);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // A new dialog is created on every page start, including redirects, so the one
                // still shown is dismissed first; finish dismisses the latest.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = new ProgressDialog(activity);
                // Touching outside doesn't close it; only onPageFinished or the next page start
                // dismisses it.
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the WebView's error description in a short toast.
                Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        // Loaded after both clients are set, so the first page start already gets the dialog and
        // the progress updates.
        mWebView.loadUrl(OnHandleHeaderParamsListenerImpl.initCommunicateUrl());
    }

}
