/*
 * Settings screen reached from the home screen. initViews looks up each entry, sends all clicks to
 * the single onClick switch and adapts labels and visibility to the build flavour reported by
 * Config. onStart and onResume then adjust the list for guests and sync the night and fullscreen
 * switch icons with BrightnessHelper and FullScreenHelper. A click either starts another screen,
 * records an analytics event, toggles a display mode through those helpers, or sets result code 4
 * and closes. Several actions call finish after starting the next screen, so back does not return
 * here.
 */
package com.nd.up91.view.common;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.common.UPApp;
import com.nd.up91.common.brightness.BrightnessHelper;
import com.nd.up91.common.fullscreen.FullScreenHelper;
import com.up91.common.android.helper.TimeDuration;
import com.nd.up91.common.update.AppUpdateHelper;
import com.nd.up91.view.CommunicateActivity;
import com.nd.up91.view.RecommendActivity;
import com.nd.up91.view.home.MoreLogoutConfirmDialog;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;

/**
 * 系统设置
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shows a login label for guests and a logout label for signed-in users; onClick branches on
	 * the same User.isGuest check.
	 */
	private Button mBtnLogout;
	private TextView mTvAndroidMarket;
	/**
	 * Divider next to the communicate entry; onStart hides both for guests.
	 */
	private ImageView mImgViewLine;

	/*
	 * 推荐
	 */
	private TextView mTvRecommend;
	/*
	 * 推荐应用
	 */
	private TextView mTvRecommendApp;
	/*
	 * 沟通
	 */
	private TextView mTvCommunicate;

	/*
	 * 帮助
	 */
	private TextView mTvHelp;
	/*
	 * 关于
	 */
	private TextView mTvAbout;

	/**
	 * Both toggle buttons show their state with the on/off drawables, chosen in onResume and again
	 * after each toggle.
	 */
	private ImageButton mBtnFullscreenMode;
	private ImageButton mBtnNightMode;

	/*
	 * 升级
	 */
	private TextView mTvUpdate;
	/**
	 * Extra key and launcher action for the shortcut broadcast that createShortCut builds.
	 */
	private static final String EXTRA_SHORTCUT_DUPLICATE = "duplicate";
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {

		setContentView(R.layout.more);

	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceStat) {
		// Ends the timing recorded under the HOME_2_MORE key once this screen has been created.
		TimeDuration.onEventEnd(this, "HOME_2_MORE");

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void initViews() {

		mTvRecommend = (TextView) findViewById(R.id.more_setting_recommend);
		mTvRecommendApp = (TextView) findViewById(R.id.more_setting_recommend_app);
		mTvCommunicate = (TextView) findViewById(R.id.tv_setting_communicate);

		mTvAbout = (TextView) findViewById(R.id.tv_setting_about);
		mTvUpdate = (TextView) findViewById(R.id.tv_setting_update);
		mTvAndroidMarket = (TextView) findViewById(R.id.tv_setting_market);

		mBtnNightMode = (ImageButton) findViewById(R.id.btn_setting_night_mode);
		mBtnFullscreenMode = (ImageButton) findViewById(R.id.btn_setting_fullscreen_mode);

		mBtnLogout = (Button) findViewById(R.id.btn_more_logout);
		mBtnLogout.setText((User.isGuest() ? R.string.txt_btn_login
				: R.string.setting_logout));

		mImgViewLine = (ImageView) findViewById(R.id.listitem_line);

		CustomHeaderFragment mHeader = (CustomHeaderFragment) getSupportFragmentManager()
				.findFragmentById(R.id.more_header);
		mHeader.setCenterText("更多");

		mTvRecommend.setOnClickListener(this);
		mTvCommunicate.setOnClickListener(this);
		mTvRecommendApp.setOnClickListener(this);

		mTvAbout.setOnClickListener(this);
		mTvUpdate.setOnClickListener(this);

		mBtnLogout.setOnClickListener(this);
		mBtnNightMode.setOnClickListener(this);
		mBtnFullscreenMode.setOnClickListener(this);

		// In this flavour the recommend entry is relabelled, and onClick sends it to course
		// selection instead of sharing.
		if (Config.isTvUniversityVersion()) {// 电大版本,信息系统应用推荐->选择课程
			mTvRecommend.setText(getString(R.string.tv_more_choose_course));
		}
		// Builds other than bookshelf drop the recommend-app row and its divider, and the
		// recommend row switches to a different selector background to match.
		if (!Config.isBookShelfVersion()) {
			mTvRecommendApp.setVisibility(View.GONE);
			// 推荐应用栏目隐藏，重绘推荐栏背景色
			mTvRecommend.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_common_center_conner_press_selector));
			ImageView recommendAppDivider = (ImageView) findViewById(R.id.more_recommend_app_divider);
			recommendAppDivider.setVisibility(View.GONE);
		}
		// The market entry's visibility comes from the layout. It gets a click listener, and the
		// about row gets the plain list selector, only when the entry is shown.
		if (mTvAndroidMarket.getVisibility() == View.VISIBLE) {
			mTvAndroidMarket.setOnClickListener(this);
			mTvAbout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_list_selector));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, after initViews. For guests it hides the communicate row and its
		// divider and gives the update row the top-corner selector background.
		if (User.isGuest()) {
			mBtnLogout.setText((User.isGuest() ? R.string.txt_btn_login
					: R.string.setting_logout));
			mTvCommunicate.setVisibility(View.GONE);
			mImgViewLine.setVisibility(View.GONE);
			mTvUpdate
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.bg_common_top_conner_press_selector));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so the icons match the helpers' current state each time the
		// screen returns to the foreground.
		mBtnNightMode
				.setImageResource(BrightnessHelper.Instance.isNight() ? R.drawable.bg_more_night_mode_on
						: R.drawable.bg_more_night_mode_off);

		mBtnFullscreenMode.setImageResource(!FullScreenHelper.Instance
				.isCurrWindowFullScreen(getWindow()) ? R.drawable.bg_more_night_mode_off
				: R.drawable.bg_more_night_mode_on);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_setting_recommend:
			if (Config.isTvUniversityVersion()) { // 电大版本-->选择课程

				showCourseSelectDlg();
			} else {
				share();
			}
			break;
		case R.id.tv_setting_communicate:
			communicate();
			break;
		case R.id.tv_setting_update:
			update();
			break;
		case R.id.tv_setting_about:
			moveToAbout();
			break;
		case R.id.btn_more_logout:
			MobclickAgent.onEvent(MoreActivity.this, "MORE_LOGOUT");
			if (User.isGuest()) {
				moveToLogin();
			} else {
				confirmLogout();
			}
			break;
		case R.id.btn_setting_night_mode:// 夜间模式
			toggleNightMode();
			break;
		case R.id.btn_setting_fullscreen_mode: // 全屏模式
			toggleFullScreenMode();
			break;
		case R.id.tv_setting_market:
			// Opens an external download page through ACTION_VIEW and closes this screen.
			Uri uri = Uri
					.parse("http://sc.hiapk.com/Download.aspx?aid=51&sc=1");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			finish();
			break;
		case R.id.more_setting_recommend_app:
			// Opens the recommended-apps screen; this screen stays open underneath it.
			Intent i = new Intent(MoreActivity.this, RecommendActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	// 显示选择科目对话窗
	private void showCourseSelectDlg() {
		// Sets result code 4 with no data and closes. Showing the course chooser is left to the
		// activity that started this one and reads that code.
		setResult(4);
		MoreActivity.this.finish();
	}

	/**
	 * 设置全屏开关切换
	 */
	private void toggleFullScreenMode() {
		// The event name is chosen from the state before the toggle, so it names the mode being
		// switched to: a window that is not fullscreen logs MORE_FULLSCREEN_MODE_ON. The icon is
		// then read back from the window after the helper has changed and remembered the state.
		MobclickAgent.onEvent(MoreActivity.this,
				!FullScreenHelper.Instance.isCurrWindowFullScreen(getWindow())
						? "MORE_FULLSCREEN_MODE_ON"
						: "MORE_FULLSCREEN_MODE_OFF");
		FullScreenHelper.Instance.toggleFullScreenStateThenRemember(getWindow());
		mBtnFullscreenMode
				.setImageResource(FullScreenHelper.Instance
						.isCurrWindowFullScreen(getWindow()) ? R.drawable.bg_more_night_mode_on
						: R.drawable.bg_more_night_mode_off);
	}

	/**
	 * 设置夜间模式开关切换
	 */
	private void toggleNightMode() {
		// Same order as the fullscreen toggle: log the target state, ask BrightnessHelper to
		// switch to the opposite of isNight(), then set the icon from the helper's new state.
		MobclickAgent.onEvent(MoreActivity.this, !BrightnessHelper.Instance.isNight() ? "MORE_NIGHT_MODE_ON" : "MORE_NIGHT_MODE_OFF");
		BrightnessHelper.Instance.adjustBrightnessToDayOrNight(getWindow(), !BrightnessHelper.Instance.isNight());
		mBtnNightMode.setImageResource(BrightnessHelper.Instance.isNight() ? R.drawable.bg_more_night_mode_on: R.drawable.bg_more_night_mode_off);
	}

	private void moveToLogin() {
		// finish() removes this screen, so pressing back on the login screen does not come back
		// here.
		Intent i = new Intent(this, LoginActivity.class);
		startActivity(i);
		finish();
	}

	private void moveToAbout() {
		MobclickAgent.onEvent(MoreActivity.this, "MORE_ABOUT");
		Intent i = new Intent(this, AboutActivity.class);
		startActivity(i);
		this.finish();
	}

	private void update() {
		MobclickAgent.onEvent(MoreActivity.this, "MORE_UPDATE");
		AppUpdateHelper.getInstance(this).update(false);
	}

	private void communicate() {
		MobclickAgent.onEvent(MoreActivity.this, "MORE_COMMUNICATE");
		Intent i = new Intent(this, CommunicateActivity.class);
		startActivity(i);
	}

	private void confirmLogout() {
		// Shows the dialog fragment with no tag; the logout itself is handled in
		// MoreLogoutConfirmDialog.
		MoreLogoutConfirmDialog.newInstance().show(
				this.getSupportFragmentManager(), null);
	}

	private void confirmExit() {
		// The neutral "yes" button exits the whole application through UPApp. The "no" button has
		// no listener and only dismisses the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("是否退出？")
				.setNeutralButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						UPApp.getInstance().exit();
					}
				}).setNegativeButton("否", null).create();
		dialog.show();
	}

	private void createShortCut() {
		// Asks the launcher, through its install-shortcut broadcast, for an icon named after the
		// app that starts the splash activity, given as a class string in this package. The
		// duplicate extra is set to false.
		Intent shortIntent = new Intent(ACTION_INSTALL_SHORTCUT);
		shortIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		// 不允许重复创建，不执行实际创建动作
		shortIntent.putExtra(EXTRA_SHORTCUT_DUPLICATE, false);

		// 创建快捷方式的Intent
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		String appClass = "com.up91.androidhd.view.SplashActivity";
		intent.setComponent(new ComponentName(getPackageName(), appClass));
		shortIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		sendBroadcast(shortIntent);
	}
	/**
	 * 分享／推荐应用
	 */
	private void share() {
		MobclickAgent.onEvent(this, "MORE_RECOMMEND");
		// The shared text includes the current course name taken from Course.
		String s = "嗨~我正在使用91UP上的 " + Course.getCurrName()
				+ " Android客户端学习，你也在学吗，快来试试吧。 http://m.studyhub.example/";
		Intent mIntent = new Intent(android.content.Intent.ACTION_SEND);
		mIntent.putExtra(android.content.Intent.EXTRA_TEXT, s);
		mIntent.setType("text/plain");
		// Wrapped in a chooser so the user picks the target app each time; FLAG_ACTIVITY_NEW_TASK
		// starts the chooser in a new task.
		Intent shareIntent = Intent.createChooser(mIntent,
				getString(R.string.choose_share));
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareIntent);
	}
}
