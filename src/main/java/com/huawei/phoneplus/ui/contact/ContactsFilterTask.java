/*
 * Builds in the background a list of the controller's items whose contact type is not 1, showing a
 * horizontal progress dialog sized to the item count. On the main thread, onFilterDone dismisses
 * the dialog and, unless the task was cancelled, shows the result with the full-view section
 * index. Cancelling leaves the list unchanged and either finishes the activity or returns it to
 * the normal tab.
 */
package com.huawei.phoneplus.ui.contact;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

class ContactsFilterTask extends AsyncTask<Void, Integer, ArrayList> {

	private ProgressDialog progressDialog;

	private int totalCount;

	final ContactControl controller;

	public ContactsFilterTask(ContactControl controller) {
		this.controller = controller;
		totalCount = controller.items.size();
		progressDialog = new ProgressDialog(this.controller.activity);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(totalCount);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog
				.setOnCancelListener(new ContactsFilterCancelListener(this));
		progressDialog.show();
	}

	@Override
	protected ArrayList doInBackground(Void... arg0) {
		return buildFilteredList(arg0);
	}

	@Override
	protected void onPostExecute(ArrayList arg0) {
		onFilterDone(arg0);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}

	protected ArrayList buildFilteredList(Void... arg0) {
		ArrayList filteredList = new ArrayList();
		int counter = 0;
		for (Iterator iterator = controller.items.iterator(); iterator
				.hasNext();) {
			// On cancel the result becomes null, so onFilterDone skips the adapter update.
			if (isCancelled()) {
				filteredList = null;
				break;
			}
			SectionListItem item = (SectionListItem) iterator.next();

			if (item.getContact().type != 1) {
				filteredList.add(item);
			}

			/* update progress based on every 5 persons */
			counter += 1;
			// Progress goes out every fifth item and at the last one: with 12 items, updates are
			// sent at 5, 10 and 12.
			if ((counter % 5 == 0) || counter == totalCount)
				publishProgress(counter);
		}

		return filteredList;
	}

	protected void updateProgress(Integer... progress) {
		super.onProgressUpdate(progress);
		progressDialog.setProgress(progress[0].intValue());
	}

	protected void onFilterDone(ArrayList result) {
		// The dialog is dismissed only while the activity is not finishing.
		if (!controller.activity.isFinishing())
			progressDialog.dismiss();
		if (!isCancelled() && result != null) {
			controller.updateSectionIndex(false);
			controller.updateAdapter(result);
			controller.refreshAdapter();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		this.cancel(true);
		if (controller.activity.mIsFromSettings) {
			controller.activity.mIsFromSettings = false;
			controller.activity.finish();
		} else {
			controller.activity.resetToNormalTab();
		}
	}
}
