/*
 * Wraps TextView and ImageView calls whose behavior changes on legacy platforms, choosing the
 * branch from a flag read once from SupportUtil. Each wrapper logs an error and returns when given
 * a null view.
 */
package com.huawei.phoneplus.contact;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneplus.util.PhonePlusLog;

public class ViewCompat {
    private static boolean legacyMode;

    static {
        legacyMode = SupportUtil.isLegacyAndroid();
    }

    /**
     * setAllCaps(), ignored on legacy android versions.
     */
    public static void setAllCapsCompat(TextView view, boolean allCaps) {
        if (view == null) {
            PhonePlusLog.logError("setAllCaps:: param view is null! ");
            return;
        }

        // On legacy platforms the call is skipped, so the text keeps its original case.
        if (!legacyMode) {
            view.setAllCaps(allCaps);
        }
    }

    /**
     * setImageResource(), or setBackgroundResource() on legacy android versions.
     */
    public static void setImageResourceCompat(ImageView view, int resId) {
        if (view == null) {
            PhonePlusLog.logError("setBackgroundImageResource:: param view is null! ");
            return;
        }

        // Legacy platforms set the resource as the view background instead of its image content,
        // which changes how it is scaled and layered.
        if (legacyMode) {
            view.setBackgroundResource(resId);
        } else {
            view.setImageResource(resId);
        }
    }
}
