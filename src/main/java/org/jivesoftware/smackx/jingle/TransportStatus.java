/*
 * Negotiation states; the listeners test for SUCCEEDED on contents and their transports.
 */
package org.jivesoftware.smackx.jingle;

public enum TransportStatus {
	UNKOWNED, PENDING, SUCCEEDED, FAILED;
}
