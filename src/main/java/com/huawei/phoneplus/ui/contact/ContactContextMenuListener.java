/*
 * Builds the long-press menu for a contact row, titled with the presenter's current display name.
 * Nothing is added in multi-select mode or outside the normal tab. A row with no selected item
 * gets only free call, message and detail. Otherwise all seven actions are added first and then
 * hidden by mode and type, so every findItem below finds its id.
 */
package com.huawei.phoneplus.ui.contact;

import android.view.ContextMenu;
import android.view.View;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.ApplicationHelper;

class ContactContextMenuListener implements View.OnCreateContextMenuListener
{
	final ContactsListActivity activity;

	ContactContextMenuListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		// Leaving the menu without items here means multi-select and the other tabs get no
		// long-press entries.
		if (activity.mIsMultiMode
				|| activity.mTabMode != ListMode.NORMAL_TAB)
		{
			return;
		}
		menu.setHeaderTitle(activity.mPresenter.getCurrentDisplayName());
		// Only ids 1, 7 and 8 exist in this branch, so the findItem calls must stay in the else
		// branch.
		if (activity.mPresenter.selectedItem == null)
		{
			menu.add(0, 1, 0,
					activity.getResources().getString(R.string.recentCalls_free_call));
			menu.add(0,
					7, 0,
					activity.getResources().getString(
							R.string.view_imessage));
			menu.add(0, 8,
					0,
					activity.getResources().getString(
							R.string.view_detail));
		}
		else
		{
			menu.add(0, 1, 0,
					activity.getResources().getString(R.string.recentCalls_free_call));
			menu.add(0, 6, 0,
					activity.getResources()
							.getString(R.string.recentCalls_free_video_call));
			menu.add(0, 2, 0,
					activity.getResources().getString(R.string.recentCalls_cs_call));
			menu.add(0, 9, 0,
					activity.getResources().getString(R.string.menu_invite));
			menu.add(0, 3, 0,
					activity.getResources().getString(
							R.string.call_item_longpress_phoneplus_send));
			menu.add(0, 4, 0,
					activity.getResources().getString(R.string.contact_item_longpress_phoneplus_edit));
			menu.add(0, 5, 0,
					activity.getResources().getString(R.string.contact_item_longpress_phoneplus_delete));

			// Example: in mode 1 with type 1 and free calls supported, only invite (9) is hidden,
			// leaving 1, 6, 2, 3, 4 and 5.
			if (activity.mPresenter.getMode() != 1)
			{
				menu.findItem(1)
						.setVisible(false);
				menu.findItem(6)
						.setVisible(false);
			}
			else
			{
				menu.findItem(9)
						.setVisible(false);
				if (!ApplicationHelper.freeCallSupported)
				{
					menu.findItem(6)
							.setVisible(false);
				}
			}

			// This adds to the hiding above; a mode other than 1 together with a type other than 1
			// leaves only edit (4) and delete (5).
			if (activity.mPresenter.getCurrentType() != 1)
			{
				menu.findItem(1)
						.setVisible(false);
				menu.findItem(2)
						.setVisible(false);
				menu.findItem(3)
						.setVisible(false);
				menu.findItem(9)
						.setVisible(false);
			}
		}
	}
}
