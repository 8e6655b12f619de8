/*
 * Supplies the rows of the label choice dialog from a list of EcLabelInfo. getView reuses a
 * recycled row when one is given and otherwise inflates the given layout. It then writes the label
 * of the item at that position into the row's android.R.id.text1 view, so the layout must contain
 * a TextView with that id. Rows follow the list order, so a click index maps back to the same list
 * position.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.huawei.phoneplus.ui.contact.model.EcLabelInfo;

import java.util.ArrayList;

/**
 * The rows of the label menu, one label each.
 */
class SingleChoiceAdapter extends ArrayAdapter<EcLabelInfo> {

    private final EcGenericEditorView editor;
    private final int layout;
    private final LayoutInflater inflater;

    SingleChoiceAdapter(EcGenericEditorView editor, Context context, int layout,
            ArrayList<EcLabelInfo> labels, LayoutInflater inflater) {
        super(context, layout, labels);
        this.editor = editor;
        this.layout = layout;
        this.inflater = inflater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(getItem(position).label);
        return view;
    }
}
