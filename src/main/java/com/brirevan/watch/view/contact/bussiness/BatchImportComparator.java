package com.brirevan.watch.view.contact.bussiness;

import android.text.TextUtils;

import com.brirevan.common.util.StringUtils;

import java.util.Comparator;

/**
 * Orders batch-import contacts. Names starting with a letter or Chinese character come first and
 * are sorted by the initial of their first character. Names starting with a digit come last and
 * are sorted as plain strings.
 */
class BatchImportComparator implements Comparator<BatchImportContact> {

    @Override
    public int compare(BatchImportContact lhs, BatchImportContact rhs) {
        // Empty names are ranked after non-empty names, and two empty names compare as equal.
        int r = 1;
        String name = lhs.getName();
        String name2 = rhs.getName();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name2)) {
            if (StringUtils.isDigitStart(name) && StringUtils.isDigitStart(name2)) {
                r = name.compareTo(name2);
            } else if (StringUtils.isDigitStart(name) && !StringUtils.isDigitStart(name2)) {
                r = 1;
            } else if (!StringUtils.isDigitStart(name) && StringUtils.isDigitStart(name2)) {
                r = -1;
            } else {
                // Only the first character is compared. Two names with the same initial compare as
                // equal, for example "王" and "Wang" both give "W".
                r = Cn2SpellUtil.convertToFirstUpperSpell(name).compareTo(Cn2SpellUtil.convertToFirstUpperSpell(name2));
            }
        } else if (TextUtils.isEmpty(name) && TextUtils.isEmpty(name2)) {
            r = 0;
        } else if (TextUtils.isEmpty(name2)) {
            r = -1;
        }
        return r;
    }

}
