/*
 * Applies the label picked in SingleChoiceListener once the custom text dialog is confirmed:
 * pendingLabel, set before the dialog opened, moves into labelInfo and is cleared. The text is
 * trimmed first, so input of only spaces counts as blank and leaves pendingLabel set. The type
 * goes into the kind's type column and the text into the label's own custom column, before
 * updateLabel runs.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * OK of the custom label dialog: the pending custom type becomes the row's type, with the typed
 * text as its label. Blank text changes nothing.
 */
class DialogOkListener implements DialogInterface.OnClickListener {

    private final EcGenericEditorView editor;
    private final EditText field;

    DialogOkListener(EcGenericEditorView editor, EditText field) {
        this.editor = editor;
        this.field = field;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String customText = field.getText().toString().trim();
        if (TextUtils.isEmpty(customText) || editor.pendingLabel == null) {
            return;
        }
        editor.labelInfo = editor.pendingLabel;
        editor.pendingLabel = null;
        editor.valuesDelta.put(editor.kind.typeColumn, editor.labelInfo.type);
        editor.valuesDelta.put(editor.labelInfo.customColumn, customText);
        editor.updateLabel();
    }
}
