/*
 * Signs a user in with a name and password, or through Sina Weibo or QQ, and sends them home once
 * the login and an optional course check finish. The name-and-password path runs
 * NdAccountLoginTask into mNdAccountCallBack. thirdAccountLogin runs the third-party login task,
 * which reports to mThirdPartyCallBack. Both paths may run CourseVerifyTask, whose callback goes
 * home on success or failure. The QQ receiver is registered only while a QQ sign-in is pending and
 * is dropped on the next click or on destroy.
 */
package com.nd.up91.view.common;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.common.LoginAccountType;
import com.nd.up91.common.QQAuthHelper;
import com.nd.up91.common.SinaOauthListener;
import com.up91.common.android.helper.TimeDuration;
import com.nd.up91.task.CourseVerifyTask;
import com.nd.up91.task.NdAccountLoginTask;
import com.nd.up91.task.TaskCallBack;
import com.nd.up91.task.ThirdOauthLoginTask;
import com.nd.up91.view.constant.BundleKey;
import com.nd.up91.view.helper.Validator;
import com.nd.up91.view.widget.CustomEditText;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.DefaultHeaderViewFactory;
import com.nd.up91.view.widget.HeaderHelper;
import com.tencent.tauth.TAuthView;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.common.android.helper.ToastHelper;
import com.weibo.net.Weibo;

