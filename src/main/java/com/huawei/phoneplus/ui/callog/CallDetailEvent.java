/*
 * Two event constants, for removing call log entries and updating call details.
 */
package com.huawei.phoneplus.ui.callog;

enum CallDetailEvent {

	/**
	 * 删除通话记录
	 */
	REMOVE_FROM_CALL_LOG_AND_FINISH,

	UPDATE_PHONE_CALL_DETAILS;
}
