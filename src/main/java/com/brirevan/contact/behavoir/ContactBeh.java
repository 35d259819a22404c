/*
 * Maps integer action codes from the contact screens to named analytics events and reports each
 * one through BehaviorUtil under the "contact" module. clickContactEvent sends plain click events,
 * countContactEvent sends count events with one label, and countContactBatchEvent sends count
 * events with a label and a map. Every code is handled by exactly one of the three methods, and
 * each method ignores unlisted codes without logging. A code passed to the wrong method therefore
 * records nothing. The class keeps no state, so the methods can be called in any order.
 */
package com.brirevan.contact.behavoir;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

public class ContactBeh {

    /**
     * Module name attached to every event this class sends, whichever of the three methods sends
     * it.
     */
    private static final String MODULE_DETAIL = "contact";

    /**
     * The event strings are public, so other code can read the identifiers. They reach
     * BehaviorUtil only through the switch case that names each one, so a new string needs a
     * matching code and case.
     */
    public static final String deleteFriendContactEvent = "delete_friend_contact";
    public static final String deleteFriendContactSureEvent = "delete_friend_contact_sure";
    public static final String deleteFriendContactCancelEvent = "delete_friend_contact_cancel";

    public static final String addContactEvent = "add_contact";
    public static final String deleteContactEvent = "delete_contact";
    public static final String deleteContactSureEvent = "delete_contact_sure";
    public static final String deleteContactCancelEvent = "delete_contact_cancel";
    public static final String addShortNumberContactEvent = "add_contact_short_number";
    public static final String addRemoteFriendContactEvent = "add_contact_remote_friend";
    public static final String addSchoolPagerContactEvent = "add_contact_school_pager";
    public static final String longNumberVisibilityEvent = "contact_long_number_visibility";
    public static final String shortNumberVisibilityEvent = "contact_short_number_visibility";
    public static final String modifyContactSaveEvent = "modify_contact_save";
    public static final String changeAdminEvent = "contact_change_admin";

    public static final String findBabyHeadImgEvent = "find_baby_head_img";
    public static final String useBabyHeadModifyImgEvent = "use_baby_head_modify_img";
    public static final String useBabyHeadModifyNameEvent = "use_baby_head_modify_name";
    public static final String useBabyHeadModifyNumberEvent = "use_baby_head_modify_number";
    public static final String useBabyHeadModifyShortNumberEvent = "use_baby_head_modify_short_number";
    public static final String useBabyHeadTakePhotoEvent = "use_baby_head_take_photo";
    public static final String useBabyHeadPickAlbumEvent = "use_baby_head_pick_album";

    public static final String findContactHeadImgEvent = "find_contact_head_img";
    public static final String useContactHeadTakePhotoEvent = "use_contact_head_take_photo";
    public static final String useContactHeadPickAlbumEvent = "use_contact_head_pick_album";
    public static final String useContactHeadDefaultImgEvent = "use_contact_head_default_img";
    public static final String useContactHeadModifyNameEvent = "use_contact_head_modify_name";
    public static final String useContactHeadModifySalutationEvent = "use_contact_head_modify_salutation";
    public static final String useBatchImportEvent = "use_batch_import";
    public static final String batchImportContactsEvent = "batch_import_contacts";
    public static final String sortContactClickEvent = "sort_contact_click";
    public static final String sortContactSaveEvent = "sort_contact_save";

    /**
     * Hex literals: 0x59 is 89 and 0x60 is 96, so decimal 90 to 95 are skipped. The group ends at
     * 0x66 (102).
     */
    public static final int useBabyHeadModifyNameCode = 0x52;
    public static final int useBabyHeadModifyNumberCode = 0x53;
    public static final int useBabyHeadModifyShortNumberCode = 0x54;
    public static final int useBabyHeadTakePhotoCode = 0x55;
    public static final int useBabyHeadPickAlbumCode = 0x56;
    public static final int findContactHeadImgCode = 0x57;
    public static final int useContactHeadTakePhotoCode = 0x58;
    public static final int useContactHeadPickAlbumCode = 0x59;
    public static final int useContactHeadDefaultImgCode = 0x60;
    public static final int useContactHeadModifyNameCode = 0x61;
    public static final int useContactHeadModifySalutationCode = 0x62;
    public static final int useBatchImportCode = 0x63;
    public static final int batchImportContactsCode = 0x64;
    public static final int sortContactClickCode = 0x65;
    public static final int sortContactSaveCode = 0x66;

