/*
 * Lazy singleton over XMPPConnectionApi; getApi and destroyApi share the class lock, so a destroy
 * cannot interleave with creation.
 */
package com.huawei.phoneplus.xmpp.conn;

/**
 * Hands out the one connection api of the process.
 */
public class ConnectionApiFactory
{
    private static IConnectionApi api = null;

    public static synchronized IConnectionApi getApi()
    {
        if (api == null)
        {
            api = new XMPPConnectionApi();
        }
        return api;
    }

    /**
     * Logs out and drops the api, so the next getApi starts afresh.
     */
    public static synchronized void destroyApi()
    {
        if (api != null)
        {
            // Logout runs before the reference is cleared, still under the lock.
            api.logout();
            api = null;
        }
    }
}
