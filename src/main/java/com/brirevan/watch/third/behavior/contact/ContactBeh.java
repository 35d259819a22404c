/*
 * Maps integer type codes for contact-screen actions to event-name strings and forwards them to
 * BehaviorUtil under the fixed module tag "contact". Callers pick one of three contactEvent
 * overloads, and each overload handles its own set of codes. The two-argument form sends click
 * events with no extras. The three-argument form sends count events carrying a caller-supplied
 * duration string. The four-argument form also passes a caller's map. A code sent to an overload
 * that does not list it falls into that overload's default branch and nothing is sent, so callers
 * must match each code to its overload.
 */
package com.brirevan.watch.third.behavior.contact;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * Description: {通讯录相关的bigdata操作类}
 */

public class ContactBeh {
    /**
     * Private, so every event from this class carries "contact" as its module; callers choose only
     * the type code.
     */
    private static final String MODULE_DETAIL = "contact";

    // 删除好友相关
    public static final int DELETE_FRIEND = 1;//删除好友(入口)、
    /**
     * Each int code is paired with the String event name next to it; only the case in the matching
     * contactEvent overload links them, so a new pair needs a new case or it is silently dropped.
     */
    public static final String DELETE_FRIEND_BEHAVIOR = "delete_friend_contact";

    /**
     * Codes 1 to 3 record the friend-deletion flow: the entry click, then either the confirm or
     * the cancel choice.
     */
    public static final int DELETE_FRIEND_SURE = 2;//确认删除好友
    public static final String DELETE_FRIEND_SURE_BEHAVIOR = "delete_friend_contact_sure";

    public static final int DELETE_FRIEND_CANCEL = 3;//取消删除好友
    public static final String DELETE_FRIEND_CANCEL_BEHAVIOR = "delete_friend_contact_cancel";

    // 添加联系人  16
    public static final int ADD_CONTACT = 0x10;//添加联系人、
    /**
     * Hex codes 0x10 to 0x13 equal 16 to 19, matching the group comment above.
     */
    public static final String ADD_CONTACT_BEHAVIOR = "add_contact";

    public static final int DELETE_CONTACT = 0x11;//删除联系人
    public static final String DELETE_CONTACT_BEHAVIOR = "delete_contact";

    public static final int DELETE_CONTACT_SURE = 0x12;//确认删除联系人
    public static final String DELETE_CONTACT_SURE_BEHAVIOR = "delete_contact_sure";

    public static final int DELETE_CONTACT_CANCEL = 0x13;//取消删除联系人
    public static final String DELETE_CONTACT_CANCEL_BEHAVIOR = "delete_contact_cancel";

    // 新添加联系人  32
    public static final int ADD_SHORT_NUMBER = 0x20;//添加短号
    /**
     * 0x20 is 32.
     */
    public static final String ADD_CONTACT_SHORT_NUMBER_BEHAVIOR = "add_contact_short_number";

    // 新添加联系人  48,49
    public static final int ADD_REMOTE_FRIEND = 0x30;//远程添加好友
    /**
     * 0x30 and 0x31 are 48 and 49.
     */
    public static final String ADD_CONTACT_REMOTE_FRIEND_BEHAVIOR = "add_contact_remote_friend";

    public static final int ADD_SCHOOL_PAGER = 0x31;//添加校讯通
    public static final String ADD_CONTACT_SCHOOL_PAGER_BEHAVIOR = "add_contact_school_pager";


    // 联系人详情：长短号显示状态变化 64, 65
    public static final int LONG_NUMBER_VISIBILITY = 0x40;//长号可见性
    /**
     * 0x40 and 0x41 are 64 and 65; both are handled only by the overload that takes durationTime,
     * not by the click overload.
     */
    public static final String CONTACT_LONG_NUMBER_VISIBILITY_BEHAVIOR = "contact_long_number_visibility";

