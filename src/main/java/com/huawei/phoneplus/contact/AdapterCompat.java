package com.huawei.phoneplus.contact;

import android.widget.ArrayAdapter;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.Collection;

public class AdapterCompat {
    private static boolean legacyMode;

    static {
        legacyMode = SupportUtil.isLegacyAndroid();
    }

    /**
     * Add a collection of items. On legacy android versions they are added one by one.
     */
    public static void addAllItems(ArrayAdapter adapter, Collection items) {
        if (adapter == null) {
            PhonePlusLog.logError("addAll:: param adapter is null! ");
            return;
        }
        // ArrayAdapter.addAll(Collection) exists only from API 11, so legacy mode adds items one
        // at a time instead.
        if (legacyMode) {
            for (Object each : items) {
                adapter.add(each);
            }
        } else {
            adapter.addAll(items);
        }

    }

}
