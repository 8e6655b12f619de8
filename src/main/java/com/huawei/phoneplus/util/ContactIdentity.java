/*
 * Reduces several contact model types to one pair of values, a numeric id and a photo Uri, read
 * back through two getters. The constructor checks the argument's type in a fixed order and copies
 * the matching fields. Any other type, including null, yields id 0 and a null Uri.
 */
package com.huawei.phoneplus.util;

import android.net.Uri;

import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.db.model.ContactInfo;
import com.huawei.phoneplus.db.model.LocalContactItem;
import com.huawei.phoneplus.logic.contact.ContactsItem;

public class ContactIdentity
{
  private long contactId;
  private Uri contactUri;

  ContactIdentity(Object paramObject)
  {
    if ((paramObject instanceof LocalContactItem))
    {
      // For LocalContactItem the id is taken from getModifiedTime(), not from a contact id field.
      this.contactId = ((LocalContactItem)paramObject).getModifiedTime();
      this.contactUri = ((LocalContactItem)paramObject).getPhotoUri();
      return;
    }
    if ((paramObject instanceof ContactEntry))
    {
      this.contactId = ((ContactEntry)paramObject).contactId;
      this.contactUri = ((ContactEntry)paramObject).photoUri;
      return;
    }
    if ((paramObject instanceof ContactsItem))
    {
      // ContactsItem contributes its rawId as the id.
      this.contactId = ((ContactsItem)paramObject).rawId;
      this.contactUri = ((ContactsItem)paramObject).photoUri;
      return;
    }
    // A null contactId string gives 0. A non-numeric one makes Long.parseLong throw
    // NumberFormatException out of the constructor.
    if ((paramObject instanceof ContactInfo))
    {
      // ContactInfo keeps its id and photo uri as strings
      if (((ContactInfo)paramObject).contactId == null)
        this.contactId = 0L;
      else
        this.contactId = Long.parseLong(((ContactInfo)paramObject).contactId);
      Uri localUri = null;
      if (((ContactInfo)paramObject).photoUri != null)
        localUri = Uri.parse(((ContactInfo)paramObject).photoUri);
      this.contactUri = localUri;
      return;
    }
    this.contactUri = null;
    this.contactId = 0L;
  }

  public long getContactId()
  {
    return this.contactId;
  }

  public Uri getContactUri()
  {
    return this.contactUri;
  }
}
