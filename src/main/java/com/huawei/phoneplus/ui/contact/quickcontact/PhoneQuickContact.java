/*
 * Launches the quick-contact card anchored to a view. The view's on-screen rectangle becomes the
 * intent's source bounds, and the lookup URI, excluded types and photo URI go along as data and
 * extras.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

public class PhoneQuickContact {
    public static void startQuickContact(Context context, View anchor, Uri lookupUri, String[] excludeMimes, Uri photoUri) {
        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        Rect rect = new Rect();
        // Each edge is scaled by 1.0 and rounded, so for non-negative coordinates it equals the
        // raw edge; for example, x 120 with width 200 gives left 120 and right 320.
        rect.left = (int) ((((float) pos[0]) * 1.0f) + 0.5f);
        rect.top = (int) ((((float) pos[1]) * 1.0f) + 0.5f);
        rect.right = (int) ((((float) (pos[0] + anchor.getWidth())) * 1.0f) + 0.5f);
        rect.bottom = (int) ((((float) (pos[1] + anchor.getHeight())) * 1.0f) + 0.5f);
        // A null lookup URI opens QuickSectaryActivity instead of QuickContactActivity.
        Class<?> cls = lookupUri == null ? QuickSectaryActivity.class : QuickContactActivity.class;
        Intent intent = new Intent(context, cls);
        intent.setFlags(337641472);
        intent.setData(lookupUri);
        intent.setSourceBounds(rect);
        intent.putExtra("ExcludeMimes", excludeMimes);
        intent.putExtra("photoUri", photoUri == null ? null : photoUri.toString());
        context.startActivity(intent);
    }
}
