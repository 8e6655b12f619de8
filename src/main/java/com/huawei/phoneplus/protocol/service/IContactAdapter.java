package com.huawei.phoneplus.protocol.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the contact service. Calls can cross a process boundary, so every method
 * declares RemoteException for a dead or failed remote side.
 */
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
   * May return null. On the wire, a leading int tells the caller whether a ContactExistResults
   * follows.
   */
  public abstract ContactExistResults searchExistences(String[] numbers)
    throws RemoteException;

  public abstract String searchPhonePlusContact(String query, int type)
    throws RemoteException;

  public abstract int setPhonePlusVcard(PhonePlusVCardData vcard, int flags)
    throws RemoteException;

  public abstract String uploadContacts(PhonePlusContactList contacts)
    throws RemoteException;
}
