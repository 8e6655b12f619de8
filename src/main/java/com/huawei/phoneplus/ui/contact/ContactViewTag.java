/*
 * Tag stored on a row's photo view, carrying its contact, row position and check icon for
 * ContactListAdapter's click handling.
 */
package com.huawei.phoneplus.ui.contact;

import android.widget.ImageView;

import com.huawei.phoneplus.logic.contact.ContactsItem;

public class ContactViewTag {
    public ContactsItem item;
    ImageView checkIcon;
    int position;
    final ContactListAdapter adapter;

    public ContactViewTag(ContactListAdapter adapter){
        this.adapter = adapter;
    }
}
