/*
 * Shows a full-screen guide image as a title-less dialog and closes it on tap. guide decides
 * whether to show, marks the GuideInfo as shown and passes the image resource id in the arguments;
 * onCreate reads the id back, and onCreateView stretches the decoded bitmap to the screen.
 */
package com.nd.up91.view.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.helper.VersionChecker;

public class GuideDlgFragment extends DialogFragment {

    private ImageView mGuideView;
    private int mTargetViewId;

    /** 加载的图片资源 */
    private int mPicSrc;


    public static GuideDlgFragment newInstance() {
        GuideDlgFragment dlgFragment = new GuideDlgFragment();

        return dlgFragment;
    }

    /** 显示引导框 */
    public static void guide(FragmentManager fm, GuideInfo info) {
        // Shows when this guide has not been marked shown, or whenever VersionChecker reports a
        // new version. The flag is saved before the dialog appears, so a later call skips it even
        // if this dialog is never dismissed.
        if (info.shouldShow() || VersionChecker.isNewVersion()) {
            info.changShow(true);
            GuideDlgFragment dlgFragment = new GuideDlgFragment();
            // The image id goes in the arguments, so a restored dialog keeps its own image.
            Bundle args = new Bundle();
            args.putInt("pic_src", info.getPicSrc());
            dlgFragment.setArguments(args);
            dlgFragment.show(fm, null);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
        // Requires the pic_src argument that guide sets.
        mPicSrc = getArguments().getInt("pic_src");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.guide_element, container, false);
        mGuideView = (ImageView) v.findViewById(R.id.iv_guide_element);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Bitmap sourceBitMap = BitmapFactory.decodeResource(getResources(), mPicSrc);
        Matrix matrix = new Matrix();
        // Width and height get separate factors, so the image fills the screen exactly and its
        // aspect ratio is not kept: a 480x800 image on a 720x1280 display scales by 1.5 and 1.6.
        matrix.postScale((float)dm.widthPixels/(float)sourceBitMap.getWidth(), (float)dm.heightPixels/(float)sourceBitMap.getHeight());
        System.out.println((float)dm.heightPixels/(float)sourceBitMap.getHeight());
        Bitmap adjustMap = Bitmap.createBitmap(sourceBitMap, 0, 0, sourceBitMap.getWidth(), sourceBitMap.getHeight(),matrix, true);
        mGuideView.setImageBitmap(adjustMap);

        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }

}
