/*
 * Orders contacts into groups, then by name within a group. Apply entries, those with a
 * mobileWatchId and type APPLY, come first. School page contacts sort after every other non-apply
 * contact. After the apply entries come the admin, then other mobileWatchId entries ordered by
 * name, with guardians ahead of contacts that lack one. Plain contacts with a contactId and no
 * friendWatchId follow, then friend entries. Ties inside a group go to compareSalutations, which
 * ranks by empty fields, digit start and a first letter.
 */
package com.brirevan.contact.helper;

import android.text.TextUtils;

import com.brirevan.common.util.CharacterParser;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.service.ContactService;
import com.brirevan.log.LogUtil;

import java.util.Comparator;

/**
 * This is a raw Comparator. compare casts both arguments to DbContact, so any other element type
 * throws ClassCastException.
 */
public class ContactTypeComparator implements Comparator{

    @Override
    public int compare(Object lhs, Object rhs) {
        DbContact lhsContact = (DbContact)lhs;
        DbContact rhsContact = (DbContact)rhs;
        return compareContacts(lhsContact, rhsContact);
    }

    public int compareContacts(DbContact lhs, DbContact rhs) {

        //apply列表
        if(lhs.getMobileWatchId() != null && RelationType.APPLY.equals(lhs.getMobileWatchType())) {
            // Checks run in a fixed order, and the first group either contact falls into decides
            // the result. Two apply entries count as equal, which leaves their order to the stable
            // Collections.sort.
            if(rhs.getMobileWatchId() != null && RelationType.APPLY.equals(rhs.getMobileWatchType())) {
                return 0;
            }
            return -1;
        }
        if(rhs.getMobileWatchId() != null && RelationType.APPLY.equals(rhs.getMobileWatchType())) {
            return 1;
        }

        // 学校通讯录始终处于机主和监护人之后
        if (lhs.getContactType() != null && ContactService.ContactType.SCHOOL_PAGE.equals(lhs.getContactType())
                && rhs.getContactType() != null && ContactService.ContactType.SCHOOL_PAGE.equals(rhs.getContactType())) {
            // Two school page contacts are ordered by name. A school page contact compared with
            // any non-apply contact sorts after it, even after an admin.
            return compareSalutations(lhs, rhs);
        }
        if (lhs.getContactType() != null && ContactService.ContactType.SCHOOL_PAGE.equals(lhs.getContactType())) {
            return 1;
        }
        if (rhs.getContactType() != null && ContactService.ContactType.SCHOOL_PAGE.equals(rhs.getContactType())) {
            return -1;
        }

        //机主
        if(lhs.getMobileWatchId() != null && RelationType.ADMIN.equals(lhs.getMobileWatchType())) {
            return -1;
        }
        if(rhs.getMobileWatchId() != null && RelationType.ADMIN.equals(rhs.getMobileWatchType())) {
            return 1;
        }
        //监护人按姓名升序排列
        if((lhs.getMobileWatchId() != null) && (rhs.getMobileWatchId() != null)) {
            // This is reached only when neither side is an apply entry, school page or admin.
            // Guardians and any other mobileWatchId entries are then ordered among themselves by
            // name.
            return compareSalutations(lhs, rhs);
        }
        //监护人
        if(lhs.getMobileWatchId() != null && RelationType.GUARDIAN.equals(lhs.getMobileWatchType())) {
            return -1;
        }
        if(rhs.getMobileWatchId() != null && RelationType.GUARDIAN.equals(rhs.getMobileWatchType())) {
            return 1;
        }
        //普通联系人
        if(lhs.getContactId() != null && lhs.getFriendWatchId() == null
                && rhs.getContactId() != null&& rhs.getFriendWatchId() == null) {
            //按姓名升序排列
            return compareSalutations(lhs, rhs);
        }
        // A plain contact has a contactId and no friendWatchId. It sorts ahead of friend entries
        // and of anything left without a contactId.
        if(lhs.getContactId() != null && lhs.getFriendWatchId() == null) {
            return -1;
        }
        if(rhs.getContactId() != null && rhs.getFriendWatchId() == null) {
            return 1;
        }

        //小友数据
        if(lhs.getFriendWatchId() != null && rhs.getFriendWatchId() != null) {
            return compareSalutations(lhs, rhs);
        }

        if(lhs.getFriendWatchId() != null) {
            return -1;
        }
        if(rhs.getFriendWatchId() != null) {
            return 1;
        }

        // Neither side matched any group, for example when both lack contactId and friendWatchId,
        // so they count as equal.
        return 0;
    }

