/*
 * Binds a session's answers to one paper through its UserStatus, which decides the loading and
 * supplies the id for every upload.
 */
package com.nd.up91.view.quiz.dao;

import com.up91.android.domain.PaperInfos;
import com.up91.android.domain.answer.Answer;

import java.util.List;

/**
 * 试卷的答案：进行中或已完成的试卷载入已保存的答案，上传时带上试卷 id。
 */
public class AnswerPaperDAO extends AnswerDAO {

    private static final long serialVersionUID = 1L;

    private PaperInfos.UserStatus mUserStatus;

    public AnswerPaperDAO(PaperInfos.UserStatus userStatus) {
        mUserStatus = userStatus;
    }

    @Override
    public List<Answer> loadAnswers() throws Exception {
        // Status 0 means not started, so nothing is saved and the empty default list is used.
        if (0 == mUserStatus.getStatus()) {
            return super.loadAnswers();
        }
        return Answer.loadPaperAnswers(mUserStatus.getPaperId());
    }

    @Override
    public void submit(Answer answer) throws Exception {
        answer.submit(mUserStatus.getPaperId());
    }
}
