/*
 * The contract for row editors. bind ties an editor to one data row of a raw contact, together
 * with the row's kind, a read-only flag and the id generator. bindDetail also takes an op and a
 * type string. onValueChanged takes a column and its new text.
 */
package com.huawei.phoneplus.ui.contact.model;

import com.huawei.phoneplus.ui.contact.editor.EcViewIdGenerator;

/**
 * An editor of one data row.
 */
public interface EcEditorView {

	void setEditorCallback(EcEditorCallback callback);

	void onValueChanged(String key, String value);

	void bind(EcKind kind, EcEntityDelta.ValuesDelta values, EcEntityDelta entity, boolean readOnly,
			EcViewIdGenerator vig);

	void bindDetail(EcKind kind, EcEntityDelta.ValuesDelta values, EcEntityDelta entity, boolean readOnly,
			EcViewIdGenerator vig, String op, String type);

	void setEnabled(boolean enabled);
}
