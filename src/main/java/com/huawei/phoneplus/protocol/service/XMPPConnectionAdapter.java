/*
 * Exposes an XMPP connection to other processes as a binder Stub and passes state queries to the
 * IConnectionApi from ConnectionApiFactory. The constructor initialises that api with the context,
 * caches its connection and attaches a ConnectionAdapterListener. That listener fans connection
 * events out to the remote callbacks registered here.
 */
package com.huawei.phoneplus.protocol.service;

import android.content.Context;
import android.os.RemoteCallbackList;

import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.IConnectionApi;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.LogUtils;

public class XMPPConnectionAdapter
  extends IXMPPConnectionAdapter.Stub
{
  private static final String TAG = "XMPPConnectionAdapter";
  /**
   * Built in a field initializer with this, so it already exists when the constructor registers it
   * with connectionApi.
   */
  private final ConnectionAdapterListener mConnectionAdapterListener = new ConnectionAdapterListener(this);
  /**
   * Holds the remote client callbacks and is also the lock that ConnectionAdapterListener takes
   * while broadcasting.
   */
  protected final RemoteCallbackList mRemoteCallbackList = new RemoteCallbackList();
  private final XMPPConnection mConnection;
  private final Context mContext;
  private IConnectionApi connectionApi = null;
  
  public XMPPConnectionAdapter(Context context)
  {
    this.mContext = context;
    this.connectionApi = ConnectionApiFactory.getApi();
    // init runs before getConnection, so the cached connection comes from the initialised api.
    this.connectionApi.init(this.mContext);
    this.mConnection = ((XMPPConnection)this.connectionApi.getConnection());
    this.connectionApi.addConnectionListener(this.mConnectionAdapterListener);
  }
  
  public boolean isAuthentificated()
  {
    boolean isAuth = this.connectionApi.isAuthenticated();
    LogUtils.i("XMPPConnectionAdapter", "Currently is authentificated:" + isAuth);
    return isAuth;
  }
  
  public String getUser()
  {
    return this.connectionApi.getUser();
  }
  
  public boolean isConnected()
  {
    return this.connectionApi.isConnected();
  }
  
  public void addConnectionCallback(IXMPPConnectionAdapterCallback connectionCallback)
  {
    synchronized (this.mRemoteCallbackList)
    {
      // A null callback is ignored silently instead of being registered.
      if (connectionCallback != null) {
        this.mRemoteCallbackList.register(connectionCallback);
      }
      return;
    }
  }
  
  public void removeConnectionCallback(IXMPPConnectionAdapterCallback connectionCallback)
  {
    synchronized (this.mRemoteCallbackList)
    {
      if (connectionCallback != null) {
        this.mRemoteCallbackList.unregister(connectionCallback);
      }
      return;
    }
  }
  
  public XMPPConnection getConnection()
  {
    return this.mConnection;
  }
}
