/*
 * Defines a Binder IPC contract for contact operations and the two halves that carry it across
 * processes. Clients call IContactAdapter methods on a Stub.Proxy, which packs the arguments into
 * a Parcel, tagged with a transaction code and the interface token. On the service side,
 * Stub.onTransact reads that Parcel, calls the concrete implementation and writes the result back.
 * asInterface picks between the two: it returns the local object when caller and service share a
 * process, and wraps the remote binder in a Proxy otherwise. The Proxy must write arguments in the
 * same order and with the same code that onTransact reads them.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.IInterface;
import android.os.RemoteException;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
public abstract interface IContactAdapter
  extends IInterface
{
  public abstract void addContactListener(IContactAdapterCallback callback)
    throws RemoteException;

  public abstract int addPhonePlusContact(String account, String name)
    throws RemoteException;

  public abstract String getPhonePlusVcard(String account, String param, String extra)
    throws RemoteException;

  public abstract String isPhonePlusUser(String number)
    throws RemoteException;

  public abstract void publishMyStatus(String status, String message, String extra)
    throws RemoteException;

  public abstract String refreshRoasterList(String version)
    throws RemoteException;

  public abstract void removeContactListener(IContactAdapterCallback callback)
    throws RemoteException;

  public abstract int removePhonePlusContact(String account)
    throws RemoteException;

  /**
   * The result may be null; it crosses the process boundary behind an int presence flag, so a null
   * return is delivered to the caller as null.
   */
  public abstract ContactExistResults searchExistences(String[] numbers)
    throws RemoteException;

  public abstract String searchPhonePlusContact(String query, int type)
    throws RemoteException;

  public abstract int setPhonePlusVcard(PhonePlusVCardData vcard, int flags)
    throws RemoteException;

  public abstract String uploadContacts(PhonePlusContactList contacts)
    throws RemoteException;

    /**
     * Service-side base class: a concrete service extends it and implements the interface methods,
     * and Binder dispatches incoming calls to onTransact.
     */
    public static abstract class Stub extends Binder
      implements IContactAdapter
    {
      /**
       * The Proxy writes this exact string as the interface token and onTransact checks it with
       * enforceInterface, so every literal copy of it in this file must stay identical.
       */
      private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.IContactAdapter";
      /**
       * These codes are the wire protocol between Proxy and Stub. They follow neither declaration
       * nor alphabetical order, for example publishMyStatus is 11 and refreshRoasterList is 10.
       * The switch and the Proxy use the literal numbers, so changing a value here alone changes
       * neither side.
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

      public Stub()
      {
        // Registering the descriptor lets queryLocalInterface on this binder return this object,
        // which is what makes the same-process shortcut in asInterface work.
        attachInterface(this, "com.huawei.phoneplus.protocol.service.IContactAdapter");
      }

      /**
       * A null binder yields null. A binder whose local interface is an IContactAdapter is
       * returned as is, so same-process calls skip parceling. Any other binder gets a fresh Proxy.
       */
      public static IContactAdapter asInterface(IBinder binder)
      {
        if (binder == null)
          return null;
        IInterface localInterface = binder.queryLocalInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
        if ((localInterface != null) && ((localInterface instanceof IContactAdapter)))
          return (IContactAdapter)localInterface;
        return new Stub.Proxy(binder);
      }

      public IBinder asBinder()
      {
        return this;
      }

      /**
       * Each case checks the token, reads arguments in the order the matching Proxy method wrote
       * them, and calls the implementation. It then writes writeNoException followed by any return
       * value and returns true to report the code as handled.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
      {
        switch (code)
        {
        // This literal equals IBinder.INTERFACE_TRANSACTION. It answers descriptor queries without
        // an interface token check.
        case 1598968902:
          reply.writeString("com.huawei.phoneplus.protocol.service.IContactAdapter");
          return true;
        case 1:
          // Rejects a Parcel whose leading token differs from the descriptor and consumes that
          // token, so the reads that follow start at the first argument.
          data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
          // The listener arrives as a raw binder and is converted back to a callback interface; a
          // null binder written by the Proxy becomes a null callback.
          addContactListener(IContactAdapterCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
          removeContactListener(IContactAdapterCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case 3:
        {
          data.enforceInterface("com.huawei.phoneplus.protocol.service.IContactAdapter");
          // Java evaluates arguments left to right, so the first readString is account and the
          // second is name, matching the Proxy's write order.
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
          // A nonzero int means a PhonePlusVCardData body follows; 0 means the caller passed null
          // and no body was written.
          if (data.readInt() != 0)
            vcard = (PhonePlusVCardData)PhonePlusVCardData.CREATOR.createFromParcel(data);
          else
            vcard = null;
          // flags is read only after the optional vcard body, because the Proxy writes it last;
          // reading it earlier would consume the presence flag instead.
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
          // createStringArray rebuilds the array from its length prefix; a null array written by
          // the Proxy comes back as null.
          ContactExistResults results = searchExistences(data.createStringArray());
          reply.writeNoException();
          // The reply uses the same presence-flag convention the Proxy expects: 1 followed by the
          // body, or 0 for null.
          if (results != null)
          {
            reply.writeInt(1);
            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking this as a return value
            // rather than an argument.
            results.writeToParcel(reply, 1);
          }
          else
          {
            reply.writeInt(0);
          }
          return true;
        }
        default:
          // Codes not listed, such as other system transactions, go to Binder's default handling,
          // which returns false for codes it does not know.
          return super.onTransact(code, data, reply, flags);
        }
      }

        /**
         * Client-side proxy. Each method writes its arguments into a Parcel in exactly the order
         * Stub.onTransact reads them, sends a fixed transaction code and reads the reply.
         * Argument order and codes must stay in step with the Stub.
         */
        static class Proxy
          implements IContactAdapter
        {
          /**
           * Binder of the remote Stub; every call is sent through it.
           */
          private IBinder mRemote;

          Proxy(IBinder remote)
          {
            this.mRemote = remote;
          }

          public IBinder asBinder()
          {
            // Returning the remote binder lets asInterface, called on a Proxy's binder in another
            // process, map back to the same service.
            return this.mRemote;
          }

          public void addContactListener(IContactAdapterCallback callback)
            throws RemoteException
          {
            // Both parcels come from the platform pool and go back in the finally block, even when
            // transact or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
              data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.IContactAdapter");
              IBinder binder = null;
              // A null callback is sent as a null binder instead of failing here, and the Stub
              // then calls addContactListener with null.
              if (callback != null)
                binder = callback.asBinder();
              data.writeStrongBinder(binder);
              // Flags 0 make this a blocking two-way call: the thread waits for onTransact to
              // finish, even though the method returns nothing.
              this.mRemote.transact(1, data, reply, 0);
              // Rethrows an exception the service wrote into the reply; on success it consumes the
              // writeNoException marker.
              reply.readException();
              return;
            }
            finally
            {
              // Recycled parcels must not be touched afterwards, so every value is read out of
              // reply before this block runs.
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
              // The int has to be read after readException, because the Stub writes the
              // no-exception marker before the result.
              int result = reply.readInt();
              return result;
            }
            finally
            {
              reply.recycle();
              data.recycle();
            }
          }

          /**
           * Returns the same descriptor the Stub checks.
           */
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
              // account, param and extra are written in the order onTransact case 5 passes them to
              // getPhonePlusVcard.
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
              // The three strings map to onTransact case 11 by position alone, so swapping two
              // writes would silently swap the service's parameters.
              data.writeString(status);
              data.writeString(message);
              data.writeString(extra);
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
              // The service gets the same binder that addContactListener sent for this callback
              // object.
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
              // A null array is written as length -1, so the Stub receives null rather than an
              // empty array.
              data.writeStringArray(numbers);
              this.mRemote.transact(12, data, reply, 0);
              reply.readException();
              ContactExistResults results;
              // Reads the presence flag written in onTransact case 12: 0 gives null, otherwise the
              // body is rebuilt through ContactExistResults.CREATOR.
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
              // type goes as an int after the query string, matching the readString then readInt
              // order in case 7.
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
              // Writes 1 and then the body, or 0 alone for null, which is the layout case 6 reads.
              if (vcard != null)
              {
                data.writeInt(1);
                // Flag 0 marks a plain argument write, unlike the return-value flag the Stub uses
                // for replies.
                vcard.writeToParcel(data, 0);
              }
              else
              {
                data.writeInt(0);
              }
              // flags follows the optional vcard body; with a null vcard the Parcel holds the
              // token, 0, then flags.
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
              // Same presence-flag layout as setPhonePlusVcard, which case 9 reads before passing
              // null or the rebuilt list to uploadContacts.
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
    }
}
