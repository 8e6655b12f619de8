/*
 * Shows one contact data entry as a row of text fields and keeps the entry's values in step with
 * what is typed. onFinishInflate must run first, because it looks up the label, field container
 * and buttons that every later method uses. bindDetail stores the kind, ValuesDelta, EntityDelta
 * and id generator, then builds one EditText per column and attaches a FieldTextWatcher to each.
 * onValueChanged writes edits back into the ValuesDelta and reports to the callback whether every
 * sibling row has text. The expand and collapse buttons change the mode flags and call refresh,
 * which runs bindDetail again with the stored arguments.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.contact.EcEditContactActivity;
import com.huawei.phoneplus.ui.contact.model.EcEntityDelta;
import com.huawei.phoneplus.ui.contact.model.EcEditorCallback;
import com.huawei.phoneplus.ui.contact.model.EcEditorView;
import com.huawei.phoneplus.ui.contact.model.EcEntityUtils;
import com.huawei.phoneplus.ui.contact.model.EcField;
import com.huawei.phoneplus.ui.contact.model.EcKind;
import com.huawei.phoneplus.ui.contact.model.EcLabelInfo;
import com.huawei.phoneplus.ui.widget.contact.EcTextUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.List;

public class EcGenericEditorView extends RelativeLayout implements View.OnClickListener,
        EcEditorView {

    /**
     * Layout inflated once for each EditText that bindDetail creates.
     */
    protected static final int fieldLayout = R.layout.ec_editor_list_item;
    protected static final int listItemLayout = android.R.layout.simple_list_item_1;
    /**
     * Input type of the free-text field in the custom-label dialog.
     */
    protected static final int dialogInputType = InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    /**
     * Item checked when the label menu opens; the current label does not change it.
     */
    private static final int defaultIndex = 0;
    protected LayoutInflater inflater;
    protected TextView labelView;
    protected View clearButton;
    protected LinearLayout fieldContainer;
    protected EcEntityDelta.ValuesDelta valuesDelta;
    protected EcEditorCallback editorCallback;
    protected EcKind kind;
    protected EcLabelInfo labelInfo;
    protected boolean readOnly;
    protected View expandButton;
    protected View collapseButton;
    protected boolean expanded = true;
    protected EcEntityDelta entityDelta;
    EcLabelInfo pendingLabel;

    /**
     * Holds the most recent EditText inflated by bindDetail, so after a bind it is the last column
     * that was not skipped. Clearing, fillPhoneFromParts and the sibling scan in onValueChanged
     * all read it, and it is null until the first bind.
     */
    EditText lastField;

    private Context context;
    private EcViewIdGenerator idGenerator;
    /**
     * collapsed, autoFill and fullMode are set only by onClick, and they steer the next
     * bindDetail.
     */
    private boolean collapsed = false;
    private boolean autoFill = false;
    private boolean fullMode = true;

    public EcGenericEditorView(Context context) {
        super(context);
        this.context = context;
    }

    public EcGenericEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        this.inflater = (LayoutInflater) this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.labelView = (TextView) this.findViewById(R.id.ec_editor_label);
        this.labelView.setOnClickListener(this);

        this.fieldContainer = (LinearLayout) this.findViewById(R.id.ec_editor_fields);

        this.clearButton = this.findViewById(R.id.btn_ec_editor_clear);
        this.clearButton.setOnClickListener(this);

        this.expandButton = this.findViewById(R.id.ec_editor_expand_btn);
        this.expandButton.setOnClickListener(this);

        this.collapseButton = this.findViewById(R.id.ec_editor_collapse_btn);
        this.collapseButton.setOnClickListener(this);
    }

    @Override
    public void setEditorCallback(EcEditorCallback callback) {
        this.editorCallback = callback;
    }

    public void setClearButtonVisible(boolean bVisibility) {
        this.clearButton.setVisibility(bVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the enabled state of the label, each field child and both toggle buttons, but not the
     * clear button.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.labelView.setEnabled(enabled);

        int count = this.fieldContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            this.fieldContainer.getChildAt(i).setEnabled(enabled);
        }
        this.expandButton.setEnabled(enabled);

        this.collapseButton.setEnabled(enabled);
    }

    /**
     * A non-null value in the label's custom column takes priority over labelInfo.label. Without
     * any labelInfo, the phone label string is shown.
     */
    final void updateLabel() {
        if (this.labelInfo == null) {
            this.labelView.setText(R.string.ec_label_phone);
        } else {
            if (this.labelInfo.customColumn != null) {
                String custom = this.valuesDelta.getAsString(this.labelInfo.customColumn);
                if (custom != null) {
                    this.labelView.setText(custom);
                    return;
                }
            }
            this.labelView.setText(this.labelInfo.label);
        }
    }

    /**
     * A value is stored when it is non-empty or while the row is attached; a detached row does not
     * store an empty value. value must not be null, because isEmpty is called on it. The state
     * scan then casts every child of the parent to this class, so the parent must hold only these
     * rows. For example, with two rows where the second is blank, the scan stops with state 16 and
     * the callback gets onStateChanged(2). When the row is detached (17), the callback is not
     * called.
     */
    @Override
    public void onValueChanged(String key, String value) {
        if (!value.isEmpty() && value.length() != 0 || this.getParent() != null) {
            this.valuesDelta.put(key, value);
        }

        // 16: a sibling field is missing or empty, 1: all filled, 17: detached
        int state;
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent == null) {
            state = 17;
        } else {
            int childCount = parent.getChildCount();

            state = 1;
            for (int i = 0; i < childCount; i++) {
                EcGenericEditorView view = (EcGenericEditorView) parent.getChildAt(i);
                if (view.lastField == null) {
                    state = 16;
                    break;
                }
                String item = view.lastField.getText().toString();
                if (item == null || item.length() == 0) {
                    state = 16;
                    break;
                }
            }
        }

        if (this.editorCallback != null) {
            if (16 == state) {
                this.editorCallback.onStateChanged(2);
            } else if (1 == state) {
                this.editorCallback.onStateChanged(3);
            }
        }
    }

    /**
     * Casts every container child to EditText and returns at the first one with text. Hidden
     * fields count as well.
     */
    public boolean hasAnyText() {
        int count = fieldContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            Editable text = ((EditText) fieldContainer.getChildAt(i)).getText();
            if (!TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes null op and type, so the "onClick" visibility override is skipped, and fullMode alone
     * picks where field text comes from.
     */
    private void refresh() {
        bindDetail(kind, valuesDelta, entityDelta,
                readOnly, idGenerator, null, null);
    }

    @Override
    public void bind(EcKind kind, EcEntityDelta.ValuesDelta values, EcEntityDelta entity,
                     boolean readOnly, EcViewIdGenerator vig) {

    }

    /**
     * The row must have a parent. The values are marked deleted after the view is removed, so the
     * data change follows the removal.
     */
    public void removeFromParent() {
        ((ViewGroup) this.getParent()).removeView(this);

        this.valuesDelta.markDeleted();
    }

    /**
     * The four columns are set to empty strings rather than removed. Nothing happens before a
     * bind, while valuesDelta is null.
     */
    public void clearExtraFields() {
        if (this.valuesDelta != null) {
            String data4 = "data4";
            String data3 = "data3";
            String data5 = "data5";
            String data6 = "data6";
            String[] extraField = {data4, data3, data5, data6};
            for (int i = 0; i < extraField.length; i++) {
                String key = extraField[i];
                this.valuesDelta.put(key, "");
            }
        }
    }

    /**
     * Joins the non-empty values of the five columns in the listed order. For example, data4 "A",
     * data3 null and data2 "B" give "AB". The result goes into lastField, which inside
     * bindDetail's loop is the field being built.
     */
    public void fillPhoneFromParts() {
        String data4 = "data4";
        String data3 = "data3";
        String data5 = "data5";
        String data2 = "data2";
        String data6 = "data6";
        String[] extraField = {data4, data3, data5, data2, data6};
        String put = "";
        for (int i = 0; i < extraField.length; i++) {
            String key = extraField[i];
            String index2 = this.valuesDelta.getAsString(key);
            if (index2 != null && index2.length() != 0) {
                put += index2;

            }
        }

        this.lastField.setText(put);
    }

    @Override
    public void bindDetail(EcKind kind, EcEntityDelta.ValuesDelta values,
                           EcEntityDelta entity, boolean readOnly,
                           EcViewIdGenerator vig, String op, String type) {
        this.kind = kind;
        this.valuesDelta = values;
        this.entityDelta = entity;
        this.readOnly = readOnly;
        this.idGenerator = vig;

        // The row itself gets index -1; its fields use indexes from 0 upward.
        this.setId(vig.getId(entity, kind, values, -1));

        boolean enabled = !readOnly;
        // Phone rows are always shown. For other kinds, a ValuesDelta that is not visible hides
        // the row and returns before removeAllViews, so fields from an earlier bind stay in the
        // container.
        if ("vnd.android.cursor.item/phone_v2".endsWith(kind.mimeType)) {
            this.setVisibility(View.VISIBLE);
        } else {
            boolean emptyValues = values.isVisible();
            if (!emptyValues) {
                this.setVisibility(View.GONE);
                return;
            }
            this.setVisibility(View.VISIBLE);
        }
        boolean hasTypes = EcEntityUtils.hasEditTypes(kind);
        // The organization label is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if ("vnd.android.cursor.item/organization".equals(this.kind.mimeType)) {
            this.labelView.setVisibility(View.INVISIBLE);
        } else {
            this.labelView.setVisibility(hasTypes ? View.VISIBLE : View.GONE);
        }
        this.labelView.setEnabled(enabled);

        // Phone rows resolve a label even when the kind has no edit types.
        if ("vnd.android.cursor.item/phone_v2".endsWith(kind.mimeType)) {
            this.labelInfo = EcEntityUtils.getCurrentEditType(values, kind);
            this.updateLabel();
        } else if (hasTypes) {
            this.labelInfo = EcEntityUtils.getCurrentEditType(values, kind);
            this.updateLabel();
        }
        // Every bind rebuilds the fields from nothing. Because the EditTexts are new, refresh
        // never stacks a second text watcher on the same field.
        this.fieldContainer.removeAllViews();
        boolean hasAnyFieldValue = false;
        int count = 0;
        List<EcField> fieldList = kind.fieldList;
        for (EcField field : fieldList) {
            // These three columns get no EditText and do not advance count.
            if ("data9".equals(field.column) || "data7".equals(field.column)
                    || "data8".equals(field.column)) {
                continue;
            }

            this.lastField = (EditText) this.inflater.inflate(fieldLayout, this.fieldContainer,
                    false);
            InputMethodManager imm = (InputMethodManager) lastField.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only the name kind's data2 field takes focus and gets the click listener that
            // receives the input method manager.
            if ("vnd.android.cursor.item/name".equals(kind.mimeType)
                    && "data2".equals(field.column)) {
                lastField.requestFocus();
                lastField.setOnClickListener(new InputMethodClickListener(this, imm));
            }
            // Field ids use count, so skipped columns leave no gaps. Index 0 is the first field
            // inflated, which is the id that EcKindSectionView looks up to focus a new entry.
            lastField.setId(vig.getId(entity, kind, values, count++));

            if (field.hintRes > 0) {
                this.lastField.setHint(field.hintRes);
            }

            int inputtype = field.inputType;
            this.lastField.setInputType(inputtype);
            PhonePlusLog.logInfo("-------->" + inputtype + "/" + lastField.getId());
            // The number formatting watcher is added only when inputType is exactly
            // TYPE_CLASS_PHONE; any extra flag bits skip it.
            if (inputtype == InputType.TYPE_CLASS_PHONE) {
                lastField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            }
            this.lastField.setMinLines(field.minLines);

            String key = field.column;
            String mime = kind.mimeType;
            if (op == null || !op.equals("phone")) {
                values.getAsString(key);
            }

            String str;
            // When type is non-null or fullMode is on, the text starts as the primary entry's
            // data1 with commas and spaces removed ("12, 34 5" becomes "12345"). For every kind
            // except name, the row's own column value then replaces it. This branch needs the
            // entity to have a primary entry for the mime type, because the result is
            // dereferenced.
            if (type != null || fullMode) {
                String phoneNum = entity.getPrimaryEntry(mime).getAsString("data1");
                if (phoneNum != null) {
                    String phoneNum1 = phoneNum.replaceAll(",", "");
                    String phoneNum2 = phoneNum1.replaceAll(" ", "");
                    str = phoneNum2;
                } else {
                    str = "";
                }
                if (!"vnd.android.cursor.item/name".equals(this.kind.mimeType)) {
                    String value = values.getAsString(key);
                    str = value;
                }
            } else {
                String cursorItem = values.getAsString(key);
                str = cursorItem;
            }

            // Outside phone extra mode, the row's own column value always wins over the branch
            // above.
            if (!EcEditContactActivity.phoneExtraMode) {
                String phoneNum = values.getAsString(key);
                str = phoneNum;
            }

            entity.getPrimaryEntry(mime);
            // Both flags are true only during the refresh started by the collapse button, and then
            // the joined parts replace str.
            if (this.autoFill && this.fullMode) {
                this.fillPhoneFromParts();
            } else {
                this.lastField.setText(str);
            }

            // The watcher is added after setText, so the initial fill is not passed to it.
            this.lastField.addTextChangedListener(new FieldTextWatcher(this, key));

            // optional fields without text may be hidden
            boolean couldHide;
            // In phone extra mode the text test is made on null rather than str, so the field's
            // own text plays no part in whether it can hide.
            if (EcEditContactActivity.phoneExtraMode) {
                couldHide = !EcTextUtils.hasText((CharSequence) null) && field.optional;
            } else {
                couldHide = !EcTextUtils.hasText(str) && field.optional;
            }

            // A hideable field is hidden only while expanded is true.
            boolean changeHidden = this.expanded && couldHide;

            this.lastField.setVisibility(changeHidden ? View.GONE : View.VISIBLE);

            // In phone extra mode, full mode shows only the data2 field; otherwise every field is
            // shown. The "onClick" op that EcKindSectionView passes forces each field to be
            // visible.
            if (EcEditContactActivity.phoneExtraMode) {
                if (this.fullMode) {
                    if ("data2".equals(field.column)) {
                        this.lastField.setVisibility(View.VISIBLE);
                    } else {
                        this.lastField.setVisibility(View.GONE);
                    }
                } else {
                    this.lastField.setVisibility(View.VISIBLE);
                }

                if (op != null && op.equals("onClick")) {
                    this.lastField.setVisibility(View.VISIBLE);
                }
            }

            // The data3 field stays hidden until the expand button has set collapsed.
            if (!this.collapsed && "data3".equals(field.column)) {
                this.lastField.setVisibility(View.GONE);
            }

            this.lastField.setEnabled(enabled);
            // Becomes true once any field is hideable, and then decides whether a toggle button is
            // shown.
            hasAnyFieldValue = hasAnyFieldValue || couldHide;
            this.fieldContainer.addView(this.lastField);
        }

        // While expanded, the expand button shows; otherwise the collapse button shows.
        if (hasAnyFieldValue) {
            this.expandButton.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
            this.collapseButton.setVisibility(this.expanded ? View.GONE : View.VISIBLE);
        } else {
            this.expandButton.setVisibility(View.GONE);
            this.collapseButton.setVisibility(View.GONE);
        }

        this.expandButton.setEnabled(enabled);
        this.collapseButton.setEnabled(enabled);
    }

    /**
     * The OK listener receives the dialog's EditText; cancel only dismisses the dialog.
     */
    final Dialog createInputDialog() {
        final EditText field = new EditText(this.context);
        field.setInputType(dialogInputType);
        field.requestFocus();

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.ec_custom_label);
        builder.setView(field);

        builder.setPositiveButton(android.R.string.ok, new DialogOkListener(this, field));

        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    /**
     * Builds the label list from the valid types for the current label. The list is drawn with a
     * light theme by cloning the inflater into a themed context. The chosen item is handled by
     * SingleChoiceListener.
     */
    public Dialog createLabelMenu() {
        ArrayList<EcLabelInfo> labeles = EcEntityUtils.getValidTypes(this.entityDelta,
                this.kind, this.labelInfo);
        Context wrappedContext = new ContextThemeWrapper(this.context,
                android.R.style.Theme_Light);
        LayoutInflater dialogInflater = this.inflater.cloneInContext(wrappedContext);
        ListAdapter adapter = new SingleChoiceAdapter(this, this.context,
                listItemLayout, labeles, dialogInflater);
        int selectIndex = defaultIndex;

        DialogInterface.OnClickListener listener =
                new SingleChoiceListener(this, labeles);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.ec_select_label);
        builder.setSingleChoiceItems(adapter, selectIndex, listener);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ec_editor_clear:
                if (this.lastField != null) {

                    // If this is the only row in its parent, the clear button is also hidden after
                    // the text is blanked.
                    if (((ViewGroup) this.getParent()).getChildCount() == 1) {
                        this.lastField.setText("");
                        this.setClearButtonVisible(false);
                    } else {
                        this.lastField.setText("");
                    }

                }
                break;
            case R.id.ec_editor_label:
                this.createLabelMenu().show();
                break;
            case R.id.ec_editor_collapse_btn:
                // autoFill is on only for this refresh, so later binds go back to using str
                // instead of the joined parts.
                this.expanded = !this.expanded;
                this.collapsed = false;
                this.fullMode = true;
                this.autoFill = true;
                this.refresh();
                this.autoFill = false;
                break;

            case R.id.ec_editor_expand_btn:
                // Turning fullMode off makes the refresh read each row's own column, and setting
                // collapsed lets the data3 field show.
                this.collapsed = true;
                this.expanded = !this.expanded;
                this.fullMode = false;
                this.refresh();
                break;

            default:
                break;
        }
    }

    /**
     * Parcels viewIds as a length followed by the array. The reading constructor allocates the
     * array from that length before readIntArray fills it. flag is not written to the parcel. The
     * Parcelable constructor leaves viewIds null, so it must be set before writeToParcel is
     * called.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        public boolean flag;
        public int[] viewIds;

        SavedState(Parcel source) {
            super(source);
            this.viewIds = new int[source.readInt()];
            source.readIntArray(this.viewIds);
        }

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.viewIds.length);
            dest.writeIntArray(this.viewIds);
        }
    }
}
