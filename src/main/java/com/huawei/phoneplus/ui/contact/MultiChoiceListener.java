/*
 * Handles action bar menu taps. Position 3 opens settings and unlocks the tabs. Every other
 * position locks the tabs; positions 2, 1 and 0 enter multi-select with codes 3, 1 and 2. Position
 * 0 also sets the static sending flag first.
 */
package com.huawei.phoneplus.ui.contact;

import com.huawei.phoneplus.ui.widget.ActionMenuListener;

class MultiChoiceListener implements ActionMenuListener
{
	final ContactsListActivity activity;

	MultiChoiceListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position)
	{
		activity.mHomepage
				.setTabsLocked(position == 3 ? false
						: true);
		if (position == 3)
		{
			activity.startActivity(activity.createSettingsIntent());
		}
		else if (position == 2)
		{
			activity.enterMultiModeWithLog(3);
		}
		else if (position == 1)
		{
			activity.enterMultiModeWithLog(1);
		}
		else if (position == 0)
		{
			ContactsListActivity.sIsSending = true;
			activity.enterMultiModeWithLog(2);
		}
	}
}
