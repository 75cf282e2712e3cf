package com.nd.up91.view.quiz.launcher;

import android.app.Activity;
import android.content.Intent;

import com.nd.up91.view.quiz.PaperMemo;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.quiz.QuizPresentationPolicy;
import com.nd.up91.view.quiz.dao.AnswerDAO;
import com.nd.up91.view.quiz.dao.QuizIdsPaperDAO;
import com.up91.android.domain.PaperInfos;

/**
 * Starts a paper: the quiz gets the paper id, and the paper's list status is written to its
 * PaperMemo for the quiz to read.
 */
public class QuizPaperLauncher extends QuizLauncher {

    private PaperInfos.UserStatus mUserStatus;

    /**
     * Answers in the mode last chosen for the paper, practice when none was.
     */
    public QuizPaperLauncher(QuizIdsPaperDAO quizIdsDAO, AnswerDAO answerDAO, PaperInfos.UserStatus userStatus) {
        this(quizIdsDAO, answerDAO, new QuizPresentationPolicy(QuizEntry.Paper, lastMode(userStatus.getPaperId())),
                userStatus);
    }

    public QuizPaperLauncher(QuizIdsPaperDAO quizIdsDAO, AnswerDAO answerDAO,
            QuizPresentationPolicy quizPresentationPolicy, PaperInfos.UserStatus userStatus) {
        super(quizIdsDAO, answerDAO, quizPresentationPolicy);
        mUserStatus = userStatus;
    }

    /**
     * Static because the first constructor calls it before this object exists. A paper with no
     * memo of a last mode falls back to practice.
     */
    private static QuizMode lastMode(int paperId) {
        QuizMode mode = new PaperMemo(paperId).getLastMode();
        return mode == null ? QuizMode.PRACTICE : mode;
    }

    /**
     * Starts the paper, then finishes the activity, once the quiz is on its way.
     */
    public void startThenFinish(Activity activity) {
        launch(activity, null, true);
    }

    @Override
    protected void onPrepareIntent(Intent intent) {
        // Written on every start, so the memo always holds the status given to the latest launch
        // of this paper.
        new PaperMemo(mUserStatus.getPaperId()).setUserStatus(mUserStatus.getStatus());
        intent.putExtra("paper_id", mUserStatus.getPaperId());
    }
}
