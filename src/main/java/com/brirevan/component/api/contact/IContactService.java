package com.brirevan.component.api.contact;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;

import java.util.List;

import rx.Observable;

/**
 * Contact lookups, storage, apply handling and page navigation for one watch's contacts, routed to
 * whichever component implements it; callers go through Router, so methods may be unavailable when
 * no component is registered.
 */
public interface IContactService {

    /**
     * 异步更新联系人信息
     * @param watchId 根据对应手表
     * @param number 更新对应电话号码
     * @param display  用户对应的新nick name
     */
    void changeAdminUpdateContact(Context context, String watchId,
                                  String number, String display);

    /**
     * 异步获取家庭成员数据
     * @param context
     * @param watchId 手表id
     */
    void getFamilyData(Context context, String watchId);

    /**
     * 根据watchId删除
     */
    void deleteByWatchIdAsync(Context context, String watchId,OnDbListener onDbListener);

    /**
     * 根据mobileWatchId删除联系人
     *
     * @param mobileWatchId
     */
    void deleteByMobileWatchId(Context context, String mobileWatchId, OnDbListener onDbListener);

    /**
     * 取不同类型的联系人(其中会包含管理员)
     */
    List<DbContact> getContactDataByWatchIdAndType(Context context, String watchId, Integer
            type);

    /**
     * 同步获取联系人信息
     *
     * @param context
     * @param watchId 手表号码
     * @return 联系人信息
     */
    List<DbContact> getContactByWatchId(Context context, String watchId);

    /**
     * 异步获取联系人信息
     *
     * @param context      Context
     * @param watchId      手表ID
     * @param syncCallback 异步回调
     */
    void getOnlyContactDataAsync(Context context, String watchId,
                                  IContactSyncCallback syncCallback);

    /**
     * 异步获取联系人，结果中区分申请类联系人
     * @param context
     * @param watchId
     * @param listener
     */
    void getContactsWithDiffApplyByWatchIdAsync(Context context, String watchId,
                                                OnGetContactDiffApplyListener listener);

    /**
     * 根据mobileId和watchId取出联系人
     */
    void queryByMobileIdAndWatchId(Context context, String mobileId,
                                   String watchId, OnGetDbListener<DbContact> onGetDbListener);

    /**
     * 同步获取联系人
     * @return
     */
    DbContact queryByMobileIdAndWatchId(Context context,String mobileId,String watchId);

    /**
     * 根据手机和手表的id取联系人
     * @param mobileWatchId 手机手表绑定关系id
     * @return 联系人
     */
    DbContact queryByMobileWatchId(Context context,String mobileWatchId);

    /**
     * 根据标准号码取联系人
     * @param number 标准号码
     * @return 联系人
     */
    DbContact queryByNumberId(Context context,String number);

    /**
     * 存储一条联系人
     * @param context
     * @param contact
     * @return
     */
    boolean updateByMobileWatchId(Context context, DbContact contact);

    /**
     * Same store as updateByMobileWatchId, but the row is matched by contact id rather than by the
     * mobile-watch binding id.
     */
    boolean updateByContactId(Context context, DbContact contact);

    /**
     * 给管理员添加申请
     * @param context
     * @param imMessage
     */
    void receiveApply(Context context, ImMessageData imMessage);

    /**
     * 同意添加申请
     * @param context
     */
    void agreeApply(Context context,ImMessage imMessage);

    /**
     * 不同意添加申请
     * @param context
     */
    void refuseApply(Context context,ImMessage imMessage);

    /**
     * 同步手机手表关系表
     * @param context
     * @param imMessage
     */
    void syncMobileWatch(Context context, ImMessage imMessage);

    /**
     * 获取管理员
     * @param context
     * @param watchId
     */
    void getAdminFromDb(Context context, String watchId, OnGetDbListener<DbContact> onGetDbListener);

    /**
     * 获取全部非申请类联系人
     * @param context
     * @param watchId
     */
    void getGuardianAndCommonContactsFromDb(Context context,String watchId, final OnGetDbsListener<DbContact> onGetDbListener);

    /**
     * 获取全部非申请类联系人号码
     * @param context
     * @param watchId
     * @return
     */
    List<String> getAllNumberWithOutApplyFromDb(Context context,String watchId);

    /**
     * 从服务器获取好友关系表
     * @param context
     * @param watchId
     */
    Observable<List<DbContact>> getWatchFriendRelationAsync(Context context,String watchId);

    /**
     * 处理好友关系表
     * @param context
     * @param imMessage
     */
    void dealFriendMessage(Context context, ImMessage imMessage);

    /**
     * 判断页面是否需要下载头像
     * @param context
     * @param dbContact
     */
    void isNeedDownloadContactHeadImage(Context context, DbContact dbContact);

