/*
 * Shows and edits the contact list of the current watch: family members bound to it, pending bind
 * applications, ordinary contacts, the watch's friends and incoming remote friend requests.
 * Contacts come from the local database through ContactServiceImpl and from a server load started
 * with getFamilyData, whose reply arrives later as an EventBusData event; both feed
 * removeContactListFirst, which rebuilds contactList, while mFriendApplies holds friend requests,
 * and both lists go into the ContactContent that ContactAdapter draws. The adapter is given
 * MyHandler, and dialog buttons post message codes to it, so most user actions reach their methods
 * through handleMessage. Loading waits for the first window focus, where initData sets watchId,
 * the adapter and the helpers the rest of the class expects. Other screens and services report
 * changes through EventBus and DaoObserver, registered in onCreate and released in onDestroy.
 */
package com.brirevan.watch.view.contact.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.account.ChangeAdmin;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.helper.ContactHeadManager;
import com.brirevan.watch.service.contact.helper.ContactSortUtil;
import com.brirevan.watch.service.contact.helper.LittleFriendHeadManager;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.service.contact.impl.WatchFriendServiceImpl;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.remoteadd.impl.RemoteAddServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.third.behavior.contact.ContactBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.eventbus.RemoteAddData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.watch.util.ListUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.bind.SelectApplyRelationActivity;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.watch.view.baby.activity.CutImageActivity;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.base.NotificationIdManager;
import com.brirevan.watch.view.contact.bussiness.CheckNumIsWatchExist;
import com.brirevan.watch.view.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.watch.view.contact.bussiness.ContactContent;
import com.brirevan.watch.view.contact.bussiness.ContactHeadSwitchListener;
import com.brirevan.watch.view.contact.bussiness.ContactParcelable;
import com.brirevan.watch.view.contact.bussiness.ContactRoleUtil;
import com.brirevan.watch.view.contact.bussiness.ContactSizeUtil;
import com.brirevan.watch.view.contact.bussiness.ContactVersionUtil;
import com.brirevan.watch.view.contact.bussiness.Guide2SetBabyName;
import com.brirevan.watch.view.contact.bussiness.InputVerifyUtil;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.watch.view.contact.widget.removerecycler.ContactRecyclerView;
import com.brirevan.watch.view.contact.widget.removerecycler.OnItemClickListener;
import com.brirevan.watch.view.remoteadd.activity.MatchContactActivity;
import com.brirevan.watch.view.remoteadd.bean.AgreePush;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;
import com.brirevan.watch.view.remoteadd.bean.FriendApplyPush;
import com.brirevan.watch.view.weichat.view.FullLinearLayoutManager;
import com.brirevan.watch.view.widget.PullRefreshLayout;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SListDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ContactNewActivity extends BaseActivity{
    private static final String TAG = "ContactNewActivity";

    /**
     * Public message codes that MyHandler sends to agree, refuse and the apply-head viewer;
     * msg.arg1 carries the row index, which is passed to getContact or setSelectContact, so it
     * counts positions in the sorted contactList, not adapter positions.
     */
    public static final int APPLY_AGREE = 400;
    public static final int APPLY_REFUSE = 401;
    public static final int CLICK_CONTACT_APPLY_HEAD = 402;

    /**
     * Request code for SelectApplyRelationActivity, started by agree; onActivityResult starts a
     * new server load only when this request returns result code 98, with isRefreshByEnterContact
     * cleared so a network failure toast can show.
     */
    public static final int APPLY_AGREE_REQUEST = 410;

    /**
     * Public code that makes MyHandler open MatchContactActivity through clickImportContactEntry.
     */
    public static final int REMOTE_ADD_FRIEND_CLICK = 440;

    /**
     * Codes for accepting, refusing or viewing the head of a remote friend request; msg.arg1 is an
     * index into mFriendApplies, and each target method ignores indices outside that list.
     */
    public static final int REMOTE_ADD_FRIEND_APPLY_AGREE = 445;
    public static final int REMOTE_ADD_FRIEND_APPLY_REFUSE = 446;
    public static final int REMOTE_ADD_FRIEND_APPLY_CLICK_HEAD = 447;

    /**
     * Public code for a tap on a contact portrait; msg.arg1 indexes contactList, and the handler
     * drops the tap when canDo reports one within 500 ms of the previous call.
     */
    public static final int CLICK_PORTRAIT = 500;

    public static final String CONTACT_ME_RELATION = "contactMeRelation";

    /**
     * SharedTool key written as true when the no-more-remind button hides the sync tip.
     */
    public static final String NO_REMIND_SHARE_KEY = "no_remind_share_key";

    public static final String IS_FIRST_USE_MATCH_CONTACT = "isFirstUseMatchContact";

    /**
     * Request codes for startActivityForResult. The relation editor started with
     * REQUEST_UPDATE_RELATION is handled by its result code 50 alone, while TAKE_PHOTO, ALBUM and
     * CROP_PHOTO form the portrait chain: camera or album, then CutImageActivity, then save and
     * upload.
     */
    private static final int REQUEST_UPDATE_RELATION = 300;
    private static final int TAKE_PHOTO = 501;
    private static final int ALBUM = 502;
    private static final int CROP_PHOTO = 503;

    /**
     * Values for the whoNeedUpdate argument of showShortNumberDialog; checkShortNumber turns 3
     * into MSG_UPDATE_BABY_SHORT_NUMBER and 4 into MSG_UPDATE_CONTACT_SHORT_NUMBER, and only 4 is
     * checked against the contact count limit.
     */
    private static final int SHORT_NUM_UPDATE_BABY_TYPE = 3;
    private static final int SHORT_NUM_UPDATE_CONTACT_TYPE = 4;

    /**
     * Public codes for showing, hiding and tapping the contact sync tip; MyHandler maps them to
     * showSyncContactTip and skipToContactSyncHelperActivity.
     */
    public static final int MSG_HIDE_CONTACT_SYNC_TIP = 102;
    public static final int MSG_SHOW_CONTACT_SYNC_TIP = 101;
    public static final int MSG_CLICK_TIP = 100;
    /**
     * MSG_REFRESH_RV_WITH_APPLY recounts bind applications before redrawing, while
     * MSG_REFRESH_RV_DIRECT only calls notifyDataSetChanged; the latter is the message that
     * refreshAdapterContactByHandler throttles and delays.
     */
    private static final int MSG_REFRESH_RV_WITH_APPLY = 200;
    private static final int MSG_REFRESH_RV_DIRECT = 201;

    /**
     * Public codes for taps on the watch's own info and head; both paths set isClickBabySelfHead,
     * so a crop result that follows is saved as the watch head.
     */
    public static final int MSG_CLICK_BABY_INFO = 205;
    public static final int MSG_CLICK_BABY_HEAD = 206;

    /**
     * Internal action codes. The MSG_SHOW_* codes only open a dialog, and the delete, transfer and
     * dissolve requests are posted by that dialog's confirm button, so each of them passes through
     * two handler messages.
     */
    private static final int MSG_EDIT_MW_RELATION = 210;
    private static final int MSG_EDIT_RELATION = 211;
    private static final int MSG_ADD_CONTACT_SHORT_NUMBER = 212;

    private static final int MSG_UPDATE_CONTACT_SHORT_NUMBER = 213;
    private static final int MSG_DELETE_MW_CONTACT = 214;
    private static final int MSG_DELETE_CONTACT = 215;
    private static final int MSG_EXCHANGE_ADMIN_AND_DELETE_SELF = 216;
    private static final int MSG_EXCHANGE_ADMIN = 217;
    private static final int MSG_DISSOLVE_FAMILY = 218;
    private static final int MSG_UPDATE_BABY_SHORT_NUMBER = 219;
    private static final int MSG_EDIT_FRIEND_NAME = 220;
    private static final int MSG_DELETE_FRIEND_CONTACT = 221;
    private static final int MSG_SHOW_EDIT_FRIEND_NAME_DIALOG = 222;
    private static final int MSG_SHOW_EXCHANGE_ADMIN_DIALOG = 223;
    private static final int MSG_SHOW_DELETE_MW_CONTACT_DIALOG = 224;
    private static final int MSG_SHOW_DELETE_CONTACT_DIALOG = 225;

    private static final int MSG_SHOW_ADMIN_DELETE_SELF_DIALOG = 226;
    private static final int MSG_SHOW_DELETE_FRIEND_CONTACT_DIALOG = 227;
    /**
     * Posted once per finished head download, DELAY_HEAD_REFRESH later; the first one to run
     * handles every contact gathered in headRefreshContact so far.
     */
    private static final int MSG_HEAD_REFRESH = 600;

    /**
     * Milliseconds before downloaded heads are evicted and redrawn, so downloads that finish
     * within this window share one pass.
     */
    private static final int DELAY_HEAD_REFRESH = 1000;
    /**
     * Minimum gap in milliseconds between two immediate redraws in refreshAdapterContactByHandler;
     * a call within 5000 ms of the previous call is pushed 5000 ms later instead.
     */
    private static final int REFRESH_INTERVAL = 5000;

    /**
     * Views filled by ButterKnife.bind in onCreate, so they are null until that call returns.
     */
    @Bind(R.id.titleBar_contact_top)
    TitleBarView titleBarView;
    @Bind(R.id.btn_no_more_remind)
    View noMoreRemindView;
    @Bind(R.id.contact_lv)
    ContactRecyclerView contactRv;
    @Bind(R.id.contact_sync_tip_on_top)
    RelativeLayout contactSyncTipRl;
    @Bind(R.id.pr_layout)
    PullRefreshLayout pullRefreshLayout;

    /**
     * Created only in initData; dissolving, refusing and saving a default portrait show it, so
     * those paths need initData to have run.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Current watch account; replaced by dealWatchAccountDBChange when the database reports a
     * change for this watch, and its name, number and short number are overwritten in place after
     * a successful updateBabyInfo.
     */
    WatchAccount watchAccount;

    /**
     * Set only in initData and only when a current watch exists; database loads, server loads and
     * event filters all key on it, and refreshUIByDB and the pull-refresh callback skip their work
     * while it is null.
     */
    private String watchId;
    /**
     * Parallel arrays read with one index by getDefaultCustomIconWithSalutation: relations[i]
     * selects defaultCustomIcon[i], and the last icon is the fallback, so defaultCustomIcon needs
     * at least as many entries as relations.
     */
    public String[] defaultCustomIcon;
    public String[] relations;
    /**
     * Model handed to ContactAdapter; it is given contactList, mFriendApplies, the watch account
     * and the current mobile account, and is rebuilt each time initData runs.
     */
    ContactContent contactContent;
    /**
     * Created in initContactListView; many helpers check it for null because EventBus and DAO
     * events can arrive before initData builds it.
     */
    ContactAdapter contactAdapter;
    StateManager stateManager;

    /**
     * Contacts whose head images finished downloading since the last MSG_HEAD_REFRESH; the handler
     * evicts each one's cached image and then clears the list.
     */
    private List<DbContact> headRefreshContact = new ArrayList<>();
    /**
     * Dialog handles kept so dimissAllDialog and releaseDialogs can close whatever is open; each
     * show method overwrites its handle with the newest dialog.
     */
    private Dialog delContactDialog;
    private Dialog editBabyInfoDialog;
    private Dialog changeBabyPortraitDialog;
    private Dialog exchangeDialog;
    private Dialog adminSelectDialog;
    private Dialog contactDialog;
    private Dialog selfAdminDialog;
    private Dialog guardDialog;
    private Dialog adminDelDialog;
    private Dialog changeBabyNumTipDialog;


    private EditDialog changeBabyNameDialog, changeBabyNumDialog;
    private Dialog friendClickDialog;
    private EditDialog editFriendDialog;
    /**
     * Time of the last canRefresh call, allowed or not; it starts at 0 so the first refresh is
     * immediate.
     */
    private long lastRefreshTime = 0;

    /**
     * Contacts of the current watch, sorted by ContactSortUtil; row taps become an index into this
     * list after the header and friend-request rows are subtracted, so its order has to match the
     * order the adapter shows.
     */
    List<DbContact> contactList = new ArrayList<>();
    /**
     * Pending remote friend requests for this watch. This list object is passed to
     * contactContent.setFriendApplys whenever it changes, and refreshFriendApply tells the adapter
     * how many request rows to show.
     */
    List<FriendApply> mFriendApplies = new ArrayList<>();
    private EditDialog shortNumDialog;
    /**
     * Selects where a crop result goes: true saves it as the watch head, false as the head of
     * mClickChangePhotoContact. Title bar taps and list row taps reset it to false.
     */
    private boolean isClickBabySelfHead = false;
    private boolean isRecoverDefaultPortrait;
    /**
     * Contact whose portrait was last tapped; used for the crop paths, head uploads and
     * default-portrait restore, and set together with selectContact by clickContactPortrait.
     */
    private DbContact mClickChangePhotoContact;
    /**
     * 是否是进入联系人页面时触发的刷新（非主动下拉刷新）
     */
    private boolean isRefreshByEnterContact = false;

    /**
     * 是否是第一次刷新列表
     */
    private boolean isFirstRefresh = true;
    /**
     * 是否正在刷新，针对主动下拉刷新操作
     */
    private boolean isRefreshing = false;

    /**
     * Contact head switch delivered through mContactHeadSwitchListener; null until that callback
     * runs, and dealContactHeadSwitch treats null like a display value of 0.
     */
    private ModuleSwitch mContactHeadModuleSwitch;
    /**
     * Created in initData; it answers whether the watch supports contact sorting and contact
     * heads, and the CLICK_PORTRAIT case reads it, so it must exist before that code is posted.
     */
    private ContactVersionUtil mContactVersionUtil;
    /**
     * MyHandler created in onCreate; delayed refreshes, head refreshes and all dialog actions go
     * through it.
     */
    private Handler handler;

    /**
     * Row chosen by the last tap, read by dialogs, detail pages and edits; a tap with an index
     * past the end leaves the previous value in place.
     */
    DbContact selectContact;
    /**
     * Last CheckNumIsWatchExist created by contact event types 1 and 20, kept so its make-friend
     * dialog can be dismissed with the other dialogs.
     */
    private CheckNumIsWatchExist watchExist;
    /**
     * True until the first window focus change; makes onWindowFocusChanged load data once per
     * instance.
     */
    private boolean isFirstIn = true;

    /**
     * Stores the switch reported by ContactVersionUtil; registered in initData.
     */
    private ContactHeadSwitchListener mContactHeadSwitchListener = new ContactHeadSwitchListener() {
        @Override
        public void onSwitchState(ModuleSwitch contactHeadSwitch) {
            mContactHeadModuleSwitch = contactHeadSwitch;
        }
    };

    /**
     * 监听手表账号数据库变化
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            // Only WatchAccount payloads are handled; instanceof already rejects null, and other
            // DAO changes are ignored here.
            if (data != null && data instanceof WatchAccount) {
                dealWatchAccountDBChange(data);
            }
        }
    };

    /**
     * 列表滑动时暂停图片加载，停止时恢复
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Fresco image loading is paused while the list moves and resumed when it comes to rest.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                FrescoUtil.resume();
            } else {
                FrescoUtil.pause();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Changes to other watches are ignored by comparing with AccountUtil.getCurrentWatchId; for
     * the current watch the new account replaces the field and the model's account, and every row
     * is redrawn.
     */
    private void dealWatchAccountDBChange(Object data) {
        LogUtil.d(TAG, "deal WatchAccountDB Change");
        WatchAccount account = (WatchAccount) data;
        String changedWatchId = account.getWatchId();
        if (!TextUtils.isEmpty(changedWatchId) && changedWatchId.equals(AccountUtil.getCurrentWatchId())) {
            watchAccount = account;
            if (contactContent != null) {
                contactContent.setWatchAccount(watchAccount);
            }
            refreshAdapterContactDirect();
        }
    }

    /**
     * Registers for EventBus and DAO changes before any data exists, which is why several handlers
     * below check for a missing adapter. The handler is created after initView, which does not use
     * it, and list loading waits for the first window focus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_new);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        DaoObserver.regist(daoListener);
        LogUtil.d(TAG, "onCreate");
        initView();
        handler = new MyHandler(this);
        isFirstIn = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PopupActivityManager.checkIfContinueToPop();
    }

    /**
     * The first focus gain runs initData, cancels this watch's notification whose id is the
     * watch's notification id plus 500, and loads the list 200 ms later. initData must come first
     * because it sets watchId for the notification id and the adapter for the list load.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirstIn) {
            initData();
            NotificationManager manager = (NotificationManager) getSystemService(Context
                    .NOTIFICATION_SERVICE);
            manager.cancel(NotificationIdManager.getInstance().getNotificationId(this, watchId) + 500);
            delayLoadInitContactListViewData();
        }
        // Cleared on the first focus change whether focus was gained or lost, so later focus gains
        // do not reload.
        isFirstIn = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A new intent closes all dialogs and rebuilds the per-watch state; isFirstRefresh is set
     * again so the next database load is merged as a first load in removeContactListFirst.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dimissAllDialog();
        initData();
        isFirstRefresh = true;
        delayLoadInitContactListViewData();
    }

    /**
     * Requests the current watch account from the server through BabyServiceImpl; it runs at the
     * end of initData once watchId is set.
     */
    private void syncCurWatchAccountFromNet(Context context) {
        BabyServiceImpl.getInstance(context).syncWatchAccountByIdAsync(watchId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<WatchAccount>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                    }

                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        super.onNext(watchAccount);
                    }
                });
    }


    /**
     * Closes every dialog this class keeps a handle to, plus the make-friend dialog of the last
     * number check; used before re-initialising on a new intent.
     */
    private void dimissAllDialog() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(changeBabyNameDialog);
        DialogUtil.dismissDialog(changeBabyNumTipDialog);
        DialogUtil.dismissDialog(changeBabyNumDialog);
        DialogUtil.dismissDialog(selfAdminDialog);
        DialogUtil.dismissDialog(adminDelDialog);
        DialogUtil.dismissDialog(guardDialog);
        DialogUtil.dismissDialog(contactDialog);
        DialogUtil.dismissDialog(adminSelectDialog);
        DialogUtil.dismissDialog(shortNumDialog);
        DialogUtil.dismissDialog(friendClickDialog);
        DialogUtil.dismissDialog(editFriendDialog);
        DialogUtil.dismissDialog(delContactDialog);
        DialogUtil.dismissDialog(exchangeDialog);
        DialogUtil.dismissDialog(editBabyInfoDialog);
        DialogUtil.dismissDialog(changeBabyPortraitDialog);

        if (watchExist != null) {
            watchExist.dimissGoMakeFriendDialog();
        }
    }

    /**
     * Sets up views that need no data; list content and the sort button state come later from
     * initData.
     */
    private void initView() {
        initTitleBar();
        initPullRefreshLayout();
        initContactSyncTipRl();
    }

    private void initTitleBar() {
        titleBarView.setRightTextViewText(getResources().getString(R.string.sort_contact_titlebar_right));
        // The sort button starts hidden; setContactSortVisible shows it once ContactVersionUtil
        // reports sort support.
        titleBarView.setRightTvVisibleOrInvisible(false);
        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_black));
    }

    /**
     * A pull starts getFamilyData directly; the result arrives as EventBusData type 9 or 10, where
     * isRefreshing makes the handler call refreshComplete on this layout.
     */
    private void initPullRefreshLayout() {
        pullRefreshLayout.setPullToRefreshEnable(true);
        pullRefreshLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                isRefreshing = true;
                // Before initData, or with no current watch, a pull sends no request.
                if (watchId != null) {
                    // Marks the load as user-started, so a type 10 failure with code 1003 shows
                    // the network toast.
                    isRefreshByEnterContact = false;
                    ContactService service = ContactServiceImpl.getInstance(getApplicationContext());
                    service.getFamilyData(watchId);
                }
            }
        });
    }

    /**
     * The tip opens the sync helper; the no-more-remind button hides the tip and saves
     * NO_REMIND_SHARE_KEY as true.
     */
    private void initContactSyncTipRl() {
        contactSyncTipRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToContactSyncHelperActivity();
            }
        });
        noMoreRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactSyncTipRl.setVisibility(View.GONE);
                SharedTool.getInstance(getApplicationContext()).saveBoolean(NO_REMIND_SHARE_KEY, true);
            }
        });
    }

    private void showSyncContactTip(boolean show) {
        if (show) {
            contactSyncTipRl.setVisibility(View.VISIBLE);
        } else {
            contactSyncTipRl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a loading title and animation while a server load runs; stopTitleBarLoading restores
     * the contact title and runs when EventBusData type 9 or 10 arrives and in onDestroy.
     */
    private void startTitleBarLoading() {
        titleBarView.setTitleBarViewTitle(getResources().getString(R.string.updating_position));
        titleBarView.startLoadingAnimation();
    }

    private void stopTitleBarLoading() {
        titleBarView.setTitleBarViewTitle(getResources().getString(R.string.contact));
        titleBarView.stopLoadingAnimation();
        titleBarView.recycleLoadingAnimation();
    }

    /**
     * Builds per-watch state in a fixed order: loading dialog, current watch, then helpers, model,
     * adapter and sort button. With no current watch only a toast is shown and watchId keeps its
     * earlier value, which is null on the first run.
     */
    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        stateManager = StateManager.getStateManager();
        watchAccount = stateManager.getCurrentWatch(getApplicationContext());
        if (watchAccount == null) {
            ToastUtil.toastNormal(R.string.homepage_connect_failed_title, 0);
        } else {
            watchId = watchAccount.getWatchId();
            defaultCustomIcon = getDefaultCustomIcons();
            BiSpRelationImgsUtil mBiSpRelationImgsUtil = new BiSpRelationImgsUtil();
            relations = mBiSpRelationImgsUtil.getNormalRelations(this);
            mContactVersionUtil = new ContactVersionUtil(this);
            mContactVersionUtil.setContactHeadSwitchListener(mContactHeadSwitchListener);
            contactContent = new ContactContent();
            contactContent.setWatchAccount(watchAccount);
            // The request list is emptied before it is attached, so a re-run from onNewIntent
            // starts without stale requests.
            mFriendApplies.clear();
            contactContent.setFriendApplys(mFriendApplies);
            contactContent.setCurrentMobileAccount(stateManager.getCurrentUser(getApplicationContext()));
            // initContactListView needs contactContent and the handler, and setContactSortVisible
            // needs mContactVersionUtil, so both run after those are built.
            initContactListView();
            setContactSortVisible();
            // 同步网络上的手表账号信息
            syncCurWatchAccountFromNet(getApplicationContext());
        }
    }

    /**
     * 根据数据库中联系人业务开关的数据，来决定是否显示"排序"按钮
     */
    private void setContactSortVisible() {
        boolean supportSort = mContactVersionUtil.hasSupportContactSortModule();
        LogUtil.v(TAG, "setContactSortVisible supportSort:" + supportSort);
        if (supportSort) {
            titleBarView.setRightTvVisibleOrInvisible(true);
        } else {
            titleBarView.setRightTvVisibleOrInvisible(false);
        }

    }

    /**
     * Posts the first list load 200 ms later on the handler, which must already exist; used after
     * the first focus and after a new intent.
     */
    private void delayLoadInitContactListViewData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initContactListViewData();
            }
        }, 200);
    }

    private void initContactListView() {
        // The adapter is given contactContent and the handler, so it can post the public message
        // codes that MyHandler handles.
        contactAdapter = new ContactAdapter(this, contactContent,handler);
        contactRv.setHasFixedSize(true);

        contactRv.setAdapter(contactAdapter);
        contactRv.setLayoutManager(new FullLinearLayoutManager(this));
        listViewListener();
        contactRv.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Loads cached contacts and bind applications from the database, then starts a server load.
     * The database result is merged through removeContactListFirst with isFirstRefresh and then
     * counted by refreshContactApply; a database failure is ignored.
     */
    private void initContactListViewData() {
        ContactServiceImpl.getInstance(getApplicationContext())
                .getContactsWithDiffApplyByWatchIdAsync(watchId, new ContactService.OnGetContactDiffApplyListener() {
                    @Override
                    public void onSuccess(List<DbContact> dbContacts) {
                        removeContactListFirst(dbContacts, isFirstRefresh);
                        refreshContactApply();

                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
        // Set after the database request is sent, so a 1003 failure of this automatic server load
        // does not show the network toast.
        isRefreshByEnterContact = true;
        getServerData();
    }

    /**
     * Shows the title loading state and asks ContactServiceImpl for the family data; the reply
     * comes as EventBusData type 9 or 10, which ends the loading state.
     */
    private void getServerData() {
        startTitleBarLoading();
        ContactService service = ContactServiceImpl.getInstance(getApplicationContext());
        service.getFamilyData(watchId);
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.contact_add_btn, R.id.tv_titleBarView_right})
    void onClick(View view) {
        // Any title bar tap means a later crop result belongs to a contact rather than to the
        // watch head.
        isClickBabySelfHead = false;
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back();
                break;
            case R.id.contact_add_btn:
                add();
                break;
            case R.id.tv_titleBarView_right:
                ContactBeh.contactEvent(this, 101);
                performClickSortBtn();
                break;
            default:
                LogUtil.w(TAG, "no click operation");
        }
    }

    private void performClickSortBtn() {
        int contactSortSwitchState = mContactVersionUtil.getContactSortSwitchState();
        // A sort switch state of 2 shows the sort_contact_useless_tip dialog; any other state
        // opens the sort page.
        if (2 == contactSortSwitchState) {
            showSortUselessDialog();
        } else {
            skipToContactSortActivity();
        }
    }

    /**
     * Single-button dialog whose button only dismisses it; no handle is kept, so dimissAllDialog
     * does not close it.
     */
    private void showSortUselessDialog() {
        String title = ResUtil.getString(R.string.reminder);
        String content = ResUtil.getString(R.string.sort_contact_useless_tip);
        CharSequence[] buttonItems = new CharSequence[1];
        buttonItems[0] = ResUtil.getString(R.string.i_known);

        SButtonDialogBean singleButtonBean = new SButtonDialogBean(title, content,
                Gravity.CENTER, buttonItems, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int i, View clickView) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog2 = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, singleButtonBean, false);
        dialog2.show();
    }

    /**
     * 点击宝贝信息
     */
    private void clickBabyInfo() {
        // Throttled by canDo; sets isClickBabySelfHead, so a crop result that follows is saved as
        // the watch head.
        if (canDo()) {
            isClickBabySelfHead = true;
            showChangeBabyInfoPopWin();
            ContactBeh.contactEvent(this, 80);
        }
    }

    /**
     * Ends the title animation, closes the loading dialog and unregisters both listeners
     * registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTitleBarLoading();
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
        DaoObserver.unRegist(daoListener);
    }

    /**
     * BaseActivity hook; closes the same dialogs as dimissAllDialog.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(changeBabyNameDialog);
        DialogUtil.dismissDialog(changeBabyNumTipDialog);
        DialogUtil.dismissDialog(changeBabyNumDialog);
        DialogUtil.dismissDialog(selfAdminDialog);
        DialogUtil.dismissDialog(adminDelDialog);
        DialogUtil.dismissDialog(guardDialog);
        DialogUtil.dismissDialog(contactDialog);
        DialogUtil.dismissDialog(adminSelectDialog);
        DialogUtil.dismissDialog(shortNumDialog);

        DialogUtil.dismissDialog(friendClickDialog);
        DialogUtil.dismissDialog(editFriendDialog);
        DialogUtil.dismissDialog(delContactDialog);
        DialogUtil.dismissDialog(exchangeDialog);
        DialogUtil.dismissDialog(editBabyInfoDialog);
        DialogUtil.dismissDialog(changeBabyPortraitDialog);

        if (watchExist != null) {
            watchExist.dimissGoMakeFriendDialog();
        }
    }

    private void back() {
        finish();
    }

    /**
     * 进入选择添加联系人的方式页面
     */
    private void add() {
        // Opens the screen for choosing how to add a contact and logs behavior event 16.
        Intent intent = new Intent(this, ContactAddRelationSelectActivity.class);
        startActivity(intent);
        ContactBeh.contactEvent(this, 16);
    }

    /**
     * 刷新申请界面
     */
    private void refresh() {
        // Queues MSG_REFRESH_RV_WITH_APPLY so applications are recounted on a later handler turn,
        // then at once drops friend requests whose sender is already in contactList.
        if (contactList != null) {
            handler.sendEmptyMessage(MSG_REFRESH_RV_WITH_APPLY);
            dealRemoteFriendApplyWhenRefresh();
        }
    }

    /**
     * True when more than REFRESH_INTERVAL has passed since the previous call; exactly 5000 ms
     * counts as too soon. Every call moves lastRefreshTime, allowed or not. Example: a first call
     * is allowed, calls 3000 and 7000 ms after it are refused because each is within 5000 ms of
     * the one before, and a call 12001 ms after the first is allowed.
     */
    private boolean canRefresh() {
        long cTime = System.currentTimeMillis();
        boolean result;
        if (cTime - lastRefreshTime <= REFRESH_INTERVAL) {
            lastRefreshTime = cTime;
            result = false;
        } else {
            lastRefreshTime = cTime;
            result = true;
        }
        return result;
    }

    /**
     * 采用handler sendmessage  处理联系人界面的刷新
     */
    private void refreshAdapterContactByHandler() {
        // When canRefresh refuses, any pending direct refresh is replaced by one 5000 ms later, so
        // a burst of calls gives one immediate redraw and one trailing redraw 5000 ms after the
        // last call.
        boolean can = canRefresh();
        if (can) {
            handler.sendEmptyMessage(MSG_REFRESH_RV_DIRECT);
        } else {
            handler.removeMessages(MSG_REFRESH_RV_DIRECT);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_RV_DIRECT, REFRESH_INTERVAL);
        }
    }

    private void refreshAdapterContactDirect() {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps in a new copy of one contact and redraws only its row. Nothing happens when the model,
     * adapter, contact or the model's contact list is missing or empty.
     */
    private void refreshAdapterSingleContact(DbContact contact) {
        if (contactContent == null || contactAdapter == null || contact == null
                || CollectionUtil.isEmpty(contactContent.getContacts())) {
            return;
        }
        // contactList is matched by contactId only, while the model's list below also matches on
        // friendWatchId.
        if (!CollectionUtil.isEmpty(contactList)) {
            for (int j = 0; j < contactList.size(); j++) {
                DbContact dbContact1 = contactList.get(j);
                if (dbContact1 != null && dbContact1.getContactId() != null && dbContact1.getContactId()
                        .equals(contact.getContactId())) {
                    contactList.remove(j);
                    contactList.add(j, contact);
                    break;
                }
            }
        }
        // Replaces the first element that shares either the contactId or the friendWatchId; remove
        // followed by add at index i keeps the row's position.
        for (int i = 0; i < contactContent.getContacts().size(); i++) {
            DbContact dbContact = contactContent.getContacts().get(i);
            if (dbContact.getContactId() != null && dbContact.getContactId().equals(contact.getContactId())) {
                contactContent.getContacts().remove(i);
                contactContent.getContacts().add(i, contact);
                break;
            } else if (dbContact.getFriendWatchId() != null && dbContact.getFriendWatchId().equals
                    (contact.getFriendWatchId())) {
                contactContent.getContacts().remove(i);
                contactContent.getContacts().add(i, contact);
                break;
            }
        }
        contactAdapter.notifySingleContactDataChange(contact);
    }

    /**
     * 处理刷新申请使用
     */
    private void refreshFriendApply() {
        // Called after the request list changed. If the adapter still counts more request rows
        // than remain, those rows are first reported removed, starting after the header; then the
        // new count is set and a throttled redraw is queued. Needs contactAdapter and
        // contactContent to exist.
        if (contactAdapter.getTypeApplyFriendCount() > mFriendApplies.size()) {
            // Offset 1 skips the header row. For example, with a header and 3 old apply rows, the
            // call is notifyItemRangeRemoved(1, 3).
            int offSet = contactAdapter.hasHeader() ? 1 : 0;
            int count = contactAdapter.getTypeApplyFriendCount();
            // The list is emptied while notifyItemRangeRemoved runs so the model reports no
            // request rows at that moment, then refilled from this copy.
            List<FriendApply> temp = new ArrayList<>();
            temp.addAll(mFriendApplies);
            mFriendApplies.clear();
            contactContent.setFriendApplys(mFriendApplies);
            contactAdapter.notifyItemRangeRemoved(offSet, count);
            mFriendApplies.addAll(temp);
        }

        contactContent.setFriendApplys(mFriendApplies);

        contactAdapter.setFriendApplyCount(mFriendApplies.size());
        refreshAdapterContactByHandler();
    }

    /**
     * Merges a new contact list in one of three ways. Same identities and not a first load:
     * replace and queue a throttled redraw. First load into an empty list: replace and redraw at
     * once. Otherwise every row after the header is reported removed and the list is refilled and
     * sorted with no insert notice; each caller here then runs refresh() or refreshContactApply,
     * which redraws. Synchronized on the activity; null input is ignored.
     */
    private synchronized void removeContactListFirst(List<DbContact> dbContacts, boolean isFirst) {
        if (dbContacts != null) {
            if (!diffContactList(dbContacts) && !isFirst) {
                setContactContentByList(dbContacts);
                refreshAdapterContactByHandler();
            } else if (isFirst && CollectionUtil.isEmpty(contactList)) {
                setContactContentByList(dbContacts);
                refreshAdapterContactDirect();
            } else {
                // Example: with a header and getItemCount of 9, notifyItemRangeRemoved(1, 8) is
                // sent before contactList is refilled.
                int offSet = contactAdapter.hasHeader() ? 1 : 0;
                int count = contactAdapter.getItemCount() - offSet;
                contactList.clear();
                contactContent.setContacts(contactList);
                contactAdapter.notifyItemRangeRemoved(offSet, count);
                contactList.addAll(dbContacts);
                ContactSortUtil sortUtil = new ContactSortUtil(contactList);
                sortUtil.sortContacts();
                contactContent.setContacts(contactList);
            }
        }
    }

    /**
     * Refills the existing contactList object rather than replacing it, then sorts it and hands it
     * to contactContent.
     */
    private void setContactContentByList(List<DbContact> dbContacts) {
        contactList.clear();
        contactList.addAll(dbContacts);
        ContactSortUtil sortUtil1 = new ContactSortUtil(contactList);
        sortUtil1.sortContacts();
        contactContent.setContacts(contactList);
    }

    /**
     * 比较传进来的新数据和当前列表是否不同
     *
     * @param dbContacts 新数据
     * @return true 不同，false 相同
     */
    private boolean diffContactList(List<DbContact> dbContacts) {
        // A contact's identity is its friendWatchId when non-empty, otherwise its contactId. The
        // result is true for null input, while friend requests are pending, when sizes differ, or
        // when some new identity is missing from the current list; it stays false when either list
        // is empty. Example: current keys w1 and c2 against new keys w1 and c3 gives true.
        boolean result = false;
        if (dbContacts == null) {
            result = true;
        } else if (!ListUtil.isEmpty(mFriendApplies)) {
            //当前有申请数据
            result = true;
        } else {
            if (!CollectionUtil.isEmpty(contactList) && !CollectionUtil.isEmpty(dbContacts)) {
                if (contactList.size() != dbContacts.size()) {
                    // 数量不一样
                    result = true;
                } else {
                    List<String> ids = new ArrayList<>();
                    for (DbContact dbContact : contactList) {
                        if (!TextUtils.isEmpty(dbContact.getFriendWatchId())) {
                            ids.add(dbContact.getFriendWatchId());
                        } else {
                            ids.add(dbContact.getContactId());
                        }
                    }
                    if (CollectionUtil.isEmpty(ids)) {
                        result = true;
                    } else {
                        for (DbContact temp : dbContacts) {
                            if (!TextUtils.isEmpty(temp.getFriendWatchId())) {
                                if (!ids.contains(temp.getFriendWatchId())) {
                                    result = true;
                                    break;
                                }
                            } else {
                                if (!ids.contains(temp.getContactId())) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 处理数据侧收到的申请数量显示
     */
    private void refreshContactApply() {
        // contactList is set on the model first; a row counts as an application when it has a
        // mobileWatchId and its mobileWatchType equals RelationType.APPLY. With an adapter the
        // count is handed over, the list sorted and a throttled redraw queued.
        if (contactContent == null) {
            LogUtil.w(TAG, "contactContent == null");
            return;
        }
        int applyCount = 0;
        contactContent.setContacts(contactList);

        if (contactList != null && !contactList.isEmpty()) {
            for (DbContact contact : contactList) {
                if (contact.getMobileWatchId() != null && MobileWatchService.RelationType.APPLY.equals(contact.getMobileWatchType())) {
                    applyCount++;
                }
            }
        }

        if (contactAdapter != null) {
            contactAdapter.setContactApplyCount(applyCount);
            ContactSortUtil sortUtil = new ContactSortUtil(contactList);
            sortUtil.sortContacts();
            refreshAdapterContactByHandler();
        }

    }

    /**
     * 远程添加流程中 处理刷新列表好友的操作
     */
    private synchronized void dealRemoteFriendApplyWhenRefresh() {
        // For each listed contact, the first request whose watchId equals that contact's
        // friendWatchId is removed, since that sender is already a contact. Example: requests from
        // w1 and w2 with w1 listed leave only w2. Does nothing when either list is empty.
        if (contactList != null && !contactList.isEmpty() && mFriendApplies != null &&
                !mFriendApplies.isEmpty()) {
            for (DbContact dbContact : contactList) {
                Iterator<FriendApply> iterator = mFriendApplies.iterator();
                while (iterator.hasNext()) {
                    FriendApply friendApply = iterator.next();
                    if (friendApply.getWatchId().equals(dbContact.getFriendWatchId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            refreshFriendApply();
        }
    }

    private void clickImportContactEntry() {
        ContactBeh.contactEvent(this, 48);
        Intent intent = new Intent(this, MatchContactActivity.class);
        startActivity(intent);
    }

    private void skipToContactSyncHelperActivity() {
        Intent intent = new Intent(this, ContactSyncHelperActivity.class);
        startActivity(intent);
    }

    /**
     * The sort page gets watchId under the extra key current_watchId.
     */
    private void skipToContactSortActivity() {
        Intent intent = new Intent(this, ContactSortActivity.class);
        intent.putExtra("current_watchId", watchId);
        startActivity(intent);
    }

    /**
     * 数据库中联系人的数量
     */
    private int countDbContactSize() {
        // Synchronous count of this watch's contacts in the database, read by checkShortNumber for
        // the add limit.
        ContactDao contactDao = new ContactDao(this);
        return contactDao.countDbContactSize(watchId);
    }

    /**
     * Handles contact event type 2, a list of mobile ids. Ids whose bind application in the
     * database already has a long number are removed from the caller's list in place; every
     * remaining non-empty id then has its account fetched by getMobileAccountFormNet. Errors are
     * only logged.
     */
    private void refreshIfNumberIsNullWhenApply(final List<String> mobileIds) {
        if (mobileIds == null || mobileIds.isEmpty()) {
            return;
        }
        final ContactDao contactDao = new ContactDao(this);
        Observable.a(watchId)
                .r(contactDao.getApplyContactFromDbFunc())
                .n(new Func1<List<DbContact>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<DbContact> dbContacts) {
                        for (DbContact contact : dbContacts) {
                            if (!TextUtils.isEmpty(contact.getLongNumber())) {
                                mobileIds.remove(contact.getMobileId());
                            }
                        }
                        return Observable.d(mobileIds);
                    }
                })
                .l(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String mobileId) {
                        return !TextUtils.isEmpty(mobileId);
                    }
                })
                .r(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String mobileId) {
                        // Starts the account fetch as a side effect and passes on whether the id
                        // is non-empty, which the function before it already ensured.
                        getMobileAccountFormNet(mobileId);
                        return !TextUtils.isEmpty(mobileId);
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(TAG, "deal fail = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean s) {
                        LogUtil.i(TAG, "deal success = " + s);
                    }
                });
    }


    /**
     * Fetches one mobile account; on success refreshContact writes its number into the matching
     * row, and failures are logged with the result code.
     */
    private void getMobileAccountFormNet(final String mobileId) {
        if (!TextUtils.isEmpty(mobileId)) {
            MobileService mobileService = MobileServiceImpl.getInstance(getApplicationContext());
            mobileService.getMobileAccountByMobileId(mobileId, new MobileService.OnGetMobileAccountByMobileIdListener() {
                @Override
                public void onSuccess(MobileAccount mobileAccount) {
                    refreshContact(mobileAccount);
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    LogUtil.d(TAG, "refresh contact fail = " + codeWapper.code);
                }
            });
        }
    }

    /**
     * Writes the account's number into this watch's contact for that mobileId. The DbContact built
     * here is only a lookup key; a missing row is filtered out, the found row gets the long number
     * and is updated by mobile-watch id, and each update result triggers a database reload.
     */
    private void refreshContact(final MobileAccount mobileAccount) {
        if (mobileAccount != null) {
            final ContactDao contactDao = new ContactDao(this);
            DbContact contact = new DbContact();
            contact.setMobileId(mobileAccount.getMobileId());
            contact.setWatchId(watchId);

            Observable.a(contact)
                    .r(contactDao.queryByMobileIdAndWatchIdFunc())
                    .l(new Func1<DbContact, Boolean>() {
                        @Override
                        public Boolean call(DbContact dbContact) {
                            return dbContact != null;
                        }
                    })
                    .r(new Func1<DbContact, DbContact>() {
                        @Override
                        public DbContact call(DbContact contact) {
                            contact.setLongNumber(mobileAccount.getNumber());
                            return contact;
                        }
                    })
                    .r(contactDao.updateByMobileWatchIdFunc())
                    .d(Schedulers.e())
                    .a(AndroidSchedulers.a())
                    .b(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.i(TAG, "deal fail refreshContact error = " + e.getMessage());
                        }

                        @Override
                        public void onNext(Boolean success) {
                            // Runs for any update result, true or false.
                            refreshUIByDB();
                            LogUtil.i(TAG, "deal success refreshContact");
                        }
                    });
        }
    }


    /**
     * 处理头像开关的逻辑
     *
     * @param lvClickIndex
     */
    private void dealContactHeadSwitch(int lvClickIndex) {
        // Chooses the portrait tap action from the contact head switch. A null switch or display 0
        // opens the head viewer, display 1 acts like a row tap, display 2 shows the
        // ModuleSwitchServiceImpl tip dialog, and other values do nothing.
        if (mContactHeadModuleSwitch == null) {
            isClickBabySelfHead = false;
            clickContactPortrait(lvClickIndex);
            LogUtil.w(TAG, "why not has return schoolPageSwitch ?");
        } else {
            int display = mContactHeadModuleSwitch.getDisplay();
            switch (display) {
                case 0:
                    isClickBabySelfHead = false;
                    clickContactPortrait(lvClickIndex);
                    break;
                case 1:
                    setSelectContact(lvClickIndex);
                    lvClickDefOpByWatchVersion();
                    break;
                case 2:
                    ModuleSwitchServiceImpl.getInstance(this).showModuleUselessTipDialog(this, mContactHeadModuleSwitch);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 是否打开远程添加头像查看页
     */
    private void skipZoomActivityFromRemote(int lvClickIndex) {
        // Opens the head viewer for a friend request only when contact heads are supported and the
        // index lies inside mFriendApplies; a temporary DbContact carries the request's name as
        // salutation and the sender's watchId, and the viewer is told it is a remote friend.
        if (mContactVersionUtil.hasSupportContactHeadModule() && mFriendApplies != null && !mFriendApplies.isEmpty()
                && lvClickIndex >= 0 && lvClickIndex < mFriendApplies.size()) {
            FriendApply friendApply = mFriendApplies.get(lvClickIndex);
            DbContact mContact = new DbContact();
            mContact.setSalutation(friendApply.getName());
            mContact.setWatchId(friendApply.getWatchId());
            skipZoomHeadImageActivity(mContact, true);
        }
    }

    /**
     * 点击申请中的联系人的操作
     *
     * @param lvClickIndex
     */
    private void skipZoomActivityFromApplyContact(int lvClickIndex) {
        // lvClickIndex comes from msg.arg1 and indexes contactList. Without contact head support
        // the tap falls back to the normal row action; with it the row's head viewer opens, and an
        // index past the end opens nothing.
        if (!mContactVersionUtil.hasSupportContactHeadModule()) {//排除手表不支持联系人头像的情况,走默认操作
            setSelectContact(lvClickIndex);
            lvClickDefOpByWatchVersion();
        } else {
            setSelectContact(lvClickIndex);
            DbContact contact = getContact(lvClickIndex);
            skipZoomHeadImageActivity(contact, false);
        }
    }

    /**
     * 跳转到查看大图界面
     */
    private void skipZoomHeadImageActivity(DbContact contact, boolean isRemoteFriend) {
        // Sends the contact as a parcelable plus the remote-friend flag; a null contact opens
        // nothing.
        LogUtil.d("ldf---skipZoomHeadImageActivity");
        if (contact != null) {
            Intent intent = new Intent(this, ContactHeadImageZoomActivity.class);
            intent.putExtra("intent_selete_contact", Contact2ParcelableUtil.toContactParcelable(contact));
            intent.putExtra("intent_is_remote_frient", isRemoteFriend);
            startActivity(intent);
        }
    }

    /**
     * Opens the detail page with the selected row and the user's own row, or nothing when the own
     * row cannot be found. selfIsAdmin is true when the own row's relation type is ADMIN.
     */
    private void skipContactDetailActivity() {
        if(getSelfContact() == null){
            return;
        }
        Intent intent = new Intent(this, ContactDetailActivity.class);
        boolean selfIsAdmin = MobileWatchService.RelationType.ADMIN.equals(getSelfContact().getMobileWatchType());
        ContactParcelable sContact = Contact2ParcelableUtil.toContactParcelable(getSelectContact());
        ContactParcelable bContact = Contact2ParcelableUtil.toContactParcelable(getSelfContact());
        intent.putExtra("selfIsAdmin", selfIsAdmin);
        intent.putExtra("selectContactParcelable", sContact);
        intent.putExtra("selfContactParcelable", bContact);
        startActivity(intent);
    }

    /**
     * Detail page for SCHOOL_PAGE contacts; the user's own row travels under
     * firstContactParcelable.
     */
    private void skipContactSpDetailActivity() {
        Intent intent = new Intent(this, ContactSpDetailActivity.class);

        ContactParcelable sContact = Contact2ParcelableUtil.toContactParcelable(getSelectContact());
        ContactParcelable bContact = Contact2ParcelableUtil.toContactParcelable(getSelfContact());
        intent.putExtra("selectContactParcelable", sContact);
        intent.putExtra("firstContactParcelable", bContact);
        startActivity(intent);
    }

    /**
     * Needs selectContact set. Pending bind applications open nothing, SCHOOL_PAGE contacts open
     * the special detail page, and every other row opens ContactDetailActivity.
     */
    private void dealSkipToDetailActivity() {
        LogUtil.i(TAG, ">>>getSelectContact() = " + getSelectContact());
        if (getSelectContact().getMobileWatchId() != null && MobileWatchService.RelationType.APPLY.equals(getSelectContact().getMobileWatchType())) {
            //申请中的联系人点击，什么都不做
            LogUtil.i(TAG, "nothing to do.");
        } else if (ContactService.ContactType.SCHOOL_PAGE.equals(getSelectContact().getContactType())) {
            skipContactSpDetailActivity();
        } else {
            skipContactDetailActivity();
        }
    }

    /**
     * 列表点击时候 根据手表版本号做不同的操作
     */
    private void lvClickDefOpByWatchVersion() {
        // Watches that support number merge use the detail pages; others use the bottom menus
        // chosen by the roles of the user and the selected row.
        if (FunSupportUtil.isSupportNumberMerge(this)) {
            dealSkipToDetailActivity();
        } else {
            dealBeforeNumberMergeVersionLogic();
        }
    }

    /**
     * 不支持号码合并的版本：根据自己和所选联系人的身份显示不同的底部弹框
     */
    private void dealBeforeNumberMergeVersionLogic() {
        // The first matching case wins: admin on own row; admin on an application (nothing); admin
        // on any other member; a guardian; another admin (toast); other members (nothing); a
        // contact with contactId and no friendWatchId; a friend with friendWatchId and no
        // mobileId. Example: an admin tapping a guardian gets the admin menu, because that case
        // comes first. Returns early when the own row is missing.
        if(getSelfContact() == null){
            return;
        }
        String selectMwId = getSelectContact().getMobileWatchId();
        Integer selectRelationCode = getSelectContact().getMobileWatchType();
        String selfMwId = getSelfContact().getMobileWatchId();
        Integer selfRelationCode = getSelfContact().getMobileWatchType();

        if (MobileWatchService.RelationType.ADMIN.equals(selfRelationCode) && selectMwId != null && selectMwId.equals(selfMwId)) {
            LogUtil.i(TAG, ">>>>>>> self is admin");
            // 自己是管理员 , 点击自己
            showSelfAdminDialog();
        } else if (MobileWatchService.RelationType.ADMIN.equals(selfRelationCode) && selectMwId != null && MobileWatchService.RelationType.APPLY.equals
                (selectRelationCode)) {
            // 自己是管理员 ，点击申请中的成员
            LogUtil.i(TAG, ">>>>>>> admin select apply");
        } else if (MobileWatchService.RelationType.ADMIN.equals(selfRelationCode) && selectMwId != null) {
            // 自己是管理员 ，点击别的成员
            LogUtil.i(TAG, ">>>>>>> admin select other");
            showAdminSelectOtherDialog();
        } else if (selectMwId != null && MobileWatchService.RelationType.GUARDIAN.equals(selectRelationCode)) {
            LogUtil.i(TAG, ">>>>>>> normal mw");
            //点击监护人
            showGuardianDialog();
        } else if (selectMwId != null && MobileWatchService.RelationType.ADMIN.equals(selectRelationCode)) {
            // 点击 不是自己，点中管理员
            LogUtil.i(TAG, ">>>>>>> admin mw");
            ToastUtil.toastNormal(R.string.modify_admin_msg_tip, 0);
        } else if (selectMwId != null) {
            LogUtil.i(TAG, ">>>>>>> catch mw click");
        } else if (getSelectContact().getContactId() != null && getSelectContact().getFriendWatchId() == null) {
            //普通联系人弹框
            LogUtil.i(TAG, ">>>>>>> normal contact");
            showContactDialog();
        } else if (getSelectContact().getFriendWatchId() != null && getSelectContact().getMobileId() == null) {
            LogUtil.i(TAG, ">>>>>> friend click ");
            //点击小朋友好友时候的弹框
            showFriendClickDialog();
        }
    }

    /**
     * Row taps are ignored when canDo refuses. The header is subtracted, then the friend-request
     * rows, leaving an index into contactList. Example: with a header and 2 requests, adapter
     * position 5 becomes 4, then 2, selecting contactList[2]; positions 0 to 2 give negative
     * values and are ignored.
     */
    private void listViewListener() {
        contactRv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!canDo()) {
                    return;
                }
                if (contactAdapter.hasHeader()) {
                    position -= 1;
                }
                int lvClickIndex = position - contactAdapter.getTypeApplyFriendCount();
                if (lvClickIndex < 0) {
                    return;
                }
                isClickBabySelfHead = false;
                setSelectContact(lvClickIndex);
                lvClickDefOpByWatchVersion();
            }

            @Override
            public void onDeleteClick(int position) {
                // Delete clicks use the raw adapter position, without the offsets applied to taps.
                contactAdapter.removeItem(position);
            }
        });
    }


    /**
     * Three separate checks: result code 50 applies the chosen salutation and relation type to
     * selectContact whatever the request code; APPLY_AGREE_REQUEST with result 98 starts a server
     * load that may show the network toast; the switch runs the portrait chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 50) {
            updateRelation(data.getStringExtra("contact_select_relation"), (ContactRoleUtil.RlType) data.getSerializableExtra("contact_select_relation_type"));
        }
        if (requestCode == APPLY_AGREE_REQUEST && resultCode == 98) {
            isRefreshByEnterContact = false;
            getServerData();
        }
        switch (requestCode) {
            case TAKE_PHOTO://通过Camera 拍照的方式
                // -1 is Activity.RESULT_OK; the file at getContactHeadPhotoPath is sent to
                // cropping.
                if (resultCode == -1) {
                    startPhotoZoom(Uri.fromFile(new File(PhoneFolderManager.getContactHeadPhotoPath())));
                } else {
                    LogUtil.e(TAG, "resultCode=" + resultCode);
                }
                break;
            case ALBUM:// 通过相册的方式
                // The album result is used whenever data is present, without checking the result
                // code; handleImage turns it into a file URI where it can.
                if (data != null) {
                    startPhotoZoom(handleImage(data));
                } else {
                    LogUtil.e(TAG, "data == null");
                }
                break;
            case CROP_PHOTO:// 取得裁剪后的图片
                // The cropped image comes from the result URI or falls back to zoomUri, the
                // SaveUri given to CutImageActivity; a bitmap that cannot be loaded is logged and
                // nothing is saved.
                if (resultCode == -1) {
                    if (data == null) {
                        LogUtil.e(TAG, "data == null");
                        return;
                    }

                    Uri dataUri = data.getData();
                    if (dataUri == null && zoomUri != null) {
                        dataUri = zoomUri;
                    }

                    Bitmap bmp = null;
                    if (dataUri != null) {
                        try {
                            bmp = MediaStore.Images.Media
                                    .getBitmap(getContentResolver(), dataUri);
                        } catch (Exception e) {
                            LogUtil.w(TAG, "CROP_PHOTO error = " + e.getMessage());
                        }
                    }
                    if (bmp == null) {
                        bmp = null;
                    }
                    if (bmp != null) {
                        dealHeaderAfterCropPhotoRx(bmp);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns an album URI into a file URI where a file path can be found. From API 19, media
     * documents are looked up by the part of the document id after the colon, download documents
     * by the id appended to the public downloads URI, and other URIs are queried directly.
     * Example: document id image:42 becomes the selection _id=42 on external images. Without a
     * path, or below API 19, the original URI is returned.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Uri handleImage(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (DocumentsContract.isDocumentUri(this, uri)) {
                // 如果是document类型的Uri，则通过document id处理
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String id = docId.split(":")[1];// 解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    try {
                        // A non-numeric document id throws NumberFormatException, which is logged
                        // and leaves the path null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        imagePath = getImagePath(contentUri, null);
                    } catch (NumberFormatException e) {
                        LogUtil.e(e);
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // 如果是content类型的Uri
                imagePath = getImagePath(uri, null);
            } else {
                imagePath = getImagePath(uri, null);
            }
            return imagePath == null ? uri : Uri.fromFile(new File(imagePath));
        }
        return uri;
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows;
     * the cursor is closed after reading.
     */
    private String getImagePath(Uri externalContentUri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(externalContentUri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Without a network connection the crop is dropped with a toast and nothing is saved locally;
     * otherwise a non-null bitmap goes on to dealHeaderAfterCropPhoto.
     */
    private void dealHeaderAfterCropPhotoRx(Bitmap bmp) {
        if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastFail(R.string.net_warn, 0);
            return;
        }
        Observable.a(bmp)
                .l(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return bitmap != null;
                    }
                })
                .d(Schedulers.e())
                .g(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        dealHeaderAfterCropPhoto(bitmap);
                    }
                });
    }

    private void dealHeaderAfterCropPhoto(Bitmap bmp) {
        // The watch-head path runs once and resets the flag; the contact path needs
        // mClickChangePhotoContact and only logs without it.
        if (isClickBabySelfHead) {
            dealBabyHead(bmp); //处理手表头像的逻辑
            isClickBabySelfHead = false;
        } else {
            if (mClickChangePhotoContact == null) {
                LogUtil.e(TAG, "mClickChangePhotoContact == null");
                return;
            }
            //保存联系人头像
            // 刷新保存头像
            final String contactHeadPath = PhoneFolderManager.getContactHeadImagePath(mClickChangePhotoContact.getContactId());
            // The local file is written before the upload so the row can show the new head at
            // once; the camera photo is removed next.
            ImageUtils.save(bmp, contactHeadPath, Bitmap.CompressFormat.PNG);
            deleteFile(new File(PhoneFolderManager.getContactHeadPhotoPath()));
            // Cache eviction and the redraw are posted to the main thread, where the adapter and
            // its handler messages are handled.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrescoUtil.evictFromCache(contactHeadPath);
                    refreshAdapterContactByHandler();
                }
            });
            // The upload starts after the local save, with eviction and redraw already queued.
            uploadToServerByThreadRx();
        }
    }

    /**
     * True only when the file existed and was deleted; a missing file gives false. deleteHeadFile,
     * by contrast, treats a missing file as success.
     */
    private boolean deleteFile(File file) {
        boolean deleteResult = false;

        if (file.exists() && file.delete()) {
            LogUtil.d(TAG, "delete file success");
            deleteResult = true;
        } else {
            LogUtil.d(TAG, "delete file fail");
        }
        return deleteResult;
    }

    /**
     * 处理宝贝头像
     *
     * @param bitmap
     */
    private void dealBabyHead(Bitmap bitmap) {
        //保存头像
        HeadFileUtils.saveBitmap(bitmap, PhoneFolderManager.getHeadImagePath(watchId));
        // The bitmap has just been saved under the watch's head path; next the camera photo is
        // deleted, the cached head evicted so the new file is shown, and BabyHeadManager uploads
        // it for watchAccount.
        LogUtil.d(TAG, "before upLoadBabyHead " + watchId);
        deleteFile(new File(PhoneFolderManager.getHeadPhotoGraphPath()));
        FrescoUtil.evictFromCache(PhoneFolderManager.getHeadImagePath(watchId));
        BabyHeadManager babyHeadManager = new BabyHeadManager(this);
        babyHeadManager.upLoadBabyHead(watchAccount);
    }

    /**
     * 联系人头像保存到服务器端
     */
    private void uploadToServerByThreadRx() {
        // A null mClickChangePhotoContact stops here; uploadToServerByThread then reads the field
        // again rather than the emitted contact.
        Observable.a(mClickChangePhotoContact)
                .l(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        return contact != null;
                    }
                })
                .d(Schedulers.e())
                .g(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        uploadToServerByThread();
                    }
                });
    }

    private void uploadToServerByThread() {
        // LITTLE_FRIEND contacts go through LittleFriendHeadManager, every other type through
        // ContactHeadManager.
        if (ContactService.ContactType.LITTLE_FRIEND.equals(mClickChangePhotoContact.getContactType())) {
            new LittleFriendHeadManager(this).uploadLittleFriendHead(mClickChangePhotoContact);
        } else {
            new ContactHeadManager(this).uploadContactHead(mClickChangePhotoContact);
        }
    }

    private void setSelectContact(int lvClickIndex) {
        // Indices past the end keep the previous selection. contactList is sorted before indexing,
        // so the index is taken against sorted order; a negative index is not checked here.
        if (lvClickIndex < contactList.size()) {
            ContactSortUtil sortUtil = new ContactSortUtil(contactList);
            sortUtil.sortContacts();
            selectContact = contactList.get(lvClickIndex);
        }
    }

    private DbContact getSelectContact() {
        return selectContact;
    }
    /**
     * Sorts before indexing like setSelectContact, but returns null past the end and leaves
     * selectContact unchanged.
     */
    @Nullable
    private DbContact getContact(int lvClickIndex) {
        DbContact contact ;
        if (lvClickIndex >= contactList.size()) {
            return null;
        } else {
            ContactSortUtil sortUtil = new ContactSortUtil(contactList);
            sortUtil.sortContacts();
            contact = contactList.get(lvClickIndex);
        }
        return contact;
    }

    @Nullable
    private DbContact getSelfContact() {
        // Finds the user's own row among the adapter's normal contacts by matching mobileId with
        // the current mobile account; null when the adapter or its list is missing or empty, or no
        // row matches.
        if(contactAdapter == null || contactAdapter.getNormalContact() == null ||  contactAdapter.getNormalContact().isEmpty()){
            return null;
        }
        MobileAccount currentUser = StateManager.getStateManager().getCurrentUser(this);
        for (DbContact contact : contactAdapter.getNormalContact()) {
            if (!TextUtils.isEmpty(contact.getMobileId())
                    && contact.getMobileId().equals(currentUser.getMobileId())) {
                return contact;
            }
        }

        return null;
    }

    /**
     * 过滤掉没有watchId的联系人
     */
    private List<DbContact> filterIllegalData(List<DbContact> dbContacts) {
        // Returns a new list holding only contacts with a watchId; null or empty input gives an
        // empty list. Applied to server results before merging.
        List<DbContact> result = new ArrayList<>();
        if (dbContacts == null || dbContacts.size() == 0) {
            return result;
        }
        for (DbContact contact : dbContacts) {
            if (contact.getWatchId() != null) {
                result.add(contact);
            }
        }
        return result;
    }

    /**
     * The editor's answer is picked up in onActivityResult by result code 50, not by
     * REQUEST_UPDATE_RELATION.
     */
    private void handlerUpdateRelation() {
        Intent intent = new Intent(this, ContactEditRelationActivity.class);
        startActivityForResult(intent, REQUEST_UPDATE_RELATION);
    }

    /**
     * Clears the selected row's custom icon, derives the role number from the salutation and
     * relation type with ContactRoleUtil, and saves both through updateContactRelation.
     */
    private void updateRelation(String salutation, ContactRoleUtil.RlType rlType) {
        LogUtil.i(TAG, ">>>>>> select contact = " + getSelectContact());
        if(getSelectContact() != null){
            getSelectContact().setCustomIcon(null);
        }
        int role = ContactRoleUtil.getRole(salutation, rlType);
        updateContactRelation(salutation, role);
    }

    /**
     * Unbinds the selected member by mobile-watch id, watch id and mobile id. On success, if that
     * member is the user, the screen closes; otherwise the member's local rows are deleted by
     * mobile-watch id, which reloads the list. Failures show the result code.
     */
    private void deleteMobileWatch() {
        MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(this);
        mobileWatchService.unbind(getSelectContact().getMobileWatchId(), getSelectContact().getWatchId(),
                getSelectContact().getMobileId(), new MobileWatchService.OnDeleteMobileWatchListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.toastNormal(R.string.delete_success, 0);
                        if (getSelfContact() != null && getSelectContact().getMobileId().equals(getSelfContact().getMobileId())) {
                            back();
                        } else {
                            deleteMWContact(getSelectContact().getMobileWatchId());
                        }
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + "Code=" + codeWapper.code, 0);
                    }
                });
    }

    /**
     * Deletes local rows for one binding and reloads from the database; an empty id or a database
     * failure leaves the list as it is.
     */
    private void deleteMWContact(String mobileWatchId) {
        if (!TextUtils.isEmpty(mobileWatchId)) {
            ContactDao dao = new ContactDao(this);
            dao.deleteByMobileWatchId(mobileWatchId, new OnDbListener() {
                @Override
                public void onFail(Exception e) {
                }

                @Override
                public void onSuccess() {
                    refreshUIByDB();
                }
            });
        }
    }

    /**
     * 解散家庭
     */
    private void dissolveFamily() {

        // The loading dialog stays up until the server answers; success closes the screen, failure
        // only shows a toast.
        mLoadingDialog.setText(getString(R.string.operating));
        DialogUtil.showDialog(mLoadingDialog);

        MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(this);
        mobileWatchService.dismissFamily(watchId, new MobileWatchService.OnDismissFamilyListener() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastFail(R.string.operation_success, 0);
                back();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastFail(R.string.operation_fail, 0);

            }
        });
    }

    /**
     * 交换管理员权限
     */
    private void changeAdmin() {

        // Transfers admin rights from the user's own row to the selected row by their mobile ids
        // and reloads on success; returns quietly when the own row is missing. Behavior event 67
        // is logged as soon as the request is sent.
        if(getSelfContact() == null){
            return;
        }
        ChangeAdmin changeAdmin = new ChangeAdmin();
        changeAdmin.setWatchId(watchId);
        changeAdmin.setAdminId(getSelfContact().getMobileId());
        changeAdmin.setGuardianId(getSelectContact().getMobileId());

        MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(this);
        mobileWatchService.changeAdmin(changeAdmin, new MobileWatchService.OnChangeAdminListener() {
            @Override
            public void onSuccess() {
                ToastUtil.toastNormal(R.string.operation_success, 0);
                refreshUIByDB();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                ToastUtil.toastNormal(R.string.operation_fail, 0);
            }
        });

        ContactBeh.contactEvent(this, 67);

    }

    /**
     * 交换管理员权限 并删除自己 原管理员
     */
    private void changeAdminAndDeleteSelf() {
        // Opens ContactDeleteSelfExchangeActivity with no extras.
        Intent intent = new Intent(this, ContactDeleteSelfExchangeActivity.class);
        startActivity(intent);
    }

    /**
     * 删除联系人
     */
    private void deleteContact() {
        // Deletes the selected contact by contactId and reloads on success; behavior event 17 is
        // logged as soon as the request is sent.
        ContactServiceImpl.getInstance(getApplicationContext()).deleteContactAsync(getSelectContact().getContactId(), new ContactService
                .OnDeleteContactListener() {
            @Override
            public void onSuccess() {
                ToastUtil.toastNormal(R.string.delete_success, 0);
                refreshUIByDB();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                ToastUtil.toastNormal(getString(R.string.operation_fail) + "Code=" + codeWapper.code, 0);
            }
        });
        ContactBeh.contactEvent(this, 17);
    }


    /**
     * 修改普通联系人salutation
     *
     * @param salutation 关系
     */

    private void updateContactRelation(String salutation, int role) {
        // The selected object is changed before the request, so the new salutation and role stay
        // on it in memory whatever the server answers.
        if(getSelectContact() == null){
            return;
        }
        getSelectContact().setSalutation(salutation);
        getSelectContact().setRole(role);
        updateContactToNet(getSelectContact());
    }

    /**
     * 修改普通联系人短号码
     *
     * @param shortNumber
     */
    private void updateContactShortNum(String shortNumber) {
        // An empty or null input is stored as an empty string, so the server receives an empty
        // short number.
        if (TextUtils.isEmpty(shortNumber)) {
            getSelectContact().setShortNumber("");
        } else {
            getSelectContact().setShortNumber(shortNumber);
        }
        updateContactToNet(getSelectContact());
    }


    /**
     * 修改联系人 这个目前修改的是 关系和短号
     */
    private void updateContactToNet(DbContact contact) {
        // Copies the contact into a NetContactInfo. Null hide flags are sent as 0, and a missing
        // role is derived from the salutation with RlType.NORMAL. On success the list reloads from
        // the database; codes 1105 and 1121 have their own toasts, and other codes are appended to
        // the failure text.
        if (contact != null) {
            NetContactInfo contactInfo = new NetContactInfo();
            contactInfo.setId(contact.getContactId());
            contactInfo.setWatchId(contact.getWatchId());
            contactInfo.setMobileNumber(contact.getLongNumber());
            contactInfo.setMobileNumberIsHide(contact.getLongNumberIsHide() == null ? 0 : contact.getLongNumberIsHide());
            contactInfo.setShortNumber(contact.getShortNumber());
            contactInfo.setNumberId(contact.getNumberId());
            contactInfo.setShortNumberIsHide(contact.getShortNumberIsHide() != null ? contact.getShortNumberIsHide() : 0);
            contactInfo.setSalutation(contact.getSalutation());
            contactInfo.setType(contact.getContactType());
            contactInfo.setRole(contact.getRole() != null ? contact.getRole() : ContactRoleUtil.getRole(contact.getSalutation(), ContactRoleUtil.RlType.NORMAL));
            ContactServiceImpl.getInstance(getApplicationContext()).updateContactInfoAsync(contactInfo, new ContactService.OnUpdateContactInfoListener() {
                @Override
                public void onSuccess(DbContact dbContact) {
                    refreshUIByDB();
                    ToastUtil.toastNormal(R.string.operation_success, 0);
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    switch (codeWapper.code) {
                        case 1105:
                            ToastUtil.toastNormal(R.string.number_already_exist, 0);
                            break;
                        case 1121:
                            ToastUtil.toastNormal(R.string.number_must_over_two, 0);
                            break;
                        default:
                            ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, 0);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reloads this watch's contacts from the database. Passing true as isFirst sends a non-empty
     * current list through the full rebuild branch of removeContactListFirst; refresh() then
     * recounts applications and prunes friend requests. On failure the current list is re-sorted
     * and redrawn. Nothing happens while watchId is null.
     */
    private void refreshUIByDB() {
        if (watchId == null) {
            return;
        }
        ContactService service = ContactServiceImpl.getInstance(getApplicationContext());
        service.getContactsWithDiffApplyByWatchIdAsync(watchId, new ContactService.OnGetContactDiffApplyListener() {
            @Override
            public void onSuccess(List<DbContact> dbContacts) {
                removeContactListFirst(dbContacts, true);
                refresh();
            }

            @Override
            public void onFail(Exception e) {
                ContactSortUtil sortUtil = new ContactSortUtil(contactList);
                sortUtil.sortContacts();
                contactContent.setContacts(contactList);
                refresh();
            }
        });
    }

    /**
     * 修改Baby信息
     *
     * @param babyName
     * @param babyNumber
     * @param babyShortNum
     */
    private void updateBabyInfo(String babyName, String babyNumber, final String babyShortNum) {
        // Sends only what changes: a fresh WatchAccount carries the id, the name and number only
        // when non-empty, and the short number always, even when null. On success the non-empty
        // returned name and number are copied into watchAccount, the short number is copied or
        // cleared to an empty string, and adapter position 0 is redrawn.
        final WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(this.watchAccount.getWatchId());
        if (!TextUtils.isEmpty(babyName)) {
            watchAccount.setName(babyName);
        }
        if (!TextUtils.isEmpty(babyNumber)) {
            watchAccount.setNumber(babyNumber);
        }
        watchAccount.setShortNumber(babyShortNum);

        WatchServiceImpl service = WatchServiceImpl.getInstance(getApplicationContext());
        service.updateWatchAccountAsync(watchAccount).a(AndroidSchedulers.a()).b(new HttpSubscriber<WatchAccount>() {
            @Override
            public void onNext(WatchAccount account) {
                super.onNext(ContactNewActivity.this.watchAccount);
                if (account != null) {
                    if (!TextUtils.isEmpty(account.getName())) {
                        ContactNewActivity.this.watchAccount.setName(account.getName());
                    }
                    if (!TextUtils.isEmpty(account.getNumber())) {
                        ContactNewActivity.this.watchAccount.setNumber(account.getNumber());
                    }
                    if (!TextUtils.isEmpty(account.getShortNumber())) {
                        ContactNewActivity.this.watchAccount.setShortNumber(account.getShortNumber());
                    } else {
                        ContactNewActivity.this.watchAccount.setShortNumber("");
                    }

                    if (contactAdapter != null) {
                        contactAdapter.notifyItemChanged(0);
                    }

                    ToastUtil.toastNormal(R.string.operation_success, 0);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                // 1106 goes to dealShortNumberTooLong with the short number that was sent, 1121
                // has its own toast, and other codes are appended to the failure text.
                switch (codeWapper.code) {
                    case 1106:
                        dealShortNumberTooLong(babyShortNum);
                        break;
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, 0);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, 0);
                        break;
                }
            }
        });
    }

    /**
     * 显示更改宝贝名称的对话框
     */
    private void showChangeBabyNameDialog() {

        // Edit dialog for the watch name, prefilled with the current name with the caret at its
        // end. The filter pattern matches runs of characters other than digits, ASCII letters,
        // apostrophes and the CJK range 4E00 to 9FA5, with InputVerifyUtil.MAX_NAME_LENGTH as the
        // limit.
        String title = getString(R.string.please_input_baby_name);
        String hint = getString(R.string.baby_info_name_hint);
        String cancel = getString(R.string.cancel);
        String ensure = getString(R.string.ensure);

        changeBabyNameDialog = DialogUtil.makeEditDialog(this, new EditDialogBean(title, hint, Gravity.CENTER, "", cancel, ensure,
                new EditDialogBean.OnClickListener() {
                    @Override
                    public void onCreate(EditText editText) {
                        if (watchAccount != null) {
                            editText.setText(watchAccount.getName());
                            if (watchAccount.getName() != null) {
                                editText.setSelection(watchAccount.getName().length());
                            }
                        } else {
                            LogUtil.i(TAG, "accountInfo is null");
                        }
                        if (editText.getText().toString().length() > 0) {
                        } else {
                            editText.setHint(getString(R.string.timed_reminder_setting_themee_hint));
                        }
                        EditTextUtils.setInputFilter(editText, "[^0-9a-zA-Z\\'\u4e00-\u9fa5]+", InputVerifyUtil.MAX_NAME_LENGTH);
                    }

                    @Override
                    public void onLeftClick(Dialog dialog, String text, View view, EditText editText) {
                        BabyInfoBeh.onEvent(ContactNewActivity.this, 3);
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, String text, View view, EditText editText) {
                        BabyInfoBeh.onEvent(ContactNewActivity.this, 4);
                        String name = editText.getText().toString();
                        // A name made only of spaces is refused and the dialog stays open;
                        // otherwise the current number and short number are sent unchanged with
                        // the new name.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.replaceAll(" ", ""))) {
                            updateBabyInfo(name, watchAccount.getNumber(), watchAccount.getShortNumber());
                            DialogUtil.dismissDialog(dialog);
                        } else {
                            ToastUtil.toastNormal(R.string.please_input_baby_name, 0);
                        }
                    }
                }), false);
        changeBabyNameDialog.setCancelable(false);
        DialogUtil.showDialog(changeBabyNameDialog);
    }

    private void showChangeBabyNumberTipDialog() {

        // Without a stored number a single-button note is shown; with one, a confirm dialog. Both
        // log event 7 and then open showChangeBabyNumberDialog.
        if (TextUtils.isEmpty(watchAccount.getNumber())) {
            //弹出Tip提示框
            String title = ResUtil.getString(R.string.baby_info_basic_modify_phone_title);
            String content = ResUtil.getString(R.string.baby_dialog_number_tip);

            CharSequence[] buttonItems = new CharSequence[1];
            buttonItems[0] = getString(R.string.i_known);

            SButtonDialogBean singleButtonBean = new SButtonDialogBean(title, content,
                    Gravity.LEFT, buttonItems, new SButtonDialogBean.OnClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, int i, View clickView) {
                    DialogUtil.dismissDialog(dialog);
                    BabyInfoBeh.onEvent(ContactNewActivity.this, 7);
                    showChangeBabyNumberDialog();
                }
            });
            changeBabyNumTipDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, singleButtonBean, false);
            DialogUtil.showDialog(changeBabyNumTipDialog);
        } else {
            //弹出确认的提示框
            String title = ResUtil.getString(R.string.baby_dialog_nubmer_reminder);
            String content = ResUtil.getString(R.string.baby_dialog_nubmer_content);
            String leftStr = ResUtil.getString(R.string.cancel);
            String rightStr = ResUtil.getString(R.string.confirm);
            DButtonDialogBean dButtonDialogBean = new DButtonDialogBean(title, content, Gravity.LEFT, leftStr, rightStr, new DButtonDialogBean
                    .OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View leftButton) {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View rightButton) {
                    DialogUtil.dismissDialog(dialog);
                    BabyInfoBeh.onEvent(ContactNewActivity.this, 7);
                    showChangeBabyNumberDialog();
                }
            });
            Dialog dialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dButtonDialogBean, false);
            DialogUtil.showDialog(dialog);
        }
    }

    private void showChangeBabyNumberDialog() {
        // Edits the watch number with a phone keyboard; the dialog cannot be cancelled by back or
        // outside taps.
        String title = getString(R.string.baby_info_basic_modify_phone_title);
        String cancel = getString(R.string.cancel);
        String ensure = getString(R.string.ensure);

        changeBabyNumDialog = DialogUtil.makeEditDialog(this, new EditDialogBean(title, null, Gravity.CENTER, "", cancel, ensure,
                new EditDialogBean.OnClickListener() {
                    @Override
                    public void onCreate(EditText editText) {
                        if (watchAccount != null) {
                            editText.setText(watchAccount.getNumber());
                            if (watchAccount.getNumber() != null) {
                                editText.setSelection(watchAccount.getNumber().length());
                            }
                        } else {
                            LogUtil.i(TAG, "accountInfo is null");
                        }
                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    }

                    @Override
                    public void onLeftClick(Dialog dialog, String text, View view, EditText editText) {
                        BabyInfoBeh.onEvent(ContactNewActivity.this, 5);
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, String text, View view, EditText editText) {
                        BabyInfoBeh.onEvent(ContactNewActivity.this, 6);
                        // The input is trimmed; an empty result is skipped by updateBabyInfo, so
                        // the stored number is not cleared here and the request carries the
                        // unchanged name and short number.
                        String number = editText.getText().toString().trim();
                        updateBabyInfo(watchAccount.getName(), number, watchAccount.getShortNumber());
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        changeBabyNumDialog.setCancelable(false);
        DialogUtil.showDialog(changeBabyNumDialog);
    }

    /**
     * 短号过长时的提示
     */
    private void dealShortNumberTooLong(String oldShortNum) {
        // The short number that was sent picks the toast: non-empty gives input_over_limit, empty
        // or null the general failure.
        if (oldShortNum != null && !"".equals(oldShortNum)) {
            ToastUtil.toastNormal(R.string.input_over_limit, 0);
        } else {
            LogUtil.d(TAG, "other error");
            ToastUtil.toastNormal(R.string.operation_fail, 0);
        }
    }

    /**
     * 同意绑定申请，跳转到选择关系页面
     */
    private void agree(int clickIndex) {

        // The row at clickIndex in sorted contactList is converted to a MobileWatch, and its watch
        // and mobile ids go to the relation chooser; a missing row or failed conversion does
        // nothing.
        DbContact contact = getContact(clickIndex);
        if (contact == null) {
            LogUtil.e(TAG, "get null contact");
            return;
        }
        MobileWatch mobileWatch = NetModelConvert.toMobileWatch(contact);
        if (mobileWatch == null) {
            return;
        }
        Intent intent = new Intent(this, SelectApplyRelationActivity.class);
        intent.putExtra("apply_watch_id", mobileWatch.getWatchId());
        intent.putExtra("apply_mobile_id", mobileWatch.getMobileId());
        startActivityForResult(intent, APPLY_AGREE_REQUEST);
    }

    private void refuse(int clickIndex) {

        // The loading dialog is shown before the row is looked up; on success the returned
        // binding's local rows are deleted, and both server outcomes dismiss it.
        mLoadingDialog.setText(getString(R.string.operating));
        DialogUtil.showDialog(mLoadingDialog);
        DbContact contact = getContact(clickIndex);
        if (contact == null) {
            LogUtil.e(TAG, "get null contact");
            return;
        }
        MobileWatch mobileWatch = NetModelConvert.toMobileWatch(contact);
        if (mobileWatch == null) {
            return;
        }
        MobileWatchService service = MobileWatchServiceImpl.getInstance(getApplicationContext());
        service.refuseBindApplyAsync(mobileWatch.getMobileId(), mobileWatch.getWatchId(), mobileWatch.getRelation())
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch mobileWatch) {

                        super.onNext(mobileWatch);
                        ToastUtil.toastFail(R.string.operation_success, 0);
                        if (mobileWatch != null) {
                            deleteMWContact(mobileWatch.getMobileWatchId());
                        } else {
                            LogUtil.i(TAG, "refuse fail");
                        }
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        ToastUtil.toastFail(R.string.operation_fail, 0);
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                });

    }

    /**
     * 管理员点击自己
     */
    private void showSelfAdminDialog() {

        // Menu for an admin's own row, titled salutation(longNumber): item 0 edits the relation,
        // item 1 the short number, others do nothing. Actions are posted to the handler and run
        // after the dialog is dismissed.
        String leftTitle = getSelectContact().getSalutation() + "(" + getSelectContact().getLongNumber() + ")";
        String[] buttonItems = getResources().getStringArray(R.array.contact_admin_edit_self_dialog_items);
        String rightTitle = getString(R.string.cancel);

        SListDialogBean listButtonBean = new SListDialogBean(leftTitle, buttonItems, Gravity.CENTER, rightTitle,
                new SListDialogBean.OnClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, int position, View view) {
                        if (position == 0) {
                            handler.sendEmptyMessage(MSG_EDIT_MW_RELATION);
                        } else if (position == 1) {
                            //添加短号
                            handler.sendEmptyMessage(MSG_ADD_CONTACT_SHORT_NUMBER);
                        } else {
                            LogUtil.i(TAG, "no operation");
                        }
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomButtonClick(Dialog dialog, View bottomButton) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });
        selfAdminDialog = DialogUtil.makeInfoDialogWithSimpleList(this, listButtonBean, false);
        DialogUtil.showDialog(selfAdminDialog);
    }

    private void showAdminDeleteSelfDialog() {
        String title = ResUtil.getString(R.string.baby_info_watch_unbind);
        String content;
        // isDeleteDirectly is read for the text and again on confirm: with no guardian the family
        // is dissolved, otherwise the exchange-and-leave screen opens.
        if (isDeleteDirectly()) {
            // The admin text gets the watch name, or an empty string without an account, and its
            // line breaks are removed.
            content = String.format(getString(R.string.baby_admin_unbind_tip),
                    watchAccount == null ? "" : watchAccount.getName()).replace("\n", "");
        } else {
            content = getString(R.string.baby_not_admin_unbind_tip);
        }
        String leftStr = ResUtil.getString(R.string.cancel);
        String rightStr = ResUtil.getString(R.string.confirm);
        DButtonDialogBean dButtonDialogBean = new DButtonDialogBean(title, content, Gravity.LEFT, leftStr, rightStr, new DButtonDialogBean
                .OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View leftButton) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View rightButton) {
                DialogUtil.dismissDialog(dialog);
                if (isDeleteDirectly()) {
                    handler.sendEmptyMessage(MSG_DISSOLVE_FAMILY);
                } else {
                    handler.sendEmptyMessage(MSG_EXCHANGE_ADMIN_AND_DELETE_SELF);
                }
            }
        });
        adminDelDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dButtonDialogBean, false);
        DialogUtil.showDialog(adminDelDialog);
    }

    /**
     * 点击监护人
     */
    private void showGuardianDialog() {

        // Guardian menu: 0 edits the relation, 1 the short number, 2 asks before deleting the
        // member.
        String leftTitle = getSelectContact().getSalutation() + "(" + getSelectContact().getLongNumber() + ")";
        String[] buttonItems = getResources().getStringArray(R.array.contact_guardian_dialog_items);
        String rightTitle = getString(R.string.cancel);

        SListDialogBean listButtonBean = new SListDialogBean(leftTitle, buttonItems, Gravity.CENTER, rightTitle,
                new SListDialogBean.OnClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, int position, View view) {
                        if (position == 0) {
                            handler.sendEmptyMessage(MSG_EDIT_MW_RELATION);
                        } else if (position == 1) {
                            //添加短号
                            handler.sendEmptyMessage(MSG_ADD_CONTACT_SHORT_NUMBER);
                        } else if (position == 2) {
                            handler.sendEmptyMessage(MSG_SHOW_DELETE_MW_CONTACT_DIALOG);
                        } else {
                            LogUtil.i(TAG, "no operation");
                        }
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomButtonClick(Dialog dialog, View bottomButton) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });
        guardDialog = DialogUtil.makeInfoDialogWithSimpleList(this, listButtonBean, false);
        DialogUtil.showDialog(guardDialog);
    }

    /**
     * 没绑定关系的联系人
     */
    private void showContactDialog() {

        // Plain contact menu: 0 edits the relation, 1 the short number, 2 asks before deleting the
        // contact.
        String leftTitle = getSelectContact().getSalutation() + "(" + getSelectContact().getLongNumber() + ")";
        String[] buttonItems = getResources().getStringArray(R.array.contact_normal_dialog_items);
        String rightTitle = getString(R.string.cancel);

        SListDialogBean listButtonBean = new SListDialogBean(leftTitle, buttonItems, Gravity.CENTER, rightTitle,
                new SListDialogBean.OnClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, int position, View view) {
                        if (position == 0) {
                            //更改联系人关系
                            handler.sendEmptyMessage(MSG_EDIT_RELATION);
                        } else if (position == 1) {
                            //更改联系人短号
                            handler.sendEmptyMessage(MSG_ADD_CONTACT_SHORT_NUMBER);
                        } else if (position == 2) {
                            //删除联系人
                            handler.sendEmptyMessage(MSG_SHOW_DELETE_CONTACT_DIALOG);
                        } else {
                            LogUtil.i(TAG, "no operation");
                        }
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomButtonClick(Dialog dialog, View bottomButton) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });

        contactDialog = DialogUtil.makeInfoDialogWithSimpleList(this, listButtonBean, false);
        DialogUtil.showDialog(contactDialog);
    }

    /**
     * 管理员 选择别人
     */
    private void showAdminSelectOtherDialog() {

        // Menu when an admin taps another member: 0 relation, 1 short number, 2 delete member, 3
        // transfer admin; delete and transfer each open a confirmation first.
        String leftTitle = getSelectContact().getSalutation() + "(" + getSelectContact().getLongNumber() + ")";
        String[] buttonItems = getResources().getStringArray(R.array.contact_admin_dialog_items);
        String rightTitle = getString(R.string.cancel);

        SListDialogBean listButtonBean = new SListDialogBean(leftTitle, buttonItems, Gravity.CENTER, rightTitle,
                new SListDialogBean.OnClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, int position, View view) {

                        if (position == 0) {
                            //更改关系
                            handler.sendEmptyMessage(MSG_EDIT_MW_RELATION);
                        } else if (position == 1) {
                            //添加短号
                            handler.sendEmptyMessage(MSG_ADD_CONTACT_SHORT_NUMBER);
                        } else if (position == 2) {
                            //删除成员
                            handler.sendEmptyMessage(MSG_SHOW_DELETE_MW_CONTACT_DIALOG);
                        } else if (position == 3) {
                            //交换管理员权限
                            handler.sendEmptyMessage(MSG_SHOW_EXCHANGE_ADMIN_DIALOG);
                        } else {
                            LogUtil.i(TAG, "no operation");
                        }
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomButtonClick(Dialog dialog, View bottomButton) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });

        adminSelectDialog = DialogUtil.makeInfoDialogWithSimpleList(this, listButtonBean, false);
        DialogUtil.showDialog(adminSelectDialog);
    }

    /**
     * 添加短号 dialog
     */
    private void showShortNumberDialog(final String oldShortNumber, final int whoNeedUpdate) {
        // whoNeedUpdate tells whether the watch or the selected contact is changed; the dialog
        // closes only when checkShortNumber returns true.
        String title = getString(R.string.add_short_number);
        String cancel = getString(R.string.cancel);
        String ensure = getString(R.string.ensure);

        shortNumDialog = DialogUtil.makeEditDialog(this, new EditDialogBean(title, null, Gravity.CENTER, "", cancel, ensure,
                new EditDialogBean
                        .OnClickListener() {
                    @Override
                    public void onCreate(EditText editText) {
                        // fixInputType is given R.string.phoneStrict; the old number is prefilled
                        // with the caret at its end.
                        EditTextUtils.fixInputType(editText, R.string.phoneStrict);
                        editText.setText(oldShortNumber);
                        if (oldShortNumber != null) {
                            editText.setSelection(oldShortNumber.length());
                        }
                    }

                    @Override
                    public void onLeftClick(Dialog dialog, String text, View view, EditText editText) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, String text, View view, EditText editText) {
                        boolean pass = checkShortNumber(oldShortNumber, text, whoNeedUpdate);
                        if (pass) {
                            DialogUtil.dismissDialog(dialog);
                        }
                    }
                }), false);
        shortNumDialog.setCancelable(false);
        DialogUtil.showDialog(shortNumDialog);
    }

    /**
     * 点击小朋友好友
     */
    private void showFriendClickDialog() {

        // Friend menu titled with the shown friend name and the friend's watch number: 0 edits the
        // name, 1 asks before deleting.
        String leftTitle = getShowFriendName(getSelectContact()) + "(" + getSelectContact().getFriendWatchNumber() + ")";
        String[] buttonItems = getResources().getStringArray(R.array.contact_friend_dialog_items);
        String rightTitle = getString(R.string.cancel);

        SListDialogBean listButtonBean = new SListDialogBean(leftTitle, buttonItems, Gravity.CENTER, rightTitle,
                new SListDialogBean.OnClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, int position, View view) {
                        if (position == 0) {
                            //编辑好友名称
                            handler.sendEmptyMessage(MSG_SHOW_EDIT_FRIEND_NAME_DIALOG);
                        } else if (position == 1) {
                            //删除好友
                            handler.sendEmptyMessage(MSG_SHOW_DELETE_FRIEND_CONTACT_DIALOG);
                        } else {
                            LogUtil.i(TAG, "no operation");
                        }
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomButtonClick(Dialog dialog, View bottomButton) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });

        friendClickDialog = DialogUtil.makeInfoDialogWithSimpleList(this, listButtonBean, false);
        DialogUtil.showDialog(friendClickDialog);
    }
    /**
     * 编辑联系人名称 dialog
     */
    private void showEditFriendNameDialog() {
        String title = getString(R.string.edit_name);
        String cancel = getString(R.string.cancel);
        String ensure = getString(R.string.ensure);

        // The dialog's initial text is the salutation, but onCreate replaces it with
        // getShowFriendName when that is non-null. Unlike the other edit dialogs, this one can be
        // cancelled.
        final String oldFriendName = getSelectFriendName();
        editFriendDialog = DialogUtil.makeEditDialog(this, new EditDialogBean(title, null, Gravity.CENTER, oldFriendName, cancel, ensure, new EditDialogBean
                .OnClickListener() {
            @Override
            public void onCreate(EditText editText) {
                String text = getShowFriendName(getSelectContact());
                if (text != null) {
                    editText.setText(getShowFriendName(getSelectContact()));
                    editText.setSelection(text.length());
                }
                EditTextUtils.setInputFilter(editText, "[^0-9a-zA-Z\\'\u4e00-\u9fa5]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String text, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String text, View view, EditText editText) {
                boolean pass = checkEditFriendNameForUpdate(text);
                if (pass) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        }), false);
        editFriendDialog.setCancelable(true);
        DialogUtil.showDialog(editFriendDialog);
    }

    /**
     * 删除小朋友好友
     */
    private void deleteFriendContact() {
        // Deletes the selected friend by its friendServerId; success shows a toast, reloads and
        // logs event 1.
        DbContact contact = getSelectContact();
        WatchFriendServiceImpl service = WatchFriendServiceImpl.getInstance(getApplicationContext());
        service.deleteWatchFriendAsync(contact.getFriendServerId()).a(AndroidSchedulers.a()).b(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                ToastUtil.toastNormal(R.string.delete_success, 0);
                refreshUIByDB();
                ContactBeh.contactEvent(ContactNewActivity.this, 1);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper code) {
                super.onHttpError(e, code);
                ToastUtil.toastNormal(R.string.operation_fail, 0);
            }
        });
    }

    /**
     * Checks a new short number and returns whether the dialog may close. Length 1 is refused;
     * empty means clear. A new value equal to another stored short or long number of this watch is
     * refused unless it equals the old one. An unchanged value closes with no request. Adding a
     * first contact short number is refused with a toast once the database holds the maximum
     * contacts. Otherwise the number is posted to the handler. Example: old empty, new 5 stays
     * open; old 12, new 12 closes quietly.
     */
    private boolean checkShortNumber(String oldShortNumber, String newShortNumber, int whoNeedUpdate) {

        boolean result = false;
        //少于两位时给出提示，不少于两位无提示
        if (newShortNumber.length() > 0 && newShortNumber.length() < 2) {
            ToastUtil.toastNormal(R.string.number_must_over_one, 0);
        } else {
            //短号码不能与已有短号码重复
            ContactDao dao = new ContactDao(this);
            List<String> shortNumbers = dao.getContactShortNumbers(watchId);
            if (shortNumbers != null && !shortNumbers.isEmpty() && !TextUtils.isEmpty(newShortNumber) && !newShortNumber.equals(oldShortNumber)
                    && shortNumbers.contains(newShortNumber)) {
                ToastUtil.toastNormal(R.string.short_number_has_exist, 0);
            } else {
                //短号码不能与已有任何长号码重复
                List<String> longNumbers = dao.getContactLongNumbers(watchId);
                if (longNumbers != null && !longNumbers.isEmpty() && !TextUtils.isEmpty(newShortNumber) && !newShortNumber.equals(oldShortNumber)
                        && longNumbers.contains(newShortNumber)) {
                    ToastUtil.toastNormal(R.string.short_number_must_not_equal_long_number, 0);
                } else {
                    // Message.what stays 0 for any other whoNeedUpdate value, which MyHandler does
                    // not handle.
                    Message message = new Message();
                    switch (whoNeedUpdate) {
                        case SHORT_NUM_UPDATE_BABY_TYPE:
                            message.what = MSG_UPDATE_BABY_SHORT_NUMBER;
                            break;
                        case SHORT_NUM_UPDATE_CONTACT_TYPE:
                            message.what = MSG_UPDATE_CONTACT_SHORT_NUMBER;
                            break;
                        default:
                            LogUtil.d(TAG, "no update");
                            break;
                    }

                    boolean needUpdate = isNeedUpdateShortNumber(oldShortNumber, newShortNumber);
                    if (!needUpdate) {
                        result = true;
                    } else {
                        ContactSizeUtil sizeUtil = new ContactSizeUtil();
                        int maxContactSize = sizeUtil.getMaxSize(this);
                        // Only adding a contact short number where none existed counts against the
                        // size limit; changing or clearing one, or the watch's own, does not.
                        boolean isAddAndOverSize = (SHORT_NUM_UPDATE_CONTACT_TYPE == whoNeedUpdate && countDbContactSize() >= maxContactSize && TextUtils.isEmpty(oldShortNumber));
                        if (isAddAndOverSize) {
                            ToastUtil.toastNormal(R.string.contact_max_bind_count_over, 0);
                            result = true;
                        } else {//需要更新shortnumber 调用转给handler处理
                            message.obj = newShortNumber;
                            handler.sendMessage(message);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * An empty name returns false and keeps the dialog open. A changed name is written into the
     * selected row with remark flag HAS_REMARK and posted as MSG_EDIT_FRIEND_NAME; an unchanged
     * name just closes.
     */
    private boolean checkEditFriendNameForUpdate(String text) {
        boolean valid = false;
        if (text != null && !"".equals(text)) {
            valid = true;
        } else {
            return false;
        }
        if (!text.equals(getShowFriendName(getSelectContact()))) {
            Message msg = new Message();
            DbContact contact = getSelectContact();
            contact.setFriendName(text);
            contact.setRemarkFriendName(ContactService.FriendNameRemarkType.HAS_REMARK);
            msg.what = MSG_EDIT_FRIEND_NAME;
            msg.obj = contact;
            handler.sendMessage(msg);
        }
        return valid;
    }

    /**
     * True when there is something to send: both non-empty and different, old non-empty and new
     * empty, or old empty and new non-empty. Example: old 12 and new empty gives true; old empty
     * and new empty gives false.
     */
    private boolean isNeedUpdateShortNumber(String oldShortNumber, String newShortNumber) {
        boolean isUpdate = false; // 若一样的不用更新
        if (oldShortNumber != null && !"".equals(oldShortNumber)) {
            if (newShortNumber != null && !"".equals(newShortNumber)) {
                if (!oldShortNumber.equals(newShortNumber)) {
                    isUpdate = true;
                }
            } else {
                isUpdate = true;
            }
        } else {
            isUpdate = newShortNumber != null && !"".equals(newShortNumber);
        }
        return isUpdate;
    }

    /**
     * Empty string without a selection; otherwise the row's short number, which may be null.
     */
    private String getSelectShortNumber() {
        DbContact contact = getSelectContact();
        return contact == null ? "" : contact.getShortNumber();
    }

    private String getSelectFriendName() {
        DbContact contact = getSelectContact();
        return contact == null ? "" : contact.getSalutation();
    }

    /**
     * 获取小朋友名称
     *
     * @param dbContact
     * @return
     */
    public String getShowFriendName(DbContact dbContact) {
        // Remark flag 1 shows the user's friendName; otherwise the friend's original name, falling
        // back to the salutation. Needs a non-null contact.
        String friendName;
        if (dbContact.getRemarkFriendName() != null && dbContact.getRemarkFriendName().intValue() == 1) {
            friendName = dbContact.getFriendName();
        } else {
            friendName = dbContact.getFriendOriginalName() == null ? dbContact.getSalutation() : dbContact.getFriendOriginalName();
        }
        return friendName;
    }


    /**
     * Sends the friend's server id, watch ids, new name and remark flag; success reloads from the
     * database, failure shows reset_fail.
     */
    private void modifyFriendNameAndUpdateContact(DbContact contact) {
        if (contact != null) {
            NetWatchFriendBean friendBean = new NetWatchFriendBean();
            friendBean.setId(contact.getFriendServerId());
            friendBean.setFriendName(contact.getFriendName());
            friendBean.setFriendId(contact.getFriendWatchId());
            friendBean.setWatchId(contact.getWatchId());
            friendBean.setRemarkFriendName(contact.getRemarkFriendName());
            WatchFriendServiceImpl service = WatchFriendServiceImpl.getInstance(getApplicationContext());
            service.modifyWatchFriendNameAsync(friendBean).a(AndroidSchedulers.a()).b(new HttpSubscriber<DbContact>() {
                @Override
                public void onNext(DbContact contact) {
                    super.onNext(contact);
                    refreshUIByDB();
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper code) {
                    super.onHttpError(e, code);
                    ToastUtil.toastNormal(R.string.reset_fail, 0);
                }
            });
        }
    }

    /**
     * Time of the last canDo call, accepted or not.
     */
    private long last = 0L;

    /**
     * 处理快速点击
     *
     * @return
     */
    private boolean canDo() {
        // Debounce: false within 500 ms of the previous call, boundary included. Every call moves
        // last, so rapid repeated taps stay blocked. Example: a first tap is accepted, taps 300
        // and 700 ms after it are refused, each being within 500 ms of the one before, and a tap
        // at 1300 ms is accepted.
        long cTime = System.currentTimeMillis();
        boolean result;
        if (cTime - last <= 500) {
            last = cTime;
            result = false;
        } else {
            last = cTime;
            result = true;
        }
        return result;
    }

    /**
     * 是否直接删除
     */
    private boolean isDeleteDirectly() {
        // True when the adapter has no normal rows or none of them is a member of type GUARDIAN;
        // an admin leaving then dissolves the family instead of handing over.
        if(contactAdapter == null || contactAdapter.getNormalContact() == null ||  contactAdapter.getNormalContact().isEmpty()){
            return true;
        }
        for (DbContact contact : contactAdapter.getNormalContact()) {
            if (contact.getMobileWatchId() != null &&
                    MobileWatchService.RelationType.GUARDIAN.equals(contact.getMobileWatchType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除成员 对话框
     */
    @SuppressLint("InflateParams")
    private void showDeleteContactDialog(final int contactTag) {
        // contactTag picks the label and is also the message posted on confirm:
        // MSG_DELETE_FRIEND_CONTACT and MSG_DELETE_MW_CONTACT have their own labels, any other tag
        // the plain contact label. The label fills the title and both placeholders of the content.
        String cancel = ResUtil.getString(R.string.cancel);
        String confirm = ResUtil.getString(R.string.confirm);
        String contactStr;

        if (contactTag == MSG_DELETE_FRIEND_CONTACT) {
            contactStr = ResUtil.getString(R.string.contact_friend_str);
        } else if (contactTag == MSG_DELETE_MW_CONTACT) {
            contactStr = ResUtil.getString(R.string.contact_guardian_str);
        } else {
            contactStr = ResUtil.getString(R.string.contact_str);
        }
        String title = String.format(getString(R.string.delete_contact_or_friend), contactStr);
        String content = String.format(getString(R.string.delete_contact_tips), contactStr, contactStr);
        DButtonDialogBean dButtonDialogBean = new DButtonDialogBean(title, content, Gravity.LEFT,
                cancel, confirm, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View leftButton) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View rightButton) {
                DialogUtil.dismissDialog(dialog);
                handler.sendEmptyMessage(contactTag);
            }
        });

        delContactDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dButtonDialogBean, false);
        DialogUtil.showDialog(delContactDialog);
    }


    @SuppressLint("InflateParams")
    private void showExchangeDialog(String adminName) {
        // The given salutation fills the exchange_admin text; confirm posts MSG_EXCHANGE_ADMIN.
        String title = ResUtil.getString(R.string.transfer_admin);
        String content = String.format(getString(R.string.exchange_admin), adminName);
        String cancel = ResUtil.getString(R.string.cancel);
        String confirm = ResUtil.getString(R.string.confirm);

        DButtonDialogBean dButtonDialogBean = new DButtonDialogBean(title, content, Gravity.LEFT, cancel, confirm, new DButtonDialogBean
                .OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View leftButton) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View rightButton) {
                DialogUtil.dismissDialog(dialog);
                handler.sendEmptyMessage(MSG_EXCHANGE_ADMIN);
            }
        });
        exchangeDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dButtonDialogBean, false);
        DialogUtil.showDialog(exchangeDialog);
    }

    /**
     * 小朋友加好友申请后 同意操作
     *
     * @param arg1
     */
    private void remoteAddApplyAgree(final int arg1) {
        // Accepts the request at index arg1 of mFriendApplies with type remote. On success the
        // request is removed only if the returned contact's friendWatchId matches the sender; the
        // outcome is reported, the list reloads and saveNeedShowGuideDialog stores true for this
        // watch. Errors report the server code and show a toast.
        if (mFriendApplies == null || mFriendApplies.isEmpty() || arg1 < 0 || arg1 >= mFriendApplies.size()) {
            return;
        }
        final FriendApply friendApply = mFriendApplies.get(arg1);
        AgreeParams agreeParams = new AgreeParams();
        agreeParams.setWatchId(watchId);
        agreeParams.setFriendId(friendApply.getWatchId());
        agreeParams.setType("remote");
        RemoteAddServiceImpl service = RemoteAddServiceImpl.getInstance(getApplicationContext());
        service.agreeApply(agreeParams).a(AndroidSchedulers.a()).b(new HttpSubscriber<DbContact>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper code) {
                super.onHttpError(e, code);
                sendDataToServer(watchAccount.getBindNumber(), friendApply.getBindNumber(), "agree", code.serverCode);
                ToastUtil.toastNormal(R.string.operation_fail, 0);
            }

            @Override
            public void onNext(DbContact dbContact) {
                super.onNext(dbContact);
                if (dbContact != null) {
                    if (friendApply.getWatchId().equals(dbContact.getFriendWatchId())) {
                        mFriendApplies.remove(friendApply);
                        refreshFriendApply();
                    }
                    // On success the fixed code 000001 is reported in place of a server code.
                    sendDataToServer(watchAccount.getBindNumber(), friendApply.getBindNumber(), "agree", "000001");
                    refreshUIByDB();
                    new Guide2SetBabyName(ContactNewActivity.this).saveNeedShowGuideDialog(watchId, true);
                }
            }
        });
    }

    /**
     * Refuses the request at arg1, sending the sender's accountId; removal and the success report
     * happen only when the returned friendId matches the sender.
     */
    private void remoteAddApplyRefuse(final int arg1) {
        if (mFriendApplies == null || mFriendApplies.isEmpty() || arg1 < 0 || arg1 >= mFriendApplies.size()) {
            return;
        }
        final FriendApply friendApply = mFriendApplies.get(arg1);
        RefuseParams params = new RefuseParams();
        params.setWatchId(watchId);
        params.setFriendId(friendApply.getWatchId());
        params.setAccountId(friendApply.getAccountId());
        RemoteAddServiceImpl service = RemoteAddServiceImpl.getInstance(getApplicationContext());
        service.refuseApply(params).a(AndroidSchedulers.a()).b(new HttpSubscriber<RefuseResult>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper code) {
                super.onHttpError(e, code);
                sendDataToServer(watchAccount.getBindNumber(), friendApply.getBindNumber(), "refuse", code.serverCode);
                ToastUtil.toastNormal(R.string.operation_fail, 0);
            }

            @Override
            public void onNext(RefuseResult refuseResult) {
                super.onNext(refuseResult);
                if (friendApply.getWatchId().equals(refuseResult.getFriendId())) {
                    sendDataToServer(watchAccount.getBindNumber(), friendApply.getBindNumber(), "refuse", "000001");
                    mFriendApplies.remove(friendApply);
                    refreshFriendApply();
                }
            }
        });
    }

    /**
     * Reports a friend-request response as custom event MakeFriendsResponseInfo with four fields:
     * both bind numbers, agree or refuse, and the result code.
     */
    private void sendDataToServer(String bindNumber, String friendBindNumber, String response, String code) {
        String event = "remote_add";
        HashMap<String, String> map = new HashMap<>(4);
        map.put("bindNumber", bindNumber);
        map.put("friendBindNumber", friendBindNumber);
        map.put("response", response);
        map.put("code", code);
        BehaviorUtil.customEvent(XtcApplication.getContext(), "MakeFriendsResponseInfo", event, null, map);
    }

    /**
     * Sets both mClickChangePhotoContact and selectContact from the same index, then opens the
     * head viewer; a missing row only logs.
     */
    private void clickContactPortrait(int arg1) {
        mClickChangePhotoContact = getContact(arg1);
        setSelectContact(arg1);
        if (mClickChangePhotoContact == null) {
            LogUtil.e(TAG, "get null contact");
            return;
        }
        skipZoomHeadImageActivity(mClickChangePhotoContact, false);
        ContactBeh.contactEvent(this, 87, "Contacts");
    }

    /**
     * 显示修改宝贝信息弹出框
     */
    private void showChangeBabyInfoPopWin() {
        String cancel = getString(R.string.cancel);
        SListDialogBean listButtonBean;
        // A numberFrom of exactly 1 drops the edit-number item, so the short-number item sits at
        // position 1 instead of 2.
        if (watchAccount.getNumberFrom() != null && watchAccount.getNumberFrom().intValue() == 1) {
            CharSequence[] buttonItems = {getString(R.string.modify_contact_baby_name), getString(R.string.modify_contact_baby_short_number)};
            listButtonBean = new SListDialogBean("", buttonItems, Gravity.CENTER, cancel, new SListDialogBean.OnClickListener() {
                @Override
                public void onItemClick(Dialog dialog, int position, View view) {
                    switch (position) {
                        case 0:
                            showChangeBabyNameDialog();
                            ContactBeh.contactEvent(ContactNewActivity.this, 82);
                            break;
                        case 1:
                            showShortNumberDialog(watchAccount.getShortNumber(), SHORT_NUM_UPDATE_BABY_TYPE);
                            ContactBeh.contactEvent(ContactNewActivity.this, 84);
                            break;
                        default:
                            LogUtil.w(TAG, "click null");
                            break;
                    }
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onBottomButtonClick(Dialog dialog, View bottomButton) {
                    DialogUtil.dismissDialog(dialog);
                }
            });
        } else {
            CharSequence[] buttonItems = {getString(R.string.modify_contact_baby_name), getString(R.string.modify_contact_baby_number), getString
                    (R.string.modify_contact_baby_short_number)};
            listButtonBean = new SListDialogBean("", buttonItems, Gravity.CENTER, cancel, new SListDialogBean.OnClickListener() {
                @Override
                public void onItemClick(Dialog dialog, int position, View view) {
                    switch (position) {
                        case 0:
                            showChangeBabyNameDialog();
                            ContactBeh.contactEvent(ContactNewActivity.this, 82);
                            break;
                        case 1:
                            showChangeBabyNumberTipDialog();
                            ContactBeh.contactEvent(ContactNewActivity.this, 83);
                            break;
                        case 2:
                            showShortNumberDialog(watchAccount.getShortNumber(), SHORT_NUM_UPDATE_BABY_TYPE);
                            ContactBeh.contactEvent(ContactNewActivity.this, 84);
                            break;
                        default:
                            LogUtil.w(TAG, "click null");
                            break;
                    }
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onBottomButtonClick(Dialog dialog, View bottomButton) {
                    DialogUtil.dismissDialog(dialog);
                }
            });
        }

        editBabyInfoDialog = DialogUtil.makeInfoDialogWithSimpleList(this, listButtonBean, false);
        DialogUtil.showDialog(editBabyInfoDialog);
    }

    /**
     * 显示修改宝贝头像的方式选择框
     */
    private void showChangeBabyPortraitPopWin() {
        // Item 0 starts the camera, item 1 the album; both results return through
        // onActivityResult.
        CharSequence[] buttonItems = {getString(R.string.take_pic), getString(R.string.my_pick_pic)};
        String cancel = getString(R.string.cancel);
        SListDialogBean listButtonBean = new SListDialogBean("", buttonItems, Gravity.CENTER, cancel, new SListDialogBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View view) {
                switch (position) {
                    case 0:
                        takePhotos();
                        ContactBeh.contactEvent(ContactNewActivity.this, 85);
                        break;
                    case 1:
                        pickAlbum();
                        ContactBeh.contactEvent(ContactNewActivity.this, 86);
                        break;
                    default:
                        break;
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View bottomButton) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        changeBabyPortraitDialog = DialogUtil.makeInfoDialogWithSimpleList(this, listButtonBean, false);
        DialogUtil.showDialog(changeBabyPortraitDialog);
    }

    /**
     * Camera capture needs mounted external storage; the photo is written to the URI from
     * ContactFileUtil and handled under TAKE_PHOTO. Without storage a toast is shown.
     */
    protected void takePhotos() {
        // 检测内存卡是否正常
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //创建一个用来存储拍照后的图片的url路径
            Uri uri = ContactFileUtil.setContactHeadPath2Uri();

            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, 0);
        }
    }

    private void pickAlbum() {
        // Image pick from external storage, handled under ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ALBUM);
    }

    /**
     * 删除当前联系人的头像文件并清除缓存
     */
    private void deleteContactHeadFile() {
        // Deletes the tapped contact's head file if present, and evicts its path from Fresco's
        // cache even when there was no file.
        if (mClickChangePhotoContact != null && !TextUtils.isEmpty(mClickChangePhotoContact.getContactId())) {
            String path = PhoneFolderManager.getContactHeadImagePath(mClickChangePhotoContact.getContactId());
            File file = new File(path);
            if (file.exists()) {
                deleteFile(file);
            }
            FrescoUtil.evictFromCache(path);
        }
    }

    /**
     * Save target of the last crop request, used when the crop result carries no URI.
     */
    private Uri zoomUri;

    /**
     * Needs a URI and the head directory, created if missing; the current head is backed up first.
     * The crop target is the watch's crop cache path when isClickBabySelfHead is set, else the
     * tapped contact's; with no target nothing starts.
     */
    private void startPhotoZoom(Uri uri) {
        String saveFilePath = PhoneFolderManager.getContactHeadImageDir();
        if (uri == null || TextUtils.isEmpty(saveFilePath)) {
            LogUtil.e("null == uri" + (uri == null) + "   TextUtils.isEmpty(contactHeadImageDir)--" + TextUtils.isEmpty(saveFilePath));
            return;
        }
        File file = new File(saveFilePath);
        if (!file.exists()) {
            if (file.mkdirs()) {
                LogUtil.d(TAG, "mkdirs success");
            } else {
                LogUtil.e(TAG, "mkdirs fail");
            }
        }
        backupLocalImgFile();

        String cachePath = null;
        if (isClickBabySelfHead) {
            cachePath = PhoneFolderManager.getHeadCropCachePath(watchId);
        } else {
            if (mClickChangePhotoContact != null) {
                cachePath = PhoneFolderManager.getContactHeadCropCachePath(mClickChangePhotoContact.getContactId());
            }
        }

        if (!TextUtils.isEmpty(cachePath)) {
            zoomUri = Uri.fromFile(new File(cachePath));
            Intent intent = new Intent();
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("SourceUri", uri.toString());
            intent.putExtra("SaveUri", zoomUri.toString());
            intent.setClass(this, CutImageActivity.class);
            startActivityForResult(intent, CROP_PHOTO);
            LogUtil.d("startPhotoZoom saveUri = " + zoomUri);
        }
    }


    /**
     * 防止剪裁异常，备份一份剪裁头像前的图片
     */
    private void backupLocalImgFile() {
        // Copies the current head before cropping: the watch head to getHeadTempFilePath, a
        // contact head to getBackupUploadBeforeFilePath. Nothing is copied while
        // mClickChangePhotoContact is null, in the watch case too.
        if (mClickChangePhotoContact == null) {
            return;
        }
        if (isClickBabySelfHead) {
            String oldPath = PhoneFolderManager.getHeadImagePath(watchId);
            if (oldPath != null) {
                File file = new File(oldPath);
                if (file.exists()) {
                    FileUtils.copyFile(oldPath, PhoneFolderManager.getHeadTempFilePath());
                }
            }
        } else {
            String oldPath = PhoneFolderManager.getContactHeadImagePath(mClickChangePhotoContact.getContactId());
            if (oldPath != null) {
                File file = new File(oldPath);
                if (file.exists()) {
                    FileUtils.copyFile(oldPath, PhoneFolderManager.getBackupUploadBeforeFilePath());
                }
            }
        }
    }

    /**
     * 头像上传失败
     *
     * @param dbContact
     */
    private void headUploadFail(DbContact dbContact) {
        // After a failed upload the contact's cached head is evicted and its row redrawn from the
        // event's copy.
        if (dbContact != null && !TextUtils.isEmpty(dbContact.getContactId())) {
            FrescoUtil.evictFromCache(PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId()));
            refreshAdapterSingleContact(dbContact);
        }
    }

    /**
     * 将恢复的默认头像保存到服务器
     */
    private void dealSaveDefaultPortraitToNet() {
        // Rows with a friendServerId are saved through the friend service, others as ordinary
        // contacts; each callback dismisses the loading dialog.
        if (mClickChangePhotoContact != null) {
            //更新联系人信息
            mLoadingDialog.setText(getString(R.string.operating));
            DialogUtil.showDialog(mLoadingDialog);
            if (mClickChangePhotoContact.getFriendServerId() != null) {
                //恢复小朋友好友默认头像
                saveLittleFriendDefaultPortraitToNet();
            } else {
                //恢复普通联系人默认头像
                saveContactDefaultPortraitToNet();
            }
            isRecoverDefaultPortrait = false;
        }
    }

    /**
     * 恢复小朋友好友默认头像
     */
    private void saveLittleFriendDefaultPortraitToNet() {
        // Sends the friend's fields with its current custom icon; a null remark flag is sent as 0.
        // On success the default head file is copied into the contact's head path and
        // ContactEventBusData type 15 is posted, which this class handles by copying that contact
        // into selectContact and saving it.
        if (mClickChangePhotoContact != null) {
            NetWatchFriendInfo netWatchFriendInfo = new NetWatchFriendInfo();
            netWatchFriendInfo.setWatchId(mClickChangePhotoContact.getWatchId());
            netWatchFriendInfo.setShortNumber(mClickChangePhotoContact.getFriendShortNumber());
            netWatchFriendInfo.setFriendId(mClickChangePhotoContact.getFriendWatchId());
            netWatchFriendInfo.setFriendName(mClickChangePhotoContact.getSalutation());
            netWatchFriendInfo.setMobileNumberIsHide(mClickChangePhotoContact.getLongNumberIsHide());
            netWatchFriendInfo.setShortNumberIsHide(mClickChangePhotoContact.getShortNumberIsHide());
            netWatchFriendInfo.setCustomIcon(mClickChangePhotoContact.getCustomIcon());
            int remarkOrOrigin = mClickChangePhotoContact.getRemarkFriendName() == null ?
                    0 : mClickChangePhotoContact.getRemarkFriendName().intValue();

            WatchFriendServiceImpl friendService = WatchFriendServiceImpl.getInstance(getApplicationContext());
            friendService.updateWatchFriendInfoAsync(netWatchFriendInfo, remarkOrOrigin).a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<DbContact>() {
                        @Override
                        public void onNext(DbContact dbContact) {
                            super.onNext(dbContact);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            ToastUtil.toastNormal(R.string.operation_success, 0);
                            copeFriendDefault2Contact(mClickChangePhotoContact);
                            ContactEventBusData eventBusData = new ContactEventBusData();
                            eventBusData.setType(15);
                            eventBusData.setData(mClickChangePhotoContact);
                            EventBus.getDefault().post(eventBusData);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper code) {
                            super.onHttpError(e, code);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            switch (code.code) {
                                case 1105:
                                    ToastUtil.toastNormal(R.string.number_already_exist, 0);
                                    break;
                                default:
                                    ToastUtil.toastNormal(getString(R.string.operation_fail) + code.code, 0);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 恢复联系人默认头像
     */
    private void saveContactDefaultPortraitToNet() {
        // Sends the contact with a default icon chosen from its role and salutation. On success
        // the local head file is deleted; when that works the new icon is copied onto the tapped
        // contact and type 13 is posted, which this class handles by deleting the head file and
        // reloading.
        if (mClickChangePhotoContact != null) {
            NetContactInfo contactInfo = new NetContactInfo();
            contactInfo.setId(mClickChangePhotoContact.getContactId());
            contactInfo.setWatchId(mClickChangePhotoContact.getWatchId());
            contactInfo.setMobileNumber(mClickChangePhotoContact.getLongNumber());
            contactInfo.setMobileNumberIsHide(mClickChangePhotoContact.getLongNumberIsHide());
            contactInfo.setSalutation(mClickChangePhotoContact.getSalutation());
            contactInfo.setShortNumber(mClickChangePhotoContact.getShortNumber());
            contactInfo.setShortNumberIsHide(mClickChangePhotoContact.getShortNumberIsHide());
            contactInfo.setNumberId(mClickChangePhotoContact.getNumberId());
            contactInfo.setType(mClickChangePhotoContact.getContactType());
            contactInfo.setRole(mClickChangePhotoContact.getRole());

            String defaultCustomIcon = getDefaultCustomIconWithSalutation(mClickChangePhotoContact.getRole(), mClickChangePhotoContact
                    .getSalutation());
            contactInfo.setCustomIcon(defaultCustomIcon);

            ContactServiceImpl.getInstance(getApplicationContext()).updateContactInfoAsync(contactInfo, new ContactService
                    .OnUpdateContactInfoListener() {
                @Override
                public void onSuccess(DbContact dbContact) {
                    if (deleteHeadFile(dbContact)) {
                        ToastUtil.toastNormal(R.string.operation_success, 0);
                        deleteHeadFile(dbContact);
                        mClickChangePhotoContact.setCustomIcon(dbContact.getCustomIcon());
                        EventBus.getDefault().post(new ContactEventBusData(13,
                                mClickChangePhotoContact));
                    } else {
                        ToastUtil.toastNormal(R.string.operation_fail, 0);
                    }
                    DialogUtil.dismissDialog(mLoadingDialog);
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    ToastUtil.toastNormal(R.string.operation_fail, 0);
                    DialogUtil.dismissDialog(mLoadingDialog);
                }
            });
        }
    }

    /**
     * True when the head file was deleted or did not exist; false for a null contact, an empty
     * contactId or a failed delete. The cache is evicted only when the file existed.
     */
    private boolean deleteHeadFile(DbContact dbContact) {
        boolean result;
        if (dbContact != null && !TextUtils.isEmpty(dbContact.getContactId())) {
            String path = PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId());
            File file = new File(path);
            if (file.exists()) {
                FrescoUtil.evictFromCache(path);
                result = deleteFile(file);
            } else {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 恢复小朋友默认头像的时候
     */
    private void copeFriendDefault2Contact(DbContact contact) {
        // friendServerId is the key for both the friend's default head and an older head path. If
        // the default head exists, the older file is removed, the default is copied to the
        // contact's head path, that path is evicted and the default deleted. Nothing happens
        // without both ids or without the default file.
        if (contact != null) {
            String friendWatchId = contact.getFriendServerId();
            if (TextUtils.isEmpty(friendWatchId) || TextUtils.isEmpty(contact.getContactId())) {
                return;
            }
            String defaultPath = PhoneFolderManager.getFriendDefaultHeadImagePath(friendWatchId);
            File file = new File(defaultPath);
            if (file.exists()) {
                String oldPath = PhoneFolderManager.getContactHeadImagePath(friendWatchId);
                File oldFile = new File(oldPath);
                if (oldFile.exists()) {
                    deleteFile(oldFile);
                }
                String newPath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
                HeadFileUtils.copyFile(defaultPath, newPath);
                FrescoUtil.evictFromCache(newPath);
                deleteFile(file);
            }
        }
    }

    private String getDefaultCustomIconWithSalutation(Integer role, String salutation) {
        // A salutation counts only when non-empty and the role is null or not 0. A counted
        // salutation equal to relations[i] returns defaultCustomIcon[i]; anything else returns the
        // last icon. Example: role 0 always gives the last icon. Needs initData to have filled
        // both arrays.
        boolean salutationIsValid = !TextUtils.isEmpty(salutation) && (role == null || role.intValue() != 0);

        if (salutationIsValid) {
            for (int i = 0; i < relations.length; i++) {
                String temp = relations[i];
                if (salutation.equals(temp)) {
                    return defaultCustomIcon[i];
                }
            }
            return defaultCustomIcon[defaultCustomIcon.length - 1];
        } else {
            return defaultCustomIcon[defaultCustomIcon.length - 1];
        }
    }

    public String[] getDefaultCustomIcons() {
        return  getResources().getStringArray(R.array.contact_default_custom_icon);
    }

    /**
     * Events for other watches are ignored. For this watch the cached head is evicted first;
     * action 2 redraws adapter position 0 and action 3 is only logged. Needs watchId set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyEvent(BabyEvent busData) {
        LogUtil.v(TAG, "BabyEvent busData:" + busData);
        String currentWatchId = busData.getWatchId();
        if (watchId.equals(currentWatchId)) {
            FrescoUtil.evictFromCache(PhoneFolderManager.getHeadImagePath(watchId));
            switch (busData.getAction()) {
                case 2:
                    if (contactAdapter != null) {
                        contactAdapter.notifyItemChanged(0);
                    }
                    break;
                case 3:
                    LogUtil.d(TAG, "upload head fail!!");
                    break;
                default:
                    LogUtil.i(TAG, "undefined type");
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData busData) {
        LogUtil.v(TAG, "ContactEventBusData busData:" + busData);
        if (busData == null) {
            return;
        }
        // Dispatch on the event type sent by other contact screens and services; payload casts are
        // unchecked and depend on the type number.
        switch (busData.getType()) {
            // Reload, then check whether the contact's long number belongs to a watch, keeping the
            // checker so its dialog can be dismissed.
            case 1:
                refreshUIByDB();
                DbContact dbContact = (DbContact) busData.getData();
                if (dbContact != null) {
                    watchExist = new CheckNumIsWatchExist(this);
                    watchExist.checkWatchExist(dbContact.getLongNumber());
                }

                break;
            case 2:
                refreshIfNumberIsNullWhenApply((List<String>) busData.getData());
                break;
            case 3:
                refreshUIByDB();
                break;
            // Replaces the friend requests only when the adapter has rows, the own row is found
            // and the incoming list is non-empty; an empty incoming list leaves the current
            // requests.
            case 4:
                if (contactAdapter != null && getSelfContact() != null
                        && !contactAdapter.getNormalContact().isEmpty()) {
                    List<FriendApply> friendApplies = (List<FriendApply>) busData.getData();
                    if (mFriendApplies != null && friendApplies != null && !friendApplies.isEmpty()) {
                        mFriendApplies.clear();
                        mFriendApplies.addAll(friendApplies);
                        refreshFriendApply();
                    }
                }
                break;
            case 5:
                refreshUIByDB();
                break;
            case 6:
                if (contactAdapter != null) {
                    refreshAdapterSingleContact((DbContact) busData.getData());
                }
                break;
            case 7:
                back();
                break;
            // A finished head download is queued for the batched MSG_HEAD_REFRESH.
            case 9:
                DbContact downloadContact = (DbContact) busData.getData();
                notifyHeadDownloadSuccess(downloadContact);
                if (isRecoverDefaultPortrait) {
                    mClickChangePhotoContact.setCustomIcon(downloadContact.getCustomIcon());
                    dealSaveDefaultPortraitToNet();
                    isRecoverDefaultPortrait = false;
                }
                break;
            case 10:
                if (contactAdapter != null) {
                    refreshAdapterSingleContact((DbContact) busData.getData());
                }
                break;
            case 11:
                headUploadSuccess((DbContact) busData.getData());
                break;
            case 12:
                headUploadFail((DbContact) busData.getData());
                ToastUtil.toastNormal(R.string.contact_head_upload_fail, 0);
                break;
            // Needs the adapter; deletes the tapped contact's head file, then reloads.
            case 13:
                if (contactAdapter != null) {
                    deleteContactHeadFile();
                    refreshUIByDB();
                }
                break;
            case 15:
                recoverDefaultPortrait((DbContact) busData.getData());
                break;
            case 18:
                refreshUIByDB();
                break;
            case 19:
               dealMobileWatchBinded();
                break;
            case 20:
                String number = (String) busData.getData();
                if (!TextUtils.isEmpty(number)) {
                    watchExist = new CheckNumIsWatchExist(this);
                    watchExist.checkWatchExist(number);
                }
                break;
            default:
                LogUtil.w(TAG, "this type is not exist in ContactEventBusData");
        }
    }

    /**
     * Starts a server load that may show the network toast and tells the user data is being
     * processed.
     */
    private void dealMobileWatchBinded() {
        isRefreshByEnterContact = false;
        getServerData();
        ToastUtil.toastNormal(R.string.deal_data_now, 0);
    }

    /**
     * 联系人头像上传成功后更新本地数据
     *
     * @param contact
     */
    private void headUploadSuccess(DbContact contact) {
        // Evicts the uploaded head, copies the new custom icon onto selectContact, and writes the
        // event's contact to the database by contactId; success reloads and shows a toast, failure
        // is logged.
        if (contact != null) {
            FrescoUtil.evictFromCache(PhoneFolderManager.getContactHeadImagePath(contact.getContactId()));
            selectContact.setCustomIcon(contact.getCustomIcon());
            ContactDao dao = new ContactDao(this);
            dao.updateByContactId(contact, new OnDbListener() {
                @Override
                public void onSuccess() {
                    refreshUIByDB();
                    ToastUtil.toastNormal(R.string.contact_head_upload_success, 0);
                }

                @Override
                public void onFail(Exception e) {
                    LogUtil.e(TAG, e);
                }
            });
        }
    }

    /**
     * 通知联系人头像下载完成做的操作
     *
     * @param busData
     */
    private void notifyHeadDownloadSuccess(DbContact busData) {
        // Null payloads are ignored; each download schedules its own delayed head refresh.
        if (busData != null) {
            headRefreshContact.add(busData);
            handler.sendEmptyMessageDelayed(MSG_HEAD_REFRESH, DELAY_HEAD_REFRESH);
        }
    }

    /**
     * 用恢复后的数据更新当前选中的联系人并存储，刷新界面
     *
     * @param dbContact
     */
    private void recoverDefaultPortrait(final DbContact dbContact) {
        // Copies the restored fields onto selectContact, friendName taken from the salutation, and
        // saves it by contactId; success reloads, failure is ignored.
        if (dbContact != null) {
            selectContact.setCustomIcon(dbContact.getCustomIcon());
            selectContact.setSalutation(dbContact.getSalutation());
            selectContact.setFriendName(dbContact.getSalutation());
            selectContact.setFriendShortNumber(dbContact.getFriendShortNumber());
            selectContact.setLongNumber(dbContact.getLongNumber());
            selectContact.setLongNumberIsHide(dbContact.getLongNumberIsHide());
            selectContact.setShortNumber(dbContact.getShortNumber());
            selectContact.setShortNumberIsHide(dbContact.getShortNumberIsHide());
            ContactDao dao = new ContactDao(this);
            dao.updateByContactId(selectContact, new OnDbListener() {
                @Override
                public void onSuccess() {
                    refreshUIByDB();
                }

                @Override
                public void onFail(Exception e) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData event) {
        LogUtil.v(TAG, "EventBusData busData:" + event);
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            // Server contacts arrive as a map keyed by watch id. A pull refresh is completed and
            // clears isFirstRefresh; this watch's contacts, minus those without a watchId, are
            // merged as a non-first load and refreshed. A missing or empty list keeps the current
            // one.
            case 9:
                if (isRefreshing) {
                    pullRefreshLayout.refreshComplete(true);
                    isFirstRefresh = false;
                }
                Map<String, List<DbContact>> map = (Map<String, List<DbContact>>) event.getData();
                List<DbContact> contacts = map.get(watchId);
                if (contacts == null || contacts.isEmpty()) {
                    LogUtil.i(TAG, "sContacts is null");
                } else {
                    removeContactListFirst(filterIllegalData(contacts), false);
                    refresh();
                }
                stopTitleBarLoading();
                break;
            // Server load failed: 1003 shows the network toast only for user-started loads, 1005
            // and 1121 have their own toasts, others append the code.
            case 10:
                if (isRefreshing) {
                    pullRefreshLayout.refreshComplete(false);
                    isFirstRefresh = false;
                }
                CodeWapper codeWapper = (CodeWapper) event.getData();
                switch (codeWapper.code) {
                    case 1003:
                        if (!isRefreshByEnterContact) {
                            ToastUtil.toastFail(R.string.net_warn, 0);
                        }
                        break;
                    case 1005:
                        ToastUtil.toastFail(R.string.net_connect_server_fail, 0);
                        break;
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, 0);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.get_contact_fail) + codeWapper.code, 0);
                }
                stopTitleBarLoading();
                break;
            // The map holds, per watch id, the mobile id that was unbound; when that is the user's
            // id for this watch the screen closes, otherwise the list reloads.
            case 13:
                Map unbindMap = (Map) event.getData();
                String mobileId = stateManager.getCurrentUser(this).getMobileId();
                if (mobileId == null || unbindMap == null || !mobileId.equals(unbindMap.get(watchId))) {
                    refreshUIByDB();
                    LogUtil.i(TAG, "other mobile or other watch was been unbind.");
                } else {
                    finish();
                }
                break;
            // Closes only when the dissolved watch is this one.
            case 14:
                String dissolvedWatchId = (String) event.getData();
                if (dissolvedWatchId == null || !dissolvedWatchId.equals(watchId)) {
                    LogUtil.i(TAG, "other watch dissolve don`t need operate");
                } else {
                    finish();
                }
                break;
            case 16:
                remoteAddFriendMsg((RemoteAddData) event.getData());
                break;
            default:
                LogUtil.w(TAG, "this type is not exist in EventBusData");
        }

    }

    /**
     * Remote friend events for this watch: 0 adds a request unless one from the same sender
     * exists, 3 reloads from server and database when this watch is either side of an accepted
     * request, 2 removes the refused request, and 1 removes a cancelled request and reloads.
     */
    private void remoteAddFriendMsg(RemoteAddData data) {
        if (data == null) {
            return;
        }
        switch (data.getType()) {
            case 0://添加好友申请
                FriendApplyPush friendApplyPush = (FriendApplyPush) data.getData();
                if (friendApplyPush != null && watchId.equals(friendApplyPush.getWatchId())) {
                    FriendApply friendApply = new FriendApply();
                    friendApply.setWatchId(friendApplyPush.getFriendId());
                    friendApply.setName(friendApplyPush.getName());
                    friendApply.setBindNumber(friendApplyPush.getBindNumber());
                    friendApply.setNumber(friendApplyPush.getNumber());
                    friendApply.setAccountId(friendApplyPush.getAccountId());
                    // Requests are unique per sender watchId; a duplicate push still triggers
                    // refreshFriendApply.
                    if (!mFriendApplies.isEmpty()) {
                        boolean hasApply = false;
                        for (FriendApply apply : mFriendApplies) {
                            if (apply.getWatchId().equals(friendApply.getWatchId())) {
                                hasApply = true;
                                break;
                            }
                        }
                        if (!hasApply) {
                            mFriendApplies.add(friendApply);
                        }
                        refreshFriendApply();
                    } else {
                        mFriendApplies.add(friendApply);
                        refreshFriendApply();
                    }
                }
                break;
            case 3: //同意申请
                AgreePush agreePush = (AgreePush) data.getData();
                if (watchId.equals(agreePush.getWatchId()) || watchId.equals(agreePush.getFriendId())) {
                    isRefreshByEnterContact = false;
                    getServerData();
                    ToastUtil.toastNormal(R.string.deal_data_now, 0);
                    refreshUIByDB();
                }
                break;
            case 2://拒绝申请
                RefuseResult refuseResult = (RefuseResult) data.getData();
                if (watchId.equals(refuseResult.getWatchId()) && mFriendApplies != null && !mFriendApplies.isEmpty()) {
                    for (Iterator<FriendApply> iterator = mFriendApplies.iterator(); iterator.hasNext(); ) {
                        FriendApply push = iterator.next();
                        if (push.getWatchId().equals(refuseResult.getFriendId())) {
                            if (mFriendApplies != null && contactAdapter != null) {
                                // The element is removed through the list during iteration, and
                                // the break right after keeps the iterator from being used again.
                                mFriendApplies.remove(push);
                                refreshFriendApply();
                            }
                            break;
                        }
                    }
                }
                break;
            case 1://取消申请
                DbContact dbContact = (DbContact) data.getData();
                if (watchId.equals(dbContact.getWatchId()) || watchId.equals(dbContact.getFriendWatchId())) {
                    if (mFriendApplies != null && !mFriendApplies.isEmpty()) {
                        for (Iterator<FriendApply> iterator = mFriendApplies.iterator(); iterator.hasNext(); ) {
                            FriendApply apply = iterator.next();
                            if (apply.getWatchId().equals(dbContact.getFriendWatchId())) {
                                mFriendApplies.remove(apply);
                                refreshFriendApply();
                                break;
                            }
                        }
                        // The database reload runs only when requests were pending, but the server
                        // load below runs for any cancellation that concerns this watch.
                        refreshUIByDB();
                    }
                    isRefreshByEnterContact = false;
                    getServerData();
                    ToastUtil.toastNormal(R.string.deal_data_now, 0);
                }
                break;
            default:
                LogUtil.w(TAG, "this type is not exist in RemoteAddData");
        }
    }

    /**
     * Static nested handler that holds the activity through a WeakReference, so queued and delayed
     * messages do not keep a finished activity alive; messages arriving after it is collected are
     * logged and dropped.
     */
    @SuppressWarnings({"square.Violation", "square.Heuristic"})
    private static class MyHandler extends Handler {
        private final WeakReference<ContactNewActivity> mActivityRef;

        public MyHandler(ContactNewActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactNewActivity activity = mActivityRef.get();
            if (activity == null) {
                LogUtil.i(TAG, "now ContactNewActivity is null!");
                return;
            }
            switch (msg.what) {

                case MSG_REFRESH_RV_WITH_APPLY:
                    LogUtil.i(TAG, ">>> get refresh message ");
                    activity.refreshContactApply();
                    break;
                case MSG_REFRESH_RV_DIRECT://刷新联系人
                    activity.refreshAdapterContactDirect();
                    break;
                case MSG_CLICK_BABY_INFO://点击baby信息
                    activity.clickBabyInfo();
                    break;
                case MSG_CLICK_BABY_HEAD://点击baby头像
                    activity.isClickBabySelfHead = true;
                    activity.showChangeBabyPortraitPopWin();
                    ContactBeh.contactEvent(activity, 81);
                    break;
                case MSG_EDIT_MW_RELATION://修改手表拥有者关系
                    LogUtil.i(TAG, "MSG_EDIT_MW_RELATION");
                    activity.handlerUpdateRelation();
                    break;
                case MSG_EDIT_RELATION://修改普通联系人关系
                    LogUtil.i(TAG, "MSG_EDIT_RELATION");
                    activity.handlerUpdateRelation();
                    break;
                case MSG_ADD_CONTACT_SHORT_NUMBER:
                    LogUtil.i(TAG, "MSG_ADD_CONTACT_SHORT_NUMBER");
                    // The selected row's current short number is the old value, and the contact
                    // type applies the size limit.
                    activity.showShortNumberDialog(activity.getSelectShortNumber(), SHORT_NUM_UPDATE_CONTACT_TYPE);
                    ContactBeh.contactEvent(activity, 32);
                    break;
                case MSG_UPDATE_CONTACT_SHORT_NUMBER:
                    LogUtil.i(TAG, "MSG_UPDATE_CONTACT_SHORT_NUMBER");
                    activity.updateContactShortNum((String) msg.obj);
                    break;
                case MSG_DELETE_MW_CONTACT:
                    LogUtil.i(TAG, "MSG_DELETE_MW_CONTACT");
                    activity.deleteMobileWatch();
                    break;
                case MSG_DELETE_CONTACT:
                    LogUtil.i(TAG, "MSG_DELETE_CONTACT");
                    activity.deleteContact();
                    break;
                case MSG_EXCHANGE_ADMIN_AND_DELETE_SELF:
                    LogUtil.i(TAG, "MSG_EXCHANGE_ADMIN_AND_DELETE_SELF");
                    activity.changeAdminAndDeleteSelf();
                    break;
                case MSG_EXCHANGE_ADMIN:
                    LogUtil.i(TAG, "MSG_EXCHANGE_ADMIN");
                    activity.changeAdmin();
                    break;
                case MSG_DISSOLVE_FAMILY:
                    activity.dissolveFamily();
                    break;
                case MSG_UPDATE_BABY_SHORT_NUMBER:
                    LogUtil.i(TAG, "MSG_UPDATE_BABY_SHORT_NUMBER");
                    // Null name and number leave those fields out of the request, so only the
                    // short number changes.
                    activity.updateBabyInfo(null, null, (String) msg.obj);
                    break;
                case MSG_EDIT_FRIEND_NAME:
                    DbContact contact = (DbContact) msg.obj;
                    activity.modifyFriendNameAndUpdateContact(contact);
                    break;
                case MSG_DELETE_FRIEND_CONTACT:
                    activity.deleteFriendContact();
                    ContactBeh.contactEvent(activity, 1);
                    break;
                case MSG_SHOW_EDIT_FRIEND_NAME_DIALOG:
                    activity.showEditFriendNameDialog();
                    break;
                case MSG_SHOW_EXCHANGE_ADMIN_DIALOG:
                    LogUtil.i(TAG, "MSG_SHOW_EXCHANGE_ADMIN_DIALOG");

                    // Needs a selection; the selected member's salutation names who receives admin
                    // rights.
                    activity.showExchangeDialog(activity.getSelectContact().getSalutation());
                    break;
                case MSG_SHOW_DELETE_MW_CONTACT_DIALOG:
                    activity.showDeleteContactDialog(MSG_DELETE_MW_CONTACT);
                    break;
                case MSG_SHOW_DELETE_CONTACT_DIALOG:
                    activity.showDeleteContactDialog(MSG_DELETE_CONTACT);
                    break;
                case MSG_SHOW_ADMIN_DELETE_SELF_DIALOG:
                    activity.showAdminDeleteSelfDialog();
                    break;

                case MSG_SHOW_DELETE_FRIEND_CONTACT_DIALOG:
                    activity.showDeleteContactDialog(MSG_DELETE_FRIEND_CONTACT);
                    break;
                case APPLY_AGREE://同意申请
                    LogUtil.i(TAG, "APPLY_AGREE");
                    activity.agree(msg.arg1);
                    break;
                case APPLY_REFUSE://拒绝
                    LogUtil.i(TAG, "APPLY_REFUSE");
                    activity.refuse(msg.arg1);
                    break;
                case CLICK_CONTACT_APPLY_HEAD://点击headImage
                    LogUtil.i("CLICK_CONTACT_APPLY_HEAD");
                    activity.skipZoomActivityFromApplyContact(msg.arg1);
                    break;
                case CLICK_PORTRAIT:
                    // This return ends handleMessage without acting on the tap.
                    if (!activity.canDo()) {
                        return;
                    }
                    // Watches without contact head support treat a portrait tap like a row tap;
                    // otherwise the head switch decides.
                    if (!activity.mContactVersionUtil.hasSupportContactHeadModule()) {
                        //排除手表不支持联系人头像的情况,走默认操作
                        activity.setSelectContact(msg.arg1);
                        activity.lvClickDefOpByWatchVersion();
                    } else {
                        activity.dealContactHeadSwitch(msg.arg1);
                    }
                    break;
                case MSG_SHOW_CONTACT_SYNC_TIP:
                    activity.showSyncContactTip(true);
                    break;
                case MSG_HIDE_CONTACT_SYNC_TIP:
                    activity.showSyncContactTip(false);
                    break;
                case MSG_CLICK_TIP:
                    activity.skipToContactSyncHelperActivity();
                    break;
                // Every finished download posts one of these 1000 ms later. The first to run
                // evicts all gathered heads, queues a redraw and clears the list; later ones find
                // it empty and do nothing. Example: three downloads within one second lead to one
                // eviction pass and one redraw.
                case MSG_HEAD_REFRESH:
                    if (!CollectionUtil.isEmpty(activity.headRefreshContact)) {
                        LogUtil.d(TAG, "handleMessageSize: " + activity.headRefreshContact.size());
                        for (int i = 0; i < activity.headRefreshContact.size(); i++) {
                            FrescoUtil.evictFromCache(PhoneFolderManager
                                    .getContactHeadImagePath(activity.headRefreshContact.get(i).getContactId()));
                        }
                        activity.refreshAdapterContactByHandler();
                        activity.headRefreshContact.clear();
                    }
                    break;
                case REMOTE_ADD_FRIEND_CLICK://点击导入
                    activity.clickImportContactEntry();
                    break;
                case REMOTE_ADD_FRIEND_APPLY_AGREE://同意小朋友申请
                    activity.remoteAddApplyAgree(msg.arg1);
                    break;
                case REMOTE_ADD_FRIEND_APPLY_REFUSE://拒绝小朋友申请
                    activity.remoteAddApplyRefuse(msg.arg1);
                    break;
                case REMOTE_ADD_FRIEND_APPLY_CLICK_HEAD:
                    activity.skipZoomActivityFromRemote(msg.arg1);
                    break;
                default:
                    LogUtil.i(TAG, "no handle");
                    break;
            }
        }

    }
}
