/*
 * Checks two helpers. PinyinUtils.fillSortKeys writes a contact's sort key, initials and index
 * letter from its display name. NetworkUtil's checks read the active network, which is set here
 * through the ConnectivityManager shadow.
 */
package com.huawei.phoneplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.phoneplus.logic.contact.ContactsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Sort keys are lower-case pinyin without tones and with "v" for ü; the index letter is the
     * first initial, "#" for anything but A-Z.
     */
    @Test
    public void contactSortKeysAreTonelessPinyin() {
        ContactsItem item = new ContactsItem();
        item.displayName = "吕布";
        PinyinUtils.fillSortKeys(item);
        // The full key keeps a trailing space after every syllable, pinyin holds only the
        // initials, and the index letter goes into the jid field.
        assertEquals("lv bu ", item.sortKey);
        assertEquals("lb", item.pinyin);
        assertEquals("L", item.jid);

        // The same item is reused; a name that starts with a digit gets "#" as its index letter.
        item.displayName = "1a";
        PinyinUtils.fillSortKeys(item);
        assertEquals("#", item.jid);
    }

    /**
     * What NetChangeReceive stores: any network, Wi-Fi, mobile data.
     */
    @Test
    public void networkStateFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected mobile network counts as connected and as mobile data, but not as Wi-Fi.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtil.isNetworkConnected(context));
        assertTrue(NetworkUtil.is3GConnected(context));
        assertFalse(NetworkUtil.isWifiConnected(context));

        // With no active network, both checks return false rather than throwing on the missing
        // info.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isNetworkConnected(context));
        assertFalse(NetworkUtil.is3GConnected(context));
    }
}
