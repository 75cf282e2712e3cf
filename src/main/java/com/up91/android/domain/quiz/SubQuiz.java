/*
 * Builds a sub-quiz from the service's JSON. It chooses the self-graded SubQuizBrief when
 * objective is false and the plain class otherwise. It turns the answer's option indexes into one
 * flag per option.
 */
package com.up91.android.domain.quiz;

import com.up91.android.connect.ApiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * One part of a quiz: its options and the expected answer, one flag per option.
 */
public class SubQuiz {

    private int mType;

    private String mTypeName;

    private String mBody;

    private List<String> mOptions;

    private boolean mSingleChoice;

    private boolean[] mExpectedAnswer;

    private String mExpectedAnswerDisp;

    private String mExplanation;

    static SubQuiz fromJson(JSONObject json) {
        // A missing objective key counts as objective.
        SubQuiz subQuiz = json.optBoolean("objective", true) ? new SubQuiz() : new SubQuizBrief();
        subQuiz.mType = json.optInt("type");
        subQuiz.mTypeName = json.optString("typeName");
        subQuiz.mBody = json.optString("body");
        subQuiz.mOptions = ApiHelper.toStringList(json.optJSONArray("options"));
        subQuiz.mSingleChoice = json.optBoolean("single");
        subQuiz.mExpectedAnswerDisp = json.optString("answerDisp");
        subQuiz.mExplanation = json.optString("explanation");
        // Sized by the options from JSON; e.g. 4 options and answer [1,3] give
        // [false,true,false,true], and indexes past the last option are ignored. A SubQuizBrief
        // fills these fields too, but its overrides of getOptions, getExpectedAnswer and
        // isSingleChoice answer from constants instead.
        subQuiz.mExpectedAnswer = new boolean[subQuiz.mOptions.size()];
        JSONArray answer = ApiHelper.asArray(json.optJSONArray("answer"));
        for (int i = 0; i < answer.length(); i++) {
            int index = answer.optInt(i);
            if (index < subQuiz.mExpectedAnswer.length) {
                subQuiz.mExpectedAnswer[index] = true;
            }
        }
        return subQuiz;
    }

    public int getType() {
        return mType;
    }

    /**
     * @return 题型名称，如“单选题”
     */
    public String getTypeName(SubQuiz subQuiz) {
        // Reads the name from the sub-quiz passed in, not from this one.
        return subQuiz.mTypeName;
    }

    public String getBody() {
        return mBody;
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public boolean isSingleChoice() {
        return mSingleChoice;
    }

    public boolean isObjective() {
        return true;
    }

    public boolean[] getExpectedAnswer() {
        return mExpectedAnswer;
    }

    public String getExpectedAnswerDisp() {
        return mExpectedAnswerDisp;
    }

    public String getExplanation() {
        return mExplanation;
    }
}
