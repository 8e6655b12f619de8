package com.huawei.phoneplus.ui.contact;

import com.huawei.phoneplus.ui.widget.ActionMenuListener;

/**
 * This class is used to the action bar single-choice listener,currently it only
 * navigates to settings.
 */
class SingleChoiceListener implements ActionMenuListener
{
	final ContactsListActivity activity;

	SingleChoiceListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position)
	{
		// Only position 0 is handled; every other position is ignored.
		if (position == 0)
		{
			activity.startActivity(activity.createSettingsIntent());
		}
	}
}
