package org.jivesoftware.smackx.jingle.listeners;

import org.jivesoftware.smackx.jingle.h;

public abstract interface JingleSessionObserver {
    /**
     * Called with the session whose state has changed.
     */
    public abstract void onSessionChanged(h jingleSession);
}
