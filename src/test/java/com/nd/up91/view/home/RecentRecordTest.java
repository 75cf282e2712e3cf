/*
 * Robolectric tests drive the home screen's recent-record tile through a chapter practice left
 * part way, a paper suspended in test mode, and a guest or a user with no record at all. Each step
 * taps a real view and then uses AppHost.follow to pick up the activity that tap started, so taps,
 * follows and waits must run in the order written. The records the quizzes leave behind carry over
 * within a test, which is why home is reopened before every read of the tile. resume and leave
 * wrap the two moves the tests repeat: entering through the tile and exiting through the back
 * dialog.
 */
package com.nd.up91.view.home;

import static com.nd.up91.AppHost.idle;
import static com.nd.up91.PracticeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.catalog.NonRootCatalogActivity;
import com.nd.up91.view.paper.PaperInfosActivity;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Job 11: home's recent tile resumes the last session of the user in the course, then returns to
 * the screen the session was started from.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentRecordTest {

    @Test
    public void resumesTheLastPracticeUnderItsScope() {
        Activity quiz = practise(0, 0);
        // One option is answered before leaving, so a record now exists for the tile to resume.
        tap(option(quiz, 1));
        leave(quiz, R.id.btn_dlg_3);

        Activity home = reopenHome();
        assertEquals("继续学习\n第一章 总论", text(home, R.id.tv_dashboard_recentrec));
        Activity resumed = resume(home);
        // The resumed quiz must be started with exactly one id, 1002, so any other or extra
        // question from the scope fails the comparison.
        assertEquals(Arrays.asList(1002), resumed.getIntent().getIntegerArrayListExtra("quiz_ids"));
        tap(option(resumed, 1));
        tap(option(resumed, 3));
        scroll(resumed, 3000);
        tap(quizList(resumed).findViewById(R.id.btn_quiz_submit));
        leave(resumed, R.id.btn_dlg_3);
        // Once the quiz's result reaches home, home starts the catalog screen of the session's
        // scope: a NonRootCatalogActivity for that chapter at catalog_level 1.
        returnResult(resumed, home);
        Activity catalogs = AppHost.follow(home);
        assertTrue(catalogs instanceof NonRootCatalogActivity);
        assertEquals("第一章 总论", ((Catalog) catalogs.getIntent().getSerializableExtra("catalog")).getName());
        assertEquals(1, catalogs.getIntent().getIntExtra("catalog_level", 0));

        // every new question of the section answered: nothing left to resume under its scope
        home = reopenHome();
        tap(home.findViewById(R.id.tv_dashboard_recentrec));
        // equals is called on the literal, so a null latest toast keeps the loop waiting instead
        // of throwing.
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return "“新题”中暂无题目".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // No activity is started, so the tap ends with the toast alone.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void resumesTheSuspendedPaperWhereItWasLeft() {
        Activity home = home();
        tap(home.findViewById(R.id.area_dashboard_exam));
        Activity papers = AppHost.follow(home);
        ListView list = (ListView) papers.findViewById(R.id.lv_paper_infos);
        // The row click waits until the list holds at least one row, because the papers load after
        // the activity is created.
        waitForRows(list, 1);
        shadowOf(list).performItemClick(0);
        Activity prepare = AppHost.follow(papers);
        tap(prepare.findViewById(R.id.btn_prepare_practice));
        Activity quiz = AppHost.follow(prepare);
        waitForPage(quiz);
        tap(option(quiz, 1));
        // Tapping next after the answer moves the quiz to its second page, and idling 1500 ms lets
        // that page settle before the first dialog button is used to leave.
        tap(quiz.findViewById(R.id.btn_quiz_next));
        idle(1500);
        leave(quiz, R.id.btn_dlg_1);

        home = reopenHome();
        // The tile shows the paper's title cut to six characters, "2013年北京", followed by "...".
        assertEquals("继续学习\n2013年北京...", text(home, R.id.tv_dashboard_recentrec));
        Activity resumed = resume(home);
        assertEquals(501, resumed.getIntent().getIntExtra("paper_id", 0));
        // "2/5" is the second of five quizzes, the page the next tap reached before leaving.
        assertEquals("2/5", text(resumed, R.id.tv_quiz_navi));
        resumed.onBackPressed();
        idle(300);
        // With one of five answered, the back dialog counts 4 unanswered.
        assertEquals("还有4题未答，确定退出吗？", text(dialogWith(R.id.tv_dlg_content).findViewById(R.id.tv_dlg_content)));
        tap(dialogWith(R.id.btn_dlg_1).findViewById(R.id.btn_dlg_1));
        returnResult(resumed, home);
        assertTrue(AppHost.follow(home) instanceof PaperInfosActivity);
    }

    @Test
    public void asksAGuestToLogInAndTellsWhenThereIsNothingToResume() {
        // The reset brings back the starting state, so home opens with no one logged in.
        AppHost.reset();
        Activity home = AppHost.start(HomeActivity.class);
        tap(home.findViewById(R.id.tv_dashboard_recentrec));
        assertEquals("请先登录后再使用此功能", text(dialogWith(R.id.tv_dlg_content).findViewById(R.id.tv_dlg_content)));

        User.login("demo", "123456");
        home = reopenHome();
        // After login, the tile shows only its first line because the course has no record to
        // name.
        assertEquals("继续学习", text(home, R.id.tv_dashboard_recentrec));
        tap(home.findViewById(R.id.tv_dashboard_recentrec));
        assertEquals("本课程暂无作答记录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the tile, follows the activity it started and waits for that quiz's first page, so
     * callers can read the quiz at once.
     */
    private static Activity resume(Activity home) {
        tap(home.findViewById(R.id.tv_dashboard_recentrec));
        Activity quiz = AppHost.follow(home);
        waitForPage(quiz);
        return quiz;
    }

    /**
     * The 300 ms idle lets the exit dialog appear before the given button is looked up in it. The
     * finishing check shows the button really closed the quiz.
     */
    private static void leave(Activity quiz, int button) {
        quiz.onBackPressed();
        idle(300);
        tap(dialogWith(button).findViewById(button));
        assertTrue(quiz.isFinishing());
    }
}