    public static final int SHORT_NUMBER_VISIBILITY = 0x41;//短号可见性
    public static final String CONTACT_SHORT_NUMBER_VISIBILITY_BEHAVIOR = "contact_short_number_visibility";

    // 联系人详情：保存  66
    public static final int MODIFY_CONTACT_SAVE =0x42;//联系人详情：保存
    /**
     * 0x42 is 66 and is sent as a plain click event.
     */
    public static final String MODIFY_CONTACT_SAVE_BEHAVIOR = "modify_contact_save";

    // 切换管理员 67
    public static final int CHANGE_ADMIN = 0x43;
    /**
     * 0x43 is 67, so the decimal codes from 80 onward cannot collide with any hex code above.
     */
    public static final String CONTACT_CHANGE_ADMIN_BEHAVIOR = "contact_change_admin";

    // 头像、批量导入与排序相关 80~102
    // 宝宝头像：查找宝宝头像（圆头像展示的时候点击修改）
    public static final int FIND_BABY_HEAD_IMG = 80;
    /**
     * From here the codes are written in decimal, 80 to 89 and then 96 to 102; all case labels in
     * one switch must be distinct constants, so reusing a value here would stop the class
     * compiling.
     */
    public static final String FIND_BABY_HEAD_IMG_BEHAVIOR = "find_baby_head_img";

    // 宝宝头像：使用修改图片
    public static final int USE_BABY_HEAD_MODIFY_IMG = 81;
    public static final String USE_BABY_HEAD_MODIFY_IMG_BEHAVIOR = "use_baby_head_modify_img";

    // 宝宝头像：使用修改昵称
    public static final int USE_BABY_HEAD_MODIFY_NAME = 82;
    public static final String USE_BABY_HEAD_MODIFY_NAME_BEHAVIOR = "use_baby_head_modify_name";

    // 宝宝头像：使用修改宝宝号码
    public static final int USE_BABY_HEAD_MODIFY_NUMBER = 83;
    public static final String USE_BABY_HEAD_MODIFY_NUMBER_BEHAVIOR = "use_baby_head_modify_number";

    // 宝宝头像：修改短号
    public static final int USE_BABY_HEAD_MODIFY_SHORT_NUMBER = 84;
    public static final String USE_BABY_HEAD_MODIFY_SHORT_NUMBER_BEHAVIOR = "use_baby_head_modify_short_number";

    // 宝宝头像：本地拍照
    public static final int USE_BABY_HEAD_TAKE_PHOTO = 85;
    public static final String USE_BABY_HEAD_TAKE_PHOTO_BEHAVIOR = "use_baby_head_take_photo";

    // 宝宝头像：从相册选择
    public static final int USE_BABY_HEAD_PICK_ALBUM = 86;
    public static final String USE_BABY_HEAD_PICK_ALBUM_BEHAVIOR = "use_baby_head_pick_album";

    // 查找联系人头像（圆头像展示的时候点击修改）
    public static final int FIND_CONTACT_HEAD_IMG = 87;
    /**
     * Unlike the head-image codes around it, which are click events, this one is handled only by
     * the three-argument overload with durationTime.
     */
    public static final String FIND_CONTACT_HEAD_IMG_BEHAVIOR = "find_contact_head_img";

    // 联系人头像：本地拍照
    public static final int USE_CONTACT_HEAD_TAKE_PHOTO = 88;
    public static final String USE_CONTACT_HEAD_TAKE_PHOTO_BEHAVIOR = "use_contact_head_take_photo";

    // 联系人头像：从相册选择
    public static final int USE_CONTACT_HEAD_PICK_ALBUM = 89;
    public static final String USE_CONTACT_HEAD_PICK_ALBUM_BEHAVIOR = "use_contact_head_pick_album";

    // 联系人头像：使用默认图片
    public static final int USE_CONTACT_HEAD_DEFAULT_IMG = 96;
    public static final String USE_CONTACT_HEAD_DEFAULT_IMG_BEHAVIOR = "use_contact_head_default_img";

