/*
 * Binds grouped call-log cursor rows to list items and fills in contact details for each number
 * from a background lookup. bindCursorRow shows the cursor's own info at once and checks a
 * per-number cache. It queues a ContactLookupRequest when the number is uncached, stale, or
 * differs from the cache. run() drains that queue on a low-priority thread, writes results to the
 * cache and back into the call log, then posts a refresh through UpdateHandler. The thread starts
 * right away for an uncached number, or one second after the first pre-draw following a bind.
 */
package com.huawei.phoneplus.ui.callog.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.contact.SupportUtil;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.db.model.ContactMatch;
import com.huawei.phoneplus.db.model.ContactSectionColumns;
import com.huawei.phoneplus.logic.calllog.CallLogManager;
import com.huawei.phoneplus.logic.calllog.ContactPhotoManager;
import com.huawei.phoneplus.logic.calllog.CallLogTask;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.ui.callog.CallLogGrouper;
import com.huawei.phoneplus.ui.callog.CallLogIntents;
import com.huawei.phoneplus.ui.callog.GroupListener;
import com.huawei.phoneplus.ui.callog.calldetail.CallDetailItemHolder;
import com.huawei.phoneplus.ui.callog.calldetail.RecentCallDetailsView;
import com.huawei.phoneplus.ui.callog.helper.CallLogFormatter;
import com.huawei.phoneplus.ui.callog.helper.CallDetailsFormatter;
import com.huawei.phoneplus.ui.callog.helper.CallLogItemBinder;
import com.huawei.phoneplus.ui.callog.helper.ContactNameFormatter;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CacheEntry;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhoneNumberHelper;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.VersionedCache;

import java.util.LinkedList;

