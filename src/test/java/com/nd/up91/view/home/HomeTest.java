package com.nd.up91.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.Steps;
import com.nd.up91.view.common.LoginActivity;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Job 2: the home screen's course picker in the TV edition and in packet mode, its tiles, and
 * its dialogs (the plain edition's start is in StartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    private static AppHost.Condition listed(final ListView list, final int count) {
        return new AppHost.Condition() {
            public boolean holds() {
                return list.getCount() == count;
            }
        };
    }

    @Test
    public void tvEditionPicksATradeThenACourse() {
        // A fresh account has no course yet, which is what makes the picker open on its own.
        User.register("tvstudent", "abc123", "电视学员", null);
        User.login("tvstudent", "abc123");
        // The switch is set before the screen is built and turned off in finally, because Config's
        // settings outlive the test.
        Steps.edition("edition.tvUniversity", true);
        try {
            // The controller is kept so the same screen can be recreated later.
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            Activity home = controller.get();
            // No course yet: the picker opens on its own, at the trades.
            Dialog picker = Steps.awaitDialog(R.id.lv_trade);
            ListView list = (ListView) picker.findViewById(R.id.lv_trade);
            // The picker first lists 2 trades, and picking trade 0 lists 3 courses.
            AppHost.runUntil(listed(list, 2));
            assertEquals("电视学员", Steps.text(home, R.id.home_tv_name));

            shadowOf(list).performItemClick(0);
            AppHost.runUntil(listed(list, 3));
            // The paid course can't be opened: the failure dialog leads back to the trades.
            shadowOf(list).performItemClick(2);
            picker.findViewById(R.id.confirm).performClick();
            // Confirming the failure dialog returns the picker to the trades, so the list goes
            // back to 2.
            Steps.awaitDialog(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
            AppHost.runUntil(listed(list, 2));

            shadowOf(list).performItemClick(0);
            AppHost.runUntil(listed(list, 3));
            shadowOf(list).performItemClick(1);
            picker.findViewById(R.id.confirm).performClick();
            Steps.awaitTiles(home);
            assertEquals(1, Course.getCurrID());
            assertEquals("会计基础", Steps.text(home, R.id.home_tv_course));
            assertFalse(picker.isShowing());

            // Turned, then left and opened again, the picker still fills its own list.
            home = turnAndReopen(controller);
            ((ToggleButton) home.findViewById(R.id.btn_home_select_course)).setChecked(true);
            list = (ListView) Steps.awaitDialog(R.id.lv_trade).findViewById(R.id.lv_trade);
            AppHost.runUntil(listed(list, 3));
            // The loads the turn restarted end here, not in the next test.
            AppHost.idle(500);
        } finally {
            Steps.edition("edition.tvUniversity", false);
        }
    }

    /**
     * Turns the home screen, then leaves it and opens it again: support-v4 r7 starts the loaders
     * kept over a turn only at the next start.
     */
    private static Activity turnAndReopen(ActivityController<HomeActivity> controller) {
        // Recreate, pause and stop must come in this order. The idle lets queued work run while
        // the screen is stopped, and the loaders resume only at the start that follows.
        Activity home = controller.recreate().pause().stop().get();
        AppHost.idle(100);
        controller.start().resume();
        // The instance from recreate() is returned; start and resume act on that same screen.
        return home;
    }

    @Test
    public void aRecreatedHomeListsTheCoursesAgain() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        AppHost.runUntil(listed((ListView) controller.get().findViewById(R.id.lv_home_courseList), 2));

        Activity home = turnAndReopen(controller);
        AppHost.runUntil(listed((ListView) home.findViewById(R.id.lv_home_courseList), 2));
        assertEquals("会计基础", Steps.text(home, R.id.home_tv_course));
        // The loads the turn restarted end here, not in the next test.
        AppHost.idle(500);
    }

    @Test
    public void packetModeKeepsTheDrawerOpenUntilACourseIsChosen() throws Exception {
        Steps.edition("edition.packet", true);
        // Both the Config switch and the fragment's static field must be on for packet mode, and
        // both are reset in finally.
        setPacketFlag(true);
        try {
            Activity home = AppHost.start(HomeActivity.class);
            ListView list = (ListView) home.findViewById(R.id.lv_home_courseList);
            AppHost.runUntil(listed(list, 1));
            ToggleButton toggle = (ToggleButton) home.findViewById(R.id.btn_home_select_course);
            // The toggle disables itself while no course is chosen; this waits for that before
            // checking it.
            AppHost.runUntil(toggleLocked(toggle));
            assertTrue(toggle.isChecked());
            assertEquals(View.VISIBLE, home.findViewById(R.id.bg_course).getVisibility());

            shadowOf(list).performItemClick(0);
            Steps.awaitTiles(home);
            assertEquals(3, Course.getCurrID());
            assertEquals("计算机应用基础", Steps.text(home, R.id.home_tv_course));
            assertTrue(toggle.isEnabled());
            assertFalse(toggle.isChecked());
            assertEquals(View.GONE, home.findViewById(R.id.bg_course).getVisibility());
            // The packet's course has no paper module.
            assertFalse(home.findViewById(R.id.area_dashboard_exam).isEnabled());
        } finally {
            Steps.edition("edition.packet", false);
            setPacketFlag(false);
        }
    }

    private static AppHost.Condition toggleLocked(final ToggleButton toggle) {
        return new AppHost.Condition() {
            public boolean holds() {
                return !toggle.isEnabled();
            }
        };
    }

    /**
     * CourseSelectFragment keeps the packet switch in a static final field read once per class
     * loader; the switch is set there too, as a build with packet mode on would have it.
     */
    private static void setPacketFlag(boolean on) throws Exception {
        // Field.setAccessible cannot make a static final field writable, so the value is written
        // straight at the field's static offset.
        Field field = CourseSelectFragment.class.getDeclaredField("IS_PACKET");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.putBoolean(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), on);
    }

    @Test
    public void aGuestsTileAsksForALogin() {
        Activity home = AppHost.start(HomeActivity.class);
        Steps.awaitTiles(home);

        home.findViewById(R.id.area_dashboard_spec).performClick();
        // btn_dlg_1 leads to the login screen, and home finishes behind it.
        Steps.awaitDialog(R.id.btn_dlg_1).findViewById(R.id.btn_dlg_1).performClick();

        assertTrue(AppHost.follow(home) instanceof LoginActivity);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksBeforeQuitting() {
        Activity home = AppHost.start(HomeActivity.class);

        home.onBackPressed();
        Dialog quit = Steps.awaitDialog(R.id.tv_dlg_content);
        assertEquals(home.getString(R.string.home_quit),
                ((TextView) quit.findViewById(R.id.tv_dlg_content)).getText().toString());
        // btn_dlg_2 keeps the app open. The second back press, confirmed with btn_dlg_1, quits.
        quit.findViewById(R.id.btn_dlg_2).performClick();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Steps.awaitDialog(R.id.tv_dlg_content).findViewById(R.id.btn_dlg_1).performClick();
        assertTrue(home.isFinishing());
    }
}
