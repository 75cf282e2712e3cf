package com.nd.up91.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A cell of the answer sheet: the quiz number with a state image (done, right, wrong) in its
 * corner.
 */
public class CustomAnswerSheetItem extends FrameLayout {

    private TextView mTvText;
    private ImageView mIvState;

    public CustomAnswerSheetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTvText = new TextView(context);
        // Gravity places the number in the centre. The state image sits in the top-right corner
        // and is drawn over the number, since it is added later.
        addView(mTvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mIvState = new ImageView(context);
        addView(mIvState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.TOP));
    }

    public void setText(CharSequence text) {
        mTvText.setText(text);
    }

    /**
     * @param resId the state image, 0 for none
     */
    public void setImageResource(int resId) {
        mIvState.setImageResource(resId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the number follows the enabled state; the state image stays as it is.
        super.setEnabled(enabled);
        mTvText.setEnabled(enabled);
    }
}
