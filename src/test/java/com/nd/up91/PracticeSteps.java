package com.nd.up91;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.SplashActivity;
import com.nd.up91.view.Steps;
import com.nd.up91.view.home.HomeActivity;
import com.up91.android.domain.User;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The steps a signed-in user takes through the practice screens (jobs 6–9, 11, 12), on AppHost.
 */
public class PracticeSteps {

    /**
     * The app started with demo's account (joined to course 1) saved, as the app's login task saves
     * it: the start screen signs in and lands on home, whose module tiles are then ready.
     */
    public static Activity home() {
        // Reset first, so the saved account below is the only state carried in.
        AppHost.reset();
        User.login("demo", "123456");
        // The session goes back to a guest, so only the saved account remains for the start screen
        // to sign in with.
        User.generateGuestUser();
        // The first activity the start screen opens is taken to be home.
        Activity home = AppHost.follow(AppHost.start(SplashActivity.class));
        Steps.awaitTiles(home);
        return home;
    }

    /**
     * The home screen opened again in the current session, tiles ready.
     */
    public static Activity reopenHome() {
        // Nothing is reset, so the session and saved state from earlier steps carry over.
        Activity home = AppHost.start(HomeActivity.class);
        Steps.awaitTiles(home);
        return home;
    }

    /**
     * Home's practice tile: the root catalogs of the current bank type.
     */
    public static Activity openCatalogs(Activity home) {
        tap(home.findViewById(R.id.area_dashboard_spec));
        Activity root = AppHost.follow(home);
        waitForRows((ListView) root.findViewById(android.R.id.list), 1);
        return root;
    }

    /**
     * Picks a catalog of a list (root or level page) and opens what it leads to.
     */
    public static Activity pick(Activity from, ListView list, int position) {
        shadowOf(list).performItemClick(position);
        Activity next = AppHost.follow(from);
        // Only the catalog screen has area_non_root_catalog; any other screen is waited on as a
        // quiz screen.
        if (next.findViewById(R.id.area_non_root_catalog) != null) {
            waitForRows(levelList(next), 1);
        } else {
            waitForPage(next);
        }
        return next;
    }

    /**
     * Practises the bank type's catalog section: home, practice tile, root, section.
     */
    public static Activity practise(int root, int section) {
        Activity roots = openCatalogs(home());
        Activity level = pick(roots, (ListView) roots.findViewById(android.R.id.list), root);
        // root and section are 0-based list positions.
        return pick(level, levelList(level), section);
    }

    /**
     * Hands the finished screen's result back to the screen that started it, as the system does.
     */
    public static void returnResult(Activity finished, Activity starter) {
        // Fails unless the screen has finished, since only then would the system deliver its
        // result.
        assertTrue(finished.isFinishing());
        // receiveResult matches the starter's request by intent, and that intent is the finished
        // screen's own.
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Gives the starter 300 ms to react to the result, for example by reloading.
        AppHost.idle(300);
    }

    /**
     * The list of the catalog screen's current level page.
     */
    public static ListView levelList(Activity nonRoot) {
        ViewPager pager = (ViewPager) nonRoot.findViewById(R.id.area_non_root_catalog);
        return (ListView) currentPage(pager).findViewById(android.R.id.list);
    }

    /**
     * Waits until the list shows at least that many rows (a list loading is hidden meanwhile).
     */
    public static void waitForRows(final ListView list, final int count) {
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                // A row count alone is not enough, because the adapter can hold rows while the
                // list is still hidden.
                return list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() >= count;
            }
        });
        // The extra 300 ms lets the rows be laid out before callers read child views.
        AppHost.idle(300);
    }

    /**
     * Waits until the quiz screen shows its current quiz.
     */
    public static void waitForPage(final Activity quiz) {
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                View body = quiz.findViewById(R.id.vp_quiz_body);
                // Ready only when the current page contains tv_subquiz_type, not merely when the
                // pager has pages.
                return body != null && ((ViewGroup) body).getChildCount() > 0
                        && currentPage((ViewPager) body).findViewById(R.id.tv_subquiz_type) != null;
            }
        });
    }

    /**
     * The quiz list (header, parts, footer) of the quiz shown.
     */
    public static ListView quizList(Activity quiz) {
        return (ListView) currentPage((ViewPager) quiz.findViewById(R.id.vp_quiz_body)).findViewById(R.id.lv_quiz_body_page);
    }

    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A pager lays page i out at left i × width, so in a 480-pixel-wide pager, page 2 sits
            // at 960.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Swipes the quiz list by dy pixels, as a finger would.
     */
    public static void scroll(Activity quiz, int dy) {
        // Positive dy moves the content up and shows later rows.
        quizList(quiz).scrollListBy(dy);
        AppHost.idle(300);
    }

    /**
     * The n-th option (1-based) of the quiz part shown on top.
     */
    public static View option(Activity quiz, int n) {
        // Relies on the options having view ids 1, 2 and so on; findViewById returns the first
        // match in tree order.
        return quizList(quiz).findViewById(n);
    }

    /**
     * Taps a view the user can see and reach.
     */
    public static void tap(View view) {
        // A hidden, disabled or non-clickable view fails the test instead of being clicked, since
        // performClick does not check these itself.
        assertTrue("not reachable: " + view, view.isShown() && view.isEnabled() && view.isClickable());
        view.performClick();
        AppHost.idle(300);
    }

    /**
     * The dialog on top that shows the view.
     */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first, so a dialog opened over another is found before it.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        // Returns null when no showing dialog holds the view; callers then fail on the null.
        return null;
    }

    public static String text(Activity activity, int viewId) {
        return text(activity.findViewById(viewId));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString().trim();
    }

    /**
     * The time the quiz screen's clock shows, in seconds.
     */
    public static long clock(Activity quiz) {
        ViewGroup center = (ViewGroup) quiz.findViewById(R.id.area_header_center);
        // The clock is taken to be the first child of the first child of the header's center area.
        Chronometer chronometer = (Chronometer) ((ViewGroup) center.getChildAt(0)).getChildAt(0);
        // Whole seconds, truncated: a base set 2500 ms ago reads as 2.
        return (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
    }
}
