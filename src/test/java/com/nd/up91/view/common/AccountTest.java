/*
 * Covers the account screens: login with a name and password, refusals from login and
 * registration, QQ and Sina logins that end in registration or binding, and logout from the More
 * screen. Every test starts from AppHost.reset on LoginActivity or MoreActivity and follows each
 * started activity with AppHost.follow. Service answers come back in the background, so refusals
 * shown as toasts are waited for with awaitToast, while the empty-account check is asserted at
 * once. Fields inside CustomEditText are written with Steps.type and read back with textOf.
 */
package com.nd.up91.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.SplashActivity;
import com.nd.up91.view.Steps;
import com.nd.up91.view.home.HomeActivity;
import com.up91.android.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: account login, QQ and Sina login leading to registration or binding, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * Polls until the latest toast is exactly this text; an earlier toast with other text keeps
     * the wait going.
     */
    private static void awaitToast(final String text) {
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void accountLoginLandsHome() {
        Activity login = AppHost.start(LoginActivity.class);
        // The login button is enabled only when both fields have text; after the name alone it is
        // still disabled.
        View button = login.findViewById(R.id.login_btn_login);
        Steps.type(login, R.id.login_input_username, "demo");
        assertFalse(button.isEnabled());
        Steps.type(login, R.id.login_input_password, "123456");
        assertTrue(button.isEnabled());

        button.performClick();

        // The nickname and a valid current course show that the login reached the service and a
        // course was chosen.
        assertTrue(AppHost.follow(login) instanceof HomeActivity);
        assertEquals("演示学员", User.getUser().getNickName());
        assertTrue(User.getUser().isCurCourseValid());
    }

    @Test
    public void loginRefusesAnEmptyAccountAndAWrongPassword() {
        Activity login = AppHost.start(LoginActivity.class);
        // With only a password the refusal comes at once, so the toast is read without waiting.
        Steps.type(login, R.id.login_input_password, "123456");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        Steps.type(login, R.id.login_input_username, "demo");
        // The service refuses a wrong password for an existing account; the user stays a guest and
        // no activity is started.
        Steps.type(login, R.id.login_input_password, "654321");
        login.findViewById(R.id.login_btn_login).performClick();
        awaitToast("用户名或密码错误");
        assertTrue(User.isGuest());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void qqLoginRegistersWithTheQqNickname() {
        Activity login = AppHost.start(LoginActivity.class);
        // The QQ click starts two activities from login. The first is skipped, and the second is
        // the registration screen with the QQ nickname filled in.
        login.findViewById(R.id.login_tv_qq_oauth).performClick();
        AppHost.follow(login);
        Activity register = AppHost.follow(login);
        assertTrue(register instanceof RegisterActivity);
        assertEquals(" QQ学员", textOf(register, R.id.register_input_nickname));

        // Only the username and password are typed; the nickname from QQ is kept.
        Steps.type(register, R.id.register_input_username, "qquser");
        Steps.type(register, R.id.register_input_password, "abc123");
        register.findViewById(R.id.register_btn_register).performClick();
        // A successful registration shows a dialog naming the account. Confirming it leads home
        // with the QQ nickname and a third-party login recorded.
        Dialog success = Steps.awaitDialog(R.id.register_dlg_content);
        assertEquals("qquser 已注册成功，请牢记您的帐号。",
                ((TextView) success.findViewById(R.id.register_dlg_content)).getText().toString());
        success.findViewById(R.id.register_dlg_confirm).performClick();

        assertTrue(AppHost.follow(register) instanceof HomeActivity);
        assertEquals("QQ学员", User.getUser().getNickName());
        assertTrue(User.UserInfo.isThirdLogin(register));
    }

    @Test
    public void registerRefusesATakenName() {
        Activity login = AppHost.start(LoginActivity.class);
        // The header's right text opens registration directly, without a third-party login.
        login.findViewById(R.id.tv_header_right).performClick();
        Activity register = AppHost.follow(login);
        // "demo" already exists, so the service refuses it and the screen stays open.
        Steps.type(register, R.id.register_input_username, "demo");
        Steps.type(register, R.id.register_input_password, "abc123");
        Steps.type(register, R.id.register_input_nickname, "小王");
        register.findViewById(R.id.register_btn_register).performClick();

        awaitToast("该用户名已被注册");
        assertFalse(register.isFinishing());
    }

    @Test
    public void sinaLoginBindsToAnAccount() {
        Activity login = AppHost.start(LoginActivity.class);
        // Sina login leads straight to registration, with the bind area shown.
        login.findViewById(R.id.login_tv_sina_oauth).performClick();
        Activity register = AppHost.follow(login);
        assertEquals("微博学员", textOf(register, R.id.register_input_nickname));
        assertEquals(View.VISIBLE, register.findViewById(R.id.bind_area).getVisibility());

        register.findViewById(R.id.bind_area).performClick();
        Activity bind = AppHost.follow(register);
        // Leaving the bind screen with back returns to registration with the nickname kept.
        bind.onBackPressed();
        register = AppHost.follow(bind);
        assertEquals("微博学员", textOf(register, R.id.register_input_nickname));

        register.findViewById(R.id.bind_area).performClick();
        bind = AppHost.follow(register);
        // Binding to the demo account lands home, logged in as that account.
        Steps.type(bind, R.id.bind_input_username, "demo");
        Steps.type(bind, R.id.bind_input_password, "123456");
        bind.findViewById(R.id.bind_btn_bind).performClick();

        assertTrue(AppHost.follow(bind) instanceof HomeActivity);
        assertEquals("演示学员", User.getUser().getNickName());
    }

    @Test
    public void logoutLeavesAGuestAtTheLoginAndAtTheNextStart() {
        // The test logs in first so that the More screen shows the logout button.
        User.login("demo", "123456");
        Activity more = AppHost.start(MoreActivity.class);
        assertEquals(more.getString(R.string.setting_logout), Steps.text(more, R.id.btn_more_logout));

        more.findViewById(R.id.btn_more_logout).performClick();
        // btn_dlg_1 confirms the logout in the dialog.
        Steps.awaitDialog(R.id.btn_dlg_1).findViewById(R.id.btn_dlg_1).performClick();

        Activity login = AppHost.follow(more);
        assertTrue(login instanceof LoginActivity);
        assertTrue(User.isGuest());
        // The login screen keeps the last account name filled in.
        assertEquals("demo", textOf(login, R.id.login_input_username));
        // A fresh start through the splash does not log the account back in.
        AppHost.follow(AppHost.start(SplashActivity.class));
        assertTrue(User.isGuest());
    }

    /**
     * Reads the EditText inside a CustomEditText, the same inner field that Steps.type writes
     * into.
     */
    private static String textOf(Activity activity, int customEditTextId) {
        return ((com.nd.up91.view.widget.CustomEditText) activity.findViewById(customEditTextId))
                .getEditText().getText().toString();
    }
}
