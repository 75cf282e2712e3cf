/*
 * Follows practice by catalog from home's spec tile: the bank type dialog, the root list, a level
 * with its scope buttons, a quiz started from a section, and the level's counts after the quiz
 * returns. Helpers such as openCatalogs, pick, dialogWith and returnResult come from
 * PracticeSteps, and idle comes from AppHost. The second test empties the practice module's bank
 * types on the service and checks that the catalog screen opens with nothing listed.
 */
package com.nd.up91.view.catalog;

import static com.nd.up91.AppHost.idle;
import static com.nd.up91.PracticeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.quiz.AnswerManager;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.quiz.QuizPresentationPolicy;
import com.up91.android.domain.ModuleType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Job 6: practice by catalog, from home's tile through bank type, scope and level into the quiz,
 * and back to counts that follow the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogPracticeTest {

    @Test
    public void practisesACatalogOfTheChosenBankTypeAndScope() {
        Activity roots = openCatalogs(home());
        // The header names the bank type in use.
        assertEquals("基础题", text(roots, R.id.tv_header_center));

        // The header's right text opens a dialog listing the two bank types. Picking the second
        // one switches the header and the roots it lists.
        tap(roots.findViewById(R.id.tv_header_right));
        ListView types = (ListView) dialogWith(R.id.lv_catalog_bank_type).findViewById(R.id.lv_catalog_bank_type);
        assertEquals(2, types.getAdapter().getCount());
        shadowOf(types).performItemClick(1);
        idle(300);
        assertEquals("提高题", text(roots, R.id.tv_header_center));

        ListView rootList = (ListView) roots.findViewById(android.R.id.list);
        // Two root rows must arrive before the first one can be picked.
        waitForRows(rootList, 2);
        Activity level = pick(roots, rootList, 0);
        assertEquals("第一章 总论", text(level, R.id.tv_header_center));
        ListView sections = levelList(level);
        assertEquals(2, sections.getAdapter().getCount());
        assertEquals("第一节 会计概念", text(sections.getChildAt(0).findViewById(R.id.tv_catalog_title)));
        assertEquals("1题", text(sections.getChildAt(0).findViewById(R.id.tv_catalog_total_count)));

        // The scope buttons are found by the ids 1 and 2 they carry inside this area.
        View scopes = level.findViewById(R.id.area_catalog_scopes);
        // Scope 2 has no sections before any answer and reports this with a toast; scope 1 brings
        // the list back.
        tap(scopes.findViewById(2));
        assertEquals(0, sections.getAdapter().getCount());
        assertEquals("暂无做错的题", ShadowToast.getTextOfLatestToast());
        tap(scopes.findViewById(1));

        // The first section holds one question, so the quiz gets only id 1003, as a practice from
        // the Spec entry.
        Activity quiz = pick(level, sections, 0);
        assertEquals(Arrays.asList(1003), quiz.getIntent().getIntegerArrayListExtra("quiz_ids"));
        QuizPresentationPolicy policy = (QuizPresentationPolicy) quiz.getIntent().getSerializableExtra("quiz_presentation_policy");
        assertEquals(QuizEntry.Spec, policy.getQuizEntry());
        assertEquals(QuizMode.PRACTICE, policy.getQuizMode());

        tap(option(quiz, 1));
        // Waiting for a successful submit means the answer has reached the service before the quiz
        // is left.
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return AnswerManager.Instance.hasEverSuccInSubmit;
            }
        });
        // Back asks first; btn_dlg_3 leaves, and the result asks the level to refresh.
        quiz.onBackPressed();
        idle(300);
        tap(dialogWith(R.id.btn_dlg_3).findViewById(R.id.btn_dlg_3));
        assertTrue(shadowOf(quiz).getResultIntent().getBooleanExtra("catalog_refresh", false));
        // After the result reaches the level, scope 1 lists only the second section, and scope 2
        // now lists one section whose detail text is checked.
        returnResult(quiz, level);
        waitForRows(sections, 1);
        assertEquals(1, sections.getAdapter().getCount());
        assertEquals("第二节 会计要素", text(sections.getChildAt(0).findViewById(R.id.tv_catalog_title)));
        tap(scopes.findViewById(2));
        assertEquals(1, sections.getAdapter().getCount());
        assertEquals("正确率0% 共1题", text(sections.getChildAt(0).findViewById(R.id.tv_catalog_detail)));
    }

    @Test
    public void aPracticeWithoutBankTypesOpensWithNoCatalogs() throws Exception {
        Activity home = home();
        // The service now offers the course's practice without bank types; the app starts again.
        JSONObject data = AppHost.serviceState("mData");
        // The first practice module under key "1" gets an empty bank type array.
        data.getJSONObject("modules").getJSONArray("1").getJSONObject(0).put("bankTypes", new JSONArray());
        // ModuleType is reset after the change so that the next open sees the new data.
        ModuleType.reset();

        tap(home.findViewById(R.id.area_dashboard_spec));
        Activity roots = AppHost.follow(home);
        // The idle gives the screen time to load; it must stay open with an empty list rather than
        // finish.
        idle(1000);
        assertFalse(roots.isFinishing());
        assertEquals(0, ((ListView) roots.findViewById(android.R.id.list)).getCount());
    }
}