    /**
     * 比较姓名
     */
    private int compareSalutations(DbContact lhs, DbContact rhs) {

        // Ranks in steps: entries with neither name nor long number go last, then entries with no
        // name, then entries with no contactId, then names for which StringUtils.isDigitStart
        // holds. The rest are ordered by first letter, and equal letters fall back to
        // String.compareTo on the full names. Example: "alice" against "Bob" gives letters "A" and
        // "B", so alice sorts first; "Ben" against "Bob" share "B", and Ben sorts first by
        // compareTo.
        String lhsSalutation = lhs.getSalutation();
        String rhsSalutation = rhs.getSalutation();

        String lhsContactId = lhs.getContactId();
        String rhsContactId = rhs.getContactId();

        //没有号码，没有姓名的优先级放最后
        if (TextUtils.isEmpty(rhsSalutation) &&
                TextUtils.isEmpty(rhs.getLongNumber())) {
            return TextUtils.isEmpty(lhsSalutation) && TextUtils.isEmpty(lhs.getLongNumber()) ? 0 : -1;
        } else if (TextUtils.isEmpty(lhsSalutation) &&
                TextUtils.isEmpty(lhs.getLongNumber())) {
            return 1;
        }

        //没有姓名或没有contactId的放后面
        if (TextUtils.isEmpty(rhsSalutation)) {
            return TextUtils.isEmpty(lhsSalutation) ? 0 : -1;
        } else if (TextUtils.isEmpty(lhsSalutation)) {
            return 1;
        } else if (TextUtils.isEmpty(rhsContactId)){
            if (!TextUtils.isEmpty(lhsContactId)) {
                return -1;
            }
        } else if (TextUtils.isEmpty(lhsContactId)){
            return 1;
        }

        // 数字开头 大于等于 汉字、英文字母开头
        if (StringUtils.isDigitStart(lhsSalutation) && !StringUtils.isDigitStart(rhsSalutation)) {
            return 1;
        }else if (StringUtils.isDigitStart(rhsSalutation) && !StringUtils.isDigitStart(lhsSalutation)) {
            return -1;
        }

        String lhsFirstLetter = toFirstLetter(lhsSalutation);
        String rhsFirstLetter = toFirstLetter(rhsSalutation);

        if (TextUtils.isEmpty(rhsFirstLetter)) {
            return -1;
        } else if (TextUtils.isEmpty(lhsFirstLetter)) {
            return 1;
        }  else {
            if (lhsFirstLetter.equals(rhsFirstLetter)){
                return lhs.getSalutation().compareTo(rhs.getSalutation());
            } else {
                return lhsFirstLetter.compareTo(rhsFirstLetter);
            }
        }
    }

    /**
     * Returns one character for a name. If the trimmed first character is in the CJK range U+4E00
     * to U+9FA5, it returns the first character of the pinyin for the whole string; otherwise it
     * returns the uppercased first character. Blank input, empty pinyin or a conversion error give
     * "z", which is lowercase and so sorts after every uppercase letter from the other branch.
     * Example: " tom" trims to "tom" and yields "T".
     */
    private String toFirstLetter(String src) {
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(src.trim())) {

            char[] chars = src.trim().toCharArray();
            char letter = 0;
            if (chars.length == 0) {
                return "z";
            }
            //获取一个字符串起始字符，判断是否为中文字符，如果是先转为汉字首字拼音
            if (Character.toString(chars[0]).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    String pinYin = CharacterParser.getInstance().toPinyin(src,"");
                    if (!TextUtils.isEmpty(pinYin)) {
                        letter = pinYin.substring(0, 1).toCharArray()[0];
                    } else {
                        return "z";
                    }
                } catch (Exception e) {
                    LogUtil.e("convert to first spell error = " + e);
                    return "z";
                }
            } else {
                letter = Character.toUpperCase(chars[0]);
            }
            return String.valueOf(letter);
        } else {
            return "z";
        }

    }
}
