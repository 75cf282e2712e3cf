/*
 * Shows the "continue" tile with the name of the user's most recent practice record, and resumes
 * that quiz on click. The record is reloaded from storage on each start, each time the course
 * selector shrinks and after each course change. Clicks go to a login prompt for guests, to the
 * quiz for users with rights to the current course, or otherwise to a toast. When the quiz
 * returns, the record is notified.
 */
package com.nd.up91.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.model.recent.RecentRecord;
import com.nd.up91.view.common.PromptLoginDlgFragment;
import com.nd.up91.view.quiz.launcher.QuizRecentRecordLauncher;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.User;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.helper.ToastHelper;

/**
 * 首页部分，显示“最近记录”。
 */
public class RecentRecFragment extends Fragment implements View.OnClickListener, CourseSelectFragment.OnExpandChangedListener,
        CourseSelectFragment.OnCourseChangedCallBack
{
    private RecentRecord mRecentRecord;

    private TextView mTVRecentRec;

    /**
     * Maximum number of characters of the record name kept before "..." is added.
     */
    private static final int DISP_NAME_MAX_EMS = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.recent_rec, container, false);
        mTVRecentRec = (TextView) v.findViewById(R.id.tv_dashboard_recentrec);
        mTVRecentRec.setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        updateRecentRecord();
    }

    @Override
    public void onExpand()
    {
    }

    @Override
    public void onShrink()
    {
        updateRecentRecord();
    }

    /**
     * 更新最近记录
     */
    private void updateRecentRecord()
    {
        // restore may give null, which leaves the tile with only the prefix and makes clicks show
        // the no-record toast.
        mRecentRecord = RecentRecord.restore();

        updateDispName();
    }

    /**
     * 更新最近记录显示
     */
    private void updateDispName()
    {
        String dispName = null;
        if (mRecentRecord != null)
        {
            dispName = mRecentRecord.getDispName();
        }

        SpannableString dispNameSpan;
        if (dispName != null)
        {
            // For example, "ABCDEFGHIJ" becomes "ABCDEFG..."; the 70% span then covers the newline
            // plus those 10 characters, indices 0 to 11.
            if (dispName.length() > DISP_NAME_MAX_EMS)
            {
                dispName = dispName.substring(0, DISP_NAME_MAX_EMS) + "...";
            }
            dispNameSpan = new SpannableString("\n" + dispName);
            dispNameSpan.setSpan(new RelativeSizeSpan(0.7f), 0, dispName.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else
        {
            dispNameSpan = new SpannableString("");
        }

        String prefix = getString(R.string.homePage_continue);

        // The prefix keeps normal size; only the appended name part is shrunk.
        mTVRecentRec.setText(new SpannableStringBuilder(prefix).append(dispNameSpan));
    }

    @Override
    public void onClick(View v)
    {
        if (User.isGuest())
        {
            // 当用户未登录时，提示去登录
            PromptLoginDlgFragment dlg = new PromptLoginDlgFragment();
            dlg.show(getFragmentManager(), null);
        } else if (User.getUser().isCurCourseValid())
        {
            // 友盟 - 最近作答
            MobclickAgent.onEvent(getActivity(), "MAIN_SELECT_RECENT");
            // Guest is checked first, so a guest never reaches the rights check.
            this.resume();
        } else
        {
            // 提示当前用户权限不够
            ToastHelper.toast(getActivity(), getString(R.string.home_warining));
        }

    }

    /**
     * 如果存在最近记录，则继续 跳转到答题界面
     */
    private void resume()
    {
        // 友盟 - 继续按钮
        MobclickAgent.onEvent(getActivity(), "USER_MAIN_CONTINUE");

        if (mRecentRecord != null)
        {
            navi2Quiz();
        } else
        {
            ToastHelper.toast(getActivity(), "本课程暂无作答记录");
        }
    }

    /**
     * Expects mRecentRecord to be non-null; resume checks this before calling.
     */
    public void navi2Quiz()
    {

        // 友盟 - 最近记录
        TimeDuration.onEventBegin(getActivity(), "HOME_2_RECENT");

        // If the environment cannot be restored, no quiz starts and nothing is shown here.
        boolean isRestoreEnvSucc = mRecentRecord.restoreEnv(this);
        if (isRestoreEnvSucc)
        {
            // Started from this fragment, so the quiz result returns to this fragment's
            // onActivityResult.
            new QuizRecentRecordLauncher(mRecentRecord).start(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every request and result code is treated the same; only the record is notified.
        if (mRecentRecord != null)
        {
            mRecentRecord.notifyOnQuizBack(getActivity());
        }
    }

    /**
     * HomeFragment pads this view while scaling tiles, so it is null until onCreateView has run.
     */
    public TextView getTVRecentRec()
    {
        return mTVRecentRec;
    }

    @Override
    public void onCourseChanged()
    {
        // 当切换完成后，更新最近记录
        updateRecentRecord();
    }

}
