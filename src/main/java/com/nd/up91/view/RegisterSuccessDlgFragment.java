/*
 * Confirmation dialog after registration that shows a template message with the registered email
 * in blue. newInstance stores the email in the arguments and the listener in a static field.
 * onCreate reads the email back, and onCreateView formats and colours it. The confirm button calls
 * the listener, when one is set, and closes the dialog. Neither outside touches nor the back key
 * dismiss it.
 */
package com.nd.up91.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1369.R;

/**
 * 类RegisterSuccessDlgFragment.java的实现描述：注册成功提示
 * 
 */
public class RegisterSuccessDlgFragment extends DialogFragment implements View.OnClickListener {
    private Button mBtnConfirm; // 确认按钮
    private TextView mContent; 
    
    /**
     * The email is kept in the fragment's arguments, so it is restored with the dialog; the static
     * listener keeps the value from the last newInstance call.
     */
    private String mEmailAddress; //电子邮件
    private static RegisterConfirmListener mConfirmListener;

    // 创建dialog
    public static RegisterSuccessDlgFragment newInstance(RegisterConfirmListener listener, String emailAddress) {
        // The listener goes into a static field, so each call replaces the listener for every
        // instance, including ones already shown.
        RegisterSuccessDlgFragment dlg = new RegisterSuccessDlgFragment();
        setConfirmListener(listener);
        Bundle args = new Bundle();
        args.putString("email", emailAddress); //获取注册信息
        dlg.setArguments(args);
        return dlg;
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null here only for dialogs built through newInstance.
        mEmailAddress = getArguments().getString("email");
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.register_dlg, container, false);
        mContent = (TextView) v.findViewById(R.id.register_dlg_content);
        mBtnConfirm = (Button) v.findViewById(R.id.register_dlg_confirm);
        mBtnConfirm.setOnClickListener(this);  
        String template = getString(R.string.register_dlg_content);
        
        String content = String.format(template, mEmailAddress);
        SpannableStringBuilder style = new SpannableStringBuilder(content);//新建样式对象  
        // The coloured range starts where the template's first % sits, which matches the email's
        // position when that % is the email's own specifier. For example, template "Sent to %s."
        // with "user" gives start 8 and end 8 + 4 = 12. The email must be non-null for length() to
        // work.
        int start = template.indexOf("%");
        int end = start + mEmailAddress.length();
        style.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContent.setText(style);
        return v;
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_dlg_confirm) {
            // mConfirmListener is static, so it is null in a process that re-created the dialog;
            // confirming then only closes it.
            if (mConfirmListener != null) {
                mConfirmListener.confirm();
            }
            RegisterSuccessDlgFragment.this.dismiss();//关闭该dialog
        }       
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 禁止点击外部取消dialog
         getDialog().setCanceledOnTouchOutside(false);
         // 禁止取消dialog，针对返回键
         getDialog().setCancelable(false);
    }

    /**
     * Static accessors shared by all instances; the value set last is what any dialog's confirm
     * button uses.
     */
    public static RegisterConfirmListener getConfirmListener() {
        return mConfirmListener;
    }

    public static void setConfirmListener(RegisterConfirmListener mConfirmListener) {
        RegisterSuccessDlgFragment.mConfirmListener = mConfirmListener;
    }

    /**
     * Called once per confirm tap, just before the dialog dismisses itself.
     */
    public interface RegisterConfirmListener {
        public void confirm();
    }
}
