/*
 * Checks the quiz rules without a screen, against quizzes 1001, 1002 and 1010, which are reloaded
 * before each test after AppHost.reset and a login. Answers are built through the shared
 * AnswerManager.Instance, as the option buttons build them, and then generated and judged.
 * QuizPresentationPolicy is then checked for each entry and mode. The policy reads the answered
 * state from AnswerManager, so the order of steps in showsAndAllowsByMode matters.
 */
package com.nd.up91.view.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nd.up91.AppHost;
import com.up91.android.domain.User;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.exception.IllegalAnswerException;
import com.up91.android.domain.quiz.Quiz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the quiz screen rests on: judging against the expected answers of the stand-in
 * service's quizzes (1001 single, A; 1002 multiple, AC; 1010 multi-part: single A, multiple AB,
 * self-graded), submitting with nothing chosen, and what each mode shows and allows.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizRulesTest {

    /**
     * Loaded fresh in loadQuizzes before every test, so no test sees quiz objects another test has
     * changed.
     */
    private Quiz mSingle;
    private Quiz mMulti;
    private Quiz mMultiPart;

    @Before
    public void loadQuizzes() throws Exception {
        AppHost.reset();
        User.login("demo", "123456");
        mSingle = Quiz.loadQuiz(1001);
        mMulti = Quiz.loadQuiz(1002);
        mMultiPart = Quiz.loadQuiz(1010);
    }

    /**
     * Checks the options of each part in turn, as the option buttons do, then submits and judges.
     */
    private static Answer answer(Quiz quiz, int[]... parts) {
        // AnswerManager.Instance is shared by all calls and tests. Clearing it first keeps an
        // earlier answer to the same quiz from mixing into this one.
        AnswerManager.Instance.clear();
        Answer answer = AnswerManager.Instance.prepareAnswer(quiz);
        for (int i = 0; i < parts.length; i++) {
            for (int option : parts[i]) {
                // parts[i] lists the option indexes of sub-quiz i, with 0 for A. Sub-quizzes
                // beyond parts.length stay unchecked, which is how the one-part answer to 1010 is
                // made.
                AnswerManager.Instance.getSubAnswer(quiz, quiz.getSubQuizzes().get(i)).check(option, true);
            }
        }
        // genActualAnswer must run before judge. With nothing checked, both throw
        // IllegalAnswerException, as refusesToSubmitWithNothingChosen shows.
        answer.genActualAnswer();
        answer.judge(AnswerManager.Instance, quiz);
        return answer;
    }

    private static boolean right(Quiz quiz, int[]... parts) {
        return answer(quiz, parts).getLastestJudge();
    }

    @Test
    public void judgesSingleMultipleAndMultiPartAnswers() {
        // The single choice keeps only the last check: 1 then 0 ends on A and is right, while 0
        // then 1 ends on B and is wrong.
        assertTrue(right(mSingle, new int[] {1, 0}));
        assertFalse(right(mSingle, new int[] {0, 1}));
        assertTrue(right(mMulti, new int[] {0, 2}));
        // A multiple choice must match the expected set exactly: A alone misses C, and A, C, D
        // adds D, so both are wrong.
        assertFalse(right(mMulti, new int[] {0}));
        assertFalse(right(mMulti, new int[] {0, 2, 3}));
        assertTrue(right(mMultiPart, new int[] {0}, new int[] {0, 1}, new int[] {0}));
        assertFalse(right(mMultiPart, new int[] {0}, new int[] {0, 1}, new int[] {1}));
        assertFalse(right(mMultiPart, new int[] {1}, new int[] {0, 1}, new int[] {0}));
        // The display joins the checked options as letters, so indexes 0 and 1 give AB.
        assertEquals("AB", answer(mMulti, new int[] {0, 1}).getSubAnswer(mMulti, mMulti.getSubQuizzes().get(0)).getActualAnswerDisp());
    }

    @Test
    public void refusesToSubmitWithNothingChosen() {
        // These are two ways to end with nothing chosen: no checks at all, and option 2 checked
        // and then unchecked.
        for (int[] checks : new int[][] {{}, {2}}) {
            AnswerManager.Instance.clear();
            Answer answer = AnswerManager.Instance.prepareAnswer(mMulti);
            for (int option : checks) {
                AnswerManager.Instance.getSubAnswer(mMulti, mMulti.getSubQuizzes().get(0)).check(option, true);
                AnswerManager.Instance.getSubAnswer(mMulti, mMulti.getSubQuizzes().get(0)).check(option, false);
            }
            try {
                answer.genActualAnswer();
                fail("submitted with nothing chosen");
            } catch (IllegalAnswerException expected) {
            }
            try {
                answer.judge(AnswerManager.Instance, mMulti);
                fail("judged with nothing submitted");
            } catch (IllegalAnswerException expected) {
            }
            // A refused answer must leave the answered count at zero.
            assertEquals(0, AnswerManager.Instance.getAnsweredCount());
        }
        // one part chosen of three is an answer, and a wrong one
        assertFalse(right(mMultiPart, new int[] {0}));
        // The partial answer stays recorded in AnswerManager under 1010 even though it is judged
        // wrong.
        assertTrue(AnswerManager.Instance.hasAnswered(1010));
    }

    @Test
    public void showsAndAllowsByMode() {
        AnswerManager.Instance.clear();
        // For a Spec entry in PRACTICE mode, a single choice is submitted on the tap itself, so it
        // shows no submit button, while the multiple choice keeps one.
        QuizPresentationPolicy policy = new QuizPresentationPolicy(QuizEntry.Spec, QuizMode.PRACTICE);
        assertTrue(policy.canModeChange());
        assertTrue(policy.isSubmitDirectly(mSingle));
        assertFalse(policy.isSubmitVisible(mSingle));
        assertTrue(policy.isSubmitVisible(mMulti));
        assertTrue(policy.isOptionEditable(mMulti));
        assertFalse(policy.isExpectedAnswerVisible(mMulti));
        assertFalse(policy.isExplanationVisible(mMulti));

        // After the multiple choice is answered, the policy turns it to results: the actual answer
        // and explanation show, and the options and submit lock.
        answer(mMulti, new int[] {0});
        assertTrue(policy.isActualAnswerVisible(mMulti));
        assertTrue(policy.isExplanationVisible(mMulti));
        assertFalse(policy.isOptionEditable(mMulti));
        assertFalse(policy.isSubmitVisible(mMulti));

        // READING shows the expected answer and locks the options. The Spec entry keeps its timer,
        // unlike the Paper entry in READING checked at the end.
        policy.onModeChanged(QuizMode.READING);
        assertTrue(policy.isExpectedAnswerVisible(mSingle));
        assertFalse(policy.isActualAnswerVisible(mSingle));
        assertFalse(policy.isOptionEditable(mSingle));
        assertFalse(policy.isSubmitDirectly(mSingle));
        assertTrue(policy.hasTimer());

        // mSingle was never answered since the clear in answer(), so going back to PRACTICE makes
        // it editable again.
        policy.onModeChanged(QuizMode.PRACTICE);
        assertTrue(policy.isOptionEditable(mSingle));
        assertFalse(policy.isExpectedAnswerVisible(mSingle));

        // The mMulti answer from above is still in the shared AnswerManager, yet a Paper entry in
        // TEST mode keeps options editable and shows no result or explanation.
        QuizPresentationPolicy test = new QuizPresentationPolicy(QuizEntry.Paper, QuizMode.TEST);
        assertFalse(test.canModeChange());
        assertTrue(test.isOptionEditable(mMulti));
        assertTrue(test.isSubmitVisible(mMulti));
        assertFalse(test.isActualAnswerVisible(mMulti));
        assertFalse(test.isExplanationVisible(mMulti));
        assertFalse(new QuizPresentationPolicy(QuizEntry.Paper, QuizMode.READING).hasTimer());
    }
}
