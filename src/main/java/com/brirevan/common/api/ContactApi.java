/*
 * Routes watch-contact work to the IContactService that the Router resolves, fetching it afresh on
 * each call. This covers database queries and updates, screen launches and intents, and the
 * handling of pushed IM messages. The only state kept is the log tag. When the component is not
 * registered, the ComponentNotFoundException is logged and each method falls back: value-returning
 * methods give null, zero or an empty list, and listener-based methods return without calling the
 * listener. Only that exception is caught, so anything else the service throws reaches the caller.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 关于手表通信录API
 */
public class ContactApi {

    /**
     * Tag for every log line written on the failure paths below.
     */
    private static final String TAG = "ContactApi";

    /**
     * 检查该手表是不是绑定与当前手机号绑定的老手表
     */
    public static void checkWatchExist(Context context, String watchId) {
        // The result is neither returned nor passed to a callback, so whatever the check finds is
        // handled inside the service; a missing service is only logged.
        try {
            Router.getService(IContactService.class).checkWatchExist(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "checkWatchExist fail", e);
        }
    }


    /**
     * 删除数据库联系人
     * @param watchId 手表Id
     */
    public static void deleteByWatchIdAsync(Context context, String watchId, OnDbListener onDbListener) {
        // When the service is missing, onDbListener is never called, so a caller waiting on it for
        // completion is not notified. The same holds for every listener-taking method in this
        // class.
        try {
            Router.getService(IContactService.class).deleteByWatchIdAsync(context, watchId, onDbListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "deleteByWatchIdAsync fail", e);
        }
    }


    /**
     * 删除数据库联系人
     * @param mobileWatchId 手表Id 手机号
     */
    public static void deleteByMobileWatchId(Context context, String mobileWatchId, OnDbListener onDbListener) {
        try {
            // Fails the same way as deleteByWatchIdAsync: a missing service means the listener
            // gets no callback.
            Router.getService(IContactService.class).deleteByMobileWatchId(context, mobileWatchId, onDbListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "deleteByMobileWatchId fail", e);
        }
    }

