package com.nd.up91.explore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.home.HomeActivity;
import com.nd.up91.view.catalog.*;
import com.up91.android.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    @Test
    public void paperRecent() throws Exception {
        AppHost.reset();
        User.login("demo", "123456");
        final Activity home = AppHost.start(HomeActivity.class);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return "章节练习".equals(((android.widget.TextView) home.findViewById(R.id.area_dashboard_spec)).getText().toString()); } });
        home.findViewById(R.id.area_dashboard_exam).performClick();
        final Activity papers = AppHost.follow(home);
        final ListView lv = (ListView) papers.findViewById(R.id.lv_paper_infos);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return lv.getAdapter() != null && lv.getAdapter().getCount() > 0; } });
        idle(500);
        dump(lv, "");
        shadowOf(lv).performItemClick(0);
        final Activity prep = AppHost.follow(papers);
        idle(300);
        tap(prep.findViewById(R.id.btn_prepare_practice));
        final Activity quiz = AppHost.follow(prep);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            View l = quiz.findViewById(R.id.lv_quiz_body_page);
            return l != null && ((ListView) l).getAdapter() != null && ((ListView) l).getAdapter().getCount() > 2; } });
        idle(500);
        tap(page((ViewPager) quiz.findViewById(R.id.vp_quiz_body)).findViewById(1));
        idle(1000);
        tap(quiz.findViewById(R.id.btn_quiz_next));
        idle(2000);
        quiz.onBackPressed();
        idle(300);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dump(d.getWindow().getDecorView(), "");
        tap(d.findViewById(R.id.btn_dlg_1));
        idle(300);
        System.out.println("quiz finishing " + quiz.isFinishing());
        final Activity home2 = AppHost.start(HomeActivity.class);
        idle(500);
        android.widget.TextView tile = (android.widget.TextView) home2.findViewById(R.id.tv_dashboard_recentrec);
        System.out.println("tile " + tile.getText());
        tap(tile);
        final Activity rq = AppHost.follow(home2);
        System.out.println("resumed " + rq + " " + rq.getIntent().getExtras());
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            View l = rq.findViewById(R.id.lv_quiz_body_page);
            return l != null && ((ListView) l).getAdapter() != null && ((ListView) l).getAdapter().getCount() > 2; } });
        idle(1000);
        System.out.println("navi " + ((android.widget.TextView) rq.findViewById(R.id.tv_quiz_navi)).getText() + " timer base elapsed " + (android.os.SystemClock.elapsedRealtime() - timer(rq).getBase()));
        rq.onBackPressed();
        idle(300);
        dump(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
    }

    //@Test
    public void multipart() throws Exception {
        AppHost.reset();
        User.login("demo", "123456");
        final Activity home = AppHost.start(HomeActivity.class);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return "章节练习".equals(((android.widget.TextView) home.findViewById(R.id.area_dashboard_spec)).getText().toString()); } });
        home.findViewById(R.id.area_dashboard_spec).performClick();
        final Activity root = AppHost.follow(home);
        final ListView lv = (ListView) root.findViewById(android.R.id.list);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return lv.getAdapter() != null && lv.getAdapter().getCount() > 0; } });
        idle(500);
        tap(root.findViewById(R.id.tv_header_right));
        idle(500);
        shadowOf((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_catalog_bank_type)).performItemClick(1);
        idle(500);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return lv.getAdapter() != null && lv.getAdapter().getCount() > 0; } });
        shadowOf(lv).performItemClick(1);
        final Activity nonRoot = AppHost.follow(root);
        final ViewPager vp = (ViewPager) nonRoot.findViewById(R.id.area_non_root_catalog);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            ListView l = (ListView) vp.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 1; } });
        shadowOf((ListView) vp.findViewById(android.R.id.list)).performItemClick(1);
        final Activity quiz = AppHost.follow(nonRoot);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            View l = quiz.findViewById(R.id.lv_quiz_body_page);
            return l != null && ((ListView) l).getAdapter() != null && ((ListView) l).getAdapter().getCount() > 2; } });
        idle(500);
        final ListView ql = (ListView) quiz.findViewById(R.id.lv_quiz_body_page);
        System.out.println("count " + ql.getAdapter().getCount() + " ids " + quiz.getIntent().getExtras());
        dump(ql, "");
        for (android.app.Dialog dd : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (dd.isShowing()) System.out.println("showing " + dd);
        // part 1: A ; part 2: A B ; part 3: first option
        tap(ql.getChildAt(1).findViewById(1));
        ql.scrollListBy(500); idle(300);
        dumpOptions(ql);
        for (int i = 0; i < ql.getChildCount(); i++) {
            View row = ql.getChildAt(i);
            android.widget.TextView type = (android.widget.TextView) row.findViewById(R.id.tv_subquiz_type);
            if (type != null && type.getText().toString().contains("多选")) { tap(row.findViewById(1)); tap(row.findViewById(2)); }
        }
        ql.scrollListBy(1500); idle(300);
        for (int i = 0; i < ql.getChildCount(); i++) {
            View row = ql.getChildAt(i);
            android.widget.TextView type = (android.widget.TextView) row.findViewById(R.id.tv_subquiz_type);
            if (type != null && !type.getText().toString().contains("多选") && !type.getText().toString().contains("单选")) { System.out.println("subj " + type.getText()); tap(row.findViewById(1)); }
        }
        ql.scrollListBy(3000); idle(300);
        tap(quiz.findViewById(R.id.btn_quiz_submit));
        idle(500);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        ql.scrollListBy(-6000); idle(300);
        dump(ql, "");
        ql.scrollListBy(800); idle(300);
        dump(ql, "");
        ql.scrollListBy(800); idle(300);
        dump(ql, "");
    }

    static void dumpOptions(ListView ql) { }

    //@Test
    public void bank() throws Exception {
        AppHost.reset();
        User.login("demo", "123456");
        final Activity home = AppHost.start(HomeActivity.class);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return "章节练习".equals(((android.widget.TextView) home.findViewById(R.id.area_dashboard_spec)).getText().toString()); } });
        home.findViewById(R.id.area_dashboard_spec).performClick();
        final Activity root = AppHost.follow(home);
        final ListView lv = (ListView) root.findViewById(android.R.id.list);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return lv.getAdapter() != null && lv.getAdapter().getCount() > 0; } });
        idle(500);
        dump(root.getWindow().getDecorView(), "");
        tap(root.findViewById(R.id.tv_header_right));
        idle(500);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dump(d.getWindow().getDecorView(), "");
        ListView blv = (ListView) d.findViewById(R.id.lv_catalog_bank_type);
        shadowOf(blv).performItemClick(1);
        idle(500);
        System.out.println("dialog showing " + d.isShowing());
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return lv.getAdapter() != null && lv.getAdapter().getCount() > 0; } });
        idle(500);
        dump(root.getWindow().getDecorView(), "");
        shadowOf(lv).performItemClick(0);
        final Activity nonRoot = AppHost.follow(root);
        final ViewPager vp = (ViewPager) nonRoot.findViewById(R.id.area_non_root_catalog);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            ListView l = (ListView) vp.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0; } });
        idle(500);
        dump(vp, "");
        tap(nonRoot.findViewById(2));
        idle(500);
        dump(vp, "");
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        for (android.app.Dialog dd : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (dd.isShowing()) System.out.println("showing " + dd);
    }

    //@Test
    public void recent() throws Exception {
        final Activity quiz = openQuiz();
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            View lv = quiz.findViewById(R.id.lv_quiz_body_page);
            return lv != null && ((ListView) lv).getAdapter() != null && ((ListView) lv).getAdapter().getCount() > 2; } });
        idle(300);
        tap(page((ViewPager) quiz.findViewById(R.id.vp_quiz_body)).findViewById(1));
        idle(1000);
        quiz.onBackPressed();
        idle(300);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlg_3));
        idle(300);
        final Activity home = AppHost.start(HomeActivity.class);
        idle(500);
        android.widget.TextView tile = (android.widget.TextView) home.findViewById(R.id.tv_dashboard_recentrec);
        System.out.println("tile " + tile.getText());
        tap(tile);
        final Activity rq = AppHost.follow(home);
        System.out.println("resumed " + rq + " " + rq.getIntent().getExtras());
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            View lv = rq.findViewById(R.id.lv_quiz_body_page);
            return lv != null && ((ListView) lv).getAdapter() != null && ((ListView) lv).getAdapter().getCount() > 2; } });
        idle(300);
        System.out.println("navi " + ((android.widget.TextView) rq.findViewById(R.id.tv_quiz_navi)).getText());
        rq.onBackPressed();
        idle(300);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlg_1));
        idle(300);
        org.robolectric.shadows.ShadowActivity.IntentForResult ifr = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(ifr.intent, shadowOf(rq).getResultCode(), shadowOf(rq).getResultIntent());
        Activity back = AppHost.follow(home);
        System.out.println("back to " + back + " " + back.getIntent().getExtras());
        final ViewPager vp = (ViewPager) back.findViewById(R.id.area_non_root_catalog);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            ListView l = (ListView) vp.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0; } });
        idle(300);
        dump(back.getWindow().getDecorView(), "");
    }

    //@Test
    public void note() throws Exception {
        final Activity quiz = openQuiz();
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            View lv = quiz.findViewById(R.id.lv_quiz_body_page);
            return lv != null && ((ListView) lv).getAdapter() != null && ((ListView) lv).getAdapter().getCount() > 2; } });
        tap(quiz.findViewById(R.id.btn_quiz_note));
        final Activity note = AppHost.follow(quiz);
        System.out.println("note intent " + note.getIntent().getExtras());
        final ListView lv = (ListView) note.findViewById(R.id.lv_quiz_notes);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return lv.getAdapter() != null && lv.getAdapter().getCount() > 0; } });
        idle(300);
        dump(note.getWindow().getDecorView(), "");
        android.widget.EditText et = (android.widget.EditText) note.findViewById(R.id.et_quiz_note_input);
        tap(note.findViewById(R.id.tv_header_right));
        idle(300);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        et.setText("记住：核算与监督");
        tap(note.findViewById(R.id.tv_header_right));
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return "笔记已提交".equals(ShadowToast.getTextOfLatestToast()); } });
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " counter " + ((android.widget.TextView) note.findViewById(R.id.tv_quiz_note_word_left)).getText());
        note.finish();
        final Activity note2 = AppHost.start(com.nd.up91.view.quiz.QuizNoteActivity.class, note.getIntent());
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return ((android.widget.EditText) note2.findViewById(R.id.et_quiz_note_input)).getText().length() > 0; } });
        System.out.println("my note " + ((android.widget.EditText) note2.findViewById(R.id.et_quiz_note_input)).getText());
        User.login("xiaoli", "654321");
        final Activity note3 = AppHost.start(com.nd.up91.view.quiz.QuizNoteActivity.class, note.getIntent());
        final ListView lv3 = (ListView) note3.findViewById(R.id.lv_quiz_notes);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return lv3.getAdapter() != null && lv3.getAdapter().getCount() > 0; } });
        idle(300);
        dump(lv3, "");
    }

    //@Test
    public void favor() throws Exception {
        final Activity quiz = openQuiz();
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return quiz.findViewById(R.id.ib_favor).getVisibility() == View.VISIBLE; } });
        android.widget.ImageButton star = (android.widget.ImageButton) quiz.findViewById(R.id.ib_favor);
        System.out.println("star level " + star.getDrawable().getLevel());
        tap(star);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return quiz.findViewById(R.id.ib_favor).getVisibility() == View.VISIBLE; } });
        System.out.println("star level " + star.getDrawable().getLevel() + " toast " + ShadowToast.getLatestToast());
        tap(quiz.findViewById(R.id.btn_quiz_next));
        idle(2000);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return quiz.findViewById(R.id.ib_favor).getVisibility() == View.VISIBLE; } });
        System.out.println("star level q2 " + star.getDrawable().getLevel());
        quiz.finish();
        idle(300);
        final Activity favor = AppHost.start(com.nd.up91.view.FavorActivity.class);
        final ListView lv = (ListView) favor.findViewById(android.R.id.list);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return lv.getAdapter() != null && lv.getAdapter().getCount() > 0; } });
        idle(300);
        dump(favor.getWindow().getDecorView(), "");
        tap(lv.getChildAt(0).findViewById(R.id.btn_favor_list_item_reading));
        final Activity fq = AppHost.follow(favor);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            View l = fq.findViewById(R.id.lv_quiz_body_page);
            return l != null && ((ListView) l).getAdapter() != null && ((ListView) l).getAdapter().getCount() > 2; } });
        idle(500);
        dump(fq.getWindow().getDecorView(), "");
        final android.widget.ImageButton star2 = (android.widget.ImageButton) fq.findViewById(R.id.ib_favor);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return star2.getVisibility() == View.VISIBLE; } });
        tap(star2);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return star2.getVisibility() == View.VISIBLE; } });
        System.out.println("star2 level " + star2.getDrawable().getLevel());
        fq.onBackPressed();
        idle(300);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dump(d.getWindow().getDecorView(), "");
        tap(d.findViewById(R.id.btn_dlg_1));
        idle(300);
        System.out.println("finishing " + fq.isFinishing() + " result " + shadowOf(fq).getResultCode() + " " + shadowOf(fq).getResultIntent().getExtras());
        org.robolectric.shadows.ShadowActivity.IntentForResult ifr = shadowOf(favor).getNextStartedActivityForResult();
        System.out.println("ifr " + ifr);
    }

    //@Test
    public void settings() throws Exception {
        final Activity quiz = openQuiz();
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            View lv = quiz.findViewById(R.id.lv_quiz_body_page);
            return lv != null && ((ListView) lv).getAdapter() != null && ((ListView) lv).getAdapter().getCount() > 2; } });
        System.out.println("quiz decor winvis " + quiz.getWindow().getDecorView().getWindowVisibility() + " timer " + timer(quiz).getWindowVisibility());
        Object vri = quiz.getWindow().getDecorView().getParent();
        System.out.println("vri " + vri + " decor vis " + quiz.getWindow().getDecorView().getVisibility());
        for (String n : new String[] {"mAppVisible", "mViewVisibility", "mFirst", "mStopped"}) {
            try { java.lang.reflect.Field fl = vri.getClass().getDeclaredField(n); fl.setAccessible(true); System.out.println(n + "=" + fl.get(vri)); } catch (Exception e) { System.out.println(e); }
        }
        idle(3000);
        android.widget.Chronometer ch = (android.widget.Chronometer) quiz.findViewById(R.id.area_header_center).findViewById(android.R.id.content) ;
        System.out.println("timer text " + timer(quiz).getText() + " elapsed " + (android.os.SystemClock.elapsedRealtime() - timer(quiz).getBase()) + " shown " + timer(quiz).isShown() + " " + f(timer(quiz), "mVisible") + f(timer(quiz), "mStarted") + f(timer(quiz), "mRunning") + " winvis " + timer(quiz).getWindowVisibility());
        tap(quiz.findViewById(R.id.btn_quiz_setting));
        idle(300);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dump(d.getWindow().getDecorView(), "");
        tap(d.findViewById(R.id.quiz_setting_mode));
        idle(500);
        System.out.println("dialog showing " + d.isShowing());
        final ViewPager vp = (ViewPager) quiz.findViewById(R.id.vp_quiz_body);
        dump(page(vp), "");
        System.out.println("timer text " + timer(quiz).getText());
        idle(3000);
        System.out.println("timer text " + timer(quiz).getText());
        tap(quiz.findViewById(R.id.btn_quiz_setting));
        idle(300);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.quiz_setting_theme));
        idle(300);
        System.out.println("brightness " + quiz.getWindow().getAttributes().screenBrightness);
        tap(quiz.findViewById(R.id.btn_quiz_setting));
        idle(300);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.quiz_setting_fullscreen));
        idle(300);
        System.out.println("flags fullscreen " + ((quiz.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
        tap(quiz.findViewById(R.id.btn_quiz_setting));
        idle(300);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.quiz_setting_brightness));
        idle(300);
        System.out.println("started " + shadowOf(quiz).getNextStartedActivity());
        tap(quiz.findViewById(R.id.btn_quiz_setting));
        idle(300);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.quiz_setting_mode));
        idle(500);
        dump(page(vp), "");
        // timer tap: pause dialog
        tap(timer(quiz));
        idle(300);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dump(d.getWindow().getDecorView(), "");
        tap(d.findViewById(R.id.btn_dlg_1));
        idle(300);
        quiz.onBackPressed();
        idle(300);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dump(d.getWindow().getDecorView(), "");
        tap(d.findViewById(R.id.btn_dlg_1));
        idle(300);
        System.out.println("finishing " + quiz.isFinishing() + " result " + shadowOf(quiz).getResultCode() + " " + shadowOf(quiz).getResultIntent());
    }

    static String f(Object o, String n) { try { java.lang.reflect.Field fl = android.widget.Chronometer.class.getDeclaredField(n); fl.setAccessible(true); return n + "=" + fl.get(o) + " "; } catch (Exception e) { return e.toString(); } }

    static android.widget.Chronometer timer(Activity quiz) {
        android.view.ViewGroup c = (android.view.ViewGroup) quiz.findViewById(R.id.area_header_center);
        return (android.widget.Chronometer) ((android.view.ViewGroup) c.getChildAt(0)).getChildAt(0);
    }

    Activity openQuiz() throws Exception {
        AppHost.reset();
        User.login("demo", "123456");
        final Activity home = AppHost.start(HomeActivity.class);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return "章节练习".equals(((android.widget.TextView) home.findViewById(R.id.area_dashboard_spec)).getText().toString()); } });
        System.out.println("home decor winvis " + home.getWindow().getDecorView().getWindowVisibility());
        home.findViewById(R.id.area_dashboard_spec).performClick();
        final Activity root = AppHost.follow(home);
        final ListView lv = (ListView) root.findViewById(android.R.id.list);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return lv.getAdapter() != null && lv.getAdapter().getCount() > 0; } });
        shadowOf(lv).performItemClick(0);
        final Activity nonRoot = AppHost.follow(root);
        final ViewPager vp = (ViewPager) nonRoot.findViewById(R.id.area_non_root_catalog);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            ListView l = (ListView) vp.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0; } });
        ListView l = (ListView) vp.findViewById(android.R.id.list);
        shadowOf(l).performItemClick(0);
        return AppHost.follow(nonRoot);
    }

    //@Test
    public void catalog() throws Exception {
        AppHost.reset();
        User.login("demo", "123456");
        final Activity home = AppHost.start(HomeActivity.class);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return home.findViewById(R.id.area_dashboard_spec).isEnabled(); } });
        Thread.sleep(300);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return true; } });
        home.findViewById(R.id.area_dashboard_spec).performClick();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        final Activity root = AppHost.follow(home);
        System.out.println("opened " + root);
        final ListView lv = (ListView) root.findViewById(android.R.id.list);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() { return lv.getAdapter() != null && lv.getAdapter().getCount() > 0; } });
        System.out.println("root items " + lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        final Activity nonRoot = AppHost.follow(root);
        System.out.println("opened " + nonRoot);
        final ViewPager vp = (ViewPager) nonRoot.findViewById(R.id.area_non_root_catalog);
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            ListView l = (ListView) vp.findViewById(android.R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0; } });
        ListView l = (ListView) vp.findViewById(android.R.id.list);
        System.out.println("level items " + l.getAdapter().getCount());
        shadowOf(l).performItemClick(0);
        Activity quiz = AppHost.follow(nonRoot);
        System.out.println("opened " + quiz);
        quizSteps(quiz);
    }

    static void dump(View v, String ind) {
        String extra = "";
        if (v instanceof android.widget.TextView) extra = " '" + ((android.widget.TextView) v).getText() + "'";
        if (v instanceof android.widget.CompoundButton) extra += " checked=" + ((android.widget.CompoundButton) v).isChecked() + " clickable=" + v.isClickable();
        String id = v.getId() > 0 ? (v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : String.valueOf(v.getId())) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    void quizSteps(final Activity quiz) throws Exception {
        AppHost.runUntil(new AppHost.Condition() { public boolean holds() {
            View lv = quiz.findViewById(R.id.lv_quiz_body_page);
            return lv != null && ((ListView) lv).getAdapter() != null && ((ListView) lv).getAdapter().getCount() > 2; } });
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        final ViewPager vp = (ViewPager) quiz.findViewById(R.id.vp_quiz_body);
        View page0 = page(vp);
        tap(page0.findViewById(1));
        idle(500);
        dump(page0, "");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        tap(quiz.findViewById(R.id.btn_quiz_next));
        idle(2000);
        System.out.println("navi " + ((android.widget.TextView) quiz.findViewById(R.id.tv_quiz_navi)).getText() + " cur " + vp.getCurrentItem() + " next vis " + quiz.findViewById(R.id.btn_quiz_next).getVisibility());
        View page1 = page(vp);
        ListView lv1 = (ListView) page1.findViewById(R.id.lv_quiz_body_page);
        lv1.scrollListBy(3000);
        idle(500);
        System.out.println("lv1 first " + lv1.getFirstVisiblePosition() + " children " + lv1.getChildCount() + " h " + lv1.getHeight() + " page " + page1.getLeft() + " lv1 attached " + lv1.isAttachedToWindow());
        for (int i = 0; i < vp.getChildCount(); i++) System.out.println(" vp child " + vp.getChildAt(i).getLeft());
        tap(page1.findViewById(R.id.btn_quiz_submit));
        idle(500);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        lv1.scrollListBy(-3000);
        idle(500);
        tap(page1.findViewById(1));
        tap(page1.findViewById(2));
        lv1.scrollListBy(3000);
        idle(500);
        tap(page1.findViewById(R.id.btn_quiz_submit));
        idle(500);
        lv1.scrollListBy(-3000);
        idle(500);
        dump(page1, "");
        quiz.onBackPressed();
        idle(500);
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || d instanceof android.app.AlertDialog || d instanceof android.app.ProgressDialog) continue;
            System.out.println("dialog " + d);
            dump(d.getWindow().getDecorView(), "  ");
        }
        View wrong = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlg_2);
        tap(wrong);
        idle(2000);
        System.out.println("navi " + ((android.widget.TextView) quiz.findViewById(R.id.tv_quiz_navi)).getText() + " cur " + vp.getCurrentItem() + " next vis " + quiz.findViewById(R.id.btn_quiz_next).getVisibility());
        dump(page(vp), "");
    }

    static View page(ViewPager vp) {
        for (int i = 0; i < vp.getChildCount(); i++) { if (vp.getChildAt(i).getLeft() == vp.getCurrentItem() * vp.getWidth()) return vp.getChildAt(i); }
        throw new AssertionError("no page");
    }

    static void tap(View v) {
        if (!v.isShown()) { View p = v; while (p != null) { System.out.println("  up " + p + " vis " + p.getVisibility() + " attached " + p.isAttachedToWindow()); p = p.getParent() instanceof View ? (View) p.getParent() : null; } }
        if (!(v.isClickable() && v.isEnabled() && v.isShown())) throw new AssertionError("not tappable " + v);
        v.performClick();
    }

    static void idle(long ms) {
        for (int i = 0; i < ms / 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) {}
        }
    }
}
