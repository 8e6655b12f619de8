/*
 * Turns an asynchronous callback into a blocking wait with a timeout. The constructor takes the
 * semaphore's single permit, a subclass callback or stopGuard returns it through releaseSemaphore,
 * and guardOperation waits for it. successFlag and failureReason carry the outcome, so a true
 * result from guardOperation only means the wait ended, not that the operation succeeded.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.util.LogUtils;

public abstract class ICEOperationGuarder
{
    private static final String TAG = "ICEOperationGuarder";
    
    protected boolean done = false;
    
    protected boolean successFlag = false;
    
    protected int failureReason = 0;
    
    private Semaphore semaphore = new Semaphore(1);
    
    /**
     * If the constructing thread is interrupted here, the permit is never taken, and
     * guardOperation then returns true at once.
     */
    protected ICEOperationGuarder()
    {
        try
        {
            semaphore.acquire();
            LogUtils.i(TAG, "acquire semaphore success");
        }
        catch (InterruptedException e)
        {
            LogUtils.e(TAG, "acquire semaphore enter an exception", e);
        }
    }
    
    protected void releaseSemaphore()
    {
        semaphore.release();
    }
    
    public boolean guardOperation(long timeout)
    {
        LogUtils.i(TAG, "guardOperation begin");
        boolean bRet = tryAcquireSemaphore(semaphore, timeout);
        LogUtils.i(TAG, "guardOperation end, ret =" + bRet);
        return bRet;
    }
    
    public boolean isOperationSuccessed()
    {
        return successFlag;
    }
    
    public int getFailureReason()
    {
        return failureReason;
    }
    
    /**
     * On interruption it retries with the time that is left. For example, a 3000 ms wait
     * interrupted after 1000 ms waits about 2000 ms more, and a non-positive remainder returns
     * without waiting. A permit it acquires is released again, so later calls return true
     * immediately.
     */
    private boolean tryAcquireSemaphore(Semaphore semaphore, long timemout)
    {
        boolean successed = false;
        boolean bRet = false;
        final long startTs = System.currentTimeMillis();
        final long endTs = startTs + timemout;
        do
        {
            try
            {
                bRet = semaphore.tryAcquire(endTs - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                successed = true;
                LogUtils.i(TAG, "tryAcquire semaphore :" + bRet);
            }
            catch (InterruptedException e)
            {
                LogUtils.e(TAG, "tryAcquire semaphore enter an exception", e);
            }
        }
        while (!successed);
        
        if (bRet)
        {
            releaseSemaphore();
        }
        
        return bRet;
    }
    
    /**
     * Wakes a waiter, which then gets true from guardOperation while isOperationSuccessed stays
     * false unless onSuccess already ran.
     */
    public void stopGuard()
    {
        LogUtils.i(TAG, "stopGuard when session closed or video closed");
        done = true;
        releaseSemaphore();
    }
}
