/*
 * Lets the user pick which contacts of the current watch are auto-answered, and flip a watch-level
 * force-call switch. Contacts are read from the local database, filtered, turned into rows with
 * section titles, and each row's type is snapshotted into a parallel array. Taps flip a row's
 * type, and comparing the rows with the snapshot decides whether the save/cancel bar or the switch
 * button is shown. Saving sends only the changed rows to the server, writes them to the local
 * database and fires event 9, whose listener reloads the list. The switch goes through the base
 * class hooks getParam, saveSuccess and saveFail, and leaving with unsaved edits asks first.
 */
package com.brirevan.accountswitch;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.accountswitch.adapter.AuthorizeAutoConnectionAdapter;
import com.brirevan.accountswitch.bean.AutoCall;
import com.brirevan.accountswitch.bean.AutoCallParam;
import com.brirevan.accountswitch.behavior.WatchSetBeh;
import com.brirevan.accountswitch.service.AutoCallServiceImpl;
import com.brirevan.accountswitch.util.AutoCallUtil;
import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.constant.AutoCallConstants;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Screen for auto-answer contacts and the force-call switch of the watch chosen when the screen
 * opens.
 */
public class WatchSetAuthorizeActivity extends BabySetBaseActivity implements View.OnClickListener {
    ListView listView;

    LinearLayout saveLayout;

    private WatchAccount currentWatchAccount;
    RelativeLayout switchButtonLayout;
    private Dialog confirmDialog;
    /**
     * Rows backing the adapter: title rows and contact rows in display order. The same instance is
     * kept for the activity's lifetime and refilled in place.
     */
    private ArrayList<AutoCall> autoCallList;

    private AnimationDrawable loadingAnimation;

    private AuthorizeAutoConnectionAdapter authorizeAdapter;

    NetStaView netStatusView;
    BottomStatusView bottomStatusView;

    /**
     * Type of each row at the last load or save, indexed like autoCallList. Every change check
     * compares by index, so it must be rebuilt whenever autoCallList is rebuilt.
     */
    private Integer[] originalTypes;
    TextView switchButtonText;
    /** 当前手表Id */
    private String currentWatchId;
    /** 正在圆圈 */
    private LoadingDialog mLoadingDialog;

    private OnlineStaController onlineStaController;

