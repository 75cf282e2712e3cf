package com.nd.up91.view.catalog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.up91.common.android.helper.TimeDuration;
import com.up91.android.domain.Catalog;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

/**
 * Lists the top-level catalogs; tapping one opens NonRootCatalogActivity for its children. No
 * "catalog_level" extra is sent, so that activity starts at its default level 1.
 */
public class RootCatalogFragment extends CatalogFragment {
	
	@Override
	 protected SimpleListAdapter<Catalog> onInitListAdapter() {
		 // The adapter starts with no data.
		 return new RootCatalogListAdapter(getActivity(), null);
	 }

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		// The item comes from the ListView, so the position is read as the ListView counts it.
		Catalog catalog = (Catalog) l.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), NonRootCatalogActivity.class);
		intent.putExtra("catalog", catalog);
		// 记录一次根章节到子章节的跳转
		TimeDuration.onEventBegin(getActivity(), "SPEC_ROOT_2_SUB");
		startActivity(intent);
	}

	public class RootCatalogListAdapter extends SimpleListAdapter<Catalog> {

		public RootCatalogListAdapter(Context context, List<Catalog> data) {
			super(context, data);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.root_catalog_list_item, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_root_catalog_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Each row shows only the catalog's name, with no scope filtering.
			holder.tvName.setText(getData().get(position).getName());
			
			return convertView;
		}
		
		private class ViewHolder {
			
			TextView tvName;
			
		}

	}
}
