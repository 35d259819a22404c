/*
 * Turns integer action codes from the baby-info, baby-center and unbind screens into named
 * analytics events and hands them to BehaviorUtil. Each public method switches on its own set of
 * codes. clickBabyInfoEvent and clickUnbindEvent send click events, countBabyCenterEvent sends
 * count events with a caller-supplied map, and customEvent sends custom events with a map. The
 * class keeps no state, so the methods can be called in any order. A code means something only
 * inside the method it belongs to, because several values repeat between the sets.
 */
package com.brirevan.contact.behavoir;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

public class BabyInfoBeh {

    /**
     * Module name sent with every baby-info click and with the two update-related custom events;
     * babyCenter, bindOrUnbindPage and lostManage fill the same argument for the other events.
     */
    private static final String MODULE_DETAIL = "baby_info";
    private static final String HEAD = "baby_info_head";
    private static final String NAME = "baby_info_name";
    private static final String SEX = "baby_info_sex";
    /**
     * The lowercase private strings are the event identifiers handed to BehaviorUtil. A string is
     * sent only when a switch case below names it, so adding a constant here records nothing until
     * a case uses it.
     */
    private static final String unbindEvent = "baby_unbind";
    private static final String dismissFamilyEvent = "baby_dismiss_family";
    private static final String bindOrUnbindPage = "bind_or_unbind";
    private static final String headCameraEvent = "baby_info_head_camera";
    private static final String headAlbumEvent = "baby_info_head_album";
    private static final String nameCancelEvent = "baby_info_name_cancel";
    private static final String nameOkEvent = "baby_info_name_ok";
    private static final String phoneNumEvent = "baby_info_phone_num";
    private static final String phoneNumKnowEvent = "baby_info_phone_num_know";
    private static final String phoneNumCancelEvent = "baby_info_phone_num_cancel";
    private static final String phoneNumOkEvent = "baby_info_phone_num_ok";
    private static final String sexFemaleEvent = "baby_info_sex_female";
    private static final String sexMaleEvent = "baby_info_sex_male";
    private static final String sexCancelEvent = "baby_info_sex_cancel";
    private static final String birthdayEvent = "baby_info_birthday";
    private static final String birthdayCancelEvent = "baby_info_birthday_cancel";
    private static final String birthdayOkEvent = "baby_info_birthday_ok";
    private static final String gradeEvent = "baby_info_grade";
    private static final String gradeCancelEvent = "baby_info_grade_cancel";
    private static final String gradeOkEvent = "baby_info_grade_ok";
    private static final String schoolEvent = "baby_info_school";
    private static final String classEvent = "baby_info_class";
    private static final String integralFinishBabyInfo = "from_integraltask_finish_baby_info";
    private static final String integralFinishUsualLocation = "from_integraltask_finish_usual_location";
    private static final String homeEvent = "baby_info_home";
    private static final String babyCenter = "baby_center";
    private static final String changeWatchEvent = "baby_center_change_watch";
    private static final String addWatchEvent = "baby_center_add_watch";
    private static final String watchVersion = "watch_version";
    private static final String agreeUpgradeEvent = "watch_agree_upgrade";
    private static final String disagreeUpgradeEvent = "watch_disagree_upgrade";
    private static final String autoupdateSwitchEvent = "watch_autoupdate_switch";
    private static final String clickUpdateButtonEvent = "watch_click_update_button";
    private static final String homeWifiEvent = "baby_info_homewifi";
    private static final String lostManageSwitch = "lost_manage_switch";
    private static final String lostManage = "lost_manage";
    private static final String watchUnbindEvent = "baby_unbind_WatchUnbind";

    /**
     * Codes accepted by clickBabyInfoEvent. The literals are hex, so the sequence jumps after 0x09
     * (9): sexCancelType 0x10 is 16, and decimal 10 to 15 are not used in this group, which runs
     * up to 0x17 (23).
     */
    public static final int headCameraType = 0x01;
    public static final int headAlbumType = 0x02;
    public static final int nameCancelType = 0x03;
    public static final int nameOkType = 0x04;
    public static final int phoneNumCancelType = 0x05;
    public static final int phoneNumOkType = 0x06;
    public static final int phoneNumKnowType = 0x07;
    public static final int sexFemaleType = 0x08;
    public static final int sexMaleType = 0x09;
    public static final int sexCancelType = 0x10;
    public static final int birthdayCancelType = 0x11;
    public static final int birthdayOkType = 0x12;
    public static final int gradeCancelType = 0x13;
    public static final int gradeOkType = 0x14;
    public static final int schoolType = 0x15;
    public static final int ID_HOME = 0x16;
    public static final int homeWifiType = 0x17;

    /**
     * Codes for countBabyCenterEvent. Their values 1 to 3 equal headCameraType to nameCancelType,
     * so they keep their meaning only when passed to countBabyCenterEvent.
     */
    public static final int classCode = 0x1;
    public static final int integralBabyInfoCode = 0x2;
    public static final int integralUsualLocationCode = 0x3;