    /**
     * All 31 codes in this class have distinct values, so unlike overlapping code sets, a code
     * passed to the wrong method is ignored rather than recorded as a different event.
     */
    public static final int deleteFriendCode = 0x01;
    public static final int deleteFriendSureCode = 0x02;
    public static final int deleteFriendCancelCode = 0x03;

    /**
     * 0x10 is 16 and 0x20 is 32. The spacing leaves unused values between groups, and any new code
     * has to stay distinct from all the others to keep the one-method-per-code rule.
     */
    public static final int addContactCode = 0x10;
    public static final int deleteContactCode = 0x11;
    public static final int deleteContactSureCode = 0x12;
    public static final int deleteContactCancelCode = 0x13;
    public static final int addShortNumberCode = 0x20;
    public static final int addRemoteFriendCode = 0x30;
    public static final int addSchoolPagerCode = 0x31;
    public static final int longNumberVisibilityCode = 0x40;
    public static final int shortNumberVisibilityCode = 0x41;
    public static final int modifyContactSaveCode = 0x42;
    public static final int changeAdminCode = 0x43;

    public static final int findBabyHeadImgCode = 0x50;
    public static final int useBabyHeadModifyImgCode = 0x51;

    /**
     * Covers 26 of the 31 codes and sends a click with null as the last argument. The head-image
     * count, the two number-visibility codes, the batch-import count and the sort-save code hit
     * the default branch here and record nothing.
     */
    public static void clickContactEvent(Context context, int type) {
        switch (type) {
            case deleteFriendCode:
                BehaviorUtil.clickEvent(context, deleteFriendContactEvent, MODULE_DETAIL, null);
                break;
            case deleteFriendSureCode:
                BehaviorUtil.clickEvent(context, deleteFriendContactSureEvent, MODULE_DETAIL, null);
                break;
            case deleteFriendCancelCode:
                BehaviorUtil.clickEvent(context, deleteFriendContactCancelEvent, MODULE_DETAIL, null);
                break;
            case addContactCode:
                BehaviorUtil.clickEvent(context, addContactEvent, MODULE_DETAIL, null);
                break;
            case deleteContactCode:
                BehaviorUtil.clickEvent(context, deleteContactEvent, MODULE_DETAIL, null);
                break;
            case deleteContactSureCode:
                BehaviorUtil.clickEvent(context, deleteContactSureEvent, MODULE_DETAIL, null);
                break;
            case deleteContactCancelCode:
                BehaviorUtil.clickEvent(context, deleteContactCancelEvent, MODULE_DETAIL, null);
                break;
            case addShortNumberCode:
                BehaviorUtil.clickEvent(context, addShortNumberContactEvent, MODULE_DETAIL, null);
                break;
            case addRemoteFriendCode:
                BehaviorUtil.clickEvent(context, addRemoteFriendContactEvent, MODULE_DETAIL, null);
                break;
            case addSchoolPagerCode:
                BehaviorUtil.clickEvent(context, addSchoolPagerContactEvent, MODULE_DETAIL, null);
                break;
            case modifyContactSaveCode:
                BehaviorUtil.clickEvent(context, modifyContactSaveEvent, MODULE_DETAIL, null);
                break;
            case changeAdminCode:
                BehaviorUtil.clickEvent(context, changeAdminEvent, MODULE_DETAIL, null);
                break;
            case findBabyHeadImgCode:
                BehaviorUtil.clickEvent(context, findBabyHeadImgEvent, MODULE_DETAIL, null);
                break;
            case useBabyHeadModifyImgCode:
                BehaviorUtil.clickEvent(context, useBabyHeadModifyImgEvent, MODULE_DETAIL, null);
                break;
            case useBabyHeadModifyNameCode:
                BehaviorUtil.clickEvent(context, useBabyHeadModifyNameEvent, MODULE_DETAIL, null);
                break;
            case useBabyHeadModifyNumberCode:
                BehaviorUtil.clickEvent(context, useBabyHeadModifyNumberEvent, MODULE_DETAIL, null);
                break;
            case useBabyHeadModifyShortNumberCode:
                BehaviorUtil.clickEvent(context, useBabyHeadModifyShortNumberEvent, MODULE_DETAIL, null);
                break;
            case useBabyHeadTakePhotoCode:
                BehaviorUtil.clickEvent(context, useBabyHeadTakePhotoEvent, MODULE_DETAIL, null);
                break;
            case useBabyHeadPickAlbumCode:
                BehaviorUtil.clickEvent(context, useBabyHeadPickAlbumEvent, MODULE_DETAIL, null);
                break;
            case useContactHeadTakePhotoCode:
                BehaviorUtil.clickEvent(context, useContactHeadTakePhotoEvent, MODULE_DETAIL, null);
                break;
            case useContactHeadPickAlbumCode:
                BehaviorUtil.clickEvent(context, useContactHeadPickAlbumEvent, MODULE_DETAIL, null);
                break;
            case useContactHeadDefaultImgCode:
                BehaviorUtil.clickEvent(context, useContactHeadDefaultImgEvent, MODULE_DETAIL, null);
                break;
            case useContactHeadModifyNameCode:
                BehaviorUtil.clickEvent(context, useContactHeadModifyNameEvent, MODULE_DETAIL, null);
                break;
            case useContactHeadModifySalutationCode:
                BehaviorUtil.clickEvent(context, useContactHeadModifySalutationEvent, MODULE_DETAIL, null);
                break;
            case useBatchImportCode:
                BehaviorUtil.clickEvent(context, useBatchImportEvent, MODULE_DETAIL, null);
                break;
            case sortContactClickCode:
                BehaviorUtil.clickEvent(context, sortContactClickEvent, MODULE_DETAIL, null);
                break;
            // Unlisted codes are dropped silently; no log line is written.
            default:
                break;
        }
    }


