/*
 * Exposes the contact module to other components through IContactService. Database reads and
 * writes go through a fresh ContactDao per call. Data loading goes through the ContactServiceImpl
 * and WatchFriendServiceImpl singletons, push messages go to DealContact's static handlers, and
 * remote-add requests go to RemoteAddHandler. The screen methods either return Intents for the
 * caller to start or start the activity directly with agreed extra keys. Only
 * changeAdminUpdateContact combines steps: it reads two contacts, swaps their roles and writes
 * both back through this class's own methods.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.constant.AutoCallConstants;
import com.brirevan.contact.activity.ContactDeleteSelfExchangeActivity;
import com.brirevan.contact.activity.ContactDeleteSelfExchangeButNoFamilyActivity;
import com.brirevan.contact.activity.ContactDetailActivity;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.contact.activity.ContactPhoneActivity;
import com.brirevan.contact.activity.ContactRefuseShortActivity;
import com.brirevan.contact.bussiness.CheckNumIsWatchExist;
import com.brirevan.watch.view.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.contact.bussiness.DealContact;
import com.brirevan.contact.bussiness.InitContactData;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.helper.ContactHeadManager;
import com.brirevan.contact.helper.LittleFriendHeadManager;
import com.brirevan.contact.remoteadd.RemoteAddHandler;
import com.brirevan.contact.remoteadd.activity.MatchContactActivity;
import com.brirevan.contact.remoteadd.util.ApplyUtil;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.service.impl.WatchFriendServiceImpl;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

/**
 * 通讯录相关
 */
public class ContactExposeServiceImpl implements IContactService {
    @Override
    public void checkWatchExist(Context context, String numberId) {
        // Builds a new checker for each call. The result is handled inside CheckNumIsWatchExist,
        // since nothing is returned here.
        new CheckNumIsWatchExist(context).checkNumIsWatch(numberId);
    }

    @Override
    public void deleteByWatchIdAsync(final Context context, String args, final OnDbListener onDbListener) {
        // Async delete. Completion is reported only through onDbListener, and the args string is
        // passed to the DAO as given.
        new ContactDao(context).deleteByWatchIdAsync(args,onDbListener);
    }

    @Override
    public void deleteByMobileWatchId(Context context, String mobileWatchId, OnDbListener onDbListener) {
        new ContactDao(context).deleteByMobileWatchId(mobileWatchId,onDbListener);
    }

    @Override
    public void queryByMobileIdAndWatchId(Context context, String mobileId, String watchId, OnGetDbListener<DbContact> dbListener) {
        // The listener form of the mobile-id plus watch-id lookup. The blocking form with the same
        // name further down returns the contact instead.
        new ContactDao(context).queryByMobileIdAndWatchIdAsync(mobileId,watchId,dbListener);
    }

    @Override
    public void getGuardianAndCommonContactsFromDb(Context context, String watchId, OnGetDbsListener<DbContact> onGetDbsListener) {
        // This DAO method receives the context a second time as an argument, alongside the DAO
        // already built from it.
        new ContactDao(context).getGuardianAndCommonContactsFromDb(context,watchId,onGetDbsListener);
    }

    @Override
    public void getAdminFromDb(Context context, String watchId, OnGetDbListener<DbContact> onGetDbListener) {
        new ContactDao(context).getAdminFromDb(context,watchId,onGetDbListener);
    }

    @Override
    public void modifyLocalDbCommonContactType(Context context, List<DbContact> dbContactList, OnDbListener onDbListener) {
        new ContactDao(context).modifyLocalDbCommonContactType(context,dbContactList,onDbListener);
    }

    @Override
    public void modifyLocalDbContactAutoCall(Context context, List<DbContact> contacts, OnDbListener onDbListener) {
        new ContactDao(context).modifyLocalDbContactAutoCall(context,contacts,onDbListener);
    }

    /**
     * Synchronous query on the caller's thread, unlike the listener-based methods above.
     */
    @Override
    public DbContact queryByNumberId(Context context, String queryNum) {
        return new ContactDao(context).queryByNumberId(queryNum);
    }

    @Override
    public DbContact queryByMobileIdAndWatchId(Context context, String queryNum, String watchId) {
        return new ContactDao(context).queryByMobileIdAndWatchId(queryNum,watchId);
    }

    /**
     * Updates the row matched by the contact id and returns the DAO's success flag.
     * changeAdminUpdateContact relies on this method.
     */
    @Override
    public boolean updateByContactId(Context context, DbContact dbContact) {
        return new ContactDao(context).updateByContactId(dbContact);
    }

    @Override
    public boolean updateByMobileWatchId(Context context, DbContact dbContact) {
        return new ContactDao(context).updateByMobileWatchId(dbContact);
    }

