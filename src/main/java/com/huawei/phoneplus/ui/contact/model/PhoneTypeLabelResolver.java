/*
 * Maps a type code to a label string resource: 1 gives home, 2 gives work, 3 gives other, and any
 * other code gives the custom label.
 */
package com.huawei.phoneplus.ui.contact.model;

import com.huawei.phoneplus.R;

public class PhoneTypeLabelResolver extends LabelResolver {
    @Override
    protected int labelForType(Integer type) {
        int labelRes;
        // A null type gets the same other label as code 3, so callers never get the custom label
        // for a missing type.
        if (type == null) {
            labelRes = R.string.map_other;
        } else {
            switch (type.intValue()) {
                case 1:
                    labelRes = R.string.map_home;
                    break;
                case 2:
                    labelRes = R.string.map_work;
                    break;
                case 3:
                    labelRes = R.string.map_other;
                    break;
                default:
                    labelRes = R.string.map_custom;
                    break;
            }
        }
        return labelRes;
    }
}
