/*
 * Shows a three-tab grade statistics screen: a RadioGroup of tabs above a container, with a
 * CustomScope indicator under the checked tab. onCreateView finds the views, posts the indicator
 * alignment to run after layout, and calls init to commit the first tab's fragment. Checking
 * another tab moves the indicator from the previously checked view (currView) to the new one and
 * replaces the container's content with that tab's fragment. Each tab fragment is created on first
 * use, cached in a field and reused on later switches.
 */
package com.nd.up91.view.paper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.up91.c1369.R;
import com.nd.up91.view.widget.CustomScope;

import java.util.ArrayList;
import java.util.List;

/*
* 成绩统计
*/
public class GradeStatisticsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup mAreaTabs;
	private RadioButton mRbGradeResultTab, mRbCapabilityAnalysisTab, mRbGradeRankingListTab;
	private ViewPager mViewPager;
	private List<Fragment> mfgGradeResultDisplayPager = new ArrayList<Fragment>();
	private int currIndex;
	private final int TAB_INDEX0 = 0;//当前tab 成绩结果
	private final int TAB_INDEX1 = 1;//当前tab 能力分析
	private final int TAB_INDEX2 = 2;//当前tab 排行榜
	private CustomScope mIndicator;
	private View checkedView;
	/**
	 * The tab view the indicator currently sits under; it is the origin passed to indicate and
	 * must be updated after every move.
	 */
	private View currView;
	private View targetView = null;
	/**
	 * Only holds the most recent transaction; every switch begins and commits a fresh one.
	 */
	private FragmentTransaction transaction;
	
	/**
	 * The three tab fragments start null and are created lazily, so returning to a tab reuses the
	 * same instance.
	 */
	private GradeResultFragment gradeResultFragment;//成绩单的fragment
	private CapabilityAnalysisFragment capabilityAnalysisFragment;//能力分析的fragment
	private RankingListFragment rankingListFragment;//排行榜的fragment

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.paper_grade_statistics_content, null);
		mAreaTabs = (RadioGroup)v.findViewById(R.id.area_grade_statistic_scopes);
		mRbGradeResultTab = (RadioButton) v.findViewById(R.id.rb_grade_result);//成绩结果
		mRbCapabilityAnalysisTab = (RadioButton) v.findViewById(R.id.rb_grade_capability_analysis);//能力分析
		mRbGradeRankingListTab = (RadioButton) v.findViewById(R.id.rb_grade_ranking_list);//排行榜
		mIndicator = (CustomScope) v.findViewById(R.id.iv_grade_statistics_tab_indicator);
		//当前位置
		mIndicator.post(new Runnable(){
			@Override
			public void run() {
				ensureViewMatchTheCurrScope();
			}
			
		});
		init();
		return v;
	}
	
    private void setTabContent()
    {
    }
    
    /**
     * 初始化点击Fragment
     */
    private void init() {
        // Puts the first tab's fragment into the container, in place of one restored there or
        // still added; later tab switches use replace on the same container too.
        transaction = getFragmentManager().beginTransaction();
        if (gradeResultFragment == null) {
            gradeResultFragment = new GradeResultFragment();  
        }

        // Transaction提交事物replace()往Activity里添加一个Fragment
        transaction.replace(R.id.lv_grade_fragment_container, gradeResultFragment);
        transaction.commit();
    }
    /**
     * 选中默认tab，并让指示器与其对齐
     */
    private void ensureViewMatchTheCurrScope() {
        // The default tab is checked before the listener is attached, so no onCheckedChanged fires
        // here and init's transaction is the only one for the first tab.
        mRbGradeResultTab.setChecked(true);
        mAreaTabs.setOnCheckedChangeListener(this);
        currView = mRbGradeResultTab;
        // The indicator takes the measured width of the first tab; the second post then places it
        // between that tab's left and right edges after the width change.
        mIndicator.mTabIndicator.getLayoutParams().width = mRbGradeResultTab.getWidth();
        mIndicator.post(new Runnable() {
            public void run() {
                mIndicator.mTabIndicator.layout(mRbGradeResultTab.getLeft(), mIndicator.mTabIndicator.getTop(), mRbGradeResultTab.getRight(), mIndicator.mTabIndicator.getBottom());
                mIndicator.mTabIndicator.invalidate();
            }
        });
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View checkedView = group.findViewById(checkedId);
		System.out.println("点击radioBtn mTabIndicator.getLeft()"+mIndicator.mTabIndicator.getLeft());
        // Animates from the old tab to the new one; currView is reassigned afterwards so the next
        // change starts from this tab.
        mIndicator.indicate(currView, checkedView);
        currView = checkedView;
        System.out.println("调用完indicate后 mTabIndicator.getLeft()"+mIndicator.mTabIndicator.getLeft());
        // Each branch reuses the cached fragment if present and swaps it into the same container
        // the first tab used.
        if (checkedId == R.id.rb_grade_result) {
            if (null == gradeResultFragment)
            	gradeResultFragment = new GradeResultFragment();
            transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(R.id.lv_grade_fragment_container, gradeResultFragment);
            transaction.commit();
        }
        else if(checkedId == R.id.rb_grade_capability_analysis){
            if (null == capabilityAnalysisFragment)
            	capabilityAnalysisFragment = new CapabilityAnalysisFragment();
            transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(R.id.lv_grade_fragment_container, capabilityAnalysisFragment);
            transaction.commit();
        }
        else if(checkedId == R.id.rb_grade_ranking_list){
            if (null == rankingListFragment){
            	 // paper_id is read from the host activity's intent, defaulting to 0 when absent,
            	 // and is only passed on first creation; later intent changes do not reach the
            	 // cached fragment.
            	 Intent intent = getActivity().getIntent();  
                 int paperId = intent.getIntExtra("paper_id", 0);  
                 Bundle bdl = new Bundle(); // 声明一个Bundle对象，用来存储数据  
                 bdl.putInt("paper_id", paperId);
            	rankingListFragment = new RankingListFragment();
            	rankingListFragment.setArguments(bdl); 
            }
            transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(R.id.lv_grade_fragment_container, rankingListFragment);
            transaction.commit();
        }
	}
}
