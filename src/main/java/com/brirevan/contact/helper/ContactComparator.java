/*
 * Orders DbContact entries for display: pending apply-bind entries first, school page entries
 * last, and the rest by sortSn ascending. The checks run in that order, so an entry that is both
 * pending and a school page still sorts first.
 */
package com.brirevan.contact.helper;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.service.ContactService;

import java.util.Comparator;

/**
 * Raw Comparator: compare casts both arguments to DbContact and throws ClassCastException for any
 * other type.
 */
public class ContactComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareContacts((DbContact) lhs, (DbContact) rhs);
    }

    public int compareContacts(DbContact one, DbContact other) {
        // 两者都是申请绑定，保持现状
        if (one.getMobileWatchId() != null && RelationType.APPLY.equals(one.getMobileWatchType())
                && other.getMobileWatchId() != null && RelationType.APPLY.equals(other.getMobileWatchType())) {
            return 0;
        }
        // An entry counts as pending when it has a non-null mobileWatchId and its mobileWatchType
        // equals RelationType.APPLY.
        if (one.getMobileWatchId() != null && RelationType.APPLY.equals(one.getMobileWatchType())) {
            return -1;
        }
        if (other.getMobileWatchId() != null && RelationType.APPLY.equals(other.getMobileWatchType())) {
            return 1;
        }

        if (one.getContactType() != null && ContactService.ContactType.SCHOOL_PAGE.equals(one.getContactType())
                && other.getContactType() != null && ContactService.ContactType.SCHOOL_PAGE.equals(other.getContactType())) {
            return 0;
        }
        if (one.getContactType() != null && ContactService.ContactType.SCHOOL_PAGE.equals(one.getContactType())) {
            return 1;
        }
        if (other.getContactType() != null && ContactService.ContactType.SCHOOL_PAGE.equals(other.getContactType())) {
            return -1;
        }

        // A null sortSn sorts after any set value, and two nulls tie.
        if (one.getSortSn() == null && other.getSortSn() == null) {
            return 0;
        }
        if (one.getSortSn() == null) {
            return 1;
        }
        if (other.getSortSn() == null) {
            return -1;
        }

        // Example: sortSn 2 against 5 gives a negative result, so the entry with 2 comes first.
        return one.getSortSn().compareTo(other.getSortSn());
    }

}
