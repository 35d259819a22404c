/*
 * Shows the contact list of the current watch account and keeps it in step with server events,
 * database changes and user edits. Data comes in three ways: the EventObserver listener, the
 * EventBus subscriber and the DaoObserver listener. Each ends in refreshContacts,
 * refreshFriendApplies or updateContactInList, which rewrite the shared contacts and friendApplies
 * lists held by ContactContent and then notify ContactAdapter. Adapter notifications, row clicks,
 * apply actions and short-number saves all pass through MyHandler as message codes, with a list
 * position in arg1 where needed. onCreate only registers listeners and builds the handler; the
 * first window focus runs initData and then the delayed contact load. A head change runs take or
 * pick, then crop, then the presenter's cropPhoto, which calls back into dealHeaderAfterCropPhoto.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BabyHeadApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.common.util.inputfilter.InputFilterConfig;
import com.brirevan.common.util.inputfilter.InputFilterHelper;
import com.brirevan.common.util.inputfilter.InputViewUtil;
import com.brirevan.common.widget.TipView;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.babyinfo.BabyApi;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.bean.FriendApplyPush;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactAdapter;
import com.brirevan.contact.behavoir.BabyInfoBeh;
import com.brirevan.contact.behavoir.ContactBeh;
import com.brirevan.contact.bussiness.CheckNumIsWatchExist;
import com.brirevan.contact.bussiness.ContactContent;
import com.brirevan.contact.bussiness.ContactHeadSwitchListener;
import com.brirevan.watch.view.contact.bussiness.ContactSizeUtil;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.contact.helper.ContactSortUtil;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.presenter.ContactPresenter;
import com.brirevan.watch.view.remoteadd.bean.AgreePush;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;
import com.brirevan.watch.view.remoteadd.bean.RefusePush;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.view.ContactView;
import com.brirevan.contact.widget.removerecycler.ContactRecyclerView;
import com.brirevan.contact.widget.removerecycler.OnItemClickListener;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ContactView so ContactPresenter can push results back through
 * refreshContactWhenChange, updateBabyItem, dealHeaderAfterCropPhoto and refreshRemoteFriendApply;
 * the View.OnClickListener part serves the title-bar and add buttons wired in initView.
 */
public class ContactNewActivity extends BaseActivity implements View.OnClickListener, ContactView{
    private static final String TAG = "ContactNewActivity";
    /**
     * A new checker is created for each number check in the EventBus handler; the field keeps only
     * the latest one, so that its confirm dialog can be closed along with the other dialogs.
     */
    private CheckNumIsWatchExist checkWatchExist;

    private ContactPresenter presenter;

    /**
     * Request codes for startActivityForResult; onActivityResult chains the TAKE_PHOTO and ALBUM
     * results into a CROP_PHOTO request.
     */
    private static final int TAKE_PHOTO = 501;
    private static final int ALBUM = 502;
    private static final int CROP_PHOTO = 503;

    public static final String IS_FIRST_USE_MATCH_CONTACT = "isFirstUseMatchContact";
    public static final String CONTACT_ME_RELATION = "contactMeRelation";
    public static final String NO_REMIND_SHARE_KEY = "no_remind_share_key";

    /**
     * Message codes handled by MyHandler. The public ones form the contract with whatever holds
     * the handler (the adapter is given it in initContactList) and carry a list position in arg1
     * where one is needed.
     */
    public static final int MSG_SHOW_ADD_ACTIONS = 206;

    private static final int MSG_UPDATE_SHORT_NUMBER = 213;//修改联系人短号
    private static final int MSG_UPDATE_BABY_SHORT_NUMBER = 219;//修改宝宝短号
    public static final int MSG_APPLY_AGREE = 400;//好友申请同意
    public static final int MSG_APPLY_REFUSE = 401;//好友申请拒绝
    public static final int MSG_APPLY_HEAD_CLICK = 402;//好友申请头像点击
    public static final int REQUEST_REFRESH = 410;
    public static final int MSG_OPEN_FRIEND_SEARCH = 440;//添加好友
    public static final int MSG_AGREE_REMOTE = 445;//同意好友添加(远程)
    public static final int MSG_REFUSE_REMOTE = 446;//拒绝好友添加(远程)
    public static final int MSG_OPEN_APPLY_HEAD = 447;//点击打开好友头像
    public static final int MSG_CLICK_CONTACT = 500;

    /**
     * Head-cache evictions are batched: queueHeadCacheEvict posts this code DELAY_EVICT_MS later.
     * REFRESH_INTERVAL_MS is the minimum gap between immediate adapter refreshes in
     * scheduleAdapterRefresh.
     */
    private static final int MSG_EVICT_HEAD_CACHE = 600;//清除联系人头像缓存
    private static final int DELAY_EVICT_MS = 1000;
    private static final int REFRESH_INTERVAL_MS = 5000;

    /**
     * Passed to showShortNumberDialog and mapped by saveShortNumberWithCheck to
     * MSG_UPDATE_BABY_SHORT_NUMBER or MSG_UPDATE_SHORT_NUMBER; any other value leaves Message.what
     * at 0, which MyHandler only logs.
     */
    private static final int TYPE_BABY_SHORT_NUMBER = 3;//宝宝短号
    private static final int TYPE_CONTACT_SHORT_NUMBER = 4;//联系人短号

    public static final int MSG_OPEN_SORT_TIP = 100;
    public static final int MSG_SHOW_SYNC_TIP = 101;//显示内部同步Tip
    public static final int MSG_HIDE_SYNC_TIP = 102;//隐藏内部同步Tip
    private static final int MSG_REFRESH_CONTACTS = 200;
    private static final int MSG_NOTIFY_ADAPTER = 201;
    public static final int MSG_LONG_CLICK = 205;
    /**
     * Created in initData; its answers gate the sort button, head-image pages and short-number
     * editing.
     */
    private ContactVersionUtil versionUtil;
    /**
     * Contacts whose head images wait for a cache eviction; queueHeadCacheEvict fills it and the
     * MSG_EVICT_HEAD_CACHE case in MyHandler empties it.
     */
    private List<DbContact> pendingEvictContacts = new ArrayList<>();//待删除头像缓存联系人集合
    /**
     * Time of the last scheduleAdapterRefresh call. Starting at 0 makes the first call fall
     * outside the interval, so the first refresh notifies at once.
     */
    private long lastRefreshTime = 0;
    /**
     * UI
     */
    TitleBarView titleBarView;
    PullRefreshFrameLayout pullRefreshLayout;
    ContactRecyclerView contactRecyclerView;
    TipView syncTipView;
    /**
     * Dialogs are kept in fields only so that dismissAllDialogs and releaseDialogs can close them.
     */
    private EditDialog babyNameDialog;
    private Dialog numberTipDialog;
    private EditDialog babyNumberDialog;
    private EditDialog shortNumberDialog;
    private Dialog actionListDialog;
    private Dialog photoDialog;
    private LoadingDialog mLoadingDialog;

    /**
     * contactContent holds the watch account, apply list and contacts that ContactAdapter draws;
     * each initData call builds a new one together with a new adapter.
     */
    ContactContent contactContent;
    ContactAdapter adapter;

    /**
     * Keeps the contact whose head is being changed across the photo and crop round trip.
     * onContactItemClick sets it; startPhotoCrop, backupHeadImage, dealHeaderAfterCropPhoto,
     * deleteHeadCache and saveContactDetail read it.
     */
    private DbContact clickedContact;//触发修改头像的联系人
    /**
     * Set by selectContactAt from the sorted list. Relation, short-number and field edits write
     * straight into this object before it is saved.
     */
    DbContact selectedContact; //长按或者点击的选中的联系人
    /**
     * The same list instance is handed to contactContent.setContacts on every refresh, so it is
     * cleared and refilled in place and never swapped for another list.
     */
    List<DbContact> contacts = new ArrayList<>();//联系人数据源
    private boolean syncTipEnabled = true;
    /**
     * Also cleared and refilled in place; contactContent keeps this same instance through
     * setFriendApplys.
     */
    List<FriendApply> friendApplies = new ArrayList<>();//好友申请集合

    /**
     * Set true by the baby long click and MSG_SHOW_ADD_ACTIONS; set false by onClick and
     * contact-row clicks. startPhotoCrop, backupHeadImage and dealHeaderAfterCropPhoto branch on
     * it, and the baby upload path resets it.
     */
    private boolean isWatchHeadMode = false;//区分修改宝宝还是好友头像
    WatchAccount watchAccount;
    /**
     * True until the first onWindowFocusChanged call, which is when initData and the first load
     * run.
     */
    private boolean isFirstIn = true;
    /**
     * Passed to refreshContacts by the local load. onNewIntent sets it true, and a completed pull
     * refresh sets it false.
     */
    private boolean forceRefresh = true;
    private String watchId;

    /**
     * Set when a pull starts; the event 6 and 7 handlers close the refresh indicator while it is
     * true.
     */
    private boolean isPullRefreshing = false;   //是否拉下刷新中
    /**
     * loadContactsWithApply sets it before its automatic server fetch. The 1003 failure toast is
     * shown only while it is false, so fetches started by a pull, a retry or a remote-add push
     * report that failure and the automatic one stays quiet.
     */
    private boolean requestPending = false;
    /**
     * Receives the module switch from ContactVersionUtil; handleSchoolPageDisplay reads the stored
     * value on each contact click.
     */
    private ContactHeadSwitchListener headSwitchListener = new ContactHeadSwitchListener() {
        @Override
        public void onSwitchState(ModuleSwitch ms) {
            schoolPageSwitch = ms;
        }
    };
    private ModuleSwitch schoolPageSwitch;
    /**
     * Shared by every debounced click path through isClickAllowed.
     */
    private long lastClickTime = 0;
    /**
     * Computed in initData from the watch account; decides whether showContactActionList offers
     * the short-number item.
     */
    private boolean canEditShortNumber = true;

    /**
     * The crop output location chosen by startPhotoCrop; CROP_PHOTO uses it when the result Intent
     * carries no data URI.
     */
    private Uri cropOutputUri;//裁剪后输出路径uri

    private Handler handler;
    /**
     * Checked on event 402: when true, the pushed custom icon is copied onto clickedContact and
     * saveContactDetail runs, which clears the flag.
     */
    private boolean pendingCustomIconSync;

    /**
     * Only WatchAccount objects are acted on; a null or any other changed object is logged or
     * ignored.
     */
    private DaoListener daoListener = new DaoListener() {

        @Override
        public void onDataChanged(Object obj) {
            if (obj == null) {
                LogUtil.d(TAG, "onDataChanged: data == null");
                return;
            }
            if (obj instanceof WatchAccount) {
                onWatchAccountChanged(obj);
                return;
            }
        }
    };

