/*
 * Background thread that re-uploads a failed call-log payload through its owning CallLogHandler,
 * making up to three attempts spaced 60 seconds apart and stopping at the first success.
 */
package com.huawei.phoneplus.logic.calllog;

import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * 上传通话记录失败时负责重试上传的线程
 */
class CallLogRetryThread extends Thread {
	private static final int MAX_RETRY_COUNT = 3;
	private final boolean skipUpload;
	final CallLogHandler owner;

	private final Object payload;
	
	CallLogRetryThread(CallLogHandler mWcCallLogHandler, boolean mSkipUpload, Object mPayload) {
		super();
		owner = mWcCallLogHandler;
		skipUpload = mSkipUpload;
		payload = mPayload;
	}
	
	public void run() {
		// The flag carries the handler's first upload result, so true means there is nothing to
		// retry.
		if (skipUpload) {
			return;
		}
		for (int i = 0; i < MAX_RETRY_COUNT; ++i) {
			// retry every 60 seconds if upload failed
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			PhonePlusLog.logInfo(4, this, "WCCallLogHandler:: retry upLoadCallLog cout = "
					+ (i + 1));
			boolean success = owner.uploadCallLog(owner.toList(payload));
			if (success) {
				return;
			}
		}
	}
}
