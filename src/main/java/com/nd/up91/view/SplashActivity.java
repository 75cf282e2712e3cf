/*
 * Shows a splash frame animation and then signs the user in before opening HomeActivity. initViews
 * records the network type; with no connection outside debug mode it shows a dialog whose listener
 * later calls getStart. getStart stores the version number if needed and calls prepareLogin, which
 * picks an account type from saved user state. doLogin then runs a login task or the guest path.
 * The task callbacks either run a course check or go through branchLogin, and every route ends in
 * navi2Home, which finishes this activity.
 */
package com.nd.up91.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.common.LoginAccountType;
import com.nd.up91.task.CourseVerifyTask;
import com.nd.up91.task.NdAccountLoginTask;
import com.nd.up91.task.TaskCallBack;
import com.nd.up91.task.ThirdOauthLoginTask;
import com.nd.up91.view.helper.VersionChecker;
import com.nd.up91.view.home.HomeActivity;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.common.android.App;
import com.up91.common.android.connect.ConnectionType;
import com.up91.common.android.connect.NetUtil;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.helper.ToastHelper;

public class SplashActivity extends BaseActivity {

    private AnimationDrawable mAnimation;
    private ImageView         mAnimView;
    private LoginAccountType  mAccountType;

    /**
     * Given to the no-network dialog, so startup resumes through getStart from the dialog rather
     * than from initViews.
     */
    private NetStateAlarmDlgFragment.RenewLoginListener mRenewLoginListener = new NetStateAlarmDlgFragment.RenewLoginListener() {
        @Override
        public void renewLogin() {
            getStart();
        }
    };