    /**
     * Listens for event code 9, which updateLocalContactTypes fires after a save reaches the local
     * database; the reload clears the edit state, and the loading dialog is dismissed.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void onEventDispense(int eventCode, Object object) {
            LogUtil.d("onEventDispense: " + eventCode + "data:" + object);
            super.onEventDispense(eventCode, object);
            switch (eventCode) {
                case 9:
                    LogUtil.d("数据刷新成功");
                    // Reloading rebuilds both the rows and the snapshot, so after a save no row
                    // counts as changed.
                    loadContacts();
                    DialogUtil.dismissDialog(mLoadingDialog);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initFields creates the list the adapter needs, initView finds the views
        // that setupListView and refreshSwitchState use, and initData loads contacts last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_watchset_authorize);
        // Registration for code 9 is undone in onDestroy.
        EventObserver.register(eventListener, 9);
        initFields();
        initView();
        setupListView();
        refreshSwitchState();
        initOnlineStatus();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller is created in initOnlineStatus during onCreate, so it exists here.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButtonHelper.stopLoadingAnim(loadingAnimation);
        // Detaches this screen's status view from the controller that initOnlineStatus attached it
        // to.
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        if (null != bottomStatusView) {
            bottomStatusView.destroy();
        }

        EventBus.getDefault().unregister(this);
        EventObserver.unRegister(eventListener, 9);
    }

    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        } else {
            if (!watchAccount.getWatchId().equals(currentWatchId)) {
                LogUtil.i("非当前表的数据变化");
                return;
            }
        }

        if (watchAccount.getForceCallSwitch() == null) {
            return;
        }
        refreshSwitchState();
    }

    private void initView() {
        saveLayout = (LinearLayout) findViewById(R.id.ll_authorize_save_layout);
        switchButtonLayout = (RelativeLayout) findViewById(R.id.rl_authorize_switch_btn);
        switchButtonText = (TextView) findViewById(R.id.tv_authorize_switch_btn);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        listView = (ListView) findViewById(R.id.lv_baby_authorize_listview);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);

        // Starts with the switch shown and the save bar hidden; hasUnsavedChanges swaps them
        // later.
        saveLayout.setVisibility(View.GONE);
        switchButtonLayout.setVisibility(View.VISIBLE);
        bottomStatusView.setVisibility(View.GONE);

        View headView = View.inflate(this, R.layout.watchset_authorize_head_view, null);
        // The header is not selectable and takes list position 0, which is why item clicks
        // subtract one.
        listView.addHeaderView(headView, null, false);
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.btn_authorize_cancel_btn).setOnClickListener(this);
        findViewById(R.id.btn_authorize_ensure_btn).setOnClickListener(this);
        switchButtonLayout.setOnClickListener(this);
        switchButtonText.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported with the view id before it is handled.
        WatchSetBeh.reportAuthorizeClick(this,v.getId());
        int viewId = v.getId();
        if (viewId == R.id.iv_titleBarView_left) { //返回上一级菜单
            back(v);
        } else if (viewId == R.id.btn_authorize_cancel_btn) { //取消
            // Cancel throws away unsaved toggles by rebuilding rows and snapshot from the
            // database.
            loadContacts();
        } else if (viewId == R.id.btn_authorize_ensure_btn) { //确定
            save();
        } else if (viewId == R.id.rl_authorize_switch_btn
                || viewId == R.id.tv_authorize_switch_btn) { //开启or关闭自动连接
            // Puts the switch into a waiting state, keeping the animation so saveSuccess, saveFail
            // or onDestroy can stop it.
            loadingAnimation = ButtonHelper.changeStateToWaiting(switchButtonLayout, switchButtonText,
                    switchButtonText.getText().toString());
            changeSwitch();
        } else if (viewId == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();
        } else {
            LogUtil.i("invalid click");
        }
    }

    private void initFields() {

        // The watch id is read once, and every later load, save and event uses it.
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);// 获取当前手表ID
        autoCallList = new ArrayList<AutoCall>();
        // Not cancelable at first; initData makes it cancelable.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
    }

    /**
     * 刷新开关状态
     */
    private void refreshSwitchState() {
        // Reloads the account each time so the button follows the stored switch value. If
        // checkSwitchOpenValue1 accepts it, the button is red and offers to close; otherwise it is
        // blue and offers to open.
        currentWatchAccount = AccountInfoApi.getCurrentWatch(this);// 获取当前手表的账户信息
        if (currentWatchAccount == null) {
            // Without an account, the button keeps its current look and getParam later returns
            // null.
            LogUtil.e("数据初始化失败");
            return;
        }

        if (BusinessUtil.checkSwitchOpenValue1(currentWatchAccount.getForceCallSwitch())) {
            switchButtonLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            switchButtonText.setText(R.string.authorize_close);
        } else {
            switchButtonText.setText(R.string.authorize_open);
            switchButtonLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        }
    }

    private void initData() {
        mLoadingDialog.setText("");
        mLoadingDialog.setCancelable(true);

        // Rows arrive asynchronously through the database callback; nothing is shown until then.
        loadContacts();
    }

