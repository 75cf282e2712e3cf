/*
 * Checks how SplashActivity leads to the home screen: a first start as a guest, a saved account
 * and a saved Weibo account logged in again, and a start held back while there is no network.
 * startApp starts the splash, follows it to HomeActivity and checks that the splash is finishing.
 * The login tests save an account and then turn the user into a guest, so the nickname checked on
 * home must come from the start logging in again.
 */
package com.nd.up91.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.home.HomeActivity;
import com.up91.android.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: the three start paths from SplashActivity to the home screen, and the start without a
 * network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The stand-in Weibo identity (stubs/sdk/com/weibo/net/Weibo). */
    private static final String WEIBO_UID = "1900000001";

    /**
     * The same token is passed to bind, to the saved third-party info and to login, so all three
     * refer to one identity.
     */
    private static final String TOKEN = "0123456789abcdef0123";

    /**
     * The application context is taken in setUp after the reset and used for strings, the
     * third-party settings and the connectivity service.
     */
    private Context mContext;

    @Before
    public void setUp() {
        AppHost.reset();
        mContext = RuntimeEnvironment.getApplication();
    }

    private Activity startApp() {
        Activity splash = AppHost.start(SplashActivity.class);
        Activity home = AppHost.follow(splash);
        assertTrue(home instanceof HomeActivity);
        assertTrue(splash.isFinishing());
        return home;
    }

    @Test
    public void firstStartIsAGuestOnTheFirstCourse() {
        Activity home = startApp();

        assertTrue(User.isGuest());
        assertEquals(mContext.getString(R.string.login_as_guest), ShadowToast.getTextOfLatestToast());
        // The course name is read only after the tiles show the course's modules.
        Steps.awaitTiles(home);
        // Plain edition: the first course is taken, its modules enable both tiles, the drawer's
        // toggle stays hidden.
        assertEquals("会计基础", Steps.text(home, R.id.home_tv_course));
        assertEquals("模拟考试", Steps.text(home, R.id.area_dashboard_exam));
        assertTrue(home.findViewById(R.id.area_dashboard_exam).isEnabled());
        assertEquals(View.GONE, home.findViewById(R.id.btn_home_select_course).getVisibility());
    }

    @Test
    public void savedAccountLogsInAgain() {
        User.login("demo", "123456");
        User.generateGuestUser();

        startApp();

        // The demo account's nickname shows the saved login was used.
        assertEquals("演示学员", User.getUser().getNickName());
        assertTrue(User.getUser().isCurCourseValid());
    }

    @Test
    public void thirdPartyAccountLogsInAgain() throws Exception {
        // Bind links the account to the Weibo uid for login type 10. The info is then saved,
        // logged in and marked as a third-party login before the user becomes a guest.
        User.bind("xiaoli", "654321", 10, WEIBO_UID, TOKEN);
        User.UserInfo.saveThirdOauthInfos(mContext, 10, WEIBO_UID, TOKEN);
        User.login(mContext, 10, WEIBO_UID, TOKEN);
        User.UserInfo.setIsThirdLogin(mContext, true);
        User.generateGuestUser();

        startApp();

        assertEquals("李同学", User.getUser().getNickName());
        assertTrue(User.UserInfo.isThirdLogin(mContext));
        assertTrue(User.getUser().isCurCourseValid());
    }

    @Test
    public void noNetworkHoldsTheStartUntilRetried() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back for the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network info, the splash shows its alarm dialog instead of moving on.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = AppHost.start(SplashActivity.class);

        Dialog alarm = Steps.awaitDialog(R.id.btn_dlg_login);
        // A retry while still offline keeps the dialog up and the splash open.
        alarm.findViewById(R.id.btn_dlg_login).performClick();
        assertTrue(alarm.isShowing());
        assertFalse(splash.isFinishing());

        // With the network back, the same button lets the start go on to home.
        shadowOf(cm).setActiveNetworkInfo(network);
        alarm.findViewById(R.id.btn_dlg_login).performClick();
        assertTrue(AppHost.follow(splash) instanceof HomeActivity);
    }
}
