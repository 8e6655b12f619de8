/*
 * Handler on a caller-supplied Looper that runs two call-log jobs against the remote adapter
 * exposed by ReceiveXmppService. A search message fetches records since the call time cached in
 * CallLogCache. It filters them down to at most 30 category-103 items not already stored and adds
 * each one through CallLogManager. A failed search is re-posted to the service's handler until the
 * retry counter wraps. An upload message sends the List carried in msg.obj and hands the outcome
 * to a CallLogRetryThread, while the retry counters and illegalTryFlag persist across messages.
 */
package com.huawei.phoneplus.logic.calllog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.phoneplus.db.callog.CallLogDao;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.protocol.service.CallLogItem;
import com.huawei.phoneplus.protocol.service.CallLogResults;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.ui.callog.helper.CallLogFormatter;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CallLogHandler extends Handler {
	public static final int MSG_SEARCH_CALL_LOG = 1001;

	public static final int MSG_UPLOAD_CALL_LOG = 1002;

	/**
	 * Number of search re-posts allowed. Traced through updateRetryCount, a fourth consecutive
	 * failure resets the counter and stops re-posting.
	 */
	private static final int MAX_RETRY_COUNT = 3;

	/**
	 * Upper bound on items taken from one search result; filterMissCalls stops scanning once this
	 * many are collected.
	 */
	private static final int MAX_MISS_ITEMS = 30;

	/**
	 * Counts consecutive failed searches; it is zeroed after a successful search and whenever
	 * updateRetryCount gives up.
	 */
	private AtomicInteger searchRetryCount = new AtomicInteger(0);

	private AtomicInteger uploadRetryCount = new AtomicInteger(0);

	/**
	 * Set when a search runs without an adapter or authentication, or when an upload gets no
	 * items. While it is true, every updateRetryCount call zeroes the counter, so no retry is
	 * posted.
	 */
	private AtomicBoolean illegalTryFlag = new AtomicBoolean(false);

	public CallLogHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		CallLogResults results;
		switch (msg.what) {
		// A null result or any nonzero result code counts as failure and goes to retrySearch;
		// success stores the items and resets the retry counter.
		case MSG_SEARCH_CALL_LOG:
			results = searchCallLog();
			if (results == null || results.getResult() != 0) {
				if (results != null) {
					PhonePlusLog.logError(4, this, "searchCallLog failed! result = "
							+ results.getResult());
				}
				retrySearch(msg);
			} else {
				if(results.getCallLogItems() != null){
					PhonePlusLog.logInfo(4, this, "searchCallLog result count = "
							+ results.getCallLogItems().size());
				}
				addCallLogToDb(results.getCallLogItems());
				searchRetryCount.set(0);
			}
			break;
		case MSG_UPLOAD_CALL_LOG:
			// The upload outcome becomes the thread's skip flag. True (uploaded) ends the thread
			// at once; false lets it retry the same msg.obj in the background instead of
			// re-posting to this handler.
			boolean result = uploadCallLog(toList(msg.obj));
			Object obj = msg.obj;
			new CallLogRetryThread(this, result, obj).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Example: counter 0, the first failure makes it 1 and re-posts; failures two and three
	 * re-post with 2 and 3. The fourth failure pushes it to 4, which exceeds MAX_RETRY_COUNT, so
	 * it returns to 0 and this method only logs.
	 */
	private void retrySearch(Message msg) {
		updateRetryCount(msg.what);
		if (searchRetryCount.get() == 0) {
			PhonePlusLog.logInfo(4, this,
					illegalTryFlag.get() ? "CallLogHandler:: search isIllegalTry!"
							: "CallLogHandler:: retry searchCallLog count > 3!");
			return;
		}
		PhonePlusLog.logInfo(4, this,
				"CallLogHandler:: retry searchCallLog cout = " + searchRetryCount.get());
		// Re-posting needs the service's shared handler. When that is null no retry is posted, but
		// the counter stays incremented.
		if (ReceiveXmppService.callLogHandler != null) {
			sendMessage(ReceiveXmppService.callLogHandler.obtainMessage(MSG_SEARCH_CALL_LOG));
		}
	}

	private void retryUpload(Message msg) {
		updateRetryCount(msg.what);
		if (uploadRetryCount.get() == 0) {
			PhonePlusLog.logInfo(4, this,
					illegalTryFlag.get() ? "CallLogHandler:: upload isIllegalTry!"
							: "CallLogHandler:: retry upLoadCallLog count > 3!");
			return;
		}
		PhonePlusLog.logInfo(4, this,
				"CallLogHandler:: retry upLoadCallLog cout = " + uploadRetryCount.get());
		if (ReceiveXmppService.callLogHandler != null) {
			sendMessage(ReceiveXmppService.callLogHandler.obtainMessage(MSG_UPLOAD_CALL_LOG, msg.obj));
		}
	}

	/**
	 * Queries the remote adapter for records since the cached most recent call time. Returns null
	 * without calling it when the adapter is missing or the service is not authenticated, and also
	 * returns null on RemoteException.
	 */
	private CallLogResults searchCallLog() {
		CallLogResults result = null;
		if (ReceiveXmppService.callLogAdapter == null || !ReceiveXmppService.isAuthentificated()) {
			PhonePlusLog.logInfo(4, this, "searchCallLog callLogAdapter = null");
			illegalTryFlag.set(true);
			return result;
		}

		String recentCalltime = CallLogCache.getInstance().getCallTime();
		PhonePlusLog.logInfo(4, this, "begin searchCallLog!! callTime = " + recentCalltime);
		try {
			result = ReceiveXmppService.callLogAdapter.searchCallLog(recentCalltime);
			PhonePlusLog.logInfo(4, this, "searchCallLog result = "
					+ ((result != null) ? result.getResult() : null));
			return result;
		} catch (RemoteException e) {
			PhonePlusLog.logError(8, this, "searchCallLog remoteException!");
			return result;
		}
	}

	/**
	 * Package-private so CallLogRetryThread can call it again; it returns true only when the
	 * adapter returns 0. A null or empty list sets illegalTryFlag, while a missing adapter or lost
	 * authentication just returns false.
	 */
	boolean uploadCallLog(List<CallLogItem> item) {
		boolean successed = false;
		if (item == null || item.size() == 0) {
			PhonePlusLog.logError(4, this, "List<CallLogItem> is null! or empty!");
			illegalTryFlag.set(true);
			return successed;
		}
		PhonePlusLog.logInfo(4, this, "begin uploadCallLog!! item count = " + item.size());
		if (ReceiveXmppService.callLogAdapter == null || !ReceiveXmppService.isAuthentificated()) {
			return successed;
		}
		try {
			successed = ReceiveXmppService.callLogAdapter.uploadCallLog(item) == 0;
			PhonePlusLog.logInfo(4, this, "uploadCallLog successed = " + successed);
		} catch (RemoteException e) {
			PhonePlusLog.logError(8, this, "uploadCallLog remoteException!");
		}
		return successed;
	}

	private void addCallLogToDb(List<CallLogItem> items) {
		if (isEmptyList(items)) {
			PhonePlusLog.logInfo(4, this, "addCallLogToDb items = null || items.size() == 0!");
			return;
		}

		String currentJid = LoginInfo.getCurrentJid();
		List<CallLogItem> missItems = filterMissCalls(items, currentJid);
		if (missItems == null || missItems.size() == 0) {
			PhonePlusLog.logInfo(4, this, "CallLogHandler missItems is null!");
			return;
		}
		for (CallLogItem item : missItems) {
			PhonePlusLog.logInfo(4, this, "addToDb --> CallLogItem: sid = " + item.getSid()
					+ ", from = " + item.getInitiator() + ", to = " + item.getResponder() + ", callTime = "
					+ item.getCalltime() + ", endTime = " + item.getEndtime() + ", flow = " + item.getFlow()
					+ ", device = " + item.getDevice() + ", callType = " + item.getCalltype() + ", type = "
					+ item.getType());
			// Passes the counterpart found by chooseNumber as the jid argument, null as the number
			// and 103 as the type. The manager skips the item when its sid already exists and
			// otherwise stores it marked read.
			CallLogManager.getInstance().addCallLogIfAbsent(
					item.getSid(),
					chooseNumber(item.getInitiator(), item.getResponder(), currentJid),
					null,
					103,
					TimeUtil.parseGmtToMillis(item.getCalltime()),
					callDuration(item.getCalltime(), item.getEndtime(), item.getCalltype()),
					item.getFlow());
		}

	}

	/**
	 * Keeps items whose CallLogFormatter category is 103. It skips the item matching the cached
	 * push sid, clearing that sid so only the first match is skipped, and skips any whose sid is
	 * already among stored missed-call sids. Example: 40 qualifying new items yield the first 30,
	 * and the loop breaks at the 31st.
	 */
	private List<CallLogItem> filterMissCalls(List<CallLogItem> items, String currentJid) {
		if (items == null || items.size() == 0) {
			return items;
		}
		List<CallLogItem> missItems = new ArrayList<CallLogItem>(MAX_MISS_ITEMS);
		String pushSid = CallLogCache.getInstance().getPushSid();
		ArrayList<String> missCallSids = new CallLogDao().getMissedCallSids();
		for (int i = 0, size = items.size(); i < size; i++) {
			CallLogItem item = items.get(i);
			int category = CallLogFormatter.getCallCategory(item.getCalltype(),
					FormatUtils.isSameBareJid(item.getInitiator(), currentJid));
			if (category != 103) {
				continue;
			}

			PhonePlusLog.logInfo(4, this, "MissCallFromServer pushSid = " + pushSid + ", itemSid = "
					+ item.getSid() + ", missCallSids = " + missCallSids + ", callTime = " + item.getCalltime());
			// 已推送过的未接来电不再添加到数据库,并清除推送的sid
			if (pushSid != null && pushSid.equals(item.getSid())) {
				CallLogCache.getInstance().setPushSid(null);
				continue;
			}

			if (!missCallSids.contains(item.getSid())) {
				if (missItems.size() < MAX_MISS_ITEMS) {
					missItems.add(item);
				} else {
					break;
				}
			}
		}
		PhonePlusLog.logInfo(4, this, "CallLogHandler missItems size = " + missItems.size());
		return missItems;
	}

	/**
	 * Accepts any List without checking its element type. Anything else, including null, gives
	 * null, which uploadCallLog treats like an empty list.
	 */
	List<CallLogItem> toList(Object obj) {
		if (obj != null) {
			if (obj instanceof List<?>) {
				return (List<CallLogItem>) obj;
			}
		}
		return null;
	}

	private boolean isEmptyList(List<CallLogItem> items) {
		return items == null || items.size() == 0;
	}

	/**
	 * The synchronized block keeps the increment, the check and the reset together for one
	 * counter. The flag is checked after incrementing, so a set flag always leaves the counter at
	 * 0.
	 */
	private void updateRetryCount(int it) {
		switch (it) {
		case MSG_SEARCH_CALL_LOG:
			synchronized (searchRetryCount) {
				searchRetryCount.getAndIncrement();
				if (searchRetryCount.get() > MAX_RETRY_COUNT || illegalTryFlag.get()) {
					searchRetryCount.set(0);
				}
			}
			break;
		case MSG_UPLOAD_CALL_LOG:
			synchronized (uploadRetryCount) {
				uploadRetryCount.getAndIncrement();
				if (uploadRetryCount.get() > MAX_RETRY_COUNT || illegalTryFlag.get()) {
					uploadRetryCount.set(0);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the party that is not the current user by bare JID: a matching initiator gives the
	 * responder, and a matching responder gives the initiator. Returns null when either is empty
	 * or neither matches.
	 */
	private String chooseNumber(String initiator, String responder, String currentJid) {
		String originalJid = null;
		if (TextUtils.isEmpty(initiator) || TextUtils.isEmpty(responder)) {
			return originalJid;
		}
		if (FormatUtils.isSameBareJid(initiator, currentJid)) {
			originalJid = responder;
		} else if (FormatUtils.isSameBareJid(responder, currentJid)) {
			originalJid = initiator;
		}
		return originalJid;
	}

	/**
	 * Only callType 1 gets a duration; for example, begin parsed as 1000 and end as 61000 give
	 * 60000 ms. A zero from either parse, or an end not after begin, gives 0.
	 */
	private long callDuration(String beginTime, String endTime, int callType) {
		long duration = 0;
		if (callType == 1) {
			long begin = TimeUtil.parseGmtToMillis(beginTime);
			long end = TimeUtil.parseGmtToMillis(endTime);
			if (begin == 0 || end == 0) {
				return duration;
			}
			if (end > begin) {
				duration = end - begin;
			}
		}
		return duration;
	}
}
