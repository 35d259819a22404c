/*
 * Turns integer action codes from the phone-number change flow into analytics counts. recordEvent
 * looks up the event name for a code and hands it to BehaviorUtil.countEvent together with the
 * fixed module tag "change_phone" and a local timestamp. recordEntrance turns an entrance code
 * into a label and reports that label through recordEvent as the entrance event. The class holds
 * no mutable state: every member is static and the constructor is private, so callers work only
 * with the public type codes and the two static methods.
 */
package com.brirevan.changephone.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ChangePhoneBeh {

    /**
     * Event names passed to BehaviorUtil; they are private, so callers pick them only through the
     * public int codes below.
     */
    private static final String loginPasswordInput = "change_phone_input_login_password";
    private static final String newNumberEntrance = "changenum_entrance_new";

    /**
     * Labels sent as the "type" extra of the entrance event; recordEntrance chooses one of these
     * from its numeric argument.
     */
    private static final String loginView = "LOGIN_VIEW";
    private static final String appSetting = "APPSETTING";
    private static final String contactDetail = "CONTACT_DETAIL";
    private static final String changeNumber= "Change_number";
    private static final String choseNewManage = "CHOSE_NEW_MANAGE";
    private static final String choseNewManageNo = "CHOSE_NEW_MANAGE_NO";
    private static final String changeManagePermission = "CHANGE_MANAGE_PERMISSION";

    private static final String clickLoginPasswordAuth = "change_phone_click_login_password_authentication";
    private static final String clickFamilyNumberAuth = "change_phone_click_family_number_authentication";
    private static final String clickPhoneAuth = "change_phone_click_phone_authentication";
    private static final String clickLoginPasswordNext = "change_phone_click_login_password_next";
    private static final String clickNewPhoneNumberNext = "change_phone_click_new_phone_number_next";
    private static final String clickConfirmPhoneCancel = "change_phone_click_confirm_phone_cancel";
    private static final String clickConfirmPhoneOk = "change_phone_click_confirm_phone_ok";
    private static final String clickReceiveCodeFail = "change_phone_click_receive_code_fail";
    private static final String clickSetNewPasswordNext = "change_phone_click_set_new_password_next";
    private static final String clickInputNewFamilyNumberNext = "change_phone_click_input_new_family_number_next";
    private static final String clickOldPhoneNumberNext = "change_phone_click_old_phone_number_next";

    private static final String changePhoneSuccess = "change_phone_change_phone_success";

    private static final String notUseWatchNumber = "changenum_not_use_watch_number";

    /**
     * Module tag attached to every event this class reports.
     */
    private static final String MODULE_DETAIL = "change_phone";

    private ChangePhoneBeh() {
    }

    /**
     * Action codes accepted by recordEvent, each selecting one event name in its switch; the
     * numbers are not contiguous, and a code with no case there is dropped without any report or
     * log.
     */
    public static final int notUseWatchNumberType = 21;

    public static final int loginPasswordInputType = 1;
    public static final int entranceNewType = 2;


    public static final int loginPasswordAuthType = 3;
    public static final int familyNumberAuthType = 4;
    public static final int phoneAuthType = 5;
    public static final int loginPasswordNextType = 6;
    public static final int newPhoneNumberNextType = 7;
    public static final int confirmPhoneCancelType = 8;
    public static final int confirmPhoneOkType = 9;


    public static final int receiveCodeFailType = 16;
    public static final int setNewPasswordNextType = 17;
    public static final int inputNewFamilyNumberNextType = 18;
    public static final int oldPhoneNumberNextType = 19;

    public static final int changePhoneSuccessType = 20;



    /**
     * Reports one event for the given code. content is read only for entranceNewType, where
     * content.toString() becomes the "type" extra, so it must be non-null for that code; for every
     * other code it is ignored.
     */
    public static void recordEvent(Context context, int type, Object content) {
        // A fresh SimpleDateFormat is built on each call because the class is not thread-safe and
        // so cannot be shared; Locale.US keeps the digits ASCII whatever the device locale. The
        // millisecond-precision timestamp is computed even when the code then matches no case.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        switch (type) {
            case loginPasswordInputType:
                BehaviorUtil.countEvent(context, loginPasswordInput, MODULE_DETAIL, currentTime, null);
                break;
            case entranceNewType:
                // This is the only branch that sends an extra, a one-entry map keyed "type"; for
                // example, content "APPSETTING" sends {type=APPSETTING}, after the debug log
                // prints the code and the label.
                HashMap<String, String> map_type = new HashMap<String, String>();
                map_type.put("type", content.toString());
                LogUtil.d("action = " + type + " type = " + map_type.get("type"));
                BehaviorUtil.countEvent(context, newNumberEntrance, MODULE_DETAIL,currentTime,map_type);
                break;
            case loginPasswordAuthType:
                // All remaining branches send their event with a null extras map.
                BehaviorUtil.countEvent(context, clickLoginPasswordAuth, MODULE_DETAIL, currentTime, null);
                break;
            case familyNumberAuthType:
                BehaviorUtil.countEvent(context, clickFamilyNumberAuth, MODULE_DETAIL, currentTime, null);
                break;
            case phoneAuthType:
                BehaviorUtil.countEvent(context, clickPhoneAuth, MODULE_DETAIL, currentTime, null);
                break;
            case loginPasswordNextType:
                BehaviorUtil.countEvent(context, clickLoginPasswordNext, MODULE_DETAIL, currentTime, null);
                break;
            case newPhoneNumberNextType:
                BehaviorUtil.countEvent(context, clickNewPhoneNumberNext, MODULE_DETAIL, currentTime, null);
                break;
            case confirmPhoneCancelType:
                BehaviorUtil.countEvent(context, clickConfirmPhoneCancel, MODULE_DETAIL,currentTime,null);
                break;
            case confirmPhoneOkType:
                BehaviorUtil.countEvent(context, clickConfirmPhoneOk, MODULE_DETAIL, currentTime, null);
                break;
            case receiveCodeFailType:
                BehaviorUtil.countEvent(context, clickReceiveCodeFail, MODULE_DETAIL, currentTime, null);
                break;
            case setNewPasswordNextType:
                BehaviorUtil.countEvent(context, clickSetNewPasswordNext, MODULE_DETAIL, currentTime, null);
                break;
            case inputNewFamilyNumberNextType:
                BehaviorUtil.countEvent(context, clickInputNewFamilyNumberNext, MODULE_DETAIL, currentTime, null);
                break;
            case oldPhoneNumberNextType:
                BehaviorUtil.countEvent(context, clickOldPhoneNumberNext, MODULE_DETAIL, currentTime, null);
                break;
            case changePhoneSuccessType:
                BehaviorUtil.countEvent(context, changePhoneSuccess, MODULE_DETAIL, currentTime, null);
                break;
            case notUseWatchNumberType:
                BehaviorUtil.countEvent(context, notUseWatchNumber, MODULE_DETAIL, currentTime, null);
                break;
        }
    }

    /**
     * Translates an entrance code from 0 to 6 into its label and records it as entranceNewType.
     * Example: code 2 becomes recordEvent(context, 2, "CONTACT_DETAIL"), which sends
     * changenum_entrance_new with {type=CONTACT_DETAIL}. These entrance codes are a separate
     * numbering from the action codes, even though entranceNewType also equals 2, and the context
     * comes second here, the reverse of recordEvent.
     */
    public static void recordEntrance(int changePhoneFunctionEntranceType, Context context){
        if(changePhoneFunctionEntranceType == 1){
            ChangePhoneBeh.recordEvent(context, entranceNewType, appSetting);
        }else if (changePhoneFunctionEntranceType == 2){
            ChangePhoneBeh.recordEvent(context, entranceNewType, contactDetail);
        }else if (changePhoneFunctionEntranceType == 3){
            ChangePhoneBeh.recordEvent(context, entranceNewType, changeNumber);
        }else if (changePhoneFunctionEntranceType == 4){
            ChangePhoneBeh.recordEvent(context, entranceNewType, choseNewManage);
        }else if (changePhoneFunctionEntranceType == 5){
            ChangePhoneBeh.recordEvent(context, entranceNewType, choseNewManageNo);
        }else if (changePhoneFunctionEntranceType == 6){
            ChangePhoneBeh.recordEvent(context, entranceNewType, changeManagePermission);
        }else if (changePhoneFunctionEntranceType == 0){
            ChangePhoneBeh.recordEvent(context, entranceNewType, loginView);
        }else{
            // Any other code, such as 7 or -1, is only logged as a warning, and nothing is
            // reported.
            LogUtil.w("changePhoneFunctionEntranceType() type is invalidate，type = "+changePhoneFunctionEntranceType);
        }
    }
}
