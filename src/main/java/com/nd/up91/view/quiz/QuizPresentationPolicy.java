package com.nd.up91.view.quiz;

import com.up91.android.domain.quiz.Quiz;
import com.up91.android.domain.quiz.SubQuiz;

import java.io.Serializable;
import java.util.List;

/**
 * What a quiz session shows, allows and times, by entry and mode:
 * <ul>
 * <li>练习：未作答时可勾选、提交；作答后显示对错、正确答案和解析，不能再改。</li>
 * <li>阅读：不能作答；显示正确答案和解析，已作答的题也显示对错。</li>
 * <li>模拟考试：可反复作答提交，不显示对错、答案和解析，一直计时。</li>
 * </ul>
 * 单个单选小题的题目勾选即提交。章节练习和收藏可切换模式，试卷在进入前选定模式；只有阅读试卷不计时。
 * The mode changes through onModeChanged, so this listener must be told before the views that
 * read it.
 */
public class QuizPresentationPolicy implements Serializable, OnModeChangedListener {

    private static final long serialVersionUID = 1L;

    private QuizEntry mQuizEntry;

    private QuizMode mQuizMode;

    public QuizPresentationPolicy(QuizEntry quizEntry, QuizMode quizMode) {
        mQuizEntry = quizEntry;
        mQuizMode = quizMode;
    }

    @Override
    public void onModeChanged(QuizMode currQuizMode) {
        mQuizMode = currQuizMode;
    }

    public QuizEntry getQuizEntry() {
        return mQuizEntry;
    }

    public QuizMode getQuizMode() {
        return mQuizMode;
    }

    public boolean isReadingMode() {
        return QuizMode.READING == mQuizMode;
    }

    public boolean isTestMode() {
        return QuizMode.TEST == mQuizMode;
    }

    public boolean isPaperEntry() {
        return QuizEntry.Paper == mQuizEntry;
    }

    public boolean canModeChange() {
        return !isPaperEntry();
    }

    /**
     * A paper being read after hand-in is the only session without a timer, so only it quits
     * without a dialog.
     */
    public boolean hasTimer() {
        // Only a paper in reading mode gives false; every other pairing keeps a timer.
        return !(isPaperEntry() && isReadingMode());
    }

    /**
     * @return true when checking an option hands the answer in at once: a quiz of one
     *         single-choice part that may still be answered
     */
    public boolean isSubmitDirectly(Quiz quiz) {
        List<SubQuiz> subQuizzes = quiz.getSubQuizzes();
        // The size is checked first, so get(0) runs only on a one-part list; no parts gives false.
        return isOptionEditable(quiz) && subQuizzes.size() == 1 && subQuizzes.get(0).isSingleChoice();
    }

    /**
     * @return true when the user's answer and its right / wrong mark are shown
     */
    public boolean isActualAnswerVisible(Quiz quiz) {
        return !isTestMode() && hasAnswered(quiz);
    }

    public boolean isExpectedAnswerVisible(Quiz quiz) {
        // Reading shows the answer even before any attempt; test mode never shows it.
        return isReadingMode() || (QuizMode.PRACTICE == mQuizMode && hasAnswered(quiz));
    }

    public boolean isExplanationVisible(Quiz quiz) {
        return isExpectedAnswerVisible(quiz);
    }

    public boolean isSubmitVisible(Quiz quiz) {
        return isOptionEditable(quiz) && !isSubmitDirectly(quiz);
    }

    public boolean isOptionEditable(Quiz quiz) {
        // In test mode options stay editable after answering, so the answer can be changed.
        return isTestMode() || (QuizMode.PRACTICE == mQuizMode && !hasAnswered(quiz));
    }

    /**
     * Reads AnswerManager, so every answer-dependent rule needs the session primed first.
     */
    private boolean hasAnswered(Quiz quiz) {
        return AnswerManager.Instance.hasAnswered(quiz.getId());
    }
}
