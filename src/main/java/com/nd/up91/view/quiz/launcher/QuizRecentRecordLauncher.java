package com.nd.up91.view.quiz.launcher;

import android.support.v4.app.Fragment;

import com.nd.up91.model.recent.RecentRecord;
import com.nd.up91.view.quiz.dao.AnswerPaperDAO;
import com.nd.up91.view.quiz.dao.QuizIdsPaperDAO;
import com.up91.android.domain.PaperInfos;

/**
 * Resumes the session of a recent record, whose environment has been restored: its quizzes are
 * loaded again the way the record says; a paper resumes as in progress, with its saved answers.
 */
public class QuizRecentRecordLauncher {

    private RecentRecord mRecentRecord;

    public QuizRecentRecordLauncher(RecentRecord recentRecord) {
        mRecentRecord = recentRecord;
    }

    public void start(Fragment fragment) {
        QuizLauncher launcher;
        int paperId = mRecentRecord.getPaperId();
        // Paper id 0 means the record is not a paper. It then resumes with the record's own DAOs
        // and presentation policy.
        if (paperId != 0) {
            // Resumes as in progress, whatever status the paper had. The cast fails unless a paper
            // record's quiz-ids DAO is a QuizIdsPaperDAO.
            PaperInfos.UserStatus userStatus = new PaperInfos.UserStatus(paperId, 1);
            launcher = new QuizPaperLauncher((QuizIdsPaperDAO) mRecentRecord.getQuizIdsDAO(),
                    new AnswerPaperDAO(userStatus), userStatus);
        } else {
            launcher = new QuizLauncher(mRecentRecord.getQuizIdsDAO(), mRecentRecord.getAnswerDAO(),
                    mRecentRecord.getQuizPresentationPolicy());
        }
        launcher.setRecentRecord(mRecentRecord);
        launcher.start(fragment);
    }
}