    // 联系人头像：使用修改昵称
    public static final int USE_CONTACT_HEAD_MODIFY_NAME = 97;
    public static final String USE_CONTACT_HEAD_MODIFY_NAME_BEHAVIOR = "use_contact_head_modify_name";

    // 联系人头像：使用修改称谓
    public static final int USE_CONTACT_HEAD_MODIFY_SALUTATION = 98;
    public static final String USE_CONTACT_HEAD_MODIFY_SALUTATION_BEHAVIOR = "use_contact_head_modify_salutation";

    // 从通讯录中批量导入
    public static final int USE_BATCH_IMPORT = 99;
    public static final String USE_BATCH_IMPORT_BEHAVIOR = "use_batch_import";

    //批量导入后，点击导入按钮导入所选联系人
    public static final int BATCH_IMPORT_CONTACTS = 100;
    /**
     * Codes 100 and 102 are handled only by the four-argument overload, which forwards the
     * caller's map, while the nearby 99 and 101 are plain clicks.
     */
    public static final String BATCH_IMPORT_CONTACT_BEHAVIOR = "batch_import_contacts";

    //联系人手动排序：点击手动排序
    public static final int SORT_CONTACT_CLICK = 101;
    public static final String SORT_CONTACT_CLICK_BEHAVIOR = "sort_contact_click";

    //联系人手动排序：保存
    public static final int SORT_CONTACT_SAVE = 102;
    public static final String SORT_CONTACT_SAVE_BEHAVIOR = "sort_contact_save";

