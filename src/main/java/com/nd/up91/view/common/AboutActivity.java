/*
 * Shows the about screen: a header with back and home actions, an HTML message with tappable
 * links, and the installed version. The TV university build gets its own texts. initViews fills
 * every view once, after onBaseCreate has inflated the layout. onClick handles both header actions
 * by closing the screen.
 */
package com.nd.up91.view.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.up91.android.domain.config.Config;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private CustomHeaderFragment mFgHeader;
    private TextView mContentTV;
    private TextView mTVCopyRight;
    private TextView mTVContact;
    private TextView mTVVersion;
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.about);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat) {
    }

    @Override
    protected void initViews() {
        mFgHeader = (CustomHeaderFragment)this.getSupportFragmentManager().findFragmentById(R.id.about_header);
        mFgHeader.setCenterText(R.string.setting_about);
        mFgHeader.setRightText(R.string.setting_home);
        mFgHeader.setDefaultRightListener(this);
        mFgHeader.setDefaultLeftListener(this);

        mContentTV = (TextView)findViewById(R.id.txtContent_about);
        // LinkMovementMethod is what makes links inside the HTML respond to taps; without it they
        // render but do nothing.
        mContentTV.setText(Html.fromHtml(getString(R.string.dlg_AboutMessage)));
        mContentTV.setMovementMethod(LinkMovementMethod.getInstance());



        mTVCopyRight = (TextView)findViewById(R.id.txt_about_coptright);
        mTVContact = (TextView)findViewById(R.id.txt_about_contact);
        mTVVersion = (TextView)findViewById(R.id.tv_about_version);
        PackageManager pm = getPackageManager();
        String pkgName = getPackageName();
        String versionName = "";
        // If the package lookup fails, the name stays empty and the label reads just "v"; a
        // version name of 1.2 gives "v1.2".
        try {
            versionName = pm.getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mTVVersion.setText("v" + versionName);
        if (Config.isTvUniversityVersion()){
            mContentTV.setText(Html.fromHtml(getString(R.string.dlg_tv_AboutMessage)));
            mTVCopyRight.setText(getString(R.string.tv_organ_name1));
            mTVContact.setText(getString(R.string.tv_organ_name2));
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_header_right) {

        } else if (id == R.id.btn_header_left) {
            Intent intent = new Intent(this, MoreActivity.class);
            startActivity(intent);
        }
        // Every click through this listener closes the screen. Only the left header button opens
        // MoreActivity first; the right one just closes.
        finish();
    }
}
