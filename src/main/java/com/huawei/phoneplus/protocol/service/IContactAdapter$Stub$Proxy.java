package com.huawei.phoneplus.protocol.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy. Each method writes its arguments into a Parcel in exactly the order
 * IContactAdapter$Stub.onTransact reads them, sends a fixed transaction code and reads the reply.
 * Argument order and codes must stay in step with the Stub.
 */
class IContactAdapter$Stub$Proxy
  implements IContactAdapter
{
  private IBinder mRemote;

  IContactAdapter$Stub$Proxy(IBinder remote)
  {
    this.mRemote = remote;
  }

  public IBinder asBinder()
  {
    return this.mRemote;
  }

  public void addContactListener(IContactAdapterCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The token must come first. The Stub's enforceInterface checks it before reading any
      // argument.
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      IBinder binder = null;
      // A null callback is sent as a null binder, and the Stub hands null to the implementation.
      if (callback != null)
        binder = callback.asBinder();
      data.writeStrongBinder(binder);
      // Flag 0 makes the call synchronous, so reply is filled before readException runs.
      this.mRemote.transact(1, data, reply, 0);
      // Rethrows an exception reported by the remote implementation. This must come before any
      // result read, because the exception header leads the reply.
      reply.readException();
      return;
    }
    finally
    {
      // Both parcels go back to the pool on every path, including when transact or readException
      // throws.
      reply.recycle();
      data.recycle();
    }
  }

  public int addPhonePlusContact(String account, String name)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      data.writeString(account);
      data.writeString(name);
      this.mRemote.transact(3, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public String getInterfaceDescriptor()
  {
    return "com.huawei.phoneplus.protocol.service.IContactAdapter";
  }

  public String getPhonePlusVcard(String account, String param, String extra)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      data.writeString(account);
      data.writeString(param);
      data.writeString(extra);
      this.mRemote.transact(5, data, reply, 0);
      reply.readException();
      String result = reply.readString();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public String isPhonePlusUser(String number)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      data.writeString(number);
      this.mRemote.transact(8, data, reply, 0);
      reply.readException();
      String result = reply.readString();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void publishMyStatus(String status, String message, String extra)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      data.writeString(status);
      data.writeString(message);
      data.writeString(extra);
      // This call has no result, but it still waits for the reply so that readException can
      // surface remote failures.
      this.mRemote.transact(11, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public String refreshRoasterList(String version)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      data.writeString(version);
      this.mRemote.transact(10, data, reply, 0);
      reply.readException();
      String result = reply.readString();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void removeContactListener(IContactAdapterCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      IBinder binder = null;
      if (callback != null)
        binder = callback.asBinder();
      data.writeStrongBinder(binder);
      this.mRemote.transact(2, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public int removePhonePlusContact(String account)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      data.writeString(account);
      this.mRemote.transact(4, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public ContactExistResults searchExistences(String[] numbers)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      // The Stub reads this back with createStringArray, so a null array arrives on the other side
      // as null.
      data.writeStringArray(numbers);
      this.mRemote.transact(12, data, reply, 0);
      reply.readException();
      ContactExistResults results;
      // 0 means the service returned null. Any other value means a ContactExistResults body
      // follows.
      if (reply.readInt() != 0)
        results = (ContactExistResults)ContactExistResults.CREATOR.createFromParcel(reply);
      else
        results = null;
      return results;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public String searchPhonePlusContact(String query, int type)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      data.writeString(query);
      data.writeInt(type);
      this.mRemote.transact(7, data, reply, 0);
      reply.readException();
      String result = reply.readString();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public int setPhonePlusVcard(PhonePlusVCardData vcard, int flags)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      // Nullable parcelable: 1 followed by the object's fields, or 0 alone. The Stub reads this
      // int before deciding whether to unparcel.
      if (vcard != null)
      {
        data.writeInt(1);
        vcard.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      // flags goes after the vcard because the Stub reads it only after unparcelling. Reordering
      // would misalign every later field.
      data.writeInt(flags);
      this.mRemote.transact(6, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public String uploadContacts(PhonePlusContactList contacts)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
      // Same presence-flag layout as setPhonePlusVcard, and the Stub reads it the same way.
      if (contacts != null)
      {
        data.writeInt(1);
        contacts.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.mRemote.transact(9, data, reply, 0);
      reply.readException();
      String result = reply.readString();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
