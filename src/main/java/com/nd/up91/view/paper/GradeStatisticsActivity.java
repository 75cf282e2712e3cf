/*
 * Hosts the grade statistics screen: onBaseCreate sets its layout and initViews titles the header
 * fragment declared in it.
 */
package com.nd.up91.view.paper;

import android.os.Bundle;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.view.widget.CustomHeaderFragment;

public class GradeStatisticsActivity extends BaseActivity {
    private CustomHeaderFragment mFgHeader;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.paper_grade_statistics);
    }

    @Override
    protected void initViews() {
        // The header fragment comes from the layout, so this lookup needs the content view set in
        // onBaseCreate.
        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager()
                .findFragmentById(R.id.grade_statist_header);
        mFgHeader.setCenterText(R.string.paper_grade_statist_header);

    }

}
