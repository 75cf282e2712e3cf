/*
 * Tracks the options checked for one sub-quiz in two flag arrays sized by the sub-quiz's expected
 * answer. The draft is changed by check. The actual answer is copied from the draft by
 * genActualAnswer, or at construction from stored choices. isRight, getChoices and
 * getActualAnswerDisp read only the actual answer, so they report nothing until it exists.
 */
package com.up91.android.domain.answer;

import com.up91.android.domain.quiz.SubQuiz;

import org.json.JSONArray;

import java.util.Arrays;

/**
 * The answer to one sub-quiz: the draft (options checked now) and the actual answer (the draft
 * when the answer was handed in).
 */
public class SubAnswer {

    private SubQuiz mSubQuiz;

    private boolean[] mDraftAnswer;

    private boolean[] mActualAnswer;

    /**
     * @param choices the chosen option indexes of a stored answer, or null for a new one
     */
    SubAnswer(SubQuiz subQuiz, JSONArray choices) {
        mSubQuiz = subQuiz;
        mDraftAnswer = new boolean[subQuiz.getExpectedAnswer().length];
        if (choices != null) {
            // Indexes past the option count are dropped; e.g. choices [0,2] with 4 options give
            // the draft [true,false,true,false], which is copied as the actual answer, so later
            // checks change only the draft.
            for (int i = 0; i < choices.length(); i++) {
                int index = choices.optInt(i);
                if (index < mDraftAnswer.length) {
                    mDraftAnswer[index] = true;
                }
            }
            mActualAnswer = mDraftAnswer.clone();
        }
    }

    /**
     * @return 每个选项的勾选状态
     */
    public boolean[] getDraftAnswer() {
        // The array itself is returned, so writing into it changes the draft.
        return mDraftAnswer;
    }

    /**
     * 勾选或取消一个选项；单选时只保留新勾选的选项。
     */
    public void check(int optionIndex, boolean checked) {
        if (checked && mSubQuiz.isSingleChoice()) {
            // Clearing first leaves only the newly checked option; unchecking never clears the
            // others.
            Arrays.fill(mDraftAnswer, false);
        }
        mDraftAnswer[optionIndex] = checked;
    }

    boolean hasDraft() {
        for (boolean checked : mDraftAnswer) {
            if (checked) {
                return true;
            }
        }
        return false;
    }

    void genActualAnswer() {
        mActualAnswer = mDraftAnswer.clone();
    }

    boolean isRight() {
        return mActualAnswer != null && Arrays.equals(mActualAnswer, mSubQuiz.getExpectedAnswer());
    }

    JSONArray getChoices() {
        JSONArray choices = new JSONArray();
        if (mActualAnswer != null) {
            // Flags become indexes, e.g. [true,false,true] gives [0,2], the form SubAnswer's
            // constructor reads back.
            for (int i = 0; i < mActualAnswer.length; i++) {
                if (mActualAnswer[i]) {
                    choices.put(i);
                }
            }
        }
        return choices;
    }

    /**
     * @return 用户的答案，如“AC”；判断题等不带字母的题型为选项文字
     */
    public String getActualAnswerDisp() {
        StringBuilder sb = new StringBuilder();
        if (mActualAnswer != null) {
            int type = mSubQuiz.getType();
            boolean byText = type == 20 || type == 25 || type == 30;
            for (int i = 0; i < mActualAnswer.length; i++) {
                if (mActualAnswer[i]) {
                    if (byText) {
                        sb.append(mSubQuiz.getOptions().get(i).replaceAll("<[^>]*>", ""));
                    } else {
                        // Option i becomes the letter A plus i, so [true,false,true] shows as AC;
                        // text options are joined with their markup tags removed.
                        sb.append((char) ('A' + i));
                    }
                }
            }
        }
        return sb.toString();
    }
}
