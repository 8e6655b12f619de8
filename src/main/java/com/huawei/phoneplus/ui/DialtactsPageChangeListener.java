/*
 * Tracks the selected page of DialtactsActivity's pager. onPageSelected updates the three tab
 * icons at once and records the position. Tab-selection notifications wait until scrolling
 * settles: onPageScrollStateChanged then compares the recorded position with activity.currentTab
 * and notifies only when they differ. Judged by the icons each case selects, page 0 is the
 * dialpad, 1 the call log and 2 the contacts.
 */
package com.huawei.phoneplus.ui;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class DialtactsPageChangeListener extends SimpleOnPageChangeListener {
	final DialtactsActivity activity;
	/**
	 * The last selected position, read once the pager goes idle.
	 */
	private int currentPosition = 0;

	DialtactsPageChangeListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		PhonePlusLog.logInfo("onPageSelected position = " + position);
		switch (position) {
		case 0:
			AppState.isNotifyEnabled = true;
			activity.dialpadTabIcon
					.setBackgroundResource(R.drawable.menu_tab_active);
			activity.contactsTabIcon
					.setBackgroundResource(R.drawable.menu_tab_inactive);
			activity.callLogTabIcon
					.setBackgroundResource(R.drawable.menu_tab_inactive);
			activity.dialpadTabIcon.setImageResource(R.drawable.tab_dialpad_selected);
			activity.contactsTabIcon.setImageResource(R.drawable.tab_contact_unselected);
			activity.callLogTabIcon.setImageResource(R.drawable.tab_call_log_unselected);
			
			break;
		case 1:
			// The call log page is the only case that turns AppState.isNotifyEnabled off; every
			// other position, unknown ones included, turns it on.
			AppState.isNotifyEnabled = false;
			activity.callLogTabIcon
					.setBackgroundResource(R.drawable.menu_tab_active);
			activity.contactsTabIcon
					.setBackgroundResource(R.drawable.menu_tab_inactive);
			activity.dialpadTabIcon
					.setBackgroundResource(R.drawable.menu_tab_inactive);
			activity.dialpadTabIcon.setImageResource(R.drawable.tab_dialpad_normal);
			activity.contactsTabIcon.setImageResource(R.drawable.tab_contact_unselected);
			activity.callLogTabIcon.setImageResource(R.drawable.tab_call_log_selected);
			break;
		case 2:
			AppState.isNotifyEnabled = true;
			activity.contactsTabIcon
					.setBackgroundResource(R.drawable.menu_tab_active);
			activity.callLogTabIcon
					.setBackgroundResource(R.drawable.menu_tab_inactive);
			activity.dialpadTabIcon
					.setBackgroundResource(R.drawable.menu_tab_inactive);
			activity.dialpadTabIcon.setImageResource(R.drawable.tab_dialpad_normal);
			activity.contactsTabIcon.setImageResource(R.drawable.tab_contact_selected);
			activity.callLogTabIcon.setImageResource(R.drawable.tab_call_log_unselected);
			break;
		default:
			AppState.isNotifyEnabled = true;
			break;
		}
		currentPosition = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		PhonePlusLog.logInfo("DialtactsActivity onPageScrollStateChanged: state = " + state);

		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE: // 0
			// Example: with currentTab 0, a swipe to page 2 stores 2 here. At idle, tab 0 is told
			// it lost selection, tab 2 that it gained it, and currentTab becomes 2. A swipe that
			// settles back on the same page sends nothing.
			if (activity.currentTab != currentPosition) {
				// A negative currentTab has no tab to deselect, so that call is skipped.
				if (activity.currentTab >= 0) {
					activity.notifyTabSelected(activity.currentTab, false);
				}
				if (currentPosition >= 0) {
					activity.notifyTabSelected(currentPosition, true);
				}
				activity.currentTab = currentPosition;
			}
			break;
		default:
			break;
		}
	}
}