public class CallLogViewAdapter extends GroupingCursorAdapter implements ViewTreeObserver.OnPreDrawListener,
		OnDataChangedListener, GroupListener, Runnable {

	/**
	 * These codes must match the cases in UpdateHandler.handleMessage.
	 */
	private static final int MSG_NOTIFY_CHANGED = 1;
	private static final int MSG_START_LOOKUP = 2;
	/**
	 * Serves both as the delay from pre-draw to thread start and as the idle wait in run().
	 */
	private static final int WAIT_TIMEOUT_MS = 1000;
	private static final int CACHE_SIZE = 100;
	
	/** The cache used for contact info */
	private VersionedCache contactCache;
	private final ContactPhotoManager contactManager;
	/** The thread that lookups information in the background */
	private Thread lookupThread;
	/**
	 * Volatile because stopLookupThread sets it on the caller's thread while run() polls it on the
	 * lookup thread.
	 */
	private volatile boolean stopped;
	/** Set when the next pre-draw pass should schedule the lookup thread start */
	private boolean preDrawPending;
	final Activity activity;
	private final CallLogTask callLogManager;

	/**
	 * Every access synchronizes on the list itself, whose monitor is also what run() waits on and
	 * queueContactLookup notifies.
	 */
	private final LinkedList pendingQueue;

	/**
	 * ItemClickListener replaces it on each tap, and bindCursorRow attaches it to the expanded
	 * row.
	 */
	RecentCallDetailsView detailView = null;
	private ViewTreeObserver.OnPreDrawListener registeredPreDraw;

	/**
	 * While isEmptyShow is true, which is the default, the adapter never reports itself empty,
	 * whatever the cursor holds.
	 */
	@Override
	public boolean isEmpty(){
		return isEmptyShow ? false : super.isEmpty();
	}

	/**
	 * Bumps the cache generation and drops the pre-draw registration, so the next bound call row
	 * registers again and schedules a fresh lookup start.
	 */
	public void clearCache() {
		this.contactCache.incrementGeneration();

		this.registeredPreDraw = null;
	}

	public CallLogViewAdapter(Activity activity,
			CallLogTask callLogManager, String queryPrefix) {
		super(activity);

		this.activity = activity;
		this.callLogManager = callLogManager;

		Resources resources = this.activity.getResources();
		CallLogFormatter formatter = new CallLogFormatter(resources);
		this.numberHelper = new ContactNameFormatter(resources);
		CallDetailsFormatter viewBinder = new CallDetailsFormatter(resources, formatter,
				this.numberHelper);
		this.callbackActionHelper = new CallLogItemBinder(viewBinder,
				this.numberHelper);

		this.pendingQueue = new LinkedList();

		this.contactCache = VersionedCache.ofSize(CACHE_SIZE);

		this.contactManager = ContactPhotoManager.getInstance();

		this.registeredPreDraw = null;
		this.contactLookupHelper = new CallLogGrouper(this);
	}


	private boolean isEmptyShow = true;

	public void setEmptyAllowed(boolean allow) {
		this.isEmptyShow = allow;
	}

	private final CallLogGrouper contactLookupHelper;

	@Override
	public void onGroup(int position, int groupSize, boolean isCollapsed) {
		super.onGroup(position, groupSize, isCollapsed);
	}

	/**
	 * Returns true so the frame is always drawn. Only the first pass after a registration posts
	 * the delayed start, because the flag is cleared here.
	 */
	@Override
	public boolean onPreDraw() {
		if (preDrawPending) {
			this.handler.sendEmptyMessageDelayed(MSG_START_LOOKUP,
					WAIT_TIMEOUT_MS);

			this.preDrawPending = false;

		}
		return true;
	}

	/**
	 * Clears the stop flag and creates a thread only when none is alive, so calls made while one
	 * runs change nothing else. Priority 1 is Thread.MIN_PRIORITY.
	 */
	public void startLookupThread() {
		PhonePlusLog.logInfo("CalllogViewAdapter startRequestProcessing!");
		this.stopped = false;

		if ((this.lookupThread == null) || (!this.lookupThread.isAlive())) {
			this.lookupThread = new Thread(this, "CallLogContactLookup");

			this.lookupThread.setPriority(1);
			this.lookupThread.start();
		}
	}

	/**
	 * Also cancels a scheduled start; otherwise a pending MSG_START_LOOKUP would restart the
	 * thread after the stop. The interrupt ends a wait in run().
	 */
	public void stopLookupThread() {
		this.handler.removeMessages(MSG_START_LOOKUP);
		this.stopped = true;

		if (this.lookupThread != null) {
			this.lookupThread.interrupt();
		}
	}

	/**
	 * Processes requests one at a time outside the lock, so binds can keep queueing while a slow
	 * query runs. When the queue empties, it posts one refresh if any lookup changed the cache,
	 * waits up to a second, and then returns either way. Requests queued after that stay pending
	 * until startLookupThread runs again.
	 */
	public void run() {
		boolean updated = false;
		for (;;) {
			if (this.stopped) {
				return;
			}

			ContactLookupRequest request;
			synchronized (this.pendingQueue) {
				if (this.pendingQueue.isEmpty()) {
					if (updated) {
						this.handler.sendEmptyMessage(MSG_NOTIFY_CHANGED);
					}
					try {
						this.pendingQueue.wait(WAIT_TIMEOUT_MS);
					} catch (InterruptedException ie) {
						// Restores the interrupt flag; the method returns right after anyway.
						Thread.currentThread().interrupt();
					}
					return;
				}

				request = (ContactLookupRequest) this.pendingQueue.removeFirst();

			}

			// Checked again after dequeuing, so a request taken just before a stop is dropped
			// instead of queried.
			if (this.stopped)
				return;
			if (request != null) {
				if (updateContactInfo(request.number, request.countryIso,
						request.existingInfo)) {
					updated = true;
				}
			}
		}
	}

	/**
	 * Returns null for an uncached number, and the EMPTY_INSTANCE placeholder for one whose first
	 * lookup is still pending.
	 */
	public ContactEntry lookupCachedInfo(String number) {
		CacheEntry entry = this.contactCache.getEntry(number);

		return entry == null ? null : (ContactEntry) entry.getValue();
	}
	private static long lastResetTime = 0;
	public void resetClickTime() {
		CallLogViewAdapter.lastResetTime = 0;
	}




	@Override
	protected View newView(Context context, ViewGroup parent, int groupSize) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");

		View convertView = inflater.inflate(R.layout.call_log_item_detail,
				parent, false);

		bindClickListeners(convertView, groupSize);

		return convertView;
	}

	

	@Override
	protected void bindView(View view, Context context, Cursor cursor,
			int countDetail, boolean isExpanded, int groupSize) {
		// Detail rows pass their own count; single and group views bind with a count of 1.
		bindCursorRow(view, cursor, countDetail, groupSize);
	}

	@Override
	protected View newGroupView(Context context, ViewGroup parent, int groupSize) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");

		View convertView = inflater.inflate(R.layout.call_log_item_group_multi,
				parent, false);

		bindClickListeners(convertView, groupSize);

		return convertView;
	}

	@Override
	protected void bindSingleView(View view, Context context, Cursor cursor,
			int groupSize) {
		bindCursorRow(view, cursor, 1, groupSize);

	}

	/**
	 * Reloads the call log through the task rather than requerying here.
	 */
	@Override
	protected void onContentChanged() {
		PhonePlusLog.logInfo(("CallLogViewAdapter onContentChanged!"));
		this.callLogManager.execute();
	}

	@Override
	protected void onCursorChanged(Cursor cursor) {
		// Each new cursor is regrouped by CallLogGrouper, which was built with this adapter as its
		// listener.
		contactLookupHelper.groupRows(cursor);
	}

	private ContactNameFormatter numberHelper;
	private final CallLogItemBinder callbackActionHelper;
	/**
	 * ItemClickListener sets this, and bindCursorRow expands the row whose groupSize argument
	 * equals it.
	 */
	public int mExpandedPosition = -1;
	/**
	 * Static, so the show or hide state is shared by every instance of this adapter.
	 */
	public static boolean showDetail = false;
	/**
	 * The holder whose actionsContainer holds detailView, so ItemClickListener can detach it
	 * before another row expands.
	 */
	CallDetailItemHolder expandedTag = null;
	
	
	
	@Override
	public void onDataChanged() {
		notifyDataSetChanged();
		
	}
	@Override
	protected View newDetailView(Context context, ViewGroup parent, int groupSize) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");

		View v = inflater.inflate(R.layout.call_log_item_detail, parent, false);
		// 此处，只是绑定Item上的单击事件。根据不同的执行不同的动作。
		bindClickListeners(v, groupSize);

		return v;
	}

	@Override
	protected void bindGroupView(View v, Context context, Cursor cursor,
			int groupSize) {
		bindCursorRow(v, cursor, 1, groupSize);
	}
	private View.OnClickListener mItemClickListener = new ItemClickListener(this);

	private 
	View.OnClickListener mActionClickListener =
			new ActionClickListener(this);
	
	/**
	 * Listeners are attached once when the view is created. Each row's data reaches them later
	 * through the view tags that bindCursorRow sets.
	 */
	private void bindClickListeners(View convertView, int groupSize) {
		CallDetailItemHolder holder = CallDetailItemHolder.bind(convertView);

		holder.photoFrame.setOnClickListener(mItemClickListener);

		holder.simIcon.setOnClickListener(mActionClickListener);

		convertView.setTag(holder);
	}


	/**
	 * Expects the holder left by bindClickListeners, so the view must come from one of the
	 * new*View methods. Section values 0 and 2 mark heading rows that show only a label; all
	 * others are call rows. Synchronized because currentInfo is a shared field used throughout the
	 * bind.
	 */
	private synchronized void bindCursorRow(View view, Cursor cursor, int count, int groupSize) {
		CallDetailItemHolder tag = (CallDetailItemHolder) view.getTag();
		int section = cursor.getInt(ContactSectionColumns.PROJECTION_SIZE);
		if (section != 0 && section != 2) {
			tag.photoFrame.setVisibility(View.VISIBLE);
			tag.photoFrame.setOnCreateContextMenuListener(activity);

			// isFirstInGroup moves the cursor back to this row, which the column reads below
			// depend on.
			tag.actionsView.setVisibility(isFirstInGroup(cursor, count) ? View.GONE
					: View.VISIBLE);

			tag.durationText.setVisibility(View.GONE);

			String displayIndex = cursor
					.getString(ContactSectionColumns.DISPLAY_INDEX);
			String number = cursor.getString(1);
			long groupId = cursor.getLong(2);
			long rawContactId = cursor.getLong(3);

			String countryId = PhoneNumberHelper.getCountryIso();
			ContactEntry info = buildNumberInfo(cursor, displayIndex);

			// For site 1 logins, numbers starting with +86 or 0086 are normalized before being
			// used as the cache key and in intents.
			if (!this.numberHelper.isSpecialNumber(number)
					&& AppState.currentLoginInfo.get() != null
							&& 1 == AppState.currentLoginInfo
									.get().getSiteId()
									&& (number.startsWith("+86") || number.startsWith("0086"))) {
				number = FormatUtils.normalizePhone(number);
			}

			com.huawei.phoneplus.util.CacheEntry cachedInfo = this.contactCache
					.getEntry(number);

			this.currentInfo = (cachedInfo == null ? null
					: (ContactEntry) cachedInfo.getValue());

			// Three cases. A number that can't be called gets the empty entry and no lookup. An
			// uncached number gets a cache placeholder, shows the cursor's info and starts the
			// thread. A cached number is requeued without a start when it is stale or when the
			// cursor's name, type or label differ.
			if (!this.numberHelper.canPlaceCallsTo((CharSequence) number)) {
				PhonePlusLog.logInfo("CalllogViewAdapter !canPlaceCallsTo(number)");

				this.currentInfo = ContactEntry.EMPTY_INSTANCE;
			} else if (cachedInfo == null) {
				PhonePlusLog.logInfo("CalllogViewAdapter cachedInfo == null");

				// The placeholder makes later binds of this number take the cached branch, instead
				// of queueing with an immediate start again.
				this.contactCache.put(number,
						ContactEntry.EMPTY_INSTANCE);

				this.currentInfo = info;

				queueContactLookup(number, countryId, info, true);
			} else {
				PhonePlusLog.logInfo("CalllogViewAdapter cachedInfo "
						+ cachedInfo.toString());

				if (cachedInfo.isStale()) {
					queueContactLookup(number, countryId, info, false);
				} else if (!isSameNumberInfo(info, this.currentInfo)) {
					queueContactLookup(number, countryId, info, false);
				}

				// A placeholder means the lookup hasn't finished, so the cursor's own info is
				// shown in the meantime.
				if (this.currentInfo == ContactEntry.EMPTY_INSTANCE) {
					this.currentInfo = info;
				}

			}

			String sortKey = this.currentInfo.jid;
			boolean sortKeyIsNumeric = ((sortKey == null) || (sortKey
							.trim().length() <= 0)) ? false : true;

			Uri lookupUri = this.currentInfo.lookupUri;
			String name = this.currentInfo.name;
			int ntype = this.currentInfo.numberType;
			String label = this.currentInfo.label;
			String lookupKey = this.currentInfo.lookupKey;

			String photoId = this.currentInfo.photoId;

			// Collects column 4 from count consecutive rows; for example, count 3 reads this row
			// and the two after it.
			int[] ids = readGroupValues(cursor, count);

			String homeLoc = PhoneNumberHelper.getHomeLocation(number);

			// This tag drives ActionClickListener, and a null tag makes its tap do nothing.
			if (!TextUtils.isEmpty(number)) {
				Intent intent = CallLogIntents.createCallIntent(this.activity,
						number, sortKey);

				tag.simIcon.setTag(intent);
			} else {
				tag.simIcon.setTag(null);

			}

			String callId = number;
			if ((this.currentInfo.number != null)
					&& (this.currentInfo.number.length() > 0)) {
				callId = this.currentInfo.number;
			}

			// Everything ItemClickListener needs travels in this holder on the photo frame's tag.
			CallViewHolder holder = new CallViewHolder(cursor
					.getPosition(), cursor.getLong(0), count, callId, groupSize, lookupKey, sortKey, name);
			// The row's panel opens this contact; 0 means the number has none.
			if (this.currentInfo.contactId != 0) {
				holder.contactId = String.valueOf(this.currentInfo.contactId);
			}
			tag.photoFrame.setTag(holder);


			// Only the row matching mExpandedPosition may hold detailView. The view is added only
			// if the container is empty and detailView has no parent, because Android rejects
			// adding a view that already has one.
			if (mExpandedPosition != groupSize) {
				if (tag.actionsContainer.getChildCount() > 0) {
					tag.actionsContainer.removeAllViews();
					PhonePlusLog
							.logInfo("--removeAllViews=false---不显示细节-----");
				}
			} else {
				if (!showDetail) {
					if (tag.actionsContainer.getChildCount() > 0) {
						tag.actionsContainer.removeAllViews();
						tag.actionsView.setVisibility(View.VISIBLE);
						PhonePlusLog
								.logInfo("--mIsShowDetail=false---不显示细节-----");
					}
				} else {
					if (tag.actionsContainer.getChildCount() <= 0
							&& detailView.getParent() == null) {
						tag.actionsContainer.addView(detailView);
						tag.actionsView.setVisibility(View.GONE);
						expandedTag = tag;
						PhonePlusLog
								.logInfo("--mIsShowDetail=true---显示细节-----");
					}
				}

			}
			ContactMatch mci;
			if (TextUtils.isEmpty(name)) {
				mci = new ContactMatch(
						callId,
						photoId,
						countryId,
						homeLoc,
						ids,
						groupId,
						rawContactId, 0L, sortKeyIsNumeric, lookupKey);
			} else {
				mci = new ContactMatch(
						callId,
						photoId,
						countryId,
						homeLoc,
						ids,
						groupId,
						rawContactId,
						name, ntype, label, lookupUri, null, 0L, sortKeyIsNumeric, lookupKey);
			}


			// Legacy releases mark a call as read with 1 in column 8; newer ones use
			// EXTRA_INDEX_16, where 0 means read.
			boolean isRead = false;
			if(SupportUtil.isLegacyAndroid()) {
				isRead = cursor.getInt(8) == 1 ? true:false;
				PhonePlusLog
				.logInfo("======4.0以下版本==========");
			}else {
				isRead = cursor.getInt(ContactSectionColumns.EXTRA_INDEX_16) == 0 ? true:false;
				PhonePlusLog
				.logInfo("======4.0以上得到版本==========");
			}
			
			callbackActionHelper.bind(tag, mci, isRead);

			bindActionButtons(tag, lookupKey, this.currentInfo, lookupUri, callId);
			// Registers the pre-draw listener once per cycle; clearCache resets registeredPreDraw
			// to allow another registration.
			if (this.registeredPreDraw == null) {
				this.preDrawPending = true;

				this.registeredPreDraw = this;
				tag.photoFrame.getViewTreeObserver()
				.addOnPreDrawListener(this);
			}
		} else {
			tag.photoFrame.setVisibility(View.GONE);
			tag.actionsView.setVisibility(View.GONE);
			tag.simIcon.setVisibility(View.GONE);

			tag.durationText.setVisibility(View.VISIBLE);
			// Section 0 gets the today label, and the other heading section, 2, gets the
			// recent-week label.
			tag.durationText.setText(section == 0 ? R.string.section_today : R.string.section_nearest_week);
		}
	}

	private ContactEntry currentInfo;

	/**
	 * With a lookup URI, the photo opens quick contact. Without one, a special number disables the
	 * photo and any other number shows contact options.
	 */
	private void bindActionButtons(CallDetailItemHolder holder, String jid,
			ContactEntry info, Uri lookupUri, String number) {
		this.contactManager.loadPhoto(holder.photo, CommonUtil.wrap(info), true,false );

		Uri imageUrl = info.photoUri;

		if (lookupUri == null) {
			if (this.numberHelper.isSpecialNumber(number)) {
				holder.photo.setEnabled(false);
			} else {
				holder.photo.setEnabled(true);
				holder.photo
						.setOnClickListener(new ContactNameClickListener(this,
								number));
			}

		} else
			holder.photo.setOnClickListener(new ContactLookupClickListener(this,lookupUri,imageUrl));

	}

	/**
	 * contains() relies on ContactLookupRequest.equals to skip duplicates, and notifyAll wakes a
	 * thread waiting in run().
	 */
	private void queueContactLookup(String number, String countryIso,
			ContactEntry existingInfo, boolean immediate) {
		ContactLookupRequest request = new ContactLookupRequest(number, countryIso, existingInfo);

		synchronized (this.pendingQueue) {
			if (!this.pendingQueue.contains(request)) {
				this.pendingQueue.add(request);

				this.pendingQueue.notifyAll();
			}
		}

		if (immediate)
			startLookupThread();
	}

	/**
	 * Messages run on the thread of the Looper this handler was created with, which lets the
	 * lookup thread request a list refresh without touching views.
	 */
	private final Handler handler = new UpdateHandler(this);

	/**
	 * Only name, number type and label are compared, so a differing jid or photo doesn't trigger a
	 * new lookup.
	 */
	private boolean isSameNumberInfo(ContactEntry left, ContactEntry right) {
		return (TextUtils.equals(left.name, right.name))
				&& (left.numberType == right.numberType)
				&& (TextUtils.equals(left.label, right.label));
	}

	/**
	 * Runs on the lookup thread. A failed query returns false and leaves the cache and call log
	 * untouched. Otherwise the jid is kept from the cursor if non-blank, or else read from the
	 * local database. The result then replaces the cache entry, and the return value reports
	 * whether it differs from the previous entry.
	 */
	private boolean updateContactInfo(String number, String countryIso,
			ContactEntry existingInfo) {
		ContactEntry info = ContactManager.getInstance().queryContact(number,
				countryIso);

		boolean updated = false;

		if (info == null) {
			PhonePlusLog.logError(4, this,
					"queryContactInfo failes!");

		} else {
			if ((existingInfo.jid != null)
					&& (existingInfo.jid.trim().length() > 0)) {
				info.jid = existingInfo.jid;
			} else {
				ContactDataManager contactDataManager = new ContactDataManager();
				boolean isExist = contactDataManager.isPPNumberInDb(number);
				if (isExist) {
					info.jid = contactDataManager.getPPJidFromNum(number);
				}
			}

			ContactEntry oldInfo = (ContactEntry) this.contactCache
					.get(number);

			updated = !info.equals(oldInfo);

			this.contactCache.put(number, info);

			saveContactChanges(number, info, existingInfo);
		}

		return updated;
	}

	/**
	 * Writes only the fields that changed, or all three when there is nothing to compare with, to
	 * every call-log row with exactly this number.
	 */
	private void saveContactChanges(String number,
			ContactEntry newInfo, ContactEntry existingInfo) {
		ContentValues values = new ContentValues();
		boolean updateNeeded = false;

		if ((existingInfo != null) && (newInfo != null)) {
			if (!TextUtils.equals(newInfo.name,
					existingInfo.name)) {
				values.put("name", newInfo.name);

				updateNeeded = true;
			}

			if (newInfo.numberType != existingInfo.numberType) {
				values.put("numbertype", Integer.valueOf(newInfo.numberType));

				updateNeeded = true;
			}

			if (!TextUtils.equals(newInfo.label,
					existingInfo.label)) {
				values.put("numberlabel", newInfo.label);

				updateNeeded = true;

			}

		} else if (newInfo != null) {
			values.put("name", newInfo.name);
			values.put("numbertype", Integer.valueOf(newInfo.numberType));
			values.put("numberlabel", newInfo.label);

			updateNeeded = true;
		}

		if (updateNeeded) {
			StringBuilder selection = new StringBuilder();
			selection.append("number");
			selection.append(" = ?");

			CallLogManager.getInstance().updateAllCallLogs(
					values, selection.toString(),  
					new String[] { number });
		}
	}

	/**
	 * Built from the call-log row itself, so something can be shown before the lookup finishes.
	 * The sortKey argument, the row's DISPLAY_INDEX value, becomes the jid.
	 */
	private ContactEntry buildNumberInfo(Cursor cursor,
			String sortKey) {
		ContactEntry info = new ContactEntry();
		info.name = cursor
				.getString(ContactSectionColumns.SOURCE_ID_INDEX);
		info.numberType = cursor.getInt(ContactSectionColumns.RAW_ID_INDEX);
		info.label = cursor
				.getString(ContactSectionColumns.SORT_KEY_INDEX);
		info.number = cursor.getString(1);
		info.photoUri = null;

		info.jid = sortKey;
		return info;
	}

	/**
	 * Looks groupSize rows ahead and returns false only when that row exists and is in the same
	 * section. For example, at position 4 with groupSize 2 it compares against row 6. The cursor
	 * is moved back in both branches.
	 */
	private boolean isFirstInGroup(Cursor cursor, int groupSize) {
		boolean isFirst = true;
		if (cursor != null) {
			int position = cursor.getPosition();
			int section = cursor
					.getInt(ContactSectionColumns.PROJECTION_SIZE);

			if (!cursor.moveToPosition(position + groupSize)) {
				cursor.moveToPosition(position);
			} else {
				int nsection = cursor
						.getInt(ContactSectionColumns.PROJECTION_SIZE);
				cursor.moveToPosition(position);
				if (section == nsection) {
					isFirst = false;
				}
			}
		}
		return isFirst;
	}

	/**
	 * Restores the cursor afterwards because the caller keeps reading the current row.
	 */
	private int[] readGroupValues(Cursor cursor, int groupSize) {
		int currentPosition = cursor.getPosition();
		int[] data = new int[groupSize];
		for (int index = 0; index < groupSize; ++index) {
			data[index] = cursor.getInt(4);
			cursor.moveToNext();
		}

		cursor.moveToPosition(currentPosition);
		return data;
	}

}
