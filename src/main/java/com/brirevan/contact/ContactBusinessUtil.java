/*
 * Static contact helpers: decide whether a contact still shows a default avatar, check for a bind
 * number, and map a relation name to its default icon by position.
 */
package com.brirevan.contact;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.log.LogUtil;

public class ContactBusinessUtil {

    /**
     * 判断是否是默认用户头像的规则：
     * 1、系统头像
     * 2、系统头像的变化情况，比如
     * #/mnt/shared/Images/1607301639_1215.jpg.000
     * #/mnt/shared/Images/1607301639_1_manhead3.jpg.000
     * #/mnt/shared/Images/1607301639_manhead3.jpg.000
     */
    public static boolean isDefaultIcon(Context context, DbContact dbContact) {
        if (dbContact == null) {
            return false;
        }
        // The icon counts as default if any of these holds: no custom icon; a non-empty friend
        // icon equal to it; it contains the bind number followed by "_1"; or it contains
        // "default_". For example, bind number "123" and custom icon ".../123_1_a.jpg" gives true.
        // A null bind number is concatenated as the text "null_1".
        boolean result = (dbContact.getCustomIcon() == null
                || (!TextUtils.isEmpty(dbContact.getFriendIcon())
                && dbContact.getFriendIcon().equals(dbContact.getCustomIcon()))
                || dbContact.getCustomIcon().contains(dbContact.getFriendBindNumber() + "_1")
                || dbContact.getCustomIcon().contains("default_"));
        LogUtil.v("ContactBusinessUtil", "defaultIcon:" + dbContact.getFriendIcon()
                + " result:" + result + " " + dbContact.getCustomIcon() + " VS " + dbContact.getFriendBindNumber() + "_1");
        return result;
    }

    public static boolean hasFriendBindNumber(DbContact dbContact) {
        // Only a non-null contact with a non-null bind number counts. An empty bind number still
        // returns true.
        if (dbContact != null && dbContact.getFriendBindNumber() != null) {
            return true;
        } else {
            return false;
        }
    }

    public static String getRelationIcon(Context context, String relationStr) {
        // Icons are matched by index to getNormalRelations, and the last array element is the
        // fallback for an empty or unknown relation. A match at an index beyond defIcons' length
        // throws.
        String[] defIcons = context.getResources().getStringArray(R.array.contact_default_custom_icon);
        NormalRelationImgsUtil normalRelationImgsUtil = new NormalRelationImgsUtil();
        String[] normalRelations = normalRelationImgsUtil.getNormalRelations(context);
        if (TextUtils.isEmpty(relationStr)) {
            return defIcons[defIcons.length - 1];
        } else {
            for (int i = 0; i < normalRelations.length; i++) {
                if (relationStr.equals(normalRelations[i])) {
                    return defIcons[i];
                }
            }
            return defIcons[defIcons.length - 1];
        }
    }
}
