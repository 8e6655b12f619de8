/*
 * Supplies the pages of DialtactsActivity's pager. Each page is the view of a tab activity started
 * through the activity's LocalActivityManager on first use, then kept in the activity's view
 * fields. While tab switching is blocked there is a single page, the contacts view. Otherwise
 * there are tabCount pages, with positions 0 to 2 mapped to dialpad, call log and contacts. Adding
 * or removing a page updates activity.tabActivityIds and tells a tab activity that implements
 * PageVisibilityListener it was shown or hidden.
 */
package com.huawei.phoneplus.ui;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.phoneplus.ui.call.DialPadActivity;
import com.huawei.phoneplus.ui.callog.RecentCallsListActivity;
import com.huawei.phoneplus.ui.contact.ContactsListActivity;
import com.huawei.phoneplus.util.PhonePlusLog;

class DialtactsPagerAdapter extends PagerAdapter {
	final DialtactsActivity activity;

	DialtactsPagerAdapter(DialtactsActivity activity) {
		this.activity = activity;

	}

	@Override
	public int getCount() {
		return (activity.isTabSwitchBlocked()) ? 1 : DialtactsActivity.tabCount;
	}

	@Override
	public int getItemPosition(Object object) {
		if (activity.isTabSwitchBlocked()) {
			if (object == activity.contactsView) {
				return 0;
			}
		} else {
			if (object == activity.dialpadView) {
				return 0;
			} else if (object == activity.callLogView) {
				return 1;
			} else if (object == activity.contactsView) {
				return 2;
			}
		}
		// POSITION_NONE makes ViewPager drop the page on the next notifyDataSetChanged, as happens
		// to the dialpad view once switching becomes blocked.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) { // No need
																		// to
																		// do
																		// anything
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) { // No need to do anything
	}

	@Override
	public void finishUpdate(View container) {
	}

	private View getPageView(int position) {
		View view = null;
		// While switching is blocked, position 0 returns contactsView as it stands, without
		// starting the contacts activity, so it can be null.
		if (activity.isTabSwitchBlocked() && (position == 0)) {
			view = activity.contactsView;
		} else {
			switch (position) {
			case 0:
				if (activity.dialpadView == null) {
					// The activity is started only while the field is null, so later calls reuse
					// the same view.
					activity.dialpadView = activity.startTabActivity(activity,
							DialPadActivity.class, activity.localActivityManager.saveInstanceState());
				}
				view = activity.dialpadView;
				break;
			case 1:
				if (activity.callLogView == null) {
					activity.callLogView = activity.startTabActivity(activity,
							RecentCallsListActivity.class, activity.localActivityManager.saveInstanceState());
				}
				view = activity.callLogView;
				break;
			case 2:
				if (activity.contactsView == null) {
					activity.contactsView = activity.startTabActivity(activity,
							ContactsListActivity.class, activity.localActivityManager.saveInstanceState());
				}
				view = activity.contactsView;
				break;
			}
		}
		return view;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = getPageView(position);
		if (view != null) {
			ViewPager viewPager = (ViewPager) container;
			// Views are reused rather than re-created, so one may still have a parent at this
			// point.
			if (view.getParent() != null) {
				//必须加判断，否则会抛异常
				viewPager.removeView(view);
			}
			viewPager.addView(view);
			// Keyed by position, so getTabActivityId can then find the tab activity whose
			// onPageShown is called.
			activity.tabActivityIds.put(position, view);
			final Activity activity2 = activity.localActivityManager.getActivity(activity
					.getTabActivityId(position));
			if (activity2 instanceof PageVisibilityListener) {
			    PhonePlusLog.logInfo("==3==");
				((PageVisibilityListener) activity2).onPageShown();
			}
		}

		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Uses the view passed in by the pager, so no tab activity is started here.
		View view = (View) object;
		if (view != null) {
			ViewPager pager = (ViewPager) container;
			pager.removeView(view);
			activity.tabActivityIds.remove(Integer.valueOf(position));
			final Activity activity2 = activity.localActivityManager.getActivity(activity.getTabActivityId(position));
			if (activity2 instanceof PageVisibilityListener) {
				((PageVisibilityListener) activity2).onPageHidden();
			}
		}
	}
}