/**
 * Login screen for the own account, Sina Weibo, or QQ. It also serves as the TextWatcher of the
 * password field that toggles the login button.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher {
    private CustomHeaderFragment mFgHeader;
    private CustomEditText mCetUsername;
    private CustomEditText mCetPassword;
    private EditText mEdtUsername;
    private EditText mEdtPassword;
    private TextView mTvRegister;
    private TextView mTvSinaOauth;
    private TextView mTvQQOauth;
    private Button mBtnLogin;

    private String mUsername;
    private String mPwd;
    /**
     * Created in registerListener; onTextChanged uses it, so it must exist before the password
     * field changes.
     */
    private Validator mValidator;
    private ProgressDialog mProgressDialog;
    /**
     * Non-null exactly while the QQ browser receiver is registered. The null checks on it stop a
     * second registration and a second unregister.
     */
    private QQAuthHelper mQqOauthReceiver;
    /**
     * Extras of the launching intent, or null when it had none.
     */
    private Bundle mBundle;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.login);
    }

    @Override
    protected void initViews() {
        if(getIntent().getExtras() !=null){
            mBundle = getIntent().getExtras();
        }
        mCetUsername = (CustomEditText) findViewById(R.id.login_input_username);
        mEdtUsername = mCetUsername.getEditText();
        
        mCetPassword = (CustomEditText) findViewById(R.id.login_input_password);
        mEdtPassword = mCetPassword.getEditText();
        
        mBtnLogin = (Button) findViewById(R.id.login_btn_login);
        mFgHeader = (CustomHeaderFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.login_header);

        DefaultHeaderViewFactory factory = new DefaultHeaderViewFactory(
                this.getLayoutInflater());
        HeaderHelper.setTitle(this.getLayoutInflater(), mFgHeader,
                "登    录");
        // The right view comes from the default header factory and is given the register text; the
        // TV university build removes it again.
        View view = factory.getRView();
        mTvRegister = (TextView) view.findViewById(R.id.tv_header_right);
        mFgHeader.setRightView(view);
        mTvRegister.setText("注册");
        mTvSinaOauth = (TextView) findViewById(R.id.login_tv_sina_oauth);
        mTvQQOauth = (TextView) findViewById(R.id.login_tv_qq_oauth);
        registerListener();

        // The last used name fills the field first. A failed-login name passed in the extras then
        // replaces it, so the extras win when both exist.
        String lastUserName = User.UserInfo.getLastLoginUserName(LoginActivity.this);
        if(lastUserName != null){
            mEdtUsername.setText(lastUserName);
        }
        if(mBundle != null && mBundle.getString(BundleKey.LOGIN_FAIL_ACCOUNT_NAME)!=null){
            mEdtUsername.setText(mBundle.getString(BundleKey.LOGIN_FAIL_ACCOUNT_NAME));
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat) {
        super.onAfterCreate(savedInstanceStat);
        // The TV university build hides the register link and the third-party options, and clears
        // the field hints.
        if(Config.isTvUniversityVersion()){
            mCetUsername.setTipName(getString(R.string.tv_university_login_account));
            mFgHeader.setRightView(null);
            LinearLayout oauth_area = (LinearLayout) findViewById(R.id.oauth_area);
            oauth_area.setVisibility(View.GONE);
            // Enables login outright, although onTextChanged would otherwise keep it off until the
            // password passes validation.
            mBtnLogin.setEnabled(true);
            TextView tv_oauth_tip = (TextView) findViewById(R.id.login_tv_oauth);
            tv_oauth_tip.setVisibility(View.GONE);
            mEdtUsername.setHint("");
            mEdtPassword.setHint("");
        }
    }


    @Override
    public void onClick(View v) {
        // Any click first drops a pending QQ receiver, and qqOauth registers a fresh one, so at
        // most one is registered at a time.
        unRegisterQQReceivers();
        final int id = v.getId();
        if(id == R.id.login_btn_login){
            navigateToLogin();
        }else if(id == R.id.tv_header_right){
            register();
        }else if(id == R.id.login_tv_sina_oauth){
            sinaOauth();
        }else if(id == R.id.login_tv_qq_oauth){
            qqOauth();
        }
    }

    private void qqOauth() {
        MobclickAgent.onEvent(LoginActivity.this, "USER_LOGIN_QQ");
        registerQQReceivers();
        Intent intent = new Intent(LoginActivity.this, TAuthView.class);
        intent.putExtra("client_id", Config.QQ_APP_KEY);
        intent.putExtra("scope", "get_info,get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album");
        intent.putExtra("target", "_self");
        intent.putExtra("callback", Config.QQ_CALLBACK_URI);
        startActivity(intent);
    }

    /**
     * Listens for the com.tencent.auth.BROWSER broadcast with a QQAuthHelper; the null check keeps
     * the same activity from registering twice.
     */
    private void registerQQReceivers(){
        if(mQqOauthReceiver == null){
            mQqOauthReceiver = new QQAuthHelper();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("com.tencent.auth.BROWSER");
            registerReceiver(mQqOauthReceiver, mFilter);
        }
    }

    /**
     * Resetting the field to null makes a later call, such as from onDestroy after a click already
     * unregistered, do nothing. Unregistering twice would make Android throw.
     */
    public void unRegisterQQReceivers(){
        if(mQqOauthReceiver!=null){
            unregisterReceiver(mQqOauthReceiver);
            mQqOauthReceiver = null;
        }
    }

    private void sinaOauth() {
        MobclickAgent.onEvent(LoginActivity.this, "USER_LOGIN_SINA");
        // The shared Weibo instance is configured with this app's key, secret and redirect before
        // each authorization; the listener gets this activity.
        Weibo mWeibo = Weibo.getInstance();
        mWeibo.setupConsumerConfig(Config.SINA_WEIBO_APP_KEY, Config.SINA_WEIBO_APP_SECRET);
        mWeibo.setRedirectUrl(Config.SINA_CALLBACK_URI);
        mWeibo.authorize(this, new SinaOauthListener(this));
    }

    /**
     * Opens registration for the own account type and closes login, so pressing back in
     * registration does not land here.
     */
    private void register() {
        MobclickAgent.onEvent(LoginActivity.this, "USER_LOGIN_REGISTER");
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("login_account_type", LoginAccountType.ND_UP);
        startActivity(intent);
        finish();
    }

    private void registerListener() {
        mBtnLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvSinaOauth.setOnClickListener(this);
        mTvQQOauth.setOnClickListener(this);
        mEdtPassword.addTextChangedListener(this);
        mValidator = new Validator();
    }

    private TaskCallBack mThirdPartyCallBack = new TaskCallBack() {

        @Override
        public void doAfterLoadedSuccess(Object... data) {
            // Navigation happens only when no AccessTokenStates value comes back. The bookshelf
            // build goes home at once. Otherwise a signed-in user with a current course is
            // verified first, and the return leaves navigation to that callback.
            User.UserInfo.AccessTokenStates state = null;
            if(data.length > 0) {
                state = (User.UserInfo.AccessTokenStates)data[0];
            }
            if(state == null) {
                if(Config.isBookShelfVersion()){
                    navi2Home();
                } else {
                    if (!User.isGuest() && Course.getCurrID() != 0) {
                        new CourseVerifyTask(LoginActivity.this, true, mCourseVerifyCallBack).execute();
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

    private TaskCallBack mNdAccountCallBack = new TaskCallBack() {

        @Override
        public void doAfterLoadedSuccess(Object... data) {
            // A guest after an account login counts as an error: a toast is shown and the screen
            // stays. For a real user the bookshelf build goes home. Otherwise a current course id
            // other than 0 triggers CourseVerifyTask, and 0 goes home directly.
            if (!User.isGuest()){
                if(Config.isBookShelfVersion()){
                    navi2Home();
                } else {
                    if(Course.getCurrID() != 0){
                        new CourseVerifyTask(LoginActivity.this,true,mCourseVerifyCallBack).execute();
                    }else {
                        navi2Home();
                    }
                }

            }else {
                ToastHelper.toast(LoginActivity.this, "账号异常");
            }
        }

        @Override
        public void doAfterLoadedFail(Object... data) {
        }
    };
    /**
     * Goes home whichever way the course check ends.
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

    /**
     * Runs the third-party login task with a progress flag; its result goes to
     * mThirdPartyCallBack.
     */
    public void thirdAccountLogin() {
        new ThirdOauthLoginTask(LoginActivity.this, true, mThirdPartyCallBack).execute();
    }

    /**
     * Both fields are trimmed, so a name of only spaces counts as empty. On valid input it logs
     * the analytics event, starts the BUTTON_LOGIN timing and runs the account login.
     */
    public void navigateToLogin() {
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
        MobclickAgent.onEvent(LoginActivity.this, "USER_LOGIN_LOGIN");
        TimeDuration.onEventBegin(LoginActivity.this, "BUTTON_LOGIN");
        new NdAccountLoginTask(this, true, mNdAccountCallBack).execute(mUsername, mPwd);
    }

	/**
	 * The bookshelf build just closes. Otherwise HomeActivity is started by class name after
	 * finish(), which only schedules the close. Any exception becomes a toast.
	 */
	private void navi2Home() {
        try {
            if(Config.isBookShelfVersion()){
               finish();
            } else {
                ComponentName comp = new ComponentName(getPackageName(),"com.nd.up91.view.home.HomeActivity");
                Intent intent = new Intent();
                intent.setComponent(comp);
                finish();
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastHelper.toast(LoginActivity.this, "没有找到应用程序");
        }
    }
    
    @Override
    protected void onDestroy() {
        // Unregisters a receiver left from a QQ sign-in that was not followed by another click;
        // otherwise it would stay registered past the destroyed activity.
        unRegisterQQReceivers();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(LoginActivity.this, "USER_LOGIN_ROLLBACK");
        super.onBackPressed();
    }

    /**
     * Creates the dialog once and reuses it, and a dialog already showing is not shown again.
     */
    public void showDialog() {
       if(mProgressDialog == null){
           mProgressDialog = new ProgressDialog(this);
           mProgressDialog.setCanceledOnTouchOutside(false);
       }
       if(!mProgressDialog.isShowing()) {
           mProgressDialog.show();
       }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissDialog() {
        if(mProgressDialog!=null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
     }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the password decides the button; the username is checked on click. The state is
        // touched only on a change: passing to failing disables the button, and failing to passing
        // enables it.
        boolean validated = mValidator.validatePassword(String.valueOf(s));
        if(validated && !mBtnLogin.isEnabled()){
            mBtnLogin.setEnabled(true);
        }else if(!validated && mBtnLogin.isEnabled()){
            mBtnLogin.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
