/*
 * Shows the result of a finished paper: score, average score, correct rate, total score, the
 * user's and the average time, and the paper's allotted time. onActivityCreated reads the
 * PaperStatistics from the intent, then fillInData reconciles the user's time between the local
 * PaperMemo and the server and marks the memo's user status as 2. It also builds the styled time
 * text and the correct rate, and setData writes everything to the views found in onCreateView. The
 * two buttons open the paper's quizzes in reading mode or ask to reset the paper.
 */
package com.nd.up91.view.paper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.quiz.PaperMemo;
import com.nd.up91.view.quiz.PaperPrime;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.quiz.QuizPresentationPolicy;
import com.nd.up91.view.quiz.dao.AnswerDAO;
import com.nd.up91.view.quiz.dao.AnswerPaperDAO;
import com.nd.up91.view.quiz.dao.QuizIdsPaperDAO;
import com.nd.up91.view.quiz.launcher.QuizPaperLauncher;
import com.up91.android.domain.PaperInfos;
import com.up91.android.domain.PaperStatistics;
import com.up91.common.android.helper.L;

import java.util.List;

public class GradeResultFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "GradeResultFragment";
    private PaperStatistics mGradeResultInfo;
    private PaperPrime mPaperPrime;
    private int mPaperId;

    private TextView mUserScore;
    private TextView mAvgScore;
    private TextView mUserCorrectRate;
    private TextView mTotalScore;
    private TextView mAvgCostSeconds;
    private TextView mUserCostSeconds;
    private TextView mTestSeconds;

    /**
     * Built in fillInData and shown by setData, which must therefore run after it.
     */
    private SpannableString mUserCostSecond;
    private float mRate;
    private int mAvgCostSecond;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.paper_grade_result, null);
        v.findViewById(R.id.btn_prepare_reading).setOnClickListener(this);
        v.findViewById(R.id.btn_prepare_test).setOnClickListener(this);
        mUserScore = (TextView) v.findViewById(R.id.tv_paper_score);
        mAvgScore = (TextView) v.findViewById(R.id.tv_paper_avg_score);
        mUserCorrectRate = (TextView) v
                .findViewById(R.id.tv_paper_setting_accurate_rate);
        mTotalScore = (TextView) v.findViewById(R.id.tv_paper_total_score);
        mAvgCostSeconds = (TextView) v
                .findViewById(R.id.tv_paper_avg_cost_time);
        mUserCostSeconds = (TextView) v.findViewById(R.id.tv_paper_cost_time);
        mTestSeconds = (TextView) v
                .findViewById(R.id.tv_paper_complete_time);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGradeResultInfo = (PaperStatistics) getActivity().getIntent()
                .getSerializableExtra("paper_statistics_info");
        mPaperId = mGradeResultInfo.getPaperId();
        fillInData();
    }

    private void fillInData() {
        PaperMemo paperMemo = new PaperMemo(mPaperId);
        // 本地的成绩是毫秒，要把它转为秒
        int userCostSecondsProvidedByLocal = (int) (paperMemo.getLastAccTime() / 1000);
        int userCostSecondsProvidedByServer = mGradeResultInfo.getUserCostSeconds();
        int userCostSeconds = userCostSecondsProvidedByLocal;
        // 服务器记录的用时更长时以服务器为准，并更新本地记录
        if (userCostSecondsProvidedByServer > userCostSecondsProvidedByLocal) {
            L.i(TAG, "userCostSeconds = " + userCostSecondsProvidedByLocal);
            userCostSeconds = userCostSecondsProvidedByServer;
            paperMemo.setLastAccTime(userCostSeconds * 1000);
        }
        // Status 2 is also the value given to the reading launcher in onClick.
        paperMemo.setUserStatus(2);
        // %2d pads each number to at least two characters, so the minutes end where " 分" begins
        // and the seconds take the two characters after " 分 ", e.g. " 3 分  7" or "105 分 07".
        mUserCostSecond = new SpannableString(String.format("%1$2d 分 %2$2d 秒",
                userCostSeconds / 60, userCostSeconds % 60));
        // For 125 seconds the text is " 2 分  5 秒", minutesEnd is 2, and the spans cover [0,2) for
        // the minutes and [5,7) for the seconds, both at 24 dip.
        int minutesEnd = mUserCostSecond.toString().indexOf(" 分");
        mUserCostSecond.setSpan(new AbsoluteSizeSpan(24, true), 0, minutesEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserCostSecond.setSpan(
                new AbsoluteSizeSpan(24, true),
                minutesEnd + 3,
                minutesEnd + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        mPaperPrime = new PaperPrime(mPaperId);
        int count = mPaperPrime.getQuizCount();
        int correctCount = 0;
        // The correct count sums all catalogs while the divisor is the paper's quiz count, so
        // quizzes not counted as correct lower the rate; e.g. 18 of 24 gives 0.75, and a paper
        // with no quizzes gets 0 instead of dividing by zero.
        for (PaperStatistics.CatalogStat stat : mGradeResultInfo.getCatalogStats())
            correctCount += stat.getUserCorrectCount();
        mRate = 0 == count ? 0 : correctCount * 1.0f / count;
        mAvgCostSecond = mGradeResultInfo.getAvgCostSeconds();

        setData();
    }

    private void setData() {

        mUserScore.setText(String.format("%.2f", mGradeResultInfo.getUserScore()));
        mAvgScore.setText(mGradeResultInfo.getAvgScore() + "%");
        mUserCostSeconds.setText(mUserCostSecond);
        mUserCorrectRate.setText(String
                .format("%.1f%%", mRate * 100));
        // The total score is truncated to whole points, e.g. 99.5 shows as 99分.
        mTotalScore.setText((int) mPaperPrime.getTotalScore() + "分");
        // The same width-2 padding is used without spaces, e.g. 95 seconds gives " 1分35秒".
        mAvgCostSeconds.setText(String.format("%1$2d分%2$2d秒", mAvgCostSecond / 60,
                mAvgCostSecond % 60));
        // Integer division drops leftover seconds, e.g. 5430 seconds shows as 90分钟.
        mTestSeconds.setText(mPaperPrime.getCompletionSeconds() / 60 + "分钟");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Builds a reading-mode launcher over the paper's quiz ids, with answers drawn through
        // AnswerPaperDAO for this paper and status 2.
        if (id == R.id.btn_prepare_reading) {
            List<Integer> quizIds = mPaperPrime.getQuizIds();
            PaperInfos.UserStatus userStatus = new PaperInfos.UserStatus(mPaperId,
                    2);
            QuizIdsPaperDAO quizIdsDAO = new QuizIdsPaperDAO(quizIds);
            AnswerDAO answerDAO = new AnswerPaperDAO(userStatus);
            QuizPresentationPolicy quizPresentationPolicy = new QuizPresentationPolicy(
                    QuizEntry.Paper, QuizMode.READING);
            QuizPaperLauncher quizPaperLauncher = new QuizPaperLauncher(
                    quizIdsDAO,
                    answerDAO,
                    quizPresentationPolicy,
                    userStatus);
            quizPaperLauncher.start(getActivity());
        } else if (id == R.id.btn_prepare_test) {
            // Retesting first asks for confirmation to reset the paper.
            PaperResetConfirmDialogFragment.newInstance(mPaperId).show(
                    getFragmentManager(), null);
        }
    }

}