    /**
     * Preference file and key under which updateCurrVersion writes the current version number.
     */
    private static final String PREF_APP_INFO  = "app_info";
    private static final String PREF_VERSION_KEY = "Version";

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
    	// initViews looks up R.id.splash_frame_anim in whichever of these layouts is set here.
    	if (Config.isTvUniversityVersion()) {
    		setContentView(R.layout.splash_tv_layout);
    	} else {
    		setContentView(R.layout.splash_layout);
    	}
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The background is fetched again on every focus change. A running animation is stopped
        // first so that start replays it from the first frame instead of leaving it as it is.
        mAnimation = (AnimationDrawable) mAnimView.getBackground();
        if (mAnimation != null) {
            if (mAnimation.isRunning()) {
                mAnimation.stop();
            }
            mAnimation.start();
        }
    }

    @Override
    protected void initViews() {
        mAnimView = (ImageView) findViewById(R.id.splash_frame_anim);
        mAnimation = (AnimationDrawable) mAnimView.getBackground();

        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.onError(this);

        // Both connection values must be recorded before getCunnConnType is read below.
        NetUtil.setCurrAPNType(getApplicationContext());
        NetUtil.setCurrConnectionType(getApplicationContext());

        // Debug mode skips the connectivity check. Otherwise, with no connection, nothing more
        // happens here until the dialog's renew listener calls getStart.
        if (App.isDebugMode()) {
            getStart();
        } else {
            if (NetUtil.getCunnConnType().equals(ConnectionType.NONE)) {
                NetStateAlarmDlgFragment.newInstance(mRenewLoginListener).show(getSupportFragmentManager(), null);
            } else {
                getStart();
            }
        }
    }

    private void getStart() {
    	// Both branches end in prepareLogin; a new version only adds the version write before it.
    	if (VersionChecker.isNewVersion()) {
    		updateCurrVersion();
    		prepareLogin();
    	} else {
    		prepareLogin();
    	}
    }
    

    private void updateCurrVersion() {
    	int currVersion = VersionChecker.getCurrVersion();
    	new SPrefHelper(getApplication(), PREF_APP_INFO).put(PREF_VERSION_KEY, currVersion);
    }
	
    private void prepareLogin() {
        // The checks below run in order and the first match wins. For example, a user who logged
        // out by hand but still has auto-login on becomes GUEST, because the logout check comes
        // first. ND_UP is chosen only when saved info is non-null.
        User.UserInfo info = User.read(this);
        TimeDuration.onEventBegin(this, "AUTO_LOGIN");

        if (User.UserInfo.isLogout(this)) {
            // Logout manually.
            mAccountType = LoginAccountType.GUEST;
        } else if (User.UserInfo.isAutoLogin(this) && User.UserInfo.isThirdLogin(this)) {
            // Auto login from third-party.
            mAccountType = LoginAccountType.THIRD_PARTY_LOGIN;
        } else if (info != null && User.UserInfo.isAutoLogin(this)) {
            // Auto login from nd account.
            mAccountType = LoginAccountType.ND_UP;
        } else {
            // Login as guest.
            mAccountType = LoginAccountType.GUEST;
        }

        doLogin(mAccountType, info);
    }

    /**
     * Guest is the only case that navigates without a task. The other two cases hand control to
     * the matching TaskCallBack below.
     */
    private void doLogin(LoginAccountType accountType, User.UserInfo info) {
        switch (accountType) {
        // Third-party login.
        case THIRD_PARTY_LOGIN:
            new ThirdOauthLoginTask(this, false, mThirdLoginCallBack).execute();
            break;

        case ND_UP:
            if (info != null) {
                new NdAccountLoginTask(this, false, mNdAccountCallBack).execute(info.username, info.password);
            } else {
                ToastHelper.toast(this, "用户信息异常");
            }
            break;

        case GUEST:
            User.generateGuestUser();
            guestLogin();
            break;

        default:
            break;
        }
    }

    /**
     * finish removes the splash, so going back from home does not return to it.
     */
    private void navi2Home() {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        startActivity(homeIntent);
        finish();
    }
    
    private void guestLogin() {
        // The Handler is created on the thread that calls guestLogin. The toast and navigation run
        // 1500 ms later, which keeps the splash on screen for the guest path.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ToastHelper.toast(SplashActivity.this, getString(R.string.login_as_guest));
                navi2Home();
            }
        }, 1500);
    }

    private void branchLogin() {
        // Clears the logout flag before routing. A guest takes the delayed toast path; any other
        // user goes straight home.
        User.UserInfo.changeLogout(this, false);
        if (User.isGuest()) {
            guestLogin();
        } else {
            navi2Home();
        }
    }

    private TaskCallBack mThirdLoginCallBack = new TaskCallBack() {
        @Override
        public void doAfterLoadedSuccess(Object... params) {
            // Course verification runs only for a non-guest user with a nonzero current course id.
            // Every other success, and every failure, goes through branchLogin.
            if (!User.isGuest() && Course.getCurrID() != 0) {
                new CourseVerifyTask(SplashActivity.this, false, mCourseVerifyCallBack).execute();
            } else {
                // Login success ,but user is guest or courseId is 0
                branchLogin();
            }
        }

        @Override
        public void doAfterLoadedFail(Object... params) {
            // Failed to login, continue according to the current user state
            branchLogin();
        }
    };

    private TaskCallBack mNdAccountCallBack = new TaskCallBack() {
        @Override
        public void doAfterLoadedSuccess(Object... params) {
            // Same routing as the third-party callback: verify the course only for a non-guest
            // user with a nonzero course id, otherwise branchLogin.
            if (!User.isGuest() && Course.getCurrID() != 0) {
                new CourseVerifyTask(SplashActivity.this, false, mCourseVerifyCallBack).execute();
            } else {
                // Login success ,but user is guest or courseId is 0
                branchLogin();
            }
        }

        @Override
        public void doAfterLoadedFail(Object... params) {
            // Failed to login, continue according to the current user state
            branchLogin();
        }
    };

    /**
     * Success and failure of the course check both go home right away, without the guest toast.
     */
    private TaskCallBack mCourseVerifyCallBack = new TaskCallBack() {
        @Override
        public void doAfterLoadedSuccess(Object... params) {
            navi2Home();
        }

        @Override
        public void doAfterLoadedFail(Object... params) {
            navi2Home();
        }
    };
 
}
