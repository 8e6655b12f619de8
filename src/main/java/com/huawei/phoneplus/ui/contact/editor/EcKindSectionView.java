/*
 * Shows one contact data kind as a titled section that holds one EcGenericEditorView row for each
 * visible ValuesDelta of that kind. bind stores the kind, entity delta and id generator, sets the
 * title, and calls rebuildFields to inflate the rows. Each row is bound with the "onClick" op and
 * gets this section as its callback. Row state reports and clicks on the add button then decide
 * whether the add-field button shows. For list kinds, the add button inserts a new entry, rebuilds
 * the rows and focuses the new entry's first field.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.contact.model.EcEditorCallback;
import com.huawei.phoneplus.ui.contact.model.EcEditorView;
import com.huawei.phoneplus.ui.contact.model.EcEntityDelta;
import com.huawei.phoneplus.ui.contact.model.EcEntityUtils;
import com.huawei.phoneplus.ui.contact.model.EcField;
import com.huawei.phoneplus.ui.contact.model.EcKind;

import java.util.ArrayList;
import java.util.List;

public class EcKindSectionView extends LinearLayout implements View.OnClickListener,
        EcEditorCallback {

    public TextView titleView;
    public View addButton;
    public View dividerView;
    EcEntityDelta entityDelta;
    EcKind kind;
    EcViewIdGenerator idGenerator;
    /**
     * Runs CollapseClickListener. Its visibility is set by bind, rebuildFields, updateVisibility,
     * onStateChanged and onClick, whichever runs last.
     */
    View addFieldButton;
    private ViewGroup fieldContainer;
    private LayoutInflater inflater;
    private boolean readOnly;

    public EcKindSectionView(Context context) {
        super(context);
    }

    public EcKindSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.setDrawingCacheEnabled(true);
        this.setAlwaysDrawnWithCacheEnabled(true);
        fieldContainer = (ViewGroup) findViewById(R.id.ec_kind_section_views);
        addButton = findViewById(R.id.ec_kind_section_add_button);
        addButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.ec_kind_section_title_tv);
        dividerView = findViewById(R.id.ec_kind_section_divider);
        addFieldButton = findViewById(R.id.ec_kind_section_add);
        addFieldButton.setOnClickListener(new CollapseClickListener(this));
    }

    @Override
    public void onEditorChanged(EcEditorView editor) {
        updateEnabled();
        updateVisibility();
    }

    @Override
    public void onStateChanged(int state) {
        if (!"vnd.android.cursor.item/organization".equals(kind.mimeType)) {
            if (state == 2) {
                addFieldButton.setVisibility(View.GONE);
            } else {
                addFieldButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Order matters: ids and title first, then rows, then visibility. The final loop overrides the
     * earlier settings. A null column in any entry hides the add-field button. A non-null column
     * hides the organization title. A null column hides the email title.
     */
    public void bind(EcKind kind, EcEntityDelta state, boolean readOnly,
                     EcViewIdGenerator vig) {
        this.kind = kind;
        entityDelta = state;
        this.readOnly = readOnly;
        idGenerator = vig;

        // The section id is asked for with null values and index -1.
        setId(idGenerator.getId(entityDelta, this.kind, null, -1));
        final boolean organization = "vnd.android.cursor.item/organization".equals(kind.mimeType);

        if (organization) {
            titleView.setText(getContext().getResources().getString(R.string.ec_group_work));
            titleView.setTextColor(getContext().getResources().getColor(
                    R.color.ec_list_drak_add_button_text_color));
        } else {
            titleView.setText(kind.title);
        }

        this.rebuildFields();

        updateEnabled();
        updateVisibility();

        if (!organization) {
            dividerView.setVisibility(View.VISIBLE);
            addFieldButton.setVisibility(View.VISIBLE);
        }
        final ArrayList<EcEntityDelta.ValuesDelta> entries = state.getMimeEntries(kind.mimeType);
        if (entries != null) {
            for (EcEntityDelta.ValuesDelta entry : entries) {
                List<EcField> fields = this.kind.fieldList;
                for (EcField field : fields) {
                    String value = entry.getAsString(field.column);
                    if (value == null) {
                        addFieldButton.setVisibility(View.GONE);
                    }
                    if (value != null && organization) {
                        titleView.setVisibility(View.GONE);
                    }
                    if (value == null && "vnd.android.cursor.item/email_v2".equals(kind.mimeType)) {
                        titleView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Returns false before bind or when the kind has no entries; otherwise returns true if any
     * row's field has text.
     */
    public boolean hasFilledField() {
        if (entityDelta == null) {
            return false;
        }
        if (!entityDelta.hasMimeEntries(kind.mimeType)) {
            return false;
        }

        int viewCount = fieldContainer.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            EcGenericEditorView fieldView = (EcGenericEditorView) fieldContainer.getChildAt(i);
            if (fieldView.hasAnyText()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs bind to have set entityDelta and kind. A non-list kind always ends up with an entry to
     * show: if there are none, or any existing one is hidden, insertChild adds one. For example, a
     * single entry that is marked hidden leads to one new entry, which is the only row built.
     */
    public void rebuildFields() {
        this.fieldContainer.removeAllViews();
        final EcKind ck = this.kind;
        boolean hasValuesForKind = this.entityDelta.hasMimeEntries(ck.mimeType);

        if (!ck.isList) {
            // a single-entry kind needs a fresh entry when any existing one is hidden
            if (hasValuesForKind) {
                for (EcEntityDelta.ValuesDelta value :
                        this.entityDelta.getMimeEntries(ck.mimeType)) {
                    if (!value.isVisible()) {
                        hasValuesForKind = false;
                        break;
                    }
                }
            }

            if (!hasValuesForKind) {
                final EcEntityDelta entity = this.entityDelta;
                EcEntityUtils.insertChild(entity, ck);
                hasValuesForKind = true;
            }
        }
        if (hasValuesForKind) {
            int fieldIndex = 0;

            int fieldVisibility;
            for (EcEntityDelta.ValuesDelta values :
                    this.entityDelta.getMimeEntries(ck.mimeType)) {
                if (!values.isVisible()) {
                    continue;
                }
                EcGenericEditorView kindEditor = (EcGenericEditorView) this.inflater.inflate(
                        R.layout.ec_kind_editor_view, this.fieldContainer, false);

                if ("vnd.android.cursor.item/organization".equals(kind.mimeType)) {
                    kindEditor.labelView.setVisibility(View.INVISIBLE);
                }
                kindEditor.bindDetail(ck, values, this.entityDelta, this.readOnly, this.idGenerator,
                        "onClick", null);

                // The clear button is hidden only on the first row of a non-list kind.
                // Organization rows, and rows with any null column, hide it again as INVISIBLE.
                if (ck.isList || fieldIndex != 0) {
                    fieldVisibility = View.VISIBLE;
                } else {
                    fieldVisibility = View.GONE;
                }

                kindEditor.clearButton.setVisibility(fieldVisibility);
                if (kind.mimeType.equals("vnd.android.cursor.item/organization")) {
                    kindEditor.setClearButtonVisible(false);
                }
                List<EcField> fields = this.kind.fieldList;
                for (EcField field : fields) {
                    String value = values.getAsString(field.column);
                    if (value == null) {
                        kindEditor.setClearButtonVisible(false);
                    }
                }
                kindEditor.setEditorCallback(this);
                this.fieldContainer.addView(kindEditor);
                fieldIndex++;
            }
            // The code below runs only when the kind has no entries, which can happen only for
            // list kinds.
            return;
        }
        if (!kind.mimeType.equals("vnd.android.cursor.item/phone_v2")) {
            return;
        }
        if (!this.kind.isList) {
            return;
        }

        this.titleView.setVisibility(View.VISIBLE);
        updateEnabled();
        updateVisibility();
        this.addFieldButton.setVisibility(View.GONE);
    }

    /**
     * The container collapses when it has no rows. The add-field button follows the row count,
     * except in organization sections, where it is always hidden.
     */
    protected void updateVisibility() {
        final int fieldChildren = this.fieldContainer.getChildCount();
        this.fieldContainer.setVisibility(fieldChildren > 0 ? View.VISIBLE
                : View.GONE);
        if ("vnd.android.cursor.item/organization".equals(kind.mimeType)) {
            addFieldButton.setVisibility(View.GONE);
        } else {
            addFieldButton.setVisibility(fieldChildren > 0 ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * The add button is enabled only when the section is editable and the entity accepts another
     * entry of this kind.
     */
    protected void updateEnabled() {
        boolean canInsert = EcEntityUtils.canInsert(this.entityDelta, this.kind);

        boolean enabled = !this.readOnly && canInsert;

        this.addButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (kind.mimeType.equals("vnd.android.cursor.item/organization")) {
            v.setVisibility(View.GONE);
        } else if (kind.mimeType.equals("vnd.android.cursor.item/phone_v2")) {
            return;
        }

        if (kind.isList) {
            titleView.setVisibility(View.VISIBLE);
            EcEntityDelta.ValuesDelta entry = EcEntityUtils.insertChild(this.entityDelta, this.kind);
            this.rebuildFields();
            updateEnabled();
            updateVisibility();

            int addButtonId = idGenerator.getId(entityDelta, kind, entry, 0);
            View addView = findViewById(addButtonId);
            if (addView != null) {
                addView.requestFocus();
            }
            addFieldButton.setVisibility(View.GONE);
        }
    }
}
