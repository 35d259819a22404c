/*
 * Orders contacts into display groups for ContactSortUtil. It looks at watch relation fields
 * first, then contact type, then whether a contact is a plain contact or a friend watch. Within a
 * group, compareSalutation orders entries by name and pushes entries with neither name nor number
 * to the end.
 */
package com.brirevan.watch.service.contact.helper;

import android.text.TextUtils;

import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.contact.bussiness.Cn2SpellUtil;

import java.util.Comparator;

/**
 * 联系人按类型排序，用于 {@link ContactSortUtil}
 */
public class ContactTypeComparator implements Comparator<DbContact> {
    /**
     * Ordering: pending APPLY watch relations first, then ADMIN, other watch relations, GUARDIAN,
     * plain contacts, friend watches, and school pages last. Ties are broken by compareSalutation.
     * These early returns are not always antisymmetric; for example, two ADMIN entries both return
     * -1.
     */
    @Override
    public int compare(DbContact lhs, DbContact rhs) {
        // An APPLY relation on the left sorts first, tying only with another APPLY relation.
        if (null != lhs.getMobileWatchId() && MobileWatchService.RelationType.APPLY.equals(lhs.getMobileWatchType())) {
            return null != rhs.getMobileWatchId() && MobileWatchService.RelationType.APPLY.equals(rhs.getMobileWatchType()) ? 0 : -1;
        }
        if (null != rhs.getMobileWatchId() && MobileWatchService.RelationType.APPLY.equals(rhs.getMobileWatchType())) {
            return 1;
        }

        // Two school pages are ordered by name; a single one goes after everything except an APPLY
        // relation, which was already handled above.
        if (null != lhs.getContactType() && ContactService.ContactType.SCHOOL_PAGE.equals(lhs.getContactType())
                && null != rhs.getContactType() && ContactService.ContactType.SCHOOL_PAGE.equals(rhs.getContactType())) {
            return compareSalutation(lhs, rhs);
        }
        if (null != lhs.getContactType() && ContactService.ContactType.SCHOOL_PAGE.equals(lhs.getContactType())) {
            return 1;
        }
        if ((null != rhs.getContactType() && ContactService.ContactType.SCHOOL_PAGE.equals(rhs.getContactType()))
                || (null != lhs.getMobileWatchId() && MobileWatchService.RelationType.ADMIN.equals(lhs.getMobileWatchType()))) {
            return -1;
        }

        if (null != rhs.getMobileWatchId() && MobileWatchService.RelationType.ADMIN.equals(rhs.getMobileWatchType())) {
            return 1;
        }

        // At this point neither side is APPLY or ADMIN, so two watch relations are ordered by name
        // even if only one is GUARDIAN. The GUARDIAN checks below only take effect when the other
        // side has no watch id.
        if (null != lhs.getMobileWatchId() && null != rhs.getMobileWatchId()) {
            return compareSalutation(lhs, rhs);
        }
        if (null != lhs.getMobileWatchId() && MobileWatchService.RelationType.GUARDIAN.equals(lhs.getMobileWatchType())) {
            return -1;
        }

        if (null != rhs.getMobileWatchId() && MobileWatchService.RelationType.GUARDIAN.equals(rhs.getMobileWatchType())) {
            return 1;
        }

        // A plain contact has a contact id and no friend watch id.
        if (lhs.getContactId() != null && lhs.getFriendWatchId() == null && rhs.getContactId() != null && rhs.getFriendWatchId() == null) {
            return compareSalutation(lhs, rhs);
        }
        if (lhs.getContactId() != null && lhs.getFriendWatchId() == null) {
            return -1;
        }

        if (rhs.getContactId() != null && rhs.getFriendWatchId() == null) {
            return 1;
        }
        if (lhs.getFriendWatchId() != null && rhs.getFriendWatchId() != null) {
            return compareSalutation(lhs, rhs);
        }
        // Here neither side is a plain contact and lhs has no friend watch id. It returns 0 if rhs
        // also lacks one, otherwise 1 so the friend watch comes first.
        if (lhs.getFriendWatchId() == null) {
            return rhs.getFriendWatchId() == null ? 0 : 1;
        }
        return -1;
    }

    /**
     * 比较姓名
     */
    private int compareSalutation(DbContact lh, DbContact rh) {
        String lhSalutation = lh.getSalutation();
        String rhSalutation = rh.getSalutation();
        String lhContactId = lh.getContactId();
        String rhContactId = rh.getContactId();
        // An entry with neither salutation nor long number sorts after any entry that has either;
        // two such entries tie.
        if (TextUtils.isEmpty(rhSalutation) && TextUtils.isEmpty(rh.getLongNumber())) {
            return TextUtils.isEmpty(lhSalutation) && TextUtils.isEmpty(lh.getLongNumber()) ? 0 : -1;
        }

        if (TextUtils.isEmpty(lhSalutation) && TextUtils.isEmpty(lh.getLongNumber())) {
            return 1;
        }

        if (!TextUtils.isEmpty(rhSalutation)) {

            // A missing salutation sorts after a present one; when both are present, an entry
            // lacking a contact id sorts after one that has it.
            if (TextUtils.isEmpty(lhSalutation)) {
                return 1;
            } else if (!TextUtils.isEmpty(rhContactId)) {

                if (TextUtils.isEmpty(lhContactId)) {
                    return 1;
                } else if (StringUtils.isDigitStart(lhSalutation) && !StringUtils.isDigitStart(rhSalutation)) {
                    return 1;
                } else if (StringUtils.isDigitStart(rhSalutation) && !StringUtils.isDigitStart(lhSalutation)) {
                    return -1;
                }

                // Names are compared by the strings from Cn2SpellUtil.convertToFirstUpperSpell,
                // falling back to the full salutations when those are equal. If rh's string is
                // empty, the method ends at the final -1.
                String lhFirstChar = Cn2SpellUtil.convertToFirstUpperSpell(lhSalutation);
                String rhFirstChar = Cn2SpellUtil.convertToFirstUpperSpell(rhSalutation);

                if (!TextUtils.isEmpty(rhFirstChar)) {

                    if (TextUtils.isEmpty(lhFirstChar)) {
                        return 1;
                    } else if (lhFirstChar.equals(rhFirstChar)) {
                        return lh.getSalutation().compareTo(rh.getSalutation());
                    } else {
                        return lhFirstChar.compareTo(rhFirstChar);
                    }

                }
            } else if (TextUtils.isEmpty(lhContactId)) {
                // When neither side has a contact id, the salutations are compared directly as
                // strings.
                return lhSalutation.compareTo(rhSalutation);
            }

        }
        // Remaining cases return -1 so lh goes first; one example is rh having no salutation but a
        // long number.
        return -1;
    }
}
