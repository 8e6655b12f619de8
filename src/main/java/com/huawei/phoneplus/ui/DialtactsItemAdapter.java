/*
 * Adapts a list of DialtactsListItem objects to rows of dialtacts_item_layout, each showing a
 * title and an optional subtitle. It uses a view holder so that recycled rows skip inflation and
 * view lookups.
 */
package com.huawei.phoneplus.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.more.MTextView;

import java.util.HashMap;
import java.util.List;

public class DialtactsItemAdapter extends BaseAdapter {
	public List items;
	public HashMap cache = new HashMap();
	public Context context;
	final DialtactsActivity activity;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public DialtactsItemAdapter(DialtactsActivity activity, Context context, List list) {		
		this.activity = activity;
		this.context = context;
		items = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, and it is the caller's own list, not a copy.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids do not stay with items when the list changes.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DialtactsListItem item = (DialtactsListItem) items.get(position);
		View view;
		DialtactsItemHolder holder;
		if (convertView != null) {
			// A recycled row always carries the holder set on it when it was inflated below, so
			// this cast holds.
			holder = (DialtactsItemHolder) convertView.getTag();
			view = convertView;
		} else {
			holder = new DialtactsItemHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.dialtacts_item_layout, null);
			holder.subtitleView = (TextView) view
					.findViewById(R.id.sub_title);
			holder.titleView = (MTextView) view
					.findViewById(R.id.title);
			view.setTag(holder);
		}

		holder.titleView.setText(((DialtactsListItem) items.get(position)).title);
		if (item.subtitle != null) {
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(item.subtitle);
		} else {
			// Hiding the subtitle when it is null also clears a subtitle that an earlier item left
			// on a recycled row.
			holder.subtitleView.setVisibility(View.GONE);
		}
		return view;
	}
}
