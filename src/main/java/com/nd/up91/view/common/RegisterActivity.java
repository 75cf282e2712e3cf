/*
 * Account registration screen that can also complete a third-party sign-in. register() passes the
 * trimmed fields to RegisterTask. On success a confirm dialog logs in either with the new
 * credentials through NdAccountLoginTask or through ThirdOauthLoginTask, chosen by the account
 * type in the starting intent. The login callbacks then go home, verify the current course first,
 * or fall back to branchLogin. A nickname in the intent switches the screen to bind mode. The QQ
 * broadcast receiver is registered on demand and removed on every click and in onDestroy.
 */
package com.nd.up91.view.common;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.common.LoginAccountType;
import com.nd.up91.common.QQAuthHelper;
import com.nd.up91.common.SinaOauthListener;
import com.nd.up91.task.CourseVerifyTask;
import com.nd.up91.task.NdAccountLoginTask;
import com.nd.up91.task.RegisterTask;
import com.nd.up91.task.TaskCallBack;
import com.nd.up91.task.ThirdOauthLoginTask;
import com.nd.up91.view.RegisterSuccessDlgFragment;
import com.nd.up91.view.constant.BundleKey;
import com.nd.up91.view.helper.Validator;
import com.nd.up91.view.widget.CustomEditText;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.DefaultHeaderViewFactory;
import com.tencent.tauth.TAuthView;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.common.android.helper.ToastHelper;
import com.weibo.net.Weibo;

