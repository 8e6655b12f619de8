/*
 * Turns a jid into a phone number for waiting callers. queryNumber answers from the local table
 * when it can; otherwise it asks the XMPP service for the vcard and records the request in the
 * service's operation map. NumberResultHandler, running on the worker thread that getInstance
 * starts, passes message results into the same callback queues. There are two FIFO queues, one for
 * plain lookups and one for call numbers. Each result goes to the oldest waiting callback, so
 * callers are matched to answers by order, not by number.
 */
package com.huawei.phoneplus.logic.contact;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.logic.call.PairCallback;
import com.huawei.phoneplus.service.adapter.PhonePlusContactAdapterCallback;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.LinkedList;

public class ContactNumberResolver {

    private static LinkedList callNumCallbacks;// queue of callback
    private static LinkedList numCallbacks;

    private static ContactNumberResolver instance = null;

    private String phoneNumber;

    public static HandlerThread workerThread = null;

    public static Handler workerHandler = null;

    /**
     * The queues are created once, with the instance. Every call still starts the worker thread if
     * it is missing or dead, and builds a new NumberResultHandler that replaces workerHandler.
     */
    public synchronized static ContactNumberResolver getInstance() {
        if (instance == null) {
            instance = new ContactNumberResolver();
            callNumCallbacks = new LinkedList();
            numCallbacks = new LinkedList();
        }
        startWorkerThread();
        return instance;
    }

    public void addCallNumCallback(PairCallback callback) {
        if (null != callback) {
            callNumCallbacks.add(callback);
        }
    }

    public void addNumCallback(PairCallback callback) {
        if (null != callback) {
            numCallbacks.add(callback);
        }
    }

    /**
     * Remembers the jid in phoneNumber. A local hit at once notifies the queue chosen by
     * isCallNumber with (number, jid). On a miss nothing is notified here. If the service is
     * unbound or not authenticated, no request is made either, and the queued callback waits for a
     * later result.
     */
    public void queryNumber(String number, boolean isCallNumber) {
        phoneNumber = number;
        ContactDataManager manager = new ContactDataManager();
        String resultNumber = manager.getPhoneFromJid(phoneNumber);
        if (TextUtils.isEmpty(resultNumber)) {
            try {
                if (null != ReceiveXmppService.contactAdapter && ReceiveXmppService.isAuthentificated()) {
                    // The stripped jid is both sent and stored in the GetVcardArg kept under the
                    // returned operation id.
                    String number2 = FormatUtils.stripResourceSuffix(phoneNumber);
                    String operationId = ReceiveXmppService.contactAdapter.getPhonePlusVcard(number2, null, null);
                    ReceiveXmppService.getOperationMap().put(operationId,
                            new PhonePlusContactAdapterCallback.GetVcardArg(number2, null, null, 2));
                    PhonePlusLog.logInfo(3, this, "jid: " + number2);
                }
            } catch (RemoteException e) {
                PhonePlusLog.logError("XmppService RemoteException Error!!!" + e);
            } catch (Exception e) {
                PhonePlusLog.logError("XmppService getPhonePlusVcard Error!!!");
            }
        } else {
            if (!isCallNumber) {
                notifyNumCallbacks(resultNumber, number);
            } else {
                notifyCallNumCallbacks(resultNumber, number);
            }
        }
    }

    private static void startWorkerThread() {
        if (null == workerThread || !workerThread.isAlive()) {
            PhonePlusLog.logInfo("ContactThread numThread start!!!!");
            workerThread = new HandlerThread("numThread");
            workerThread.start();
        }
        workerHandler = new NumberResultHandler(workerThread.getLooper());
    }

    /**
     * Quits the looper and clears both fields; the next getInstance starts a fresh thread.
     */
    public static void stopWorkerThread() {
        if (null != workerThread) {
            workerThread.getLooper().quit();
            workerThread = null;
            workerHandler = null;
        }
    }

    /**
     * Hands one result to the oldest plain callback and removes it from the queue; if the queue is
     * empty, the result is dropped.
     */
    static void notifyNumCallbacks(String number, String jid) {
        String num = number;
        String j = jid;
        if (!numCallbacks.isEmpty()) {
            PairCallback callback = (PairCallback) numCallbacks.removeFirst();
            PhonePlusLog.logInfo("updateOnGetNum and Jid! num = " + num + ", jid = " + j);
            if (null != callback) {
                callback.onResult(num, j);
            }
        }
    }

    /**
     * Same as notifyNumCallbacks, but for the call-number queue.
     */
    static void notifyCallNumCallbacks(String number, String jid) {
        String num = number;
        String j = jid;
        if (!callNumCallbacks.isEmpty()) {
            PairCallback callback = (PairCallback) callNumCallbacks.removeFirst();
            PhonePlusLog.logInfo("get call_num updateOnGetCallNum and Jid! num = " + num + ", jid = " + j);
            if (null != callback) {
                callback.onResult(num, j);
            }
        }
    }

}
