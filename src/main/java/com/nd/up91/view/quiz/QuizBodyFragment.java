/*
 * Shows one page per quiz id in a ViewPager and raises quiz-change events. onQuizIdsLoaded resets
 * the adapter and jumps to the given index. Each page selection notifies listeners with index and
 * id, then moves the timer and navigation callback from the old page to the new one, so one page
 * holds them at a time. Mode changes reach every page the adapter has handed out. Reflection swaps
 * the pager's scroller so every page turn takes the same time.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.nd.up91.c1369.R;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.quiz.Quiz;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class QuizBodyFragment extends Fragment implements
		ViewPager.OnPageChangeListener, OnQuizIdsLoadedListener,
		OnModeChangedListener, AnswerSheetFragment.Callback,
		QuizBodyPageFragment.NaviCallback {
	private ViewPager mAreaBodys;
	private QuizBodyAdapter mAdapter;
	private QuizPresentationPolicy mQuizPresentationPolicy;

	private List<Integer> mQuizIds;

	private OnModeChangedListenable mOnModeChangedListenable = new OnModeChangedListenable();
	private List<OnQuizChangedListener> mOnQuizChangedListerners = new ArrayList<OnQuizChangedListener>();

	private QuizTimer mQuizTimer;

	private QuizBodyPageFragment mLastSelectedPage;

	/**
	 * Last position seen by onPageScrolled; used only to choose which swipe-direction event to
	 * log.
	 */
	private int mCurPagePositionJust4UMeng = 0;

	public void registerOnQuizChangedListener(OnQuizChangedListener listerner) {
		mOnQuizChangedListerners.add(listerner);
	}

	public void unregisterOnQuizChangedListener(OnQuizChangedListener listerner) {
		mOnQuizChangedListerners.remove(listerner);
	}

	/**
	 * Requires mQuizIds to be loaded and currIndex to be within it.
	 */
	private void notifyOnQuizChanged(int currIndex) {
		for (OnQuizChangedListener listerner : mOnQuizChangedListerners) {
			listerner.onQuizChanged(currIndex, mQuizIds.get(currIndex));
		}
	}

	public void setQuizTimer(QuizTimer timer) {
		mQuizTimer = timer;
	}

	public void setQuizPresentationPolicy(QuizPresentationPolicy policy) {
		mQuizPresentationPolicy = policy;
	}

	@Override
	public void onQuizIdsLoaded(List<Integer> quizIds, final int currIndex) {
		mQuizIds = quizIds;
		mAdapter.setQuizIds(quizIds);
		mAdapter.notifyDataSetChanged();
		// Posted so the jump runs on a later pass of the UI loop, after the adapter change above
		// takes effect.
		mAreaBodys.post(new Runnable() {
			@Override
			public void run() {
				mAreaBodys.setCurrentItem(currIndex);
			}
		});
		// Hooks up the starting page and sets mLastSelectedPage, which onPageSelected
		// dereferences. An empty id list makes getItem throw here.
		setQuizTimerForTheFirstPage(currIndex);
	}

	private void setQuizTimerForTheFirstPage(int currIndex) {
		mLastSelectedPage = (QuizBodyPageFragment) mAdapter.getItem(currIndex);
		mLastSelectedPage.setQuizTimer(mQuizTimer);
		mLastSelectedPage.setNaviCallback(this);
	}

	@Override
	public void onModeChanged(QuizMode currQuizMode) {
		mOnModeChangedListenable.notifyOnModeChanged(currQuizMode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.quiz_body, container, false);
		mAreaBodys = (ViewPager) v.findViewById(R.id.vp_quiz_body);
		mAdapter = new QuizBodyAdapter(getFragmentManager());
		mAreaBodys.setAdapter(mAdapter);
		mAreaBodys.setOnPageChangeListener(this);

		changeTheSpeedOfViewPager();
		return v;
	}

	private void changeTheSpeedOfViewPager() {
		Interpolator quintic = new Interpolator() {
			@Override
			public float getInterpolation(float t) {
				// Quintic ease-out, (t-1)^5 + 1. Example: t = 0.5 gives -0.03125 + 1 = 0.96875, so
				// most of the motion happens early.
				return (t -= 1.0f) * t * t * t * t + 1.0f;
			}
		};

		// 通过反射替换 ViewPager 的 Scroller，使翻页时长固定
		Field mFieldScroller;
		try {
			// Reads the pager's private "mScroller" field. If the field is missing or cannot be
			// set, the error is printed and the default scroller stays.
			mFieldScroller = ViewPager.class.getDeclaredField("mScroller");
			mFieldScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mAreaBodys.getContext(), quintic);
			// Each page turn takes 1200 ms, whatever distance or duration the pager requests.
			scroller.setFixedDuration(1200);

			mFieldScroller.set(mAreaBodys, scroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void navi() {
		next();
	}

	/**
	 * Example: with 5 pages, index 3 gives 3 < 4, which is true, and index 4 gives false.
	 */
	public boolean hasNext() {
		int currIndex = mAreaBodys.getCurrentItem();
		return currIndex < mAdapter.getCount() - 1;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// A higher position than last time is logged as a swipe forward, a lower one as a swipe
		// back.
		if (position != mCurPagePositionJust4UMeng) {
			if (position > mCurPagePositionJust4UMeng) {
				MobclickAgent.onEvent(getActivity(), "QUIZ_FLING_NEXT_QUIZ");
			} else {
				MobclickAgent.onEvent(getActivity(), "QUIZ_FLING_PRE_QUIZ");
			}
			mCurPagePositionJust4UMeng = position;
		}
	}

	@Override
	public void onPageSelected(int position) {
		notifyOnQuizChanged(position);

		// Detaches the old page first, so only the newly selected page can drive the timer or call
		// navi.
		mLastSelectedPage.setQuizTimer(null);
		mLastSelectedPage.setNaviCallback(null);
		mLastSelectedPage = (QuizBodyPageFragment) mAdapter.getItem(position);
		mLastSelectedPage.setQuizTimer(mQuizTimer);
		mLastSelectedPage.setNaviCallback(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Just ignore it now.
	}

	public boolean next() {
		boolean next = true;
		int currIndex = mAreaBodys.getCurrentItem();
		if (currIndex < mAdapter.getCount() - 1) {
			mAreaBodys.setCurrentItem(currIndex + 1, true);
		} else {
			next = false;
		}
		return next;
	}

	public int getCurrIndex() {
		return mAreaBodys.getCurrentItem();
	}

	@Override
	public void locate(int quizIndex) {
		// Called through the answer sheet's item callback; a new index triggers onPageSelected.
		mAreaBodys.setCurrentItem(quizIndex);
	}

	private class QuizBodyAdapter extends FragmentStatePagerAdapter {
		private List<Integer> mQuizIds;
		/**
		 * Pages are cached by position and the cache is cleared on every data change, so new ids
		 * produce new page fragments.
		 */
		private SparseArray<QuizBodyPageFragment> mPageFragments = new SparseArray<QuizBodyPageFragment>();

		public QuizBodyAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setQuizIds(List<Integer> quizIds) {
			mQuizIds = quizIds;
		}

		public void notifyDataSetChanged() {
			mPageFragments.clear();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mQuizIds != null ? mQuizIds.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			QuizBodyPageFragment f = mPageFragments.get(position);
			if (null == f) {
				f = QuizBodyPageFragment.newInstance(mQuizIds.get(position));
				f.setQuizPresentationPolicy(mQuizPresentationPolicy);
				mPageFragments.put(position, f);
			}
			// Every page handed out listens for mode changes until destroyItem unregisters it.
			mOnModeChangedListenable.registerOnModeChangedListener(f);
			return f;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			QuizBodyPageFragment f = (QuizBodyPageFragment) object;
			// Also destroys the page's quiz loader, by id, through this fragment's loader manager.
			Loader<Quiz> quizLoader = f.getQuizLoader();
			if (null != quizLoader) {
				getLoaderManager().destroyLoader(quizLoader.getId());
			}
			mOnModeChangedListenable.unregisterOnModeChangedListener(f);
		}

		/**
		 * Force to reload all fields of one page fragment when it was recreated
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Both startScroll overloads ignore the requested duration and use mDuration, which is 0 until
	 * setFixedDuration is called.
	 */
	private static class FixedSpeedScroller extends Scroller {
		private int mDuration;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		public void setFixedDuration(int fixDuration) {
			mDuration = fixDuration;
		}
	}
}
