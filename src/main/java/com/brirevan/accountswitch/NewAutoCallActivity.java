/*
 * Shows the current watch's guardian and common contacts as a list of automatic-answer toggles and
 * saves the edited rows, next to a separate button that flips the watch's force-call switch.
 * onCreate reads the watch id and module switch and builds the view and adapter. loadContacts then
 * reads contacts from the database, and buildAutoCallList turns them into title, admin and contact
 * rows while refreshInitialTypes snapshots each row's value. Row clicks edit autoCallList in
 * place, and hasChanges compares it with that snapshot to choose between the save bar and the
 * switch button. Saving sends only the changed rows, writes them to the local database and fires
 * event 9, which the registered listener answers by reloading the list.
 */
package com.brirevan.accountswitch;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.accountswitch.adapter.NewAutoCallAdapter;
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
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.constant.AutoCallConstants.ContactType;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 宝宝秒接 Activity
 */

public class NewAutoCallActivity extends BabySetBaseActivity implements View.OnClickListener {

    private static final String TAG = "NewAutoCallActivity";

    /**
     * Watch id read once in loadInitialData. It is used to query contacts, to ignore
     * dealDataChange updates for other watches, and is stamped on each saved parameter and fired
     * event.
     */
    private String currentWatchId;

    /**
     * Re-read on each refreshSwitchState call; getParam derives the flipped switch value from it
     * and returns null while it is null.
     */
    private WatchAccount currentWatch;

    /**
     * Most recent unsaved-changes dialog, kept so releaseDialogs can dismiss it.
     */
    private Dialog dialog;

    /**
     * Mode flag set in loadInitialData. When true, a row's state comes from the contact type
     * (CALL_AUTO or not), binder rows cannot be toggled, and saves send and store a type. When
     * false, the contact's own autoCall value is read, sent and stored.
     */
    private boolean autoCallEnabled;

    View buttonLayout;

    ListView listView;

    RelativeLayout switchButtonLayout;

    LinearLayout saveLayout;

    TextView switchButtonText;

    private NewAutoCallAdapter adapter;

    /**
     * Backing list shared with the adapter; updateDataList refills this same instance rather than
     * replacing it, so the adapter keeps seeing its contents.
     */
    private ArrayList<AutoCall> autoCallList;

    /**
     * True while the save bar is shown in place of the switch button, so the pop animation runs
     * only when the bottom area actually changes.
     */
    private boolean listShown = false;

    /**
     * Snapshot of each row's autoCall value, index-aligned with autoCallList. It is rebuilt
     * whenever the list is rebuilt or a save succeeds, and it is the baseline for hasChanges and
     * collectChangedParams.
     */
    private Integer[] initialAutoCallTypes;

    /**
     * Waiting animation started by a switch-button click; it is stopped in saveSuccess, saveFail
     * and onDestroy.
     */
    private AnimationDrawable loadingAnimation;

    NetStaView netStaView;

    private OnlineStaController onlineStaController;

    BottomStatusView bottomStatusView;

    private boolean hintShown;

    private ModuleSwitch moduleSwitch;

    /**
     * Handles event 9 only; it is registered in onCreate and removed in onDestroy.
     * updateLocalContacts fires the same event after a successful save, so the list is rebuilt
     * from the updated database.
     */
    private EventListener eventListener = new EventListener() {
        /**
         * @param dataType 数据类型
         * @param obj      数据
         */
        @Override
        public void onEventDispense(int dataType, Object obj) {
            LogUtil.d(TAG, "onEventDispense: " + dataType + "data:" + obj);
            super.onEventDispense(dataType, obj);
            switch (dataType) {
                case 9:
                    LogUtil.d("数据刷新成功");
                    loadContacts();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_watchset_authorize);
        EventObserver.register(eventListener, 9);
        // Order matters here. loadInitialData creates autoCallList and reads moduleSwitch, which
        // initListAdapter passes to the adapter, and initView must find listView and add its
        // header before the adapter is set.
        loadInitialData();
        initView();
        initListAdapter();
        initData();
        // Sets the switch button's colour and text from the watch's stored force-call value.
        refreshSwitchState();
        // onResume calls showOnlineStatus on the controller created here, which works because
        // onCreate runs before onResume.
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any waiting animation still running if the screen closes before the switch request
        // answers.
        ButtonHelper.stopLoadingAnim(loadingAnimation);
        // 去除手表在线状态展示
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        EventObserver.unRegister(eventListener, 9);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
    }

    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // Ignores updates that have no watch id, belong to another watch, or carry no force-call
        // value, since only that value drives the button.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }

        if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        }

