/*
 * Static helpers for contacts: whether a friend's avatar counts as a default one, whether a
 * contact is a friend, and which default custom icon URL fits a salutation. The icon lookup pairs
 * the contact_default_custom_icon string array with the relations from BiSpRelationImgsUtil by
 * index.
 */
package com.brirevan.watch.view.contact;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;

/**
 * 联系人的业务工具类
 *
 */
public class ContactBusinessUtil {

    /**
     * 判断小伙伴在他家中的默认头像
     *
     * @param friend
     * @return
     */
    public static boolean isDefualtPortraitInHisBabyCenter(Context context, DbContact friend) {
        // The checks run in order, and any match marks the avatar as default: no custom icon; a
        // custom icon equal to the friend icon; a custom icon containing bindNumber+"_1" (bind
        // number 123 and icon ".../123_1.png" gives true); or one containing "default_". A null
        // friend gives false.
        boolean isDefault = false;
        if (friend != null) {
            if (friend.getCustomIcon() == null) {
                isDefault = true;
            } else if (!TextUtils.isEmpty(friend.getFriendIcon())
                    && friend.getFriendIcon().equals(friend.getCustomIcon())) {
                isDefault = true;
            } else if (friend.getCustomIcon().contains(friend.getFriendBindNumber() + "_1")) {
                isDefault = true;
            } else if (friend.getCustomIcon().contains("default_")) {
                isDefault = true;
            }
        }

        if (friend != null) {
            LogUtil.v("ContactBusinessUtil", "defaultIcon:" + friend.getFriendIcon()
                    + " result" + ":"
                    + isDefault +" "+friend.getCustomIcon()+" VS "+friend.getFriendBindNumber()+"_1");
        }

        return isDefault;
    }

    /**
     * 判断是否是小伙伴
     *
     * @param contact
     * @return
     */
    public static boolean isLittleFriend(DbContact contact) {
        // Having a friend bind number is the only test for a contact being a friend.
        return contact != null && contact.getFriendBindNumber() != null;
    }

    /**
     * 根据我家小孩的称呼设置小孩的自定义头像
     * @param context
     * @return
     */
    public static String getDefaultCustomIconWithSalutation(Context context,String salutation) {
        // customUrls[i] belongs to relations[i], so the array must be at least as long as
        // relations, and its last entry is the fallback. A salutation equal to relations[2]
        // returns customUrls[2]; an empty or unmatched salutation returns the last URL.
        String[] customUrls = context.getResources().getStringArray(R.array.contact_default_custom_icon);
        BiSpRelationImgsUtil biSpRelationImgsUtil = new BiSpRelationImgsUtil();
        String[] relations = biSpRelationImgsUtil.getNormalRelations(context);
        if(!TextUtils.isEmpty(salutation)){
            for(int i  = 0 ;i<relations.length ; i++){
                if(salutation.equals(relations[i])){
                    return customUrls[i];
                }
            }
            return customUrls[customUrls.length - 1];
        }else{
            return customUrls[customUrls.length - 1];
        }
    }
}