    /**
     * Returns the DAO's count of contacts stored for this watch.
     */
    @Override
    public int countDbContactSize(Context context, String watchId) {
        return new ContactDao(context).countContactsByWatchId(watchId);
    }

    @Override
    public DbContact queryByMobileWatchId(Context context, String mobileWatchId) {
        return new ContactDao(context).queryByMobileWatchId(mobileWatchId);
    }

    @Override
    public void initContactData(Context context) {
        new InitContactData().init(context);
    }

    @Override
    public void getFamilyData(Context context, String watchId) {
        // Fetches family data through the contact service singleton. Nothing is returned, so
        // results land where that service stores them.
        ContactServiceImpl.getInstance(context).getFamilyData(watchId);
    }

    @Override
    public void getContactsWithDiffApplyByWatchIdAsync(Context context, String args, OnGetContactDiffApplyListener onGetContactDiffApplyListener) {
        ContactServiceImpl.getInstance(context).getContactsWithDiffApplyByWatchIdAsync(args,onGetContactDiffApplyListener);
    }

    @Override
    public List<DbContact> getContactByWatchId(Context context, String watchId) {
        return ContactServiceImpl.getInstance(context).getContactByWatchId(watchId);
    }

    @Override
    public List<String> getAllNumberWithOutApplyFromDb(Context context, String args) {
        return ContactServiceImpl.getInstance(context).getAllNumberWithOutApplyFromDb(args);
    }

    /**
     * Results arrive through iContactSyncCallback rather than a return value.
     */
    @Override
    public void getOnlyContactDataAsync(Context context, String args, IContactSyncCallback iContactSyncCallback) {
        ContactServiceImpl.getInstance(context).getOnlyContactDataAsync(args,iContactSyncCallback);
    }

    @Override
    public void isNeedDownloadContactHeadImage(Context context, DbContact dbContact) {
        // Despite the "isNeed" name, this returns nothing. It hands the contact to
        // ContactHeadManager.updateContactHead.
        new ContactHeadManager(context).updateContactHead(dbContact);
    }

    @Override
    public void isNeedDownloadLittleHeadImage(Context context, DbContact dbContact, int photoId, boolean isNewVersion) {
        // Friend avatars go through LittleFriendHeadManager with a photo id and a new-version
        // flag. Ordinary contacts use ContactHeadManager instead.
        new LittleFriendHeadManager(context).refreshContactHead(dbContact, photoId, isNewVersion);
    }

    @Override
    public List<DbContact> getContactDataByWatchIdAndType(Context context, String args, Integer integer) {
        return ContactServiceImpl.getInstance(context).getContactDataByWatchIdAndType(args,integer);
    }

    @Override
    public Observable<List<DbContact>> getWatchFriendRelationAsync(Context context, String watchId) {
        // Returns an Observable from the watch-friend service singleton. Querying happens when the
        // caller subscribes, according to that service's implementation.
        return WatchFriendServiceImpl.getInstance(context).getWatchFriendRelationAsync(watchId);
    }

    @Override
    public Intent getContactDeleteSelfExchangeButNoFamilyActivityIntent(Context context) {
        return new Intent(context, ContactDeleteSelfExchangeButNoFamilyActivity.class);
    }

    @Override
    public Intent getContactDeleteSelfActivityIntent(Context context, boolean isFromUnbind) {
        Intent intent = new Intent(context, ContactDeleteSelfExchangeActivity.class);
        // The extra key must match the one ContactDeleteSelfExchangeActivity reads to know it was
        // opened from the unbind flow.
        intent.putExtra("start_from_unbind_activity",isFromUnbind);
        return intent;
    }

    @Override
    public Intent getContactPhoneActivityIntent(Context context) {
        return new Intent(context, ContactPhoneActivity.class);
    }

    @Override
    public Intent getContactDetailActivityIntent(Context context) {
        return new Intent(context, ContactDetailActivity.class);
    }

    @Override
    public Intent getContactNewActivityIntent(Context context) {
        return new Intent(context, ContactNewActivity.class);
    }

    @Override
    public Intent getMatchContactActivityIntent(Context context) {
        return new Intent(context, MatchContactActivity.class);
    }

    @Override
    public void startContactRefuseShortActivity(Context context, String watchId, String phone) {
        // Starts the screen directly with the watch id and short number under their agreed keys.
        // The caller's context must be able to start activities.
        Intent intent = new Intent(context, ContactRefuseShortActivity.class);
        intent.putExtra("refuse_stra_watch_id", watchId);
        intent.putExtra("refuse_stra_short_number", phone);
        context.startActivity(intent);
    }

