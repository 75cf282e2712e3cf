/*
 * One Robolectric test walks the whole paper job, starting at the splash screen: a guest's login
 * prompt, logging in to reach the paper list, the prepare screen, answering in test mode against a
 * clock moved by later, handing in, and then the three statistics tabs. Each AppHost.follow picks
 * up the activity started by the step before it, so the steps only work in this order. PaperSteps
 * helpers do the clicking, reading and waiting. The time spent before each answer is what the
 * timer, the statistics and the ranking later show.
 */
package com.nd.up91.view.paper;

import static com.nd.up91.view.paper.PaperSteps.clickRow;
import static com.nd.up91.view.paper.PaperSteps.dialog;
import static com.nd.up91.view.paper.PaperSteps.later;
import static com.nd.up91.view.paper.PaperSteps.option;
import static com.nd.up91.view.paper.PaperSteps.rows;
import static com.nd.up91.view.paper.PaperSteps.submit;
import static com.nd.up91.view.paper.PaperSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.SplashActivity;
import com.nd.up91.view.home.HomeActivity;
import com.nd.up91.view.quiz.QuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Job 10 from the app's start: the paper list, a paper sat in test mode against the timer, handed
 * in, and its statistics with result, capability analysis and ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperJobTest {

    @Test
    public void sitAPaperAndReadItsStatistics() {
        AppHost.reset();
        // a guest is asked to log in first
        Activity home = AppHost.follow(AppHost.start(SplashActivity.class));
        assertTrue(home instanceof HomeActivity);
        final View exam = home.findViewById(R.id.area_dashboard_exam);
        // The click is repeated on every poll. The loop ends on the first poll whose latest dialog
        // has a first button.
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                exam.performClick();
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlg_1) != null;
            }
        });
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("请先登录后再使用此功能", text(prompt.getWindow().getDecorView(), R.id.tv_dlg_content));
        prompt.findViewById(R.id.btn_dlg_1).performClick();
        // The activity started by the prompt's first button is handed over so the helper can log
        // in and open the list from it.
        Activity list = PaperSteps.logInAndOpenPapers(AppHost.follow(home));
        ListView papers = (ListView) list.findViewById(R.id.lv_paper_infos);
        assertEquals(Arrays.asList("2013年北京模拟卷（一）", "2012年上海真题卷"), rows(papers));

        clickRow(papers, 0);
        Activity prepare = AppHost.follow(list);
        assertEquals("2013年北京模拟卷（一）", text(prepare, R.id.tv_test_paper_title));
        // The prepare screen shows the first paper's settings: 5 questions, 100 points and 30
        // minutes.
        assertEquals("5", text(prepare, R.id.tv_prepare_setting_questions_number));
        assertEquals("100", text(prepare, R.id.tv_prepare_setting_score));
        assertEquals("30", text(prepare, R.id.tv_prepare_setting_test_time));

        prepare.findViewById(R.id.btn_prepare_test).performClick();
        Activity quiz = AppHost.follow(prepare);
        assertTrue(quiz instanceof QuizActivity);
        // The prepare screen finishes when the quiz starts, so nothing returns to it afterwards.
        assertTrue(prepare.isFinishing());
        // test mode: a single choice is handed on as it is tapped, and the next quiz follows
        PaperSteps.shown(quiz, "核算与监督");
        // 30 s pass before the first answer and 35 s before the second, 65 s in all, which the
        // timer shows as "01:05" and the statistics as " 1 分  5 秒".
        later(30000);
        option(quiz, "核算与监督");
        PaperSteps.shown(quiz, "会计主体");
        later(35000);
        option(quiz, "会计主体");
        // The third quiz is answered after submit, which makes 3 answered, as the hand-in dialog
        // counts.
        submit(quiz);
        option(quiz, "应收账款");
        assertEquals("01:05", PaperSteps.timer(quiz).getText().toString());

        quiz.findViewById(R.id.tv_header_right).performClick();
        PaperSteps.idle();
        // The commit dialog is found by its fragment tag, and PaperSteps.idle lets it show before
        // it is read.
        Dialog commit = dialog(quiz, "PAPER_COMMIT_FRAGMENT_TAG");
        assertEquals("共5题，已答3题，未答2题，确定交卷吗？", text(commit.getWindow().getDecorView(), R.id.tv_dlg_content));
        commit.findViewById(R.id.btn_quiz_commit).performClick();
        Activity stats = AppHost.follow(quiz);
        assertTrue(stats instanceof GradeStatisticsActivity);
        // The quiz finishes on hand-in, so back from the statistics does not return to it.
        assertTrue(quiz.isFinishing());
        PaperSteps.idle();

        // two of five right in a paper of 100
        assertEquals("40.00", text(stats, R.id.tv_paper_score));
        // Both values follow from 2 × 100 / 5: a score of 40.00 out of 100 and 40.0% accuracy.
        assertEquals("40.0%", text(stats, R.id.tv_paper_setting_accurate_rate));
        assertEquals("100分", text(stats, R.id.tv_paper_total_score));
        assertEquals(" 1 分  5 秒", text(stats, R.id.tv_paper_cost_time));
        assertEquals("30分钟", text(stats, R.id.tv_paper_complete_time));

        stats.findViewById(R.id.rb_grade_capability_analysis).performClick();
        PaperSteps.idle();
        ListView analysis = (ListView) stats.findViewById(android.R.id.list);
        // Four catalog rows are built, and rows 0, 1 and 3 are checked against their own and
        // average accuracy.
        assertEquals(4, analysis.getChildCount());
        assertEquals("第一节 会计概念", text(analysis.getChildAt(0), R.id.tv_capability_analysis_catalog_title));
        assertEquals("我的正确率50.0%，平均正确率50.0%", text(analysis.getChildAt(0), R.id.tv_capability_analysis_catalog_detail));
        assertEquals("第二节 会计要素", text(analysis.getChildAt(1), R.id.tv_capability_analysis_catalog_title));
        assertEquals("我的正确率100.0%，平均正确率100.0%", text(analysis.getChildAt(1), R.id.tv_capability_analysis_catalog_detail));
        assertEquals("我的正确率0.0%，平均正确率0.0%", text(analysis.getChildAt(3), R.id.tv_capability_analysis_catalog_detail));

        stats.findViewById(R.id.rb_grade_ranking_list).performClick();
        ListView ranking = PaperSteps.ranking(stats);
        // The logged-in user is the only row, ranked 1, with the same 65 s and 40.0 score.
        assertEquals("1", text(ranking.getChildAt(0), R.id.tv_ranking_list_order));
        assertEquals("演示学员", text(ranking.getChildAt(0), R.id.tv_ranking_list_user_name));
        assertEquals("1分5秒", text(ranking.getChildAt(0), R.id.tv_ranking_list_cost_time));
        assertEquals("40.0", text(ranking.getChildAt(0), R.id.tv_ranking_list_last_score));

        // Turned, the statistics show the result tab's page alone.
        ActivityController<GradeStatisticsActivity> turned = Robolectric.buildActivity(GradeStatisticsActivity.class, stats.getIntent()).setup();
        PaperSteps.idle();
        turned.recreate();
        PaperSteps.idle();
        // A count of one means the container holds a single page after recreation, and the score
        // read next comes from that page.
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.lv_grade_fragment_container)).getChildCount());
        assertEquals("40.00", text(turned.get(), R.id.tv_paper_score));
    }
}
