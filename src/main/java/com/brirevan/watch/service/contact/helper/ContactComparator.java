/*
 * Applies the tiers in a fixed order and returns as soon as one decides, so the pending check
 * outranks the school-page check and the sort number only breaks ties among the rest. Pairs in the
 * same pending or school-page tier compare as 0, so a stable sort keeps their incoming order.
 */
package com.brirevan.watch.service.contact.helper;

import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.contact.ContactService;

import java.util.Comparator;

/**
 * 针对联系人通用的比较器
 * 多层排序规则：
 * 1. 待审核关系排在最前
 * 2. 学校小管家排在最后
 * 3. 其余按照排序值进行排序, 无排序值的排在后面
 */
public class ContactComparator implements Comparator<DbContact> {

    @Override
    public int compare(DbContact o1, DbContact o2) {
        int result = 0;

        // An entry counts as pending only when its mobileWatchId is set, so a pending type with no
        // relation id is ordered as an ordinary contact.
        if (o1.getMobileWatchId() != null && MobileWatchService.RelationType.APPLY.equals(o1.getMobileWatchType())
                && o2.getMobileWatchId() != null && MobileWatchService.RelationType.APPLY.equals(o2.getMobileWatchType())){ // 当联系人中拥有相同关系待审核
            return result;
        } else if (o1.getMobileWatchId() != null && MobileWatchService.RelationType.APPLY.equals(o1.getMobileWatchType())){ // 当联系人关系为待审核的, 排列到前面;
            result = -1;
            return result;
        } else if (o2.getMobileWatchId() != null && MobileWatchService.RelationType.APPLY.equals(o2.getMobileWatchType())){
            result = 1;
            return result;
        } else {
            /*处理小管家联系人*/
            if(o1.getContactType() != null &&ContactService.ContactType.SCHOOL_PAGE.equals(o1.getContactType())
                    && o2.getContactType() != null &&ContactService.ContactType.SCHOOL_PAGE.equals(o2.getContactType())){
                return result;
            }else if(o1.getContactType() != null &&ContactService.ContactType.SCHOOL_PAGE.equals(o1.getContactType())){
                result = 1;
                return result;
            }else if(o2.getContactType() != null &&ContactService.ContactType.SCHOOL_PAGE.equals(o2.getContactType())){
                result = -1;
                return result;
            }

            if(o1.getSortSn() != null || o2.getSortSn() != null){
                // Example: sortSn 3 against null gives -1, null against 5 gives 1, 3 against 5
                // gives a negative value; when both are null the guard skips this and result stays
                // 0.
                result = o1.getSortSn() == null ? 1 : o2.getSortSn() == null ? -1 : o1.getSortSn().compareTo(o2.getSortSn());
            }

            return result;
        }
    }
}
