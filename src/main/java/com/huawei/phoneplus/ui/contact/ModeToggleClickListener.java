package com.huawei.phoneplus.ui.contact;

import android.view.View;

/**
 * This class is used to toggle between selecting all and none of the listed
 * contacts.
 */
class ModeToggleClickListener implements android.view.View.OnClickListener
{
	final ContactsListActivity activity;

	ModeToggleClickListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// With no listed items, the label and mIsAllSelected stay unchanged.
		if (0 == activity.mCurrentListItemsCount)
		{
			return;
		}
		// Any text other than 2131624053 switches the label to 2131624053.
		if (activity.mSelectAllText
				.getText()
				.equals(activity.getResources().getString(
						2131624053)))
		{
			activity.mSelectAllText.setText(2131624054);
		}
		else
		{
			activity.mSelectAllText.setText(2131624053);
		}
		// The flag flips even when mPresenter is null.
		activity.mIsAllSelected = !activity.mIsAllSelected;
		if (activity.mPresenter != null)
		{
			activity.mPresenter.setSelectable(activity.mIsAllSelected);
		}

	}

}
