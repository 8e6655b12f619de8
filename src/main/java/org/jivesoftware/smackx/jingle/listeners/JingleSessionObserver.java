/*
 * Callback contract invoked with a JingleSession when that session changes.
 */
package org.jivesoftware.smackx.jingle.listeners;

import org.jivesoftware.smackx.jingle.JingleSession;

public abstract interface JingleSessionObserver {
    public abstract void onSessionChanged(JingleSession jingleSession);
}
