package com.huawei.phoneplus.ui.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.contact.detail.ContactSectaryDetailActivity;
import com.huawei.phoneplus.util.AppState;

/**
 * Listener to respond to the click of an item in contacts list.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener
{

	final ContactsListActivity activity;

	ContactItemClickListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The clicked item is stored before branching; a null item leads to a toast or the sectary
		// detail view.
		activity.mPresenter
				.setCurrentItem(((SectionListItem) parent
						.getItemAtPosition(position)));

		// In add-to-existing mode, a null item shows a toast instead of starting the add intent.
		if (activity.mTabMode == ListMode.ADD_TO_EXIST)
		{
			if (activity.mPresenter.selectedItem == null)
			{
				Toast.makeText(
						AppState.appContext,
						AppState.appContext
								.getText(R.string.secretary_cannot_add_to_contact),
						Toast.LENGTH_LONG).show();
			}
			else
			{
				Intent intent = activity.createAddToContactsIntent();
				activity.startActivityForResult(intent,
						0);
			}

		}
		else if (activity.mPresenter.getMode() == 0)
		{
			// View mode 0 opens a detail view; any other view mode toggles the row's selection.
			activity.mPresenter.setSelectedPosition(position);
			// The assistant's row has no contact id and opens the sectary detail view too.
			if (activity.mPresenter.selectedItem == null
					|| activity.mPresenter.getCurrentNumber() == null)
			{
				// Open the sectary detail view
				Intent intent = new Intent(activity,
						ContactSectaryDetailActivity.class);
				activity.startActivity(intent);
			}
			else
			{
				// Open the contact detail view
				Intent intent = activity.createContactDetailIntent();
				// Request code 1001 is distinct from the 0 used for add-to-existing.
				activity.startActivityForResult(intent,
						1001);
			}
		}
		else
		{
			activity.mPresenter.onItemViewClicked(view, position);
		}
	}
}
