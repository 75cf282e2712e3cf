/*
 * Shows the current course header and lets the user pick a course, in one of three modes chosen
 * from Config. In TV-university mode the indicator toggle opens a TvUniversityCourseSelectDlg. In
 * packet mode the toggle and handle open a sliding drawer with a course list. Otherwise the drawer
 * stays locked and the first loaded course is taken. Loading runs through an activity-level loader
 * into CourseAdapter, then onLoadFinished marks the current course and calls startQueryType, which
 * reaches HomeActivity.doQueryBankType. Selecting a course as a member runs
 * ActivateAndSelectCourseTask before the header is updated. Expand and shrink events go to
 * registered OnExpandChangedListeners, and mByHandle keeps the toggle and drawer in step without
 * feedback loops.
 */
package com.nd.up91.view.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.up91.c1369.R;
import com.nd.up91.view.quiz.AnswerSheetFragment;
import com.nd.up91.view.widget.MultiDirectionSlidingDrawer;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.Course;
import com.up91.android.domain.Trade;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.exception.BizException;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseSelectFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Course>>,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener,
        MultiDirectionSlidingDrawer.OnDrawerCloseListener, MultiDirectionSlidingDrawer.OnDrawerOpenListener {

	/**
	 * Read once when the class loads, so every instance and the static CourseLoader see the same
	 * packet-mode flag for the life of the process.
	 */
	private static final boolean IS_PACKET = Config.isPacket();
	public static final String TV_UNIVERSITY_DLG_TAG = "tv_university_dlg_tag";

	/**
	 * VIEWS
	 */
	private TextView mTvCourseName;
	private TextView mTvOrganName;
	private View mVBg;
	private ToggleButton mBtnCourseIndicator;
	private MultiDirectionSlidingDrawer mDirectionSlidingDrawer;
	private ListView mLVCourses;
	private View mView;

	/**
	 * DATA
	 */

	private CourseAdapter mCourseAdapter;
	/**
	 * Holds a single listener; a later registration replaces the earlier one. It is handed to the
	 * TV dialog only when that dialog is first created in toggleDlg.
	 */
	private OnCourseChangedCallBack mCourseChangedCallBack ;
	public void registerCourseChangedListener(final OnCourseChangedCallBack callback){
		mCourseChangedCallBack=callback;
	}
	/**
	 * Static, so it holds the manager of the most recently created view's activity;
	 * showOauthCourseFailDlg shows its dialog through it.
	 */
	private static FragmentManager mFragmentManager;
	private List<Course> mCurrCourses;
	/**
	 * Index in the list of the selected course, or -1 when none is known; ensureLoader resets it
	 * because a reload may reorder the list.
	 */
	private int mLastCoursePosition = -1;
	/**
	 * True until the first packet-mode load has sized the drawer to the list height, so that
	 * resize happens once.
	 */
	private boolean mIsFirstInitial = true;
	/**
	 * Set just before the drawer callbacks change the toggle themselves, so onCheckedChanged only
	 * updates the backdrop instead of animating the drawer again.
	 */
	private boolean mByHandle = false;
	private TextView mTvNickName;
	public static interface OnExpandChangedListener{
		public void onExpand();
		public void onShrink();
	}

	/**
	 * Duplicates are kept, so a listener registered twice is notified twice, in registration
	 * order.
	 */
	private List<OnExpandChangedListener> mOnExpandChangedListeners=new ArrayList<OnExpandChangedListener>();
	public void registerOnExpandChangedListener(final OnExpandChangedListener listener){
		mOnExpandChangedListeners.add(listener);
	}

	public void unregisterOnExpandChangedListener(final OnExpandChangedListener listener){
		mOnExpandChangedListeners.remove(listener);
	}

	/**
	 * Calls onExpand on each registered listener; onShrink is sent the same way by notifyOnShrink.
	 */
	private void notifyOnExpand(){
		if(mOnExpandChangedListeners!=null&&mOnExpandChangedListeners.size()>0){
			for(OnExpandChangedListener listener:mOnExpandChangedListeners){
				listener.onExpand();
			}
		}
	}

	private void notifyOnShrink(){
		if(mOnExpandChangedListeners!=null&&mOnExpandChangedListeners.size()>0){
			for(OnExpandChangedListener listener:mOnExpandChangedListeners){
				listener.onShrink();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.course_select, null);

		mTvCourseName = (TextView) mView.findViewById(R.id.home_tv_course);
		mTvOrganName = (TextView) mView.findViewById(R.id.home_tv_organ);

		mLVCourses = (ListView) mView.findViewById(R.id.lv_home_courseList);
		// Starts with no data; onLoadFinished fills it once the loader delivers courses.
		mCourseAdapter = new CourseAdapter(getActivity(), null);
		mLVCourses.setAdapter(mCourseAdapter);
		mLVCourses.setItemsCanFocus(false);
		mLVCourses.setOnItemClickListener(this);

		mDirectionSlidingDrawer = (MultiDirectionSlidingDrawer) mView.findViewById(R.id.sd_course_select);
		mFragmentManager = getActivity().getSupportFragmentManager();

		mBtnCourseIndicator = (ToggleButton) mView.findViewById(R.id.btn_home_select_course);
		// The drawer is locked in every mode here. Packet mode unlocks it later, in onLoadFinished
		// or shrink, once a valid course is known.
		if(Config.isTvUniversityVersion()){
			mDirectionSlidingDrawer.lock();
			mBtnCourseIndicator.setVisibility(View.VISIBLE);
			mBtnCourseIndicator.setOnCheckedChangeListener(this);
			mTvNickName = (TextView) mView.findViewById(R.id.home_tv_name);
		}else if(IS_PACKET){
			mDirectionSlidingDrawer.lock();
			mVBg = mView.findViewById(R.id.bg_course);
			mBtnCourseIndicator.setVisibility(View.VISIBLE);
			mBtnCourseIndicator.setOnCheckedChangeListener(this);
			mDirectionSlidingDrawer.setOnDrawerOpenListener(this);
			mDirectionSlidingDrawer.setOnDrawerCloseListener(this);

			// Tells the listeners registered at this point that the selector starts out expanded
			// in packet mode.
			notifyOnExpand();
		}else{
			mDirectionSlidingDrawer.lock();
		}
		return mView;
	}

	/**
	 * Only valid in TV-university mode, since mTvNickName is looked up only in that branch of
	 * onCreateView. It fills the header with placeholders first, then overwrites them with the
	 * stored course.
	 */
	public void initTrade(){
		/* 初始化昵称、课程名称和机构名称 */
		mTvNickName.setVisibility(View.VISIBLE);
		mTvNickName.setText(User.getUser().getNickName());
		mTvCourseName.setText("请选择");
		mTvOrganName.setText("电视中专");
		mTvOrganName.setEllipsize(TextUtils.TruncateAt.END);
		mTvNickName.requestFocus();

		// An ID of 0 means no course has been chosen. Checking the indicator fires
		// onCheckedChanged, which opens the selection dialog at once.
		if(Course.getCurrID()==0){
			mBtnCourseIndicator.setChecked(true);
		}else{
			mTvCourseName.setText(Course.getCurrName());
			mTvOrganName.setText(omitText(Course.getCurrOrganName()));

			/* 请求模式信息 */
			startQueryType(true, false);
		}
	}

	public void initCourse(){
		/* 初始化课程数据 */
		if(!Config.isTvUniversityVersion()) ensureLoader();
	}

	/**
	 * 套餐模式下尚未选择课程时返回true
	 */
	public boolean ensureCurrCourse() {
		// True only in packet mode with no stored course; onLoadFinished uses it to keep the
		// selector expanded.
		return IS_PACKET && Course.getCurrID() == 0;
	}

	/**
	 * 展开课程选择，该状态下不能关闭
	 */
	private void expand() {
		//expand方法不需要关注textView内空文字的逻辑，因为这是由系统内部操作的。
		//系统内部操作的之前就有初始化textView的字段，这个时候不需要做事。只需要在设置的时候关注。
		mBtnCourseIndicator.setChecked(true);
		// Disabling the toggle after checking it keeps the user from closing the selector until a
		// course is picked. Checking it first lets onCheckedChanged open the drawer and notify
		// listeners if it was unchecked.
		mBtnCourseIndicator.setEnabled(false);
		mDirectionSlidingDrawer.lock();
		// Position -1 clears the list's visible choice while the selector is forced open.
		mLVCourses.setItemChecked(-1, true); /* 不选中任何一个 */
		// The backdrop swallows every touch, so nothing behind the open selector can be used.
		mVBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Reverses expand. Unchecking the toggle routes through onCheckedChanged, which hides the
	 * backdrop, animates the drawer closed and notifies onShrink. The backdrop's listener then
	 * lets touches through again.
	 */
	private void shrink() {
		mBtnCourseIndicator.setEnabled(true);
		mBtnCourseIndicator.setChecked(false);
		mDirectionSlidingDrawer.unlock();
		mDirectionSlidingDrawer.close();
		mVBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * 获取课程选择指示按钮在窗口中的纵向位置（按钮中线）
	 */
	private int getIndicatorCenterY() {
		// Throws when the indicator is hidden, because its window position would not mark a usable
		// anchor for the dialog.
		if (mBtnCourseIndicator.getVisibility() != View.VISIBLE)
			throw new NullPointerException("indicator is not exist");

		int[] coordinate = { 0, 0 };
		mBtnCourseIndicator.getLocationInWindow(coordinate);
		// A 40 px tall button at window y=100 gives 100 + 20 = 120.
		return (int) (coordinate[1] + mBtnCourseIndicator.getHeight() * 0.5);
	}

	/**
	 * 点击课程选择过滤时所需展开的对话框
	 */
	private TvUniversityCourseSelectDlg mTvDlgFragment;

	/**
	 * Creates the dialog lazily and wires its callbacks once; later calls reuse the same instance
	 * and only show or dismiss it.
	 */
	public void toggleDlg() {
		if (mTvDlgFragment == null) {
			mTvDlgFragment = new TvUniversityCourseSelectDlg();
			mTvDlgFragment.setDismissCallBack(new TvUniversityCourseSelectDlg.DismissCallBack() {
				@Override
				public void changeIndicator() {
					// When the dialog closes, the indicator is unchecked so its state matches.
					// That re-enters onCheckedChanged, which dismisses only if the dialog is still
					// added.
					if (mBtnCourseIndicator != null && mBtnCourseIndicator.getVisibility() == View.VISIBLE) {
						mBtnCourseIndicator.setChecked(false);
					}
				}
			});
			mTvDlgFragment.setSelectCallBack(new TvUniversityCourseSelectDlg.SelectCallBack() {
				@Override
				public void changeCourseTitle(String title, String organName) {
					mTvCourseName.setText(title);
					mTvOrganName.setText(omitText(organName));
				}
			});
			mTvDlgFragment.setCourseChangedCallBack(mCourseChangedCallBack);
		}
		// The dialog is anchored to the right edge, at the vertical centre of the indicator,
		// passed as x=0 and y=getIndicatorCenterY().
		if (!mTvDlgFragment.isVisible()) {
			int[] coordinate = { 0, getIndicatorCenterY() };
			Bundle args = new Bundle();
			args.putInt("gravity", Gravity.RIGHT | Gravity.TOP);
			args.putIntArray("coordinate", coordinate); // 设置显示位置;

			// With no stored course the dialog starts at level 1 with the configured trade. Once a
			// course exists it opens at level 2 with the trade saved locally.
			int level = 1;
			int trade_id = Config.TRADE_ID;
			if(Course.getCurrID() != 0){
				level = 2;
				trade_id = Trade.loadFromLocal(getActivity());
			}
			args.putInt("level", level);
			args.putInt("trade_id", trade_id);

			mTvDlgFragment.setArguments(args);
			mTvDlgFragment.show(getActivity().getSupportFragmentManager(), TV_UNIVERSITY_DLG_TAG);
		} else {
			mTvDlgFragment.dismiss();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(Config.isTvUniversityVersion()){
			if(isChecked){
				toggleDlg();
			} else {
				// isAdded guards against dismissing a dialog that was never shown or is already
				// gone.
				if(mTvDlgFragment.isAdded())
					mTvDlgFragment.dismiss();
			}
		}else if (!mByHandle) {
			// Here the toggle was pressed directly, so the drawer is animated to match and the
			// listeners are notified.
			if (isChecked) {
				MobclickAgent.onEvent(getActivity(), "USER_SELECT_BEGIN");
				mVBg.setVisibility(View.VISIBLE);
				mDirectionSlidingDrawer.animateOpen();
				// Posted so the indicator has been measured; the drawer title is then given the
				// indicator's height and lines up with it.
				final View title = getView().findViewById(R.id.tv_course_selector_title);
				title.post(new Runnable() {					
					@Override
					public void run() {
						title.getLayoutParams().height = mBtnCourseIndicator.getHeight();						
						title.requestLayout();
					}
				});
				notifyOnExpand();
			} else {
				mVBg.setVisibility(View.GONE);
				mDirectionSlidingDrawer.animateClose();
				notifyOnShrink();
			}
		} else {
			// The drawer moved itself through its handle, so only the backdrop is synced and the
			// flag is consumed for this one change.
			mByHandle = false;
			if (isChecked) {
				mVBg.setVisibility(View.VISIBLE);
			} else {
				mVBg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(getActivity(), "MAIN_SELECT_COURSE");

		// Guests skip activation: the course is stored and shown at once, and the question types
		// are queried directly.
		Course course = (Course) parent.getItemAtPosition(position);
		if (User.isGuest()) {
			Course.saveCurrentCourse(course.getId(), course.getTitle(), course.getOrganName());
			guestChoose(course, position);
			((HomeActivity)getActivity()).doQueryBankType(true, true);
		} else {
			// Clicking the course that is already selected does nothing.
			if (position != mLastCoursePosition) {
				// The click has already checked the new row. The check is put back on the previous
				// course until the task succeeds and markSelected moves it.
				if (Course.getCurrID() != 0)
					mLVCourses.setItemChecked(mLastCoursePosition, true);
				// The task activates the course if needed and saves it; only then does onUI update
				// the header and query the question types.
				new ActivateAndSelectCourseTask((ILoading) getActivity(), true).execute(course);

				MobclickAgent.onEvent(getActivity(), "USER_SELECT_SWITCH");
			}
		}
	}

	/**
	 * 游客模式下不用判断有没有激活,直接将课程和机构的名称上到首页的textView上
	 * 
	 * @param course
	 * @param posiotion
	 */
	private void guestChoose(Course course, int posiotion) {
		// Sets the header text size before the text, then records and checks the row and collapses
		// the selector.
		changeTextViewSize(course.getTitle());
		mTvCourseName.setText(course.getTitle());
		mTvOrganName.setText(course.getOrganName());
		mLastCoursePosition = posiotion;
		mLVCourses.setItemChecked(mLastCoursePosition, true);
		shrink();
	}

	/**
	 * 在课程列表数据发生变化，标记已选中的课程
	 */
	public void markSelected() {
		// Finds the stored course ID in the adapter's current data. If it is 0 or not in the list,
		// nothing changes.
		List<Course> courses = ((CourseAdapter) mLVCourses.getAdapter()).getData();

		int currId = Course.getCurrID();
		if (currId != 0) {
			Course course = null;
			for (int i = 0; i < courses.size(); i++) {
				if (currId == courses.get(i).getId()) {
					mLastCoursePosition = i;
					course = courses.get(i);
					// Stops at the first match, so with duplicate IDs the earliest row wins.
					break;
				}
			}

			if (course != null) {
				mLVCourses.setItemChecked(mLastCoursePosition, true);
				String curCourseName  = course.getTitle();
				String curOrganName = course.getOrganName();

				changeTextViewSize(curCourseName);
				mTvCourseName.setText(curCourseName);
				mTvOrganName.setText(curOrganName);
				Course.saveCurrentCourse(currId, curCourseName, curOrganName);
				shrink();
			}
		}
	}

	/**
	 * 会员选课后激活失败弹出课程过期窗口
	 */
	protected void showOauthCourseFailDlg(OauthCourseFailDlgFragment.OnPackageDrawOpenListener openListener) {
		// Shows the expired-course dialog only for members whose current course is not valid.
		if (!User.isGuest() && !User.getUser().isCurCourseValid())
			OauthCourseFailDlgFragment.newInstance(openListener).show(mFragmentManager, null);
	}

	private CourseLoader mCourseloader;

	/**
	 * Fixed ID, so each ensureLoader call restarts the same loader instead of adding another.
	 */
	private int sCourseLoaderIndex = 1000;

	private void ensureLoader() {
		mLastCoursePosition = -1;
		LoaderManager mLoaderMan = getActivity().getSupportLoaderManager();
		// Restarts the activity-level loader under a fixed id, creating it the first time, so
		// repeated resumes reload data and deliver it to this fragment, also one re-created beside
		// an existing loader; mLastCoursePosition is cleared because the list may change.
		mCourseloader = (CourseLoader) mLoaderMan.restartLoader(sCourseLoaderIndex, null, this);
	}

	/**
	 * Static, so the loader holds no reference to the fragment across activity restarts; the list
	 * view is passed in as its loading view.
	 */
	private static class CourseLoader extends SimpleLoader<List<Course>> {

		private List<Course> curCourses;

		public CourseLoader(Context context, View loadingView, List<Course> curCourses) {
			super(context, loadingView);
			this.curCourses = curCourses;
		}

		@Override
		protected List<Course> loadData() throws Exception {
			List<Course> courses;
			// Packet mode lists the courses of the package. Otherwise the general course list is
			// used.
			if (IS_PACKET) {
				courses = com.up91.android.domain.Package.load(false).getCourses();
			} else {
				courses = Course.getCourses(false);
				curCourses = courses;
			}
			return courses;
		}

	}

	@Override
	public Loader<List<Course>> onCreateLoader(int id, Bundle args) {
		return new CourseLoader(getActivity(), mLVCourses, mCurrCourses);
	}

	@Override
	public void onLoadFinished(Loader<List<Course>> loader, List<Course> courses) {
		// A null result leaves the list and header as they are and skips the type query.
		if (courses != null) {
			mCourseAdapter.setData(courses);
			mCourseAdapter.notifyDataSetChanged();
			mLVCourses.invalidate();

			if (IS_PACKET) {
				// Posted so the list has been laid out and its height is known before the drawer
				// is sized from it.
				mLVCourses.post(new Runnable() {
					public void run() {
						//keep the selector expanded when there is no valid selected course:
						//   guest user, no current course, or current course not valid
						if (User.isGuest() || ensureCurrCourse() || !User.getUser().isCurCourseValid()) {
							// Forces the selector open and locked until a valid course is picked.
							expand();
						} else {
							//hide or clean the textviews first
							mTvCourseName.setText("");
							mTvOrganName.setText("");
							markSelected();
							
							mDirectionSlidingDrawer.unlock();
						}
						// On first load the drawer is made as tall as the list plus 160 dp,
						// converted to pixels.
						if (mIsFirstInitial) {
							mDirectionSlidingDrawer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLVCourses.getHeight()
									+ AnswerSheetFragment.dip2px(getActivity(), 160)));
						}
						mIsFirstInitial = false;

					}
				});
			} else {
				// Outside packet mode the first course is taken as current, so the result must
				// contain at least one course or get(0) throws.
				Course curCourse = courses.get(0);
				Course.saveCurrentCourse(curCourse.getId(), curCourse.getTitle(), curCourse.getOrganName());
				changeTextViewSize(Course.getCurrName());
				mTvCourseName.setText(Course.getCurrName());
				mTvOrganName.setText(Course.getCurrOrganName());
				// The drawer is cut to its handle's height, so only the header shows.
				mDirectionSlidingDrawer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDirectionSlidingDrawer.getHandle().getHeight()));
			}
			
			/*获取试题类型信息*/
			startQueryType(true, false);
		}
	}
	
	public void startQueryType(boolean showProgressBar, boolean isDirectLoadFromRemote){
		// Skipped while no course is stored. The cast requires the host activity to be
		// HomeActivity.
		if(Course.getCurrID() != 0){
			((HomeActivity)getActivity()).doQueryBankType(showProgressBar, isDirectLoadFromRemote);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Course>> loader) {
	}

	private class CourseAdapter extends SimpleListAdapter<Course> {

		public CourseAdapter(Context context, List<Course> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder kept in a recycled row's tag, so only new rows look up their title
			// view.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.course_list_item, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_course_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Course course = (Course) getItem(position);
			holder.tvTitle.setText(course.getTitle());
			return convertView;
		}

		private class ViewHolder {
			TextView tvTitle;
		}
	}

	/*************************************************************
	 * CourseChanged CallBacks
	 ************************************************************/
	public interface OnCourseChangedCallBack{
		public void onCourseChanged();
	}

	/**
	 * 套餐模式下展开课程选择
	 */
	protected final OauthCourseFailDlgFragment.OnPackageDrawOpenListener mOnOpenListener = new OauthCourseFailDlgFragment.OnPackageDrawOpenListener() {

		// Lets the expired-course dialog reopen the selector, but only in packet mode.
		public void packgeOpenDraw() {
			if (IS_PACKET) {
				expand();
			}
		}
	};

	/**
	 * Course ActivateAndSelect
	 * 
	 */
	private class ActivateAndSelectCourseTask extends SimpleAsyncTask<Course, Void, Void> {

		private Course course;

		public ActivateAndSelectCourseTask(ILoading loading, boolean showLoading) {
			super(loading, showLoading);
		}

		/**
		 * If checking whether the user has joined the course throws BizException, the course is
		 * activated instead. Any other failure goes to onHandleError.
		 */
		protected Void onLoad(Course... params) throws Exception {
			course = params[0];
			try {
				Course.checkJoinStatus(course.getId());
			} catch (BizException e) {
				course.activateCourse();
			}
			// Saved only after the join check or activation succeeded, so markSelected in onUI
			// finds the new ID.
			Course.saveCurrentCourse(course.getId(), course.getTitle(), course.getOrganName());
			return null;
		}

		/**
		 * Runs after onLoad succeeds: the list check, header and saved names are refreshed from
		 * the new current course.
		 */
		protected void onUI(Void result) {
			markSelected();
			
			/*获取试题类型信息*/
			startQueryType(true, false);
		}

		@Override
		protected void onHandleError(String errorMsg) {
			super.onHandleError(errorMsg);
			showOauthCourseFailDlg(null);
		}

	}

	private void changeTextViewSize(String courseName) {
		if (courseName != null) {
			// Longer titles get smaller text: a 10-character title is over 8 but not over 12, so
			// it uses h3. A null title leaves the size as it is.
			if (courseName.length() > 12) {
				mTvCourseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.h4));
			} else if (courseName.length() > 8) {
				mTvCourseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.h3));
			} else {
				mTvCourseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.h0));
			}
		}
	}

	/*******************************************************************
	 * DrawerListeners
	 * *****************************************************************
	 */

	@Override
	public void onDrawerOpened() {
		MobclickAgent.onEvent(getActivity(), "MAIN_COURSE_OPEN");

		// An unchecked toggle means the user dragged the handle. The title is sized to match, and
		// the toggle is checked with mByHandle set so onCheckedChanged only shows the backdrop.
		if (!mBtnCourseIndicator.isChecked()) {
			final View title = getView().findViewById(R.id.tv_course_selector_title);
			title.post(new Runnable() {
				@Override
				public void run() {
					title.getLayoutParams().height = mBtnCourseIndicator.getHeight();						
					title.requestLayout();
				}
			});
			mByHandle = true;
			mBtnCourseIndicator.setChecked(true);
		}

		// While open, the root view consumes touches; onDrawerClosed sets it back to pass-through.
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	public void onDrawerClosed() {
		MobclickAgent.onEvent(getActivity(), "MAIN_COURSE_CLOSE");

		// Mirrors onDrawerOpened: a handle close unchecks the toggle without animating the drawer
		// a second time.
		if (mBtnCourseIndicator.isChecked()) {
			mByHandle = true;
			mBtnCourseIndicator.setChecked(false);
		}
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		// Listeners are told on every close, even when onCheckedChanged has already sent onShrink
		// for the same close.
		notifyOnShrink();
	}

	public int returnHeight() {
		// Height of the header's handle area; HomeActivity uses it as the top margin of the home
		// content.
		View view_toReturn = getView().findViewById(R.id.area_course_handle);		
		return view_toReturn.getHeight();
	}
	
	/**
	 * 对于字符个数大于6的机构名称进行处理，取前六个文字
	 */
	public String omitText(String text) {
		// Names over 6 characters keep their first 6 plus "...", so "ABCDEFGH" becomes
		// "ABCDEF...". A null text throws.
		if (text.length() > 6) {
			return text.substring(0, 6) + "...";
		}
		return text;
	}
}
