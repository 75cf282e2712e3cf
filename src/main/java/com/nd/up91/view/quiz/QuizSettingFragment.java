/*
 * Small frameless pop-up that toggles quiz mode, full screen and night theme, and links to the
 * system display settings for brightness. newInstance packs position, whether mode change is
 * allowed, and the presentation policy into arguments. onCreate reads the policy, onCreateView
 * wires the buttons, and onActivityCreated places the window at the given gravity and offsets.
 * Each toggle or click performs its action and then dismisses the dialog; a mode toggle does not
 * change the policy itself but tells the registered OnModeChangedListener objects the new mode.
 * Listeners are dropped on dismiss, so they must be registered again for each showing.
 */
package com.nd.up91.view.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.nd.up91.c1369.R;
import com.nd.up91.common.brightness.BrightnessHelper;
import com.nd.up91.common.fullscreen.FullScreenHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Pop-up settings dialog for mode, full screen, theme and brightness. It must be built through
 * newInstance, which keeps mQuizPresentationPolicy in the arguments for onCreateView.
 */
public class QuizSettingFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	private static final String GRAVITY = "GRAVITY";
	private static final String COORDINATE = "COORDINATE";
	private static final String CAN_MODE_CHANGE = "CAN_MODE_CHANGE";
	private static final String POLICY = "POLICY";

	private QuizPresentationPolicy mQuizPresentationPolicy;
	private OnModeChangedListenable mOnModeChangedListenable = new OnModeChangedListenable();

	public void registerOnModeChangedListener(OnModeChangedListener listener) {
		mOnModeChangedListenable.registerOnModeChangedListener(listener);
	}

	public void unregisterOnModeChangedListener(OnModeChangedListener listener) {
		mOnModeChangedListenable.unregisterOnModeChangedListener(listener);
	}

	private void notifyOnModeChanged(QuizMode quizMode) {
		mOnModeChangedListenable.notifyOnModeChanged(quizMode);
	}

	public static QuizSettingFragment newInstance(int gravity, int[] coordinate, boolean canModeChange,
			QuizPresentationPolicy policy) {
		QuizSettingFragment f = new QuizSettingFragment();
		Bundle args = new Bundle();
		args.putInt(GRAVITY, gravity);
		args.putIntArray(COORDINATE, coordinate);
		args.putBoolean(CAN_MODE_CHANGE, canModeChange);
		// In the arguments, so a fragment that the system recreates has it too.
		args.putSerializable(POLICY, policy);
		f.setArguments(args);
		return f;
	}

	private ToggleButton mBtnMode;
	private ToggleButton mBtnFullScreen;
	private Button mBtnBrightness;
	private ToggleButton mBtnTheme;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 lets DialogFragment pick its default theme for this frameless style.
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
		mQuizPresentationPolicy = (QuizPresentationPolicy) getArguments().getSerializable(POLICY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.quiz_setting, container, false);

		mBtnMode = (ToggleButton) v.findViewById(R.id.quiz_setting_mode);
		// if is in fav mode, get rid of mode change.
		if (QuizEntry.Favor == mQuizPresentationPolicy.getQuizEntry())
			mBtnMode.setVisibility(View.GONE);

		mBtnFullScreen = (ToggleButton) v.findViewById(R.id.quiz_setting_fullscreen);

		mBtnBrightness = (Button) v.findViewById(R.id.quiz_setting_brightness);

		mBtnTheme = (ToggleButton) v.findViewById(R.id.quiz_setting_theme);

		// Runs before any listener is attached, so setting the toggles' starting states here
		// cannot trigger onCheckedChanged and close the dialog at once.
		initViewState();

		// The mode toggle can be hidden by the Favor check above or by this flag; when only the
		// Favor check hides it, it still gets the listener, but the user cannot reach it.
		if (getArguments().getBoolean(CAN_MODE_CHANGE))
			mBtnMode.setOnCheckedChangeListener(this);
		else
			mBtnMode.setVisibility(View.GONE);

		mBtnTheme.setOnCheckedChangeListener(this);
		mBtnFullScreen.setOnCheckedChangeListener(this);
		mBtnBrightness.setOnClickListener(this);

		return v;
	}

	private void initViewState() {
		// Checked stands for practice mode; when mode change is off the toggle is hidden and left
		// in its layout state.
		if (getArguments().getBoolean(CAN_MODE_CHANGE))
			mBtnMode.setChecked(QuizMode.PRACTICE == mQuizPresentationPolicy.getQuizMode());

		mBtnTheme.setChecked(BrightnessHelper.Instance.isNight());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Done here rather than in onCreateView because the dialog and its window exist by this
		// point.
		getDialog().setCanceledOnTouchOutside(true);
		locate();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		mOnModeChangedListenable.clearListener();
	}

	private void locate() {
		// Edits the window's attribute object in place. coordinate must hold at least two values,
		// the x and y offsets measured from the gravity edges; for example, gravity TOP|RIGHT with
		// {0, 80} puts the dialog 80 pixels below the top right corner.
		WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
		int gravity = getArguments().getInt(GRAVITY);
		int[] coordinate = getArguments().getIntArray(COORDINATE);
		layoutParams.gravity = gravity;
		layoutParams.x = coordinate[0];
		layoutParams.y = coordinate[1];
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		int id = btn.getId();
		if (id == R.id.quiz_setting_mode) {
			switchQuizMode();
		} else if (id == R.id.quiz_setting_fullscreen) {
			swithchFullScreenState();
		} else if (id == R.id.quiz_setting_theme) {
			switchTheme(isChecked);
		}
		// Every toggle, whatever its new state, closes the dialog after acting.
		dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.quiz_setting_brightness) {
			MobclickAgent.onEvent(getActivity(), "QUIZ_SETTING_BRIGHTNESS");
			startActivity(new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS));
		}
		dismiss();
	}

	private void switchQuizMode() {
		// The new mode comes from the policy, not from isChecked: PRACTICE announces READING,
		// READING announces PRACTICE, and any other mode announces nothing.
		switch (mQuizPresentationPolicy.getQuizMode()) {
		case PRACTICE:
			MobclickAgent.onEvent(getActivity(), "SPEC_MODE_PRACTICE");
			notifyOnModeChanged(QuizMode.READING);
			break;
		case READING:
			MobclickAgent.onEvent(getActivity(), "SPEC_MODE_READING");
			notifyOnModeChanged(QuizMode.PRACTICE);
			break;
		default:
			break;
		}
	}

	private void switchTheme(boolean isNight) {
		// The event name is taken from the state before the change: in day mode the toggle turns
		// night on and logs NIGHT_MODE_ON.
		MobclickAgent.onEvent(getActivity(), !BrightnessHelper.Instance.isNight() ? "QUIZ_SETTING_NIGHT_MODE_ON"
				: "QUIZ_SETTING_NIGHT_MODE_OFF");
		Window window = getActivity().getWindow();
		BrightnessHelper.Instance.adjustBrightnessToDayOrNight(window, isNight);
	}

	private void swithchFullScreenState() {
		// As with the theme, the state is read before toggling: a window that is full screen now
		// logs FULLSCREEN_OFF and is then switched out of full screen.
		MobclickAgent.onEvent(getActivity(), FullScreenHelper.Instance.isCurrWindowFullScreen(getActivity().getWindow()) ? "QUIZ_SETTING_FULLSCREEN_OFF"
				: "QUIZ_SETTING_FULLSCREEN_ON");
		FullScreenHelper.Instance.toggleFullScreenStateThenRemember(getActivity().getWindow());
	}
}
