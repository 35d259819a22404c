/*
 * Lets the user choose, for each contact of the current watch, whether the watch answers that
 * contact's incoming calls automatically, and toggle the watch's overall forced-call switch.
 * Contacts come from the local database into getData, which builds a titled list (admins first,
 * then normal contacts) and copies each row's autoCall value into typeArray as the baseline.
 * isNeedPut compares the rows with that baseline to decide whether the save bar and the
 * leave-without-saving dialog appear. Saving sends only the changed rows to the server and writes
 * them to the local database, and a type 15 EventBus event then reloads the list. isOldVersion
 * picks between a contact-type encoding and a per-contact autoCall value throughout.
 */
package com.brirevan.watch.view.baby.activity.newautocall;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.baby.AutoCallParam;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.baby.widget.NewAutoCallAdapter;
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
 * 来电自动接听-设置新版本
 */
public class NewAutoCallActivity extends BabySetBaseActivity {
    private static final String TAG = "NewAutoCallActivity";

    @Bind(R.id.ll_authorize_save_layout)
    LinearLayout saveLayout;

    @Bind(R.id.rl_authorize_button_layout)
    View buttomLayout;

    @Bind(R.id.tv_authorize_switch_btn)
    TextView switchButton;

    @Bind(R.id.rl_normal_hint)
    RelativeLayout rl_normal_hint;
    @Bind(R.id.rl_module_hint)
    RelativeLayout rl_module_hint;

    @Bind(R.id.lv_baby_authorize_listview)
    ListView listView;

    @Bind(R.id.normal_hint)
    TextView hint_tv;

    /**
     * Status text inside the list header. It is not bound by ButterKnife but found in initView, so
     * getAccountInfo may run only after initView.
     */
    TextView openStatus;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;

    /**
     * The adapter holds this same list, so refreshListView replaces its contents in place rather
     * than assigning a new list.
     */
    private ArrayList<AutoCall> dataList;
    private String currentWatchId;
    private NewAutoCallAdapter adapter;
    /**
     * True while the save bar is shown. dealButtomLayout uses it so the pop animation plays only
     * when the bar's visibility actually changes.
     */
    private boolean hasSelect = false;

    private WatchAccount accountInfo;

    /**
     * When true, the next online-status callback rewrites the module hint and then clears this
     * flag. initData and showHint set it back to true.
     */
    private boolean firstTime;

