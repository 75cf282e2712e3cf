package com.nd.up91.view.quiz;

import com.nd.up91.view.quiz.dao.AnswerDAO;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.answer.AnswerJudge;
import com.up91.android.domain.answer.SubAnswer;
import com.up91.android.domain.quiz.Quiz;
import com.up91.android.domain.quiz.SubQuiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answers of the running quiz session. A launcher primes it with the session's quiz ids, its
 * AnswerDAO and the answers that DAO loaded; the pages add an answer for each quiz they show.
 * Used on the UI thread.
 */
public enum AnswerManager implements AnswerJudge {
    /**
     * One instance for the process; each prime replaces the previous session.
     */
    Instance;

    /**
     * 本次会话中是否有答案上传成功；由 SubmitAnswerTask 设置，章节据此决定是否刷新。
     */
    public boolean hasEverSuccInSubmit;

    private List<Integer> mQuizIds = new ArrayList<Integer>();

    private AnswerDAO mAnswerDAO;

    private Map<Integer, Answer> mAnswers = new HashMap<Integer, Answer>();

    /**
     * Starts a session.
     *
     * @param answers answers the DAO loaded, e.g. those of a paper in progress
     */
    public void prime(List<Integer> quizIds, AnswerDAO answerDAO, List<Answer> answers) {
        // Copied so the caller's list can change without shifting indexes or the wrong-quiz order.
        mQuizIds = new ArrayList<Integer>(quizIds);
        mAnswerDAO = answerDAO;
        hasEverSuccInSubmit = false;
        mAnswers.clear();
        // Keyed by quiz id: of two loaded answers for one quiz, the later wins.
        for (Answer answer : answers) {
            mAnswers.put(answer.getQuizId(), answer);
        }
    }

    AnswerDAO getAnswerDAO() {
        return mAnswerDAO;
    }

    /**
     * @return the quiz's answer, made empty the first time
     */
    public Answer prepareAnswer(Quiz quiz) {
        Answer answer = mAnswers.get(quiz.getId());
        // Stored on first use, so later calls hand back the same Answer the page edits.
        if (answer == null) {
            answer = new Answer(quiz.getId());
            mAnswers.put(quiz.getId(), answer);
        }
        return answer;
    }

    /**
     * @return null when the quiz has no answer yet
     */
    public Answer getAnswer(int quizId) {
        return mAnswers.get(quizId);
    }

    /**
     * Creates the quiz's answer if it has none yet.
     */
    public SubAnswer getSubAnswer(Quiz quiz, SubQuiz subQuiz) {
        return prepareAnswer(quiz).getSubAnswer(quiz, subQuiz);
    }

    @Override
    public boolean judge(Answer answer, Quiz quiz) {
        return answer.isRight(quiz);
    }

    public boolean hasAnswered(int quizId) {
        Answer answer = mAnswers.get(quizId);
        return answer != null && answer.hasAnswered();
    }

    /**
     * @return the quiz's position in the session's ids, -1 if it is not there
     */
    public int getAnswerIndex(int quizId) {
        // indexOf boxes the id and compares by value; with repeated ids, the first position wins.
        return mQuizIds.indexOf(quizId);
    }

    /**
     * @return answered quizzes, including answers loaded for a paper in progress
     */
    public int getAnsweredCount() {
        int count = 0;
        // Counts every stored answer, also those whose id is not in the session's ids.
        for (Answer answer : mAnswers.values()) {
            if (answer.hasAnswered()) {
                count++;
            }
        }
        return count;
    }

    public int getWrongCount() {
        return getWrongQuizIds().size();
    }

    /**
     * @return the wrongly answered quizzes, in the session's order
     */
    public ArrayList<Integer> getWrongQuizIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // Walks the session ids, so the result follows their order and leaves out answers for
        // other ids.
        for (Integer quizId : mQuizIds) {
            Answer answer = mAnswers.get(quizId);
            if (answer != null && answer.hasAnswered() && !answer.getLastestJudge()) {
                ids.add(quizId);
            }
        }
        return ids;
    }

    /**
     * @return 本地是否有已作答的题（本次作答的或试卷已保存的）
     */
    public boolean hasAnsweredLocal() {
        return getAnsweredCount() > 0;
    }

    /**
     * Drops the answers. The session's ids and DAO stay until the next launch, so practising the
     * wrong ones keeps its order and uploads the same way.
     */
    public void clear() {
        mAnswers.clear();
    }
}
