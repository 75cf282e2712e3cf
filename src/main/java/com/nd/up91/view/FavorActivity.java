/*
 * Hosts the favorites screen: it inflates the favor layout and sets the header fragment's centre
 * text to the collection title.
 */
package com.nd.up91.view;

import android.os.Bundle;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.view.widget.CustomHeaderFragment;

public class FavorActivity extends BaseActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.favor);
    }

    @Override
    protected void initViews() {
        CustomHeaderFragment f = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header);
        f.setCenterText(R.string.homePage_collection);
    }
}
