/*
 * Supplies the single resolver given at construction to every session. JingleTransportManager.m
 * initializes it on first use, so later sessions share its state.
 */
package org.jivesoftware.smackx.jingle.nat;

import org.jivesoftware.smackx.jingle.JingleSession;

/**
 * A transport manager that always hands out the same fixed resolver.
 */
public class FixedTransportManager extends JingleTransportManager {

	private final FixedResolver resolver;

	public FixedTransportManager(FixedResolver resolver) {
		this.resolver = resolver;
	}

	@Override
	protected TransportResolver l(JingleSession session) {
		return resolver;
	}
}
