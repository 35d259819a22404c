/*
 * Presenter behind the contacts screen of a watch. It opens the related activities by converting
 * DbContact objects to parcelables and passing them as Intent extras. It sends contact,
 * watch-account and remote-friend changes to the server through AccountInfoApi,
 * ContactServiceImpl, RemoteAddServiceImpl and WatchFriendServiceImpl as RxJava requests. Most
 * successful writes end in refreshContactsByWatchId, which reloads the watch's contacts and pushes
 * them into the ContactView. Network results are observed on the main thread, while local database
 * and head-image work is subscribed on the io scheduler. The presenter's own state is the
 * defaultIcons array loaded in the constructor; view and mApplicationContext come from
 * BasePresenter.
 */
package com.brirevan.contact.presenter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.contact.R;
import com.brirevan.contact.activity.ContactDetailActivity;
import com.brirevan.contact.activity.ContactHeadImageZoomActivity;
import com.brirevan.contact.activity.ContactPhoneActivity;
import com.brirevan.contact.activity.ContactSelectApplyRelationActivity;
import com.brirevan.contact.remoteadd.activity.SearchFriendActivity;
import com.brirevan.contact.activity.ContactSortActivity;
import com.brirevan.contact.activity.ContactSpDetailActivity;
import com.brirevan.contact.behavoir.ContactBeh;
import com.brirevan.watch.view.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.watch.view.contact.bussiness.ContactParcelable;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.helper.ContactHeadManager;
import com.brirevan.contact.helper.LittleFriendHeadManager;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.contact.remoteadd.activity.MatchContactActivity;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.WatchFriendService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.service.impl.WatchFriendServiceImpl;
import com.brirevan.contact.view.ContactView;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The view and mApplicationContext used by every method come from BasePresenter. Callbacks from
 * asynchronous requests call back into view whenever they finish.
 */
public class ContactPresenter extends BasePresenter<ContactView> {

    private static final String TAG = "ContactPresenter";
    /**
     * Icon names loaded from the contact_default_custom_icon array. getRelationIcon indexes this
     * array by the same position as the normal relations list, and uses the last entry as the
     * fallback for any relation it does not match.
     */
    private String[] defaultIcons;

    public ContactPresenter(ContactView view) {
        super(view);
        // Java runs super(view) before this line, so the application context that loadDefaultIcons
        // reads is available when the icons are loaded.
        defaultIcons = loadDefaultIcons();
    }

    /**
     * 获取本地头像资源
     */
    private String[] loadDefaultIcons() {
        // The array is read once from resources, and the constructor keeps it in the defaultIcons
        // field for later lookups.
        return mApplicationContext.getResources().getStringArray(R.array.contact_default_custom_icon);
    }

    /**
     * 加载通讯录页面的数据：同步手表信息，刷新联系人
     */
    public void loadPresenterData(Context context, String watchId) {
        // Both requests start independently. The contact refresh does not wait for the watch
        // account sync to finish, so each one updates the screen on its own schedule.
        syncWatchAccount(context, watchId);
        refreshContactsByWatchId(watchId);
    }

