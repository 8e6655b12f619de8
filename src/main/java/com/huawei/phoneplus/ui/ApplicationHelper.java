/*
 * A single mutable static flag, true from class load.
 */
package com.huawei.phoneplus.ui;

/**
 * What this build of the app offers. The contact menu reads whether free (video) calls are
 * offered.
 */
public class ApplicationHelper {

	public static boolean freeCallSupported = true;
}
