/*
 * Loads a question and its sub-quizzes from the service and offers the favorite-state calls, which
 * act on a quiz id without a loaded Quiz. Sub-quizzes keep the service's order, and Answer matches
 * its sub-answers to them by position.
 */
package com.up91.android.domain.quiz;

import com.up91.android.connect.ApiHelper;
import com.up91.common.android.exception.NullDataException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A question: one or more sub-quizzes, with a shared stem and explanation for a composite one
 * (base type 50). It carries its expected answers, so it is judged on the device.
 */
public class Quiz {

    private int mId;

    private int mBaseQuizType;

    private String mComplexBody;

    private String mComplexExplanation;

    /**
     * Starts empty, so getSubQuizzes never returns null even when the service sends no
     * sub-quizzes.
     */
    private List<SubQuiz> mSubQuizzes = new ArrayList<SubQuiz>();

    /**
     * @throws NullDataException 题目不存在时
     */
    public static Quiz loadQuiz(int quizId) throws Exception {
        JSONObject json = ApiHelper.asObject(ApiHelper.get("/api/quiz", "quizId", quizId));
        if (json == null) {
            throw new NullDataException("题目不存在");
        }
        Quiz quiz = new Quiz();
        quiz.mId = json.optInt("id");
        quiz.mBaseQuizType = json.optInt("baseType");
        quiz.mComplexBody = json.optString("body");
        quiz.mComplexExplanation = json.optString("explanation");
        JSONArray subQuizzes = ApiHelper.asArray(json.optJSONArray("subQuizzes"));
        for (int i = 0; i < subQuizzes.length(); i++) {
            // SubQuiz.fromJson picks the subtype for each sub-quiz, so one quiz can mix objective
            // and self-graded parts.
            quiz.mSubQuizzes.add(SubQuiz.fromJson(subQuizzes.optJSONObject(i)));
        }
        return quiz;
    }

    /**
     * @return 该题是否已收藏
     */
    public static boolean loadFavorState(int quizId) throws Exception {
        return ApiHelper.asObject(ApiHelper.get("/api/favor/state", "quizId", quizId)).optBoolean("favored");
    }

    /**
     * 收藏或取消收藏。
     *
     * @return 操作后的收藏状态
     */
    public static boolean toggleFavorState(int quizId) throws Exception {
        // The returned state is the one the service reports after toggling, read from favored.
        return ApiHelper.asObject(ApiHelper.post("/api/favor/toggle", "quizId", quizId)).optBoolean("favored");
    }

    public int getId() {
        return mId;
    }

    /**
     * @return 50 表示带共同题干的组合题
     */
    public int getBaseQuizType() {
        return mBaseQuizType;
    }

    public String getComplexBody() {
        return mComplexBody;
    }

    public String getComplexExplanation() {
        return mComplexExplanation;
    }

    /**
     * @return 是否全部小题都是客观题
     */
    public boolean isObjective() {
        // Any self-graded sub-quiz makes the whole quiz non-objective; a quiz with no sub-quizzes
        // counts as objective.
        for (SubQuiz subQuiz : mSubQuizzes) {
            if (!subQuiz.isObjective()) {
                return false;
            }
        }
        return true;
    }

    public List<SubQuiz> getSubQuizzes() {
        return mSubQuizzes;
    }
}
