/*
 * Lets the user choose which of a watch's contacts are answered automatically, and toggles a
 * watch-wide forced-call switch. On create it reads the current watch id, shows contacts from the
 * local database and asks the contact service to refresh them; an event of type 15 later reloads
 * the list. Each row's type is compared with the snapshot in typeArray, and any difference swaps
 * the switch button for the save bar. Saving sends only the changed rows to the server, writes
 * them to the local database, takes a new snapshot and shows an animated hint banner whose text
 * follows the watch's online state.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.baby.AutoCallParam;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.baby.widget.AuthorizeAutoConnectionAdapter;
import com.brirevan.watch.view.contact.bussiness.ContactMobileWatchUtil;
import com.brirevan.watch.view.functionswitch.utils.AutoCall;
import com.brirevan.watch.view.functionswitch.utils.AutoCallUtil;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 表端设置中授权自动连接设置
 *
 */
public class WatchSetAuthorizeActivity extends BabySetBaseActivity {

    /**
     * Status text in the list header. ButterKnife does not bind it; initView looks it up, so it
     * stays null until then.
     */
    TextView openStatus;

    /**
     * 切换开关按钮
     */
    @SuppressWarnings("CanBeFinal")
    @Bind(R.id.tv_authorize_switch_btn)
    TextView switchButton;

    /**
     * 表端设置保存布局
     */
    @SuppressWarnings("CanBeFinal")
    @Bind(R.id.ll_authorize_save_layout)
    LinearLayout saveLayout;

    @Bind(R.id.rl_normal_hint)
    RelativeLayout rl_normal_hint;//提示区层
    @Bind(R.id.rl_module_hint)
    RelativeLayout rl_module_hint;//提示区层
    @Bind(R.id.lv_baby_authorize_listview)
    ListView listView;
    @Bind(R.id.normal_hint)
    TextView hint_tv;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    /**
     * Drives watchAppStateView from the watch's online state. It is created in startOnLineTip and
     * destroyed in onDestroy.
     */
    private OnlineAlertViewController onlineAlertViewController;

    /**
     * Last status seen by onlineStatusListener: 3 when the watch is offline, 2 when it is online
     * but low on power, and 0 otherwise.
     */
    private int watchAppException;

    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;

    /**
     * The adapter is constructed with dataList, so dataList must be edited in place rather than
     * replaced.
     */
    private AuthorizeAutoConnectionAdapter adapter;
    private ArrayList<AutoCall> dataList;
    /**
     * While this is true, the next online-status callback writes its text into the hint banner and
     * clears the flag. initData and showHint set it again.
     */
    private boolean firstTime;
    /**
     * Copy of the current watch read from StateManager. It is null if that lookup fails, and
     * getAccountInfo and getParam both check for that.
     */
    private WatchAccount accountInfo;

    private LoadingDialog mLoadingDialog;
    private String currentWatchId;

