/*
 * Hosts the home screen's three fragments, found by their layout IDs, and wires the course
 * selector to the home and recent-practice fragments. Course setup runs from initialCourse, both
 * when views are initialised and on every resume. It is posted until the home view has been laid
 * out, so the selector header's measured height can push the home content down. The selector then
 * calls back into doQueryBankType, which passes the request to the home fragment.
 */
package com.nd.up91.view.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.common.update.AppUpdateHelper;
import com.nd.up91.task.LoadCourseTask;
import com.up91.android.domain.config.Config;
import com.up91.common.android.helper.TimeDuration;

public class HomeActivity extends BaseActivity {

    private CourseSelectFragment mFgCourseSelector;
    private HomeFragment mFgHome;
    private RecentRecFragment mFgRecentRec;

    @Override
    protected void onBaseCreate(Bundle bundle) {
        setContentView(R.layout.nhome);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat) {
        // 注册课程选择的展开和关闭事件
    	mFgCourseSelector.registerOnExpandChangedListener(mFgHome);    	
    	// Both fragments get expand and shrink events from the selector, in registration order.
    	mFgCourseSelector.registerOnExpandChangedListener(mFgRecentRec);
    	
        //注册切换课程后刷新最近练习内容的事件
        mFgCourseSelector.registerCourseChangedListener(mFgRecentRec);
        AppUpdateHelper.getInstance(this).update(true);
        LoadCourseTask.doLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs course setup again on each resume, so returning to the screen reloads the courses.
        initialCourse();
    }

    @Override
    protected void initViews() {
        mFgCourseSelector = (CourseSelectFragment) getSupportFragmentManager().findFragmentById(
                R.id.area_course_select);
        mFgRecentRec = (RecentRecFragment) getSupportFragmentManager().findFragmentById(
                R.id.area_dashboard_recentrec);
        mFgHome = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.area_home);
        // Fragments must be found before initialCourse, which reads mFgHome and mFgCourseSelector.
        initialCourse();

        TimeDuration.onEventEnd(this, "AUTO_LOGIN");
        TimeDuration.onEventEnd(this, "GUEST_LOGIN");
        TimeDuration.onEventEnd(this, "BUTTON_LOGIN");
    }

    /**
     * 首页初始化
     */
    private void initialCourse() {

        final View homeView = mFgHome.getView();
        // Posted so the selector header has a measured height before it is read.
        homeView.post(new Runnable() {
            @Override
            public void run() {
                mFgHome.setUnTouchable();

                int height = mFgCourseSelector.returnHeight();
                FrameLayout.LayoutParams lp_home = (FrameLayout.LayoutParams) mFgHome.getView()
                        .getLayoutParams();
                lp_home.gravity = Gravity.TOP;
                // Places the home content just below the selector header.
                lp_home.topMargin = height;

                if(Config.isTvUniversityVersion()){
                    // TV-university mode fills the header from the stored course. Other modes
                    // restart the course loader.
                    mFgCourseSelector.initTrade();
                } else {
                    mFgCourseSelector.initCourse();
                }
            }
        });
    }

    public void doQueryBankType(boolean show,boolean isDirectLoadFromRemote){
        // Called by CourseSelectFragment once a course is current; the home fragment loads the
        // question types.
        mFgHome.doQueryBankType(show,isDirectLoadFromRemote);
    }

    @Override
    public void onBackPressed() {
        // Back shows the quit confirmation dialog instead of running the default back behaviour.
        HomeQuitConfirmDialog.newInstance().show(getSupportFragmentManager(), null);
    }

    public CourseSelectFragment getCourseSelector() {
        return mFgCourseSelector;
    }

}
