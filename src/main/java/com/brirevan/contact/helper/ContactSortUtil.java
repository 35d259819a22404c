/*
 * Sorts the given contact list in place. It uses ContactComparator when any contact has a sort SN
 * and ContactTypeComparator otherwise.
 */
package com.brirevan.contact.helper;

import com.brirevan.component.api.contact.bean.DbContact;

import java.util.Collections;
import java.util.List;

/**
 * 联系人排序工具，处理排序ID不可用的情况，同时也处理排序ID存在的情况
 */
public class ContactSortUtil {

    private List<DbContact> contacts;

    /**
     * Keeps the caller's list itself, so sort reorders that list.
     */
    public ContactSortUtil(List<DbContact> contacts) {
        this.contacts = contacts;
    }

    /**
     * 根据type和名称的首字母进行排序
     */
    public void sort() {
        if(contacts == null || contacts.isEmpty()){
            return;
        }
        if ( !hasSortSn()) {
            //对象sort属性为空，使用type进行排序
            ContactTypeComparator contactTypeComparator = new ContactTypeComparator();
            Collections.sort(contacts, contactTypeComparator);
        } else {//如果有一个sn不为空,则以sn为排序字段
            ContactComparator contactTypeComparator = new ContactComparator();
            Collections.sort(contacts, contactTypeComparator);
        }
    }

    /**
     * 判断是否有联系人的sort_sn字段不为空
     */
    private boolean hasSortSn() {
        if(contacts == null || contacts.isEmpty()){
            return false;
        }

        boolean result = false;

        // Scans the whole list. A single non-null sortSn is enough to switch every contact to
        // ordering by ContactComparator.
        for (DbContact contact : contacts) {
            if (null != contact.getSortSn()) {
                result = true;
            }
        }

        return result;
    }
}
