/*
 * Checks the manifest Robolectric loads. Each action the app's code sends without a class name
 * must resolve, within the app's own package, to the expected service or activity. The
 * push-message provider authority and the manage-space activity must also be declared. Everything
 * goes through the PackageManager, so a missing intent filter shows up as a wrong class name, or
 * as a NullPointerException from the helpers when nothing resolves.
 */
package com.huawei.phoneplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    /**
     * The intents the code sends by action alone reach the app's own components.
     */
    @Test
    public void implicitIntentsOfTheCodeResolveInTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();

        assertEquals("com.huawei.phoneplus.service.net.ReceiveXmppService",
                service(pm, "com.huawei.phoneplus.service.XMPPSERVICE"));
        assertEquals("com.huawei.phoneplus.protocol.service.PhonePlusService",
                service(pm, "com.huawei.phoneplus.PHONEPLUS_SERVICE"));
        assertEquals("com.huawei.phoneplus.sdk.CloudMessageService",
                service(pm, "com.huawei.phoneplus.sdk.MessageService.Action"));

        assertEquals("com.huawei.phoneplus.ui.CloudDialtactsActivity",
                activity(pm, new Intent("com.huawei.action.callLogList")));
        assertEquals("com.huawei.phoneplus.ui.contact.ContactsListActivity",
                activity(pm, new Intent("com.huawei.phonepuls.action.LIST_INSERT")));
        // Insert on the contacts directory and edit on a single contact's URI (id 1) must both
        // reach the app's own contact editor.
        assertEquals("com.huawei.phoneplus.ui.contact.EcEditContactActivity",
                activity(pm, new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)));
        assertEquals("com.huawei.phoneplus.ui.contact.EcEditContactActivity",
                activity(pm, new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1))));

        assertNotNull(pm.resolveContentProvider("phoneplus_push_msg", 0));
        assertEquals("com.huawei.phoneplus.ui.DataClearActivity",
                pm.getApplicationInfo(context.getPackageName(), 0).manageSpaceActivityName);
    }

    private static String service(PackageManager pm, String action) {
        // Setting the package keeps other installed apps' components from answering.
        // resolveService returns null when nothing matches, so a missing filter fails on the field
        // access.
        Intent intent = new Intent(action).setPackage("com.huawei.phoneplus");
        return pm.resolveService(intent, 0).serviceInfo.name;
    }

    private static String activity(PackageManager pm, Intent intent) {
        return pm.resolveActivity(intent.setPackage("com.huawei.phoneplus"), 0).activityInfo.name;
    }
}
