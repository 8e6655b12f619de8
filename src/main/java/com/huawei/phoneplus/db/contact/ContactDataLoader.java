/*
 * Runs contact queries on one background thread and routes each result to whichever listener is
 * set. Every job goes through execute, which drops it with a log line once the worker is shut
 * down. Results other than the contact list are posted to the main looper through post, which
 * drops them once stopped is set. stopLoad, stop and release set that flag, and startLoad clears
 * it again. release also clears the listeners and shuts the worker down, and no new job runs after
 * that.
 */
package com.huawei.phoneplus.db.contact;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.huawei.phoneplus.contact.ContactDataHelper;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the device contacts and the numbers of one contact off the main thread. The contact list
 * goes to the ContactListCallback on the loader's thread; number maps and contact details are
 * handed to their listeners on the main thread.
 */
public class ContactDataLoader {

	/**
	 * Single thread, so jobs run one at a time in submission order.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ContactListCallback listCallback;

	private ContactNumbersListener numbersListener;

	private ContactPhoneMapListener phoneMapListener;

	private final ArrayList<ContactListener> contactListeners = new ArrayList<ContactListener>();

	private JidLookupCallback callback;

	/**
	 * Volatile because the worker thread reads it while the caller's thread writes it.
	 */
	private volatile boolean stopped;

	/**
	 * Only the worker thread writes it, and jobs never overlap, so one field serves every
	 * loadContact job.
	 */
	private ContactListener relay;

	public ContactDataLoader() {
	}

	public void setLoadListener(ContactListCallback listener) {
		listCallback = listener;
	}

	/**
	 * Sets the same field as setLoadListener; whichever call comes last wins.
	 */
	public void setListener(ContactListCallback listener) {
		listCallback = listener;
	}

	public void setListener(ContactNumbersListener listener) {
		numbersListener = listener;
	}

	public void setListener(ContactPhoneMapListener listener) {
		phoneMapListener = listener;
	}

	public void addListener(ContactListener listener) {
		synchronized (contactListeners) {
			// Duplicates are ignored, so a listener gets one callback per contact load.
			if (!contactListeners.contains(listener)) {
				contactListeners.add(listener);
			}
		}
	}

	public void setCallback(JidLookupCallback contactCallback) {
		callback = contactCallback;
	}

	public JidLookupCallback getCallback() {
		return callback;
	}

	/**
	 * Reads the visible contacts into sectioned list items for the list callback.
	 */
	public void startLoad() {
		stopped = false;
		execute(new Runnable() {
			public void run() {
				if (stopped) {
					return;
				}
				Cursor cursor = ContactDataHelper.queryVisibleContacts();
				// stopped is read again after the query, so if stopLoad ran meanwhile the helper
				// receives null in place of the callback.
				ContactDataHelper.buildContactList(cursor, stopped ? null : listCallback);
			}
		});
	}

	public void startQuery() {
		startLoad();
	}

	public void stopLoad() {
		stopped = true;
	}

	/**
	 * The numbers of a contact, keyed by contact id, for the numbers listener.
	 */
	public void queryNumbers(final String contactId) {
		execute(new Runnable() {
			public void run() {
				final HashMap numbers = new ContactDataManager().queryNumbersByContactId(contactId);
				// The listener is read on the main thread at delivery time, so one set or cleared
				// in between is the one that counts.
				post(new Runnable() {
					public void run() {
						if (numbersListener != null) {
							numbersListener.onNumbersLoaded(numbers);
						}
					}
				});
			}
		});
	}

	/**
	 * The numbers of a contact, keyed by contact id, for the phone map listener.
	 */
	public void queryDialNumbers(final String contactId) {
		execute(new Runnable() {
			public void run() {
				final HashMap numbers = new ContactDataManager().queryNumbersByContactId(contactId);
				deliverPhoneMap(numbers);
			}
		});
	}

	/**
	 * Splits the numbers of a contact into app users (key 1) and the others (key 0).
	 */
	public void queryByContactId(final String contactId) {
		execute(new Runnable() {
			public void run() {
				ContactDataManager manager = new ContactDataManager();
				ArrayList numbers = manager.getNumbersByContactId(contactId);
				// Both keys are always present, with empty lists when the contact has no numbers.
				// Numbers "a" and "b", with only "b" known as an app number, give {1: ["b"], 0:
				// ["a"]}.
				HashMap map = new HashMap();
				ArrayList users = new ArrayList();
				ArrayList others = new ArrayList();
				if (numbers != null) {
					for (Iterator it = numbers.iterator(); it.hasNext();) {
						String number = (String) it.next();
						if (manager.isPPNumberInDb(number)) {
							users.add(number);
						} else {
							others.add(number);
						}
					}
				}
				map.put(Integer.valueOf(1), users);
				map.put(Integer.valueOf(0), others);
				deliverPhoneMap(map);
			}
		});
	}

	/**
	 * Loads the details of the contact with the given id; contactsUri is the table the id
	 * belongs to.
	 */
	public void loadContact(final String contactId, final Uri contactsUri) {
		execute(new Runnable() {
			public void run() {
				// Appends the id as a path segment: contactsUri with id 42 gives that uri ending
				// in /42.
				Uri contactUri = Uri.withAppendedPath(contactsUri, contactId);
				ContactListener[] listeners;
				synchronized (contactListeners) {
					// The list is copied under the lock, so listeners added or cleared during the
					// loop do not affect this run.
					listeners = contactListeners.toArray(new ContactListener[0]);
				}
				for (int i = 0; i < listeners.length; i++) {
					final ContactListener target = listeners[i];
					// Kept in a field while the query runs: the helper holds it only weakly.
					relay = new ContactListener() {
						public void onContactLoaded(
								final com.huawei.phoneplus.db.model.ContactInfo contact) {
							post(new Runnable() {
								public void run() {
									target.onContactLoaded(contact);
								}
							});
						}
					};
					ContactDataHelper.queryContactDetails(contactUri,
							new WeakReference<ContactListener>(relay), contactId);
				}
				// Cleared after the loop, so the last relay is no longer held by the loader.
				relay = null;
			}
		});
	}

	public void stop() {
		stopped = true;
	}

	public void stopSync() {
		synchronized (contactListeners) {
			contactListeners.clear();
		}
	}

	/**
	 * Queued jobs still finish, but new ones are rejected. stopped is not set here, so their
	 * results are still posted.
	 */
	public void close() {
		worker.shutdown();
	}

	public void release() {
		stopped = true;
		listCallback = null;
		numbersListener = null;
		phoneMapListener = null;
		stopSync();
		worker.shutdown();
	}

	private void deliverPhoneMap(final HashMap map) {
		post(new Runnable() {
			public void run() {
				if (phoneMapListener != null) {
					phoneMapListener.onPhoneMapLoaded(map);
				}
			}
		});
	}

	private void post(Runnable runnable) {
		// Checked only when posting: a runnable already queued on the main looper still runs after
		// a stop.
		if (!stopped) {
			mainHandler.post(runnable);
		}
	}

	private void execute(Runnable runnable) {
		try {
			worker.execute(runnable);
		} catch (java.util.concurrent.RejectedExecutionException e) {
			PhonePlusLog.logInfo("ContactDataLoader released: " + e.getMessage());
		}
	}
}
