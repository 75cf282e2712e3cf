/*
 * Downloads an image off the UI thread and shows it in a dialog lightbox if it is wide enough.
 * fetchDrawable first decodes only the image bounds, and opens the URL a second time for the full
 * decode only when the width passes minWidth. onPostExecute checks the width again and hands the
 * drawable to the shared ImgLightBoxFragment. It shows that fragment through the context's support
 * fragment manager, so the context must be a FragmentActivity.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.up91.c1369.R;
import com.up91.common.android.helper.L;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImgGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

    /**
     * Used in the background for display metrics, and after loading, cast to FragmentActivity, for
     * the fragment manager.
     */
    private Context mContext;
    /**
     * Set by fetchDrawable before its first minWidth call; minWidth reads it without a null check.
     */
    private DisplayMetrics displayMetrics;

    public ImgGetterAsyncTask(Context context) {
        mContext = context;
    }

    @Override
    protected Drawable doInBackground(String... params) {
        // Only the first URL is used; further arguments are ignored.
        String source = params[0];
        return fetchDrawable(source);
    }

    @Override
    protected void onPostExecute(Drawable result) {
        // The null check comes first. A non-null result exists only after fetchDrawable has set
        // displayMetrics, so minWidth never sees it unset.
        if (result != null && result.getIntrinsicWidth() >= minWidth()) {
            ImgLightBoxFragment.getInstance(result).show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
        }
    }

    // Smallest image width worth showing in the lightbox: 5/6 of the screen width scaled by the density factor.
    private int minWidth() {
        L.d("displayMetrics.densityDpi / 160", displayMetrics.densityDpi / 160 + "");
        // density is densityDpi / 160 as a fraction: at 320 dpi and 720 px wide the factor is 2,
        // giving 720 / 2 * 5 / 6 = 300; at 240 dpi it is 1.5.
        return (int) (displayMetrics.widthPixels / displayMetrics.density) * 5 / 6;
    }

    /**
     * Any exception, from a failed open or a failed decode, yields null, which onPostExecute
     * treats as nothing to show. The finally block closes whichever stream was opened last.
     */
    public Drawable fetchDrawable(String urlString) {
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth without allocating pixels, so a narrow image costs
            // only its header.
            options.inJustDecodeBounds = true;
            is = fetch(urlString);
            BitmapFactory.decodeStream(is, null, options);
            int width = options.outWidth;
            displayMetrics = mContext.getResources().getDisplayMetrics();
            // On a 720 px, 320 dpi screen the threshold is 300. A 280 px image returns null, and a
            // 400 px image is fetched again and decoded.
            if (width >= minWidth()) {
                // The bounds pass has consumed the first stream, so it is closed and the URL is
                // opened again.
                if (is != null) {
                    is.close();
                }
                is = fetch(urlString);
                // Same options with only the bounds flag cleared, so the bitmap is decoded at full
                // size.
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                return new BitmapDrawable(bitmap);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * A malformed URL or a failed connection is swallowed here and returns null instead of
     * throwing.
     */
    private InputStream fetch(String urlString) {
        InputStream inputStream = null;
        try {
            URL url = new URL(urlString);
            inputStream = url.openStream();
        } catch (Exception e) {
            inputStream = null;
        }

        return inputStream;
    }


    /**
     * Titleless dialog that shows one drawable in an ImageView and closes on a touch outside it.
     */
    public static class ImgLightBoxFragment extends DialogFragment {
        /**
         * Set only through getInstance or the constructor and never written to a Bundle.
         */
        private Drawable mDrawable;
        private ImageView mIVLightBox;
        private static ImgLightBoxFragment instance;

        public ImgLightBoxFragment() {
        }

        /**
         * Keeps one shared fragment; a later call only replaces its drawable, so the lightboxes
         * share one instance, unless that one is still shown.
         */
        public static ImgLightBoxFragment getInstance(Drawable drawable) {
            if (instance == null || instance.isAdded()) {
                instance = new ImgLightBoxFragment(drawable);
            } else {
                instance.mDrawable = drawable;
            }
            return instance;
        }

        public ImgLightBoxFragment(Drawable drawable) {
            this.mDrawable = drawable;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, 0);
            // The drawable lives only in this instance, so it is kept across a rotation.
            setRetainInstance(true);
        }

        @Override
        public void onDestroyView() {
            // A retained dialog's pending dismiss would otherwise remove it once recreated.
            if (getDialog() != null) getDialog().setDismissMessage(null);
            super.onDestroyView();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.imagespan_lightbox, container, false);
            mIVLightBox = (ImageView) view.findViewById(R.id.iv_image_span_lightbox);
            // mDrawable must already be set when the view is built; getInstance supplies it.
            setDrawable(mDrawable);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            getDialog().setCanceledOnTouchOutside(true);
        }

        private void setDrawable(Drawable drawable) {
            mIVLightBox.setImageDrawable(drawable);
        }
    }
}
