/*
 * Builds a horizontal input row from the CustomEditText attributes, read once in the constructor.
 * The row holds an icon only when ImageLeft is set, then a label, then a single-line EditText that
 * takes the remaining width. Callers reach the entered text through getEditText and can replace
 * the label later with setTipName.
 */
package com.nd.up91.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.c1369.R;

/**
 * An input row: an optional icon, a label (the tip name) and the EditText, from the attributes of
 * R.styleable.CustomEditText.
 */
public class CustomEditText extends LinearLayout {

    private TextView mTvTipName;
    private EditText mEditText;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Every child below reads from this TypedArray, so it is recycled only after the last
        // read; nothing may use it after recycle().
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);

        // Without ImageLeft no icon is added, so the label becomes the first child.
        if (a.hasValue(R.styleable.CustomEditText_ImageLeft)) {
            ImageView ivIcon = new ImageView(context);
            ivIcon.setImageDrawable(a.getDrawable(R.styleable.CustomEditText_ImageLeft));
            addView(ivIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        mTvTipName = new TextView(context);
        mTvTipName.setText(a.getString(R.styleable.CustomEditText_text));
        // getDimension already converts sp or dp to pixels, so the size is applied as pixels;
        // passing it as sp would scale it a second time.
        if (a.hasValue(R.styleable.CustomEditText_TextViewSize)) {
            mTvTipName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    a.getDimension(R.styleable.CustomEditText_TextViewSize, 0));
        }
        // The hasValue guards keep the theme's colour when the attribute is absent, so the
        // fallback 0 is never applied.
        if (a.hasValue(R.styleable.CustomEditText_TextColor)) {
            mTvTipName.setTextColor(a.getColor(R.styleable.CustomEditText_TextColor, 0));
        }
        addView(mTvTipName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setHint(a.getString(R.styleable.CustomEditText_textHint));
        if (a.hasValue(R.styleable.CustomEditText_EditTextSize)) {
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    a.getDimension(R.styleable.CustomEditText_EditTextSize, 0));
        }
        if (a.hasValue(R.styleable.CustomEditText_HintTextColor)) {
            mEditText.setHintTextColor(a.getColor(R.styleable.CustomEditText_HintTextColor, 0));
        }
        // When Digists is set, the DigitsKeyListener accepts only the characters in that string;
        // "0123456789", for example, would allow digits only.
        String digits = a.getString(R.styleable.CustomEditText_Digists);
        if (digits != null) {
            mEditText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        if (a.getBoolean(R.styleable.CustomEditText_Password, false)) {
            // setRawInputType changes only the input type, so a digits listener installed above
            // stays in place; the transformation method masks the characters on screen.
            mEditText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // A width of 0 with weight 1 makes the EditText fill whatever the icon and label leave
        // free.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        a.recycle();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setTipName(String tipName) {
        mTvTipName.setText(tipName);
    }
}
