/*
 * Every method has an empty default body, so an implementer overrides only the calls it handles,
 * and the others are ignored.
 */
package com.huawei.phoneplus.ui.contact.model;

/**
 * What an editor tells its section: a change, its fill state (2 a field is empty, 3 all
 * filled), a request (1 photo) and an added editor. Each listener takes the calls it needs.
 */
public interface EcEditorCallback {

	default void onEditorChanged(EcEditorView editor) {
	}

	default void onStateChanged(int state) {
	}

	default void onRequest(int request) {
	}

	default void onEditorAdded(EcEditorView editor) {
	}
}
