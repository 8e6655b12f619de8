package com.huawei.phoneplus.db.contact;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.phoneplus.protocol.service.PhonePlusVCardData;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Writes friends' cards into the card table and deletes device contacts, one job after the other
 * on a worker thread. The delete callback of ContactDataManager hears the start and the end of a
 * delete on the main thread. A change of the cards is broadcast (com.huawei.action.ppContactChanged)
 * so that the lists redraw their app-user marks.
 */
class ContactSaveTask {

	private final ContactDataManager manager;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static final java.util.concurrent.ExecutorService WORKER =
			java.util.concurrent.Executors.newSingleThreadExecutor();

	ContactSaveTask(ContactDataManager manager) {
		this.manager = manager;
	}

	/**
	 * Stores the cards; a card whose row exists (same jid and phone) is updated instead.
	 */
	void saveVCards(final PhonePlusVCardData[] cards) {
		WORKER.execute(new Runnable() {
			public void run() {
				for (int i = 0; cards != null && i < cards.length; i++) {
					if (cards[i] != null && manager.updateVCard(cards[i]) == null
							&& manager.insertVCard(cards[i]) == null) {
						PhonePlusLog.logInfo("saveVCards failed for " + cards[i].Huawei_Id);
					}
				}
				cardsChanged();
			}
		});
	}

	void updateVCards(final PhonePlusVCardData[] cards) {
		WORKER.execute(new Runnable() {
			public void run() {
				for (int i = 0; cards != null && i < cards.length; i++) {
					if (cards[i] != null) {
						manager.updateVCard(cards[i]);
					}
				}
				cardsChanged();
			}
		});
	}

	/**
	 * Drops the stored cards (all of them, or the card of one number) so that they are asked
	 * for again.
	 */
	void sync(final boolean all, final String number) {
		WORKER.execute(new Runnable() {
			public void run() {
				if (all) {
					manager.deleteAllCards();
				} else {
					manager.deleteCardByPhone(number);
				}
				cardsChanged();
			}
		});
	}

	/**
	 * Deletes the device contacts with these ids.
	 */
	void syncContactIds(final String[] contactIds) {
		final ContactCallback callback = ContactDataManager.callback;
		if (callback != null) {
			callback.onPreDeleteContact();
		}
		WORKER.execute(new Runnable() {
			public void run() {
				manager.deleteContactsByIds(contactIds);
				mainHandler.post(new Runnable() {
					public void run() {
						if (callback != null) {
							callback.onPostDeleteContact();
						}
					}
				});
			}
		});
	}

	private void cardsChanged() {
		manager.reloadPPNumbers();
		Intent intent = new Intent("com.huawei.action.ppContactChanged");
		intent.setPackage(AppState.appContext.getPackageName());
		AppState.appContext.sendBroadcast(intent);
	}
}
