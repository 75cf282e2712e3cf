/*
 * Checks the guide overlays by counting shown dialogs that hold the guide image. VersionChecker's
 * cached answer is cleared by reflection, so each step decides whether this start counts as a new
 * version. The current version is stored before the catalog is picked, so overlays appear only for
 * guides not yet shown. Storing an older version then brings a guide back.
 */
package com.nd.up91.view.widget;

import static com.nd.up91.AppHost.idle;
import static com.nd.up91.PracticeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.helper.VersionChecker;
import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Job 12: the guide overlays, each shown once over the screen it explains and closed by a tap;
 * all shown again when a new version of the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Clears the static cached answer so the next test's VersionChecker reads the preferences
     * again.
     */
    @After
    public void forgetVersionCheck() throws Exception {
        setStartedVersion(null);
    }

    /**
     * Records the version as the start screen does (null: only forgets the process's answer).
     */
    private static void setStartedVersion(Integer version) throws Exception {
        // The private static sIsNewVersion holds the answer for the whole process. Nulling it
        // makes the checker work out the answer again.
        Field answer = VersionChecker.class.getDeclaredField("sIsNewVersion");
        answer.setAccessible(true);
        answer.set(null, null);
        if (version != null) {
            new SPrefHelper(App.getApplication(), "app_info").put("Version", version);
        }
    }

    private static int overlays() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Closed dialogs stay in ShadowDialog's list, so only those still showing are counted.
            if (dialog.isShowing() && dialog.findViewById(R.id.iv_guide_element) != null) {
                count++;
            }
        }
        return count;
    }

    private static void closeOverlay() {
        tap(dialogWith(R.id.iv_guide_element).findViewById(R.id.iv_guide_element));
        assertEquals(0, overlays());
    }

    @Test
    public void showsEachGuideOnceAndAgainForANewVersion() throws Exception {
        Activity roots = openCatalogs(home());
        // Storing the current version makes this start not new, so each guide follows its own
        // shown-once state.
        setStartedVersion(VersionChecker.getCurrVersion());
        Activity level = pick(roots, (ListView) roots.findViewById(android.R.id.list), 0);
        assertEquals(0, overlays());

        // Scope tab 2 brings up an overlay, and the overlay spans the full width of the window.
        tap(level.findViewById(R.id.area_catalog_scopes).findViewById(2));
        assertEquals(1, overlays());
        assertEquals(level.getWindow().getDecorView().getWidth(),
                dialogWith(R.id.iv_guide_element).findViewById(R.id.iv_guide_element).getWidth());
        closeOverlay();
        // Tab 1 shows no overlay, whether its guide was already seen or it has none.
        tap(level.findViewById(R.id.area_catalog_scopes).findViewById(1));
        assertEquals(0, overlays());

        Activity quiz = pick(level, levelList(level), 0);
        // The quiz guide appears after a short delay, hence 300 ms of device time.
        idle(300);
        assertEquals(1, overlays());
        closeOverlay();
        tap(quiz.findViewById(R.id.btn_quiz_next));
        idle(1500);
        assertEquals(0, overlays());
        // After being closed, the single-choice guide reports it should not show, and the next
        // single-choice quiz shows no overlay.
        assertFalse(GuideInfo.SingleChoice.shouldShow());

        // With an older version stored, the next check treats the app as new, so a guide shows
        // again on tab 3.
        setStartedVersion(VersionChecker.getCurrVersion() - 1);
        tap(level.findViewById(R.id.area_catalog_scopes).findViewById(3));
        assertEquals(1, overlays());
    }
}
