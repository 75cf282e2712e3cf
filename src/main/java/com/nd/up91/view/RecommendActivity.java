/*
 * Shows the course recommendation web page in a WebView under a titled header. The URL is
 * Config.RECOMMEND_URI with appid, source and hideHeader query parameters. appid is fixed to s2 in
 * the bookshelf build and is Config.APP_ID otherwise. When a page finishes loading, the
 * HOME_2_RECOMMEND timing event is ended through TimeDuration.
 */
package com.nd.up91.view;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.up91.common.android.helper.TimeDuration;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.DefaultHeaderViewFactory;
import com.nd.up91.view.widget.HeaderHelper;
import com.up91.android.domain.config.Config;

public class RecommendActivity extends BaseActivity {
    
    private CustomHeaderFragment mFgHeader;
    private WebView mWebView;
    
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.recommend);
    }

    @Override
    protected void initViews() {
        //加载HeaderFragment
        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.recommend_header);
        new DefaultHeaderViewFactory(getLayoutInflater());
        HeaderHelper.setTitle(getLayoutInflater(), mFgHeader, "课 程 推 荐");

        mWebView = (WebView) findViewById(R.id.wb_recommend);
        // Setting a WebViewClient keeps link navigation inside this WebView, and its
        // onPageFinished is where the timing event ends.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                //结束页面统计
                TimeDuration.onEventEnd(RecommendActivity.this, "HOME_2_RECOMMEND");
            }
        });
        
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        
        // The two branches differ only in appid. Both end with the same source and hideHeader=1,
        // giving for example RECOMMEND_URI?appid=s2&source=ORIGIN&hideHeader=1.
        StringBuffer sBuffer = new StringBuffer();
        //书架版本使用appid=s2
        if(Config.isBookShelfVersion()){
            sBuffer.append(Config.RECOMMEND_URI + "?")
                   .append("appid=s2")
                   .append("&source=")
                   .append(Config.ORIGIN)
                   .append("&hideHeader=1");
        } else {
            sBuffer.append(Config.RECOMMEND_URI + "?")
                    .append("appid=")
                    .append(Config.APP_ID)
                    .append("&source=")
                    .append(Config.ORIGIN)
                    .append("&hideHeader=1");
        }
            
        mWebView.loadUrl(sBuffer.toString());
        // Focus goes to the WebView so it receives key and input events right away.
        mWebView.requestFocus();
    }
}
