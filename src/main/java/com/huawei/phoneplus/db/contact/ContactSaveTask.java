/*
 * Runs card writes, card resyncs and contact deletions on one shared single-thread executor, so
 * jobs from every instance run strictly in submission order and never overlap. Card jobs go
 * through ContactDataManager's update-then-insert methods and end with cardsChanged. That method
 * reloads the manager's app-user numbers before broadcasting, so receivers read fresh data. A full
 * sync also reads the device's phone numbers, normalizes them and removes duplicates, then asks
 * the server through the XMPP service's contact adapter which of them belong to app users.
 */
package com.huawei.phoneplus.db.contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.protocol.service.ContactExistItem;
import com.huawei.phoneplus.protocol.service.ContactExistResults;
import com.huawei.phoneplus.protocol.service.IContactAdapter;
import com.huawei.phoneplus.protocol.service.PhonePlusVCardData;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.FormatUtils;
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

	/**
	 * The executor is static, so all instances share one queue and a later job never starts before
	 * an earlier one has finished.
	 */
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
					// updateVCard is tried first and insertVCard only when the update returns
					// null, so an existing row is rewritten rather than duplicated. A card that
					// fails both is only logged, and the loop goes on.
					if (cards[i] != null && manager.updateVCard(cards[i]) == null
							&& manager.insertVCard(cards[i]) == null) {
						PhonePlusLog.logInfo("saveVCards failed for " + cards[i].Huawei_Id);
					}
				}
				cardsChanged();
			}
		});
	}

	/**
	 * Only updateVCard is called, so this method never inserts a card.
	 */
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
	 * for again. A sync of all then asks the server which of the phone's numbers belong to app
	 * users (hotalk:iq:search:existences) and stores a card for each of them.
	 */
	void sync(final boolean all, final String number) {
		WORKER.execute(new Runnable() {
			public void run() {
				if (all) {
					// All cards are deleted before the server is asked. If the adapter is missing
					// or the server call fails, the card table stays empty until the next sync.
					manager.deleteAllCards();
					storeAppUsers();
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
		// The static callback is read once here, so the pre-delete and post-delete notifications
		// reach the same listener even if the field changes in between.
		final ContactCallback callback = ContactDataManager.callback;
		if (callback != null) {
			// onPreDeleteContact runs on the caller's thread, before the delete job is queued.
			callback.onPreDeleteContact();
		}
		WORKER.execute(new Runnable() {
			public void run() {
				manager.deleteContactsByIds(contactIds);
				// The end of the delete is posted to the main looper, so onPostDeleteContact runs
				// on the main thread after the rows are gone.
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

	/**
	 * Checks the phone's numbers with the server and stores the cards of the app users among
	 * them. Without a connection nothing is stored.
	 */
	private void storeAppUsers() {
		IContactAdapter adapter = ReceiveXmppService.contactAdapter;
		if (adapter == null) {
			PhonePlusLog.logInfo("sync: no contact adapter, existences not asked");
			return;
		}
		java.util.ArrayList numbers = new java.util.ArrayList();
		Cursor cursor = null;
		try {
			cursor = AppState.appContext.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				// Numbers are normalized before the duplicate check, so two spellings of the same
				// number are sent only once.
				String number = FormatUtils.normalizePhone(cursor.getString(0));
				if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
					numbers.add(number);
				}
			}
		} finally {
			CursorCloser.close(cursor);
		}
		if (numbers.isEmpty()) {
			return;
		}
		try {
			ContactExistResults results = adapter.searchExistences(
					(String[]) numbers.toArray(new String[0]));
			// A null result, a non-zero result code and a missing item list all count as failure,
			// and nothing is stored.
			if (results == null || results.getResult() != 0 || results.getContactExistItems() == null) {
				PhonePlusLog.logInfo("sync: existences failed, result "
						+ (results == null ? "null" : String.valueOf(results.getResult())));
				return;
			}
			java.util.List items = results.getContactExistItems();
			for (int i = 0; i < items.size(); i++) {
				ContactExistItem item = (ContactExistItem) items.get(i);
				// Items that lack a jid or a phone are skipped, because stored cards are matched
				// by both.
				if (!TextUtils.isEmpty(item.getJid()) && !TextUtils.isEmpty(item.getPhone())) {
					PhonePlusVCardData card = new PhonePlusVCardData();
					card.Huawei_Id = item.getJid();
					card.phone = item.getPhone();
					card.nickname = item.getNickname();
					// Cards use the same update-then-insert order as saveVCards, so a user already
					// stored is not added twice.
					if (manager.updateVCard(card) == null && manager.insertVCard(card) == null) {
						PhonePlusLog.logInfo("sync: card not stored for " + card.Huawei_Id);
					}
				}
			}
		} catch (android.os.RemoteException e) {
			PhonePlusLog.logInfo("sync: existences failed " + e);
		}
	}

	private void cardsChanged() {
		// The numbers are reloaded before the broadcast goes out, so receivers that redraw see the
		// new set.
		manager.reloadPPNumbers();
		Intent intent = new Intent("com.huawei.action.ppContactChanged");
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(AppState.appContext.getPackageName());
		AppState.appContext.sendBroadcast(intent);
	}
}
