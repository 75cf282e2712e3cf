package com.nd.up91;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nd.up91.common.UPApp;
import com.nd.up91.view.quiz.AnswerManager;
import com.nd.up91.view.quiz.FavorStateManager;
import com.up91.android.domain.User;
import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.StandInService;

/**
 * Runs the app under Robolectric as a device would: starts the stand-in service, lets the main
 * looper and the app's background tasks run, and opens each activity the app starts.
 */
public class AppHost {

    /**
     * Wall-clock time for runUntil, not looper time.
     */
    private static final long TIMEOUT_MS = 10000;

    /**
     * The stand-in service with the data file's state, and a fresh guest session.
     */
    public static void reset() {
        // Each test starts from the same service, app, answer and favourite state, then with a new
        // guest user.
        StandInService.reset();
        UPApp.getInstance().reset();
        AnswerManager.Instance.clear();
        FavorStateManager.Instance.clear();
        User.generateGuestUser();
        // Home's automatic update check counts as just made, so no check outlives its test and
        // shows its dialog in the next one's setup.
        new SPrefHelper(App.getApplication(), "UPDATE_INFO").put("SYSCFG_LASTUPDATETIME", System.currentTimeMillis());
    }

    /**
     * A field of the stand-in service's state (QuestionBank), for a test that changes what the
     * service holds.
     */
    public static <T> T serviceState(String field) {
        // Reads StandInService's static sBank by reflection, then the named field of that object;
        // a wrong name fails only at run time, and T is not checked.
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(StandInService.class, "sBank"), field);
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup runs create, start, postCreate, resume and visible, so the activity is on screen
        // when it is returned.
        return controller.setup().get();
    }

    /**
     * Runs the main looper (advancing its clock by the given time) and the background tasks until
     * the condition holds.
     */
    public static void runUntil(Condition condition) {
        // The deadline is wall-clock, so a wait fails after ten seconds however far the looper
        // clock has moved.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Each round moves the looper clock 100 ms so delayed posts fire; the 10 ms sleep
            // gives background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs what is already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the given time pass on the main looper, the app's background tasks running meanwhile.
     */
    public static void idle(long ms) {
        // Rounds up to whole 50 ms steps: idle(120) runs three steps, 150 ms of looper time and
        // about 30 ms of sleep; idle(0) runs none.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the activity to start another one, then opens that one as the system would.
     */
    public static Activity follow(final Activity from) {
        final Intent[] next = new Intent[1];
        runUntil(new Condition() {
            public boolean holds() {
                // getNextStartedActivity removes the intent it returns, so each started intent is
                // followed only once.
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return start(cls, next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public interface Condition {
        boolean holds();
    }
}
