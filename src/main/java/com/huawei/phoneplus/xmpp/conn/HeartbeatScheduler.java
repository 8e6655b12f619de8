/*
 * Runs a self-rescheduling heartbeat on one background thread. startHeartbeat cancels any pending
 * beat and schedules one after the given delay. Each run calls the resolver and, under the lock,
 * schedules the next beat only if it is still the current one. stopHeartbeat cancels the pending
 * beat and then tells the resolver to stop.
 */
package com.huawei.phoneplus.xmpp.conn;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.util.LogUtils;

/**
 * Runs a heartbeat: after each interval it asks the resolver to beat, and waits the interval the
 * resolver returns before the next one; 0 ends the heartbeat.
 */
public class HeartbeatScheduler
{
    private static final String TAG = "HeartbeatScheduler";

    /** Milliseconds between two heartbeats. */
    private static long heartbeatInterval = 3 * 60 * 1000L;

    private final Context context;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private ScheduledFuture<?> future;

    public HeartbeatScheduler(Context context)
    {
        this.context = context;
    }

    /**
     * A stored value only; startHeartbeat uses its own interval argument and never reads this one.
     */
    public static long getHeartbeatInterval()
    {
        return heartbeatInterval;
    }

    public static void setHeartbeatInterval(long interval)
    {
        heartbeatInterval = interval;
    }

    /**
     * Starts the heartbeat, or restarts it when it runs.
     */
    public synchronized void startHeartbeat(final HeartbeatResolver resolver, long interval)
    {
        LogUtils.i(TAG, "startHeartbeat, interval=" + interval);
        cancel();
        schedule(resolver, interval);
    }

    public synchronized void stopHeartbeat(HeartbeatResolver resolver)
    {
        LogUtils.i(TAG, "stopHeartbeat");
        cancel();
        if (resolver != null)
        {
            resolver.stopResolve();
        }
    }

    private void schedule(final HeartbeatResolver resolver, long interval)
    {
        // The one-element array lets the task see its own future, which is known only after
        // executor.schedule returns.
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        future = self[0] = executor.schedule(new Runnable()
        {
            public void run()
            {
                // Called outside the lock, so a stop during a slow beat is not blocked; the check
                // below then drops the follow-up beat.
                long next = resolver.sendHeartbeat();
                synchronized (HeartbeatScheduler.this)
                {
                    // A restart or stop in the meantime replaced or cleared future, so this task
                    // no longer owns it; for example a return of 60000 schedules the next beat in
                    // 60 s only when no such change happened.
                    if (next > 0 && future != null && future == self[0])
                    {
                        schedule(resolver, next);
                    }
                }
            }
        }, interval, TimeUnit.MILLISECONDS);
    }

    private void cancel()
    {
        if (future != null)
        {
            // Passing false lets a beat that is already running finish instead of interrupting it.
            future.cancel(false);
            future = null;
        }
    }

    /**
     * Sends one heartbeat.
     */
    public interface HeartbeatResolver
    {
        /**
         * @return milliseconds until the next heartbeat, 0 to stop
         */
        long sendHeartbeat();

        void stopResolve();
    }
}