    /**
     * Sends a click event with null extras for 26 of the 31 codes; for example, ADD_CONTACT
     * becomes clickEvent(context, "add_contact", "contact", null). The two visibility codes,
     * FIND_CONTACT_HEAD_IMG, BATCH_IMPORT_CONTACTS and SORT_CONTACT_SAVE reach default here and
     * send nothing.
     */
    public static void contactEvent(final Context context, int type) {
        switch (type) {
            case ADD_CONTACT:
                BehaviorUtil.clickEvent(context, ADD_CONTACT_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case DELETE_CONTACT:
                BehaviorUtil.clickEvent(context, DELETE_CONTACT_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case DELETE_CONTACT_SURE:
                BehaviorUtil.clickEvent(context, DELETE_CONTACT_SURE_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case DELETE_CONTACT_CANCEL:
                BehaviorUtil.clickEvent(context, DELETE_CONTACT_CANCEL_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case ADD_SHORT_NUMBER:
                BehaviorUtil.clickEvent(context, ADD_CONTACT_SHORT_NUMBER_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case ADD_REMOTE_FRIEND:
                BehaviorUtil.clickEvent(context, ADD_CONTACT_REMOTE_FRIEND_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case ADD_SCHOOL_PAGER:
                BehaviorUtil.clickEvent(context, ADD_CONTACT_SCHOOL_PAGER_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case MODIFY_CONTACT_SAVE:
                BehaviorUtil.clickEvent(context, MODIFY_CONTACT_SAVE_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case CHANGE_ADMIN:
                BehaviorUtil.clickEvent(context, CONTACT_CHANGE_ADMIN_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case DELETE_FRIEND:
                BehaviorUtil.clickEvent(context,DELETE_FRIEND_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case DELETE_FRIEND_SURE:
                BehaviorUtil.clickEvent(context, DELETE_FRIEND_SURE_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case DELETE_FRIEND_CANCEL:
                BehaviorUtil.clickEvent(context,DELETE_FRIEND_CANCEL_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case FIND_BABY_HEAD_IMG:
                BehaviorUtil.clickEvent(context,FIND_BABY_HEAD_IMG_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_BABY_HEAD_MODIFY_IMG:
                BehaviorUtil.clickEvent(context,USE_BABY_HEAD_MODIFY_IMG_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_BABY_HEAD_MODIFY_NAME:
                BehaviorUtil.clickEvent(context,USE_BABY_HEAD_MODIFY_NAME_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_BABY_HEAD_MODIFY_NUMBER:
                BehaviorUtil.clickEvent(context,USE_BABY_HEAD_MODIFY_NUMBER_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_BABY_HEAD_MODIFY_SHORT_NUMBER:
                BehaviorUtil.clickEvent(context,USE_BABY_HEAD_MODIFY_SHORT_NUMBER_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_BABY_HEAD_TAKE_PHOTO:
                BehaviorUtil.clickEvent(context,USE_BABY_HEAD_TAKE_PHOTO_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_BABY_HEAD_PICK_ALBUM:
                BehaviorUtil.clickEvent(context,USE_BABY_HEAD_PICK_ALBUM_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_CONTACT_HEAD_PICK_ALBUM:
                BehaviorUtil.clickEvent(context,USE_CONTACT_HEAD_PICK_ALBUM_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_CONTACT_HEAD_TAKE_PHOTO:
                BehaviorUtil.clickEvent(context,USE_CONTACT_HEAD_TAKE_PHOTO_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_CONTACT_HEAD_DEFAULT_IMG:
                BehaviorUtil.clickEvent(context,USE_CONTACT_HEAD_DEFAULT_IMG_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_CONTACT_HEAD_MODIFY_NAME:
                BehaviorUtil.clickEvent(context,USE_CONTACT_HEAD_MODIFY_NAME_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_CONTACT_HEAD_MODIFY_SALUTATION:
                BehaviorUtil.clickEvent(context,USE_CONTACT_HEAD_MODIFY_SALUTATION_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case USE_BATCH_IMPORT:
                BehaviorUtil.clickEvent(context,USE_BATCH_IMPORT_BEHAVIOR, MODULE_DETAIL, null);
                break;
            case SORT_CONTACT_CLICK:
                BehaviorUtil.clickEvent(context,SORT_CONTACT_CLICK_BEHAVIOR, MODULE_DETAIL, null);
                break;
            // Unknown codes, and codes owned by the other overloads, are ignored without any log
            // line.
            default:
                break;
        }
    }

    /**
     * Passes durationTime through unchanged as countEvent's fourth argument, with null extras;
     * only codes 64, 65 and 87 are handled, so for example SORT_CONTACT_SAVE sent here records
     * nothing.
     */
    public static void contactEvent(final Context context, int type, String durationTime) {
        switch (type) {
            case LONG_NUMBER_VISIBILITY:
                BehaviorUtil.countEvent(context, CONTACT_LONG_NUMBER_VISIBILITY_BEHAVIOR, MODULE_DETAIL, durationTime, null);
                break;
            case SHORT_NUMBER_VISIBILITY:
                BehaviorUtil.countEvent(context, CONTACT_SHORT_NUMBER_VISIBILITY_BEHAVIOR, MODULE_DETAIL, durationTime, null);
                break;
            case FIND_CONTACT_HEAD_IMG:
                BehaviorUtil.countEvent(context, FIND_CONTACT_HEAD_IMG_BEHAVIOR, MODULE_DETAIL, durationTime, null);
                break;
            default:
                break;
        }
    }

    /**
     * Same as the three-argument form, but the caller's map is forwarded as the extras; only codes
     * 100 and 102 are handled.
     */
    public static void contactEvent(final Context context, int type, String durationTime, HashMap<String,String> map) {
        switch (type) {
            case BATCH_IMPORT_CONTACTS:
                BehaviorUtil.countEvent(context, BATCH_IMPORT_CONTACT_BEHAVIOR, MODULE_DETAIL, durationTime, map);
                break;
            case SORT_CONTACT_SAVE:
                BehaviorUtil.countEvent(context, SORT_CONTACT_SAVE_BEHAVIOR, MODULE_DETAIL, durationTime, map);
                break;
            // Any other code, including the click codes, is dropped here without an event.
            default:
                break;
        }
    }
}
