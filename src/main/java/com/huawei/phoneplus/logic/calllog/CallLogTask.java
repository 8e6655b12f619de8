/*
 * Single-method contract for a call-log unit of work started through execute.
 */
package com.huawei.phoneplus.logic.calllog;

public interface CallLogTask {
	public void execute();
}
