/*
 * Shows one radio tab per catalog scope, with a sliding indicator under the checked tab, and keeps
 * the app-wide Catalog.sCurrScope in step with the user's choice. onCreateView builds the tabs and
 * posts ensureViewMatchTheCurrScope, which checks the tab for the stored scope and only then
 * attaches this fragment as the group's listener. Each later tab change goes through
 * onCheckedChanged: it writes the new scope to Catalog.sCurrScope, shows a guide, tells every
 * registered listener, moves the indicator and logs an analytics event.
 */
package com.nd.up91.view.catalog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.nd.up91.c1369.R;
import com.nd.up91.view.widget.CustomScope;
import com.nd.up91.view.widget.GuideDlgFragment;
import com.nd.up91.view.widget.GuideInfo;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.Catalog.CatalogScope;
import com.up91.common.android.helper.L;

import java.util.LinkedHashSet;
import java.util.Set;

public class CatalogScopeFragment extends Fragment implements OnCheckedChangeListener {
    
    private static final long DURATION = 500;
    private static final String TAG = "CatalogScopeFragment";
    
    /**
     * The order of this array sets the tab order built in onCreateView.
     */
    public static CatalogScope[] CATALOG_SCOPES = { CatalogScope.NEW, CatalogScope.WRONG, CatalogScope.RIGHT };
    
    private RadioGroup mAreaTabs;
    private CustomScope mIndicator;

    /**
     * LinkedHashSet keeps listeners in registration order and ignores a listener added twice.
     */
    private Set<OnCatalogScopeChangedListener> mOnCatalogScopeChangedListeners = new LinkedHashSet<OnCatalogScopeChangedListener>();
    private static OnCatalogScopeChangedListener listener;

    public static interface OnCatalogScopeChangedListener {
        public void onCatalogScopeChanged(CatalogScope newScope);

    }

    /**
     * Returns false when the listener is already registered, so repeat registration is harmless.
     */
    public boolean registerOnCatalogScopeChanged(OnCatalogScopeChangedListener listener) {
        return mOnCatalogScopeChangedListeners.add(listener);
    }

    public boolean unregisterOnScopeChangedListener(OnCatalogScopeChangedListener listener) {
        return mOnCatalogScopeChangedListeners.remove(listener);
    }

    /**
     * Listeners run synchronously on the caller's thread, in the order they were registered.
     */
    public void notifyOnCatalogScopeChanged(CatalogScope newScope) {
        for (OnCatalogScopeChangedListener listener : mOnCatalogScopeChangedListeners) {
            listener.onCatalogScopeChanged(newScope);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.catalog_scope, null);

        mAreaTabs = (RadioGroup) v.findViewById(R.id.area_catalog_scopes);
        
        // add the tab view into tab container
        for (CatalogScope scope : CATALOG_SCOPES) {
            // Inflating with mAreaTabs as root attaches the item and returns the group, not the
            // item, so the new button is fetched as the group's last child.
            inflater.inflate(R.layout.catalog_scope_item, mAreaTabs);
            RadioButton tab = (RadioButton) mAreaTabs.getChildAt(mAreaTabs.getChildCount() - 1);
            // The id is the child count after adding; if the group starts empty the ids are 1, 2
            // and 3 for NEW, WRONG and RIGHT. RadioGroup needs distinct ids to track the checked
            // button, and onCheckedChanged looks the button up by this id.
            tab.setId(mAreaTabs.getChildCount());
            tab.setText(scope.getName());
            // The tag carries the scope itself; ensureViewMatchTheCurrScope finds the tab by it
            // and onCheckedChanged reads it back.
            tab.setTag(scope);
        }
        mIndicator = (CustomScope) v.findViewById(R.id.tab_indicator);
        // Posted so it runs after layout, when the buttons have real widths and positions.
        mIndicator.post(new Runnable() {
            @Override
            public void run() {
                ensureViewMatchTheCurrScope();
            }
        });

        return v;
    }

    /**
     * check the tab of the current scope and move the indicator under it
     */
    private void ensureViewMatchTheCurrScope() {
        RadioButton currRadioBtn = (RadioButton) mAreaTabs.findViewWithTag(Catalog.sCurrScope);
        L.i(getClass(), Catalog.sCurrScope.toString());
        // The tab is checked before this fragment becomes the listener, so restoring the stored
        // scope fires no notification, guide or analytics event.
        currRadioBtn.setChecked(true);
        mAreaTabs.setOnCheckedChangeListener(this);
        
        int indicatorWidth = currRadioBtn.getWidth();
        // The indicator takes the tab's width now, and the posted layout call then places it
        // horizontally over the tab.
        mIndicator.mTabIndicator.getLayoutParams().width = indicatorWidth;
        mIndicator.post(new Runnable() {
            @Override
            public void run() {
                mIndicator.mTabIndicator.layout(currRadioBtn.getLeft(), mIndicator.mTabIndicator.getTop(), currRadioBtn.getRight(), mIndicator.mTabIndicator.getBottom());
                mIndicator.mTabIndicator.invalidate();
            }
        });
    }

    /**
     * store the checked scope, notify the listeners and slide the tab indicator
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View checkedView = group.findViewById(checkedId);
        CatalogScope scope = (CatalogScope) checkedView.getTag();

        // Catalog.sCurrScope is static shared state; list adapters and the quiz launcher read it
        // directly rather than through the listeners.
        Catalog.sCurrScope = scope;
        
        GuideDlgFragment.guide(getFragmentManager(), GuideInfo.QuizCatalogScopeWrong);
        
        notifyOnCatalogScopeChanged(Catalog.sCurrScope);
        mIndicator.indicate(checkedView);
        addUMeng();
    }
    /**
     * 记录栏目的切换数
     */
    private void addUMeng()
    {
    	// Matching is by scope name; a scope other than these three logs no event.
    	String curScopeNmae = Catalog.sCurrScope.getName();
    	if(CatalogScope.NEW.getName().equals(curScopeNmae))
    	{
    		MobclickAgent.onEvent(getActivity(), "SPEC_CATALOGSCOPE_NEW");
    	}else if(CatalogScope.WRONG.getName().equals(curScopeNmae))
    	{
    		MobclickAgent.onEvent(getActivity(), "SPEC_CATALOGSCOPE_WRONG");
    	}else if(CatalogScope.RIGHT.getName().equals(curScopeNmae))
    	{
    		MobclickAgent.onEvent(getActivity(), "SPEC_CATALOGSCOPE_RIGHT");
    	}
    }

}