    /**
     * The call order matters. initValue creates dataList and the loading dialog before
     * initListView and initData use them. initView finds openStatus before getAccountInfo writes
     * to it. getAccountInfo sets accountInfo before startOnLineTip passes it to the controller.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_watchset_authorize);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventBusData receives events only
        // while the screen exists.
        EventBus.getDefault().register(this);
        initValue();
        initView();
        initListView();
        getAccountInfo();
        startOnLineTip();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onlineAlertViewController.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can touch views. Type 15 is the value updateLocalContact
     * posts after writing the database; on it the list is rebuilt from the database and the
     * loading dialog is closed. Type 10 only closes the dialog, and any other type is logged and
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData data) {
        int refreshDataType = data.getType();
        if (refreshDataType == 15) {
            LogUtil.d("数据刷新成功");
            getLocalData();
            DialogUtil.dismissDialog(mLoadingDialog);
        } else if (refreshDataType == 10) {
            DialogUtil.dismissDialog(mLoadingDialog);
        } else {
            LogUtil.i("don't care this type");
        }
    }


    /**
     * 当用户数据发生变化
     */
    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // Reacts only to changes for the watch shown here, and only when the change carries a
        // forced-call switch value. It then re-reads the account from StateManager rather than
        // using the argument. The null check comes first so that equals is never called on a null
        // id.
        String watchId = watchAccount.getWatchId();
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
        } else if (!watchId.equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
        } else {
            Integer autoCallSwitch = watchAccount.getForceCallSwitch();
            if (autoCallSwitch != null) {
                getAccountInfo();
            }
        }
    }

    private void initView() {
        // Starting state with no edits: the switch is visible, the save bar is hidden, and the
        // hint banner stays hidden until a save succeeds.
        saveLayout.setVisibility(View.GONE);
        switchButton.setVisibility(View.VISIBLE);
        rl_normal_hint.setVisibility(View.GONE);
        // The header is added as a non-selectable list header, which shifts every data row's
        // position by one; the item click handler subtracts that one.
        View headView = View.inflate(this, R.layout.watchset_authorize_head_view, null);
        openStatus = (TextView) headView.findViewById(R.id.authorize_status);
        ImageView authorizeImageView = (ImageView) headView.findViewById(R.id.authorize_image);

        // Devices that support the new authorize feature get the banner image, unless isV1, isI11
        // or isI12 reports true. In that case they share the image used by devices without the
        // feature.
        if (FunSupportUtil.isSupportNewAuthorize(this)) {
            if (FunSupportUtil.isV1(this) || FunSupportUtil.isI11(this) || FunSupportUtil.isI12(this)) {
                authorizeImageView.setBackgroundResource(R.drawable.more_self_motion_y1);
            } else {
                authorizeImageView.setBackgroundResource(R.drawable.banner_autoanswer);
            }
        } else {
            authorizeImageView.setBackgroundResource(R.drawable.more_self_motion_y1);
        }
        listView.addHeaderView(headView, null, false);
    }

    /**
     * Snapshot of each row's type at the last load or successful save, indexed the same way as
     * dataList. isNeedPut and getNetParams compare the rows against it.
     */
    private Integer[] typeArray;

    private void initValue() {
        currentWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        dataList = new ArrayList<>();
        // One loading dialog is reused for the first fetch and for saving, with its text changed
        // each time.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
    }

    private void getAccountInfo() {
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        if (accountInfo == null) {
            LogUtil.e("数据初始化失败");
        } else {
            // When the helper judges the forced-call value as checked, the button gets the open
            // label and background and the header gets the close text; otherwise it is the
            // reverse. dealDataChange calls this again, so each branch sets all three views.
            if (BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getForceCallSwitch())) {
                openStatus.setText(R.string.function_close);
                switchButton.setText(R.string.authorize_open);
                switchButton.setBackgroundResource(R.drawable.switch_open_button_bg);
            } else {
                switchButton.setBackgroundResource(R.drawable.switch_close_button_bg);
                openStatus.setText(R.string.function_open_tip);
                switchButton.setText(R.string.authorize_close);
            }
        }
    }

    private void initData() {

        // The dialog is cancelable here, so the user can dismiss the first wait. Nothing in
        // initData closes it; onEventBusData or putToNet does. Local rows are shown at once, and
        // getServData then starts a refresh through the contact service.
        mLoadingDialog.setText("");
        mLoadingDialog.setCancelable(true);
        DialogUtil.showDialog(mLoadingDialog);
        setFirstTime(true);
        getLocalData();
        getServData();
    }

    /**
     * 从数据库查找用户信息
     */
    private void getLocalData() {
        ContactDao contactFech = new ContactDao(this);
        // A database failure is ignored and the current list stays as it is; on success getData
        // rebuilds the rows.
        contactFech.getGuardianAndCommonContactsFromDb(this, currentWatchId, new OnGetDbsListener<DbContact>() {

            @Override
            public void onSuccess(List<DbContact> list) {
                getData(list);
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    private void getServData() {
        ContactService contactService = ContactServiceImpl.getInstance(this.getApplicationContext());
        contactService.getFamilyData(currentWatchId);
    }

    private void initListView() {
        adapter = new AuthorizeAutoConnectionAdapter(this, dataList);
        listView.setAdapter(adapter);
        // When the adapter reports a selection change, unsaved edits are rechecked the same way as
        // after a row tap.
        adapter.setOnSelectedListener(new AuthorizeAutoConnectionAdapter.OnSelectedListener() {
            @Override
            public void onSelectedCount() {
                isNeedPut();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: the header sits at position 0, so tapping position 3 edits dataList[2].
                // Title rows are only logged and binder rows only show a toast, so their types
                // never differ from typeArray. Other rows flip between CALL_AUTO and UN_CALL_AUTO,
                // and isNeedPut then decides whether the save bar shows.
                int currentPosition = position - 1;
                if (currentPosition >= 0 && currentPosition < dataList.size()) {
                    AutoCall autoCall = dataList.get(currentPosition);
                    if (autoCall != null) {
                        if (autoCall.isTitle()) {
                            LogUtil.d("点击的是标题");
                        } else if (autoCall.isBinder()) {
                            ToastUtil.toastNormal(R.string.baby_info_toast_click_binder, 0);
                        } else {
                            //设置状态
                            if (ContactService.ContactType.CALL_AUTO.equals(autoCall.getType())) {//改成不自动接听
                                dataList.get(currentPosition).setType(ContactService.ContactType.UN_CALL_AUTO);
                            } else {//改成自动接听
                                dataList.get(currentPosition).setType(ContactService.ContactType.CALL_AUTO);
                            }
                            adapter.notifyDataSetChanged();
                            isNeedPut();
                        }
                    }
                }
            }
        });

    }

    /**
     * 去掉小伴个人号码
     *
     * @param contactList
     */
    private List<DbContact> filterData(List<DbContact> contactList) {
        // A contact is kept only if its type is not LITTLE_FRIEND, its contact id is non-empty,
        // and its mobile watch type is null or anything but 3. The null check runs first, so a
        // null value is kept without being unboxed.
        List<DbContact> newContactList = new ArrayList<>();
        for (DbContact contact : contactList) {
            if (!ContactService.ContactType.LITTLE_FRIEND.equals(contact.getContactType())
                    && !StringUtils.isEmptyOrNull(contact.getContactId())
                    && (contact.getMobileWatchType() == null || contact.getMobileWatchType() != 3)
                    ) {
                newContactList.add(contact);
            }
        }
        return newContactList;
    }

    private void getData(List<DbContact> contactList) {
        // Null or empty input leaves the previous list and snapshot unchanged. Filtering happens
        // after this check, so input that filters down to nothing still empties the list and the
        // snapshot.
        if (contactList == null || contactList.size() <= 0) {
            LogUtil.d("data is null");
        } else {
            contactList = filterData(contactList);
            AutoCall autoCall;
            ArrayList<AutoCall> tempList = new ArrayList<>();
            DbContact contact;
            boolean isBinder;
            // Title rows assume binder contacts come first. A binder title goes before the first
            // contact only when that contact is a binder, and a normal title goes wherever a
            // binder is followed by a non-binder. Example: binders A and B followed by normal C
            // give [binder title, A, B, normal title, C], which is five rows for three contacts.
            for (int i = 0, size = contactList.size(); i < size; i++) {
                contact = contactList.get(i);
                isBinder = AutoCallUtil.isBinder(contact);
                autoCall = new AutoCall();
                // 标题"绑定联系人"
                if (i == 0 && isBinder) {
                    // Only the first contact is marked as self, and only when it is a binder.
                    autoCall.setSelf(true);
                    AutoCall newAuthCall = new AutoCall();
                    newAuthCall.setNumber(getString(R.string.baby_info_setting_binder_contact));
                    newAuthCall.setType(ContactService.ContactType.UN_CALL_AUTO);// 设置状态
                    newAuthCall.setTitle(true);
                    tempList.add(newAuthCall);
                } else if (i > 0 && !isBinder && AutoCallUtil.isBinder(contactList.get(i - 1))) {
                    // 标题"普通联系人"
                    AutoCall newAuthCall = new AutoCall();
                    newAuthCall.setNumber(getString(R.string.baby_info_setting_normal_contact));
                    newAuthCall.setType(ContactService.ContactType.UN_CALL_AUTO);// 设置状态
                    newAuthCall.setTitle(true);
                    tempList.add(newAuthCall);
                }

                //判断是否为绑定联系人
                if (isBinder) {
                    autoCall.setBinder(true);
                } else {
                    autoCall.setBinder(false);
                }
                autoCall.setId(contact.getContactId());
                autoCall.setSalutation(contact.getSalutation());
                autoCall.setNumber(contact.getLongNumber());
                autoCall.setShortNumber(contact.getShortNumber());
                // The contact type field also carries the auto-answer state. ADMIN rows always
                // start as CALL_AUTO, a type equal to CALL_AUTO stays CALL_AUTO, and any other
                // value, including null, becomes UN_CALL_AUTO.
                Integer admin = contact.getContactType();
                //判断是否为表主人
                if (ContactService.ContactType.ADMIN.equals(admin)) {
                    autoCall.setAdmin(true);
                    autoCall.setType(ContactService.ContactType.CALL_AUTO);// 设置状态
                } else {
                    autoCall.setAdmin(false);
                    if (ContactService.ContactType.CALL_AUTO.equals(admin)) {
                        autoCall.setType(ContactService.ContactType.CALL_AUTO);
                    } else {
                        autoCall.setType(ContactService.ContactType.UN_CALL_AUTO);
                    }
                }

                tempList.add(autoCall);
            }
            // The list is replaced before the snapshot is taken, so the isNeedPut call inside
            // setFlagArray sees matching values and hides the save bar.
            refreshListView(tempList);
            setFlagArray(tempList);
        }
    }

    private void setFlagArray(ArrayList<AutoCall> dataList) {
        // Rebuilt from the list passed in. After a save that list is dataList itself, so the
        // user's edits become the new baseline.
        typeArray = new Integer[dataList.size()];
        for (int i = 0, size = dataList.size(); i < size; i++) {
            typeArray[i] = dataList.get(i).getType();
        }

        isNeedPut();
    }

    private void refreshListView(ArrayList<AutoCall> tempList) {
        // Cleared and refilled in place because dataList is the list handed to the adapter in
        // initListView.
        dataList.clear();
        dataList.addAll(tempList);
        adapter.notifyDataSetChanged();
        LogUtil.e("dataList.size=" + dataList.size());
    }


    @OnClick({R.id.btn_authorize_ensure_btn, R.id.btn_authorize_cancel_btn, R.id.tv_authorize_switch_btn, R.id.rl_normal_hint, R.id.iv_titleBarView_left})
    void onClick(View view) {
        // Every click is reported to WatchSetBeh before it is handled.
        WatchSetBeh.clickEvent(this, view.getId());
        switch (view.getId()) {
            case R.id.rl_normal_hint:
                rl_normal_hint.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_authorize_switch_btn:
                changeSwitch();
                break;
            case R.id.btn_authorize_cancel_btn://取消
                // Cancel discards edits by reloading rows from the database. When contacts come
                // back, this also rebuilds typeArray and hides the save bar.
                getLocalData();
                break;
            case R.id.btn_authorize_ensure_btn:
                save();
                break;
            case R.id.iv_titleBarView_left:
                back(view);
                break;
            default:
                LogUtil.i("invalid click");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() either shows the save prompt or finishes, and the key event is consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        // With unsaved edits the user is asked whether to save; otherwise the screen closes. The
        // title-bar icon uses this path, and so does the hardware back key through onKeyDown.
        boolean isNeedPut = isNeedPut();
        if (isNeedPut) {
            showSaveTipDialog();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Returns whether any row's type differs from typeArray at the same index, stopping at the
     * first difference. As a side effect it shows the save bar in place of the switch button, or
     * the reverse. Rows with a null type never count. An empty list returns false and leaves both
     * views as they are. typeArray has the same length as dataList because getData fills both
     * together.
     */
    private boolean isNeedPut() {
        if (dataList != null && dataList.size() > 0) {
            boolean isNeedPut = false;
            for (int size = dataList.size(), i = 0; i < size; i++) {
                Integer type = dataList.get(i).getType();
                if (type != null && !type.equals(typeArray[i])) {
                    LogUtil.i("type=" + type + ", typeArray=" + typeArray[i]);
                    isNeedPut = true;
                    break;
                }
            }
            if (isNeedPut) {
                saveLayout.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
            } else {
                saveLayout.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }
            return isNeedPut;
        }
        return false;
    }

    private void save() {
        // The loading text changes to the save message before the request. putToNet closes the
        // dialog on both success and error.
        mLoadingDialog.setText(getString(R.string.baby_info_update_save_tip));
        DialogUtil.showDialog(mLoadingDialog);
        putToNet();
    }

    /**
     * Builds one request item for each row whose type differs from typeArray. Each item carries
     * the row's id, both numbers, the new type and the current watch id. Example: toggling only
     * dataList[2] gives a one-element list, and with no changes the list is empty.
     */
    private List<AutoCallParam> getNetParams() {
        List<AutoCallParam> autoCallList = new ArrayList<>();
        AutoCallParam autoCallParam;
        Integer type;
        AutoCall autoCall;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            autoCall = dataList.get(i);
            type = autoCall.getType();
            if (type != null && !type.equals(typeArray[i])) {
                LogUtil.d("change: " + i);
                autoCallParam = new AutoCallParam();
                autoCallParam.setId(autoCall.getId());
                autoCallParam.setMobileNumber(autoCall.getNumber());
                autoCallParam.setShortNumber(autoCall.getShortNumber());
                autoCallParam.setType(type);
                autoCallParam.setWatchId(currentWatchId);
                autoCallList.add(autoCallParam);
            } else {
                LogUtil.i("未修改的联系人");
            }
        }
        return autoCallList;
    }

    private void putToNet() {
        // beanList is final, so the success callback writes to the local database exactly the
        // items that were sent.
        final List<AutoCallParam> beanList = getNetParams();
        final BabyServiceImpl babyService = BabyServiceImpl.getInstance(this);
        babyService.updateAutoCallAsync(beanList)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // On success the local rows are updated first. setFlagArray then makes the
                        // current list the baseline so the save bar hides, the dialog closes, and
                        // the hint banner animates in.
                        super.onNext(o);
                        updateLocalContact(beanList);
                        setFlagArray(dataList);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        showHint();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // An error only closes the dialog and shows a toast, whose message depends
                        // on whether the phone has a connection. The edits stay pending, so the
                        // save bar remains.
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (NetStatusUtil.isConnectToNet(WatchSetAuthorizeActivity.this)) {
                            ToastUtil.toastFail(R.string.fail_connect_internet, 0);
                        } else {
                            ToastUtil.toastFail(R.string.phone_no_internet, 0);
                        }

                    }
                });
    }

    private void updateLocalContact(final List<AutoCallParam> beanList) {
        // Each item becomes a DbContact holding only the contact id and the new type, which is the
        // same field getData reads the auto-answer state from.
        ContactDao dao = new ContactDao(this);
        List<DbContact> contactList = new ArrayList<>();
        DbContact dbContact;

        for (AutoCallParam callParam : beanList) {
            dbContact = new DbContact();
            dbContact.setContactId(callParam.getId());
            dbContact.setContactType(callParam.getType());
            contactList.add(dbContact);
        }

        Observable.a(contactList)
                .r(ContactMobileWatchUtil.updateAllContactByMobileWatch(this))
                .r(dao.modifyLocalDbCommonContactTypeFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .g(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Posting type 15 with the watch id makes onEventBusData reload the list
                        // from the updated database.
                        EventBus.getDefault().post(new EventBusData(15, currentWatchId));
                    }
                });
    }

    /**
     * Shows the same hint banner used after a contact save.
     */
    @Override
    protected void saveSuccess() {
        showHint();
    }

    private void showHint() {
        // The banner stays visible until it is tapped; onClick then makes it INVISIBLE.
        rl_normal_hint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        setFirstTime(true);//这行代码放在此处是为了防止当多次保存提示时，只显示一个
    }

    /**
     * 提示区层的缩放弹出动画
     */
    private void sizeChangeAnimation() {
        // Scales both axes from zero to full size around the horizontal center and the bottom
        // edge. The overshoot interpolator briefly grows it past full size before it settles, over
        // 600 ms.
        Animation showAnimal = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        showAnimal.setInterpolator(new OvershootInterpolator());
        showAnimal.setDuration(600);
        rl_normal_hint.startAnimation(showAnimal);
    }

    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    private void startOnLineTip() {
        Resources resources = this.getResources();
        String networkErrorAlertText = resources.getString(R.string.alert_net_work_error);
        String watchOfflineAlertText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String watchIsLowPowerAlertText = resources.getString(R.string.alert_third_status_watch_low_power);
        String circleDynamic = resources.getString(R.string.alert_third_status_watch_set_success);
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorAlertText);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineAlertText);
        onlineAlertViewController.setLowPowerAlertText(watchIsLowPowerAlertText);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean appOnline, boolean phoneOnline, boolean phoneIsLowPower) {
            // Being offline takes priority over low power. Each branch records watchAppException
            // on every call. It changes the banner text, icon and background only while firstTime
            // is set, then clears the flag, so later status changes do not overwrite a shown
            // message until the flag is set again.
            if (!phoneOnline) {//手表不在线
                watchAppException = 3;
                if (getFirstTime()) {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
            } else {//手表在线
                if (phoneIsLowPower) {//手表电量不足
                    watchAppException = 2;
                    if (getFirstTime()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                        setFirstTime(false);
                    }
                } else {//手表电量充足
                    watchAppException = 0;
                    if (getFirstTime()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
                        rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_blue);
                        setFirstTime(false);
                    }
                }
            }
        }
    };

    private void dealWithThreeStatus() {
        if (watchAppException == 3) {
            hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
        } else if (watchAppException == 2) {
            hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
        } else if (watchAppException == 1) {
            hint_tv.setText(getString(R.string.alert_net_work_error));
        } else {
            hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
        }
    }

    /**
     * Returns a new account holding only the watch id and the inverted forced-call switch: 1
     * becomes 0, and 0, null or any other value becomes 1. It records the switch event with the
     * new value, and returns null when no account was loaded.
     */
    @Override
    protected WatchAccount getParam() {
        if (accountInfo == null) {
            return null;
        }
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(accountInfo.getWatchId());
        if (Integer.valueOf(1).equals(accountInfo.getForceCallSwitch())) {
            watchAccount.setForceCallSwitch(0);
        } else {
            watchAccount.setForceCallSwitch(1);
        }

        WatchSetBeh.switchEvent(this, R.id.tv_authorize_switch_btn, watchAccount.getForceCallSwitch());
        return watchAccount;
    }

    private Dialog tipDialog;

    /**
     * The left (cancel) button leaves without saving. The right (ensure) button saves and keeps
     * the screen open, and the banner appears on success. The dialog is kept in tipDialog so
     * releaseDialogs can close it.
     */
    private void showSaveTipDialog() {
        String title = ResUtil.getString(R.string.tip);
        String message = ResUtil.getString(R.string.setting_save_tip_content);
        String inner1 = ResUtil.getString(R.string.cancel);
        String inner2 = ResUtil.getString(R.string.ensure);
        DButtonDialogBean doubleDialogBean = new DButtonDialogBean(title, message, 3,
                inner1, inner2, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                finish();
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                save();
            }
        });
        tipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, doubleDialogBean, false);
        DialogUtil.showDialog(tipDialog);
    }

    @Override
    protected void releaseDialogs() {
        // Closes both the loading dialog and the tip dialog, in addition to what the base class
        // releases.
        super.releaseDialogs();
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(tipDialog);
    }

}