    @Override
    public void startContactDetailActivity(Context context, boolean isSelfAdmin,DbContact contact) {
        Intent intentContactDetail = new Intent(context, ContactDetailActivity.class);
        intentContactDetail.putExtra("selfIsAdmin", isSelfAdmin);
        // Both the selected-contact and self-contact extras are converted from the same contact,
        // so the detail screen receives two equal parcelables.
        intentContactDetail.putExtra("selectContactParcelable", Contact2ParcelableUtil.toContactParcelable(contact));
        intentContactDetail.putExtra("selfContactParcelable", Contact2ParcelableUtil.toContactParcelable(contact));
        context.startActivity(intentContactDetail);
    }

    @Override
    public void dealContactMessage(Context context, ImMessage imMessage) {
        // Each push handler below forwards the whole message to a matching static DealContact
        // method, except dealHasUnbind, which passes only the message data.
        DealContact.dealContactMessage(context,imMessage);
    }

    @Override
    public void dealBatchImportContactMessage(Context context, ImMessage imMessage) {
        DealContact.dealBatchImportContactMessage(context,imMessage);
    }

    @Override
    public void dealContactSortMessage(Context context, ImMessage imMessage) {
        DealContact.dealContactSortMessage(context,imMessage);
    }

    @Override
    public void syncMobileWatch(Context context, ImMessage imMessage) {
        DealContact.syncMobileWatch(context,imMessage);
    }

    @Override
    public void dealHasUnbind(Context context, ImMessageData imMessageData) {
        DealContact.dealHasUnbind(context,imMessageData);
    }

    @Override
    public void dealHasDismissFamily(Context context, ImMessage imMessage) {
        DealContact.dealHasDismissFamily(context,imMessage);
    }

    @Override
    public void dealExchangeAdmin(Context context, ImMessage imMessage) {
        DealContact.dealExchangeAdmin(context,imMessage);
    }

    @Override
    public void dealFriendMessage(Context context, ImMessage imMessage) {
        DealContact.dealFriendMessage(context,imMessage);
    }

    @Override
    public void dealFriendModifyHisHead(Context context, ImMessage imMessage) {
        DealContact.dealFriendModifyHisHead(context,imMessage);
    }

    @Override
    public void dealFriendModifyHisName(Context context, ImMessage imMessage) {
        DealContact.dealFriendModifyHisName(context,imMessage);
    }

    @Override
    public void dealContactRedPoint() {
        DealContact.dealContactRedPoint();
    }

    @Override
    public void deleteContactWhenUnbind(Context context, String deleterWatchId, String removeMobileWatchId) {
        // The unbind cleanup maps to DealContact.deleteMobileContact, with the deleting watch id
        // first and the removed mobile-watch id second.
        DealContact.deleteMobileContact(context,deleterWatchId,removeMobileWatchId);
    }

    @Override
    public void receiveApply(Context context, ImMessageData imMessageData) {
        // Incoming add requests are handled from message data. Agree and refuse results are
        // handled from full messages.
        RemoteAddHandler.receiveApply(context,imMessageData);
    }

    @Override
    public void agreeApply(Context context, ImMessage imMessage) {
        RemoteAddHandler.agreeApply(context,imMessage);
    }

    @Override
    public void refuseApply(Context context, ImMessage message) {
        RemoteAddHandler.refuseApply(context,message);
    }

    @Override
    public void alertDialog(Context context, String message) {
        ApplyUtil.alertDialog(context,message);
    }

    @Override
    public void changeAdminUpdateContact(Context context, String watchId, String oldAdminMobileId, String newAdminMobileId) {
        // Both contacts are looked up synchronously by mobile id within the same watch before
        // anything is changed.
        DbContact oldAdmin = queryByMobileIdAndWatchId(context,oldAdminMobileId,watchId);
        DbContact newAdmin = queryByMobileIdAndWatchId(context,newAdminMobileId,watchId);
        // The swap only happens when both exist. If either lookup returns null, nothing is written
        // and only a log line records it.
        if (null != oldAdmin && null != newAdmin) {
            // 更换管理员
            oldAdmin.setContactType(AutoCallConstants.ContactType.CALL_AUTO);
            oldAdmin.setMobileWatchType(AutoCallConstants.MobileWatchType.GUARDIAN);
            newAdmin.setContactType(AutoCallConstants.ContactType.ADMIN);
            newAdmin.setMobileWatchType(AutoCallConstants.MobileWatchType.ADMIN);

            // The old admin is written first, then the new one. The returned flags are ignored, so
            // if one update fails the other still stands.
            updateByContactId(context,oldAdmin);
            updateByContactId(context,newAdmin);
        } else {
            LogUtil.i("change admin happen oldAdmin or newAdmin is null");
        }
    }
}
