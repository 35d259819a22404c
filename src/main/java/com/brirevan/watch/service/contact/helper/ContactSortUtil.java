/*
 * Sorts a contact list in place, choosing the comparator by whether any contact already carries a
 * sort number. A null or empty list is left as is.
 */
package com.brirevan.watch.service.contact.helper;

import com.brirevan.watch.dao.contact.bean.DbContact;

import java.util.Collections;
import java.util.List;

public class ContactSortUtil {

    /**
     * Held by reference, so Collections.sort reorders the caller's own list.
     */
    private List<DbContact> mContacts;

    public ContactSortUtil(List<DbContact> contacts) {
        mContacts = contacts;
    }

    /**
     * 联系人排序：未排序过时用 {@link ContactTypeComparator} 按类型排序，
     * 否则用 {@link ContactComparator} 排序
     */
    public void sortContacts() {
        if (mContacts == null || mContacts.isEmpty()) {
            return;
        }
        if (!checkHasSorted()) {
            ContactTypeComparator contactTypeComparator = new ContactTypeComparator();
            Collections.sort(mContacts, contactTypeComparator);
        }else {
            ContactComparator contactComparator = new ContactComparator();
            Collections.sort(mContacts, contactComparator);
        }
    }

    /**
     * 检查是否为排序过的
     * @return true，已排序
     */
    private boolean checkHasSorted(){
        if (mContacts == null || mContacts.isEmpty()) {
            return false;
        }
        // One non-null getSortSn is enough to count the whole list as sorted.
        for (DbContact contact:mContacts){
            if (contact.getSortSn() != null){
                return true;
            }
        }
        return false;
    }
}
