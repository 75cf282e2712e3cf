/*
 * Renders HTML into a TextView. In the lightbox variant, each image span gets a clickable span
 * over the same range, so tapping a picture starts an ImgGetterAsyncTask with that image's source.
 */
package com.up91.common.android.helper;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.view.quiz.ImgGetterAsyncTask;

/**
 * Sets HTML text on a TextView.
 */
public class HtmlTextHelper {

    public static void setHtmlText(TextView tv, String html) {
        tv.setText(Html.fromHtml(html));
    }

    /**
     * Sets the HTML text and makes each image clickable: a click loads the image and shows it in
     * the lightbox.
     */
    public static void setHtmlTextAndImageLightBox(TextView tv, String html, final FragmentActivity activity) {
        // The text is copied into a SpannableStringBuilder because the Spanned type has no
        // setSpan.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan image : images) {
            final String source = image.getSource();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new ImgGetterAsyncTask(activity).execute(source);
                }
            }, text.getSpanStart(image), text.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(text);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
