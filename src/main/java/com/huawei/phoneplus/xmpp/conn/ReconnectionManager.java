/*
 * Keeps one shared background thread that logs a dropped XMPP connection back in, waiting longer
 * between tries as failures pile up. getInstance creates the manager and starts its daemon thread,
 * which blocks in reconnectLoop until prepare supplies a connection and a later call wakes it.
 * reconnect, resume, pause, quit and the connection callbacks only set flags and notify the shared
 * lock monitor; the loop thread re-checks those flags and does the actual relogin. setContext must
 * be called before reconnect or the loop run, because the network check reads the system
 * connectivity service through that context.
 */
package com.huawei.phoneplus.xmpp.conn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collection;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ServiceTokenConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.XMPPError.Condition;
import org.jivesoftware.smack.util.LogUtils;

public class ReconnectionManager implements ConnectionListener
{
    private static final String TAG = "ReconnectionManager";

    // Holds the connection to the server
    private ServiceTokenConnection connection;
    /**
     * Set by quit and connectionClosed; once true, reconnectLoop leaves its outer loop and the
     * thread ends, so a fresh manager from getInstance is needed afterwards.
     */
    private boolean quitRequested = false;
    /**
     * Starts true and is cleared by prepare or reconnect; reconnectLoop reads it only in its delay
     * phase, while attemptCount is above zero.
     */
    private boolean reconnectPaused = true;
    /**
     * When false and the network is up, the delay phase is skipped and the next attempt runs at
     * once; a failed attempt sets it back to true.
     */
    private boolean reconnectImmediately = true;
    
    // checked by getInstance(); no instance is handed out while false
    private static boolean reconnectionAllowed = true;

    /**
     * True only while reconnectLoop is inside a relogin attempt; reconnect refuses to act and
     * XMPPConnectionApi.login returns 7 while it is set.
     */
    private boolean inReconnecting = false;

    private ReconnectionTask reconnectionTask = null;
    /**
     * Failed or started attempts since the last reset; drives calculateDelay and decides whether
     * reconnectLoop waits before an attempt.
     */
    private int attemptCount = 0;

    /**
     * Empty array used only as the monitor for wait and notify between the loop thread and the
     * callers; a single notify is enough because only the loop thread waits on it.
     */
    private byte[] lock = new byte[0];
    private static ReconnectionManager instance = null;

    private Context context;

    public static void setReconnectionAllowed(boolean allowed)
    {
        reconnectionAllowed = allowed;
    }

    /**
     * This thread will sleep and test for the connection to see if it's alive.
     * In case of not been connected, the thread will indefinitely try to reconnect.
     */
    private ReconnectionManager()
    {
        // The thread is started here, before any connection is set, so it first parks in the wait
        // of reconnectLoop until prepare and a notify arrive.
        reconnectionTask = new ReconnectionTask(this);
        Thread reconnectionThread = new Thread(reconnectionTask);
        reconnectionThread.setName("Smack Reconnection Manager");
        reconnectionThread.setDaemon(true);
        quitRequested = false;
        reconnectionThread.start();

    }

    /**
     * Returns the shared instance, creating it on first use.
     * 
     * @return the shared instance, or null if "reconnectionAllowed" is false
     */
    synchronized public static ReconnectionManager getInstance()
    {
        LogUtils.i(TAG, "getInstance, thread id:" + Thread.currentThread().getId());
        // static auto reconnection attribute
        if (!reconnectionAllowed)
        {
            LogUtils.i(TAG, "reconnection not allowed");
            return null;
        }
        else
        {
            if (null == instance)
            {
                // The instance, and with it a new reconnection thread, is created only when none
                // exists; quit and connectionClosed clear it so the next call builds a fresh one.
                instance = new ReconnectionManager();
                // Note: the instance is registered as connection listener
                // after a successful login, not here.
            }
            return instance;
        }
    }

    public ServiceTokenConnection getConnection()
    {
        return connection;
    }

