/*
 * Models an exam paper that PaperInfos.load builds from JSON, and sends the hand-in and reset
 * requests for a paper by id. Both requests are static and take only the id, so no Paper instance
 * is needed to call them.
 */
package com.up91.android.domain;

import com.up91.android.connect.ApiHelper;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An exam paper (试卷) of the current course.
 */
public class Paper implements Serializable {

    private static final long serialVersionUID = 1L;

    private int mId;

    private String mTitle;

    private int mQuizCount;

    private float mTotalScore;

    private int mCompletionSeconds;

    private ArrayList<Integer> mQuizIds;

    static Paper fromJson(JSONObject json) {
        Paper paper = new Paper();
        paper.mId = json.optInt("id");
        paper.mTitle = json.optString("title");
        paper.mQuizCount = json.optInt("quizCount");
        // optDouble with a default of 0 returns a double, narrowed here to float; a missing total
        // reads as 0.
        paper.mTotalScore = (float) json.optDouble("totalScore", 0);
        paper.mCompletionSeconds = json.optInt("completionSeconds");
        // The ids of the paper's quizzes, in the order the service lists them.
        paper.mQuizIds = ApiHelper.toIntList(json.optJSONArray("quizIds"));
        return paper;
    }

    /**
     * 交卷：按已提交的答案评分。
     *
     * @param costSeconds 答卷用时，秒
     * @throws com.up91.common.android.exception.BizException 还没有作答时
     */
    public static void handIn(int paperId, int costSeconds) throws Exception {
        // Scoring happens on the service and nothing local changes, so PaperInfos pages loaded
        // earlier keep the old status until they are reloaded.
        ApiHelper.post("/api/paper/hand-in", "paperId", paperId, "costSeconds", costSeconds);
    }

    /**
     * 恢复试卷到未做状态：清除该用户的答案和交卷记录。
     */
    public static void reset(int paperId) throws Exception {
        ApiHelper.post("/api/paper/reset", "paperId", paperId);
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getQuizCount() {
        return mQuizCount;
    }

    public float getTotalScore() {
        return mTotalScore;
    }

    /**
     * @return 考试时长，秒
     */
    public int getCompletionSeconds() {
        return mCompletionSeconds;
    }

    public ArrayList<Integer> getQuizIds() {
        return mQuizIds;
    }
}
