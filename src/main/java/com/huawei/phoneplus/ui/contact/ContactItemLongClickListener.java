/*
 * Stores the long-pressed row and its position on the presenter before opening the context menu,
 * so the menu builder reads the right item. Returning true consumes the long press, so no item
 * click follows.
 */
package com.huawei.phoneplus.ui.contact;

import android.view.View;
import android.widget.AdapterView;

class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final ContactsListActivity activity;

	ContactItemLongClickListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		activity.mPresenter
				.setCurrentItem((SectionListItem) parent
						.getItemAtPosition(position));
		activity.mPresenter.setSelectedPosition(position);
		activity.mListView.showContextMenu();
		return true;
	}
}
