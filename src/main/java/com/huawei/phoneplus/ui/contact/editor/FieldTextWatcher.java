/*
 * Forwards the final text of an edited field to EcGenericEditorView.onValueChanged under the
 * column it was made for. The other two callbacks are empty, so the editor gets one call per
 * change, text set by code included.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of a field's text to its editor under the field's column.
 */
class FieldTextWatcher implements TextWatcher {

    private final EcGenericEditorView editor;
    private final String column;

    FieldTextWatcher(EcGenericEditorView editor, String column) {
        this.editor = editor;
        this.column = column;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editor.onValueChanged(column, s.toString());
    }
}
