package com.nd.up91.view.paper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.common.LoginActivity;
import com.nd.up91.view.widget.CustomEditText;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What a user does on the paper screens, for the tests of job 10: taps, rows, dialogs and time.
 */
class PaperSteps {

    /**
     * Logs in as demo on the login screen, then opens the exam tile of home.
     */
    static Activity openPaperList() {
        // AppHost.start opens a fresh login screen, so the session begins logged out.
        return logInAndOpenPapers(AppHost.start(LoginActivity.class));
    }

    /**
     * Logs in as demo on the given login screen, then opens the exam tile of home.
     */
    static Activity logInAndOpenPapers(Activity login) {
        ((CustomEditText) login.findViewById(R.id.login_input_username)).getEditText().setText("demo");
        ((CustomEditText) login.findViewById(R.id.login_input_password)).getEditText().setText("123456");
        // The tap on login must come after both fields are filled, since the button reads them
        // when clicked.
        login.findViewById(R.id.login_btn_login).performClick();
        return tapExamTile(AppHost.follow(login));
    }

    /**
     * Taps the exam tile of home once the tiles answer (the course's modules are loaded).
     */
    static Activity tapExamTile(final Activity home) {
        // The tile is tapped again on every round because, until the course's modules are loaded,
        // a tap starts nothing.
        final View exam = home.findViewById(R.id.area_dashboard_exam);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                exam.performClick();
                // peekNextStartedActivity leaves the queued intent in place for AppHost.follow to
                // take. getNextStartedActivity would remove it.
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        Activity list = AppHost.follow(home);
        // The list screen opens with a loading dialog, so the caller gets it only once that dialog
        // is gone.
        loaded();
        return list;
    }

    /**
     * @return the titles of the list's rows, once it has any
     */
    static List<String> rows(final ListView lv) {
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return lv.getChildCount() > 0;
            }
        });
        List<String> titles = new ArrayList<String>();
        // Only the rows laid out on screen are children, so titles of rows scrolled out of view
        // are not returned.
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Every row must itself be a TextView, or the cast fails.
            titles.add(((TextView) lv.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    static void clickRow(final ListView lv, final int position) {
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                // The position is a child index, so it matches the adapter position only while the
                // list is scrolled to the top.
                return lv.getChildCount() > position;
            }
        });
        // The position is passed as the row id too, so a listener that reads the id gets the
        // position.
        lv.performItemClick(lv.getChildAt(position), position, position);
        idle();
    }

    /**
     * Opens the filter dialog, picks the item of the row (0 type, 1 area, 2 year; item 0 is "全部")
     * and confirms.
     */
    static void filter(Activity list, int row, int item) {
        list.findViewById(R.id.tv_header_right).performClick();
        idle();
        choose(list, row, item);
    }

    /**
     * In the filter dialog that is open, picks the item of the row and confirms.
     */
    static void choose(Activity list, int row, int item) {
        // Returns null, and the next line fails, if no dialog with that tag is open.
        Dialog filter = dialog(list, "TAG_MODULE_TYPE_FRAGMENT");
        clickRow((ListView) filter.findViewById(R.id.lv_catalog_module_type), row);
        // The detail dialog exists only after the row click above, because clickRow idles before
        // returning.
        clickRow((ListView) dialog(list, "TAG_MODULE_TYPE_FRAGMENT_DETAIL").findViewById(R.id.lv_catalog_module_type), item);
        // The confirm button is on the first dialog, not the detail one.
        filter.findViewById(R.id.tv_module_header_right).performClick();
        loaded();
    }

    /**
     * Waits for the screen's loading dialog to close.
     */
    static void loaded() {
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                // The shown-dialogs list keeps dialogs that have since closed, hence the isShowing
                // check. If no loading dialog has been shown yet, the wait ends at once.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    static Dialog dialog(Activity activity, String tag) {
        DialogFragment f = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag. The cast throws if the activity is not a
        // FragmentActivity.
        return f == null ? null : f.getDialog();
    }

    /**
     * @return the ranking tab's list, once its rows are loaded
     */
    static ListView ranking(final Activity stats) {
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                ListView lv = (ListView) stats.findViewById(android.R.id.list);
                // Having rows is not enough: the first row must be a ranking row holding the order
                // field.
                return lv != null && lv.getChildCount() > 0
                        && lv.getChildAt(0).findViewById(R.id.tv_ranking_list_order) != null;
            }
        });
        // Looked up again because the list found inside the condition is local to it.
        return (ListView) stats.findViewById(android.R.id.list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The page of the quiz on show. The pager's scroll follows drawing, which Robolectric does not
     * do, so the page is found by its place.
     */
    static View page(Activity quiz) {
        ViewPager pager = find(quiz.getWindow().getDecorView(), ViewPager.class);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page sits at currentItem × width, e.g. item 2 of a 480 px pager has left 960.
            // Returns null while no child is there yet.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    static int currentQuiz(Activity quiz) {
        return find(quiz.getWindow().getDecorView(), ViewPager.class).getCurrentItem();
    }

    static Chronometer timer(Activity quiz) {
        // Returns the first Chronometer met depth-first.
        return find(quiz.getWindow().getDecorView(), Chronometer.class);
    }

    /**
     * Taps the option of the quiz on show whose text holds the given text.
     */
    static void option(Activity quiz, String text) {
        shown(quiz, text).performClick();
        idle();
    }

    /**
     * Waits for the quiz on show to be loaded with the option, scrolling down to it. The device's
     * clock stands still meanwhile, so that the quiz timer counts only the time the test lets pass.
     */
    static CompoundButton shown(Activity quiz, String text) {
        // Ten seconds of wall time, not device time, before giving up.
        long end = System.currentTimeMillis() + 10000;
        while (page(quiz) == null || option(page(quiz), text) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no option " + text);
            }
            if (page(quiz) != null) {
                // scrolls the quiz down to the parts below
                find(page(quiz), ListView.class).scrollListBy(100);
            }
            // Runs only the tasks due now without moving the device's clock, unlike later().
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives work off the main thread time to post its results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return option(page(quiz), text);
    }

    /**
     * Scrolls the quiz on show to its submit button and taps it.
     */
    static void submit(Activity quiz) {
        // The page must be on show, or the list is null and the condition throws.
        final ListView lv = find(page(quiz), ListView.class);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                lv.scrollListBy(100);
                // findViewById on the list sees only laid-out rows, so the button is found only
                // once scrolled into view.
                return lv.findViewById(R.id.btn_quiz_submit) != null;
            }
        });
        lv.findViewById(R.id.btn_quiz_submit).performClick();
        idle();
    }

    /**
     * Lets the given time pass on the device.
     */
    static void later(long ms) {
        // Moves the device's clock by ms and runs the tasks due within that span. The idle() after
        // lets what they posted settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    static void idle() {
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                // The condition holds at once, so this only gives the one pass of
                // AppHost.runUntil, with no waiting.
                return true;
            }
        });
    }

    private static CompoundButton option(View v, String text) {
        // Matches on containment, so a short text matches the first option holding it. A matching
        // button is returned before its children are searched.
        if (v instanceof CompoundButton && ((CompoundButton) v).getText().toString().contains(text)) {
            return (CompoundButton) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CompoundButton found = option(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first and pre-order, so the root itself can match. Returns null when nothing
        // matches.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
