/*
 * Handles a pick in the label dialog; which indexes the same label list the dialog shows, and the
 * dialog is dismissed first. A label with a custom column is only parked in pendingLabel while the
 * text dialog opens, and DialogOkListener applies it later. Any other label becomes labelInfo at
 * once, and its type is written to the kind's type column.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.content.DialogInterface;

import com.huawei.phoneplus.ui.contact.model.EcLabelInfo;

import java.util.ArrayList;

/**
 * A label chosen in the label menu becomes the row's type; the custom type first asks for its
 * text.
 */
class SingleChoiceListener implements DialogInterface.OnClickListener {

    private final EcGenericEditorView editor;
    private final ArrayList<EcLabelInfo> labels;

    SingleChoiceListener(EcGenericEditorView editor, ArrayList<EcLabelInfo> labels) {
        this.editor = editor;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        EcLabelInfo selected = labels.get(which);
        if (selected.customColumn != null) {
            editor.pendingLabel = selected;
            editor.createInputDialog().show();
        } else {
            editor.labelInfo = selected;
            editor.valuesDelta.put(editor.kind.typeColumn, selected.type);
            editor.updateLabel();
        }
    }
}
