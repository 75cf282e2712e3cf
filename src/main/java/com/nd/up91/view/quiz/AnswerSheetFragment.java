/*
 * Shows an answer-sheet dialog: a grid with one numbered button per quiz id, marking answered
 * quizzes and disabling the current one. The arguments carry "quiz_mode", GRAVITY, COORDINATE,
 * "index" and "total". locate reads them and setLocation fills the grid, positions the window and
 * caps the grid at half the screen height. Tapping a cell passes its position to the registered
 * Callback and dismisses the dialog; with no callback set, taps do nothing. The host must be a
 * QuizActivity, because setLocation casts it to read the divider height.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.up91.c1369.R;
import com.nd.up91.view.widget.CustomAnswerSheetItem;
import com.umeng.analytics.MobclickAgent;
import com.up91.common.android.dialog.SimpleDialogFragment;
import com.up91.common.android.exception.NullDataException;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

/**
 * 答题卡
 */
public class AnswerSheetFragment extends SimpleDialogFragment implements
		AdapterView.OnItemClickListener
{
	
	
	public static final String GRAVITY = "GRAVITY";
	public static final String COORDINATE = "COORDINATE";
	
	/**
	 * Cell height and row gap are in dp, and six cells per row are assumed when counting rows for
	 * the height estimate.
	 */
	private final int mItemHeight = 32;
	private final int mVerticalGap = 10;
	private final int mColumnMaxItems = 6;
	
	private View mContent;
	private GridView mGridView;
	
	private QuizMode mQuizMode;
	/**题目的id*/
	private List<Integer> mQuizIds;

	/**当前位于哪道题目*/
	private int mQuizIndex;

	private AnswerSheetAdapter mSheetAdapter;
	
	private Callback mItemCallback;
	public void setItemCallback(Callback itemCallback)
	{
		this.mItemCallback = itemCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the dialog frame so only the grid layout is shown.
		this.setStyle(STYLE_NO_FRAME, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContent = inflater.inflate(R.layout.answer_sheet, container);
		mGridView = (GridView)mContent.findViewById(R.id.gv_answer_sheet);
		mSheetAdapter = new AnswerSheetAdapter(getActivity(), null);
		// The mode decides which icons answered cells get in getView.
		mQuizMode = (QuizMode)getArguments().getSerializable("quiz_mode");
		mGridView.setAdapter(mSheetAdapter);
		mGridView.setOnItemClickListener(this);
		return mContent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Tapping outside the grid closes the sheet without choosing a quiz.
		this.getDialog().setCanceledOnTouchOutside(true);
		if(getArguments() != null){
			locate();
		}
	}

    private void setLocation(int gravity, int[] coordinate)
	{
		// The grid is given its quiz ids here, not in onCreateView, so cells appear only after
		// locate runs.
		mSheetAdapter.setData(mQuizIds);
		mSheetAdapter.notifyDataSetChanged();

		int windowWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int windowsHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		
		//总共多少行
		int line = mSheetAdapter.getData().size() / mColumnMaxItems + (mSheetAdapter.getData().size() % mColumnMaxItems == 0 ? 0 : 1);
		//总高度
		int height = line * mItemHeight + (line - 1) * mVerticalGap;
		//总高度 + 分割线高度
		int totalHeight = dip2px(getActivity(), height) + ((QuizActivity)getActivity()).getDividerHeight();
		
		WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
		attributes.gravity = gravity;
		attributes.x = coordinate[0];
		// Above half the screen the grid gets a fixed half-screen height and scrolls; otherwise it
		// wraps its content.
		if (totalHeight > windowsHeight/2){
			mGridView.setLayoutParams(new LinearLayout.LayoutParams(windowWidth, windowsHeight/2));
		} else {
			mGridView.setLayoutParams(new LinearLayout.LayoutParams(windowWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		attributes.y = coordinate[1];
		// Posted so the selection is applied after the grid has laid out its new size, bringing
		// the current quiz into view.
		mGridView.post(new Runnable(){
			@Override
			public void run() {
				mGridView.setSelection(mQuizIndex);
			}
		});
		
		
	}
	
	/**
	 * Any failure while reading the arguments or placing the window, such as a missing COORDINATE
	 * array, is rethrown as NullDataException.
	 */
	private void locate(){
		try
		{
			int gravity = getArguments().getInt(GRAVITY);
			int[] coordinate = getArguments().getIntArray(COORDINATE);
			mQuizIndex = getArguments().getInt("index");
			mQuizIds = getArguments().getIntegerArrayList("total");
			setLocation(gravity, coordinate);
			mGridView.setOnItemClickListener(this);
		}catch(Exception e){
			throw new NullDataException(e);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mItemCallback != null){
			MobclickAgent.onEvent(getActivity(), "PAPER_CLICK_ANSWER_SHEET");
			mItemCallback.locate(position);
			dismiss();
		}
	}
	
	private class AnswerSheetAdapter extends SimpleListAdapter<Integer>
	{


		public AnswerSheetAdapter(Context context, List<Integer> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder ;
			if(convertView == null){

				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.answer_sheet_item, null);
				viewHolder.button = (CustomAnswerSheetItem)convertView;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Re-enabled on every bind because a recycled cell may have been the disabled current
			// quiz before.
			viewHolder.button.setEnabled(true);
			// Cells are numbered from 1 by position, while marking uses the quiz id at that
			// position.
			viewHolder.button.setText(String.valueOf(position + 1));
			int quizId = getData().get(position);
			boolean answered = AnswerManager.Instance.hasAnswered(quizId);
			if (answered)
			{
				// Test mode only shows that a quiz is done; practice and reading show right or
				// wrong from the latest judgement.
				if(mQuizMode == QuizMode.TEST) 
				{
					viewHolder.button.setImageResource(R.drawable.answer_sheet_done);
				}
				else if(mQuizMode == QuizMode.PRACTICE || mQuizMode == QuizMode.READING) 
				{
					boolean answerResult = AnswerManager.Instance.getAnswer(quizId).getLastestJudge();
					if(answerResult) viewHolder.button.setImageResource(R.drawable.answer_sheet_right);
					else viewHolder.button.setImageResource(R.drawable.answer_sheet_wrong);
				}
			}
			else{
				// Clears any icon left on a recycled cell.
				viewHolder.button.setImageResource(0);
			}
			
			if (position == mQuizIndex)
			{
				viewHolder.button.setEnabled(false);
			}
			return convertView;
		}
		
		private class ViewHolder{
			CustomAnswerSheetItem button;
		}
		
	}
	

	/**
	 * Implemented by the host to jump to the quiz at the tapped grid position.
	 */
	public static interface Callback
	{
		void locate(int position);
	}

	/**
	 * Converts dp to pixels and rounds to nearest, e.g. 25 dp at density 1.5 gives 37.5 + 0.5,
	 * which truncates to 38.
	 */
	public static int dip2px(Context context, float dipValue) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        return (int)(dipValue * scale + 0.5f); 
    } 

}
