/*
 * Shows an HTML string in either a WebView or a TextView, rebuilding its single child on every
 * setText call. Content holding an image tag goes to a WebView made clickable by WebViewHelper,
 * and anything else is rendered as HTML in a TextView.
 */
package com.nd.up91.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.quiz.WebViewHelper;
import com.up91.common.android.helper.HtmlTextHelper;

public class CustomEnhanceWebView extends FrameLayout{
    private Context context;
    private LayoutInflater inflater;
    private final static int CUSTOM_TEXTVIEW = R.layout.custom_textview;
    private final static int CUSTOM_WEBVIEW = R.layout.custom_webview;
    //判断如果包含这个字段的话，就用WebView展示。
    private static final String ImgTag = "<img";
    public CustomEnhanceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Clearing first leaves exactly one child, so getChildAt(0) in setText is the root of the
     * layout just inflated, which the casts expect to be the WebView or TextView.
     */
    private void setView(int layout) {
        removeAllViews();
        inflater.inflate(layout, this);
    }

    public void setText(String content) {
        // Content must not be null, and the match is case-sensitive, so "<IMG" takes the TextView
        // path.
        if (content.indexOf(ImgTag) != -1) {
            setView(CUSTOM_WEBVIEW);
            WebView wv = (WebView)getChildAt(0);
            WebViewHelper.setContentAsClickable(wv, content,context);
        } else {
            setView(CUSTOM_TEXTVIEW);
            TextView tv = (TextView) getChildAt(0);
            HtmlTextHelper.setHtmlText(tv, content);
        }

    }
}
