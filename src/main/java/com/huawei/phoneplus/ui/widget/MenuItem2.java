/*
 * Data holder pairing a menu label with its drawable icon, both public.
 */
package com.huawei.phoneplus.ui.widget;

import android.graphics.drawable.Drawable;

public class MenuItem2 {

	public String label;
	public Drawable icon;
}
