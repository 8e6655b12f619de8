/*
 * On a click, asks the given InputMethodManager to show the soft keyboard for the clicked view
 * with the SHOW_IMPLICIT flag; a null manager makes clicks do nothing.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the keyboard for the clicked field.
 */
class InputMethodClickListener implements View.OnClickListener {

    private final EcGenericEditorView editor;
    private final InputMethodManager imm;

    InputMethodClickListener(EcGenericEditorView editor, InputMethodManager imm) {
        this.editor = editor;
        this.imm = imm;
    }

    @Override
    public void onClick(View v) {
        if (imm != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
