/*
 * Holds one user's answer to one quiz and moves it between the device and the service.
 * loadPaperAnswers builds answers from stored choices, and bind turns them into one SubAnswer per
 * sub-quiz the first time a Quiz is supplied, through getSubAnswer or isRight. genActualAnswer
 * copies every draft into its actual answer and marks the quiz answered, after which judge can
 * run. Cost time builds up through appendCostTime and is sent by submit.
 */
package com.up91.android.domain.answer;

import com.up91.android.connect.ApiHelper;
import com.up91.android.domain.exception.IllegalAnswerException;
import com.up91.android.domain.quiz.Quiz;
import com.up91.android.domain.quiz.SubQuiz;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to one quiz: a sub-answer per sub-quiz, the time spent, and the latest judgement.
 * Sub-answers are made when first asked for with the quiz; an answer loaded from the service
 * fills them with its stored choices.
 */
public class Answer {

    private int mQuizId;

    private long mCostTime;

    private List<SubAnswer> mSubAnswers;

    /**
     * Per-sub-quiz arrays of chosen option indexes from the service, read only by bind while the
     * sub-answers are still unbuilt.
     */
    private JSONArray mStoredChoices;

    private boolean mAnswered;

    private boolean mLastestJudge;

    public Answer(int quizId) {
        mQuizId = quizId;
    }

    /**
     * @return 该用户在试卷中已提交的答案
     */
    public static List<Answer> loadPaperAnswers(int paperId) throws Exception {
        JSONArray array = ApiHelper.asArray(ApiHelper.get("/api/paper/answers", "paperId", paperId));
        List<Answer> answers = new ArrayList<Answer>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            Answer answer = new Answer(json.optInt("quizId"));
            answer.mCostTime = json.optLong("costTime");
            answer.mStoredChoices = json.optJSONArray("choices");
            answer.mAnswered = true;
            // The service's verdict becomes the latest judgement, so it is known before any local
            // judge runs.
            answer.mLastestJudge = json.optBoolean("right");
            answers.add(answer);
        }
        return answers;
    }

    /**
     * 提交答案。
     *
     * @param paperId 所属试卷，0 表示章节练习
     */
    public boolean submit(int paperId) throws Exception {
        // One array of chosen indexes per sub-answer, in sub-quiz order, e.g. [[0,2],[1]]; if bind
        // never ran, the array is sent empty. Failures surface as exceptions from post, so the
        // result is always true.
        JSONArray choices = new JSONArray();
        if (mSubAnswers != null) {
            for (SubAnswer subAnswer : mSubAnswers) {
                choices.put(subAnswer.getChoices());
            }
        }
        ApiHelper.post("/api/answer/submit", "quizId", mQuizId, "paperId", paperId,
                "costTime", mCostTime, "choices", choices.toString());
        return true;
    }

    public int getQuizId() {
        return mQuizId;
    }

    /**
     * @return 该小题的答案
     */
    public SubAnswer getSubAnswer(Quiz quiz, SubQuiz subQuiz) {
        bind(quiz);
        // The sub-quiz must be in quiz's list, because its position there is the sub-answer's
        // index.
        return mSubAnswers.get(quiz.getSubQuizzes().indexOf(subQuiz));
    }

    private void bind(Quiz quiz) {
        // Built once: later calls, even with another quiz, keep the first sub-answers. An answered
        // quiz with no stored choices for a sub-quiz gets an empty array, so its actual answer
        // exists but is empty; an unanswered one gets null and no actual answer.
        if (mSubAnswers == null) {
            List<SubAnswer> subAnswers = new ArrayList<SubAnswer>();
            List<SubQuiz> subQuizzes = quiz.getSubQuizzes();
            for (int i = 0; i < subQuizzes.size(); i++) {
                JSONArray choices = mStoredChoices == null ? null : mStoredChoices.optJSONArray(i);
                subAnswers.add(new SubAnswer(subQuizzes.get(i), mAnswered ? nonNull(choices) : null));
            }
            mSubAnswers = subAnswers;
        }
    }

    private static JSONArray nonNull(JSONArray choices) {
        return choices == null ? new JSONArray() : choices;
    }

    /**
     * 以当前勾选的选项作为答案。
     *
     * @throws IllegalAnswerException 没有勾选任何选项时
     */
    public void genActualAnswer() {
        boolean hasDraft = false;
        if (mSubAnswers != null) {
            for (SubAnswer subAnswer : mSubAnswers) {
                hasDraft |= subAnswer.hasDraft();
            }
        }
        // Throws when no sub-answer has a checked option, which includes unbound sub-answers, so
        // the loop below never sees a null list.
        if (!hasDraft) {
            throw new IllegalAnswerException("未作答");
        }
        // Every draft is copied, even the empty ones of other sub-quizzes.
        for (SubAnswer subAnswer : mSubAnswers) {
            subAnswer.genActualAnswer();
        }
        mAnswered = true;
    }

    /**
     * 判题并记下结果。
     *
     * @throws IllegalAnswerException 尚未作答时
     */
    public boolean judge(AnswerJudge judge, Quiz quiz) {
        if (!mAnswered) {
            throw new IllegalAnswerException("未作答");
        }
        mLastestJudge = judge.judge(this, quiz);
        return mLastestJudge;
    }

    /**
     * @return 答案是否与题目的标准答案一致：每个小题的选项都相同
     */
    public boolean isRight(Quiz quiz) {
        if (!mAnswered) {
            return false;
        }
        // Binding here lets an answer loaded from the service be checked without calling
        // getSubAnswer first.
        bind(quiz);
        for (SubAnswer subAnswer : mSubAnswers) {
            if (!subAnswer.isRight()) {
                return false;
            }
        }
        return true;
    }

    public boolean getLastestJudge() {
        return mLastestJudge;
    }

    public boolean hasAnswered() {
        return mAnswered;
    }

    public void appendCostTime(long ms) {
        mCostTime += ms;
    }

    /**
     * @return 用时，毫秒
     */
    public long getCostTime() {
        return mCostTime;
    }
}