    /**
     * 判断页面是否需要下载小头像
     * @param context
     * @param dbContact
     */
    void isNeedDownloadLittleHeadImage(Context context,DbContact dbContact,int size,boolean isRegist);

    /**
     * 处理解绑消息
     * @param context
     * @param messageData
     */
    void dealHasUnbind(Context context,ImMessageData messageData);

    /**
     * 查询当前联系人数
     * @param context
     * @param watchId
     * @return
     */
    int countDbContactSize(Context context,String watchId);

    /**
     * 跳转联系人详情页
     * @param context
     * @param dbContact
     */
    void startContactDetailActivity(Context context,boolean isFromMainActivity,DbContact dbContact);

    /**
     * 跳转联系人拒绝页
     * @param context
     * @param watchId
     * @param number
     */
    void startContactRefuseShortActivity(Context context, String watchId, String number);

    /**
     * 跳转联系人删除引导页
     * @param context
     * @param isFromConnectContactActivity
     * @return
     */
    Intent getContactDeleteSelfActivityIntent(Context context,boolean isFromConnectContactActivity);

    /**
     * 进入电话本页面
     * @param context
     * @return
     */
    Intent getContactPhoneActivityIntent(Context context);

    /**
     * 跳转电视频联系人详情页面
     * @param context
     * @return
     */
    Intent getContactDetailActivityIntent(Context context);

    /**
     * 跳转电视频匹配联系人页面
     * @param context
     * @return
     */
    Intent getMatchContactActivityIntent(Context context);

    /**
     * 判断管理员是否存在
     * @param context
     * @param watchId
     */
    void checkWatchExist(Context context, String watchId);

    /**
     * 批量修改本地联系人信息
     *
     * @param context
     * @param dbContacts
     * @param onDbListener
     */
    void modifyLocalDbCommonContactType(Context context, List<DbContact> dbContacts,OnDbListener onDbListener);

    /**
     * 解除接触其他类联系人
     * @param context
     * @param watchId
     * @param messageString
     */
    void deleteContactWhenUnbind(Context context, String watchId, String messageString);

    /**
     * 强制同意类型者，为其打开自动通话开关
     *
     * @param context
     * @param dbContacts
     * @param onDbListener
     */
    void modifyLocalDbContactAutoCall(Context context, List<DbContact> dbContacts,OnDbListener onDbListener);

    /**
     * 添加新联系人
     * @param context
     */
    Intent getContactNewActivityIntent(Context context);

    /**
     * 处理自动同步添加联系人
     * @param context
     * @param imMessage
     */
    void dealContactMessage(Context context, ImMessage imMessage);

    /**
     * 初始化同步联系人数据
     * @param context
     */
    void initContactData(Context context);

    /**
     * 处理添加联系人红点
     */
    void dealContactRedPoint();

    /**
     * Reports sync progress as a bare int; the state values are defined by the implementing
     * component, not by this interface.
     */
    interface IContactSyncCallback{
        void onHandleSyncState(int state);
    }

    /**
     * 区分申请类联系人的获取回调
     */
    interface OnGetContactDiffApplyListener {
        /**
         * Called instead of onSuccess when the lookup fails; callers should expect exactly one of
         * the two.
         */
        void onFail(Exception e);

        /**
         * The list mixes apply-type and other contacts; callers tell them apart through each
         * DbContact's own fields.
         */
        void onSuccess(List<DbContact> dbContacts);
    }

    /**
     * 退出删除自己引导页
     * @param context
     */
    Intent getContactDeleteSelfExchangeButNoFamilyActivityIntent(Context context);

    /**
     * 处理普判联系人删除
     * @param context
     * @param imMessage
     */
    void dealContactSortMessage(Context context, ImMessage imMessage);

    /**
     * 强制普判联系人同步
     * @param context
     * @param imMessage
     */
    void dealBatchImportContactMessage(Context context, ImMessage imMessage);

    /**
     * 弹出跳转页
     * @param context
     * @param number
     */
    void alertDialog(Context context, String number);

    /**
     * 处理互换管理后的联系人信息
     * @param context
     * @param imMessage
     */
    void dealExchangeAdmin(Context context, ImMessage imMessage);

    /**
     * 处理{@code HAS_DISMISS_FAMILY}事件
     *
     * @param context
     * @param message 消息
     */
    void dealHasDismissFamily(Context context, ImMessage message);

    /**
     * Handles a push telling that a friend changed their own name, so the stored contact name is
     * refreshed.
     */
    void dealFriendModifyHisName(Context context, ImMessage imMessage);

    /**
     * Handles a push telling that a friend changed their head image.
     */
    void dealFriendModifyHisHead(Context context, ImMessage imMessage);
}
