/*
 * Caches a row's title and subtitle views for DialtactsItemAdapter.
 */
package com.huawei.phoneplus.ui;

import android.widget.TextView;

import com.huawei.phoneplus.ui.more.MTextView;

class DialtactsItemHolder {

	TextView subtitleView;
	MTextView titleView;
}
