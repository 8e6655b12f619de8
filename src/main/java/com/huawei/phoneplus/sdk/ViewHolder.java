/*
 * Keeps the subtitle and title views of one inflated row so ItemListAdapter can refill a recycled
 * row without looking them up again.
 */
package com.huawei.phoneplus.sdk;

import android.widget.TextView;

import com.huawei.phoneplus.ui.more.MTextView;

class ViewHolder
{
  TextView subtitleView;
  MTextView titleView;
}