    private LoadingDialog mLoadingDialog;   //加载对话框
    /**
     * Separate loading dialog for the initial server fetch, so its text and dismissal are
     * independent of the save dialog.
     */
    private LoadingDialog getDataFromNetDialog;
    private Dialog tipDialog;
    private boolean isOldVersion;   //是否为旧版本
    /**
     * Index-aligned with dataList, because setFlagArray builds it from the same list that
     * refreshListView copies into dataList.
     */
    private Integer[] typeArray;    //存放是否接听的标志位的数组
    /**
     * Watch state code written by onlineStatusListener: 3 offline, 2 low power, 0 normal.
     * dealWithThreeStatus also maps 1 to the network error text.
     */
    private int watchAppException;
    private OnlineAlertViewController onlineAlertViewController;
    private ModuleSwitch moduleSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_watchset_authorize);
        // Binding must come before initView and the other steps that touch bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Order matters. initValue creates dataList and moduleSwitch before initListView builds
        // the adapter from them. initView assigns openStatus before getAccountInfo writes to it.
        // getAccountInfo sets accountInfo before startOnLineTip passes it to the controller.
        initValue();
        initView();
        initListView();
        initData();
        getAccountInfo();
        startOnLineTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the controller started in startOnLineTip, then removes the EventBus registration
        // made in onCreate.
        onlineAlertViewController.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Type 15, which updateLocalContact posts after writing the database,
     * reloads rows from the database and closes both loading dialogs. Type 10 only closes them,
     * and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventData) {
        int type = eventData.getType();
        if (type == 15) {
            LogUtil.d("数据刷新成功");
            getLocalData();
            DialogUtil.dismissDialog(mLoadingDialog);
            DialogUtil.dismissDialog(getDataFromNetDialog);
        } else if (type == 10) {
            DialogUtil.dismissDialog(mLoadingDialog);
            DialogUtil.dismissDialog(getDataFromNetDialog);
        } else {
            LogUtil.i("don't care this type");
        }
    }

    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // Reacts only to changes of the watch shown here, and only when forceCallSwitch is
        // present, by reloading the account and redrawing the switch.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
        } else if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
        } else {
            if (watchAccount.getForceCallSwitch() != null) {
                getAccountInfo();
            }
        }
    }

    private void initView() {
        saveLayout.setVisibility(View.GONE);
        switchButton.setVisibility(View.VISIBLE);
        rl_normal_hint.setVisibility(View.GONE);

        // The header is added as not selectable, so tapping it gives no item click. Every row's
        // list position is therefore one more than its dataList index.
        View headView = View.inflate(this, R.layout.watchset_authorize_head_view, null);
        openStatus = (TextView) headView.findViewById(R.id.authorize_status);
        ImageView imageView = (ImageView) headView.findViewById(R.id.authorize_image);
        imageView.setBackgroundResource(R.drawable.banner_autoanswer);

        listView.addHeaderView(headView, null, false);
    }

    private void initValue() {
        currentWatchId = StateManager.getStateManager().getCurrentWatchId(NewAutoCallActivity.this);
        dataList = new ArrayList<>();
        // Both loading dialogs start from one bean with empty text, and each gets its own text
        // before it is shown.
        LoadingDialogBean loadingDialogBean = new LoadingDialogBean("");
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, loadingDialogBean, false);
        getDataFromNetDialog = DialogUtil.makeLoadingDialog(this, loadingDialogBean, false);
        moduleSwitch = ModuleSwitchServiceImpl.getInstance(this)
                .getModuleSwitchByModuleFromDB(Integer.valueOf(13), this);
        // isOldVersion is fixed for the life of the screen, so getData, getNetParams and
        // updateLocalContact all use the same encoding.
        isOldVersion = AutoCallUtil.isOldVersion(moduleSwitch);
    }

    private void getAccountInfo() {
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        if (accountInfo == null) {
            LogUtil.e("数据初始化失败");
        } else {
            // When JudgeChecked accepts forceCallSwitch, the header shows the function_close text
            // and the blue button offers authorize_open. Otherwise the red button offers
            // authorize_close and the header shows the open tip.
            if (BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getForceCallSwitch())) {
                openStatus.setText(R.string.function_close);
                switchButton.setText(R.string.authorize_open);
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            } else {
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                openStatus.setText(R.string.function_open_tip);
                switchButton.setText(R.string.authorize_close);
            }
        }
    }

    private void initData() {
        // The database load fills the list right away, while getServData shows a dialog and asks
        // the contact service for server data. onEventBusData closes that dialog on a type 15 or
        // 10 event.
        setFirstTime(true);
        getLocalData();
        getServData();
    }

    private void getLocalData() {
        ContactDao contactDao = new ContactDao(this);
        // Loads guardian and common contacts for currentWatchId. On success getData rebuilds the
        // rows and the baseline; on failure nothing changes.
        contactDao.getGuardianAndCommonContactsFromDb(this, currentWatchId, new OnGetDbsListener<DbContact>() {

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onSuccess(List<DbContact> list) {
                getData(list);
            }
        });
    }

    private void getServData() {
        getDataFromNetDialog.setText(getString(R.string.auto_call_loading));
        DialogUtil.showDialog(getDataFromNetDialog);
        ContactServiceImpl.getInstance(getApplicationContext()).getBaseContactData(currentWatchId);
    }

    /**
     * 初始化接听列表
     */
    private void initListView() {
        adapter = new NewAutoCallAdapter(this, dataList, moduleSwitch);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int adapterPosition = position - 1;//列表有头部，点击位置为position-1
                // Skips positions outside dataList, such as the header at position 0.
                if (adapterPosition < 0 || adapterPosition >= dataList.size()) {
                    return;
                }
                AutoCall autoCall = dataList.get(adapterPosition);
                if (autoCall != null) {
                    // Title rows do nothing, and admin rows only show a toast. On old versions a
                    // binder row opens the firmware update dialog instead of toggling.
                    if (autoCall.isTitle()) {
                        LogUtil.d("点击的是标题");
                    } else if (autoCall.isAdmin()) {  //管理员不改接听类型
                        ToastUtil.toastNormal(R.string.baby_info_toast_click_admin, 0);
                    } else if (autoCall.isBinder() && isOldVersion) {  //旧版本的本人不改接听类型
                        AutoCallUtil.showUpdateFireWareDialog(NewAutoCallActivity.this, moduleSwitch);
                    } else {
                        // Toggles between AUTO_TYPE and NON_AUTO_TYPE. Any value other than
                        // AUTO_TYPE, including null, becomes AUTO_TYPE.
                        if (AutoCallUtil.AUTO_TYPE.equals(autoCall.getAutoCall())) {
                            dataList.get(adapterPosition).setAutoCall(AutoCallUtil.NON_AUTO_TYPE);
                        } else {
                            dataList.get(adapterPosition).setAutoCall(AutoCallUtil.AUTO_TYPE);
                        }
                        adapter.notifyDataSetChanged();
                        // A row toggled twice matches its baseline again. If no other row differs,
                        // this call passes false and the bar stays as it is.
                        dealButtomLayoutWhileClickItem(isNeedPut());
                    }
                }
            }
        });
    }

    /**
     * 点击item时处理便底部布局
     */
    private void dealButtomLayoutWhileClickItem(boolean showSaveBtn) {
        // With false nothing changes here. The save bar is hidden again only through
        // dealButtomLayout, which setFlagArray and putToNet call.
        if (showSaveBtn) {
            saveLayout.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.GONE);
            if (!hasSelect) {
                showSaveLayoutVisiableAnim();
                hasSelect = true;
            }
        }
    }

    /**
     * 过滤掉小伙伴、没有联系人ID以及mobileWatchType为3的联系人
     */
    private List<DbContact> filterData(List<DbContact> data) {
        List<DbContact> list = new ArrayList();
        for (DbContact contact : data) {
            // Keeps a contact only if it is not LITTLE_FRIEND, has a non-empty contact id, and
            // does not have mobileWatchType 3. A null mobileWatchType passes the third test.
            if (!ContactService.ContactType.LITTLE_FRIEND.equals(contact.getContactType())
                    && !StringUtils.isEmptyOrNull(contact.getContactId())
                    && !(contact.getMobileWatchType() != null && contact.getMobileWatchType().intValue() == 3)) {
                list.add(contact);
            }
        }
        return list;
    }

    private void getData(List<DbContact> list) {
        // A null or empty result leaves the current rows and baseline untouched.
        if (list != null && list.size() > 0) {
            LogUtil.i(TAG, JSONUtil.toJSON(list));
            List<DbContact> dbContactList = filterData(list);
            ArrayList<AutoCall> datas = new ArrayList<>();
            // The list starts with two title rows. Admins are inserted at index 1, right after the
            // first title, and all other contacts are appended after the second title.
            AutoCall call1 = new AutoCall();
            call1.setNumber(getString(R.string.auto_call_type_admin));
            call1.setTitle(true);
            datas.add(call1);

            AutoCall call2 = new AutoCall();
            call2.setNumber(getString(R.string.baby_info_setting_normal_contact));
            call2.setTitle(true);
            datas.add(call2);

            int count = dbContactList.size();
            for (int index = 0; index < count; index++) {
                DbContact contact = dbContactList.get(index);
                AutoCall autoCall = new AutoCall();
                boolean isBinder = AutoCallUtil.isBinder(contact);
                // self is set only when the first filtered contact is a binder. Later binders are
                // marked binder but not self.
                if (index == 0 && isBinder) {   //第一个联系人是绑定者时标记为本人
                    autoCall.setSelf(true);
                }
                if (isBinder) {
                    autoCall.setBinder(true);
                } else {
                    autoCall.setBinder(false);
                }
                autoCall.setId(contact.getContactId());
                autoCall.setSalutation(contact.getSalutation());
                autoCall.setNumber(contact.getLongNumber());
                autoCall.setShortNumber(contact.getShortNumber());
                Integer contactType = contact.getContactType();
                if (ContactService.ContactType.ADMIN.equals(contactType)) {  //监护号都可以自动接听
                    autoCall.setAdmin(true);
                    autoCall.setAutoCall(AutoCallUtil.AUTO_TYPE);
                    // Inserting at index 1 reverses admin order: admins A then B give [adminTitle,
                    // B, A, normalTitle]. Admins are always AUTO_TYPE, and the click handler never
                    // toggles them.
                    datas.add(1, autoCall);
                } else {
                    // Old versions derive the value from the contact type CALL_AUTO. Newer
                    // versions copy the contact's own autoCall field as it is.
                    if (isOldVersion) {
                        if (ContactService.ContactType.CALL_AUTO.equals(contactType)) {  //是否需要自动接听
                            autoCall.setAutoCall(AutoCallUtil.AUTO_TYPE);
                        } else {
                            autoCall.setAutoCall(AutoCallUtil.NON_AUTO_TYPE);
                        }
                    } else {
                        autoCall.setAutoCall(contact.getAutoCall());
                    }
                    datas.add(autoCall);
                }
            }
            // Example: with only admins, [adminTitle, A, normalTitle] becomes [adminTitle, A].
            if (normalContactEmpty(datas)) {
                datas.remove(call2);    //普通联系人列表为空时不显示“普通联系人”标题
            }
            refreshListView(datas);
            // Must follow refreshListView so typeArray indexes match the new dataList. Since the
            // rows equal the new baseline, isNeedPut is false and dealButtomLayout hides the save
            // bar.
            setFlagArray(datas);    //用于比较是否有改变
        } else {
            LogUtil.d("data is null");
        }
    }

    /**
     * 判断普通联系人列表是否为空
     */
    private boolean normalContactEmpty(ArrayList<AutoCall> datas) {
        // A null list or one with only title and admin rows counts as empty.
        boolean isNormalContactEmpty = true;
        if (datas != null) {
            for (AutoCall call : datas) {
                if (!call.isAdmin() && !call.isTitle()) {
                    isNormalContactEmpty = false;
                    break;
                }
            }
        }
        return isNormalContactEmpty;
    }

    /**
     * 设置初始标志位的数组，并处理数据变化时底部信息框
     */
    private void setFlagArray(ArrayList<AutoCall> datas) {
        int size = datas.size();
        // Takes a positional snapshot of every row's autoCall, title and admin rows included.
        typeArray = new Integer[size];
        for (int i = 0; i < size; i++) {
            typeArray[i] = datas.get(i).getAutoCall();
        }
        dealButtomLayout(isNeedPut());
    }

    /**
     * 更新列表显示
     */
    private void refreshListView(ArrayList<AutoCall> mDatas) {
        // Changes the list the adapter holds instead of replacing it.
        dataList.clear();
        dataList.addAll(mDatas);
        adapter.notifyDataSetChanged();
        LogUtil.d(TAG, "dataList.size=" + dataList.size());
    }

    @OnClick({R.id.tv_authorize_switch_btn, R.id.btn_authorize_cancel_btn, R.id.btn_authorize_ensure_btn,
            R.id.iv_titleBarView_left, R.id.rl_normal_hint})
    void onClick(View view) {
        // Every click is reported to WatchSetBeh with the view id before it is handled.
        WatchSetBeh.clickEvent(this, view.getId());
        switch (view.getId()) {
            case R.id.rl_normal_hint:
                rl_normal_hint.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_authorize_switch_btn://功能开关
                changeSwitch();
                break;
            case R.id.btn_authorize_cancel_btn://取消
                // Cancel reloads rows from the database. That resets the baseline and hides the
                // save bar through setFlagArray.
                getLocalData();
                break;
            case R.id.btn_authorize_ensure_btn://保存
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
        // back() may finish immediately or show the save dialog, and the back key is consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        // Unsaved row changes make the user decide first; otherwise the screen closes.
        if (isNeedPut()) {
            showSaveTipDialog();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * 是否需要保存数据
     */
    private boolean isNeedPut() {
        boolean isNeedPut = false;
        // Stops at the first row that differs from its baseline. A row whose autoCall is null
        // never counts as changed. Example: baseline [title, admin AUTO, NON] and rows [title,
        // admin AUTO, AUTO] give true at index 2.
        if (dataList != null && dataList.size() > 0) {
            int count = dataList.size();
            Integer temp;
            for (int i = 0; i < count; i++) {
                temp = dataList.get(i).getAutoCall();
                if (temp != null && !temp.equals(typeArray[i])) {
                    isNeedPut = true;
                    LogUtil.i(TAG, "autoCall=" + temp + ", typeArray=" + typeArray[i]);
                    break;
                }
            }
        }
        return isNeedPut;
    }

    private void dealButtomLayout(boolean showSavaLayout) {
        // Shows or hides the save bar in place of the switch button. The pop animation runs only
        // on a real change: hasSelect false on show, or true on hide.
        if (showSavaLayout) {
            saveLayout.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.GONE);
            if (!hasSelect) {
                showSaveLayoutVisiableAnim();
                hasSelect = true;
            }
        } else {
            saveLayout.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
            if (hasSelect) {
                showSaveLayoutVisiableAnim();
            }
            hasSelect = false;
        }
    }

    /**
     * 底部信息框显示弹出动画
     */
    private void showSaveLayoutVisiableAnim() {
        // The animation runs on buttomLayout, the container of the bottom controls.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.common_bttom_button_pop);
        buttomLayout.startAnimation(animation);
    }

    /**
     * 保存数据
     */
    private void save() {
        // The loading dialog stays open until putToNet ends, whether by success, by error, or at
        // once when nothing changed.
        mLoadingDialog.setText(getString(R.string.baby_info_update_save_tip));
        DialogUtil.showDialog(mLoadingDialog);
        putToNet();
    }

    /**
     * 获取要修改的AutoCall数据列表
     *
     * @return 所有修改过的数据
     */
    private List<AutoCallParam> getNetParams() {
        // Builds one parameter for each row whose autoCall differs from typeArray, using the same
        // null rule as isNeedPut. Old versions send CALL_AUTO or UN_CALL_AUTO as the type; newer
        // ones send the autoCall value itself.
        List<AutoCallParam> list = new ArrayList<>();
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            AutoCall autoCall = dataList.get(i);
            Integer temp = autoCall.getAutoCall();
            if (temp != null && !temp.equals(typeArray[i])) {
                LogUtil.d("change: " + i);
                AutoCallParam call = new AutoCallParam();
                call.setId(autoCall.getId());
                call.setMobileNumber(autoCall.getNumber());
                call.setShortNumber(autoCall.getShortNumber());
                if (isOldVersion) {
                    if (AutoCallUtil.AUTO_TYPE.equals(temp)) {
                        call.setType(ContactService.ContactType.CALL_AUTO);
                    } else {
                        call.setType(ContactService.ContactType.UN_CALL_AUTO);
                    }
                } else {
                    call.setAutoCall(temp);
                }
                call.setWatchId(currentWatchId);
                list.add(call);
            } else {
                LogUtil.i("未修改的联系人");
            }
        }
        return list;
    }

    /**
     * 上传修改后的数据
     */
    private void putToNet() {
        // The same list feeds the request and, after success, the local database update.
        final List<AutoCallParam> beanList = getNetParams();
        LogUtil.v("putToNet beanList size:" + beanList.size());
        if (beanList != null && beanList.size() != 0) {
            // The flag passed is true unless isOldVersion, matching whichever field getNetParams
            // filled.
            BabyServiceImpl.getInstance(this).updateAutoCallNewAsync(beanList, !isOldVersion)
                    .a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
                @Override
                public void onNext(Object t) {
                    super.onNext(t);
                    // On success the database is written first. Then the baseline is reset to the
                    // current rows, so isNeedPut turns false and the save bar hides. Finally the
                    // dialog closes and the result hint appears.
                    updateLocalContact(beanList);
                    setFlagArray(dataList); //保存数据成功后修改比较数据
                    DialogUtil.dismissDialog(mLoadingDialog);
                    showHint();
                }

                @Override
                public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                    super.onHttpError(exception, codeWapper);
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // The toast text depends on whether the phone has a network connection.
                    if (NetStatusUtil.isConnectToNet(NewAutoCallActivity.this)) {
                        ToastUtil.toastFail(R.string.fail_connect_internet, 0);
                    } else {
                        ToastUtil.toastFail(R.string.phone_no_internet, 0);
                    }
                }
            });
        } else {
            // With nothing changed, no request is sent. The bar state is refreshed and the dialog
            // closed.
            dealButtomLayout(isNeedPut());
            DialogUtil.dismissDialog(mLoadingDialog);
        }
    }

    /**
     * 更新并同步本地联系人数据库
     */
    private void updateLocalContact(List<AutoCallParam> lists) {
        ContactDao contactDao = new ContactDao(this);
        final List<DbContact> contacts = new ArrayList<>();
        for (AutoCallParam callParam : lists) {
            // Each record carries only the contact id and the one changed field, and the database
            // functions receive these partial records.
            DbContact contact = new DbContact();
            contact.setContactId(callParam.getId());
            if (isOldVersion) {
                contact.setContactType(callParam.getType());
            } else {
                contact.setAutoCall(callParam.getAutoCall());
            }
            contacts.add(contact);
        }
        // Both branches pass the list through updateAllContactByMobileWatch and then a database
        // function, and post a type 15 event for this watch when done. They differ only in that
        // database function.
        if (isOldVersion) {
            Observable.a((Object) contacts)
                    .r(ContactMobileWatchUtil.updateAllContactByMobileWatch(this))
                    .r(contactDao.modifyLocalDbCommonContactTypeFunc())//更新本地数据库
                    .d(Schedulers.e())
                    .a(AndroidSchedulers.a())
                    .g(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean b) {
                            EventBus.getDefault().post(new EventBusData(15, currentWatchId));
                        }
                    });
        } else {
            Observable.a((Object) contacts)
                    .r(ContactMobileWatchUtil.updateAllContactByMobileWatch(this))
                    .r(contactDao.modifyLocalDbContactAutoCallFunc())//更新本地数据库
                    .d(Schedulers.e())
                    .a(AndroidSchedulers.a())
                    .g(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean b) {
                            EventBus.getDefault().post(new EventBusData(15, currentWatchId));
                        }
                    });
        }
    }

    @Override
    protected void saveSuccess() {
        // A successful save from the base class shows the same result hint as a contact save.
        showHint();
    }

    /**
     * 显示提示框
     */
    private void showHint() {
        // Shows the result banner and sets firstTime, so the next status callback refreshes the
        // module hint text and colors.
        rl_normal_hint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        setFirstTime(true);
    }

    /**
     * 缩放动画
     */
    private void sizeChangeAnimation() {
        // Grows from zero to full size around the center of the view's bottom edge (pivot 0.5, 1.0
        // of its own size). It runs over 600 ms and overshoots before settling.
        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(600);
        rl_normal_hint.startAnimation(scaleAnimation);
    }

    /**
     * 开始手表在线状态提示
     */
    private void startOnLineTip() {
        Resources res = getResources();
        final String networkErrorStr = res.getString(R.string.alert_net_work_error);
        final String watchOfflineStr = res.getString(R.string.alert_third_status_watch_no_internet);
        final String batteryLowStr = res.getString(R.string.alert_third_status_watch_low_power);
        res.getString(R.string.alert_third_status_watch_set_success);
        // Receives accountInfo from getAccountInfo, which stays null if loading failed.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorStr);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineStr);
        onlineAlertViewController.setLowPowerAlertText(batteryLowStr);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean netStatus, boolean appOnlineStatus, boolean powerStatus) {
            // Offline takes priority over low power. watchAppException is updated on every call,
            // but the hint views change only while firstTime is set.
            if (!appOnlineStatus) {
                watchAppException = 3;    //手表不在线
                if (getFirstTime()) {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
            } else {
                if (powerStatus) {  //低电量
                    watchAppException = 2;    //低电量
                    if (getFirstTime()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                        setFirstTime(false);
                    }
                } else {
                    watchAppException = 0;    //正常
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

    /**
     * 处理三种异常状态
     */
    private void dealWithThreeStatus() {
        // Maps the stored code to the hint text: 3 offline, 2 low power, 1 network error, anything
        // else the success text.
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
     * 第一次提示
     */
    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    @Override
    protected WatchAccount getParam() {
        // Returns null when getAccountInfo could not load the account.
        if (accountInfo == null) {
            return null;
        } else {
            WatchAccount watchAccount = new WatchAccount();
            watchAccount.setWatchId(accountInfo.getWatchId());
            // Sends the opposite of the current switch value: 1 becomes 0, any other value becomes
            // 1. A null forceCallSwitch counts as another value and becomes 1.
            if (Integer.valueOf(1).equals(accountInfo.getForceCallSwitch())) {
                watchAccount.setForceCallSwitch(0);
            } else {
                watchAccount.setForceCallSwitch(1);
            }
            // Reports the new value being sent, not the current one.
            WatchSetBeh.switchEvent(this, R.id.tv_authorize_switch_btn, watchAccount.getForceCallSwitch());
            return watchAccount;
        }
    }

    /**
     * 显示保存联系人提示对话框
     */
    private void showSaveTipDialog() {
        String title = ResUtil.getString(R.string.auto_call_dialog_title);
        String content = ResUtil.getString(R.string.setting_save_tip_content);
        String leftText = ResUtil.getString(R.string.cancel);
        String rightText = ResUtil.getString(R.string.auto_call_dialog_save);
        // The left button discards changes and closes the screen. The right button starts save and
        // closes the screen in the same step.
        DButtonDialogBean dialogBean = new DButtonDialogBean(title, content, Gravity.CENTER, leftText, rightText, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                finish();
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                save();
                finish();
            }
        });
        tipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dialogBean, false);
        DialogUtil.showDialog(tipDialog);
    }

    @Override
    protected void releaseDialogs() {
        super.releaseDialogs();
        // Besides the base dialogs, closes this screen's save loading dialog and the leave prompt.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(tipDialog);
    }
}