    /**
     * Picks the event string for the code and sends a click under MODULE_DETAIL, passing null as
     * the last argument. It matches on value alone, so a code from another set with the same
     * number is taken as a baby-info code. For example, unbindCode 0x15 passed here equals
     * schoolType and records schoolEvent.
     */
    public static void clickBabyInfoEvent(Context context, int type) {
        switch (type) {
            case headCameraType:
                BehaviorUtil.clickEvent(context, headCameraEvent, MODULE_DETAIL, null);
                break;
            case headAlbumType:
                BehaviorUtil.clickEvent(context, headAlbumEvent, MODULE_DETAIL, null);
                break;
            case nameCancelType:
                BehaviorUtil.clickEvent(context, nameCancelEvent, MODULE_DETAIL, null);
                break;
            case nameOkType:
                BehaviorUtil.clickEvent(context, nameOkEvent, MODULE_DETAIL, null);
                break;
            case phoneNumCancelType:
                BehaviorUtil.clickEvent(context, phoneNumCancelEvent, MODULE_DETAIL, null);
                break;
            case phoneNumOkType:
                BehaviorUtil.clickEvent(context, phoneNumOkEvent, MODULE_DETAIL, null);
                break;
            case phoneNumKnowType:
                BehaviorUtil.clickEvent(context, phoneNumKnowEvent, MODULE_DETAIL, null);
                break;
            case sexFemaleType:
                BehaviorUtil.clickEvent(context, sexFemaleEvent, MODULE_DETAIL, null);
                break;
            case sexMaleType:
                BehaviorUtil.clickEvent(context, sexMaleEvent, MODULE_DETAIL, null);
                break;
            case sexCancelType:
                BehaviorUtil.clickEvent(context, sexCancelEvent, MODULE_DETAIL, null);
                break;
            case birthdayCancelType:
                BehaviorUtil.clickEvent(context, birthdayCancelEvent, MODULE_DETAIL, null);
                break;
            case birthdayOkType:
                BehaviorUtil.clickEvent(context, birthdayOkEvent, MODULE_DETAIL, null);
                break;
            case gradeCancelType:
                BehaviorUtil.clickEvent(context, gradeCancelEvent, MODULE_DETAIL, null);
                break;
            case gradeOkType:
                BehaviorUtil.clickEvent(context, gradeOkEvent, MODULE_DETAIL, null);
                break;
            case schoolType:
                BehaviorUtil.clickEvent(context, schoolEvent, MODULE_DETAIL, null);
                break;
            case ID_HOME:
                BehaviorUtil.clickEvent(context, homeEvent, MODULE_DETAIL, null);
                break;
            case homeWifiType:
                BehaviorUtil.clickEvent(context, homeWifiEvent, MODULE_DETAIL, null);
                break;
            // Codes outside the seventeen cases are only written to the info log, and no event is
            // sent.
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }



    /**
     * Sends a count event on the babyCenter page with null as the label argument and the caller's
     * map passed unchanged. Unknown codes are dropped without a log line, unlike the default
     * branches of the other three methods.
     */
    public static void countBabyCenterEvent(Context context, HashMap<String, String> map,
                                            int type){
        switch (type){
            case classCode:
                BehaviorUtil.countEvent(context, classEvent, babyCenter, null, map);
                break;
            case integralBabyInfoCode:
                BehaviorUtil.countEvent(context, integralFinishBabyInfo, babyCenter, null, map);
                break;
            case integralUsualLocationCode:
                BehaviorUtil.countEvent(context, integralFinishUsualLocation, babyCenter, null, map);
                break;
            default:
                break;
        }
    }

    /**
     * 0x22 is 34, higher than every other code in this class, so it matches no case in the other
     * methods.
     */
    public static final int watchUnbindCode = 0x22;
    /**
     * Unbind and dismiss-family clicks are recorded under bindOrUnbindPage, but the change-watch
     * and add-watch codes are recorded under babyCenter. Codes not listed are logged and dropped.
     */
    public static void clickUnbindEvent(Context context, int type) {
        switch (type){
            case watchUnbindCode:
                BehaviorUtil.clickEvent(context, watchUnbindEvent, bindOrUnbindPage, null);
                break;
            case unbindCode:
                BehaviorUtil.clickEvent(context, unbindEvent, bindOrUnbindPage, null);
                break;
            case dismissFamilyCode:
                BehaviorUtil.clickEvent(context, dismissFamilyEvent, bindOrUnbindPage, null);
                break;
            case changeWatchCode:
                BehaviorUtil.clickEvent(context, changeWatchEvent, babyCenter, null);
                break;
            case addWatchCode:
                BehaviorUtil.clickEvent(context, addWatchEvent, babyCenter, null);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    /**
     * Declared after clickUnbindEvent uses them, which Java allows because they are compile-time
     * constants. unbindCode, dismissFamilyCode and changeWatchCode reuse the values of schoolType,
     * ID_HOME and homeWifiType (0x15 to 0x17). Given to clickBabyInfoEvent, dismissFamilyCode 0x16
     * would record homeEvent, so these codes belong with clickUnbindEvent.
     */
    public static final int unbindCode = 0x15;
    public static final int dismissFamilyCode = 0x16;
    public static final int changeWatchCode = 0x17;
    public static final int addWatchCode = 0x18;
    /**
     * Sends a custom event with null as the label argument and the caller's map. The two update
     * codes go under MODULE_DETAIL, while the lost-manage code goes under the lostManage module
     * with the lostManageSwitch event. Any other code is logged and dropped.
     */
    public static void customEvent(Context context, int type,
                                   HashMap<String, String> map) {
        switch (type) {
            case autoupdateSwitchCode:
                BehaviorUtil.customEvent(context, autoupdateSwitchEvent,
                        MODULE_DETAIL, null, map);
                break;
            case updateButtonCode:
                BehaviorUtil.customEvent(context, clickUpdateButtonEvent,
                        MODULE_DETAIL, null, map);
                break;
            case lostManageCode:
                BehaviorUtil.customEvent(context, lostManageSwitch,
                        lostManage, null, map);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    public static final String classElse="class_else";

    /**
     * In decimal these are 25, 32 and 33. None of them equals a code that clickUnbindEvent
     * accepts, and customEvent is the only method with cases for them.
     */
    public static final int autoupdateSwitchCode = 0x19;
    public static final int updateButtonCode = 0x20;
    public static final int lostManageCode = 0x21;
}