    public void prepare(ServiceTokenConnection connection)
    {
        this.connection = connection;
        // No notify happens here, so a waiting loop thread only re-checks these fields at the next
        // reconnect, pause or close call.
        reconnectPaused = false;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    private boolean isReconnectionAllowed()
    {
        // A retry is needed only while a connection is set, no quit is pending, the connection is
        // neither connected nor authenticated, and its own configuration allows reconnection.
        return (connection != null && !quitRequested && !connection.isConnected() && !connection.isAuthenticated()
                && connection.isReconnectionAllowed());
    }

    public void reconnect()
    {
        reconnect(false);
    }

    public void reconnect(boolean immediately)
    {
        // Without a connected active network the request is dropped, not queued; the loop still
        // retries on its own schedule.
        if(!isNetworkAvailable())
        {
            LogUtils.i(TAG, "reconnect, network unavalible.");
            return;
        }
        
        if(inReconnecting)
        {
            LogUtils.i(TAG, "reconnect, isInConnecting=true.");
            return;
        }
        
        // A non-immediate request restarts the backoff, so with attemptCount at 0 the loop skips
        // the delay phase entirely.
        if (!immediately)
        {
            resetAttempts();
        }

        this.reconnectImmediately = immediately;

        reconnectPaused = false;
        synchronized (lock)
        {
            LogUtils.i(TAG, "reconnect.");
            lock.notify();

        }
    }

    public void quit()
    {
        // Setting the flag before notify ensures the woken loop thread sees it and returns.
        quitRequested = true;
        synchronized (lock)
        {
            LogUtils.i(TAG, "quitReconnection.");
            lock.notify();
        }
        instance = null;
    }

    public void pause()
    {
        // Repeated pauses are ignored so the lock is not notified again for no state change.
        if (reconnectPaused)
        {
            LogUtils.i(TAG, "reconnect() isReconnectPaused is already be true.");
            return;
        }

        reconnectPaused = true;
        synchronized (lock)
        {
            LogUtils.i(TAG, "pauseReconnection.");
            lock.notify();
        }

    }

    public void resume()
    {
        reconnect(true);
    }

    public boolean isInReconnecting()
    {
        return inReconnecting;
    }

    /**
     * Maps attempts to seconds: 0 to 9 gives 3, 10 to 19 gives 10, 20 to 29 gives 60, 30 or more
     * gives 300; for example attemptCount 15 gives 10 seconds.
     */
    private int calculateDelay()
    {
        int delay = 10;
        if (attemptCount >= 30)
        {
            delay = 300;
        }
        else if (attemptCount >= 20)
        {
            delay = 60;
        }
        else if (attemptCount < 10)
        {
            delay = 3;
        }

        return delay;
    }
    
    public void resetAttempts()
    {
        LogUtils.i(TAG, "reset reconnect attempts to 0.");
        attemptCount = 0;
    }

    final void reconnectLoop()
    {
        LogUtils.i(TAG, "reconnectEx begin.");

        while (!quitRequested)
        {
            synchronized (lock)
            {
                // Blocks until a connection needs logging in again; woken by notify from
                // reconnect, pause, quit or connectionClosed, then re-checks the condition.
                while (!quitRequested && !isReconnectionAllowed())
                {
                    try
                    {
                        LogUtils.d(TAG, "waiting because reconnect not allow.");
                        lock.wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }

            // After a previous attempt, wait before trying again.
            if (attemptCount > 0)
            {
                int delaySeconds = calculateDelay();
                while (this.isReconnectionAllowed() && delaySeconds > 0)
                {
                    // Block while paused or while no network is available
                    synchronized (lock)
                    {
                        // While paused or offline the delay countdown does not run; a failed
                        // attempt with payment_required leaves the loop here until reconnect or
                        // resume clears the pause.
                        while (reconnectPaused || !isNetworkAvailable())
                        {
                            if (quitRequested)
                            {
                                return;
                            }
                            try
                            {
                                LogUtils.d(TAG, "waiting because no active connection or reconnect thread was force to paused.");
                                lock.wait();
                            }
                            catch (InterruptedException e)
                            {
                            }
                        }
                    }

                    // network become available
                    if (isNetworkAvailable() && !reconnectImmediately)
                    {
                        LogUtils.i(TAG, "reconnect right away.");
                        break;
                    }

                    // Tell listeners how long until the next attempt.
                    notifyReconnectingIn(delaySeconds);

                    // Wait for the delay unless woken earlier.
                    synchronized (lock)
                    {
                        try
                        {
                            LogUtils.d(TAG, "waiting until next attempt.");
                            // Waits delaySeconds * 1000 ms, e.g. 3000 ms for the first nine
                            // retries, or less if notified; delaySeconds is then zeroed so the
                            // inner loop ends after one wait.
                            lock.wait(delaySeconds * 1000);
                        }
                        catch (InterruptedException e)
                        {
                        }
                        delaySeconds = 0;
                    }

                }
            }

            // Re-checked because the connection may have come back, or a quit may have arrived,
            // during the delay.
            if (this.isReconnectionAllowed())
            {
                try
                {
                    // reconnect begin
                    inReconnecting = true;
                    LogUtils.i(TAG, "attempt to reconnect begin.");
                    // Counted before relogin so a failure raises the next delay;
                    // reconnectionSuccessful sets it back to zero.
                    attemptCount++;
                    LogUtils.i(TAG, "attempted times:" + attemptCount);
                    // The token tag is set to "0" on the configuration before every relogin
                    // attempt, whatever the last login set.
                    connection.getConfiguration().setTokentag("0");

                    connection.relogin();

                    inReconnecting = false;

                    LogUtils.i(TAG, "attempt to reconnect end.");
                }
                catch (Exception e)
                {
                    // pause reconnection when the token is invalid
                    boolean ret = false;
                    if (e instanceof XMPPException)
                    {
                        XMPPException xe = (XMPPException) e;
                        XMPPError err = xe.getXMPPError();
                        if (null != err
                                && Condition.payment_required.toString().equals(err
                                        .getCondition()))
                        {
                            ret = true;
                        }
                    }

                    // Only a payment_required condition pauses retries; any other failure clears
                    // the pause so the loop retries after the next delay.
                    reconnectPaused = ret;
                    LogUtils.i(TAG, "isReconnectPaused=" + reconnectPaused);

                    inReconnecting = false;
                    reconnectImmediately = true;

                    // Fires the failed reconnection notification
                    notifyReconnectionFailed(e);
                }
            }
        }
        LogUtils.i(TAG, "reconnectEx end.");
    }

    @Override
    public void reconnectionFailed(Exception e)
    {
    }

    @Override
    public void reconnectingIn(int seconds)
    {
    }

    /**
     * Relays to every listener registered on the connection; when this manager is itself
     * registered, its empty reconnectionFailed and reconnectingIn make that call a no-op.
     */
    protected void notifyReconnectionFailed(Exception e)
    {
        if (null != connection)
        {
            for (ConnectionListener listener : (Collection<ConnectionListener>) connection
                    .getConnectionListeners())
            {
                listener.reconnectionFailed(e);
            }

        }
    }

    protected void notifyReconnectingIn(int seconds)
    {
        if (null != connection)
        {
            for (ConnectionListener listener : (Collection<ConnectionListener>) connection
                    .getConnectionListeners())
            {
                listener.reconnectingIn(seconds);
            }
        }
    }

    public void connectionWillClose()
    {
    }

    @Override
    public void connectionClosed()
    {
        // Same shutdown as quit: the loop thread is woken to exit and the shared instance is
        // dropped.
        quitRequested = true;
        synchronized (lock)
        {
            LogUtils.i(TAG, "nofity reconnect thread to be done.");
            lock.notify();
        }
        instance = null;
    }

    @Override
    public void connectionClosedOnError(Exception e)
    {
        boolean immediately = true;
        if (e instanceof ConnectivityChangeException)
        {
            ConnectivityChangeException ce = (ConnectivityChangeException) e;
            // A connectivity change with operation 0 triggers no reconnect; any other operation
            // calls reconnect with immediately false, which resets attempts and skips the delay,
            // while other errors keep the current backoff.
            if (ce.getOperation() == 0)
            {
                return;
            }
            immediately = false;
        }
        reconnect(immediately);
    }

    @Override
    public void reconnectionSuccessful()
    {
        // Makes a reconnection has succeed and reset attempts's times
        inReconnecting = false;
        // Clearing attempts means the next outage starts again at the 3-second delay.
        resetAttempts();
    }

    private boolean isNetworkAvailable()
    {
        boolean connectivity = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, as when no interface is up, counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null)
        {
            connectivity = info.isConnected();
        }
        return connectivity;
    }

    /**
     * Runs the reconnection loop on its own thread.
     */
    static class ReconnectionTask implements Runnable
    {
        final ReconnectionManager reconnectionManager;

        ReconnectionTask(ReconnectionManager manager)
        {
            this.reconnectionManager = manager;
        }

        public void run()
        {
            LogUtils.i("ReconnectionManager", "reconnect thread begin.(" + Thread.currentThread().getName() + ")");
            reconnectionManager.reconnectLoop();
            LogUtils.i("ReconnectionManager", "reconnect thread end.(" + Thread.currentThread().getName() + ")");
        }
    }
}
