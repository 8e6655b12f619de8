/*
 * Turns the edit intent's data URI into a raw-contact selection, loads the matching entity set in
 * the background, then merges any intent extras into its first entry and binds the activity's
 * editors. The selection is kept in a field between the two phases and copied to the activity's
 * querySelection, which SaveContactTask re-queries with after a version conflict.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.huawei.phoneplus.ui.contact.model.EcEntityDelta;
import com.huawei.phoneplus.ui.contact.model.EcEntitySet;
import com.huawei.phoneplus.ui.contact.model.EcEntityUtils;
import com.huawei.phoneplus.ui.contact.model.EcSources;
import com.huawei.phoneplus.ui.widget.contact.EcTextUtils;
import com.huawei.phoneplus.util.WeakAsyncTask;

class ResolveIntentTask extends WeakAsyncTask<EcEditContactActivity, Intent, Void, EcEntitySet>{   
    private String selection;
    
    public ResolveIntentTask(EcEditContactActivity target) {
        super(target);
    }

    
  @Override
  protected EcEntitySet doInBackgroundTarget(EcEditContactActivity target, Intent... params) {
      Intent intent = params[0];
      ContentResolver resolver = target.getContentResolver();
      Uri uri = intent.getData();
      String authority = uri.getAuthority();
      String type = intent.resolveType(resolver);
      
      // Stays "0" when the authority or MIME type matches none of the cases below.
      selection = "0";
      if(ContactsContract.AUTHORITY.equals(authority)){
          if(ContactsContract.Contacts.CONTENT_ITEM_TYPE.equals(type)){
              long contactId = ContentUris.parseId(uri);
              selection = RawContacts.CONTACT_ID + "=" + contactId;
          }else if(ContactsContract.RawContacts.CONTENT_ITEM_TYPE.equals(type)){
              // A raw contact URI is mapped through getContactId, so the selection covers the
              // contact id it returns rather than only that one raw row.
              long rawContactId = ContentUris.parseId(uri);
                      long contactId = EcTextUtils.getContactId(resolver, rawContactId);
                      selection = RawContacts.CONTACT_ID + "=" + contactId;
          }
      }else if("contacts".equals(authority)){
          // For the "contacts" authority, the URI's last path segment is used directly as the
          // raw_contact_id.
          long rawContactId = ContentUris.parseId(uri);
          selection = "raw_contact_id=" + rawContactId;
      }

      return EcEntitySet.fromQuery(target.getContentResolver(), selection, null, null);
    }

  
  @Override
  protected void onPostExecuteTarget(EcEditContactActivity target, EcEntitySet result) {
      target.querySelection = selection;
      EcSources sources = EcSources.getInstance(target);
      Bundle extras = target.getIntent().getExtras();
      // Extras are merged only when the intent has at least one extra and the query returned at
      // least one entity; only the first entity receives them.
      boolean hasData = extras != null && extras.size() > 0;
      boolean hasEntity = result.size() > 0;
      if (hasData && hasEntity) {
          EcEntityDelta insert = result.get(0);
          EcEntityUtils.parseExtras(target,sources.getSourceForType(insert.getValues().getAsString(RawContacts.ACCOUNT_TYPE)
                  , 3),insert, extras);
      }

      target.entitySet = result;
      target.bindEditors();
  }
}