/**
 * <Description>注册<br>
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/** The Constant KEY_NICK_NAME. */
	public static final String KEY_NICK_NAME = "nick_name";
	
	/** The m header. */
	private CustomHeaderFragment mFgHeader;

	/** The m btn register. */
	private Button mBtnRegister;
	
	/** The m progress dialog. */
	private ProgressDialog mProgressDialog;
	
	/** 用户名. */
	private EditText mEdtUseName;
	
	/** 密码. */
	private EditText mEdtPassword;
	
	/** 昵称. */
	private EditText mEdtNickName;
	
	/** 绑定区域. */
	private View mBindArea;
	
	/** 第三方用户昵称. */
	private String mNickName;
	
	/** 新浪微博授权. */
	private TextView mTvSinaOauth;
	
	/** 腾讯微博授权. */
	private TextView mTvQQOauth;
	
	/** 类型. */
	private LoginAccountType mAccountType;
	
	/** 第三方文字. */
	private TextView mTvOauthInfo;
	
	/** 第三方授权整个区域. */
	private View mOauthArea;

	// begin 回调函数赋值
	/** The m third party call back. */
	private TaskCallBack mThirdPartyCallBack = new TaskCallBack() {
		// Acts only when no token state comes back, meaning no params or a null first one; a
		// non-null state leaves the screen as it is. Signed-in users on bookshelf builds go
		// straight home. Otherwise a signed-in user with a current course id other than 0 has that
		// course verified first, and everyone else goes through branchLogin.
		@Override
		public void doAfterLoadedSuccess(Object... params) {
			User.UserInfo.AccessTokenStates tokenStates = null;
			if (params.length > 0) {
				tokenStates = (User.UserInfo.AccessTokenStates) params[0];
			}

			if (tokenStates == null) {
				/*
				 * 专业内训版跳过这里的课程设置，直接进入主界面.
				 */
				if (Config.isBookShelfVersion() && !User.isGuest()) {
					navi2Home();
				} else {
					/*
					 * 非专业内训版课程设置时进入选择课程列表.
					 */
					if (!User.isGuest() && Course.getCurrID() != 0) {
						new CourseVerifyTask(RegisterActivity.this, true, mCourseVerifyCallBack).execute();
					} else {
						branchLogin();
					}
				}
			}
		}

		@Override
		public void doAfterLoadedFail(Object... params) {
		}
	};
	
	/** 注册回调 */
	private TaskCallBack mRegisterCallBack = new TaskCallBack() {

		// Stored on the callback object so the confirm listener created below can read them after
		// the dialog appears. Each successful registration overwrites them.
		String userName = null;
		
		String passWord = null;

		/**
		 * 注册成功后提示，“确定”后登录
		 */
		@Override
		public void doAfterLoadedSuccess(Object... params) {
			// The success path needs exactly two values, name then password. Any other count only
			// shows an error toast, and no dialog appears.
			if (2 == params.length) {
				userName = (String) params[0];
				passWord = (String) params[1];
				RegisterSuccessDlgFragment.RegisterConfirmListener mRegisterConfirmListener = new RegisterSuccessDlgFragment.RegisterConfirmListener() {
					
					@Override
					public void confirm() {
						// The login method depends on the account type from the starting intent.
						// ND_UP logs in with the just-registered credentials, THIRD_PARTY_LOGIN
						// runs the OAuth login, and any other type does nothing.
						switch (mAccountType) {
						case ND_UP:
							new NdAccountLoginTask(RegisterActivity.this, true, mNdAccountCallBack).execute(userName, passWord);
							break;
						case THIRD_PARTY_LOGIN:
							thirdAccountLogin();
							break;
						default:
							break;
						}
						
					}
				};
				ToastHelper.toast(RegisterActivity.this, "注册成功!您的帐号为：" + userName);
				RegisterSuccessDlgFragment dialog = RegisterSuccessDlgFragment
						.newInstance(mRegisterConfirmListener, userName);
				dialog.show(getSupportFragmentManager(), null);
			} else {
				ToastHelper.toast(RegisterActivity.this, "用户名注册异常");
			}

		}

		@Override
		public void doAfterLoadedFail(Object... params) {
		}
	};
	
	/** 91帐号登录回调函数. */
	private TaskCallBack mNdAccountCallBack = new TaskCallBack() {

		// Routes like the third-party callback but with no token check: signed-in bookshelf builds
		// go home, a set course id leads to course verification, and everything else goes to
		// branchLogin.
		@Override
		public void doAfterLoadedSuccess(Object... params) {
			
			if (Config.isBookShelfVersion() && !User.isGuest()) {
				navi2Home();
			} else {
				if (!User.isGuest() && Course.getCurrID() != 0) {
					new CourseVerifyTask(RegisterActivity.this, true, mCourseVerifyCallBack).execute();
				} else {
					branchLogin();
				}
			}
		}

		@Override
		public void doAfterLoadedFail(Object... params) {
			// The new account exists; its login is retried on the login screen, name filled in.
			Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
			// params[0] must be the account name as a String.
			intent.putExtra(BundleKey.LOGIN_FAIL_ACCOUNT_NAME, (String) params[0]);
			startActivity(intent);
			finish();
		}
	};

	/** The m course verify call back. */
	private TaskCallBack mCourseVerifyCallBack = new TaskCallBack() {
		// The verification result does not change the route; success and failure both go home.
		@Override
		public void doAfterLoadedSuccess(Object... params) {
			navi2Home();
		}

		@Override
		public void doAfterLoadedFail(Object... params) {
			navi2Home();
		}
	};
	// end 回调函数赋值

	/**
	 * On base create.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register);
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceStat) {
		// Reads the account type and optional nickname from the starting intent. It uses views
		// assigned in initViews, so initViews must have run first. With a nickname the button
		// becomes register-and-bind, the OAuth entries are hidden and the bind area is shown.
		if (getIntent() != null) {
			mAccountType = (LoginAccountType) getIntent().getSerializableExtra(
					"login_account_type");
			mNickName = getIntent().getStringExtra("nick_name");
			if (mNickName != null) {
				mEdtNickName.setText(mNickName);
				mBtnRegister.setText(getString(R.string.register_regist_bind));

				mTvOauthInfo.setVisibility(View.GONE);
				mOauthArea.setVisibility(View.GONE);

				mBindArea.setVisibility(View.VISIBLE);
				mFgHeader.setCenterText("成为91帐号用户");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Removes any QQ receiver left from an earlier attempt on every click. qqOauth therefore
		// always starts with no receiver registered, and registerQQReceivers adds a fresh one.
		unRegisterQQReceivers();
		switch (v.getId()) {
		case R.id.register_btn_register:
			register();
			break;
		case R.id.bind_area:
			navi2Bind();
			break;
		case R.id.register_tv_sina_oauth:
			sinaOauth();
			break;
		case R.id.register_tv_qq_oauth:
			qqOauth();
			break;
		}
	}

	/**
	 * Navi2 bind.
	 */
	private void navi2Bind() {
		// Without a nickname the click does nothing; with one, the nickname is forwarded to
		// BindActivity and this screen closes.
		if (mNickName != null) {
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, BindActivity.class);
			intent.putExtra("nick_name", mNickName);
			startActivity(intent);
			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nd.up91.common.BaseActivity#initViews()
	 */
	@Override
	protected void initViews() {
		mBtnRegister = (Button) findViewById(R.id.register_btn_register);
		// Each input is a composite widget, and the fields read the EditText inside it.
		mEdtUseName = ((CustomEditText)findViewById(R.id.register_input_username)).getEditText();
		mEdtPassword = ((CustomEditText)findViewById(R.id.register_input_password)).getEditText();
		mEdtNickName = ((CustomEditText)findViewById(R.id.register_input_nickname)).getEditText();

		mFgHeader = (CustomHeaderFragment) getSupportFragmentManager()
				.findFragmentById(R.id.register_header);
		DefaultHeaderViewFactory headerViewFactory = new DefaultHeaderViewFactory(getLayoutInflater());
		mFgHeader.setCenterView(headerViewFactory.getTitleCenterView());
		mFgHeader.setCenterText("注    册");

		mBindArea = findViewById(R.id.bind_area);
		mTvOauthInfo = (TextView) findViewById(R.id.register_tv_oauth);
		mOauthArea = findViewById(R.id.oauth_area);
		mTvSinaOauth = (TextView) findViewById(R.id.register_tv_sina_oauth);
		mTvQQOauth = (TextView) findViewById(R.id.register_tv_qq_oauth);

		registerListener();
	}

	/**
	 * Register listener.
	 */
	private void registerListener() {
		mBtnRegister.setOnClickListener(this);
		mBindArea.setOnClickListener(this);
		mTvSinaOauth.setOnClickListener(this);
		mTvQQOauth.setOnClickListener(this);
		Validator validator = new Validator();
	}

	/**
	 * Register.
	 */
	private void register() {
		// Nothing is checked here. The trimmed values, which may be empty, go to RegisterTask
		// together with mAccountType.
		String userName = mEdtUseName.getText().toString().trim();
		String password = mEdtPassword.getText().toString().trim();
		String nickname = mEdtNickName.getText().toString().trim();
		new RegisterTask(this, true, mRegisterCallBack).execute(userName, password, nickname, mAccountType);
	}

	/**
	 * Third account login.
	 */
	public void thirdAccountLogin() {
		// Runs the third-party login; mThirdPartyCallBack receives the result and decides between
		// going home, verifying the course and branchLogin.
		new ThirdOauthLoginTask(this, true, mThirdPartyCallBack).execute();
	}

	/**
	 * Qq oauth.
	 */
	private void qqOauth() {
		// Registers the receiver for the com.tencent.auth.BROWSER action before opening the auth
		// view. The client id, requested scopes, target and callback URI are passed to that view
		// as extras.
		registerQQReceivers();

		Intent qqAuth = new Intent(this, TAuthView.class);
		qqAuth.putExtra("client_id", Config.QQ_APP_KEY);
		qqAuth
				.putExtra("scope",
						"get_info,get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album");
		qqAuth.putExtra("target", "_self");
		qqAuth.putExtra("callback", Config.QQ_CALLBACK_URI);
		this.startActivity(qqAuth);
	}

	/** The m qq oauth receiver. */
	private QQAuthHelper mQqOauthReceiver;
	
	/**
	 * Register qq receivers.
	 */
	private void registerQQReceivers() {
		// The null check means repeated calls register only one receiver. The field is non-null
		// exactly while a receiver is registered.
		if (mQqOauthReceiver == null) {
			mQqOauthReceiver = new QQAuthHelper();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.tencent.auth.BROWSER");
			registerReceiver(mQqOauthReceiver, filter);
		}
	}

	/**
	 * Un register qq receivers.
	 */
	public void unRegisterQQReceivers() {
		if (mQqOauthReceiver != null) {
			unregisterReceiver(mQqOauthReceiver);
			// 关闭后，必须置空。否则注册后有可能会有重复注册的隐患。
			mQqOauthReceiver = null;
		}
	}

	/**
	 * Sina oauth.
	 */
	private void sinaOauth() {
		MobclickAgent.onEvent(RegisterActivity.this, "USER_LOGIN_SINA");
		// On every call, sets the shared Weibo instance's app key, secret and redirect URI from
		// Config, then starts authorization with a listener bound to this activity.
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig(Config.SINA_WEIBO_APP_KEY,
				Config.SINA_WEIBO_APP_SECRET);
		weibo.setRedirectUrl(Config.SINA_CALLBACK_URI);
		weibo.authorize(this, new SinaOauthListener(RegisterActivity.this));
	}

	/**
	 * 进入主页.
	 */
	private void navi2Home() {
		try {
			// Bookshelf builds only close this screen. Other builds open the home activity, named
			// by a class string in this package, calling finish() before startActivity. Any
			// exception shows a toast instead.
			if (Config.isBookShelfVersion()) { // 内训版忽略主页
				finish();
			} else { // 其它版本则进入HomeActivity
				ComponentName componentName = new ComponentName(getPackageName(), "com.nd.up91.view.home.HomeActivity");
				Intent intent = new Intent();
				intent.setComponent(componentName);
				finish();
				startActivity(intent);
			}
		} catch (Exception e) {
			ToastHelper.toast(this, "没有找到应用程序");
		}
	}

	/**
	 * Guest login.
	 */
	private void guestLogin() {
		// Posts to a Handler on the calling thread's looper and waits 1500 ms before showing the
		// guest toast and going home.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ToastHelper.toast(RegisterActivity.this,
						getString(R.string.login_as_guest));
				navi2Home();
			}

		}, 1500);
	}

	/**
	 * Branch login.
	 */
	private void branchLogin() {
		// Calls User.UserInfo.changeLogout with false first. Guests then get the delayed guest
		// notice, and other users go home at once.
		User.UserInfo.changeLogout(this, false);
		if (User.isGuest()) {
			guestLogin();
		} else {
			navi2Home();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Unregisters the receiver before the superclass teardown, so it is not left registered
		// after the activity is destroyed.
		unRegisterQQReceivers();
		super.onDestroy();

	}

	/**
	 * Show dialog.
	 */
	public void showDialog() {
		// The progress dialog is created once, the first time it is needed, and touching outside
		// does not close it. show is skipped while it is already visible, and dismissDialog does
		// nothing before the first show.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

	}

	/**
	 * Dismiss dialog.
	 */
	public void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Records an analytics event for leaving registration with back, then lets the default
		// back handling run.
		MobclickAgent.onEvent(this, "USER_REGISTER_ROLLBACK");
		super.onBackPressed();
	}
}
