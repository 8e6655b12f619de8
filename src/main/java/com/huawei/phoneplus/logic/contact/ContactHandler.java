/*
 * Waits on a one-off HandlerThread for the result of the relogin that ContactManager.queryJid
 * starts when a jid lookup must go to the server. On message 1056, which is logged as login
 * success, it sends every pending number query through ContactManager.processPendingJids. On any
 * other message it answers each pending query with null results and drops it. In every case the
 * looper quits after the first message, so each thread handles one login attempt only.
 */
package com.huawei.phoneplus.logic.contact;

import android.os.Message;

import com.huawei.phoneplus.db.contact.ContactDataLoader;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.Iterator;
import java.util.Set;

class ContactHandler extends android.os.Handler {
        final ContactManager manager;

        public ContactHandler(ContactManager manager,android.os.Looper looper){
            super(looper);
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1056:
                    PhonePlusLog.logInfo("login xmpp succuss");
                    manager.processPendingJids();
                    getLooper().quit();
                    break;
                case 1058:
                    PhonePlusLog.logInfo("login xmpp failure");
                    getLooper().quit();
                    Set set =  manager.pendingQueries.keySet();
                    Iterator it = set.iterator();
                    while(it.hasNext()){
                        ContactDataLoader db = (ContactDataLoader)it.next();
                        // Callers get (null, null) as the failure answer; removing through the
                        // iterator keeps the loop valid while it empties pendingQueries.
                        db.getCallback().onQueryResult(null,null);
                        it.remove();
                    }
                    break;
                    default:
                        PhonePlusLog.logInfo("login xmpp failure");
                        getLooper().quit();
                        Set set2 =  manager.pendingQueries.keySet();
                        Iterator it2 = set2.iterator();
                        while(it2.hasNext()) {
                            ContactDataLoader db2 = (ContactDataLoader)it2.next();
                            db2.getCallback().onQueryResult(null,null);
                            it2.remove();
                        }
                        break;
            }
        }
    }
