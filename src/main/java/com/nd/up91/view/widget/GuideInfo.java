/*
 * Lists the guide screens, each pairing a preference key with the drawable to show, and records in
 * the guide_info shared preferences whether each one has been shown.
 */
package com.nd.up91.view.widget;

import com.nd.up91.c1369.R;
import com.nd.up91.common.UPApp;
import com.up91.common.android.helper.SPrefHelper;

public enum GuideInfo {

    PaperList("PaperList", R.drawable.guide_view_paper_list),
    PaperPracticePrepare("paperPracticePrepare", R.drawable.guide_view_paper_practice_prepare),
    QuizCatalogScopeWrong("QuizCatalogScopeWrong", R.drawable.guide_view_quiz_scope_wrong),
    SingleChoice("PaperSingleChoice", R.drawable.guide_view_single_choice),
    SubjectiveTopic("paperPracticePrepare", R.drawable.guide_view_subjective_topic),;

    private static final String GUIDE_INFO = "guide_info";

    private String mGuideClient;

    private int mPicSrc;
    GuideInfo(String name, int picSrc) {
        mGuideClient = name;
        mPicSrc = picSrc;
    }

    public int getPicSrc() {
        return mPicSrc;
    }

    /**
     * Returns the negation of the stored flag for this guide's key; a new helper is built on each
     * call, so this enum caches no state.
     */
    public boolean shouldShow() {
        SPrefHelper prefHelper = new SPrefHelper(UPApp.getApplication(), GUIDE_INFO);
        return !prefHelper.getBoolean(mGuideClient);
    }

    public void changShow(boolean shown) {
        SPrefHelper prefHelper = new SPrefHelper(UPApp.getApplication(), GUIDE_INFO);
        prefHelper.put(mGuideClient, shown);
    }
}
