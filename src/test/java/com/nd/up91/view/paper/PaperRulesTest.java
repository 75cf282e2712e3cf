/*
 * Robolectric tests check the paper screens' rules one at a time, and setUp resets AppHost before
 * each so every test starts from the sample service data and an empty store. Some tests seed the
 * state through the domain API (handIn) or by editing the service's stored JSON. Others drive the
 * screens through PaperSteps and compare list rows, dialog texts, toasts and drawable resource
 * ids. Tests about turning or returning to a screen build PaperInfosActivity through an
 * ActivityController so they can recreate it, or pause and resume it. One of them holds AsyncTask
 * work in a paused executor so a scroll event can arrive before the reload runs.
 */
package com.nd.up91.view.paper;

import static com.nd.up91.view.paper.PaperSteps.clickRow;
import static com.nd.up91.view.paper.PaperSteps.dialog;
import static com.nd.up91.view.paper.PaperSteps.filter;
import static com.nd.up91.view.paper.PaperSteps.idle;
import static com.nd.up91.view.paper.PaperSteps.later;
import static com.nd.up91.view.paper.PaperSteps.option;
import static com.nd.up91.view.paper.PaperSteps.rows;
import static com.nd.up91.view.paper.PaperSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.quiz.AnswerManager;
import com.up91.android.domain.Course;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.Paper;
import com.up91.android.domain.User;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.quiz.Quiz;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The rules job 10 rests on, as the paper screens show them: ranking order, filters, handing in
 * with nothing answered, suspending and resuming, reading the answers and resetting a paper.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperRulesTest {

    /**
     * Without the reset, hand-ins, saved filters and answers from one test would still be in place
     * for the next.
     */
    @Before
    public void setUp() {
        AppHost.reset();
    }

    @Test
    public void rankingIsByScoreThenTimeWithTheTopThreeMarked() throws Exception {
        // hand-ins made on other devices; demo's too, so its row opens the statistics
        handIn("xiaozhang", 90, 1001, 1004, 1007);
        handIn("xiaoli", 50, 1001, 1004);
        handIn("demo", 65, 1001, 1004);
        handIn("xiaozhao", 20, 1002);
        User.generateGuestUser();

        Activity list = PaperSteps.openPaperList();
        clickRow((ListView) list.findViewById(R.id.lv_paper_infos), 0);
        Activity stats = AppHost.follow(list);
        assertTrue(stats instanceof GradeStatisticsActivity);
        idle();
        // The average time is (90 + 50 + 65 + 20) / 4 = 56.25 s, shown as " 0分56秒". The user's own
        // time is 65 s.
        assertEquals("40.00", text(stats, R.id.tv_paper_score));
        assertEquals(" 1 分  5 秒", text(stats, R.id.tv_paper_cost_time));
        assertEquals(" 0分56秒", text(stats, R.id.tv_paper_avg_cost_time));

        stats.findViewById(R.id.rb_grade_ranking_list).performClick();
        ListView ranking = PaperSteps.ranking(stats);
        // The expected order is by score and then by time: the two 40.0 rows come 50 s before 65
        // s, and the row with the lowest score, 0.0, comes last.
        String[][] expected = {{"1", "xiaozhang", "1分30秒", "60.0"}, {"2", "李同学", "0分50秒", "40.0"},
                {"3", "演示学员", "1分5秒", "40.0"}, {"4", "xiaozhao", "0分20秒", "0.0"}};
        int[] columns = {R.id.tv_ranking_list_order, R.id.tv_ranking_list_user_name, R.id.tv_ranking_list_cost_time,
                R.id.tv_ranking_list_last_score};
        assertEquals(4, ranking.getChildCount());
        for (int row = 0; row < 4; row++) {
            View item = ranking.getChildAt(row);
            for (int col = 0; col < 4; col++) {
                assertEquals(expected[row][col], text(item, columns[col]));
            }
            // The order badge's background is compared by the resource id the drawable was created
            // from: the light one for rows 0 to 2, the grey one for row 3.
            assertEquals(row < 3 ? R.drawable.bg_paper_ranking_light : R.drawable.bg_paper_ranking_grey,
                    shadowOf(item.findViewById(R.id.tv_ranking_list_order).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void filtersNarrowTheListAndAreKeptUntilAllPapersAreAsked() {
        Activity list = PaperSteps.openPaperList();
        ListView papers = (ListView) list.findViewById(R.id.lv_paper_infos);
        // The first filter leaves one paper. Adding a second filter matches nothing, so the list
        // is hidden and the message names all three conditions in force.
        filter(list, 0, 2);
        assertEquals(Arrays.asList("2012年上海真题卷"), rows(papers));
        filter(list, 1, 1);
        assertEquals(View.GONE, papers.getVisibility());
        assertEquals("没有符合条件的试卷（年份：全部，地区：北京，题型：真题卷）", text(list, R.id.tv_paperinfos_msg));

        // the filter is kept for the next visit
        Activity again = AppHost.start(PaperInfosActivity.class);
        PaperSteps.loaded();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_refilter).getVisibility());
        again.findViewById(R.id.btn_paperinfos_all_papers).performClick();
        PaperSteps.loaded();
        ListView all = (ListView) again.findViewById(R.id.lv_paper_infos);
        assertEquals(Arrays.asList("2013年北京模拟卷（一）", "2012年上海真题卷"), rows(all));
        // Filtering again after the reset narrows the list to the other paper.
        filter(again, 2, 1);
        assertEquals(Arrays.asList("2013年北京模拟卷（一）"), rows(all));
    }

    @Test
    public void aFilterDialogTurnedOpenStillFilters() {
        PaperSteps.openPaperList();
        // The list is built a second time under a controller so it can be recreated while the
        // filter dialog opened from the header is still showing.
        ActivityController<PaperInfosActivity> controller = Robolectric.buildActivity(PaperInfosActivity.class).setup();
        PaperSteps.loaded();
        controller.get().findViewById(R.id.tv_header_right).performClick();
        idle();

        Activity list = controller.recreate().get();
        PaperSteps.loaded();
        // The choice is made after recreation, and it must still narrow the rows of the new
        // activity.
        PaperSteps.choose(list, 0, 2);
        assertEquals(Arrays.asList("2012年上海真题卷"), rows((ListView) list.findViewById(R.id.lv_paper_infos)));
    }

    @Test
    public void aSavedFilterIsFoundAgainInListsThatChanged() throws Exception {
        Activity list = PaperSteps.openPaperList();
        // This filter is saved before the service data changes.
        filter(list, 1, 2);
        // The service no longer lists 北京; the app starts again.
        JSONObject data = AppHost.serviceState("mData");
        // The first area is removed from the areas of entry 1 in module "1" of the stored service
        // data, and ModuleType.reset() runs before the list starts again.
        data.getJSONObject("modules").getJSONArray("1").getJSONObject(1).getJSONArray("areas").remove(0);
        ModuleType.reset();

        Activity again = AppHost.start(PaperInfosActivity.class);
        PaperSteps.loaded();
        again.findViewById(R.id.tv_header_right).performClick();
        idle();
        final ListView rows = (ListView) dialog(again, "TAG_MODULE_TYPE_FRAGMENT").findViewById(R.id.lv_catalog_module_type);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                // The dialog's rows load after it opens, so the test waits for more than one row
                // before reading row 1.
                return rows.getChildCount() > 1;
            }
        });
        assertEquals("上海", text(rows.getChildAt(1), R.id.tv_item_middle));
    }

    @Test
    public void reachingTheEndWhileTheListReloadsKeepsTheFirstPage() throws Exception {
        // Ten papers more than the sample's two: two pages.
        List<JSONObject> kept = AppHost.serviceState("mPapers");
        // Ten copies of the second sample paper get ids 601 to 610 and new titles, which makes 12
        // papers in all.
        for (int id = 601; id <= 610; id++) {
            kept.add(new JSONObject(kept.get(1).toString()).put("id", id).put("title", "练习卷" + id));
        }
        PaperSteps.openPaperList();
        ActivityController<PaperInfosActivity> controller = Robolectric.buildActivity(PaperInfosActivity.class).setup();
        PaperSteps.loaded();
        ListView papers = (ListView) controller.get().findViewById(R.id.lv_paper_infos);
        assertEquals("2013年北京模拟卷（一）", rows(papers).get(0));

        // Back on the screen, the user is at the list's end before the reload has run.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        try {
            // Pausing and resuming starts a reload that stays queued in the paused executor. The
            // scroll reports rows 1 to 10 visible out of 11, which puts the list's end in view
            // before that reload runs.
            controller.pause().resume();
            ((AbsListView.OnScrollListener) controller.get().getSupportFragmentManager().findFragmentById(R.id.area_paper))
                    .onScroll(papers, 1, 10, 11);
            // runAll runs the queued reload and any page request together, and the finally block
            // puts the normal executor back even if a step throws.
            tasks.runAll();
        } finally {
            ShadowPausedAsyncTask.reset();
        }
        PaperSteps.loaded();
        // Ten rows, not counting footer views, are shown, with the first sample paper still on
        // top.
        assertEquals(10, papers.getAdapter().getCount() - papers.getFooterViewsCount());
        assertEquals("2013年北京模拟卷（一）", rows(papers).get(0));
    }

    @Test
    public void nothingAnsweredCannotBeHandedIn() {
        Activity quiz = startPaper(R.id.btn_prepare_practice);
        quiz.findViewById(R.id.tv_header_right).performClick();
        idle();
        // With nothing answered, the hand-in gives a toast and no commit dialog is found by its
        // tag.
        assertEquals("您还没有作答，不能交卷哦!", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(quiz, "PAPER_COMMIT_FRAGMENT_TAG"));

        // the pause dialog offers only to go on
        PaperSteps.timer(quiz).performClick();
        idle();
        Dialog pause = ShadowDialog.getLatestDialog();
        // The pause dialog hides its second and third buttons, so only the first one is left, and
        // it goes on with the quiz.
        assertEquals(View.GONE, pause.findViewById(R.id.btn_dlg_2).getVisibility());
        assertEquals(View.GONE, pause.findViewById(R.id.btn_dlg_3).getVisibility());
        pause.findViewById(R.id.btn_dlg_1).performClick();
        idle();

        quiz.onBackPressed();
        idle();
        Dialog leave = ShadowDialog.getLatestDialog();
        // The plain exit question appears, and its first button finishes the quiz.
        assertEquals("确定退出本试卷吗？", text(leave.getWindow().getDecorView(), R.id.tv_dlg_content));
        leave.findViewById(R.id.btn_dlg_1).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void aSuspendedPaperResumesWhereItWasLeft() {
        Activity quiz = startPaper(R.id.btn_prepare_test);
        later(30000);
        // 30 s and 35 s pass before the two answers, 65 s in all, which the resumed timer shows
        // again as "01:05".
        option(quiz, "核算与监督");
        PaperSteps.shown(quiz, "会计主体");
        later(35000);
        option(quiz, "会计主体");
        PaperSteps.submit(quiz);
        PaperSteps.timer(quiz).performClick();
        idle();
        Dialog pause = ShadowDialog.getLatestDialog();
        // Two of five are answered and 3 remain. The second button suspends the paper and finishes
        // the quiz.
        assertEquals("共5题，已答2题，剩余3题", text(pause.getWindow().getDecorView(), R.id.tv_dlg_content));
        pause.findViewById(R.id.btn_dlg_2).performClick();
        assertTrue(quiz.isFinishing());

        // the row, now in progress, opens the quiz at once
        Activity list = AppHost.start(PaperInfosActivity.class);
        clickRow((ListView) list.findViewById(R.id.lv_paper_infos), 0);
        Activity resumed = AppHost.follow(list);
        idle();
        // The resumed quiz opens at index 2, the quiz left unanswered after submit, with the 2
        // answers restored.
        assertEquals(2, PaperSteps.currentQuiz(resumed));
        assertEquals("01:05", PaperSteps.timer(resumed).getText().toString());
        assertEquals(2, AnswerManager.Instance.getAnsweredCount());

        // test mode: the answer sheet marks what is answered, not whether it is right
        resumed.findViewById(R.id.area_quiz_navi).performClick();
        idle();
        GridView sheet = (GridView) dialog(resumed, "QUIZ_ANSWER_SHEET_FRAGMENT_TAG").findViewById(R.id.gv_answer_sheet);
        assertEquals(5, sheet.getChildCount());
        assertEquals(R.drawable.answer_sheet_done, sheetMark(sheet, 1));
        // sheetMark returns 0 for a cell with no drawable, so the unanswered quiz 2 has no mark,
        // while quiz 1 shows the done mark.
        assertEquals(0, sheetMark(sheet, 2));
        // Clicking sheet item 4 jumps to quiz 4, where four options are chosen before submitting.
        sheet.performItemClick(sheet.getChildAt(4), 4, 4);
        idle();
        assertEquals(4, PaperSteps.currentQuiz(resumed));
        option(resumed, "银行存款");
        option(resumed, "资产增加");
        option(resumed, "负债增加");
        option(resumed, "这题我会");
        PaperSteps.submit(resumed);
        resumed.findViewById(R.id.area_quiz_navi).performClick();
        idle();
        sheet.performItemClick(sheet.getChildAt(2), 2, 2);
        idle();
        option(resumed, "应收账款");
        PaperSteps.shown(resumed, "资产类");
        // 10 more seconds pass before the last answer, so the sitting holds every quiz answered.
        later(10000);
        option(resumed, "资产类");

        // all answered: leaving offers to hand in, with the answers and time of both sittings
        resumed.onBackPressed();
        idle();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("您已答完全部题目，是否交卷？", text(leave.getWindow().getDecorView(), R.id.tv_dlg_content));
        leave.findViewById(R.id.btn_dlg_1).performClick();
        Activity stats = AppHost.follow(resumed);
        idle();
        // A score of 80.00 is 4 × 100 / 5.
        assertEquals("80.00", text(stats, R.id.tv_paper_score));
        // 65 s before the suspension, 10 s and the loading after it
        assertTrue(text(stats, R.id.tv_paper_cost_time).startsWith(" 1 分 1"));
    }

    @Test
    public void answersAreReadAfterHandInAndAResetStartsAgain() {
        Activity quiz = startPaper(R.id.btn_prepare_practice);
        option(quiz, "预测与决策");
        quiz.findViewById(R.id.tv_header_right).performClick();
        idle();
        dialog(quiz, "PAPER_COMMIT_FRAGMENT_TAG").findViewById(R.id.btn_quiz_commit).performClick();
        Activity stats = AppHost.follow(quiz);
        idle();
        // The one option chosen was wrong, so the score is 0.00.
        assertEquals("0.00", text(stats, R.id.tv_paper_score));

        // reading: no timer, no hand-in, the expected answer beside the user's, and back leaves
        stats.findViewById(R.id.btn_prepare_reading).performClick();
        Activity reading = AppHost.follow(stats);
        PaperSteps.shown(reading, "核算与监督");
        assertNull(PaperSteps.timer(reading));
        assertNull(reading.findViewById(R.id.tv_header_right));
        // The reading page shows A as the expected answer beside B, the one chosen.
        assertEquals("正确答案: A   您的答案: B", text(PaperSteps.page(reading), R.id.tv_subquiz_answer_result));
        reading.findViewById(R.id.area_quiz_navi).performClick();
        idle();
        GridView sheet = (GridView) dialog(reading, "QUIZ_ANSWER_SHEET_FRAGMENT_TAG").findViewById(R.id.gv_answer_sheet);
        // Quiz 0 is marked wrong on the reading sheet, unlike test mode, where only answered is
        // marked.
        assertEquals(R.drawable.answer_sheet_wrong, sheetMark(sheet, 0));
        reading.onBackPressed();
        assertTrue(reading.isFinishing());

        stats.findViewById(R.id.btn_prepare_test).performClick();
        idle();
        // Starting the test from the statistics asks for confirmation first. The first button
        // resets the paper, opens the prepare screen and finishes the statistics.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlg_1).performClick();
        Activity prepare = AppHost.follow(stats);
        assertTrue(prepare instanceof PracticePrepareActivity);
        assertTrue(stats.isFinishing());
        // the paper is not started any more: its row opens the prepare screen
        Activity list = AppHost.start(PaperInfosActivity.class);
        clickRow((ListView) list.findViewById(R.id.lv_paper_infos), 0);
        // The row's target is read from the next started intent, without following it.
        assertEquals(PracticePrepareActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the first paper from the list, starts it in the mode of the given button and waits
     * for its first quiz.
     */
    private static Activity startPaper(int modeButton) {
        Activity list = PaperSteps.openPaperList();
        clickRow((ListView) list.findViewById(R.id.lv_paper_infos), 0);
        Activity prepare = AppHost.follow(list);
        prepare.findViewById(modeButton).performClick();
        Activity quiz = AppHost.follow(prepare);
        PaperSteps.shown(quiz, "核算与监督");
        return quiz;
    }

    private static int sheetMark(GridView sheet, int index) {
        // The cell's second child is taken as the ImageView that holds the mark.
        View icon = ((android.view.ViewGroup) sheet.getChildAt(index)).getChildAt(1);
        android.graphics.drawable.Drawable mark = ((android.widget.ImageView) icon).getDrawable();
        // The drawable's creating resource id is returned, or 0 when the cell has no drawable, so
        // an unmarked cell compares equal to 0.
        return mark == null ? 0 : shadowOf(mark).getCreatedFromResId();
    }

    /**
     * Logs in as the user, registering a new one with the same nickname, answers the quizzes of
     * paper 501 with their first option and hands it in.
     */
    private static void handIn(String name, int costSeconds, int... quizIds) throws Exception {
        // Two names log into existing accounts with their own passwords. Any other name is
        // registered first with the same nickname and then logged in.
        if ("demo".equals(name)) {
            User.login("demo", "123456");
        } else if ("xiaoli".equals(name)) {
            User.login("xiaoli", "654321");
        } else {
            User.register(name, "abc123", name, null);
            User.login(name, "abc123");
        }
        // Course 1 is made current before the quizzes are loaded and answered.
        Course.saveCurrentCourse(1, "会计基础", "示例职业学院");
        for (int quizId : quizIds) {
            Quiz quiz = Quiz.loadQuiz(quizId);
            Answer answer = new Answer(quizId);
            // check(0, true) marks the first option of the quiz's first sub-quiz, and
            // genActualAnswer runs before the answer is submitted against paper 501.
            answer.getSubAnswer(quiz, quiz.getSubQuizzes().get(0)).check(0, true);
            answer.genActualAnswer();
            answer.submit(501);
        }
        // The paper is handed in with the given seconds, which the ranking then shows, for example
        // 90 as "1分30秒".
        Paper.handIn(501, costSeconds);
    }
}