    /**
     * 打开搜索好友页面
     */
    public void openFriendSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchFriendActivity.class));
    }

    /**
     * 打开H5
     */
    public void openContactSyncH5(Activity activity) {
        // H5Api.getH5Url receives a numeric key and two fixed page addresses and returns the
        // address to open. That address is logged and then loaded in the common H5 activity.
        String feedbackH5url = H5Api.getH5Url(activity.getApplicationContext(), 67,
                "https://static.vendor.example/watch/feedback_v4/contact_sync.html",
                "https://static.vendor.example/watch/grey/feedback_v4/contact_sync.html");
        LogUtil.d(TAG, "url:" + feedbackH5url);
        H5Api.startCommonH5Activity(activity, feedbackH5url);
    }

    /**
     * 好友排序
     */
    public void openContactSort(Activity activity, String watchId) {
        Intent sortIntent = new Intent(activity, ContactSortActivity.class);
        // The sort page gets the current watch id under the extra key current_watchId.
        sortIntent.putExtra("current_watchId", watchId);
        activity.startActivity(sortIntent);
    }

    /**
     * 打开头像放大界面
     */
    public void openHeadImageZoomPage(Context context, DbContact selectContact, boolean isLittleFriend) {
        LogUtil.d("dev---skipZoomHeadImageActivity");
        // A null contact opens nothing. The log line above still runs, so the tap is recorded
        // either way.
        if (selectContact == null) {
            return;
        }

        Intent intent = new Intent(context, ContactHeadImageZoomActivity.class);
        // A DbContact cannot go into an Intent directly, so it is converted to a ContactParcelable
        // first. The little-friend flag travels beside it as a separate boolean extra.
        ContactParcelable contactParcelable = Contact2ParcelableUtil.toContactParcelable(selectContact);
        intent.putExtra("intent_selete_contact", contactParcelable);
        intent.putExtra("intent_is_remote_frient", isLittleFriend);

        context.startActivity(intent);
    }

    /**
     * 根据关系打开详情页面
     */
    public void openContactDetailByRelation(Activity activity, DbContact selfContact, DbContact selectContact) {
        LogUtil.e(TAG, "dealSkipToDetailActivity: ," + "selectContact" + selectContact + ",selfContact" + selfContact);
        // Both contacts are needed, because the detail pages receive the selected contact and the
        // user's own contact together.
        if (selectContact == null || selfContact == null) {
            return;
        }
        // The target page is chosen in this order. A pending apply entry, one that has a mobile
        // watch id and the APPLY type, opens nothing. A school page contact opens the school
        // detail page. Every other contact opens the normal detail page.
        if (selectContact.getMobileWatchId() != null && RelationType.APPLY.equals(selectContact.getMobileWatchType())) {
            LogUtil.i(TAG, "nothing to do.");
        } else if (ContactService.ContactType.SCHOOL_PAGE.equals(selectContact.getContactType())) {
            openSpDetailActivity(activity, selfContact, selectContact);
        } else {
            openDetailActivity(activity, selfContact, selectContact);
        }
    }

    /**
     * 其它非学校首页
     */
    private void openDetailActivity(Activity activity, DbContact selfContact, DbContact selectContact) {
        // selfContact is dereferenced below to work out the admin flag, so a null value returns
        // before the Intent is built.
        if (selfContact == null) {
            return;
        }
        Intent cdActivityIntent = new Intent(activity, ContactDetailActivity.class);
        // The detail page is told whether the current user is an admin by comparing the user's own
        // mobile watch type with RelationType.ADMIN.
        boolean selfIsAdmin = RelationType.ADMIN.equals(selfContact.getMobileWatchType());
        ContactParcelable selectContactParcelable = Contact2ParcelableUtil.toContactParcelable(selectContact);
        ContactParcelable selfContactParcelable = Contact2ParcelableUtil.toContactParcelable(selfContact);
        cdActivityIntent.putExtra("selfIsAdmin", selfIsAdmin);
        cdActivityIntent.putExtra("selectContactParcelable", selectContactParcelable);
        cdActivityIntent.putExtra("selfContactParcelable", selfContactParcelable);
        activity.startActivity(cdActivityIntent);
    }

    /**
     * 打开学校首页
     */
    private void openSpDetailActivity(Activity activity, DbContact selfContact, DbContact selectContact) {
        // Unlike the normal detail page, this page gets the user's own contact under the key
        // firstContactParcelable and receives no admin flag.
        Intent spDetailIntent = new Intent(activity, ContactSpDetailActivity.class);
        ContactParcelable selectContactParcelable = Contact2ParcelableUtil.toContactParcelable(selectContact);
        ContactParcelable selfContactParcelable = Contact2ParcelableUtil.toContactParcelable(selfContact);
        spDetailIntent.putExtra("selectContactParcelable", selectContactParcelable);
        spDetailIntent.putExtra("firstContactParcelable", selfContactParcelable);
        activity.startActivity(spDetailIntent);
    }

    /**
     * 导入本地联系人
     */
    public void openContactPhone(Activity activity) {
        Intent intent = new Intent(activity, ContactPhoneActivity.class);
        activity.startActivity(intent);

        // A click behavior event with code 16 is recorded after the import page has been launched.
        ContactBeh.clickContactEvent(activity, 16);
    }

    /**
     * 请求获取联系人权限
     */
    public void requestContactPermission(final Activity activity) {
        // If the contact permission is granted, a click event with code 48 is recorded and the
        // match page opens. If it is refused, the contact permission dialog is shown instead and
        // nothing is opened.
        PermissionUtil.requestContactPermission(activity, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean isGranted) {
                if (isGranted) {
                    ContactBeh.clickContactEvent(activity, 48);
                    Intent intent = new Intent(activity, MatchContactActivity.class);
                    activity.startActivity(intent);
                } else {
                    DialogUtil.showDialog(PermissionDialog.showContactPermissionDialog(activity));
                }
            }
        });
    }

    /**
     * 网络请求同步手表帐户
     */
    public void syncWatchAccount(Context context, final String watchId) {
        // The fetched account is observed on the main thread. Here onNext only forwards it to
        // HttpSubscriber's own onNext, and errors go to the default handler, so this presenter
        // takes no further action on the synced account.
        AccountInfoApi.syncWatchAccountByIdAsync(context, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        handleWatchAccount(watchAccount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }

                    public void handleWatchAccount(WatchAccount watchAccount) {
                        super.onNext(watchAccount);
                    }
                });

    }

    /**
     * 更新联系人号码信息
     */
    public void updateContactNumbers(final String watchId, DbContact contact) {
        // A null contact sends nothing and triggers no refresh.
        if (contact == null) {
            return;
        }

        // The request copies the contact's server id, watch id, both numbers with their hide
        // flags, the number id, salutation and type, so the update carries the full number record
        // rather than only the changed field.
        NetContactInfo netContactInfo = new NetContactInfo();
        netContactInfo.setId(contact.getContactId());
        netContactInfo.setWatchId(contact.getWatchId());
        netContactInfo.setMobileNumber(contact.getLongNumber());
        // A null hide flag is sent as 0 for the long number, and the same rule applies to the
        // short number below.
        int mobileNumberIsHide = contact.getLongNumberIsHide() == null ? 0 : contact.getLongNumberIsHide();
        netContactInfo.setMobileNumberIsHide(mobileNumberIsHide);
        netContactInfo.setShortNumber(contact.getShortNumber());
        netContactInfo.setNumberId(contact.getNumberId());
        int shortNumberIsHide = contact.getShortNumberIsHide() == null ? 0 : contact.getShortNumberIsHide();
        netContactInfo.setShortNumberIsHide(shortNumberIsHide);
        netContactInfo.setSalutation(contact.getSalutation());
        netContactInfo.setType(contact.getContactType());
        // The contact's own role is sent; only a contact without one gets it from the salutation.
        netContactInfo.setRole(contact.getRole() != null ? contact.getRole()
                : RoleUtil.getRole(mApplicationContext, contact.getSalutation(), RoleUtil.RlType.NORMAL));
        // If the update succeeds, the whole contact list for the watch passed in is reloaded. If
        // it fails, the result code is turned into a toast.
        ContactServiceImpl.getInstance(mApplicationContext).updateContactInfoAsync(netContactInfo, new ContactService.OnUpdateContactInfoListener() {
            @Override
            public void onSuccess(DbContact contact) {
                refreshContactsByWatchId(watchId);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                // Code 1105 shows number_already_exist, code 1121 shows number_must_over_two, and
                // any other code shows the generic operation_fail toast.
                switch (codeWapper.code) {
                    case 1105: {
                        ToastUtil.toastNormal(R.string.number_already_exist, ToastUtil.LENGTH_SHORT);
                    }
                    break;

                    case 1121: {
                        ToastUtil.toastNormal(R.string.number_must_over_two, ToastUtil.LENGTH_SHORT);
                    }
                    break;

                    default:
                        ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * 刷新联系人
     */
    public void refreshContactsByWatchId(final String watchId) {
        // A null watch id does nothing. An empty string is not caught here and is passed on to the
        // service.
        if (watchId == null) {
            return;
        }
        // On success, the contacts go to the view with the flag set to true, and then the remote
        // friend section is refreshed. On failure, only the remote friend section is refreshed, so
        // the contact list already on screen stays as it was.
        ContactServiceImpl.getInstance(mApplicationContext).getContactsWithDiffApplyByWatchIdAsync(watchId, new IContactService.OnGetContactDiffApplyListener() {
            @Override
            public void onSuccess(List<DbContact> contacts) {
                view.refreshContactWhenChange(contacts, true);
                view.refreshRemoteFriendChange();
            }

            @Override
            public void onFail(Exception e) {
                view.refreshRemoteFriendChange();
            }
        });
    }

    /**
     * 网络访问失败
     */
    private void showNetworkErrorToast() {
        // A failed request while a network is present shows fail_connect_internet. With no
        // connection at all, phone_no_internet is shown instead.
        if (NetworkUtil.isConnectToNet(mApplicationContext)) {
            ToastUtil.toastNormal(R.string.fail_connect_internet, ToastUtil.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(R.string.phone_no_internet, ToastUtil.LENGTH_SHORT);
        }
    }

    /**
     * 更新宝贝姓名
     */
    public void updateBabyName(final String watchId, String name) {
        // The name is sent exactly as given, with no local checks. The server's reply decides
        // whether a warning is shown.
        AccountInfoApi.updateBabyName(mApplicationContext, watchId, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NetWatchAccount>() {
                    @Override
                    public void onNext(NetWatchAccount netWatchAccount) {
                        handleBabyName(netWatchAccount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }

                    public void handleBabyName(NetWatchAccount watchAccount) {
                        super.onNext(watchAccount);
                        // A null reply is treated as a network failure, and the toast depends on
                        // whether the phone is online.
                        if (watchAccount == null) {
                            showNetworkErrorToast();
                            return;
                        }

                        // Only an update-name status of exactly 0 shows the sensitive-name toast.
                        // A null status or any other value shows nothing.
                        if (watchAccount.getUpdateNameStatus() != null
                                && watchAccount.getUpdateNameStatus() == 0) {
                            ToastUtil.toastNormal(R.string.baby_info_name_contain_sensitive, ToastUtil.LENGTH_LONG);
                        }
                    }
                });
    }

    /**
     * 更新手表帐户
     */
    public void updateWatchAccount(String watchId, String name, String babyPhone, final String shortNumber) {
        // Empty or null name and phone values are never set on the request object. The short
        // number is always set, even when it is null or empty.
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(watchId);
        if (!TextUtils.isEmpty(name)) {
            watchAccount.setName(name);
        }
        if (!TextUtils.isEmpty(babyPhone)) {
            watchAccount.setNumber(babyPhone);
        }
        watchAccount.setShortNumber(shortNumber);
        AccountInfoApi.updateWatchAccountAsync(mApplicationContext, watchAccount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        handleWatchAccount(watchAccount);
                    }

                    public void handleWatchAccount(WatchAccount watchAccount) {
                        LogUtil.d(TAG, "updateWatchAccountAsync: " + watchAccount);
                        // A null reply is only logged and leaves the baby item on the view
                        // unchanged.
                        if (watchAccount == null) {
                            return;
                        }
                        view.updateBabyItem();

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Code 1106 shows a message that depends on whether a short number was
                        // supplied. Code 1121 and every other code map to fixed toasts.
                        switch (codeWapper.code) {
                            case 1106: {
                                showShortNumberError(shortNumber);
                                break;
                            }
                            case 1121: {
                                ToastUtil.toastNormal(R.string.number_must_over_two, ToastUtil.LENGTH_SHORT);
                                break;
                            }
                            default:
                                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                                break;
                        }
                    }
                });
    }

    private void showShortNumberError(String shortNumber) {
        // With no short number given, code 1106 can only be reported as a generic failure. With
        // one given, input_over_limit is shown. For example, the value "123" produces
        // input_over_limit, while "" produces operation_fail.
        if (shortNumber == null || "".equals(shortNumber)) {
            LogUtil.d(TAG, "other error");
            ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(R.string.input_over_limit, ToastUtil.LENGTH_SHORT);
        }
    }

    /**
     * 联系人数量
     */
    public int countDbContactSize(Context context, String watchId) {
        // The count runs synchronously on the calling thread through a new ContactDao.
        ContactDao contactDao = new ContactDao(context);
        return contactDao.countContactsByWatchId(watchId);
    }

    /**
     * 通过手机Id添加联系人到通讯录
     */
    public void addContactsByMobileIds(final Context context, final String watchId, final List<String> mobileIds) {
        // A null or empty list does nothing. Any list that reaches the pipeline below must be
        // modifiable, because ids are removed from it.
        if (mobileIds == null || mobileIds.isEmpty()) {
            return;
        }

        // 1.过滤掉mobileIds中已存在的mobileId
        // 2.通过mobileId拉取后台账号信息，刷新联系人
        ContactDao contactDao = new ContactDao(context);

        // The pipeline loads the watch's stored contacts, keeps those with a long number, and
        // removes their mobile ids from mobileIds. It then calls refreshByMobileId for every
        // remaining non-empty id, all on the io scheduler. For example, with mobileIds [A, B, C],
        // a stored contact A with a number and a stored contact B without one, the list becomes
        // [B, C] and two account lookups start.
        Observable.just(watchId)
                .map(contactDao.queryByWatchIdFunc())
                .flatMap(new Func1<List<DbContact>, Observable<DbContact>>() {
                    @Override
                    public Observable<DbContact> call(List<DbContact> contacts) {
                        return Observable.from(contacts);
                    }
                })
                .filter(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        // A stored contact without a long number does not count as already
                        // present, so its mobile id is looked up again to fill in the number.
                        return !TextUtils.isEmpty(contact.getLongNumber());
                    }
                })
                .toList()
                .flatMap(new Func1<List<DbContact>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<DbContact> contacts) {
                        // The caller's mobileIds list is changed in place. Each stored contact
                        // that has a long number removes its own mobileId from the list, and the
                        // remaining ids are emitted once.
                        for (DbContact contact : contacts) {
                            // List.remove(Object) drops only the first matching entry. If an id
                            // appears twice in mobileIds and only one stored contact has it, one
                            // copy is still emitted.
                            mobileIds.remove(contact.getMobileId());
                        }
                        return Observable.from(mobileIds);
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String mobileId) {
                        // Empty ids are dropped here, so the lookup below only sees non-empty ids.
                        return !TextUtils.isEmpty(mobileId);
                    }
                })
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String mobileId) {
                        // This map step is used for its side effect of starting one network lookup
                        // per id. Because empty ids were filtered out above, the Boolean it emits
                        // is always true and is only logged.
                        refreshByMobileId(context, watchId, mobileId);
                        return !TextUtils.isEmpty(mobileId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure anywhere in the chain, including the database query, is only
                        // logged. No refresh takes place in that case.
                        LogUtil.i(TAG, "deal fail = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.i(TAG, "deal success = " + aBoolean);
                    }
                });
    }

    /**
     * 刷新联系人
     */
    private void refreshByMobileId(final Context context, final String watchId, String mobileId) {
        // An empty id starts no request.
        if (TextUtils.isEmpty(mobileId)) {
            return;
        }

        // The mobile account is fetched by id. When it arrives on the main thread, its number is
        // written into the matching stored contact by saveContactFromMobileAccount.
        AccountInfoApi.getMobileAccountByMobileId(context, mobileId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MobileAccount>() {
                    @Override
                    public void onNext(MobileAccount mobileAccount) {
                        handleMobileAccount(mobileAccount);
                    }

                    public void handleMobileAccount(MobileAccount mobileAccount) {
                        super.onNext(mobileAccount);
                        // This runs on the main thread, but saveContactFromMobileAccount moves its
                        // database work to the io scheduler.
                        saveContactFromMobileAccount(context, watchId, mobileAccount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });

    }

    /**
     * 用手机账号的号码更新数据库中的联系人
     */
    private void saveContactFromMobileAccount(Context context, final String watchId, final MobileAccount mobileAccount) {
        // A null account writes nothing and triggers no refresh.
        if (mobileAccount == null) {
            return;
        }

        ContactDao contactDao = new ContactDao(context);
        // This DbContact only carries the mobile id and watch id, which the DAO query uses as its
        // key to find the stored row.
        DbContact dbContact = new DbContact();
        dbContact.setMobileId(mobileAccount.getMobileId());
        dbContact.setWatchId(watchId);

        // The pipeline looks up the stored contact for this mobile id and watch, copies the
        // account's number into its long number, and updates the row by id. If no row matches, the
        // filter drops it, nothing is emitted, and the list is not refreshed.
        Observable.just(dbContact)
                .map(contactDao.queryByMobileIdAndWatchIdFunc())
                .filter(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        return (dbContact != null);
                    }
                })
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact contact) {
                        contact.setLongNumber(mobileAccount.getNumber());
                        return contact;
                    }
                })
                .map(contactDao.updateContactByIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(TAG, "deal fail refreshContact error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        // The list is reloaded whenever the update emits a result, even when that
                        // result is false.
                        refreshContactsByWatchId(watchId);
                        LogUtil.i(TAG, "deal success refreshContact");
                    }

                });
    }

    /**
     * 联系人与服务器信息比对
     */
    public boolean isContactListChanged(List<DbContact> netContactList, List<DbContact> dbContacts) {
        // The method answers whether the two lists differ. A null database list counts as changed.
        // An empty list on either side counts as unchanged. Lists of different sizes count as
        // changed. Otherwise every database contact's key must appear among the server keys.
        if (dbContacts == null) {
            return true;
        }

        if (CollectionUtil.isEmpty(netContactList) || CollectionUtil.isEmpty(dbContacts)) {
            return false;
        }

        if (netContactList.size() != dbContacts.size()) {
            return true;
        }

        // Each contact's key is its friend watch id when it has one, and its contact id otherwise.
        // For example, server contacts [friend W1, contact C2] against database contacts [C2, W1]
        // give false. A database entry C3 in place of C2 gives true.
        List<String> netContactIds = new ArrayList<>();
        for (DbContact netContact : netContactList) {
            if (!TextUtils.isEmpty(netContact.getFriendWatchId())) {
                netContactIds.add(netContact.getFriendWatchId());
            } else {
                netContactIds.add(netContact.getContactId());
            }
        }

        if (CollectionUtil.isEmpty(netContactIds)) {
            return true;
        }

        // Only membership of the database keys in the server keys is checked, and the sizes were
        // already found equal above. Order does not matter.
        for (DbContact dbContact : dbContacts) {
            if (!TextUtils.isEmpty(dbContact.getFriendWatchId())) {
                if (!netContactIds.contains(dbContact.getFriendWatchId())) {
                    return true;
                }
            } else if (!netContactIds.contains(dbContact.getContactId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取选择的照片 Uri
     */
    public Uri resolveImageUri(Activity activity, Intent data) {
        // data is dereferenced directly, so it must not be null. An Intent without a data URI
        // returns null.
        Uri imageUri = null;
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // From KitKat on, the picked URI is resolved to a file path where possible, and the method
        // falls back to the original URI when no path is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //  版本4.4以上
            // 如果是document类型的Uri,则通过documentId 处理
            String path = null;
            if (DocumentsContract.isDocumentUri(activity, uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // A media document id has the form type:id, and the part after the colon becomes
                // the _ID in the selection. For example, image:42 becomes the selection _id=42
                // against external images.
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    //  使用':'分割
                    String id = documentId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    path = queryDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);

                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // A download document id that is not purely numeric keeps the original uri.
                    try {
                        // A numeric download id is appended to the public downloads content URI.
                        // If parsing fails, the exception is logged and path stays null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                        path = queryDataColumn(activity, contentUri, null);
                    } catch (NumberFormatException e) {
                        LogUtil.e(e);
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                //  其他media类型的Uri
                path = queryDataColumn(activity, uri, null);
            } else {
                //  其他类型的Uri
                path = queryDataColumn(activity, uri, null);
            }
            // With no resolved path, the original URI is returned unchanged. Otherwise a file URI
            // is built from the path.
            if (path == null) {
                imageUri = uri;
            } else {
                File file = new File(path);
                imageUri = Uri.fromFile(file);
            }

        } else {
            //  版本小于4.4
            imageUri = uri;
        }

        return imageUri;
    }

    /**
     * 查询数据库获取真实的路径
     */
    private String queryDataColumn(Activity activity, Uri uri, String selection) {
        Cursor cursor = null;
        String path = null;
        try {
            // All columns are queried, and the DATA column of the first row is read. A null cursor
            // or an empty result leaves path null. Any exception returns null.
            cursor = activity.getContentResolver().query(uri, null, selection, null, null);
            int dataIndex;
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = cursor.getString(dataIndex);
                }
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }

        return path;
    }

    /**
     * 处理照片裁剪结果
     */
    public void cropPhoto(Bitmap bitmap) {
        // When offline, a warning is shown and the bitmap is not passed to the view.
        if (!NetworkUtil.isConnectToNet(mApplicationContext)) {
            ToastUtil.toastNormal(R.string.net_warn, ToastUtil.LENGTH_SHORT);
            return;
        }

        // A null bitmap is dropped by the filter. A non-null one reaches
        // view.dealHeaderAfterCropPhoto on the io scheduler thread, because there is no observeOn,
        // so the view callback is not called on the main thread.
        Observable.just(bitmap)
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return (bitmap != null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        view.dealHeaderAfterCropPhoto(bitmap);
                    }
                });
    }

    /**
     * 刷新联系人头像
     */
    public void refreshContactHead(final Context context, DbContact refreshContact) {
        // A null contact is filtered out. Otherwise the head refresh runs on the io scheduler
        // thread, so the head managers do their work off the main thread.
        final DbContact contact = refreshContact;
        Observable.just(contact)
                .filter(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        return (dbContact != null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact contact) {
                        refreshHead(contact);
                    }

                    public void refreshHead(DbContact contact) {
                        refreshHeadByType(context, contact);
                    }
                });
    }

    /**
     * 通过关系刷新头像
     */
    private void refreshHeadByType(Context context, DbContact contact) {
        // Little-friend contacts are refreshed through LittleFriendHeadManager with the arguments
        // 0 and true. Every other contact type goes through ContactHeadManager.updateContactHead.
        if (ContactService.ContactType.LITTLE_FRIEND.equals(contact.getContactType())) {
            new LittleFriendHeadManager(context).refreshContactHead(contact, 0, true);
        } else {
            new ContactHeadManager(context).updateContactHead(contact);
        }
    }

    /**
     * 从数据库删除联系人
     */
    private void deleteContactByFriendWatchId(Context context, String watchId, final String originWatchId) {
        // The parameter watchId is the friend's watch id to delete, and originWatchId is the
        // owning watch. An empty friend id deletes nothing.
        if (TextUtils.isEmpty(watchId)) {
            return;
        }

        ContactDao contactDao = new ContactDao(context);
        // The DAO deletes rows for the owning watch that have this friend watch id. Success
        // reloads that watch's list, and failure is ignored.
        contactDao.deleteByWatchIdAndFriendWatchIdAsync(originWatchId, watchId, new OnDbListener() {
            @Override
            public void onSuccess() {
                refreshContactsByWatchId(originWatchId);
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * 打开选择关系页面
     */
    public void openSelectApplyRelation(Activity activity, DbContact contact) {
        // A null contact is logged and opens nothing.
        if (contact == null) {
            LogUtil.e(TAG, "get null contact");
            return;
        }
        // NetModelConvert may return null, and then no page is opened.
        MobileWatch selectWatch = NetModelConvert.toMobileWatch(contact);
        if (selectWatch == null) {
            return;
        }
        Intent skipIntent = new Intent(activity, ContactSelectApplyRelationActivity.class);
        skipIntent.putExtra("apply_watch_id", selectWatch.getWatchId());
        skipIntent.putExtra("apply_mobile_id", selectWatch.getMobileId());
        // The page is started with request code 410, so its result comes back to the calling
        // activity's onActivityResult under that code.
        activity.startActivityForResult(skipIntent, 410);
    }

    /**
     * 拒绝
     */
    public void refuseBindApply(Activity activity, DbContact contact, final String originWatchId) {
        // A null contact is logged and no request is sent.
        if (contact == null) {
            LogUtil.e(TAG, "get null contact");
            return;
        }
        MobileWatch refuseWatch = NetModelConvert.toMobileWatch(contact);
        if (refuseWatch == null) {
            return;
        }

        // The refusal is sent with the mobile id, watch id and relation taken from the converted
        // MobileWatch.
        AccountInfoApi.refuseBindApplyAsync(activity,
                refuseWatch.getMobileId(),
                refuseWatch.getWatchId(),
                refuseWatch.getRelation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch mobileWatch) {
                        handleRefuseBind(mobileWatch);
                    }

                    public void handleRefuseBind(MobileWatch mobileWatch) {
                        super.onNext(mobileWatch);
                        // A non-null reply deletes the local contact by its mobile watch id under
                        // originWatchId, and then refreshes that list. A null reply is only
                        // logged.
                        if (mobileWatch != null) {
                            deleteContactByFriendWatchId(activity, mobileWatch.getMobileWatchId(), originWatchId);
                        } else {
                            LogUtil.i(TAG, "refuse fail");
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Every error code gets the same generic failure toast.
                        ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 同意远程好友请求
     */
    public void agreeRemoteFriendApply(final List<FriendApply> friendAppliesReference, int pos, final WatchAccount userAccount) {
        // An empty list or an out-of-range position returns before any request. userAccount is
        // dereferenced without a check, so it must not be null.
        if (friendAppliesReference == null || friendAppliesReference.isEmpty()) {
            return;
        }
        if (pos < 0 || pos >= friendAppliesReference.size()) {
            return;
        }
        // The apply is captured before the request. It is later removed by object rather than by
        // position, so changes to the list while the request runs do not shift which entry is
        // removed.
        final FriendApply friendApply = friendAppliesReference.get(pos);
        AgreeParams agreeParams = new AgreeParams();
        agreeParams.setWatchId(userAccount.getWatchId());
        agreeParams.setFriendId(friendApply.getWatchId());
        // The request is marked with the type "remote".
        agreeParams.setType("remote");
        RemoteAddServiceImpl.getRemoteAddService(mApplicationContext)
                .agreeApply(agreeParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbContact>() {
                    @Override
                    public void onNext(DbContact contact) {
                        handleAgreeResult(contact);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Every failure is recorded as a behavior event with the server's code
                        // before the toast. Code 1111 shows contact_max_bind_count_over, code 1130
                        // shows remote_add_search_friend_full, and any other code shows
                        // operation_fail.
                        logMakeFriendsResponse(mApplicationContext, userAccount.getBindNumber(),
                                friendApply.getBindNumber(), "agree", codeWapper.serverCode);
                        switch (codeWapper.code) {
                            case 1111: {
                                ToastUtil.toastNormal(R.string.contact_max_bind_count_over, ToastUtil.LENGTH_SHORT);
                            }
                            break;

                            case 1130: {
                                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
                            }
                            break;

                            default: {
                                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                            }
                        }

                    }

                    public void handleAgreeResult(DbContact contact) {
                        super.onNext(contact);
                        if (contact == null) {
                            return;
                        }
                        // The apply is removed from the list and the view updated only when the
                        // returned contact's friend watch id equals the applied watch id. The
                        // success event with code 000001 is logged and the contacts are reloaded
                        // in either case.
                        if (friendApply.getWatchId().equals(contact.getFriendWatchId())) {
                            friendAppliesReference.remove(friendApply);
                            view.refreshRemoteFriendApply(friendAppliesReference);
                        }
                        logMakeFriendsResponse(mApplicationContext, userAccount.getBindNumber(),
                                friendApply.getBindNumber(), "agree", "000001");
                        refreshContactsByWatchId(userAccount.getWatchId());
                    }
                });
    }

    /**
     * 拒绝远程请求
     */
    public void refuseRemoteFriendApply(final List<FriendApply> friendAppliesReference, int pos, final WatchAccount userAccount) {
        if (friendAppliesReference == null || friendAppliesReference.isEmpty()) {
            return;
        }
        if (pos < 0 || pos >= friendAppliesReference.size()) {
            return;
        }
        // The refusal carries the user's watch id together with the applicant's watch id and
        // account id.
        final FriendApply friendApply = friendAppliesReference.get(pos);
        RefuseParams params = new RefuseParams();
        params.setWatchId(userAccount.getWatchId());
        params.setFriendId(friendApply.getWatchId());
        params.setAccountId(friendApply.getAccountId());
        RemoteAddServiceImpl.getRemoteAddService(mApplicationContext)
                .refuseApply(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RefuseResult>() {
                    @Override
                    public void onNext(RefuseResult result) {
                        handleRefuseResult(result);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Errors are logged and mapped to toasts exactly as in
                        // agreeRemoteFriendApply.
                        logMakeFriendsResponse(mApplicationContext, userAccount.getBindNumber(),
                                friendApply.getBindNumber(), "refuse", codeWapper.serverCode);
                        switch (codeWapper.code) {
                            case 1111: {
                                ToastUtil.toastNormal(R.string.contact_max_bind_count_over, ToastUtil.LENGTH_SHORT);
                            }
                            break;

                            case 1130: {
                                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
                            }
                            break;

                            default: {
                                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                            }
                        }

                    }

                    public void handleRefuseResult(RefuseResult result) {
                        super.onNext(result);
                        // Only a reply whose friend id matches the applicant logs the success
                        // event and removes the apply from the list. Unlike agreeing, refusing
                        // does not reload the contact list.
                        if (friendApply.getWatchId().equals(result.getFriendId())) {
                            logMakeFriendsResponse(mApplicationContext, userAccount.getBindNumber(),
                                    friendApply.getBindNumber(), "refuse", "000001");
                            friendAppliesReference.remove(friendApply);
                            view.refreshRemoteFriendApply(friendAppliesReference);
                        }
                    }
                });

    }

    /**
     * 添加日志
     */
    private void logMakeFriendsResponse(Context context, String bindNumber, String friendBindNumber,
                                        String response, String code) {
        // The event is recorded under the name MakeFriendsResponseInfo in the remote_add group,
        // with four values: both bind numbers, the response kind (agree or refuse), and the code.
        HashMap<String, String> extras = new HashMap<String, String>(4);
        extras.put("bindNumber", bindNumber);
        extras.put("friendBindNumber", friendBindNumber);
        extras.put("response", response);
        extras.put("code", code);
        BehaviorUtil.customEvent(context, "MakeFriendsResponseInfo", "remote_add", null, extras);
    }

    /**
     * update remote friends info
     */
    public void updateWatchFriendInfo(Activity activity, final DbContact contact) {
        if (contact == null) {
            return;
        }
        // The friend's short number and salutation become the request's short number and friend
        // name. The hide flags are passed as they are, including null, unlike
        // updateContactNumbers, which turns null into 0.
        NetWatchFriendInfo info = new NetWatchFriendInfo();
        info.setWatchId(contact.getWatchId());
        info.setShortNumber(contact.getFriendShortNumber());
        info.setFriendId(contact.getFriendWatchId());
        info.setFriendName(contact.getSalutation());
        info.setMobileNumberIsHide(contact.getLongNumberIsHide());
        info.setShortNumberIsHide(contact.getShortNumberIsHide());
        info.setCustomIcon(contact.getCustomIcon());


        // A null remark flag is sent as 0.
        int updateRemark = contact.getRemarkFriendName() == null? 0:contact.getRemarkFriendName();

        WatchFriendService watchFriendService = WatchFriendServiceImpl.getInstance(mApplicationContext);
        watchFriendService.updateWatchFriendInfoAsync(info, updateRemark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbContact>() {
                    @Override
                    public void onNext(DbContact dbContact) {
                        handleWatchFriendUpdate(dbContact);
                    }

                    public void handleWatchFriendUpdate(final DbContact userContact) {
                        super.onNext(userContact);
                        // The head-image copy and the event use the contact passed into this
                        // method, not the one returned by the server.
                        copyFriendHeadIfExists(contact);
                        ContactEventBusData eventBusData = new ContactEventBusData();
                        // Event type 15 carries the edited contact to any EventBus subscribers.
                        eventBusData.setType(15);
                        eventBusData.setData(contact);
                        EventBus.getDefault().post(eventBusData);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Code 1105 shows number_already_exist. Every other code shows
                        // operation_fail.
                        switch (codeWapper.code) {
                            case 1105: {
                                ToastUtil.toastNormal(R.string.number_already_exist, ToastUtil.LENGTH_SHORT);
                            }
                            break;

                            default: {
                                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                            }
                        }

                    }
                });
    }

    /**
     * set default head image
     */
    public void updateContactIcon(Activity activity, final DbContact contact) {
        if (contact == null) {
            return;
        }
        // The request repeats the contact's current fields unchanged. Only the custom icon is
        // replaced, with the one getRelationIcon picks for the contact's role and salutation.
        NetContactInfo info = new NetContactInfo();
        info.setId(contact.getContactId());
        info.setWatchId(contact.getWatchId());
        info.setMobileNumber(contact.getLongNumber());
        info.setMobileNumberIsHide(contact.getLongNumberIsHide());
        info.setSalutation(contact.getSalutation());
        info.setShortNumber(contact.getShortNumber());
        info.setShortNumberIsHide(contact.getShortNumberIsHide());
        info.setNumberId(contact.getNumberId());
        info.setType(contact.getContactType());
        info.setRole(contact.getRole());
        String customIcon = getRelationIcon(activity, contact.getRole(), contact.getSalutation());
        info.setCustomIcon(customIcon);

        ContactServiceImpl.getInstance(mApplicationContext).updateContactInfoAsync(info, new ContactService.OnUpdateContactInfoListener() {
            @Override
            public void onSuccess(DbContact dbContact) {
                // After the server accepts the update, the locally cached head file for the
                // returned contact is removed. If that succeeds, the local contact takes the
                // server's icon and event type 13 is posted. If not, a failure toast is shown.
                if (deleteContactHead(dbContact)) {
                    deleteContactHead(dbContact);
                    contact.setCustomIcon(dbContact.getCustomIcon());
                    ContactEventBusData eventBusData = new ContactEventBusData(13, contact);
                    EventBus.getDefault().post(eventBusData);
                } else {
                    ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
            }
        });
    }

    private boolean deleteContactHead(DbContact contact) {
        // A contact without a contact id has no head path, and the method reports false.
        if (contact == null || TextUtils.isEmpty(contact.getContactId())) {
            return false;
        }
        String contactHeadImagePath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
        File headFile = new File(contactHeadImagePath);
        // An existing head file is first removed from the Fresco cache and then deleted, and the
        // result of the delete is returned. A missing file counts as already deleted and returns
        // true.
        if (headFile.exists()) {
            FrescoUtil.evictFromCache(contactHeadImagePath);
            return deleteFile(headFile);
        }
        return true;
    }


    /**
     * Returns the default icon for a relation. An empty relation or a role of 0 gives the last
     * icon. Otherwise the relation's position in the normal relations list picks the icon at the
     * same position, and no match gives the last icon. For example, with relations [R0, R1, R2],
     * the relation R1 gives defaultIcons[1].
     */
    private String getRelationIcon(Context context, Integer role, String relation) {
        NormalRelationImgsUtil normalRelationImgsUtil = new NormalRelationImgsUtil();
        String[] normalRelations = normalRelationImgsUtil.getNormalRelations(context);
        boolean isOtherRole = TextUtils.isEmpty(relation)
                || role != null && role == 0;
        if (isOtherRole) {
            return this.defaultIcons[this.defaultIcons.length - 1];
        }

        // A matched index is used directly on defaultIcons, so the icon array must have at least
        // as many entries as the normal relations list.
        for (int index = 0; index < normalRelations.length; index++) {
            if (relation.equals(normalRelations[index])) {
                return this.defaultIcons[index];
            }
        }

        return this.defaultIcons[this.defaultIcons.length - 1];
    }

    /**
     * copy the friend's default head image to the contact's head image path
     */
    private void copyFriendHeadIfExists(DbContact contact) {
        // This only acts when the contact has both a friend server id and a contact id, and a
        // default head file for that server id exists on disk.
        if (contact == null) {
            return;
        }
        String friendServerId = contact.getFriendServerId();
        if (TextUtils.isEmpty(friendServerId) || TextUtils.isEmpty(contact.getContactId())) {
            return;
        }
        String friendDefaultHeadImagePath = PhoneFolderManager.getFriendDefaultHeadImagePath(friendServerId);
        File friendDefaultHeadImageFile = new File(friendDefaultHeadImagePath);
        if (!friendDefaultHeadImageFile.exists()) {
            return;
        }
        // remove the existing head image stored under the friend's server id
        String friendHeadImagePath = PhoneFolderManager.getContactHeadImagePath(friendServerId);
        File file = new File(friendHeadImagePath);
        if (file.exists()) {
            deleteFile(file);
        }
        // copy selected picture for contact
        String contactHeadImagePath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
        // The default head is copied to the contact's head path, and the cache entry for that path
        // is evicted afterwards so the next load reads the new file.
        HeadFileUtils.copyFile(friendDefaultHeadImagePath, contactHeadImagePath);
        FrescoUtil.evictFromCache(contactHeadImagePath);
        // delete the friend's default head image file
        deleteFile(friendDefaultHeadImageFile);
    }

    /**
     * Returns true only when the file existed and the delete succeeded. A missing file is logged
     * as a failure and returns false.
     */
    private boolean deleteFile(File file) {
        if (file.exists()) {
            boolean deleteSuc = file.delete();
            if (deleteSuc) {
                LogUtil.d(TAG, "delete file success");
                return true;
            }
        }
        LogUtil.d(TAG, "delete file fail");
        return false;
    }
}
