package com.huawei.phoneplus.xmpp.conn;

import org.jivesoftware.smack.util.LogUtils;

/**
 * Runs the reconnection loop on its own thread.
 */
class ReconnectionManager$ReconnectionTask implements Runnable
{
    final ReconnectionManager reconnectionManager;

    ReconnectionManager$ReconnectionTask(ReconnectionManager manager)
    {
        this.reconnectionManager = manager;
    }

    /**
     * Thread body. It returns once reconnectLoop sees quitRequested, set by quit or
     * connectionClosed.
     */
    public void run()
    {
        LogUtils.b("ReconnectionManager", "reconnect thread begin.(" + Thread.currentThread().getName() + ")");
        reconnectionManager.reconnectLoop();
        LogUtils.b("ReconnectionManager", "reconnect thread end.(" + Thread.currentThread().getName() + ")");
    }
}
