/*
 * For a list kind, inserts a new child row into the section's entity, rebuilds the field views and
 * refreshes the enabled state and visibility. It then focuses the first field of the new row and
 * hides the button. The fields must be rebuilt before the lookup, because findViewById finds the
 * new row's view only once it exists. The id matches because the same generator gives the same id
 * for the same arguments.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.view.View;

import com.huawei.phoneplus.ui.contact.model.EcEntityDelta;
import com.huawei.phoneplus.ui.contact.model.EcEntityUtils;

/**
 * The add-field button of a section: a list kind gets one more row, whose first field takes the
 * focus; a single-row kind only hides the button.
 */
class CollapseClickListener implements View.OnClickListener {

    private final EcKindSectionView section;

    CollapseClickListener(EcKindSectionView section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        if (!section.kind.isList) {
            v.setVisibility(View.GONE);
            return;
        }
        EcEntityDelta.ValuesDelta entry = EcEntityUtils.insertChild(section.entityDelta, section.kind);
        section.rebuildFields();
        section.updateEnabled();
        section.updateVisibility();
        View field = section.findViewById(section.idGenerator.getId(section.entityDelta, section.kind,
                entry, 0));
        if (field != null) {
            field.requestFocus();
        }
        section.addFieldButton.setVisibility(View.GONE);
    }
}