    /**
     * 营造列表滑动感受
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fresco loading is paused for every non-idle state (dragging or settling) and resumed
            // only when scrolling stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//静止
                FrescoUtil.resume(); //resume fresco
            } else { //滑动中 拖动中 被惯行中
                FrescoUtil.pause(); //pause fresco
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * 事件监听
     */
    private EventListener eventListener = new EventListener() {

        // Dispatches on the event types registered in onCreate. obj has a different type for each
        // event and is cast without checks, so senders must send exactly these shapes.
        @Override
        public void onEventDispense(int eventType, Object obj) {
            super.onEventDispense(eventType, obj);
            LogUtil.d(TAG, "onEventDispense: type" + eventType + "data--" + obj);
            // Unbind: obj maps a watch id to a mobile id. The page closes only when the current
            // phone is the one unbound from this watch; any other unbind, or a missing map or id,
            // just reloads the contacts.
            if (4 == eventType) { //解绑
                Map<String, String> params = (Map<String, String>) obj; //obj 为 < watchId , mobileId >
                String currentMobileId = AccountInfoApi.getMobileId(ContactNewActivity.this);
                if (null == currentMobileId || null == params ||
                        !currentMobileId.equals(params.get(watchId))) {
                    presenter.refreshContactsByWatchId(watchId);
                    LogUtil.i(TAG, "other mobile or other watch was been unbind.");
                    return;
                }
                finish();
            } else if (5 == eventType) { //解散 obj 为 watchId
                // Dissolve: only a dissolve of the watch shown here closes the page.
                String watchId = (String) obj;
                if (watchId != null && watchId.equals(ContactNewActivity.this.watchId)) {
                    finish();
                } else {
                    LogUtil.i(TAG, "other watch dissolve don`t need operate");
                }
            } else if (6 == eventType) { //找到联系人
                LogUtil.d(TAG, "onEventDispense: " + isPullRefreshing);
                // Ends a pull refresh in progress as a success and stops later local loads from
                // forcing a full reset.
                if (isPullRefreshing) {
                    pullRefreshLayout.refreshComplete(true);
                    forceRefresh = false;
                }
                Map<String, List<DbContact>> contactListMap = (Map<String, List<DbContact>>) obj;
                List<DbContact> sContacts = contactListMap.get(watchId);
                // Only contacts that carry a watch id are kept. An empty or missing list for this
                // watch leaves the current data in place, but the title is still restored below.
                if (sContacts != null && !sContacts.isEmpty()) {
                    refreshContacts(filterWatchContacts(sContacts), false);//刷新数据源
                    refresh();//刷新UI
                } else {
                    LogUtil.i(TAG, "sContacts is null");
                }
                showContactTitle();
            } else if (7 == eventType) { //未找到联系人
                if (isPullRefreshing) {
                    pullRefreshLayout.refreshComplete(false);
                    forceRefresh = false;
                }
                // Fetch failure: obj is a CodeWapper whose code picks the toast; any other code
                // shows the generic failure text with the code appended.
                CodeWapper wapper = (CodeWapper) obj;
                switch (wapper.code) {
                    case 1003:
                        // Silent during the automatic load, which sets requestPending before it
                        // fetches.
                        if (!requestPending) {
                            ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);
                        }
                        break;
                    case 1111:
                        ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
                        break;
                    case 1005:
                        ToastUtil.toastNormal(R.string.net_connect_server_fail, Toast.LENGTH_SHORT);
                        break;
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.get_contact_fail) + wapper.code, Toast.LENGTH_SHORT);
                }
                showContactTitle();
            } else if (8 == eventType) { //好友消息
                RemoteAddData remoteAddData = (RemoteAddData) obj;
                onRemoteAddData(remoteAddData);
            } else if (3 == eventType) {//保存头像失败 obj 为 watchId
                String watchId = (String) obj;
                if (!TextUtils.isEmpty(ContactNewActivity.this.watchId)
                        && ContactNewActivity.this.watchId.equals(watchId)) {
                    String headPath = PhoneFolderManager.getHeadImagePath(ContactNewActivity.this.watchId);
                    FrescoUtil.evictFromCache(headPath);
                    ToastUtil.toastNormal(R.string.contact_head_upload_fail, Toast.LENGTH_SHORT);
                } else {
                    LogUtil.w("watchId is invalid");
                }
            } else if (2 == eventType) {//找到手表头像 obj 为 watchId
                String watchId = (String) obj;
                if (!TextUtils.isEmpty(ContactNewActivity.this.watchId)
                        && ContactNewActivity.this.watchId.equals(watchId)) {
                    String headPath = PhoneFolderManager.getHeadImagePath(ContactNewActivity.this.watchId);
                    FrescoUtil.evictFromCache(headPath);
                    if (adapter != null) {
                        adapter.notifyItemChanged(0);
                    }
                } else {
                    LogUtil.w("watchId is invalid");
                }
            } else if (401 == eventType) {
                // Events 401 and 406 both just reload the contact list through the presenter.
                presenter.refreshContactsByWatchId(watchId);
            } else if (402 == eventType) {
                // obj is the contact whose icon changed; its head eviction is batched through
                // queueHeadCacheEvict.
                DbContact selfDbContact = (DbContact) obj;
                queueHeadCacheEvict(selfDbContact);
                if (pendingCustomIconSync) {
                    clickedContact.setCustomIcon(selfDbContact.getCustomIcon());
                    saveContactDetail();
                    pendingCustomIconSync = false;
                }
            } else if (406 == eventType) {
                presenter.refreshContactsByWatchId(watchId);
            } else if (408 == eventType) {
                retryContactRefresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_new);
        // The event types registered here must be the same list that onDestroy unregisters.
        EventBus.getDefault().register(this);
        DaoObserver.regist(daoListener);
        EventObserver.register(eventListener, 2, 3, 4, 5, 8, 6, 7, 401, 402, 406, 408);
        LogUtil.d(TAG, "onCreate");

        presenter = new ContactPresenter(this);
        initView();

        // The handler must exist before the first window focus, when initData passes it to the
        // adapter and scheduleContactLoad posts to it.
        handler = new MyHandler(this);
        isFirstIn = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PopupActivityManager.checkIfContinueToPop();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.d(TAG, "onWindowFocusChanged: ,hasFocus" + hasFocus + ",isFirstIn" + isFirstIn);
        // Data setup waits for the first focused window, not onCreate. The notification cancelled
        // here uses this watch's notification id plus 500.
        if (hasFocus == true && isFirstIn) {
            initData();
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationIdManager noticeManager = NotificationIdManager.getInstance();
            if (manager != null) {
                manager.cancel(noticeManager.getNotificationId(this, watchId) + 500);
            }
            scheduleContactLoad();//更新联系人数据
        }
        // Cleared on every call, so later focus changes never reload.
        isFirstIn = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent: ");
        // A new intent rebuilds the page for the current watch: open dialogs are closed, initData
        // creates a new content and adapter, and forceRefresh makes the next load reset the list.
        dismissAllDialogs();
        initData();
        forceRefresh = true;
        scheduleContactLoad();//更新联系人数据
    }

    /**
     * Applies a changed WatchAccount only when it belongs to the watch selected in AccountInfoApi;
     * rows with no id or for another watch are ignored. The new account replaces both the field
     * and the one in contactContent, and then the whole adapter is redrawn.
     */
    private void onWatchAccountChanged(Object obj) {
        LogUtil.d(TAG, "deal WatchAccountDB Change");
        WatchAccount account = (WatchAccount) obj;
        String id = account.getWatchId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (!id.equals(AccountInfoApi.getCurrentWatchId(this))) {
            return;
        }
        watchAccount = account;
        if (contactContent != null) {
            contactContent.setWatchAccount(watchAccount);
        }
        notifyAdapterChanged();
    }


    @Override
    public void refreshContactWhenChange(List<DbContact> contactList, boolean isForceRefresh) {
        refreshContacts(contactList, isForceRefresh);
    }

    @Override
    public void refreshRemoteFriendChange() {
        refresh();
    }

    @Override
    public void updateBabyItem() {
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Closes every dialog this page keeps a field for, including the number-check confirm dialog;
     * onNewIntent calls it before initialising again.
     */
    private void dismissAllDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(babyNameDialog);
        DialogUtil.dismissDialog(numberTipDialog);
        DialogUtil.dismissDialog(babyNumberDialog);
        DialogUtil.dismissDialog(shortNumberDialog);
        DialogUtil.dismissDialog(actionListDialog);
        DialogUtil.dismissDialog(photoDialog);
        if (checkWatchExist != null) {
            checkWatchExist.dismissConfirmDialog();
        }
    }


    //view

    private void initView() {
        // Binds views and click targets only; initContactList attaches the adapter later, once
        // initData has a watch account.
        contactRecyclerView = (ContactRecyclerView) findViewById(R.id.contact_lv);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_contact_top);
        pullRefreshLayout = (PullRefreshFrameLayout) findViewById(R.id.pr_layout);
        syncTipView = (TipView) findViewById(R.id.contact_sync_tip_on_top);

        ImageView leftTitleBarButton = (ImageView) findViewById(R.id.iv_titleBarView_left);
        TextView rightTitleBarButton = (TextView) findViewById(R.id.tv_titleBarView_right);
        TextView contactAddBtn = (TextView) findViewById(R.id.contact_add_btn);

        leftTitleBarButton.setOnClickListener(this);
        rightTitleBarButton.setOnClickListener(this);
        contactAddBtn.setOnClickListener(this);

        initTitleBar();
        initPullRefresh();
        initTipView();
    }

    private void initTitleBar() {
        titleBarView.setRightTextViewText(getResources().getString(R.string.sort_contact_titlebar_right));
        // The sort button starts hidden; updateSortVisibility shows it when ContactVersionUtil
        // allows sorting.
        titleBarView.setRightTvVisibleOrInvisible(false);
        titleBarView.setRightTvTextColor(getResources()
                .getColorStateList(R.color.color_titlebar_text_black));
    }

    /**
     * A pull starts a server fetch for the watch and clears requestPending so that a network
     * failure is reported; the event 6 or 7 handler closes the indicator.
     */
    private void initPullRefresh() {
        //开启下拉刷新
        pullRefreshLayout.setPullToRefreshEnable(true);
        pullRefreshLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                LogUtil.d(TAG, "onRefreshBegin: ");
                isPullRefreshing = true;
                if (watchId != null) {
                    requestPending = false;
                    ContactServiceImpl.getInstance(getApplicationContext()).getFamilyData(watchId);
                }
            }
        });
    }

    private void initTipView() {
        // Tapping the tip opens the sync page; its action button hides the tip and saves
        // NO_REMIND_SHARE_KEY as true through ShareToolManger.
        syncTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openContactSyncH5(ContactNewActivity.this);
            }
        });
        syncTipView.setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncTipView.setVisibility(View.GONE);
                ShareToolManger.getDefaultInstance(getApplicationContext()).saveBoolean(
                        NO_REMIND_SHARE_KEY, true);
            }
        });
    }

    /**
     * syncTipEnabled gates both showing and hiding; while it is false the tip keeps whatever
     * visibility it already has.
     */
    private void setSyncTipVisible(boolean isVisible) {
        if (syncTipEnabled) {
            if (isVisible) {
                syncTipView.setVisibility(View.VISIBLE);
            } else {
                syncTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The updating title with its running animation shows for each server request;
     * showContactTitle replaces it when an event 6 or 7 result arrives, and in onDestroy.
     */
    private void showUpdatingTitle() {
        titleBarView.setTitleBarViewTitle(getResources().getString(R.string.updating_position));
        titleBarView.startLoadingAnimation();
    }

    private void showContactTitle() {
        titleBarView.setTitleBarViewTitle(getResources().getString(R.string.contact));
        titleBarView.stopLoadingAnimation();
        titleBarView.recycleLoadingAnimation();
    }

    /**
     * Order matters: the watch account is resolved first because versionUtil, contactContent, the
     * short-number flag and the adapter all depend on it. If no account is found, a toast is shown
     * and none of them are built. friendApplies is emptied and handed to contactContent as the
     * shared instance.
     */
    private void initData() {
        // A new loading dialog is built on each call.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);

        watchAccount = AccountInfoApi.getCurrentWatch(getApplicationContext());
        if (watchAccount == null) {
            ToastUtil.toastNormal(R.string.contact_connect_watch_failed, Toast.LENGTH_SHORT);
            return;
        }
        watchId = watchAccount.getWatchId();
        LogUtil.d(TAG, "watchAccount: " + watchAccount.toString());
        versionUtil = new ContactVersionUtil(this);
        versionUtil.setHeadSwitchListener(headSwitchListener);

        contactContent = new ContactContent();
        contactContent.setWatchAccount(watchAccount);
        friendApplies.clear();
        contactContent.setFriendApplys(friendApplies);
        contactContent.setCurrentMobileAccount(AccountInfoApi.getMobileAccount(getApplicationContext()));


        canEditShortNumber = versionUtil.isShortNumberEnabled(watchAccount);
        initContactList();
        updateSortVisibility();

        presenter.loadPresenterData(getApplicationContext(), watchId);
    }

    private void updateSortVisibility() {
        boolean isContactSortVisible = versionUtil.isContactSortEnabled();
        LogUtil.v(TAG, "setContactSortVisible supportSort:" + isContactSortVisible);
        if (isContactSortVisible) {
            titleBarView.setRightTvVisibleOrInvisible(true);
        } else {
            titleBarView.setRightTvVisibleOrInvisible(false);
        }
    }

    /**
     * Used after the first focus and after onNewIntent, both of which run initData first, so the
     * delayed load sees the new watchId and adapter.
     */
    private void scheduleContactLoad() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadContactsWithApply();
            }
        }, 200);
    }

    //Adapter

    private void initContactList() {
        // A new adapter is built around the current contactContent and the shared handler each
        // time initData runs.
        adapter = new ContactAdapter(this, contactContent, handler);

        contactRecyclerView.setHasFixedSize(true);
        contactRecyclerView.setAdapter(adapter);
        contactRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        initItemClickListener();
        contactRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 拉取联系人列表
     */
    private void loadContactsWithApply() {
        // Two loads start together: an asynchronous local read, whose success replaces the list
        // and recounts applies, and the server family-data fetch, whose result comes back as event
        // 6 or 7. requestPending is set so that a 1003 failure from this automatic fetch shows no
        // toast. A failed local read is ignored.
        ContactServiceImpl.getInstance(getApplicationContext()).getContactsWithDiffApplyByWatchIdAsync(watchId, new IContactService.OnGetContactDiffApplyListener() {
            @Override
            public void onSuccess(List<DbContact> list) {
                LogUtil.d(TAG, "onSuccess: " + list);
                refreshContacts(list, forceRefresh);
                updateContactsAndApplyCount();
            }

            @Override
            public void onFail(Exception e) {

            }
        });
        requestPending = true;
        requestFamilyData();
    }

    /**
     * Every server fetch path in this class goes through here, so the title shows the updating
     * state while it waits.
     */
    private void requestFamilyData() {
        showUpdatingTitle();
        ContactServiceImpl.getInstance(getApplicationContext()).getFamilyData(watchId);
    }

    @Override
    public void onClick(View v) {
        // Any button click leaves baby-head mode, so a later crop is treated as a contact head.
        isWatchHeadMode = false;
        final int viewId = v.getId();
        if (viewId == R.id.iv_titleBarView_left) {
            back();
        } else if (viewId == R.id.tv_titleBarView_right) {
            ContactBeh.clickContactEvent(this, 101); // 点击排序按钮
            onSortClick();
        } else if (viewId == R.id.contact_add_btn) {
            presenter.openContactPhone(this);
        } else {
            LogUtil.w(TAG, "no click operation");
        }
    }

    private void onSortClick() {
        // A display value of 2 shows the explanatory tip instead of opening the sort page.
        if (versionUtil.getContactSortDisplay() == 2) {//无效提示
            showSortUselessTip();
            return;
        }
        presenter.openContactSort(this, watchId);
    }

    private void showSortUselessTip() {
        String title = getResources().getString(R.string.reminder);
        String contentText = getResources().getString(R.string.sort_contact_useless_tip);
        String confirmBtnText = getResources().getString(R.string.i_known);

        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, contentText, confirmBtnText);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        dialog.show();
    }


    /**
     * Debounced long press on the baby row; baby-head mode is set before the list of baby edits is
     * shown.
     */
    private void onContactLongClick() {
        if (!isClickAllowed()) {
            return;
        }
        isWatchHeadMode = true;
        showContactActionList(); //显示弹出框 (修改宝宝姓名、修改宝宝号码、编辑宝宝短号)
        ContactBeh.clickContactEvent(this, 80);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Deactivates event type 409 in EventObserver whenever the page stops.
        EventObserver.activateEvent(false, 409);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showContactTitle();
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
        // This type list must match the one registered in onCreate.
        EventObserver.unRegister(eventListener, 2, 3, 4, 5, 8, 6, 7, 401, 402, 406, 408);

        DaoObserver.unRegist(daoListener);
    }

    /**
     * BaseActivity hook; closes the same dialogs as dismissAllDialogs.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(babyNameDialog);
        DialogUtil.dismissDialog(numberTipDialog);
        DialogUtil.dismissDialog(babyNumberDialog);
        DialogUtil.dismissDialog(shortNumberDialog);
        DialogUtil.dismissDialog(actionListDialog);
        DialogUtil.dismissDialog(photoDialog);
        if (checkWatchExist != null) {
            checkWatchExist.dismissConfirmDialog();
        }
    }

    private void back() {
        finish();
    }

    //ui

    private void refresh() {
        // Sorts the shared list in place and hands it to contactContent. The recount and notify
        // wait for MSG_REFRESH_CONTACTS on the handler; accepted applies are then pruned, which
        // schedules its own adapter refresh.
        if (contacts == null) {
            return;
        }
        new ContactSortUtil(contacts).sort();
        contactContent.setContacts(contacts);
        handler.sendEmptyMessage(MSG_REFRESH_CONTACTS);
        removeAcceptedFriendApplies();
    }

    /**
     * Returns true when more than REFRESH_INTERVAL_MS have passed since the previous call, and
     * records the current time on every call either way. With lastRefreshTime starting at 0, calls
     * at 0, 2000 and 4000 ms return true, false and false.
     */
    private boolean isRefreshThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime <= REFRESH_INTERVAL_MS) {
            lastRefreshTime = now;
            return false;
        }
        lastRefreshTime = now;
        return true;
    }

    /**
     * Collapses bursts: a call outside the interval notifies at once; a call inside it drops any
     * pending MSG_NOTIFY_ADAPTER and posts a new one 5000 ms later. With calls at 0, 2000 and 4000
     * ms, the adapter is notified at 0 and once more at 9000 ms.
     */
    private void scheduleAdapterRefresh() {
        if (isRefreshThrottled()) {
            handler.sendEmptyMessage(MSG_NOTIFY_ADAPTER);
        } else {
            handler.removeMessages(MSG_NOTIFY_ADAPTER);
            handler.sendEmptyMessageDelayed(MSG_NOTIFY_ADAPTER, REFRESH_INTERVAL_MS);
        }
    }

    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the updated contact into both lists at the same index, so ordering and positions stay
     * put. In contacts the match is by contact id; in contactContent's list, the first row whose
     * contact id or friend watch id equals the contact's wins. Returns early when the content, the
     * adapter or the contact is missing, or contactContent has no contacts.
     */
    private void updateContactInList(DbContact contact) {
        if (contactContent == null
                || adapter == null || contact == null ||
                CollectionUtil.isEmpty(contactContent.getContacts())) {
            return;
        }
        if (!CollectionUtil.isEmpty(contacts)) {
            for (int i = 0; i < contacts.size(); i++) {
                DbContact current = contacts.get(i);
                // Rows without a contact id are skipped, so a null id never matches.
                if (current == null || current.getContactId() == null) {
                    continue;
                }
                if (current.getContactId().equals(contact.getContactId())) {
                    contacts.remove(i);
                    contacts.add(i, contact);
                    break;
                }
            }
        }
        for (int i = 0; i < contactContent.getContacts().size(); i++) {
            DbContact current = contactContent.getContacts().get(i);
            if (current.getContactId() != null && current.getContactId().equals(contact.getContactId())) {
                contactContent.getContacts().remove(i);
                contactContent.getContacts().add(i, contact);
                break;
            } else if (current.getFriendWatchId() != null
                    && current.getFriendWatchId().equals(contact.getFriendWatchId())) {
                contactContent.getContacts().remove(i);
                contactContent.getContacts().add(i, contact);
                break;
            }
        }
        adapter.updateContact(contact);
    }

    /**
     * 刷新好友申请列表
     */
    public void refreshFriendApplies(boolean isImmediate) {
        LogUtil.d(TAG, "refreshFriendApply: " + isImmediate);
        // When the list has shrunk, the adapter is first told that all apply rows it showed were
        // removed, with the list emptied so the content agrees with that removal. The remaining
        // applies are then restored and shown again by the notify below. Example: 3 applies shown
        // under the baby row and 1 left gives a removal range of start 1, count 3, and then 1
        // apply row is shown again.
        if (adapter.getApplyCount() > friendApplies.size()) {
            // The removal range starts after the baby header row, if there is one. The second
            // argument is the number of apply rows being removed.
            int baseSize = adapter.hasWatchAccount() ? 1 : 0;
            int headerCount = adapter.getApplyCount();
            List<FriendApply> backTemp = new ArrayList<>();
            backTemp.addAll(friendApplies);
            friendApplies.clear();
            contactContent.setFriendApplys(friendApplies);
            adapter.notifyItemRangeRemoved(baseSize, headerCount);
            friendApplies.addAll(backTemp);
        }
        contactContent.setFriendApplys(friendApplies);
        adapter.setApplyCount(friendApplies.size());
        // True notifies now; false goes through the throttle in scheduleAdapterRefresh.
        if (isImmediate) {
            notifyAdapterChanged();
        } else {
            scheduleAdapterRefresh();
        }
    }

    /**
     * 刷新联系人列表
     *
     * @param isForceRefresh 是否重置数据
     */
    private synchronized void refreshContacts(List<DbContact> subList, boolean isForceRefresh) {
        if (subList == null) {
            return;
        }
        // Three cases. A changed list without force is replaced, with a throttled notify. A forced
        // refresh with nothing shown yet is replaced and notified at once. Otherwise (an unchanged
        // list, or force over existing rows) every row after the header is reported removed and
        // the list is refilled and sorted without a notify here; the event-6 path and the local
        // load then call refresh() or updateContactsAndApplyCount, which schedule one.
        if (presenter.isContactListChanged(contacts, subList) && !isForceRefresh) {
            replaceContacts(subList);
            scheduleAdapterRefresh();
            return;
        }
        if (isForceRefresh && CollectionUtil.isEmpty(contacts)) {
            replaceContacts(subList);
            notifyAdapterChanged();
            return;
        }
        // Counts every row after the baby header, apply rows included: with a header and itemCount
        // 12 the removal range is start 1, count 11.
        int baseSize = adapter.hasWatchAccount() ? 1 : 0;
        int size = adapter.getItemCount() - baseSize;
        contacts.clear();
        contactContent.setContacts(contacts);
        adapter.notifyItemRangeRemoved(baseSize, size);
        contacts.addAll(subList);
        new ContactSortUtil(contacts).sort();
        contactContent.setContacts(contacts);
    }

    /**
     * Refills the shared list in place and re-sorts it, so positions match what selectContactAt
     * and getContactAt index.
     */
    private void replaceContacts(List<DbContact> subList) {
        contacts.clear();
        contacts.addAll(subList);
        new ContactSortUtil(contacts).sort();
        contactContent.setContacts(contacts);
    }

    /**
     * Counts contacts whose mobile watch id is set and whose mobile watch type equals
     * RelationType.APPLY, passes that count to the adapter, re-sorts and schedules a throttled
     * notify. It runs from MSG_REFRESH_CONTACTS and after the local load.
     */
    private void updateContactsAndApplyCount() {
        if (contactContent == null) {
            LogUtil.w(TAG, "contactContent == null");
            return;
        }
        contactContent.setContacts(contacts);

        int applyCount = 0;
        if (contacts != null && !contacts.isEmpty()) {
            for (DbContact contact : contacts) {
                if (contact.getMobileWatchId() != null &&
                        RelationType.APPLY.equals(contact.getMobileWatchType())) {
                    applyCount += 1;
                }
            }
        }
        if (adapter != null) {
            adapter.setApplyContactCount(applyCount);
            new ContactSortUtil(contacts).sort();
            scheduleAdapterRefresh();
        }
    }

    /**
     * 移除好友申请集合中已经加入联系人的
     */
    private synchronized void removeAcceptedFriendApplies() {
        // Skipped entirely when either list is empty. Otherwise each contact removes at most one
        // apply whose watch id equals its friend watch id, using the iterator so the list can
        // shrink during the loop; the apply rows are refreshed afterwards even if nothing matched.
        if (contacts == null || contacts.isEmpty() || friendApplies == null || friendApplies.isEmpty()) {
            return;
        }
        for (DbContact contact : contacts) {
            for (Iterator<FriendApply> iterator = friendApplies.iterator(); iterator.hasNext(); ) {
                FriendApply apply = iterator.next();
                if (apply.getWatchId().equals(contact.getFriendWatchId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        refreshFriendApplies(false);
    }

    /**
     * 处理学校页面切换状态
     */
    private void handleSchoolPageDisplay(int position) {
        // The click action comes from schoolPageSwitch.getDisplay(): 0, or no switch received yet,
        // opens the head image page; 1 opens the contact detail; 2 shows the module's tip dialog;
        // any other value does nothing.
        if (schoolPageSwitch == null) {//防止极端情况，导致schoolPageSwitch为null
            isWatchHeadMode = false; //打开的是好友头像弹出框
            onContactItemClick(position);
            LogUtil.w(TAG, "why not has return schoolPageSwitch ?");
            return;
        }
        switch (schoolPageSwitch.getDisplay()) {
            case 0:
                isWatchHeadMode = false; //打开的是好友头像弹出框
                onContactItemClick(position);
                break;
            case 1:
                selectContactAt(position);
                presenter.openContactDetailByRelation(this, getSelfContact(), getSelectContact());
                break;
            case 2://弹出功能无效弹窗
                ModuleSwitchApi.showModuleUselessTipDialog(this, schoolPageSwitch);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the zoomed head of a pending apply by wrapping its name and watch id in a new
     * DbContact. position indexes friendApplies directly; an out-of-range position or a disabled
     * head-image feature does nothing.
     */
    private void openFriendApplyHead(int position) {
        if (!versionUtil.isHeadImgEnabled()) {
            return;
        }
        if (friendApplies == null || friendApplies.isEmpty()) {
            return;
        }
        if (position < 0 || position >= friendApplies.size()) {
            return;
        }
        FriendApply application = friendApplies.get(position);
        DbContact contact = new DbContact();
        contact.setSalutation(application.getName());
        contact.setWatchId(application.getWatchId());
        presenter.openHeadImageZoomPage(this, contact, true);
    }

    /**
     * With head images disabled, a head click falls back to the contact detail page.
     */
    private void onContactHeadClick(int position) {
        if (!versionUtil.isHeadImgEnabled()) {
            selectContactAt(position);
            presenter.openContactDetailByRelation(this, getSelfContact(), getSelectContact());
            return;
        }
        selectContactAt(position);
        presenter.openHeadImageZoomPage(this, getContactAt(position), false);
    }

    private void initItemClickListener() {
        contactRecyclerView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (!isClickAllowed()) {
                    return;
                }
                // Turns the list position into a contact index by skipping the baby header and the
                // apply rows. Example: with a header and 2 applies, a tap at 5 gives 5 - 1 - 2 =
                // 2; taps on rows 0 to 2 give negative values and are ignored.
                int realPosition = adapter.hasWatchAccount() ? position - 1 : position;
                int preSize = adapter.getApplyCount();
                realPosition -= preSize; //获取联系人实际位置
                if (realPosition < 0) {
                    return;
                }
                isWatchHeadMode = false; //打开的是好友头像弹出框
                selectContactAt(realPosition);
                LogUtil.d(TAG, "onItemClick: ,selfContact" + getSelfContact() + ",getSelectContact" + getSelectContact());
                presenter.openContactDetailByRelation(ContactNewActivity.this, getSelfContact(), getSelectContact());
            }

            @Override
            public void onDeleteClick(int position) {
                // Removal is left to the adapter; contacts is not touched here.
                adapter.removeItem(position);
            }
        });
    }

    /**
     * Three checks run in order: the relation result (resultCode 50), the forced refresh
     * (REQUEST_REFRESH with resultCode 98), then the photo chain chosen by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult: ,requestCode" + requestCode + ",resultCode" + resultCode);
        if (50 == resultCode) {//修改关系回调
            String relationName = data.getStringExtra("contact_select_relation");
            RoleUtil.RlType rlType = (RoleUtil.RlType) data.getSerializableExtra("contact_select_relation_type");
            onRelationSelected(relationName, rlType);
        }

        if (REQUEST_REFRESH == requestCode && 98 == resultCode) {//强制刷新列表
            requestPending = false;
            requestFamilyData();
        }

        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to the fixed head-photo path given in takePhoto, so the
                    // crop starts from that file and not from the result Intent.
                    Uri headPhotoUri = Uri.fromFile(new File(PhoneFolderManager.getContactHeadPhotoPath()));
                    startPhotoCrop(headPhotoUri);
                } else {
                    LogUtil.e(TAG, "resultCode=" + resultCode);
                }
                break;
            case ALBUM:
                // Only data is checked here, not resultCode; a pick that returns no Intent is just
                // logged.
                if (data != null) {
                    Uri albumUri = presenter.resolveImageUri(this, data);
                    startPhotoCrop(albumUri);
                } else {
                    LogUtil.e(TAG, "data == null");
                }
                break;
            case CROP_PHOTO:
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data == null) {
                    LogUtil.e(TAG, "data == null");
                    return;
                }
                Uri zoomUri = data.getData();

                //裁剪回来后未返回uri时使用输出路径
                if (zoomUri == null) {
                    if (cropOutputUri != null) {
                        zoomUri = cropOutputUri;
                    }
                }
                // A failed decode is logged and leaves bitmap null, and then nothing is passed to
                // the presenter.
                Bitmap bitmap = null;
                if (zoomUri != null) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), zoomUri);
                    } catch (Exception e) {
                        LogUtil.w(TAG, "CROP_PHOTO error = " + e.getMessage());
                    }
                }
                if (null != bitmap)
                    presenter.cropPhoto(bitmap);
                break;
            default:
                break;
        }
    }

    /**
     * Presenter callback after cropPhoto. Baby mode saves and uploads the watch head, then leaves
     * baby mode. Contact mode saves a PNG under the contact's id, deletes the camera temp file,
     * evicts the cached image on the main thread and asks the presenter to send the new head;
     * without a clickedContact it only logs.
     */
    @Override
    public void dealHeaderAfterCropPhoto(Bitmap bitmap) {
        if (isWatchHeadMode) {//如果是宝宝头像
            uploadHeadBitmap(bitmap);//上传头像
            isWatchHeadMode = false;
        } else {//如果是联系人头像逻辑
            if (clickedContact == null) {
                LogUtil.e(TAG, "mClickChangePhotoContact == null");
                return;
            }
            final String contactHeadImagePath = PhoneFolderManager.getContactHeadImagePath(clickedContact.getContactId());
            ImageUtils.save(bitmap,
                    contactHeadImagePath,
                    Bitmap.CompressFormat.PNG);

            deleteFile(new File(PhoneFolderManager.getContactHeadPhotoPath()));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrescoUtil.evictFromCache(contactHeadImagePath);
                    scheduleAdapterRefresh();
                }
            });
            presenter.refreshContactHead(this, clickedContact);
        }
    }

    /**
     * Replaces the apply list contents in place (the instance contactContent holds) and schedules
     * a throttled redraw.
     */
    @Override
    public void refreshRemoteFriendApply(List<FriendApply> list) {
        friendApplies.clear();
        friendApplies.addAll(list);
        refreshFriendApplies(false);
    }

    //删除文件
    private boolean deleteFile(File file) {
        // Returns true only when the file existed and was removed; a missing file counts as a
        // failure.
        if (file.exists() && file.delete()) {
            LogUtil.d(TAG, "delete file success");
            return true;
        } else {
            LogUtil.d(TAG, "delete file fail");
            return false;
        }
    }

    /**
     * Saves the bitmap over the watch head path and removes the camera temp file before the upload
     * through BabyHeadApi.
     */
    private void uploadHeadBitmap(Bitmap bitmap) {

        ImageUtils.save(bitmap,
                PhoneFolderManager.getHeadImagePath(watchId),
                Bitmap.CompressFormat.PNG);
        LogUtil.d(TAG, "before upLoadBabyHead " + watchId);
        deleteFile(new File(PhoneFolderManager.getHeadPhotoGraphPath()));

        BabyHeadApi.upLoadBabyHead(this, watchAccount);
    }

    /**
     * The list is sorted before indexing, so the position refers to the order the adapter shows. A
     * position at or past the end leaves the previous selection unchanged.
     */
    private void selectContactAt(int position) {
        if (position >= contacts.size()) {
            return;
        }
        new ContactSortUtil(contacts).sort();
        selectedContact = contacts.get(position);
    }

    private DbContact getSelectContact() {
        return selectedContact;
    }

    /**
     * Same sorted indexing as selectContactAt, but it returns the contact; null when the position
     * is past the end.
     */
    @Nullable
    private DbContact getContactAt(int position) {
        if (position >= contacts.size()) {
            return null;
        }

        new ContactSortUtil(contacts).sort();
        return contacts.get(position);
    }

    /**
     * Finds the phone's own row by matching mobile ids among the adapter's normal contacts; null
     * when the adapter, its contacts or the mobile account is missing, or when no id matches.
     */
    @Nullable
    private DbContact getSelfContact() {
        if (adapter == null) {
            return null;
        }
        if (adapter.getNormalContacts() == null || adapter.getNormalContacts().isEmpty()) {
            return null;
        }
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(this);
        if (mobileAccount == null) {
            Log.w(TAG, "getSelfContact: mobileAccount == null");
            return null;
        }
        for (DbContact contact : adapter.getNormalContacts()) {
            if (!TextUtils.isEmpty(contact.getMobileId())
                    && contact.getMobileId().equals(mobileAccount.getMobileId())) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Keeps only contacts with a watch id, in their original order, in a new list; null or empty
     * input gives an empty list.
     */
    private List<DbContact> filterWatchContacts(List<DbContact> list) {
        List<DbContact> filterWatchContacts = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return filterWatchContacts;
        }
        for (DbContact contact : list) {
            if (contact.getWatchId() != null) {
                filterWatchContacts.add(contact);
            }
        }
        return filterWatchContacts;
    }

    /**
     * The selected contact's custom icon is cleared, and then the relation name and the role id
     * from RoleUtil are saved.
     */
    private void onRelationSelected(String relationName, RoleUtil.RlType type) {
        LogUtil.i(TAG, ">>>>>> select contact = " + getSelectContact());
        if (getSelectContact() != null) {
            getSelectContact().setCustomIcon(null);
        }
        int rid = RoleUtil.getRole(this, relationName, type);
        saveRelation(relationName, rid);
    }

    /**
     * 保存关系
     *
     * @param relation 关系
     * @param roleId   角色
     */
    private void saveRelation(String relation, int roleId) {
        // Writes into the selected contact object itself, then hands it to the presenter for the
        // number update.
        if (getSelectContact() == null) {
            return;
        }
        getSelectContact().setSalutation(relation);
        getSelectContact().setRole(roleId);
        presenter.updateContactNumbers(watchId, getSelectContact());
    }

    /**
     * Null or empty input is stored as an empty string, which clears the short number.
     */
    private void saveShortNumber(String shortNumber) {
        if (TextUtils.isEmpty(shortNumber)) {
            getSelectContact().setShortNumber("");
        } else {
            getSelectContact().setShortNumber(shortNumber);
        }
        presenter.updateContactNumbers(watchId, getSelectContact());
    }

    private void showBabyNameDialog() {
        String title = getString(R.string.please_input_baby_name);
        String hint = getString(R.string.baby_info_name_hint);
        String cancel = getString(R.string.cancel);
        String sure = getString(R.string.ensure);
        EditDialogBean bean = new EditDialogBean(title, hint, cancel, sure);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, final ImageView delImageView, final TextView rightTextView) {
                // The byte limit depends on whether FunSupportUtil reports long-name support for
                // this watch.
                InputFilterConfig inputFilterConfig;
                if (FunSupportUtil.isSupportLongName(watchAccount)) {
                    inputFilterConfig = InputFilterConfig.getByteLimitInstance(8, 16);
                } else {
                    inputFilterConfig = InputFilterConfig.getByteLimitInstance(8, 8);
                }

                final InputFilterHelper.InputListener inputListener = new InputFilterHelper.InputListener() {
                    @Override
                    public void progress(String text, int byteCount, int endIndex, boolean clickCallback) {
                        // While the field is empty, the confirm button is disabled and the clear
                        // icon is hidden.
                        if (byteCount == 0) {
                            delImageView.setVisibility(View.GONE);
                            rightTextView.setTextColor(getResources().getColor(com.brirevan.common.R.color.edit_dialog_sure_view_gray));
                            rightTextView.setClickable(false);
                        } else {
                            delImageView.setVisibility(View.VISIBLE);
                            rightTextView.setTextColor(getResources().getColor(com.brirevan.common.R.color.edit_dialog_sure_view_normal));
                            rightTextView.setClickable(true);
                        }
                    }

                };

                InputFilterHelper inputFilterHelper = new InputFilterHelper(
                        editText, inputFilterConfig, inputListener);
                // The field is pre-filled with the current name through firstFilter, and then the
                // filter is installed.
                inputFilterHelper.firstFilter(watchAccount.getName());
                inputFilterHelper.setInputFilter();
                InputViewUtil.showSoftInputFromWindow(editText);
            }

            @Override
            public void onLeftClick(Dialog dialog, String text, View leftTextView, EditText editText) {
                BabyInfoBeh.clickBabyInfoEvent(ContactNewActivity.this, 3);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String text, View rightTextView, EditText editText) {
                BabyInfoBeh.clickBabyInfoEvent(ContactNewActivity.this, 4);
                // The trimmed text is written back so the user sees what was checked. Empty text
                // keeps the dialog open with a toast; an unchanged name closes it without a
                // request.
                String newName = editText.getText().toString().trim();
                editText.setText(newName);
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.toastNormal(R.string.please_input_baby_name, Toast.LENGTH_SHORT);
                    return;
                }
                DialogUtil.dismissDialog(dialog);
                if (newName.equals(watchAccount.getName())) {
                    return;
                } else {
                    presenter.updateBabyName(watchId, newName);
                }
            }
        });
        babyNameDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        babyNameDialog.setCancelable(false);
        DialogUtil.showDialog(babyNameDialog);
    }

    /**
     * With no number yet, a single-button notice leads to the number dialog; with a number, a
     * cancel or confirm warning does. Both paths log the same click event before opening it.
     */
    private void showBabyNumberTip() {
        if (TextUtils.isEmpty(watchAccount.getNumber())) {
            String title = getResources().getString(R.string.baby_info_basic_modify_phone_title);
            String content = getResources().getString(R.string.baby_dialog_number_tip);
            String confirm = getString(R.string.i_known);
            SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, content, confirm);
            bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                    BabyInfoBeh.clickBabyInfoEvent(ContactNewActivity.this, 7);
                    showBabyNumberDialog();
                }
            });
            numberTipDialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
            DialogUtil.showDialog(numberTipDialog);
        } else {
            String title = getResources().getString(R.string.baby_dialog_nubmer_reminder);
            String content = getResources().getString(R.string.baby_dialog_nubmer_content);
            String cancel = getResources().getString(R.string.cancel);
            String confirm = getResources().getString(R.string.confirm);
            DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancel, confirm);
            bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                    BabyInfoBeh.clickBabyInfoEvent(ContactNewActivity.this, 7);
                    showBabyNumberDialog();
                }
            });
            Dialog noNumberDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
            DialogUtil.showDialog(noNumberDialog);
        }
    }

    private void showBabyNumberDialog() {
        String title = getString(R.string.contact_baby_number);
        String hint = getString(R.string.edit_contact_baby_number);
        String cancel = getString(R.string.cancel);
        String sure = getString(R.string.ensure);
        EditDialogBean bean = new EditDialogBean(title, hint, cancel, sure);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView delImageView, TextView rightTextView) {
                // Digits only; the field is pre-filled with the current number and the cursor is
                // placed at its end.
                EditTextUtils.fixInputType(editText, "0123456789");// 修复输入类型
                if (watchAccount != null) {
                    editText.setText(watchAccount.getNumber()); // 默认输入号码
                    if (watchAccount.getNumber() != null) {
                        editText.setSelection(watchAccount.getNumber().length());
                    }
                } else {
                    LogUtil.i(TAG, "accountInfo is null");
                }
            }

            @Override
            public void onLeftClick(Dialog dialog, String text, View leftTextView, EditText editText) {
                BabyInfoBeh.clickBabyInfoEvent(ContactNewActivity.this, 5);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String text, View rightTextView, EditText editText) {
                BabyInfoBeh.clickBabyInfoEvent(ContactNewActivity.this, 6);
                String newNumber = editText.getText().toString().trim();//新号码
                // The name and short number are sent again unchanged along with the new number.
                presenter.updateWatchAccount(watchId, watchAccount.getName(), newNumber, watchAccount.getShortNumber());
                DialogUtil.dismissDialog(dialog);
            }
        });
        babyNumberDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        babyNumberDialog.setCancelable(false);
        DialogUtil.showDialog(babyNumberDialog);
    }

    /**
     * 编辑联系人短号码
     *
     * @param currentNumber 当前短号码
     * @param type          宝宝或联系人 3为宝宝 4为联系人 参考 TYPE_BABY_SHORT_NUMBER TYPE_CONTACT_SHORT_NUMBER
     */
    private void showShortNumberDialog(final String currentNumber, final int type) {
        String title = getString(R.string.watch_short_number);
        String hint = getString(R.string.setting_watch_short_number);
        String cancel = getString(R.string.cancel);
        String sure = getString(R.string.ensure);
        EditDialogBean bean = new EditDialogBean(title, hint, cancel, sure);
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView delImageView, TextView rightTextView) {
                EditTextUtils.fixInputType(editText, "0123456789");// 修复输入类型
                // Pre-filled with the current short number, which saveShortNumberWithCheck later
                // compares to tell a no-op from a change.
                editText.setText(currentNumber); // 默认输入的短号码
                if (currentNumber != null) {
                    editText.setSelection(currentNumber.length());
                }
            }

            @Override
            public void onLeftClick(Dialog dialog, String text, View leftTextView, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String text, View rightTextView, EditText editText) {
                // The dialog stays open when validation fails. It closes whenever the check
                // returns true, which includes the no-op and the contact-limit cases.
                boolean isSuccess = saveShortNumberWithCheck(currentNumber, text, type);
                if (isSuccess) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });

        bean.setContentTextGravity(Gravity.CENTER);
        shortNumberDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        shortNumberDialog.setCancelable(false);
        DialogUtil.showDialog(shortNumberDialog);
    }

    /**
     * 短号码校验并保存
     *
     * @return 是否关闭输入框
     */
    private boolean saveShortNumberWithCheck(String currentNumber, String newShortNumber, int type) {
        // Exactly one digit is rejected; empty is allowed and means clearing. Examples: "5" fails,
        // "" passes, "12" goes on to the duplicate checks.
        if (newShortNumber.length() > 0 && newShortNumber.length() < 2) {
            ToastUtil.toastNormal(R.string.number_must_over_one, Toast.LENGTH_SHORT);
            return false;
        }

        ContactDao contactDao = new ContactDao(this);
        //检查短号码是否已经被使用
        List<String> existShortNumbers = contactDao.queryShortNumbersByWatchId(watchId);
        // A new, non-empty value already used as a short number for this watch is rejected;
        // keeping the current value passes.
        if (existShortNumbers != null && !existShortNumbers.isEmpty()) {
            if (!TextUtils.isEmpty(newShortNumber) && !newShortNumber.equals(currentNumber)
                    && existShortNumbers.contains(newShortNumber)) {
                ToastUtil.toastNormal(R.string.short_number_has_exist, Toast.LENGTH_SHORT);
                return false;
            }
        }
        //检查是否与已有的长号码有冲突
        List<String> existLongNumbers = contactDao.queryLongNumbersByWatchId(watchId);
        // The same rule against the long numbers stored for this watch.
        if (existLongNumbers != null && !existLongNumbers.isEmpty()) {
            if (!TextUtils.isEmpty(newShortNumber) && !newShortNumber.equals(currentNumber)
                    && existLongNumbers.contains(newShortNumber)) {
                ToastUtil.toastNormal(R.string.short_number_must_not_equal_long_number, Toast.LENGTH_SHORT);
                return false;
            }
        }
        Message message = new Message();
        switch (type) {
            case TYPE_BABY_SHORT_NUMBER:
                message.what = MSG_UPDATE_BABY_SHORT_NUMBER;
                break;
            case TYPE_CONTACT_SHORT_NUMBER:
                message.what = MSG_UPDATE_SHORT_NUMBER;
                break;
            default:
                LogUtil.d(TAG, "no update");
                break;
        }
        // An unchanged value closes the dialog without sending a message.
        if (!isShortNumberChanged(currentNumber, newShortNumber)) { //不更改短号码 直接返回
            return true;
        }
        ContactSizeUtil contactSizeUtil = new ContactSizeUtil();
        int maxCount = contactSizeUtil.getMaxSize(this);
        // A contact with no short number that is gaining one is blocked once the stored contact
        // count for this watch reaches ContactSizeUtil's maximum; the toast shows and the dialog
        // still closes.
        if (TYPE_CONTACT_SHORT_NUMBER == type
                && presenter.countDbContactSize(this, watchId) >= maxCount
                && TextUtils.isEmpty(currentNumber)) {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
            return true;
        }
        // The save itself runs on the handler, which routes by message.what to saveShortNumber or
        // to the presenter's watch-account update.
        message.obj = newShortNumber;
        handler.sendMessage(message);
        return true;
    }

    /**
     * Null and empty count as the same empty value. old null and new "" gives false; old "12" and
     * new "" gives true; old "12" and new "12" gives false; old "" and new "7" gives true.
     */
    private boolean isShortNumberChanged(String oldNumber, String newNumber) {
        boolean isShortNumberChanged = true;
        if (oldNumber == null || "".equals(oldNumber)) {
            if (newNumber == null || "".equals(newNumber)) {
                isShortNumberChanged = false;
            } else {
                isShortNumberChanged = true;
            }
        } else {
            if (newNumber == null || "".equals(newNumber)) {
                isShortNumberChanged = true;
            } else {
                if (oldNumber.equals(newNumber)) {
                    isShortNumberChanged = false;
                } else {
                    isShortNumberChanged = true;
                }
            }
        }
        return isShortNumberChanged;
    }

    /**
     * A click passes only when more than 500 ms have passed since the previous attempt. Blocked
     * attempts also reset the timer, so taps every 400 ms stay blocked after the first.
     */
    private boolean isClickAllowed() {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime <= 500) {
            lastClickTime = currentClickTime;
            return false;
        }
        lastClickTime = currentClickTime;
        return true;
    }


    /**
     * 点击联系人弹出头像
     */
    private void onContactItemClick(int position) {
        // The contact becomes both clickedContact, for a later head change, and the selection
        // before its zoomed head page opens; a position past the end logs and stops.
        clickedContact = getContactAt(position);//触发修改头像的联系人
        selectContactAt(position);
        if (clickedContact == null) {
            LogUtil.e(TAG, "get null contact");
            return;
        }
        presenter.openHeadImageZoomPage(this, clickedContact, false);
        ContactBeh.countContactEvent(this, 87, "Contacts");
    }

    /**
     * The item list depends on two facts. A numberFrom of 1 leaves out the modify-number item, and
     * canEditShortNumber adds a short-number item whose label is the modify_ or edit_ resource,
     * depending on whether a short number exists. Click positions follow this order, so the
     * short-number item is position 1 in the first branch and position 2 in the second.
     */
    private void showContactActionList() {
        String cancel = getString(R.string.cancel);
        ButtonListBean bean;
        if (watchAccount.getNumberFrom() != null && watchAccount.getNumberFrom() == 1) {
            String[] actions = TextUtils.isEmpty(watchAccount.getShortNumber()) ?
                    (canEditShortNumber ? new String[]
                            {getString(R.string.modify_contact_baby_name),
                                    getString(R.string.modify_contact_baby_short_number)}
                            : new String[]{getString(R.string.modify_contact_baby_name)})
                    : (canEditShortNumber ? new String[]{
                    getString(R.string.modify_contact_baby_name),
                    getString(R.string.edit_contact_baby_short_number)}
                    : new String[]{getString(R.string.modify_contact_baby_name)});
            bean = new ButtonListBean("", actions, Gravity.CENTER, cancel);
            bean.setClickListener(new ButtonListBean.OnClickListener() {
                @Override
                public void onItemClick(Dialog dialog, int position, View v) {
                    switch (position) {
                        case 0:
                            showBabyNameDialog();
                            ContactBeh.clickContactEvent(ContactNewActivity.this, 82);
                            break;
                        case 1:
                            showShortNumberDialog(watchAccount.getShortNumber(), TYPE_BABY_SHORT_NUMBER);
                            ContactBeh.clickContactEvent(ContactNewActivity.this, 84);
                            break;
                        default:
                            LogUtil.w(TAG, "click null");
                            break;
                    }
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onBottomButtonClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                }
            });
        } else {
            String[] actions = TextUtils.isEmpty(watchAccount.getShortNumber()) ?
                    (canEditShortNumber ? new String[]
                            {getString(R.string.modify_contact_baby_name),
                                    getString(R.string.modify_contact_baby_number),
                                    getString(R.string.modify_contact_baby_short_number)}
                            : new String[]{getString(R.string.modify_contact_baby_name),
                            getString(R.string.modify_contact_baby_number)})
                    : (canEditShortNumber ? new String[]{
                    getString(R.string.modify_contact_baby_name),
                    getString(R.string.modify_contact_baby_number),
                    getString(R.string.edit_contact_baby_short_number)}
                    : new String[]{getString(R.string.modify_contact_baby_name),
                    getString(R.string.modify_contact_baby_number)});
            bean = new ButtonListBean("", actions, Gravity.CENTER, cancel);
            bean.setClickListener(new ButtonListBean.OnClickListener() {
                @Override
                public void onItemClick(Dialog dialog, int position, View v) {
                    switch (position) {
                        case 0:
                            showBabyNameDialog();
                            ContactBeh.clickContactEvent(ContactNewActivity.this, 82);
                            break;
                        case 1:
                            showBabyNumberTip();
                            ContactBeh.clickContactEvent(ContactNewActivity.this, 83);
                            break;
                        case 2:
                            showShortNumberDialog(watchAccount.getShortNumber(), TYPE_BABY_SHORT_NUMBER);
                            ContactBeh.clickContactEvent(ContactNewActivity.this, 84);
                            break;
                        default:
                            LogUtil.w(TAG, "click null");
                            break;
                    }
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onBottomButtonClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                }
            });
        }
        actionListDialog = DialogUtil.makeButtonListDialog(this, bean, false);
        DialogUtil.showDialog(actionListDialog);
    }

    /**
     * Position 0 takes a photo after a camera permission check and position 1 opens the gallery;
     * both results return through onActivityResult into the crop step.
     */
    private void showPhotoSourceDialog() {
        CharSequence[] items = {
                getString(R.string.take_pic),
                getString(R.string.my_pick_pic)
        };
        String cancel = getString(R.string.cancel);
        ButtonListBean bean = new ButtonListBean("", items, Gravity.CENTER, cancel);
        bean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View v) {
                switch (position) {
                    case 0:
                        requestTakePhoto();
                        ContactBeh.clickContactEvent(ContactNewActivity.this, 85);
                        break;
                    case 1:
                        pickPhotoFromAlbum();
                        ContactBeh.clickContactEvent(ContactNewActivity.this, 86);
                        break;
                    default:
                        break;
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        photoDialog = DialogUtil.makeButtonListDialog(this, bean, false);
        DialogUtil.showDialog(photoDialog);
    }

    protected void requestTakePhoto() {
        // If permission is denied, the camera permission dialog is shown instead.
        PermissionUtil.requestCameraPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                if (granted) {
                    takePhoto();
                } else {
                    DialogUtil.showDialog(PermissionDialog.getCameraPermissionDialog(ContactNewActivity.this));
                }
            }
        });
    }

    protected void takePhoto() {
        // Requires mounted external storage. The head directory is created if needed, the output
        // URI comes from PermissionUtil.safeGetUri, and write permission is granted so the camera
        // app can write to it.
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            File headFile = new File(PhoneFolderManager.getContactHeadImageDir());
            if (!headFile.exists()) {
                headFile.mkdirs();
            }
            File photoImgFile = new File(PhoneFolderManager.getContactHeadPhotoPath());
            Uri headPhotoUri = PermissionUtil.safeGetUri(this, photoImgFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, headPhotoUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, Toast.LENGTH_SHORT);
        }
    }

    private void pickPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ALBUM);
    }

    /**
     * Deletes the clicked contact's head file and evicts its cached image; a missing contact or
     * contact id does nothing.
     */
    private void deleteHeadCache() {
        if (clickedContact == null) {
            return;
        }
        String contactId = clickedContact.getContactId();
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        String contactHeadImagePath = PhoneFolderManager.getContactHeadImagePath(contactId);

        File file = new File(contactHeadImagePath);
        if (file.exists()) {
            deleteFile(file);
        }
        //删除fresco头像缓存
        FrescoUtil.evictFromCache(contactHeadImagePath);
    }

    /**
     * 头像裁剪
     *
     * @param uri 图片uri
     */
    private void startPhotoCrop(Uri uri) {


        String HEAD_ICON_DIR = PhoneFolderManager.getContactHeadImageDir();

        // A missing source URI or head directory ends here, before anything is written.
        if (null == uri || TextUtils.isEmpty(HEAD_ICON_DIR)) {
            LogUtil.e("null == uri" + (null == uri) + "   TextUtils.isEmpty(contactHeadImageDir)--" + TextUtils.isEmpty(HEAD_ICON_DIR));
            return;
        }
        File file = new File(HEAD_ICON_DIR);
        if (!file.exists()) {
            boolean isMkdirs = file.mkdirs();
            if (isMkdirs)
                LogUtil.d(TAG, "mkdirs success");
            else
                LogUtil.e(TAG, "mkdirs fail");
        }

        // The current head is copied aside before the crop starts.
        backupHeadImage();

        String tempCropPath=null;
        // In baby mode the crop output goes to the watch's crop cache path, otherwise to the
        // clicked contact's; in contact mode without a clicked contact, nothing starts.
        if (isWatchHeadMode) {
            tempCropPath = PhoneFolderManager.getHeadCropCachePath(watchId);
        } else {
            if (clickedContact == null) { //空指针异常
                return;
            }
            tempCropPath = PhoneFolderManager.getContactHeadCropCachePath(clickedContact.getContactId());
        }
        if (TextUtils.isEmpty(tempCropPath)) {
            return;
        }
        // Kept so that CROP_PHOTO can fall back to it; the crop page receives the source and
        // destination as string extras.
        cropOutputUri = Uri.fromFile(new File(tempCropPath));
        Intent intent = BabyApi.getCutImageActivityIntent(this);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("SourceUri", uri.toString()); //原图
        intent.putExtra("SaveUri", cropOutputUri.toString());
        startActivityForResult(intent, CROP_PHOTO);
        LogUtil.d("startPhotoZoom saveUri = " + cropOutputUri);
    }

    /**
     * 备份头像
     */
    private void backupHeadImage() {
        // Copies the existing head file to a backup path: the watch head to the head temp path in
        // baby mode, the contact head to the upload-before path otherwise. Nothing is copied when
        // the source file is missing or clickedContact is null.
        if (clickedContact == null) {
            return;
        }
        if (isWatchHeadMode) { //宝宝头像
            String headPath = PhoneFolderManager.getHeadImagePath(watchId);
            File headImgFile = new File(headPath);
            if (headImgFile.exists()) {
                FileUtils.copyFile(headPath, PhoneFolderManager.getHeadTempFilePath());//将原先头像备份
            }
        } else {    //好友头像
            String contactHeadImagePath = PhoneFolderManager.getContactHeadImagePath(clickedContact.getContactId());
            File headImgFile = new File(contactHeadImagePath);
            if (headImgFile.exists()) {
                FileUtils.copyFile(contactHeadImagePath, PhoneFolderManager.getBackupUploadBeforeFilePath());//将原先头像备份
            }
        }
    }

    /**
     * Evicts the contact's cached head and swaps its row in place; a contact without an id is
     * ignored.
     */
    private void refreshContactAfterUpload(DbContact dbContact) {
        if (dbContact == null || TextUtils.isEmpty(dbContact.getContactId())) {
            return;
        }

        //清除本地缓存
        FrescoUtil.evictFromCache(PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId()));
        //刷新DBContact
        updateContactInList(dbContact);
    }


    /**
     * Shows the loading dialog, then updates an existing friend (one with a server id) or sets the
     * icon otherwise. In this class, the EventBus handlers for types 13 and 15 are the ones that
     * close that dialog.
     */
    private void saveContactDetail() {
        if (clickedContact == null) {
            return;
        }
        mLoadingDialog.setText(getString(R.string.operating));
        DialogUtil.showDialog(mLoadingDialog);
        if (clickedContact.getFriendServerId() != null) { //修改
            presenter.updateWatchFriendInfo(this, clickedContact);
        } else { //添加
            presenter.updateContactIcon(this, clickedContact);
        }
        pendingCustomIconSync = false;
    }

    /**
     * Runs on the main thread. The payload type depends on the type value and is cast without
     * checks: a DbContact for 1, 6, 10, 11, 12 and 15, a list of mobile ids for 2, a list of
     * FriendApply for 4, and a long number string for 20.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData busData) {
        LogUtil.v(TAG, "ContactEventBusData busData:" + busData);
        if (busData == null) {
            return;
        }
        switch (busData.getType()) {
            case 1:
                presenter.refreshContactsByWatchId(watchId);
                DbContact dbContact = (DbContact) busData.getData();
                // 判断是否是手表
                if(dbContact != null){
                    // A new checker per call; the field keeps only the latest so its dialog can be
                    // closed.
                    checkWatchExist = new CheckNumIsWatchExist(this);
                    checkWatchExist.checkNumIsWatch(dbContact.getLongNumber());
                }
                break;
            case 2:
                List<String> mobileIds = (List<String>) busData.getData();
                presenter.addContactsByMobileIds(this, watchId, mobileIds);
                break;
            case 4:
                if (adapter == null) {
                    return;
                }
                // Apply updates wait until the phone's own contact is in the list.
                if (getSelfContact() == null || adapter.getNormalContacts().isEmpty()) {
                    return;
                }
                List<FriendApply> applies = (List<FriendApply>) busData.getData();
                if (friendApplies != null && applies != null) {
                    friendApplies.clear();
                    friendApplies.addAll(applies);
                    refreshFriendApplies(true);
                }
                break;

            case 6:
                if (adapter == null) {
                    return;
                }
                DbContact tempContact = (DbContact) busData.getData();
                updateContactInList(tempContact);
                break;
            case 7:
                back();
                break;
            case 10:
                if (adapter == null) {
                    return;
                }
                DbContact tempInfo = (DbContact) busData.getData();
                updateContactInList(tempInfo);
                break;
            case 11:
                DbContact headContact = (DbContact) busData.getData();
                updateContactHead(headContact);
                break;
            case 12:
                DbContact failContact = (DbContact) busData.getData();
                refreshContactAfterUpload(failContact);
                ToastUtil.toastNormal(R.string.contact_head_upload_fail, Toast.LENGTH_SHORT);
                break;
            case 13:
                if (adapter == null) {
                    return;
                }
                // Type 13 removes the clicked contact's local head file and cached image before
                // reloading, then closes the loading dialog.
                deleteHeadCache();
                presenter.refreshContactsByWatchId(watchId);
                DialogUtil.dismissDialog(mLoadingDialog);
                break;
            case 15:
                DbContact changeAllContact = (DbContact) busData.getData();
                updateContactFields(changeAllContact);
                DialogUtil.dismissDialog(mLoadingDialog);
                break;
            case 18:
                presenter.refreshContactsByWatchId(watchId);
                break;

            case 20:
                String longNumber = (String) busData.getData();
                // 判断是否是手表
                if (!TextUtils.isEmpty(longNumber)) {
                    checkWatchExist = new CheckNumIsWatchExist(this);
                    checkWatchExist.checkNumIsWatch(longNumber);
                }
                break;
            default:
                LogUtil.w(TAG, "this type is not exist in ContactEventBusData");
                break;
        }
    }

    /**
     * Used for event 408: clears requestPending so that a failure toast will show, restarts the
     * server fetch and shows the deal_data_now toast.
     */
    private void retryContactRefresh() {
        requestPending = false;
        requestFamilyData();
        ToastUtil.toastNormal(R.string.deal_data_now, Toast.LENGTH_SHORT);
    }

    /**
     * The new icon is copied onto selectedContact, but the pushed contact itself is the one
     * written to the database. The list reloads through the presenter once the write succeeds;
     * failures are only logged.
     */
    private void updateContactHead(DbContact contact) {
        if (contact == null) {
            return;
        }
        FrescoUtil.evictFromCache(PhoneFolderManager.getContactHeadImagePath(contact.getContactId()));

        selectedContact.setCustomIcon(contact.getCustomIcon());
        ContactDao dao = new ContactDao(this);
        dao.updateContactById(contact, new OnDbListener() {
            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onSuccess() {
                presenter.refreshContactsByWatchId(watchId);
            }
        });
    }

    /**
     * Each call queues the contact and posts one delayed message. The first message to run evicts
     * every queued head, schedules one redraw and empties the queue, so later messages find it
     * empty; three events within a second give a single pass covering all three.
     */
    private void queueHeadCacheEvict(DbContact contact) {
        if (contact == null) {
            return;
        }
        pendingEvictContacts.add(contact);
        handler.sendEmptyMessageDelayed(MSG_EVICT_HEAD_CACHE, DELAY_EVICT_MS);
    }

    /**
     * Copies the edited fields onto selectedContact, using the salutation for friendName as well,
     * saves it by id and reloads on success; write failures are ignored.
     */
    private void updateContactFields(DbContact contact) {
        if (contact == null) {
            return;
        }
        selectedContact.setCustomIcon(contact.getCustomIcon());
        selectedContact.setSalutation(contact.getSalutation());
        selectedContact.setFriendName(contact.getSalutation());
        selectedContact.setFriendShortNumber(contact.getFriendShortNumber());
        selectedContact.setLongNumber(contact.getLongNumber());
        selectedContact.setLongNumberIsHide(contact.getLongNumberIsHide());
        selectedContact.setShortNumber(contact.getShortNumber());
        selectedContact.setShortNumberIsHide(contact.getShortNumberIsHide());
        ContactDao dao = new ContactDao(this);
        dao.updateContactById(selectedContact, new OnDbListener() {
            @Override
            public void onSuccess() {
                presenter.refreshContactsByWatchId(watchId);
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Acts only on pushes for this watch. Type 0 adds an apply unless one with the same friend id
     * is already there; 1 drops the apply that matches the new contact's friend watch id and
     * refetches; 2 drops the refused apply; 3 and 4 refetch from the server. Types 1, 3 and 4
     * accept a match on either side of the pair.
     */
    private void onRemoteAddData(RemoteAddData remoteAddMsg) {
        if (watchId == null || remoteAddMsg == null) {
            LogUtil.d(TAG, "remoteAddData: is null");
            return;
        }
        LogUtil.d(TAG, "remoteAddFriendMsg: " + remoteAddMsg.toString());
        switch (remoteAddMsg.getType()) {
            case 0: //申请绑定
                FriendApplyPush friendAddApplication = (FriendApplyPush) remoteAddMsg.getData();
                if (friendAddApplication == null) {
                    return;
                }
                if (!watchId.equals(friendAddApplication.getWatchId())) {
                    return;
                }
                FriendApply apply = new FriendApply();
                apply.setWatchId(friendAddApplication.getFriendId());
                apply.setName(friendAddApplication.getName());
                apply.setBindNumber(friendAddApplication.getBindNumber());
                apply.setNumber(friendAddApplication.getNumber());
                apply.setAccountId(friendAddApplication.getAccountId());
                // Deduplicated by watch id: a repeated push for the same friend only triggers a
                // redraw.
                if (!friendApplies.isEmpty()) {
                    boolean exists = false;
                    for (FriendApply fa : friendApplies) {
                        if (fa.getWatchId().equals(apply.getWatchId())) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        friendApplies.add(apply);
                    }
                    refreshFriendApplies(false);
                } else {
                    friendApplies.add(apply);
                    refreshFriendApplies(false);
                }
                break;
            case 1:
                DbContact tempDbContact = (DbContact) remoteAddMsg.getData();
                String remoteId = tempDbContact.getWatchId();
                String localId = tempDbContact.getFriendWatchId();
                if (!watchId.equals(remoteId) && !watchId.equals(localId)) {
                    return;
                }
                if (friendApplies != null && !friendApplies.isEmpty()) {
                    for (FriendApply fa : friendApplies) {
                        if (fa.getWatchId().equals(tempDbContact.getFriendWatchId())) {
                            // The removal inside the for-each is followed at once by break, so the
                            // iterator never advances after the list changes.
                            friendApplies.remove(fa);
                            refreshFriendApplies(false);
                            break;
                        }
                    }
                    presenter.refreshContactsByWatchId(watchId);
                }
                // The server refetch and the toast happen whether or not an apply matched.
                requestPending = false;
                requestFamilyData();
                ToastUtil.toastNormal(R.string.deal_data_now, Toast.LENGTH_SHORT);
                break;
            case 2:
                RefuseResult refuseResult = (RefuseResult) remoteAddMsg.getData();
                if (!watchId.equals(refuseResult.getWatchId())) {
                    return;
                }
                if (friendApplies == null || friendApplies.isEmpty()) {
                    return;
                }
                for (FriendApply fa : friendApplies) {
                    if (fa.getWatchId().equals(refuseResult.getFriendId())) {
                        if (friendApplies != null && adapter != null) {
                            friendApplies.remove(fa);
                            refreshFriendApplies(false);
                        }
                        break;
                    }
                }
                break;
            case 3:
                AgreePush agreeResult = (AgreePush) remoteAddMsg.getData();
                String remoteFriendId = agreeResult.getWatchId();
                String agreeLocalId = agreeResult.getFriendId();
                if (!watchId.equals(remoteFriendId) && !watchId.equals(agreeLocalId)) {
                    return;
                }
                requestPending = false;
                requestFamilyData();
                ToastUtil.toastNormal(R.string.deal_data_now, Toast.LENGTH_SHORT);
                presenter.refreshContactsByWatchId(watchId);
                break;
            case 4:
                RefusePush refusePush = (RefusePush) remoteAddMsg.getData();
                String refuseRemoteId = refusePush.getWatchId();
                String refuseLocalId = refusePush.getFriendId();
                if (!watchId.equals(refuseRemoteId) && !watchId.equals(refuseLocalId)) {
                    return;
                }
                requestPending = false;
                requestFamilyData();
                ToastUtil.toastNormal(R.string.deal_data_now, Toast.LENGTH_SHORT);
                presenter.refreshContactsByWatchId(watchId);
                break;
            default:
                LogUtil.w(TAG, "this type is not exist in RemoteAddData");
        }
    }

    /**
     * Static, with a weak reference, so queued or delayed messages do not keep the activity
     * reachable; a message that arrives after the activity is gone is logged and dropped. Messages
     * run on the looper of the thread that created it in onCreate, the main thread.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<ContactNewActivity> activityRef;

        MyHandler(ContactNewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactNewActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil.i(TAG, "now ContactNewActivity is null!");
                return;
            }
            int what = msg.what;
            switch (what) {
                // Baby head change: baby mode is set before the photo source is chosen.
                case MSG_SHOW_ADD_ACTIONS://修改宝宝头像
                    activity.isWatchHeadMode = true;
                    activity.showPhotoSourceDialog();
                    ContactBeh.clickContactEvent(activity, 81);
                    break;
                case MSG_UPDATE_SHORT_NUMBER://修改联系人短号码
                    LogUtil.i(TAG, "MSG_UPDATE_CONTACT_SHORT_NUMBER");
                    activity.saveShortNumber((String) msg.obj);
                    break;
                case MSG_UPDATE_BABY_SHORT_NUMBER:
                    LogUtil.i(TAG, "MSG_UPDATE_BABY_SHORT_NUMBER");
                    activity.presenter.updateWatchAccount(activity.watchId, null, null, (String) msg.obj);
                    break;
                // arg1 is a contact index; getContactAt returns null past the end, and that null
                // is passed to the presenter as it is.
                case MSG_APPLY_AGREE:
                    LogUtil.i(TAG, "APPLY_AGREE");
                    activity.presenter.openSelectApplyRelation(activity, activity.getContactAt(msg.arg1));
                    break;
                case MSG_APPLY_REFUSE:
                    LogUtil.i(TAG, "APPLY_REFUSE");
                    activity.presenter.refuseBindApply(activity, activity.getContactAt(msg.arg1), activity.watchId);
                    break;
                case MSG_APPLY_HEAD_CLICK:
                    LogUtil.i("CLICK_CONTACT_APPLY_HEAD");
                    activity.onContactHeadClick(msg.arg1);
                    break;

                case MSG_OPEN_FRIEND_SEARCH:
                    activity.presenter.openFriendSearch(activity);
                    break;

                // arg1 indexes friendApplies; the presenter receives the whole list along with the
                // watch account.
                case MSG_AGREE_REMOTE:
                    activity.presenter.agreeRemoteFriendApply(activity.friendApplies, msg.arg1, activity.watchAccount);
                    break;

                case MSG_REFUSE_REMOTE:
                    activity.presenter.refuseRemoteFriendApply(activity.friendApplies, msg.arg1, activity.watchAccount);
                    break;

                case MSG_OPEN_APPLY_HEAD:
                    activity.openFriendApplyHead(msg.arg1);
                    break;

                case MSG_NOTIFY_ADAPTER:
                    activity.notifyAdapterChanged();
                    break;

                case MSG_REFRESH_CONTACTS:
                    LogUtil.i(TAG, ">>> get refresh message ");
                    activity.updateContactsAndApplyCount();
                    break;

                case MSG_LONG_CLICK: // 长按宝宝头像弹窗
                    activity.onContactLongClick();
                    break;

                // Debounced contact-row click: with head images disabled it opens the detail page;
                // otherwise the school-page switch decides.
                case MSG_CLICK_CONTACT:
                    if (!activity.isClickAllowed()) {
                        return;
                    }
                    if (!activity.versionUtil.isHeadImgEnabled()) {
                        activity.selectContactAt(msg.arg1);
                        activity.presenter.openContactDetailByRelation(activity, activity.getSelfContact(), activity.getSelectContact());
                        return;
                    }
                    activity.handleSchoolPageDisplay(msg.arg1);
                    break;

                case MSG_SHOW_SYNC_TIP:
                    activity.setSyncTipVisible(true);
                    break;

                case MSG_HIDE_SYNC_TIP:
                    activity.setSyncTipVisible(false);
                    break;

                case MSG_OPEN_SORT_TIP:
                    activity.presenter.openContactSyncH5(activity);
                    break;

                // The batched eviction for queueHeadCacheEvict: one pass over the queue, one
                // scheduled redraw, then the queue is cleared.
                case MSG_EVICT_HEAD_CACHE:
                    if (CollectionUtil.isEmpty(activity.pendingEvictContacts)) {
                        return;
                    }
                    LogUtil.d(TAG, "handleMessageSize: " + activity.pendingEvictContacts.size());
                    for (int i = 0; i < activity.pendingEvictContacts.size(); i++) {
                        FrescoUtil.evictFromCache(PhoneFolderManager.getContactHeadImagePath
                                (activity.pendingEvictContacts.get(i).getContactId()));
                    }
                    activity.scheduleAdapterRefresh();
                    activity.pendingEvictContacts.clear();
                    break;

                default:
                    LogUtil.i(TAG, "no handle");
            }
        }
    }
}