    /**
     * 查找联系人 （手机号)
     * @param mobiled 手机号
     * @param watchId 手表Id
     */
    public static void queryByMobileIdAndWatchId(Context context, String mobiled, String watchId, OnGetDbListener<DbContact> onGetDbListener) {
        try {
            // Asynchronous overload that delivers the match through onGetDbListener. The overload
            // of the same name further down returns the DbContact directly.
            Router.getService(IContactService.class).queryByMobileIdAndWatchId(context, mobiled, watchId, onGetDbListener);
        }catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "queryByMobileIdAndWatchId fail", e);
        }
    }


    /**
     * 获取监护人和普通联系人
     * @param watchId 手表Id
     */
    public static void getGuardianAndCommonContactsFromDb(Context context, String watchId, OnGetDbsListener<DbContact> onGetDbsListener) {
        try {
            // Results arrive as a list through onGetDbsListener; nothing arrives if the service
            // cannot be resolved.
            Router.getService(IContactService.class).getGuardianAndCommonContactsFromDb(context, watchId, onGetDbsListener);
        }catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getGuardianAndCommonContactsFromDb fail", e);
        }
    }


    /**
     * 获取管理员
     * @param watchId 手表Id
     */
    public static void getAdminFromDb(Context context, String watchId, OnGetDbListener<DbContact> onGetDbListener) {
        try {
            // Single-record version of the call above, using OnGetDbListener for one DbContact.
            Router.getService(IContactService.class).getAdminFromDb(context, watchId, onGetDbListener);
        }catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getAdminFromDb fail", e);
        }
    }



    /**
     * 批量修改常用联系人
     */
    public static void modifyLocalDbCommonContactType(Context context, List<DbContact> dbContacts, OnDbListener onDbListener) {
        try {
            // The whole list goes to the service in one call. This class neither copies nor checks
            // it, so an empty or null list reaches the service as it is.
            Router.getService(IContactService.class).modifyLocalDbCommonContactType(context, dbContacts, onDbListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "modifyLocalDbCommonContactType fail", e);
        }
    }


    /**
     * 修改联系人自动拨号
     */
    public static void modifyLocalDbContactAutoCall(Context context, List<DbContact> list, OnDbListener onDbListener) {
        try {
            // As with the batch type change above, the list is passed on unchanged and completion
            // is reported only through onDbListener.
            Router.getService(IContactService.class).modifyLocalDbContactAutoCall(context, list, onDbListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "modifyLocalDbContactAutoCall fail", e);
        }
    }



    /**
     * 根据numberId 获取联系人数据
     */
    public static DbContact queryByNumberId(Context context, String numberId) {
        // Starts as null, so a missing service yields null. The service itself may also return
        // null, and the caller cannot tell the two cases apart here.
        DbContact contact = null;
        try {
            contact = Router.getService(IContactService.class).queryByNumberId(context, numberId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "queryByNumberId fail", e);
        }
        return contact;
    }



    /**
     * 根据mobileWatchId 获取联系人数据
     */
    public static DbContact queryByMobileWatchId(Context context, String mobileWatchId) {
        // Synchronous lookup by mobileWatchId, with the same null fallback as queryByNumberId.
        DbContact contact = null;
        try {
            contact = Router.getService(IContactService.class).queryByMobileWatchId(context, mobileWatchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "queryByNumberId fail", e);
        }
        return contact;
    }



    /**
     * 根据手表Id，手机Id 获取联系人数据
     */
    public static DbContact queryByMobileIdAndWatchId(Context context, String mobileNumber, String watchId) {
        // Synchronous overload of the listener version above: it returns the DbContact directly,
        // or null when the service is missing.
        DbContact contact = null;
        try {
            contact = Router.getService(IContactService.class).queryByMobileIdAndWatchId(context, mobileNumber, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "queryByMobileIdAndWatchId fail", e);
        }
        return contact;
    }



    /**
     * 更新联系人根据联系人Id
     */
    public static void updateByContactId(Context context, DbContact contact) {
        try {
            // Nothing reports back, neither a listener nor a return value, so the caller cannot
            // learn whether the update took place.
            Router.getService(IContactService.class).updateByContactId(context, contact);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "updateByContactId fail", e);
        }
    }

    /**
     * 更新联系人根据mobileWatchId
     */
    public static void updateByMobileWatchId(Context context, DbContact contact) {
        // As with updateByContactId, nothing reports whether a row was changed.
        try {
            Router.getService(IContactService.class).updateByMobileWatchId(context, contact);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "updateByContactId fail", e);
        }
    }


    /**
     * 获取某个手表下的联系人个数
     */
    public static int countDbContactSize(Context context, String watchId) {
        // Defaults to 0, so a missing service looks the same as a watch with no contacts.
        int num = 0;
        try {
            num = Router.getService(IContactService.class).countDbContactSize(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "countDbContactSize fail", e);
        }
        return num;
    }




    /**
     * 初始化联系人数据
     */
    public static void initContactData(Context context) {
        try {
            // Takes no watch id, so the service alone decides which data is initialised.
            Router.getService(IContactService.class).initContactData(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "initContactData fail", e);
        }
    }


    /**
     * 获取家庭信息
     */
    public static void getFamilyData(Context context, String watchId) {
        try {
            // Returns nothing and takes no callback, so the service itself handles any family data
            // it fetches.
            Router.getService(IContactService.class).getFamilyData(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getFamilyData fail", e);
        }
    }



    /**
     * 查询该手表下通信录是否有未同意/拒绝的申请
     * @param watchId 手表Id
     * @param getContactApplyListener 获取结果回调
     */
    public static void getContactsWithDiffApplyByWatchIdAsync(Context context, String watchId, IContactService.OnGetContactDiffApplyListener getContactApplyListener) {
        try {
            // The listener type is declared inside IContactService, so callers depend on that
            // interface even when they go through this class.
            Router.getService(IContactService.class).getContactsWithDiffApplyByWatchIdAsync(context, watchId, getContactApplyListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getContactsWithDiffApplyByWatchIdAsync fail", e);
        }
    }

    /**
     * 根据手表id,获取手机通讯录
     * @param watchId 手表Id
     */
    public static List<DbContact> getContactByWatchId(Context context, String watchId) {
        // Gives null rather than an empty list on failure, so check for null before iterating.
        List<DbContact> dbContacts = null;
        try {
            dbContacts = Router.getService(IContactService.class).getContactByWatchId(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getContactByWatchId fail", e);
        }
        return dbContacts;
    }



    /**
     * 获取手机获取所有未申请的手机列表
     * @param watchId 手表Id
     */
    public static List<String> getAllNumberWithOutApplyFromDb(Context context, String watchId) {
        // Same null fallback as getContactByWatchId.
        List<String> numbers = null;
        try {
            numbers = Router.getService(IContactService.class).getAllNumberWithOutApplyFromDb(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getAllNumberWithOutApplyFromDb fail", e);
        }
        return numbers;
    }



    /**
     * 只获取通讯录信息
     * @param watchId 手表Id
     */
    public static void getOnlyContactDataAsync(Context context, String watchId, IContactService.IContactSyncCallback listener) {
        try {
            // Reports through IContactService.IContactSyncCallback, which is never invoked if the
            // service is missing.
            Router.getService(IContactService.class).getOnlyContactDataAsync(context, watchId, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getOnlyContactDataAsync fail", e);
        }

    }


    public static void isNeedDownloadContactHeadImage(Context context, DbContact dbContact) {
        try {
            // Returns nothing; any download decision and what follows it happen in the service.
            Router.getService(IContactService.class).isNeedDownloadContactHeadImage(context, dbContact);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "isNeedDownloadContactHeadImage fail", e);
        }

    }


    public static void isNeedDownloadLittleHeadImage(Context context, DbContact dbContact, int type, boolean isFriend) {
        try {
            // type and isFriend are passed through untouched, and the service defines what they
            // mean.
            Router.getService(IContactService.class).isNeedDownloadLittleHeadImage(context, dbContact, type, isFriend);
        }  catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "isNeedDownloadLittleHeadImage fail", e);
        }

    }



    public static Intent getContactDeleteSelfExchangeButNoFamilyActivityIntent(Context context) {
        // Starts as null so the failure path returns null; the intent getters below follow the
        // same pattern, so check each intent before starting it.
        Intent intent = null;
        try {
            intent = Router.getService(IContactService.class).getContactDeleteSelfExchangeButNoFamilyActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getOnlyContactDataAsync fail", e);
        }
        return intent;
    }

    public static Intent getContactDeleteSelfActivityIntent(Context context, boolean isFriend) {
        Intent intent = null;
        try {
            // isFriend is the only input the service receives besides the context.
            intent = Router.getService(IContactService.class).getContactDeleteSelfActivityIntent(context, isFriend);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getOnlyContactDataAsync fail", e);
        }
        return intent;
    }

    public static Intent getContactPhoneActivityIntent(Context context) {
        Intent intent = null;
        try {
            // Same null fallback: the service builds the intent and this method only hands it
            // back.
            intent = Router.getService(IContactService.class).getContactPhoneActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getOnlyContactDataAsync fail", e);
        }
        return intent;
    }

    public static Intent getContactDetailActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(IContactService.class).getContactDetailActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getContactDetailActivityIntent fail", e);
        }
        return intent;
    }

    public static Intent getContactNewActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(IContactService.class).getContactNewActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getContactNewActivityIntent fail", e);
        }
        return intent;
    }

    public static Intent getMatchContactActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(IContactService.class).getMatchContactActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getMatchContactActivityIntent fail", e);
        }
        return intent;
    }


    /**
     * nickName and watchId go straight to the service and are not validated here.
     */
    public static void startContactRefuseShortActivity(Context context, String nickName, String watchId) {
        try {
            Router.getService(IContactService.class).startContactRefuseShortActivity(context, nickName, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "startContactRefuseShortActivity fail", e);
        }

    }


    public static void startContactDetailActivity(Context context, boolean isAdmin, DbContact dbContact) {
        try {
            // isAdmin is passed alongside the contact; this class does not compare it with the
            // contact's data.
            Router.getService(IContactService.class).startContactDetailActivity(context, isAdmin, dbContact);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "startContactDetailActivity fail", e);
        }
    }


    /**
     * 获取手机联系人中是手表好友的所有信息
     */
    public static Observable<List<DbContact>> getWatchFriendRelationAsync(Context context, String watchId) {
        // Unlike getContactDataByWatchIdAndType, which falls back to an empty list, this returns a
        // null Observable when the service is missing. Subscribing without a check would then
        // throw a NullPointerException.
        Observable<List<DbContact>> dbContacts = null;
        try {
            dbContacts = Router.getService(IContactService.class).getWatchFriendRelationAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getWatchFriendRelationAsync fail", e);
        }
        return dbContacts;
    }



    /**
     * From here on, the deal methods take a pushed message and let the service act on it. This
     * class does no dispatching of its own, so the caller picks the handler that fits a message.
     */
    public static void dealContactMessage(Context context, ImMessage imMessage) {
        try {
            Router.getService(IContactService.class).dealContactMessage(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealContactMessage fail", e);
        }
    }


    public static void dealBatchImportContactMessage(Context context, ImMessage imMessage) {
        try {
            Router.getService(IContactService.class).dealBatchImportContactMessage(context, imMessage);
        } catch (ComponentNotFoundException e) {
            // Logged as a warning, unlike the error level that most handlers in this class use.
            LogUtil.w(TAG, "dealBatchImportContactMessage fail", e);
        }
    }


    /**
     * 根据手表Id和好友关系查找联系人
     */
    public static List<DbContact> getContactDataByWatchIdAndType(Context context, String watchId, Integer relationId) {
        // Starts as an empty ArrayList, so a missing service returns an empty list rather than
        // null. If the service itself returns null, that null replaces the empty list. relationId
        // is a boxed Integer and is passed on as it is, including null.
        List<DbContact> dbContacts = new ArrayList<>();
        try {
            dbContacts = Router.getService(IContactService.class).getContactDataByWatchIdAndType(context, watchId, relationId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getContactDataByWatchIdAndType", e);
        }
        return dbContacts;
    }



    public static void dealContactSortMessage(Context context, ImMessage imMessage) {
        // Forwards the push message unchanged; if the service is missing, the message is dropped
        // after logging.
        try {
            Router.getService(IContactService.class).dealContactSortMessage(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealContactSortMessage fail", e);
        }
    }



    public static void syncMobileWatch(Context context, ImMessage imMessage) {
        try {
            // Passes on the whole message; the service decides what gets synchronised.
            Router.getService(IContactService.class).syncMobileWatch(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "syncMobileWatch fail", e);
        }
    }



    public static void dealHasUnbind(Context context, ImMessageData imMessageData) {
        try {
            // Takes an ImMessageData instead of an ImMessage, as receiveApply below also does.
            Router.getService(IContactService.class).dealHasUnbind(context, imMessageData);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealHasUnbind fail", e);
        }
    }



    public static void dealHasDismissFamily(Context context, ImMessage imMessage) {
        try {
            // As with every handler here, a missing service drops the message after logging it,
            // and nothing in this class retries it later.
            Router.getService(IContactService.class).dealHasDismissFamily(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealHasDismissFamily fail", e);
        }
    }



    public static void dealExchangeAdmin(Context context, ImMessage imMessage) {
        try {
            Router.getService(IContactService.class).dealExchangeAdmin(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealExchangeAdmin fail", e);
        }
    }


    public static void dealFriendMessage(Context context, ImMessage imMessage) {
        try {
            // Friend pushes have separate entry points: this one, plus the head and name handlers
            // below.
            Router.getService(IContactService.class).dealFriendMessage(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealFriendMessage fail", e);
        }
    }



    public static void dealFriendModifyHisHead(Context context, ImMessage imMessage) {
        try {
            Router.getService(IContactService.class).dealFriendModifyHisHead(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealFriendModifyHisHead fail", e);
        }
    }


    public static void dealFriendModifyHisName(Context context, ImMessage imMessage) {
        try {
            Router.getService(IContactService.class).dealFriendModifyHisName(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealFriendModifyHisName fail", e);
        }
    }



    public static void dealContactRedPoint() {
        try {
            // The only call in this class that passes no arguments to the service.
            Router.getService(IContactService.class).dealContactRedPoint();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealContactRedPoint fail", e);
        }
    }



    public static void deleteContactWhenUnbind(Context context, String mobile, String watchId) {
        try {
            // Both the mobile number and watchId are needed, and each is passed on unchanged.
            Router.getService(IContactService.class).deleteContactWhenUnbind(context, mobile, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "deleteContactWhenUnbind fail", e);
        }
    }



    public static void receiveApply(Context context, ImMessageData imMessage) {
        try {
            // Receives an ImMessageData like dealHasUnbind, while agreeApply and refuseApply take
            // a full ImMessage.
            Router.getService(IContactService.class).receiveApply(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "receiveApply fail", e);
        }
    }


    public static void agreeApply(Context context, ImMessage imMessage) {
        try {
            // Which method is called, agreeApply or refuseApply, carries the outcome; no flag is
            // passed with the message.
            Router.getService(IContactService.class).agreeApply(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "agreeApply fail", e);
        }
    }



    public static void refuseApply(Context context, ImMessage imMessage) {
        try {
            Router.getService(IContactService.class).refuseApply(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "refuseApply fail", e);
        }
    }


    public static void alertDialog(Context context, String title) {
        try {
            // Whether and how a dialog appears is up to the service; when the service is missing
            // the call is only logged.
            Router.getService(IContactService.class).alertDialog(context, title);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "alertDialog fail", e);
        }
    }


}
