/*
 * Jingle listener that receives a JingleSessionRequest through its single callback method.
 */
package org.jivesoftware.smackx.jingle.listeners;

import org.jivesoftware.smackx.jingle.JingleSessionRequest;

public interface SessionRequestListener extends JingleEventListener {
	public void sessionRequested(JingleSessionRequest sessionRequest);
}
