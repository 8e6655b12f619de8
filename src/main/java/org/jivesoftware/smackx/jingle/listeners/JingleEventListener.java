package org.jivesoftware.smackx.jingle.listeners;

/**
 * A base interface for all JingleEvents. This interface serves merely as an umbrella for
 * all Jingle listeners.
 * 
 */
public interface JingleEventListener {

}
