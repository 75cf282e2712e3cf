package com.up91.android.domain.quiz;

import java.util.List;

/**
 * A subjective part that the user grades himself: the options are OPTIONS ("I know it" / "I
 * don't"), and knowing it is the right answer.
 */
public class SubQuizBrief extends SubQuiz {

    /** 自评选项，由界面按模式设置 */
    public static List<String> OPTIONS;

    @Override
    public List<String> getOptions() {
        // Shared by every brief sub-quiz. It is null until the UI sets it.
        return OPTIONS;
    }

    /**
     * @return the first option, "I know it", is right
     */
    @Override
    public boolean[] getExpectedAnswer() {
        // A fresh array on each call. Its two entries size SubAnswer's draft to the two
        // self-grading options.
        return new boolean[] {true, false};
    }

    @Override
    public boolean isSingleChoice() {
        return true;
    }

    @Override
    public boolean isObjective() {
        return false;
    }
}
