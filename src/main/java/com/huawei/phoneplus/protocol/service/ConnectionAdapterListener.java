/*
 * Relays connection events from the IConnectionApi to every remote IXMPPConnectionAdapterCallback
 * registered on the owning XMPPConnectionAdapter. Each handler locks the adapter's
 * RemoteCallbackList, opens a broadcast, calls the matching callback on each entry, then closes
 * the broadcast. addConnectionCallback and removeConnectionCallback take the same lock, so
 * registration changes wait until a broadcast ends. A RemoteException from one client is logged,
 * and the loop goes on to the remaining clients.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.RemoteException;

import com.huawei.phoneplus.xmpp.conn.IConnectionListener;

import org.jivesoftware.smack.util.LogUtils;

public class ConnectionAdapterListener
  implements IConnectionListener
{
  /**
   * Shared with the adapter: its mRemoteCallbackList is both the client registry and the lock
   * object for every broadcast here.
   */
  final XMPPConnectionAdapter adapter;
  
  protected ConnectionAdapterListener(XMPPConnectionAdapter xmppConnAdapter)
  {
    this.adapter = xmppConnAdapter;
  }
  
  public void onConnectionClosed()
  {
    synchronized (this.adapter.mRemoteCallbackList)
    {
      LogUtils.i("XMPPConnectionAdapter", "connectionClosed");
      // beginBroadcast takes a snapshot of the registered clients and returns how many there are,
      // which bounds getBroadcastItem. finishBroadcast must follow before the next beginBroadcast
      // can succeed.
      int callBackListNum = this.adapter.mRemoteCallbackList.beginBroadcast();
      for (int i = 0; i < callBackListNum; i++)
      {
        IXMPPConnectionAdapterCallback callback = (IXMPPConnectionAdapterCallback)this.adapter.mRemoteCallbackList.getBroadcastItem(i);
        if (callback != null) {
          try
          {
            callback.onConnectionClosed();
          }
          catch (RemoteException e)
          {
            LogUtils.d("XMPPConnectionAdapter", "Error while triggering remote connection listeners", e);
          }
        }
      }
      this.adapter.mRemoteCallbackList.finishBroadcast();
    }
  }
  
  /**
   * Clients get only a no-argument notification; the exception e is neither logged nor forwarded.
   */
  public void onConnectionClosedOnError(Exception e)
  {
    LogUtils.i("XMPPConnectionAdapter", "connectionClosedOnError");
    synchronized (this.adapter.mRemoteCallbackList)
    {
      int callBackListNum = this.adapter.mRemoteCallbackList.beginBroadcast();
      for (int i = 0; i < callBackListNum; i++)
      {
        IXMPPConnectionAdapterCallback callback = (IXMPPConnectionAdapterCallback)this.adapter.mRemoteCallbackList.getBroadcastItem(i);
        if (callback != null) {
          try
          {
            callback.onConnectionClosedOnError();
          }
          catch (RemoteException callBackE)
          {
            LogUtils.d("XMPPConnectionAdapter", "Error while triggering remote connection listeners", callBackE);
          }
        }
      }
      this.adapter.mRemoteCallbackList.finishBroadcast();
    }
  }
  
  /**
   * Countdown events are not forwarded to clients.
   */
  public void onReconnectingIn(int seconds) {}
  
  public void onReconnectionSuccessful()
  {
    synchronized (this.adapter.mRemoteCallbackList)
    {
      LogUtils.i("XMPPConnectionAdapter", "reconnectionSuccessful");
      int callBackListNum = this.adapter.mRemoteCallbackList.beginBroadcast();
      for (int i = 0; i < callBackListNum; i++)
      {
        IXMPPConnectionAdapterCallback callback = (IXMPPConnectionAdapterCallback)this.adapter.mRemoteCallbackList.getBroadcastItem(i);
        if (callback != null) {
          try
          {
            callback.onReconnectionSuccessful();
          }
          catch (RemoteException e)
          {
            LogUtils.d("XMPPConnectionAdapter", "Error while triggering remote connection listeners", e);
          }
        }
      }
      this.adapter.mRemoteCallbackList.finishBroadcast();
    }
  }
  
  /**
   * Only errortype reaches clients; the string e is dropped.
   */
  public void onReconnectionFailed(int errortype, String e)
  {
    synchronized (this.adapter.mRemoteCallbackList)
    {
      LogUtils.i("XMPPConnectionAdapter", "reconnectionFailed");
      int callBackListNum = this.adapter.mRemoteCallbackList.beginBroadcast();
      for (int i = 0; i < callBackListNum; i++)
      {
        IXMPPConnectionAdapterCallback callback = (IXMPPConnectionAdapterCallback)this.adapter.mRemoteCallbackList.getBroadcastItem(i);
        if (callback != null) {
          try
          {
            callback.onReconnectionFailed(errortype);
          }
          catch (RemoteException callBackE)
          {
            LogUtils.d("XMPPConnectionAdapter", "Error while triggering remote connection listeners", callBackE);
          }
        }
      }
      this.adapter.mRemoteCallbackList.finishBroadcast();
    }
  }
}
