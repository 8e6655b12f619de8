/*
 * Builds one ContactListFragment per entry in the activity's visibleMimeTypes. Each new fragment
 * gets the activity's actionListener and the action list stored in actionMap under that mime type.
 * The video-call page is an exception, described below.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.List;

class QuickContactPagerAdapter extends FragmentPagerAdapter {
    final QuickContactActivity activity;
    public QuickContactPagerAdapter(QuickContactActivity activity, FragmentManager fm) {
        super(fm);
        this.activity= activity;
    }

    @Override
    public Fragment getItem(int position) {

        PhonePlusLog.logInfo(0, QuickContactPagerAdapter.this, "ViewPagerAdapter..getItem position=" + position);
        ContactListFragment fg= new ContactListFragment();
        fg.setActionListener(activity.actionListener);

        String mimeType= (String) activity.visibleMimeTypes.get(position);
        // The video-call page is filled from the phone-number actions with video mode on, so the
        // fragment keeps only the entries that have a jid.
        if("vnd.android.cursor.item/videocall".equals(mimeType)){
            fg.setContacts( (List) activity.actionMap.get(Phone.CONTENT_ITEM_TYPE), true);

        }else{
            fg.setContacts( (List) activity.actionMap.get(mimeType), false);
        }

        return fg;

    }

    @Override
    public int getCount() {

        // The page count follows visibleMimeTypes, so getItem receives positions from 0 to size -
        // 1.
        return activity.visibleMimeTypes.size();
    }
}