    private void loadContacts() {
        // Only the success path builds rows; on failure the list keeps its previous content.
        ContactApi.getGuardianAndCommonContactsFromDb(this, currentWatchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onSuccess(List<DbContact> contacts) {
                buildAutoCallList(contacts);
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * 配置列表视图
     */
    private void setupListView() {
        // The adapter shares autoCallList, so edits to that list appear after
        // notifyDataSetChanged.
        authorizeAdapter = new AuthorizeAutoConnectionAdapter(this, autoCallList);
        listView.setAdapter(authorizeAdapter);
        authorizeAdapter.setOnSelectedListener(new AuthorizeAutoConnectionAdapter.OnSelectedListener() {
            @Override
            public void onSelectedCount() {
                // Selection changes made inside the adapter also recheck which bottom bar to show.
                hasUnsavedChanges();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts past the header view. Example: tapping the first row below the header
                // gives position 1, so index 0.
                int realPosition = position - 1;
                if (realPosition < 0 || realPosition >= autoCallList.size()) {
                    return;
                }
                AutoCall autoCall = autoCallList.get(realPosition);
                if (autoCall == null) {
                    return;
                }

                // Title rows and binder rows cannot be toggled; binder rows explain why with a
                // toast.
                if (autoCall.isTitle()) {
                    LogUtil.d("点击的是标题");
                    return;
                }

                if (autoCall.isBinder()) {
                    ToastUtil.toastNormal(R.string.baby_info_toast_click_binder,Toast.LENGTH_SHORT);
                    return;
                }
                // Flips the row between CALL_AUTO and UN_CALL_AUTO; any other type becomes
                // CALL_AUTO.
                if (AutoCallConstants.ContactType.CALL_AUTO.equals(autoCall.getType())) {
                    autoCallList.get(realPosition).setType(AutoCallConstants.ContactType.UN_CALL_AUTO);
                } else {
                    autoCallList.get(realPosition).setType(AutoCallConstants.ContactType.CALL_AUTO);
                }
                authorizeAdapter.notifyDataSetChanged();
                // Recompares with the snapshot so toggling a row back hides the save bar again.
                hasUnsavedChanges();
            }
        });
    }

    /**
     * Returns a new list of the kept contacts; the input list is not modified.
     */
    private List<DbContact> filterContacts(List<DbContact> originContacts) {
        List<DbContact> contacts = new ArrayList<>();
        for (DbContact originContact : originContacts) {

            // Drops LITTLE_FRIEND contacts, contacts with a null or empty id, and contacts whose
            // mobile watch type is 3.
            if (AutoCallConstants.ContactType.LITTLE_FRIEND.equals(originContact.getContactType())) {
                continue;
            }

            if (StringUtils.isEmptyOrNull(originContact.getContactId())) {
                continue;
            }

            if (originContact.getMobileWatchType() != null
                    && originContact.getMobileWatchType() == 3) {
                continue;
            }
            contacts.add(originContact);
        }
        return contacts;
    }

    /**
     * Builds display rows from the filtered contacts. Titles are added only by position: a binder
     * title before index 0 when that contact passes isAdminOrGuardian, and a normal title before
     * the first failing contact that follows a passing one. Example: contacts A(admin),
     * B(guardian), C, D give rows binder title, A, B, normal title, C, D. If the first contact
     * fails the check, no title is added.
     */
    private void buildAutoCallList(List<DbContact> originContacts) {
        // An empty or null result leaves the existing rows and snapshot unchanged.
        if (null != originContacts && originContacts.size() > 0) {
            List<DbContact> contacts = filterContacts(originContacts);
            ArrayList<AutoCall> dataList = new ArrayList<>();
            int listSize = contacts.size();
            for (int index = 0; index < listSize; index++) {
                DbContact contact = contacts.get(index);
                boolean isAdmin = AutoCallUtil.isAdminOrGuardian(contact);


                AutoCall autoCall = new AutoCall();
                if (index == 0 && isAdmin) {
                    // Only a passing contact at index 0 is marked as self.
                    autoCall.setSelf(true);
                    // 绑定人
                    AutoCall autoCallTitle = new AutoCall();
                    autoCallTitle.setNumber(getString(R.string.baby_info_setting_binder_contact));
                    // Title rows carry UN_CALL_AUTO so their snapshot entry is non-null, and since
                    // they cannot be toggled they never count as changed.
                    autoCallTitle.setType(AutoCallConstants.ContactType.UN_CALL_AUTO);
                    autoCallTitle.setTitle(true);
                    dataList.add(autoCallTitle);
                } else if (index > 0 && !isAdmin) {
                    if (AutoCallUtil.isAdminOrGuardian(contacts.get(index - 1))) {
                        AutoCall autoCallTitle = new AutoCall();
                        autoCallTitle.setNumber(getString(R.string.baby_info_setting_normal_contact));
                        autoCallTitle.setType(AutoCallConstants.ContactType.UN_CALL_AUTO);
                        autoCallTitle.setTitle(true);
                        dataList.add(autoCallTitle);
                    }
                }

                // The binder flag follows isAdminOrGuardian, while the admin flag below follows
                // the contact type alone.
                if (isAdmin) {
                    autoCall.setBinder(true);
                } else {
                    autoCall.setBinder(false);
                }


                autoCall.setId(contact.getContactId());
                autoCall.setSalutation(contact.getSalutation());
                autoCall.setRole(contact.getRole());
                autoCall.setNumber(contact.getLongNumber());
                autoCall.setShortNumber(contact.getShortNumber());
                Integer type = contact.getContactType();
                // ADMIN and CALL_AUTO contacts start as auto-answer; every other type starts as
                // UN_CALL_AUTO.
                if (AutoCallConstants.ContactType.ADMIN.equals(type)) {
                    autoCall.setAdmin(true);
                    autoCall.setType(AutoCallConstants.ContactType.CALL_AUTO);
                } else {
                    autoCall.setAdmin(false);
                    if (AutoCallConstants.ContactType.CALL_AUTO.equals(type)) {
                        autoCall.setType(AutoCallConstants.ContactType.CALL_AUTO);
                    } else {
                        autoCall.setType(AutoCallConstants.ContactType.UN_CALL_AUTO);
                    }
                }
                dataList.add(autoCall);

            } // end of for

            // The list must be filled before the snapshot, because the snapshot calls
            // hasUnsavedChanges, which walks autoCallList by index.
            updateAutoCallList(dataList);
            snapshotOriginalTypes(dataList);

        } else {
            LogUtil.d("data is null");
        }
    }

    /**
     * 记录原始的类型参数
     */
    private void snapshotOriginalTypes(ArrayList<AutoCall> dataList) {
        int size = dataList.size();
        // Replaced with a new array sized to the current rows, so indices match autoCallList
        // exactly.
        originalTypes = new Integer[size];
        for (int i = 0; i < size; i++) {
            originalTypes[i] = dataList.get(i).getType();
        }
        // Right after a snapshot nothing differs, so this resets the bottom area to the switch
        // button.
        this.hasUnsavedChanges();
    }

    private void updateAutoCallList(ArrayList<AutoCall> dataList) {
        // Refills the same instance given to the adapter in setupListView instead of assigning a
        // new list.
        autoCallList.clear();
        autoCallList.addAll(dataList);
        authorizeAdapter.notifyDataSetChanged();
        LogUtil.e("dataList.size=" + autoCallList.size());
    }

    /**
     * 返回按钮击事件改变时的提示处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back(null) either shows the save prompt or finishes; the event is consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Routed through back so the hardware key and the title bar arrow act the same.
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        // Without edits the screen closes at once; with edits the user must choose between
        // discarding and saving.
        if (hasUnsavedChanges()) {
            showSaveConfirmDialog();
        } else {
            finishActivity();
        }
    }

    /**
     * 直接退出界面
     */
    private void finishActivity() {
        finish();
    }


    /**
     * 判断是否存在修改内容
     */
    private boolean hasUnsavedChanges() {
        // Besides answering the question, this swaps the save bar and the switch button. An empty
        // list returns false and leaves both views as they are.
        if (null != autoCallList && autoCallList.size() > 0) {
            boolean changed = false;
            for (int index = 0, length = autoCallList.size(); index < length; index++) {
                AutoCall autoCall = autoCallList.get(index);
                Integer type = autoCall.getType();
                // Rows with a null type are never counted as changed. The first differing row is
                // enough, so the loop stops there.
                if (type != null && !type.equals(originalTypes[index])) {
                    // 有修改过
                    LogUtil.i("type=" + type + ", typeArray=" + originalTypes[index]);
                    changed = true;
                    break;
                }
            }
            if (changed) {
                // 有修改过, 显示保存布局
                saveLayout.setVisibility(View.VISIBLE);
                switchButtonLayout.setVisibility(View.GONE);
            } else {
                // 未修改过, 显示开关
                saveLayout.setVisibility(View.GONE);
                switchButtonLayout.setVisibility(View.VISIBLE);
            }


            return changed;

        } else {
            return false;
        }
    }

    /**
     * 设置保存提示文字并保存
     */
    private void save() {
        // Only the text of the shared loading dialog is set here.
        mLoadingDialog.setText(getString(R.string.baby_info_update_save_tip));
        saveAutoCalls();
    }


    /**
     * Collects one request entry per changed row, in list order. Example: if only C flips from
     * UN_CALL_AUTO to CALL_AUTO, the result is a single entry with C's id, numbers, CALL_AUTO and
     * the watch id.
     */
    private List<AutoCallParam> buildAutoCallParams() {
        List<AutoCallParam> params = new ArrayList<>();
        int size = autoCallList.size();
        for (int i = 0; i < size; i++) {
            AutoCall autoCall = autoCallList.get(i);
            Integer type = autoCall.getType();
            if (type != null && !type.equals(originalTypes[i])) {
                LogUtil.d("change: " + i);
                AutoCallParam autoCallParam = new AutoCallParam();
                autoCallParam.setId(autoCall.getId());
                autoCallParam.setMobileNumber(autoCall.getNumber());
                autoCallParam.setShortNumber(autoCall.getShortNumber());
                autoCallParam.setType(type);
                autoCallParam.setWatchId(currentWatchId);
                params.add(autoCallParam);
            } else {
                LogUtil.i("未修改的联系人");
            }
        }
        return params;
    }

    /**
     * 保存修改过的自动接听设置
     */
    private void saveAutoCalls() {
        // The list is final so the success callback writes to the database exactly the rows that
        // were sent.
        final List<AutoCallParam> params = buildAutoCallParams();
        new AutoCallServiceImpl(this)
                .updateAutoCallAsync(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object callResponse) {
                        super.onNext(callResponse);
                        // The local write runs first; the snapshot is then retaken from the
                        // current rows, so the save bar hides at once, before event 9 triggers a
                        // reload.
                        updateLocalContactTypes(params);
                        snapshotOriginalTypes(autoCallList);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(R.string.save_success, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper data) {
                        super.onHttpError(e, data);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Picks the toast by connectivity: connected but failed, or no network at
                        // all.
                        if (NetworkUtil.isConnectToNet(WatchSetAuthorizeActivity.this)) {
                            //网络可用 ，但是连接失败
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            //网络不可用
                            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                    }
                });

    }

    /**
     * 更新成功则同步更新本地联系人字段
     */
    private void updateLocalContactTypes(List<AutoCallParam> params) {
        // Builds partial contacts that carry only the id and new type for the type update in the
        // database.
        List<DbContact> contacts = new ArrayList<>();
        for (AutoCallParam param : params) {
            DbContact contact = new DbContact();
            contact.setContactId(param.getId());
            contact.setContactType(param.getType());
            contacts.add(contact);
        }

        ContactApi.modifyLocalDbCommonContactType(this, contacts, new OnDbListener() {
            @Override
            public void onSuccess() {
                // Fires code 9 for this watch, the code the activity's listener registered for,
                // which reloads the rows.
                EventObserver.activateEvent(currentWatchId, 9);
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }


    @Override
    protected void saveSuccess() {
        ButtonHelper.stopLoadingAnim(switchButtonLayout, switchButtonText, loadingAnimation, switchButtonText.getText()
                .toString());
        showHintAnimation();
    }

    @Override
    protected void saveFail() {
        ButtonHelper.stopLoadingAnim(switchButtonLayout, switchButtonText, loadingAnimation, switchButtonText.getText()
                .toString());
    }

    private void showHintAnimation() {
        bottomStatusView.showAnimation();
    }


    private void initOnlineStatus() {
        // Shared controller; the displayer added here is removed in onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }


    @Override
    protected WatchAccount getParam() {
        if (null == currentWatchAccount) {
            return null;
        }
        WatchAccount diffWatchAccount = new WatchAccount();
        diffWatchAccount.setWatchId(currentWatchAccount.getWatchId());
        // A null switch value is treated like any value other than 1. The request carries only
        // the watch id and the opposite value: 1 becomes 0, anything else becomes 1.
        if (Integer.valueOf(1).equals(currentWatchAccount.getForceCallSwitch())) {
            diffWatchAccount.setForceCallSwitch(0);
        } else {
            diffWatchAccount.setForceCallSwitch(1);
        }
        // Reports the click together with the value being requested, not the current one.
        WatchSetBeh.reportAuthorizeSwitch(this, R.id.tv_authorize_switch_btn, diffWatchAccount.getForceCallSwitch());
        return diffWatchAccount;
    }

    /**
     * 弹出保存确认弹窗
     */
    private void showSaveConfirmDialog() {
        // Left button discards edits and closes; right button saves and keeps the screen open.
        String title = ResUtil.getString(this, R.string.tip);
        String content = ResUtil.getString(this, R.string.setting_save_tip_content);
        String cancelText = ResUtil.getString(this, R.string.cancel);
        String okText = ResUtil.getString(this, R.string.ensure);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancelText, okText);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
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
        // Kept in a field so releaseDialogs can dismiss it.
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    @Override
    protected void releaseDialogs() {
        super.releaseDialogs();
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(confirmDialog);
    }
}
