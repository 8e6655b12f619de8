/*
 * Serves as the adapter behind a PopMenu list and reads its items from the menu's fields on every
 * call, so changes to itemIndices or titles show on the next refresh.
 */
package com.huawei.phoneplus.ui.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneplus.R;

/**
 * Rows of a PopMenu: the string resources in itemIndices, or else the plain titles. Each row is
 * tagged with its position and clicks go to the menu, which reports the position to its listener.
 */
class CameraCloseCallback extends BaseAdapter {

	final PopMenu menu;

	CameraCloseCallback(PopMenu menu) {
		this.menu = menu;
	}

	@Override
	public int getCount() {
		// itemIndices takes precedence over titles; with neither set, the menu is empty.
		if (menu.itemIndices != null) {
			return menu.itemIndices.length;
		}
		return menu.titles == null ? 0 : menu.titles.length;
	}

	@Override
	public Object getItem(int position) {
		if (menu.itemIndices != null) {
			return menu.activity.getString(menu.itemIndices[position]);
		}
		return menu.titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			// A row is created only when no view is recycled. Layout, styling and the click
			// listener are set once, here.
			row = new TextView(menu.activity);
			row.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) menu.activity.getResources().getDimension(R.dimen.popmenu_item_height)));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setTextColor(Color.BLACK);
			row.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					menu.activity.getResources().getDimension(R.dimen.popmenu_text_size));
			// Padding is given in pixels.
			row.setPadding(20, 0, 20, 0);
			row.setOnClickListener(menu);
		}
		row.setText((CharSequence) getItem(position));
		// The tag is reset on every bind, because a recycled row still carries the position it had
		// before.
		row.setTag(Integer.valueOf(position));
		return row;
	}
}