        if (watchAccount.getForceCallSwitch() == null) {
            return;
        }
        refreshSwitchState();

    }


    /**
     * 初始化View
     */
    private void initView() {
        saveLayout = (LinearLayout) findViewById(R.id.ll_authorize_save_layout);
        buttonLayout = findViewById(R.id.rl_authorize_button_layout);
        switchButtonLayout = (RelativeLayout) findViewById(R.id.rl_authorize_switch_btn);
        switchButtonText = (TextView) findViewById(R.id.tv_authorize_switch_btn);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        listView = (ListView) findViewById(R.id.lv_baby_authorize_listview);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        // Starts in the unchanged state: switch button visible, save bar and bottom hint hidden.
        saveLayout.setVisibility(View.GONE);
        switchButtonLayout.setVisibility(View.VISIBLE);
        bottomStatusView.setVisibility(View.GONE);

        //添加头布局
        View head = View.inflate(this, R.layout.watchset_authorize_head_view, null);
        // The header is not selectable and shifts every list position by one, which onItemClick
        // undoes with position - 1.
        listView.addHeaderView(head, null, false);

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
        // Every click is reported before dispatch, including ones that end in the invalid branch.
        WatchSetBeh.reportAuthorizeClick(this, v.getId());

        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            back(v);
        } else if (id == R.id.btn_authorize_cancel_btn) {
            // Cancel discards edits by re-reading contacts, which rebuilds both the list and the
            // snapshot and so brings back the switch button.
            loadContacts();
        } else if (id == R.id.btn_authorize_ensure_btn) {
            save();
        } else if (id == R.id.rl_authorize_switch_btn || id == R.id.tv_authorize_switch_btn) {
            // Puts the button into its waiting look and keeps the animation, so saveSuccess or
            // saveFail can restore it with the text captured here.
            loadingAnimation = ButtonHelper.changeStateToWaiting(switchButtonLayout, switchButtonText
                    , switchButtonText.getText().toString());
            changeSwitch();
        } else if (id == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();
        } else {
            LogUtil.i("invalid click");
        }
    }

    private void loadInitialData() {
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        autoCallList = new ArrayList<>();
        // Read from the local database; the adapter and the tip helper both receive this object.
        moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(13, this);
        autoCallEnabled = AutoCallUtil.hasUselessTip(moduleSwitch);
    }

    /**
     * 设置开启或关闭按钮的内容
     */
    private void refreshSwitchState() {
        currentWatch = AccountInfoApi.getCurrentWatch(this);
        if (currentWatch == null) {
            LogUtil.e("数据初始化失败");
            return;
        }

        // When the helper reports the stored value as open, the button offers closing in red; for
        // any other result it offers opening in blue.
        if (BusinessUtil.checkSwitchOpenValue1(currentWatch.getForceCallSwitch())) {
            switchButtonLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            switchButtonText.setText(R.string.authorize_close);
        } else {
            switchButtonText.setText(R.string.authorize_open);
            switchButtonLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        }
    }

    private void initData() {
        loadContacts();
    }

    private void loadContacts() {
        // Reads asynchronously. On success the whole list is rebuilt; on failure the current list
        // and snapshot stay as they are.
        ContactApi.getGuardianAndCommonContactsFromDb(this, currentWatchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onSuccess(List<DbContact> list) {
                buildAutoCallList(list);
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, e);
            }
        });
    }

    /**
     * 配置监听器和适配器
     */
    private void initListAdapter() {
        adapter = new NewAutoCallAdapter(this, autoCallList, moduleSwitch);
        listView.setAdapter(adapter);
        //条目的监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so for example position 3 maps to autoCallList index
                // 2. Positions outside the list, the header included, are ignored.
                int index = position - 1;
                if (!(index >= 0 && index < autoCallList.size())) {
                    // 防止数组越界
                    return;
                }
                AutoCall autoCallItem = autoCallList.get(index);
                if (autoCallItem == null) {
                    return;
                }
                //标题
                if (autoCallItem.isTitle()) {
                    LogUtil.d("点击的是标题");
                    return;
                }
                // Admin rows are always open and cannot be toggled; a toast explains this instead.
                if (autoCallItem.isAdmin()) {
                    ToastUtil.toastNormal(R.string.baby_info_toast_click_admin, Toast.LENGTH_SHORT);
                    return;
                }
                //若选中的是管理员或监护人
                if (autoCallItem.isBinder()) {
                    if (autoCallEnabled) {
                        AutoCallUtil.showUselessTipIfNeeded(
                                NewAutoCallActivity.this, moduleSwitch);
                        return;
                    }
                }

                //切换开或关闭
                if (AutoCallUtil.AUTO_CALL_OPEN.equals(autoCallItem.getAutoCall())) {
                    autoCallList.get(index).setAutoCall(AutoCallUtil.AUTO_CALL_CLOSE);
                } else {
                    autoCallList.get(index).setAutoCall(AutoCallUtil.AUTO_CALL_OPEN);
                }
                //刷新适配器
                adapter.notifyDataSetChanged();
                // Toggling a row back to its original value leaves the save bar visible, because
                // showSaveLayout acts only on true.
                showSaveLayout(hasChanges());
            }
        });
    }

    /**
     * Only shows the save bar; a false argument does nothing. The pop animation plays once per
     * transition, tracked by listShown.
     */
    private void showSaveLayout(boolean show) {
        if (show) {
            saveLayout.setVisibility(View.VISIBLE);
            switchButtonLayout.setVisibility(View.GONE);
            if (!listShown) {
                playButtonAnimation();
                listShown = true;
            }
        }
    }

    /**
     * 过滤联系人
     * 滤除小伙伴、没有联系人ID的以及 mobileWatchType 为 3 的联系人
     *
     * @param list 原始联系人列表
     * @return 过滤完毕的列表
     */
    private List<DbContact> filterContacts(List<DbContact> list) {
        List<DbContact> filteredList = new ArrayList<>();
        for (DbContact contact : list) {
            if (ContactType.LITTLE_FRIEND.equals(contact.getContactType())) {
                continue;
            }
            if (TextUtils.isEmpty(contact.getContactId())) {
                continue;
            }

            // The null check avoids unboxing null when comparing with 3.
            if (contact.getMobileWatchType() != null && contact.getMobileWatchType() == 3) {
                continue;
            }

            filteredList.add(contact);
        }
        return filteredList;
    }

    /**
     * 构造列表
     *
     * @param data 数据库中的联系人
     */
    private void buildAutoCallList(List<DbContact> data) {
        // On null or empty input the previous list and snapshot are kept.
        if (data == null || data.size() <= 0) {
            LogUtil.d("data is null");
            return;
        }
        LogUtil.i(TAG, JSONUtil.toJSON(data));

        List<DbContact> pristineDataList = data;
        List<DbContact> dataList = filterContacts(pristineDataList);

        // Skeleton of the list: the admin title, then the normal title. Admins go between the two
        // titles and other contacts go after the normal title.
        ArrayList<AutoCall> dataNewList = new ArrayList<>();
        AutoCall adminTitle = new AutoCall();
        adminTitle.setNumber(getString(R.string.auto_call_type_admin));
        adminTitle.setTitle(true);
        dataNewList.add(adminTitle);

        AutoCall normalTitle = new AutoCall();
        normalTitle.setNumber(getString(R.string.baby_info_setting_normal_contact));
        normalTitle.setTitle(true);
        dataNewList.add(normalTitle);

        AutoCall autoCall;

        //如果联系人不为空
        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            //遍历联系人，构建dataNewList
            for (int i = 0; i < size; i++) {
                DbContact contact = dataList.get(i);
                autoCall = new AutoCall();
                //若为管理员或监护人
                boolean isAdminOrGuardian = AutoCallUtil.isAdminOrGuardian(contact);
                // Only the first filtered contact can be marked as self, and only if it is an
                // admin or guardian.
                if (i == 0 && isAdminOrGuardian) {
                    autoCall.setSelf(true);
                }

                if (isAdminOrGuardian) {
                    autoCall.setBinder(true);
                } else {
                    autoCall.setBinder(false);
                }
                autoCall.setId(contact.getContactId());
                autoCall.setSalutation(contact.getSalutation());
                autoCall.setRole(contact.getRole());
                autoCall.setNumber(contact.getLongNumber());
                autoCall.setShortNumber(contact.getShortNumber());


                Integer contactType = contact.getContactType();
                //管理员处理
                if (ContactType.ADMIN.equals(contactType)) {
                    // Each admin is inserted at index 1, right after the admin title, so several
                    // admins end up in reverse order: admins A then B give [admin title, B, A,
                    // normal title, ...]. Admins are always stored as open.
                    autoCall.setAdmin(true);
                    autoCall.setAutoCall(AutoCallUtil.AUTO_CALL_OPEN);
                    dataNewList.add(1, autoCall);
                } else {
                    // In the type mode CALL_AUTO means open and any other type means closed;
                    // otherwise the contact's stored autoCall value is used as is, null included.
                    if (autoCallEnabled) {
                        if (ContactType.CALL_AUTO.equals(contactType)) {
                            autoCall.setAutoCall(AutoCallUtil.AUTO_CALL_OPEN);
                        } else {
                            autoCall.setAutoCall(AutoCallUtil.AUTO_CALL_CLOSE);
                        }
                    } else {
                        autoCall.setAutoCall(contact.getAutoCall());
                    }
                    dataNewList.add(autoCall);
                }
            }
        }
        // When no row other than titles and admins exists, the normal-contacts heading is dropped;
        // one admin and no others gives [admin title, admin].
        if (isAllTitleOrAdmin(dataNewList)) {
            dataNewList.remove(normalTitle);
        }
        // The list is set before the snapshot is taken, so both have the same length and order
        // before any click compares them.
        updateDataList(dataNewList);
        //设置最初类型的数组
        refreshInitialTypes(dataNewList);
    }

    /**
     * A null list counts as all titles or admins and yields true.
     */
    private boolean isAllTitleOrAdmin(ArrayList<AutoCall> list) {
        if (list != null) {
            for (AutoCall autoCall : list) {
                if (!autoCall.isAdmin() && !autoCall.isTitle()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 设置最初类型的数组
     *
     * @param dataNewList 当前列表数据
     */
    private void refreshInitialTypes(ArrayList<AutoCall> dataNewList) {
        int contactSize = dataNewList.size();

        // Replaces the array, so its length matches the list passed in; null values are copied as
        // null.
        initialAutoCallTypes = new Integer[contactSize];
        for (int j = 0; j < contactSize; j++) {
            initialAutoCallTypes[j] = dataNewList.get(j).getAutoCall();
        }
        // Right after the snapshot the list equals it, so hasChanges is false and this hides the
        // save bar and restores the switch button.
        updateSwitchState(hasChanges());
    }

    /**
     * 更新适配器持有的List
     *
     * @param data 要更新的list
     */
    private void updateDataList(ArrayList<AutoCall> data) {
        // Clears and refills the shared instance so the adapter's reference stays valid.
        autoCallList.clear();
        autoCallList.addAll(data);
        adapter.notifyDataSetChanged();
        LogUtil.d(TAG, "dataList.size=" + autoCallList.size());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == (KeyEvent.KEYCODE_BACK)) {
            // Back is consumed here after the save prompt or finish.
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        // With unsaved edits, back asks whether to save or discard; otherwise the screen closes at
        // once.
        if ((hasChanges())) {
            showSaveDialog();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * 判断是否改变
     *
     * @return true：改变了 false：没改变
     */
    private boolean hasChanges() {
        boolean hasChanges = false;

        // An empty list returns before initialAutoCallTypes is read, which covers the time before
        // the first load, when the array is still null.
        if (autoCallList == null || autoCallList.size() <= 0) {
            return false;
        }

        int size = autoCallList.size();
        for (int i = 0; i < size; i++) {
            Integer autoCall = autoCallList.get(i).getAutoCall();
            // A null current value counts as unchanged, and the first difference ends the scan.
            // For example, snapshot [null, open, closed] against current [null, open, open]
            // returns true at index 2.
            if (autoCall != null && !autoCall.equals(initialAutoCallTypes[i])) {
                LogUtil.i(TAG, "autoCall=" + autoCall
                        + ", typeArray=" + initialAutoCallTypes[i]);
                //改变了
                hasChanges = true;
                break;
            }
        }

        return hasChanges;
    }

    /**
     * 设置底部保存按钮是否显示
     *
     * @param show 是否显示保存按钮
     */
    private void updateSwitchState(boolean show) {
        // Unlike showSaveLayout, this also handles false: it hides the save bar, shows the switch
        // button, and plays the pop animation only if the save bar had been showing.
        if (show) {
            saveLayout.setVisibility(View.VISIBLE);
            switchButtonLayout.setVisibility(View.GONE);
            if (!listShown) {
                playButtonAnimation();
                listShown = true;
            }
        } else {
            saveLayout.setVisibility(View.GONE);
            switchButtonLayout.setVisibility(View.VISIBLE);
            //如果列表显示中
            if (listShown) {
                //开始动画
                playButtonAnimation();
            }
            listShown = false;
        }
    }

    private void playButtonAnimation() {
        // 底部按钮动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.common_bttom_button_pop);
        buttonLayout.startAnimation(animation);
    }

    /**
     * 保存Button响应事件
     */
    private void save() {
        saveChanges();
    }

    /**
     * 获取修改的数据
     *
     * @return 修改过的联系人参数
     */
    private List<AutoCallParam> collectChangedParams() {
        List<AutoCallParam> beanList = new ArrayList<>();
        int size = autoCallList.size();
        // 拼装参数
        for (int i = 0; i < size; i++) {
            AutoCall autoCallItem = autoCallList.get(i);
            Integer autoCall = autoCallItem.getAutoCall();
            // Uses the same comparison as hasChanges, so exactly the rows it counts as changed are
            // sent; unchanged rows and null values are skipped.
            if (autoCall != null && !autoCall.equals(initialAutoCallTypes[i])) {
                LogUtil.d("change: " + i);
                AutoCallParam bean = new AutoCallParam();
                bean.setId(autoCallItem.getId());
                bean.setMobileNumber(autoCallItem.getNumber());
                bean.setShortNumber(autoCallItem.getShortNumber());
                // In the type mode the open state is sent as CALL_AUTO and anything else as
                // UN_CALL_AUTO; otherwise the raw autoCall value is sent.
                if (autoCallEnabled) {
                    if (AutoCallUtil.AUTO_CALL_OPEN.equals(autoCall)) {
                        bean.setType(ContactType.CALL_AUTO);
                    } else {
                        bean.setType(ContactType.UN_CALL_AUTO);
                    }
                } else {
                    bean.setAutoCall(autoCall);
                }
                bean.setWatchId(currentWatchId);
                beanList.add(bean);
            } else {
                LogUtil.i("未修改的联系人");
            }
        }
        return beanList;
    }

    /**
     * 对改变值进行保存操作
     */
    private void saveChanges() {
        //更新的数据model list
        final List<AutoCallParam> beanList = collectChangedParams();

        LogUtil.v("putToNet beanList size:" + beanList.size());
        //如果没有数据更新
        if (beanList.size() == 0) {
            // Nothing changed, so this only re-syncs the bottom buttons with hasChanges.
            updateSwitchState(hasChanges());
            return;
        }
        AutoCallServiceImpl autoCallService = new AutoCallServiceImpl(this);
        // The flag passed is the inverse of autoCallEnabled. Results are observed on the main
        // thread because the callbacks touch views and the shared list.
        autoCallService.updateAutoCallNewAsync(beanList, !autoCallEnabled)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Local rows are updated first. refreshInitialTypes then makes the saved
                        // state the new baseline, which hides the save bar, and the later event-9
                        // reload rebuilds the list from the database.
                        updateLocalContacts(beanList);
                        refreshInitialTypes(autoCallList);
                        ToastUtil.toastNormal(R.string.save_success, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // A failure while connected shows one message; no connection shows
                        // another.
                        if (NetworkUtil.isConnectToNet(NewAutoCallActivity.this)) {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 更新本地数据
     *
     * @param beanList 已保存的修改
     */
    private void updateLocalContacts(List<AutoCallParam> beanList) {
        DbContact contact;
        final List<DbContact> dbContacts = new ArrayList<>();
        for (AutoCallParam bean : beanList) {
            // Each row carries only the contact id and the one field the current mode changes.
            contact = new DbContact();
            contact.setContactId(bean.getId());
            if (autoCallEnabled) {
                contact.setContactType(bean.getType());
            } else {
                contact.setAutoCall(bean.getAutoCall());
            }
            dbContacts.add(contact);
        }
        // The mode picks which field the database update writes. Either path fires event 9 for
        // this watch on success, which reloads the list through eventListener.
        if (autoCallEnabled) {
            ContactApi.modifyLocalDbCommonContactType(this, dbContacts, new OnDbListener() {
                @Override
                public void onSuccess() {
                    EventObserver.activateEvent(currentWatchId, 9);
                }

                @Override
                public void onFail(Exception e) {
                }
            });
        } else {
            ContactApi.modifyLocalDbContactAutoCall(this, dbContacts, new OnDbListener() {
                @Override
                public void onSuccess() {
                    EventObserver.activateEvent(currentWatchId, 9);
                }

                @Override
                public void onFail(Exception e) {
                }
            });
        }
    }

    @Override
    protected void saveSuccess() {
        ButtonHelper.stopLoadingAnim(switchButtonLayout, switchButtonText, loadingAnimation
                , switchButtonText.getText().toString());
        // With false, the early return in showHintIfNeeded cannot apply, so the bottom status view
        // always animates after a switch save succeeds.
        showHintIfNeeded(false);
    }

    @Override
    protected void saveFail() {
        ButtonHelper.stopLoadingAnim(switchButtonLayout, switchButtonText, loadingAnimation
                , switchButtonText.getText().toString());
    }

    /**
     * Returns early only when both the argument and hintShown are true.
     */
    private void showHintIfNeeded(boolean isAutoCallEnabled) {
        if (isAutoCallEnabled && hintShown) {
            return;
        }
        bottomStatusView.showAnimation();
    }

    /**
     * 初始化在线状态控制器，并关联至界面控件
     */
    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);

        // 关联在线状态UI视图
        onlineStaController.addOnlineStatusDisplayer(netStaView);
    }

    @Override
    protected WatchAccount getParam() {
        // Null when refreshSwitchState found no current watch.
        if (currentWatch == null) {
            return null;
        }
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentWatch.getWatchId());
        // Flips the stored value: 1 becomes 0, and anything else, null included, becomes 1. The
        // new value is reported before returning.
        if (Integer.valueOf(1).equals(currentWatch.getForceCallSwitch())) {
            watchAccount.setForceCallSwitch(0);
        } else {
            watchAccount.setForceCallSwitch(1);
        }
        WatchSetBeh.reportAuthorizeSwitch(this, R.id.tv_authorize_switch_btn,
                watchAccount.getForceCallSwitch());
        return watchAccount;
    }

    /**
     * 退出时 没保存时显示的弹窗
     */
    private void showSaveDialog() {
        String title = getResources().getString(R.string.auto_call_dialog_title);
        String contentText = getResources().getString(R.string.setting_save_tip_content);
        String leftText = getResources().getString(R.string.cancel);
        String rightText = getResources().getString(R.string.auto_call_dialog_save);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, contentText, leftText, rightText);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View leftBtn) {
                // The left button discards the edits and closes the screen.
                DialogUtil.dismissDialog(dialog);
                finish();
            }

            /**
             * 右按钮（保存）的工作
             *
             * @param dialog 实例
             */
            @Override
            public void onRightClick(Dialog dialog, View rightBtn) {
                // The right button starts the save and closes right away; finish does not wait for
                // the request to answer.
                DialogUtil.dismissDialog(dialog);
                save();
                finish();
            }
        });

        // Kept in the dialog field so releaseDialogs can dismiss it.
        dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);

        DialogUtil.showDialog(dialog);
    }

    @Override
    protected void releaseDialogs() {
        super.releaseDialogs();
        DialogUtil.dismissDialog(dialog);
    }
}
