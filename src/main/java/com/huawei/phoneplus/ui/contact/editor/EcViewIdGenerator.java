/*
 * Turns a text key built from the raw contact id, mime type, row id and field index into an int.
 * The first call for a key gets 1, the next new key 2, and so on; later calls return the same id.
 * Ids are kept per instance, so views must share one generator to match. A null part is appended
 * as the text null.
 */
package com.huawei.phoneplus.ui.contact.editor;

import com.huawei.phoneplus.ui.contact.model.EcEntityDelta;
import com.huawei.phoneplus.ui.contact.model.EcKind;

import java.util.HashMap;

/**
 * Gives each editor view a view id that stays the same across rebinds: one per raw contact, kind,
 * row and field index (-1 is the editor itself).
 */
public class EcViewIdGenerator {

    private static final int FIRST_ID = 1;

    private final HashMap<String, Integer> ids = new HashMap<String, Integer>();

    private int nextId = FIRST_ID;

    public int getId(EcEntityDelta entity, EcKind kind, EcEntityDelta.ValuesDelta values, int fieldIndex) {
        StringBuilder key = new StringBuilder();
        key.append(entity != null ? entity.getValues().getId() : null).append('/');
        key.append(kind != null ? kind.mimeType : null).append('/');
        key.append(values != null ? values.getId() : null).append('/').append(fieldIndex);
        Integer id = ids.get(key.toString());
        if (id == null) {
            id = nextId++ & 0xFFFF;
            ids.put(key.toString(), id);
        }
        return id;
    }
}
