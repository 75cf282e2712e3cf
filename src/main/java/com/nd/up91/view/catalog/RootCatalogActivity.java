/*
 * Hosts the root catalog list under a header and keeps a bank-type picker fragment added but
 * hidden. Once the picker reports more than one bank type, the header gets a switch button whose
 * click shows the picker just under the header. Each bank change updates the header title and is
 * also passed to the root list fragment.
 */
package com.nd.up91.view.catalog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.view.catalog.BankTypeFragment.OnBankTypeChangedListener;
import com.nd.up91.view.catalog.BankTypeFragment.OnBankTypeLoadedListener;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.ModuleType.BankType;

import java.util.List;

/**
 * 章节跟主界面<br/>
 * 如果有{@link BankType}数目大于1，则显示切换按钮
 * 
 */
public class RootCatalogActivity extends BaseActivity implements OnClickListener, OnBankTypeLoadedListener, OnBankTypeChangedListener {

	private static final String TAG_BANK_TYPE_FRAGMENT = "TAG_BANK_TYPE_FRAGMENT";
	private CustomHeaderFragment mFgHeader;
	private RootCatalogFragment mFgRootCatalog;
	private BankTypeFragment mFgBankType;
	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.root_catalog);
	}
	
	@Override
	protected void initViews() {

		mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header);
		mFgRootCatalog = (RootCatalogFragment) getSupportFragmentManager().findFragmentById(R.id.area_root_catalog);
        
		mFgBankType = new BankTypeFragment();
        // Attached without a container, as a dialog fragment. The dismiss() below hides it, so it
        // exists without showing until onClick.
        getSupportFragmentManager().beginTransaction().add(mFgBankType, TAG_BANK_TYPE_FRAGMENT).commit();
        
        mFgBankType.dismiss();
	}
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceStat) {

        // Both this activity and the root list fragment listen for bank changes, so the title and
        // the list update from the same event.
        mFgBankType.registerOnBankTypeLoadedListener(this);
        mFgBankType.registerOnBankTypeChangedListener(this);
        mFgBankType.registerOnBankTypeChangedListener(mFgRootCatalog);
		
	}
	
	@Override
	public void onBankTypeChanged(BankType newBankType) {

		// The header may not be attached when the callback arrives, so the title is set only when
		// it is.
		if (mFgHeader.isAdded()) {
			mFgHeader.setCenterText(newBankType.getTitle());
		}
		
	}

	@Override
	public void onBankTypeLoaded(List<BankType> bankTypes) {

		// 如果返回值大于一个则显示更换按钮
		if (bankTypes.size() > 1 && mFgHeader.isAdded()) {
			mFgHeader.setRightText("切换");
			mFgHeader.setDefaultRightListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(this, "SPEC_SWITCH_BANK_TYPE");
		// x is 0 and y is the header's bottom edge; the picker receives them as "COORDINATE"
		// together with "GRAVITY".
		int[] coordinate = { 0, getHeaderBottom() };
		Bundle args = new Bundle();
		args.putInt("GRAVITY", Gravity.TOP | Gravity.RIGHT);
		args.putIntArray("COORDINATE", coordinate);
		mFgBankType.setArguments(args);
		mFgBankType.show(getSupportFragmentManager(), TAG_BANK_TYPE_FRAGMENT);
	}

	private int getHeaderBottom() {

		View view = mFgHeader.getView();
		// getBottom is relative to the header's parent and is 0 before the header has been laid
		// out.
		return view.getBottom();
	}
	
}
