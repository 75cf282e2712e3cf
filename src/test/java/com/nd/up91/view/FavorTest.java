package com.nd.up91.view;

import static com.nd.up91.AppHost.idle;
import static com.nd.up91.PracticeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.quiz.QuizPresentationPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Job 8: a question starred in a practice is listed under its catalog in the favourites, which
 * replay it for practice or reading; unstarring it there empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FavorTest {

    @Test
    public void starsAQuestionAndReplaysTheFavouritesByCatalog() {
        Activity quiz = practise(0, 0);
        // The question starts unstarred at level 1, so one tap gives 3 - 1 = 2, starred.
        assertEquals(2, toggleStar(quiz));
        // The back press raises a dialog, and its btn_dlg_1 finishes the quiz; leave asserts that
        // it did.
        leave(quiz, R.id.btn_dlg_1);

        Activity home = reopenHome();
        tap(home.findViewById(R.id.area_dashboard_favor));
        Activity favor = AppHost.follow(home);
        assertEquals("我的收藏", text(favor, R.id.tv_header_center));
        final ListView list = (ListView) favor.findViewById(android.R.id.list);
        waitForRows(list, 1);
        // Exactly one row: only the catalog of the single starred question.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("第一节 会计概念", text(list.getChildAt(0).findViewById(R.id.tv_favor_list_item_title)));
        assertEquals("1题", text(list.getChildAt(0).findViewById(R.id.tv_favor_list_item_subtitle)));

        Activity practice = replay(favor, list, R.id.btn_favor_list_item_practise, QuizMode.PRACTICE);
        assertTrue(option(practice, 1).isClickable());
        leave(practice, R.id.btn_dlg_1);
        // The result is handed back by hand, and the test then waits for the list again while the
        // favourites screen may reload.
        returnResult(practice, favor);
        waitForRows(list, 1);

        Activity reading = replay(favor, list, R.id.btn_favor_list_item_reading, QuizMode.READING);
        // In reading mode the options cannot be tapped, and the correct answer is shown instead.
        assertFalse(option(reading, 1).isClickable());
        assertEquals("正确答案: A", text(quizList(reading).findViewById(R.id.tv_subquiz_answer_result)));
        // Starting starred at level 2, the tap gives 3 - 2 = 1, unstarred.
        assertEquals(1, toggleStar(reading));
        leave(reading, R.id.btn_dlg_1);
        // The reading screen flags that the favourites changed, so the favourites screen reloads
        // and the emptied list shows.
        assertTrue(shadowOf(reading).getResultIntent().getBooleanExtra("favor_catalog_refresh", false));
        returnResult(reading, favor);
        // waitForRows cannot be used here: it checks for at least count rows, so a count of 0
        // would hold at once with the old rows.
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 0;
            }
        });
    }

    @Test
    public void aStarTheServiceRefusesCanBeTappedAgain() {
        Activity quiz = practise(0, 0);
        final ImageButton star = (ImageButton) quiz.findViewById(R.id.ib_favor);
        AppHost.Condition shown = new AppHost.Condition() {
            public boolean holds() {
                return star.getVisibility() == View.VISIBLE;
            }
        };
        AppHost.runUntil(shown);
        // The question is withdrawn from the bank meanwhile.
        AppHost.<List<?>>serviceState("mQuizzes").clear();

        // With the question gone from the bank, the star request is refused. Once the star is
        // visible again, it must still show level 1, unstarred, so it can be tapped again.
        tap(star);
        AppHost.runUntil(shown);
        assertEquals(1, star.getDrawable().getLevel());
    }

    private static Activity replay(Activity favor, ListView list, int button, QuizMode mode) {
        tap(list.getChildAt(0).findViewById(button));
        Activity quiz = AppHost.follow(favor);
        waitForPage(quiz);
        // The favourites screen passes the starred question's id in the quiz_ids extra, here only
        // 1001.
        assertEquals(Arrays.asList(1001), quiz.getIntent().getIntegerArrayListExtra("quiz_ids"));
        QuizPresentationPolicy policy = (QuizPresentationPolicy) quiz.getIntent().getSerializableExtra("quiz_presentation_policy");
        assertEquals(mode, policy.getQuizMode());
        return quiz;
    }

    /**
     * Taps the star once its state is known; returns the state shown after: 1 not starred, 2 starred.
     */
    private static int toggleStar(Activity quiz) {
        final ImageButton star = (ImageButton) quiz.findViewById(R.id.ib_favor);
        AppHost.Condition shown = new AppHost.Condition() {
            public boolean holds() {
                return star.getVisibility() == View.VISIBLE;
            }
        };
        AppHost.runUntil(shown);
        // The level is 1 or 2, so 3 - before swaps them: 1 becomes 2 and 2 becomes 1.
        int before = star.getDrawable().getLevel();
        tap(star);
        AppHost.runUntil(shown);
        assertEquals(3 - before, star.getDrawable().getLevel());
        return star.getDrawable().getLevel();
    }

    private static void leave(Activity quiz, int button) {
        quiz.onBackPressed();
        idle(300);
        // dialogWith searches shown dialogs from the newest down. If none holds the button, it
        // returns null and this line throws a NullPointerException.
        tap(dialogWith(button).findViewById(button));
        assertTrue(quiz.isFinishing());
    }
}
