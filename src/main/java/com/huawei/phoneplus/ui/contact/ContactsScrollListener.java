package com.huawei.phoneplus.ui.contact;

import android.widget.AbsListView;

import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * This class is used to listen to scroll state of the contact list. When
 * scrolling stops the list is filtered again; while scrolling the section
 * header follows the first visible item.
 */
class ContactsScrollListener implements AbsListView.OnScrollListener
{
	final ContactsListActivity activity;

	ContactsScrollListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// mSelectedCount holds the scroll state here; 0 means idle.
		activity.mSelectedCount = scrollState;
		// Re-filter with the current query once scrolling stops.
		if (scrollState == 0 && activity.mPresenter != null)
		{
			activity.mPresenter.filterAdapter(activity.mPresenter.getSearchKeyword(),
					false, true);
			PhonePlusLog.logInfo("ContactsListActivity:mContactControl.getQueryString() = "
					+ activity.mPresenter.getSearchKeyword());
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// mCheckedCount and mMaxCount keep the first visible position and the visible item count.
		activity.mCheckedCount = firstVisibleItem;
		activity.mMaxCount = visibleItemCount;
		// The header follows the first visible item only while the scroll state is not idle.
		if (activity.mSelectedCount != 0)
		{
			activity.mListView.updateHeaderFor(firstVisibleItem);
		}
	}

}
