/*
 * Sorts batch-import contacts by name into a fixed order. Names starting with a letter or a
 * Chinese character come first, ordered by the uppercase initial from Cn2SpellUtil. Names starting
 * with a digit come next, ordered as plain strings. Empty names come last.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.text.TextUtils;

import com.brirevan.common.util.StringUtils;

import java.util.Comparator;

class BatchImportComparator implements Comparator<BatchImportContact> {

    @Override
    public int compare(BatchImportContact lhs, BatchImportContact rhs) {
        // Empty names are ranked after non-empty names, and two empty names compare as equal.
        int result = 1;
        String lhsName = lhs.getName();
        String rhsName = rhs.getName();

        if (!TextUtils.isEmpty(lhsName) && !TextUtils.isEmpty(rhsName)) {
            if (StringUtils.isDigitStart(lhsName) && StringUtils.isDigitStart(rhsName)) {
                // Plain String comparison, so "10" sorts before "9".
                result = lhsName.compareTo(rhsName);
            } else if (StringUtils.isDigitStart(lhsName) && !StringUtils.isDigitStart(rhsName)) {
                result = 1;
            } else if (!StringUtils.isDigitStart(lhsName) && StringUtils.isDigitStart(rhsName)) {
                result = -1;
            } else {
                // Only the first-letter spelling is compared, so names with the same initial tie.
                // For example, "Lee" and a name starting with 李 both give "L" and return 0.
                result = Cn2SpellUtil.convertToFirstUpperSpell(lhsName).compareTo(Cn2SpellUtil.convertToFirstUpperSpell(rhsName));
            }
        } else if (TextUtils.isEmpty(lhsName) && TextUtils.isEmpty(rhsName)) {
            result = 0;
        } else if (TextUtils.isEmpty(rhsName)) {
            result = -1;
        }
        return result;
    }

}
