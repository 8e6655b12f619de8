package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side base class. Implementations extend it, and Binder delivers incoming calls to
 * onTransact with the codes the Proxy sends.
 */
public abstract class IContactAdapter$Stub extends Binder
  implements IContactAdapter
{
  private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.IContactAdapter";
  /**
   * These codes are the wire contract with the Proxy's literal codes and do not follow declaration
   * order. Renumbering breaks clients built against the old numbers.
   */
  static final int TRANSACTION_addContactListener = 1;
  static final int TRANSACTION_addPhonePlusContact = 3;
  static final int TRANSACTION_getPhonePlusVcard = 5;
  static final int TRANSACTION_isPhonePlusUser = 8;
  static final int TRANSACTION_publishMyStatus = 11;
  static final int TRANSACTION_refreshRoasterList = 10;
  static final int TRANSACTION_removeContactListener = 2;
  static final int TRANSACTION_removePhonePlusContact = 4;
  static final int TRANSACTION_searchExistences = 12;
  static final int TRANSACTION_searchPhonePlusContact = 7;
  static final int TRANSACTION_setPhonePlusVcard = 6;
  static final int TRANSACTION_uploadContacts = 9;

  public IContactAdapter$Stub()
  {
    // Registers this object as the local implementation, so asInterface in the same process
    // returns it directly.
    attachInterface(this, "com.huawei.phoneplus.protocol.service.IContactAdapter");
  }

  public static IContactAdapter asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    // In the same process the object itself is returned and calls skip marshalling. Otherwise a
    // Proxy wraps the remote binder.
    IInterface localInterface = binder.queryLocalInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
    if ((localInterface != null) && ((localInterface instanceof IContactAdapter)))
      return (IContactAdapter)localInterface;
    return new IContactAdapter$Stub$Proxy(binder);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    // IBinder.INTERFACE_TRANSACTION: answers a descriptor query without checking a token.
    case 1598968902:
      reply.writeString("com.huawei.phoneplus.protocol.service.IContactAdapter");
      return true;
    case 1:
      // Throws SecurityException when the caller's token names a different interface.
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      addContactListener(IContactAdapterCallback$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 2:
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      removeContactListener(IContactAdapterCallback$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 3:
    {
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      // Java evaluates arguments left to right, so account and then name are read in the Proxy's
      // write order.
      int addResult = addPhonePlusContact(data.readString(), data.readString());
      reply.writeNoException();
      reply.writeInt(addResult);
      return true;
    }
    case 4:
    {
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      int removeResult = removePhonePlusContact(data.readString());
      reply.writeNoException();
      reply.writeInt(removeResult);
      return true;
    }
    case 5:
    {
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      String vcardResult = getPhonePlusVcard(data.readString(), data.readString(), data.readString());
      reply.writeNoException();
      reply.writeString(vcardResult);
      return true;
    }
    case 6:
    {
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      PhonePlusVCardData vcard;
      if (data.readInt() != 0)
        vcard = (PhonePlusVCardData)PhonePlusVCardData.CREATOR.createFromParcel(data);
      else
        vcard = null;
      // The flags int is read only after the optional vcard, which matches the Proxy's layout.
      int setResult = setPhonePlusVcard(vcard, data.readInt());
      reply.writeNoException();
      reply.writeInt(setResult);
      return true;
    }
    case 7:
    {
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      String searchResult = searchPhonePlusContact(data.readString(), data.readInt());
      reply.writeNoException();
      reply.writeString(searchResult);
      return true;
    }
    case 8:
    {
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      String userResult = isPhonePlusUser(data.readString());
      reply.writeNoException();
      reply.writeString(userResult);
      return true;
    }
    case 9:
    {
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      PhonePlusContactList contacts;
      if (data.readInt() != 0)
        contacts = (PhonePlusContactList)PhonePlusContactList.CREATOR.createFromParcel(data);
      else
        contacts = null;
      String uploadResult = uploadContacts(contacts);
      reply.writeNoException();
      reply.writeString(uploadResult);
      return true;
    }
    case 10:
    {
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      String rosterResult = refreshRoasterList(data.readString());
      reply.writeNoException();
      reply.writeString(rosterResult);
      return true;
    }
    case 11:
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      publishMyStatus(data.readString(), data.readString(), data.readString());
      reply.writeNoException();
      return true;
    case 12:
    {
      data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
      // A null array sent by the Proxy comes back from createStringArray as null.
      ContactExistResults results = searchExistences(data.createStringArray());
      reply.writeNoException();
      if (results != null)
      {
        reply.writeInt(1);
        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return value.
        results.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      return true;
    }
    default:
      // Unknown codes fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
  }
}
