/*
 * Modal dialog about the network state with two buttons. Login re-reads the connection type and,
 * once some connection exists, calls the RenewLoginListener given to newInstance and closes.
 * Cancel exits the whole app through App. Touches outside the dialog do not dismiss it.
 */
package com.nd.up91.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.c1369.R;
import com.up91.common.android.App;
import com.up91.common.android.connect.ConnectionType;
import com.up91.common.android.connect.NetUtil;

/**
 * 类NetStateAlarmDlgFragment.java的实现描述：切换网络提示Dialog
 * 
 */
public class NetStateAlarmDlgFragment extends DialogFragment implements View.OnClickListener {
    private View btn_dlg_login;
    private View btn_dlg_cancel;
    
    /**
     * Set by newInstance on its own instance only, so it does not outlive the fragment; a
     * re-created fragment has none.
     */
    private RenewLoginListener mLoginListene;
    
    // 创建dialog
    public static NetStateAlarmDlgFragment newInstance(RenewLoginListener loginListene) {
        NetStateAlarmDlgFragment dlg = new NetStateAlarmDlgFragment();
        dlg.mLoginListene = loginListene;
        return dlg;
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style and custom_dlg theme are set in onCreate because DialogFragment
        // applies the style when it builds the dialog, which happens later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_net_alarm, container, false);
        btn_dlg_login = v.findViewById(R.id.btn_dlg_login);
        btn_dlg_cancel = v.findViewById(R.id.btn_dlg_cancel);
        
        btn_dlg_login.setOnClickListener(this);
        btn_dlg_cancel.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dlg_login) {
            // The connection type is refreshed first so getCunnConnType reports the current
            // network. While it is NONE, or no listener was given, the tap does nothing and the
            // dialog stays open.
            NetUtil.setCurrConnectionType(getActivity());
            if (!NetUtil.getCunnConnType().equals(ConnectionType.NONE)) {
                if (mLoginListene != null) {
                    mLoginListene.renewLogin();
                    NetStateAlarmDlgFragment.this.dismiss();//关闭该dialog
                }
            }
        } else if (id == R.id.btn_dlg_cancel) {
            ((App) App.getApplication()).exit();//退出应用
        }
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The dialog object exists by this point in the DialogFragment lifecycle, so the
        // outside-touch rule can be applied to it here.
        super.onActivityCreated(savedInstanceState);
        // 禁止点击外部取消dialog
         getDialog().setCanceledOnTouchOutside(false);
    }
    
    /**
     * Callback run by the login button once a network connection is available, just before the
     * dialog closes.
     */
    public interface RenewLoginListener {
        public void renewLogin();
    }
}
