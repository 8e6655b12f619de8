/*
 * Stand-in for the part of the platform's Activity that tells an embedded activity its parent.
 * The main screen (an ActivityGroup) starts its tabs through LocalActivityManager, which hands the
 * group to each tab as its parent; Robolectric's activity shadow answers getParent() only from a
 * parent set by a test. This shadow keeps Robolectric's behaviour and otherwise answers the parent
 * the platform attached.
 */
package com.huawei.phoneplus.stubs.device;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
