/*
 * Drives the quiz screen through PracticeSteps helpers. practise, pick and openCatalogs open
 * quizzes, while tap, scroll and idle act on the screen and let the device clock and looper run.
 * assertJudged and part read rows of the quiz's list. The first test answers both quizzes of a
 * practice and returns to the first. The second builds a three-part answer under a shared body.
 * The third goes through settings, the pause and statistics dialogs, a retry of the wrong answers,
 * and quitting. Within each test the steps depend on the answers kept from earlier steps.
 */
package com.nd.up91.view.quiz;

import static com.nd.up91.AppHost.idle;
import static com.nd.up91.PracticeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.up91.c1369.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: the quiz screen of a catalog practice (1001 single choice, answer A; 1002 multiple
 * choice, answer AC; 1010 in three parts under a shared body).
 */
@RunWith(RobolectricTestRunner.class)
public class QuizScreenTest {

    @Test
    public void judgesEachAnswerAndShowsItsExplanation() {
        // Before any tap, the result row of the first quiz is hidden.
        Activity quiz = practise(0, 0);
        assertEquals("1/2", text(quiz, R.id.tv_quiz_navi));
        assertFalse(quizList(quiz).findViewById(R.id.tv_subquiz_answer_result).isShown());

        // Options here count from 1 for A. A single choice is judged as soon as it is tapped, with
        // no submit.
        tap(option(quiz, 1));
        assertJudged(quiz, true, "正确答案: A   您的答案: A");
        // Once judged, the options no longer take clicks.
        assertFalse(option(quiz, 2).isClickable());

        tap(quiz.findViewById(R.id.btn_quiz_next));
        // The page change is animated, so 1500 ms of device time pass before the counter is read.
        idle(1500);
        assertEquals("2/2", text(quiz, R.id.tv_quiz_navi));
        // On the last quiz the next button is hidden but keeps its place.
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.btn_quiz_next).getVisibility());
        // The submit button sits at the foot of the list, so the list is scrolled down first.
        // Submitting with nothing chosen only raises a toast.
        scroll(quiz, 3000);
        tap(quizList(quiz).findViewById(R.id.btn_quiz_submit));
        assertEquals("作答后才可提交", ShadowToast.getTextOfLatestToast());

        scroll(quiz, -3000);
        // A and B give AB against the expected AC, which is judged wrong. The result row is at the
        // top, hence the scroll back up.
        tap(option(quiz, 1));
        tap(option(quiz, 2));
        scroll(quiz, 3000);
        tap(quizList(quiz).findViewById(R.id.btn_quiz_submit));
        scroll(quiz, -3000);
        assertJudged(quiz, false, "正确答案: AC   您的答案: AB");

        ((ViewPager) quiz.findViewById(R.id.vp_quiz_body)).setCurrentItem(0, true);
        // Going back to the first page must show its earlier judgement unchanged.
        idle(1500);
        assertEquals("1/2", text(quiz, R.id.tv_quiz_navi));
        assertJudged(quiz, true, "正确答案: A   您的答案: A");
    }

    @Test
    public void showsAMultiPartQuestionUnderItsSharedBodyAndJudgesItWhole() {
        Activity roots = openCatalogs(home());
        tap(roots.findViewById(R.id.tv_header_right));
        // Choosing the second bank type in the header dialog changes the root catalogs. The second
        // row at each level then leads to the multi-part quiz.
        shadowOf((ListView) dialogWith(R.id.lv_catalog_bank_type).findViewById(R.id.lv_catalog_bank_type)).performItemClick(1);
        ListView rootList = (ListView) roots.findViewById(android.R.id.list);
        waitForRows(rootList, 2);
        Activity level = pick(roots, rootList, 1);
        Activity quiz = pick(level, levelList(level), 1);
        assertEquals("某企业 5 月从银行借入短期借款 10 万元，存入银行。",
                text(((ViewGroup) quizList(quiz).findViewById(R.id.wv_quiz_complexbody)).getChildAt(0)));
        // The list's rows are not one per part, so parts are looked up by their type label through
        // part().
        assertEquals(5, quizList(quiz).getAdapter().getCount());

        // Inside a part, options are found by view id, and id 1 is A, as the self-graded part's
        // text for id 1 shows below.
        tap(part(quiz, "[单选题]").findViewById(1));
        // Checking one part does not judge the quiz: the mark stays hidden until the whole quiz is
        // submitted.
        assertFalse(quizList(quiz).findViewById(R.id.iv_subquiz_result_indicator).isShown());
        // part() only sees rows that are laid out, so the list is scrolled to bring each later
        // part on screen.
        scroll(quiz, 500);
        tap(part(quiz, "[多选题]").findViewById(1));
        tap(part(quiz, "[多选题]").findViewById(2));
        scroll(quiz, 1500);
        assertEquals("A.这题我会,对下答案", text(part(quiz, "[简答题]").findViewById(1)));
        tap(part(quiz, "[简答题]").findViewById(1));
        scroll(quiz, 3000);
        tap(quizList(quiz).findViewById(R.id.btn_quiz_submit));
        View footer = (View) quizList(quiz).findViewById(R.id.btn_quiz_submit).getParent();
        assertEquals("借入款项使资产和负债同时增加。", text(((ViewGroup) footer
                .findViewById(R.id.wv_quiz_explanation_content)).getChildAt(0)));
        scroll(quiz, -6000);
        ImageView mark = (ImageView) quizList(quiz).findViewById(R.id.iv_subquiz_result_indicator);
        // Level 2 is the right mark, as in assertJudged. A, AB and the self-graded part together
        // judge the whole quiz right.
        assertEquals(2, mark.getDrawable().getLevel());
    }

    /**
     * The row of the quiz part of that type now on screen.
     */
    private static View part(Activity quiz, String type) {
        ListView list = quizList(quiz);
        // Only child views now on screen are searched, so a part that is scrolled away ends in
        // AssertionError, not null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(R.id.tv_subquiz_type);
            if (label != null && type.equals(text(label))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(type + " not on screen");
    }

    private static void assertJudged(Activity quiz, boolean right, String answers) {
        ImageView mark = (ImageView) quizList(quiz).findViewById(R.id.iv_subquiz_result_indicator);
        assertTrue(mark.isShown());
        // The mark's drawable level carries the result: 2 for right and 1 for wrong.
        assertEquals(right ? 2 : 1, mark.getDrawable().getLevel());
        assertEquals(answers, text(quizList(quiz).findViewById(R.id.tv_subquiz_answer_result)));
        assertTrue(quizList(quiz).findViewById(R.id.area_quiz_answer_and_explanation).isShown());
    }

    @Test
    public void setsModeAndDisplayPausesShowsStatisticsPractisesTheWrongOnesAndQuits() {
        Activity quiz = practise(0, 0);
        // Option 2 is B, a wrong answer to 1001. So the statistics later count none right, and the
        // retry of wrong answers holds one quiz.
        tap(option(quiz, 2));
        tap(quiz.findViewById(R.id.btn_quiz_next));
        idle(1500);

        // The timer is read before the settings round trip. After 5000 ms in the other mode it may
        // move by at most 1, so that mode holds the timer still.
        long clock = clock(quiz);
        // The mode setting acts at once and closes the dialog. The second quiz then shows its
        // expected answer and locks its options.
        Dialog settings = openSettings(quiz, R.id.quiz_setting_mode);
        assertFalse(settings.isShowing());
        assertEquals("正确答案: AC", text(quizList(quiz).findViewById(R.id.tv_subquiz_answer_result)));
        assertFalse(option(quiz, 1).isClickable());
        idle(5000);
        // Toggling the mode again unlocks the options and hides the answer row.
        openSettings(quiz, R.id.quiz_setting_mode);
        assertTrue(option(quiz, 1).isClickable());
        assertFalse(quizList(quiz).findViewById(R.id.tv_subquiz_answer_result).isShown());
        assertTrue(clock(quiz) - clock <= 1);

        openSettings(quiz, R.id.quiz_setting_theme);
        // The theme setting lowers the window's brightness to 0.2.
        assertEquals(0.2f, quiz.getWindow().getAttributes().screenBrightness, 0.001f);
        openSettings(quiz, R.id.quiz_setting_fullscreen);
        assertTrue((quiz.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        openSettings(quiz, R.id.quiz_setting_brightness);
        // The brightness setting leaves the window alone and starts the system display settings.
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(quiz).getNextStartedActivity().getAction());

        // The timer is the first child of the first child of the header centre. Tapping it opens
        // the pause dialog with answered and remaining counts.
        View timer = ((ViewGroup) ((ViewGroup) quiz.findViewById(R.id.area_header_center)).getChildAt(0)).getChildAt(0);
        tap(timer);
        Dialog pause = dialogWith(R.id.tv_dlg_content);
        assertEquals("共2题，已答1题，剩余1题", text(pause.findViewById(R.id.tv_dlg_content)));
        tap(pause.findViewById(R.id.btn_dlg_1));

        // Back on a practice with a wrong answer shows statistics. Its second button restarts with
        // only the wrong quiz, 1001.
        quiz.onBackPressed();
        idle(300);
        Dialog stats = dialogWith(R.id.tv_dlg_content);
        assertEquals("共2题，已答1题，答对0题，正确率0.0%", text(stats.findViewById(R.id.tv_dlg_content)));
        assertTrue(stats.findViewById(R.id.btn_dlg_1).isShown());
        tap(stats.findViewById(R.id.btn_dlg_2));
        waitForPage(quiz);
        assertEquals("1/1", text(quiz, R.id.tv_quiz_navi));
        assertEquals("A.核算与监督", text(option(quiz, 1)));
        tap(option(quiz, 1));

        // Once the retry is answered right, only the third button remains, and it finishes the
        // screen with catalog_refresh set in the result.
        quiz.onBackPressed();
        idle(300);
        stats = dialogWith(R.id.tv_dlg_content);
        assertEquals("共1题，已答1题，答对1题，正确率100.0%", text(stats.findViewById(R.id.tv_dlg_content)));
        assertFalse(stats.findViewById(R.id.btn_dlg_1).isShown());
        assertFalse(stats.findViewById(R.id.btn_dlg_2).isShown());
        tap(stats.findViewById(R.id.btn_dlg_3));
        assertTrue(quiz.isFinishing());
        assertTrue(shadowOf(quiz).getResultIntent().getBooleanExtra("catalog_refresh", false));
    }

    /**
     * Opens the settings dialog, taps one setting and returns the dialog so the caller can check
     * whether it closed.
     */
    private static Dialog openSettings(Activity quiz, int setting) {
        tap(quiz.findViewById(R.id.btn_quiz_setting));
        Dialog dialog = dialogWith(setting);
        tap(dialog.findViewById(setting));
        return dialog;
    }
}