    /**
     * Accepts only findContactHeadImgCode, longNumberVisibilityCode and shortNumberVisibilityCode.
     * lable1 is passed to BehaviorUtil unchanged as the label, and the map argument is always
     * null.
     */
    public static void countContactEvent(Context context, int type, String lable1) {
        switch (type) {
            case findContactHeadImgCode:
                BehaviorUtil.countEvent(context, findContactHeadImgEvent, MODULE_DETAIL, lable1, null);
                break;
            case longNumberVisibilityCode:
                BehaviorUtil.countEvent(context, longNumberVisibilityEvent, MODULE_DETAIL, lable1, null);
                break;
            case shortNumberVisibilityCode:
                BehaviorUtil.countEvent(context, shortNumberVisibilityEvent, MODULE_DETAIL, lable1, null);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts only batchImportContactsCode and sortContactSaveCode, passing label and map through
     * unchanged. Their related codes useBatchImportCode and sortContactClickCode are handled by
     * clickContactEvent and are ignored here.
     */
    public static void countContactBatchEvent(Context context, int type, String label, HashMap<String, String> map) {
        switch (type) {
            case batchImportContactsCode:
                BehaviorUtil.countEvent(context, batchImportContactsEvent, MODULE_DETAIL, label, map);
                break;
            case sortContactSaveCode:
                BehaviorUtil.countEvent(context, sortContactSaveEvent, MODULE_DETAIL, label, map);
                break;
            // Any other code, including the click and single-label codes, is dropped without
            // logging.
            default:
                break;
        }
    }
}
