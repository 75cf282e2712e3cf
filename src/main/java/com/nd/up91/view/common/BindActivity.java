/*
 * Links an entered account name and password to the third-party login stored on the device, then
 * signs in through that third party and leaves for home. bind() checks the fields and starts
 * BindThirdAccountTask. Its success callback starts ThirdOauthLoginTask, whose success may start
 * CourseVerifyTask. Every path that completes ends in navi2Home. The fail callbacks of the bind
 * and third-party tasks do nothing, so the screen stays open after a failure.
 */
package com.nd.up91.view.common;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.common.LoginAccountType;
import com.nd.up91.task.BindThirdAccountTask;
import com.nd.up91.task.CourseVerifyTask;
import com.nd.up91.task.TaskCallBack;
import com.nd.up91.task.ThirdOauthLoginTask;
import com.nd.up91.view.helper.Validator;
import com.nd.up91.view.widget.CustomEditText;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.HeaderHelper;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.common.android.helper.ToastHelper;

public class BindActivity extends BaseActivity implements View.OnClickListener{
	private CustomHeaderFragment mFgHeader;

    private CustomEditText mCetUsername;
    private CustomEditText mCetPassword;
    private EditText mEdtUsername;
    private EditText mEdtPassword;
    private Button mBtnBind;

    private String mUsername;
    private String mPwd;
	
	/**
	 * Only success chains on, by starting the third-party login; a failed bind leaves the user
	 * here to try again.
	 */
	private TaskCallBack mBindCallBack = new TaskCallBack() {

        @Override
        public void doAfterLoadedSuccess(Object... data) {
            new ThirdOauthLoginTask(BindActivity.this, true,
                    mThirdPartyCallBack).execute();
        }

        @Override
        public void doAfterLoadedFail(Object... data) {
        }
    };
	private TaskCallBack mThirdPartyCallBack = new TaskCallBack() {

        @Override
        public void doAfterLoadedSuccess(Object... data) {
        	// Navigation happens only when no AccessTokenStates value is passed back; with one,
        	// the screen stays as it is.
        	User.UserInfo.AccessTokenStates state = null;
        	if(data.length > 0) {
        		state = (User.UserInfo.AccessTokenStates)data[0];
        	}
            if(state == null) {
                // In the bookshelf build a signed-in user goes straight home. A guest falls
                // through to the else branch, where being a guest also leads straight home.
                if(Config.isBookShelfVersion() && !User.isGuest()){
                    navi2Home();
                } else {
                    // A signed-in user with a current course (id not 0) has it checked first. The
                    // return keeps navi2Home from running now, since the verify callback calls it.
                    if (!User.isGuest() && Course.getCurrID() != 0) {

                        new CourseVerifyTask(BindActivity.this, true, mCourseVerifyCallBack).execute();
                        return;
                    }
                    navi2Home();
                }
            }
        }

        @Override
        public void doAfterLoadedFail(Object... data) {
        }
    };
    
    /**
     * Leaves for home whether or not the course check succeeds.
     */
    private TaskCallBack mCourseVerifyCallBack =  new TaskCallBack() {

        @Override
        public void doAfterLoadedSuccess(Object... data) {
            navi2Home();
        }

        @Override
        public void doAfterLoadedFail(Object... data) {
            navi2Home();
        }
    };

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.bind);
	}

	@Override
	protected void initViews() {
		mCetUsername = (CustomEditText)findViewById(R.id.bind_input_username);
		mEdtUsername = mCetUsername.getEditText();
		
		mCetPassword = (CustomEditText)findViewById(R.id.bind_input_password);
		mEdtPassword = mCetPassword.getEditText();
	
		mBtnBind = (Button)findViewById(R.id.bind_btn_bind);
		
		mFgHeader = (CustomHeaderFragment)this.getSupportFragmentManager().findFragmentById(R.id.login_header);
			HeaderHelper.setTitle(this.getLayoutInflater(), mFgHeader, this.getString(R.string.bind_title));
		mBtnBind.setOnClickListener(this);

		new Validator();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bind_btn_bind) {
            bind();
		}
	}

    private void bind() {
        // Both fields are trimmed, so input of only spaces counts as empty and toasts a prompt.
        // The username is checked before the password.
        mUsername = mEdtUsername.getText().toString().trim();
        mPwd = mEdtPassword.getText().toString().trim();
        if(mUsername == null || mUsername.length() == 0) {
            ToastHelper.toast("请输入账号");
            return;
        }
        if(mPwd == null || mPwd.length() == 0) {
            ToastHelper.toast("请输入密码");
            return;
        }
        MobclickAgent.onEvent(BindActivity.this, "USER_LOGIN_BIND");
        // The five task arguments go in this order: entered name, password, then the stored
        // source, user key and access token.
        User.UserInfo userInfo = User.UserInfo.loadThidOauthInfos(BindActivity.this);
        new BindThirdAccountTask(this, true, mBindCallBack).execute(mUsername, mPwd, userInfo.source, userInfo.userKey, userInfo.accessToken);
    }
    

	/**
	 * Waits 1500 ms on a Handler bound to the calling thread's looper before showing the guest
	 * toast and going home.
	 */
	private void guestLogin() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastHelper.toast(BindActivity.this, getString(R.string.login_as_guest));
                navi2Home();
            }
        }, 1500);
    }

    /**
     * Calls changeLogout with false first. Guests then take the delayed path with a toast, and
     * others go home at once.
     */
    private void branchLogin() {
        User.UserInfo.changeLogout(this, false);
        if (User.isGuest()) guestLogin();
        else navi2Home();
    }
    
    /**
     * The bookshelf build just closes this screen; otherwise HomeActivity is started by class
     * name. finish() only schedules the close, so startActivity after it still runs. Any
     * exception, such as no matching activity, becomes a toast.
     */
    private void navi2Home() {
        try {
            if(Config.isBookShelfVersion()) {
                finish();
            } else {
                ComponentName comp = new ComponentName(getPackageName(), "com.nd.up91.view.home.HomeActivity");
                Intent intent = new Intent();
                intent.setComponent(comp);
                finish();
                startActivity(intent);
            }
        } catch (Exception e) {
           ToastHelper.toast(BindActivity.this, "没有找到应用程序");
        }
    }

    /**
     * Back returns to the third-party registration this screen was opened from, with the nickname
     * it was given.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("login_account_type", LoginAccountType.THIRD_PARTY_LOGIN);
        intent.putExtra(RegisterActivity.KEY_NICK_NAME, getIntent().getStringExtra(RegisterActivity.KEY_NICK_NAME));
        startActivity(intent);
        super.onBackPressed();
    }
}
