/*
 * Shows the WiFi networks saved for the current watch, lets the user select and delete them in an
 * edit mode, and checks several conditions before opening the screen for adding one. Lists from
 * the service pass through showWiFiList. That method carries check flags over into the new
 * wifiList and gives the list to the adapter, and refreshEmptyState then sets whether edit mode is
 * allowed. The fields wifiList, deleteIdList, deleteParam, selectCount, isEdit and editable are
 * shared across the edit, selection and delete methods. Rx subscriptions bound under TAG and
 * "on_destroy" are cancelled in onDestroy. List-change events from WatchWiFiListenerManager reload
 * the local list, and online-status emissions drive the row icons and the status dialogs.
 */
package com.brirevan.watchwifi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchwifi.adapter.WatchWiFiAddListAdapter;
import com.brirevan.watchwifi.bean.DeleteWiFiParam;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;
import com.brirevan.watchwifi.service.WatchWiFiService;
import com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * [手表WiFi]
 *
 */
public class WatchWiFiActivity extends BaseActivity implements View.OnClickListener, WatchWiFiListener {
    /**
     * TAG is also the key for the RxLifeManager bindings and the WatchWiFiListenerManager
     * registration, so onDestroy must cancel and remove them under this same string.
     */
    public static final String TAG = "WatchWiFiActivity";
    /**
     * Fallback limit, used when the limit request fails and in place of a zero limit in
     * checkCanAddWiFi.
     */
    private static final int defaultMaxWifiCount = 5;
    private TitleBarView titleBarView;
    private NetStaView netStatusView;
    private RelativeLayout noWiFiLayout;
    private RecyclerView recyclerView;
    private RelativeLayout addLayout;
    private TextView addTextView;
    private RelativeLayout deleteLayout;
    private TextView deleteTextView;
    private String watchId;
    /**
     * The list the adapter shows. showWiFiList replaces the whole list. fillDeleteIdList reads the
     * check flags on its beans and clearCheckState resets them.
     */
    private List<WatchWiFiBean> wifiList = new ArrayList<>();
    /**
     * Built once in initDeleteParam with the watch and mobile ids; after that only its wifi id
     * list changes.
     */
    private DeleteWiFiParam deleteParam;
    /**
     * This same list instance is set into deleteParam, so clearing or refilling it also changes
     * the ids a delete request carries.
     */
    private List<String> deleteIdList = new ArrayList<>();
    private WatchWiFiAddListAdapter wifiAdapter;
    /**
     * Stays -1 until the first online-status emission arrives.
     */
    private int watchOnlineState = -1;
    /**
     * Count of checked beans. fillDeleteIdList rebuilds it from scratch and resetSelection sets it
     * to zero; the delete button label shows it.
     */
    private int selectCount = 0;
    /**
     * isEdit is whether edit mode is on. It is only toggled while editable is true, and
     * refreshEmptyState sets editable to true only for a non-empty list.
     */
    private boolean isEdit = false;
    private boolean editable = false;
    private LoadingDialog mLoadingDialog;
    private OnlineStaController onlineStaController;
    private Dialog confirmDialog;
    private Dialog lowPowerDialog;
    private Dialog waitCheckDialog;
    /**
     * Read from the "comeFromAddActivity" extra in onNewIntent. When it is 1, online-status
     * emissions can open the low-power or offline dialog; it stays 0 before any new intent.
     */
    private int comeFromAddType;
    private WatchAccount watchAccount;
    /**
     * Starts at the default, then is overwritten by the cached value in initData and later by the
     * service result.
     */
    private int maxWifiCount = defaultMaxWifiCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_wifi_main);
        // The order matters. Views must be bound before listeners and adapter setup. init supplies
        // the watchId that initData uses. initView creates the adapter that the async callbacks
        // touch. initOnlineStatus assigns the controller that observeWatchOnlineState uses.
        bindView();
        bindListeners();
        init();
        initView();
        initData();
        initOnlineStatus();
        observeWatchOnlineState();
    }

    private void bindView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_watch_wifi_top);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        noWiFiLayout = (RelativeLayout) findViewById(R.id.rl_watch_wifi_no);
        recyclerView = (RecyclerView) findViewById(R.id.lv_watch_wifi);
        addLayout = (RelativeLayout) findViewById(R.id.rl_watch_wifi_add);
        addTextView = (TextView) findViewById(R.id.tv_watch_wifi_add_text);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_watch_wifi_delete);
        deleteTextView = (TextView) findViewById(R.id.tv_watch_wifi_delete_text);
    }

    private void bindListeners() {
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        // Registration is keyed by TAG; each list-change event calls onWatchWiFiListChange. It is
        // removed in onDestroy.
        WatchWiFiListenerManager.addWatchWiFiListener(TAG, this);
    }

    private void init() {
        // watchId is the key for every service call here and for the cached limit.
        watchId = AccountInfoApi.getCurrentWatchId(this);
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        initDeleteParam();
    }

    private void initDeleteParam() {
        String mobileId = AccountInfoApi.getCurrentMobileId(this);
        deleteParam = new DeleteWiFiParam();
        deleteParam.setWatchId(watchId);
        deleteParam.setMobileId(mobileId);
    }

    private void initView() {
        // Created once and reused by every delete request; the dialog shows the deleting message.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getResources().getString(R.string.watch_wifi_deleting)), false);
        initRecyclerView();
    }

    private void initData() {
        // Cached per watch under "mMaxWifiCount" plus watchId. A zero read here is replaced by the
        // default when checkCanAddWiFi runs.
        maxWifiCount = ShareToolManger.getDefaultInstance(this).getInt("mMaxWifiCount" + watchId);
        // A successful fetch overwrites both this field and the cached value.
        loadMaxWiFiCount();
        loadLocalAndNetWiFiList();
        loadWiFiAround();
    }

    private void loadLocalAndNetWiFiList() {
        // The service can hand over a local list through onLocalSuccess and a network list through
        // the subscriber. Both paths call showWiFiList and then refreshEmptyState, so the screen
        // may render twice.
        WatchWiFiServiceImpl.obtainService(getApplicationContext())
                .getLocalAndNetWiFiList(watchId, new WatchWiFiService.OnLocalAndNetListener() {
                    @Override
                    public void onLocalSuccess(List<WatchWiFiBean> list) {
                        LogUtil.d(TAG, "local wifiList:" + list);
                        showWiFiList(list);
                        refreshEmptyState();
                    }

                    // A local failure is ignored; the network result or its error still updates
                    // the empty state.
                    @Override
                    public void onLocalFail() {

                    }
                })
                .compose(RxLifeManager.getInstance().<List<WatchWiFiBean>>bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchWiFiBean>>() {
                    @Override
                    public void onNext(List<WatchWiFiBean> list) {
                        super.onNext(list);
                        LogUtil.d(TAG, "net wifiList:" + list);
                        showWiFiList(list);
                        refreshEmptyState();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // On a network error the list keeps whatever the local callback showed;
                        // only the empty view and editable are refreshed.
                        LogUtil.e("getWiFiListFormLocalAndNet onHttpError:" + codeWapper);
                        refreshEmptyState();
                    }
                });
    }

    private void showWiFiList(List<WatchWiFiBean> wifiBeans) {
        // mergeCheckState copies check flags from the current wifiList onto beans with the same
        // id, so selections survive a refresh.
        wifiList = mergeCheckState(wifiBeans);
        // The adapter gets the same list instance, so later setCheck calls on its beans are seen
        // by both the adapter and this class.
        wifiAdapter.setWifiList(wifiList);
        wifiAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        // Rebinds every row each time the screen resumes.
        wifiAdapter.notifyDataSetChanged();
    }

    private void loadMaxWiFiCount() {
        // Uses a raw HttpSubscriber, so the result arrives as Object and is cast to Integer in
        // onNext.
        WatchWiFiServiceImpl.obtainService(getApplicationContext()).getMaxWiFiCountAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the service emits an Integer; any other type throws
                        // ClassCastException here.
                        saveMaxWiFiCount(((Integer) o));
                    }

                    // A helper inside the anonymous subscriber. It passes the value to
                    // super.onNext first, then stores it in the field and in the per-watch cache.
                    public void saveMaxWiFiCount(Integer maxConfigInfo) {
                        super.onNext(maxConfigInfo);
                        maxWifiCount = maxConfigInfo;
                        ShareToolManger.getDefaultInstance(WatchWiFiActivity.this)
                                .saveInt("mMaxWifiCount" + watchId, maxConfigInfo);
                        LogUtil.i("getMaxWatchWifiCount:" + maxWifiCount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // On error the field falls back to the default; the cached value from an
                        // earlier success is left in storage.
                        maxWifiCount = defaultMaxWifiCount;
                        LogUtil.e("getMaxWatchWifiCount onHttpError:" + codeWapper);
                    }
                });
    }

    /**
     * Returns the incoming list itself, mutated, or a new empty list when the input is null or
     * empty, so wifiList is never null afterwards. Example: the old list has id "A" checked and
     * the new list holds "A" and "B". The new "A" becomes checked and "B" keeps its own flag.
     * Beans whose ids are null are never matched. Each old bean is compared with each new bean.
     */
    private List<WatchWiFiBean> mergeCheckState(List<WatchWiFiBean> wifiBeans) {
        if (wifiBeans != null && wifiBeans.size() != 0) {
            if (wifiList != null && wifiList.size() != 0) {
                for (int i = 0; i < wifiList.size(); ++i) {
                    for (int j = 0; j < wifiBeans.size(); ++j) {
                        if (wifiList.get(i).getWifiId() != null && wifiBeans.get(j).getWifiId() != null && wifiList.get(i).getWifiId().equals(wifiBeans.get(j).getWifiId())) {
                            wifiBeans.get(j).setCheck(wifiList.get(i).isCheck());
                        }
                    }
                }

                return wifiBeans;
            } else {
                return wifiBeans;
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Runs after list-change events and new intents. It reads only the local store, then reapplies
     * edit mode so the toolbar and adapter match the reloaded list.
     */
    private void loadLocalWiFiList() {
        WatchWiFiServiceImpl.obtainService(getApplicationContext()).getLocalWatchWiFiAllAsync(watchId)
                .compose(RxLifeManager.getInstance().<List<WatchWiFiBean>>bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchWiFiBean>>() {
                    @Override
                    public void onNext(List<WatchWiFiBean> list) {
                        super.onNext(list);
                        LogUtil.i("getWiFiListFormLocal:" + list);
                        showWiFiList(list);
                        refreshEmptyState();
                        // editable was just set by refreshEmptyState; applyEditMode keeps the
                        // current isEdit value.
                        if (editable) {
                            applyEditMode();
                        } else {
                            // An empty list cannot stay in edit mode, so the flag is forced off
                            // before the views are reset.
                            isEdit = false;
                            exitEditMode();
                        }

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("getWiFiListFormLocal onHttpError:" + codeWapper);
                    }
                });
    }

    /**
     * The result is only logged; nearby networks are not shown on this screen.
     */
    private void loadWiFiAround() {
        WatchWiFiServiceImpl.obtainService(getApplicationContext()).getWatchWiFiAroundAsync(watchId)
                .compose(RxLifeManager.getInstance().<List<WatchAroundWiFiBean>>bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchAroundWiFiBean>>() {
                    @Override
                    public void onNext(List<WatchAroundWiFiBean> wifiBeans) {
                        super.onNext(wifiBeans);
                        LogUtil.d("getWatchWifiAroundList:" + wifiBeans);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("getWatchWifiAroundList onHttpError:" + codeWapper);
                    }
                });
    }

    /**
     * The only place editable is set. An empty list hides the title's right text and blocks edit
     * mode.
     */
    private void refreshEmptyState() {
        if (wifiList != null && wifiList.size() != 0) {
            hideEmptyState();
        } else {
            showEmptyState();
        }
    }


    private void showEmptyState() {
        noWiFiLayout.setVisibility(View.VISIBLE);
        titleBarView.setRightTvVisibleOrInvisible(false);
        editable = false;
    }

    private void hideEmptyState() {
        noWiFiLayout.setVisibility(View.GONE);
        titleBarView.setRightTvVisibleOrInvisible(true);
        // Each non-empty list resets the right text to the edit label. Callers that need edit mode
        // restore it afterwards through applyEditMode.
        titleBarView.setRightTextViewText(getResources().getString(R.string.edit));
        editable = true;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        wifiAdapter = new WatchWiFiAddListAdapter(this);
        // Listeners are attached before setAdapter, so the first bound rows already report clicks
        // and selections.
        setAdapterListeners();
        recyclerView.setAdapter(wifiAdapter);
    }

    private void setAdapterListeners() {
        wifiAdapter.setOnSelectedChangeListener(new WatchWiFiAddListAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedItemChange() {
                // Each selection change recounts the checked beans and refreshes the delete
                // button.
                updateDeleteParam();
            }
        });
        wifiAdapter.setOnItemClickNoEditListener(new WatchWiFiAddListAdapter.OnItemClickNoEditListener() {
            @Override
            public void onItemClickNoEdit(View view, WatchWiFiBean bean) {
                // Tapping a row outside edit mode opens the add screen for that bean.
                startWiFiAddActivity(bean);
            }
        });
        wifiAdapter.setOnImageClickListener(new WatchWiFiAddListAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view, int status) {
                // Status 2 shows the low-power dialog and 0 shows the offline dialog. Any other
                // value, including the initial -1, shows the wait-check dialog. These are the same
                // values compared in observeWatchOnlineState.
                if (status == 2) {
                    showLowPowerDialog();
                } else if (status == 0) {
                    showOutLineDialog();
                } else {
                    showWaitCheckDialog();
                }
            }
        });
    }

    private void startWiFiAddActivity(WatchWiFiBean wifiBean) {
        Intent intent = new Intent();
        // needPassword is set to 2 on the bean itself before it is put in the intent as "newBean",
        // with wifiAddType 0.
        wifiBean.setNeedPassword(2);
        intent.putExtra("newBean", wifiBean);
        intent.putExtra("wifiAddType", 0);
        intent.setClass(this, WatchWiFiAddActivity.class);
        startActivity(intent);
    }

    private void updateDeleteParam() {
        // The field is initialised non-null, so this guard only matters if the list is ever set to
        // null.
        if (deleteIdList == null) {
            deleteIdList = new ArrayList<>();
        }
        fillDeleteIdList();
        LogUtil.i(" deleteWiFiParam:" + deleteParam + " mSelectCount:" + selectCount);
        refreshDeleteButton();
    }

    /**
     * Rebuilds the selection from the check flags. Example: three beans checked true, false, true
     * give selectCount 2 and a list holding the first and third ids. Null ids are added as they
     * are.
     */
    private void fillDeleteIdList() {
        deleteIdList.clear();
        selectCount = 0;

        for (WatchWiFiBean element : wifiList) {
            if (element.isCheck()) {
                ++selectCount;
                String wifiId = element.getWifiId();
                deleteIdList.add(wifiId);
            }
        }

        // Sets the same list instance again so deleteParam holds the current ids.
        deleteParam.setWifiIdList(deleteIdList);
    }

    private void refreshDeleteButton() {
        String delete;
        // Example: selectCount 3 gives "Delete(3)" at full opacity with a clickable layout. Zero
        // gives the plain label at 0.3 alpha and a non-clickable layout.
        if (selectCount > 0) {
            deleteTextView.setAlpha(1.0F);
            deleteLayout.setClickable(true);
            delete = getString(R.string.delete) + "(" + selectCount + ")";
            deleteTextView.setText(delete);
        } else {
            deleteTextView.setAlpha(0.3F);
            deleteLayout.setClickable(false);
            delete = getString(R.string.delete);
            deleteTextView.setText(delete);
        }
    }

    /**
     * Clears the count, the id list and the button, but leaves the bean check flags alone.
     * exitEditMode clears those flags, and updateDeleteParam recounts them when edit mode starts.
     */
    private void resetSelection() {
        selectCount = 0;
        if (deleteIdList == null) {
            deleteIdList = new ArrayList<>();
        }
        deleteIdList.clear();
        refreshDeleteButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent on the next line returns the new intent rather
        // than the one that started the activity.
        setIntent(intent);
        // A missing extra gives 0, which keeps the status dialogs from opening.
        comeFromAddType = getIntent().getIntExtra("comeFromAddActivity", 0);
        loadLocalWiFiList();
        // Each new intent starts another online-state subscription, so the dialogs can react to
        // the new comeFromAddType.
        observeWatchOnlineState();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_titleBarView_left) {
            finish();
        } else if (viewId == R.id.tv_titleBarView_right) {
            toggleEditMode();
        } else if (viewId == R.id.tv_watch_wifi_add_text) {
            // checkCanAddWiFi tests the network and the count first. checkModuleSwitch returns
            // true when it has shown a blocking dialog. The selection screen opens only when both
            // checks pass.
            if (checkCanAddWiFi() && !checkModuleSwitch()) {
                startWiFiSelectActivity();
            }
        } else if (viewId == R.id.rl_watch_wifi_delete) {
            deleteSelectedWiFi();
        } else {
            LogUtil.e("error click");
        }
    }

    private void startWiFiSelectActivity() {
        startActivity(new Intent(this, WatchWifiSelectActivity.class));
    }

    private void deleteSelectedWiFi() {
        // An empty selection sends no request; the non-clickable delete layout also blocks this
        // case.
        if (deleteIdList.size() < 1) {
            LogUtil.i("deleteWifiIdList size<1");
        } else {
            // The loading dialog is dismissed in both the success and the error callback.
            DialogUtil.showDialog(mLoadingDialog);
            WatchWiFiServiceImpl.obtainService(getApplicationContext()).deleteWatchWiFiAsync(deleteParam)
                    .compose(RxLifeManager.getInstance().<List<WatchWiFiBean>>bindLifeEvent(TAG, "on_destroy"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<List<WatchWiFiBean>>() {
                        @Override
                        public void onNext(List<WatchWiFiBean> list) {
                            super.onNext(list);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            LogUtil.d("deleteWatchWiFiAsync after list:" + list);
                            // The server's response becomes the new list; the merge keeps flags
                            // only for ids still present.
                            showWiFiList(list);
                            refreshEmptyState();
                            // After a successful delete the screen leaves edit mode. exitEditMode
                            // then clears every check flag.
                            isEdit = false;
                            applyEditMode();
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            LogUtil.e("deleteNewWatchWiFiAsync onHttpError:" + codeWapper);
                            // On error the edit mode and the selection are kept, so the same
                            // delete can be sent again.
                            showDeleteError(codeWapper);
                        }
                    });
        }
    }

    private void showDeleteError(CodeWapper codeWapper) {
        // Offline shows the network message. Otherwise the failure message gets the server code in
        // parentheses, for example code 500 gives "...(500)". This branch reads codeWapper.code,
        // so codeWapper must be non-null.
        if (!NetworkUtil.isConnectToNet(this)) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_net_error), Toast.LENGTH_SHORT);
        } else {
            String info = getResources().getString(R.string.watch_wifi_delete_fail);
            ToastUtil.toastNormal(info + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
        }

    }

    private boolean checkCanAddWiFi() {
        if (!NetworkUtil.isConnectToNet(this)) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_net_error), Toast.LENGTH_SHORT);
            return false;
        } else {
            // A zero limit counts as unset. Example: a cached 0 becomes 5 here.
            if (maxWifiCount == 0) {
                maxWifiCount = defaultMaxWifiCount;
            }

            LogUtil.d("mMaxWifiCount:" + maxWifiCount);
            // Example: with a limit of 5, five entries show the max toast and return false; four
            // entries return true.
            if (wifiList != null && wifiList.size() >= maxWifiCount) {
                ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_add_to_max), Toast.LENGTH_SHORT);
                return false;
            } else {
                return true;
            }
        }
    }

    private void toggleEditMode() {
        // The selection is reset on every tap, even when edit mode cannot be entered.
        resetSelection();
        LogUtil.d("checkEdit isEdit:" + isEdit + " editable:" + editable);
        if (editable) {
            // Flips only when the list is non-empty, so an empty list never enters edit mode.
            isEdit = !isEdit;
            applyEditMode();
        }

    }

    private void applyEditMode() {
        LogUtil.d(TAG, "isEdit:" + isEdit);
        if (isEdit) {
            enterEditMode();
            // Entering edit mode recounts from the current check flags, so flags carried over by
            // mergeCheckState show up in the count.
            updateDeleteParam();
        } else {
            exitEditMode();
        }

    }

    private void enterEditMode() {
        titleBarView.setRightTextViewText(getResources().getString(R.string.cancel));
        wifiAdapter.setEditMode(true);
        wifiAdapter.notifyDataSetChanged();
        addLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
        // The back icon is hidden while editing; the right text then reads cancel and leaves edit
        // mode.
        titleBarView.setLeftIvVisibleOrInvisible(false);
    }

    private void exitEditMode() {
        titleBarView.setRightTextViewText(getResources().getString(R.string.edit));
        wifiAdapter.setEditMode(false);
        wifiAdapter.notifyDataSetChanged();
        addLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
        titleBarView.setLeftIvVisibleOrInvisible(true);
        // Clearing the checks on exit means the next edit session starts with nothing selected.
        clearCheckState();
    }

    private void clearCheckState() {
        if (wifiList == null) {
            return;
        }
        for (int i = 0; i < wifiList.size(); ++i) {
            if (wifiList.get(i).isCheck()) {
                wifiList.get(i).setCheck(false);
            }
        }
        // deleteParam already holds this list; it is set again so the request carries no ids.
        deleteIdList.clear();
        deleteParam.setWifiIdList(deleteIdList);
        LogUtil.d("setListCheckFalse deleteWiFiParam:" + deleteParam);
        wifiAdapter.setWifiList(wifiList);
        wifiAdapter.notifyDataSetChanged();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses every dialog held in a field; showUpgradeDialog keeps its dialog in a local
        // variable.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(confirmDialog);
        DialogUtil.dismissDialog(lowPowerDialog);
        DialogUtil.dismissDialog(waitCheckDialog);
    }

    private void observeWatchOnlineState() {
        // Each emission sets the status the adapter uses for its row icons. Errors are ignored, so
        // watchOnlineState keeps its last value.
        onlineStaController.getWatchOnlineState(watchId)
                .compose(RxLifeManager.getInstance().<OnlineStatus>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OnlineStatus>() {
                    @Override
                    public void onNext(OnlineStatus onlineState) {
                        watchOnlineState = onlineState.getOnlineStatus();
                        LogUtil.d(TAG, "watchState:" + watchOnlineState);
                        wifiAdapter.setStatus(watchOnlineState);
                        // The dialogs appear only when comeFromAddType is 1 and the status is 2 or
                        // 0.
                        if (watchOnlineState == 2 && comeFromAddType == 1) {
                            showLowPowerDialog();
                        }

                        if (watchOnlineState == 0 && comeFromAddType == 1) {
                            showOutLineDialog();
                        }

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    }
                });
    }

    /**
     * Each call builds a new dialog and overwrites the field, so releaseDialogs reaches only the
     * latest one.
     */
    private void showWaitCheckDialog() {
        String i_konw = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean mBean = new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint), getResources().getString(R.string.watch_wifi_wait_check), i_konw);
        mBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        waitCheckDialog = DialogUtil.makeSingleBtnConfirmDialog(this, mBean, false);
        // The back key can close it, but a touch outside cannot.
        waitCheckDialog.setCanceledOnTouchOutside(false);
        waitCheckDialog.setCancelable(true);
        DialogUtil.showDialog(waitCheckDialog);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wifiAdapter != null) {
            // Stops the adapter's animations when the screen stops; the null check covers a stop
            // before the adapter exists.
            wifiAdapter.stopAnim();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the displayer registration made in initOnlineStatus.
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        // Cancels every subscription bound with TAG and "on_destroy".
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
        WatchWiFiListenerManager.removeWatchWiFiListener(TAG);
    }

    private void showLowPowerDialog() {
        String i_konw = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean mBean = new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint), getResources().getString(R.string.watch_wifi_low_power), i_konw);
        mBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        lowPowerDialog = DialogUtil.makeSingleBtnConfirmDialog(this, mBean, false);
        lowPowerDialog.setCanceledOnTouchOutside(false);
        lowPowerDialog.setCancelable(true);
        DialogUtil.showDialog(lowPowerDialog);
    }

    private void showOutLineDialog() {
        String i_konw = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean mBean = new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint), getResources().getString(R.string.watch_wifi_out_line), i_konw);
        mBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        // Shares the confirmDialog field with showTipsDialog; the latest dialog overwrites the
        // field.
        confirmDialog = DialogUtil.makeSingleBtnConfirmDialog(this, mBean, false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(true);
        DialogUtil.showDialog(confirmDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is Android's back key code. finish runs, and the default key handling still follows.
        if (keyCode == 4) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when it has shown a dialog and adding must be blocked. An empty list skips
     * every check and allows adding. A switch record with a non-null, non-zero display always
     * blocks. With no record, the firmware comparison decides.
     */
    private boolean checkModuleSwitch() {
        if (wifiList != null && wifiList.size() > 0) {
            ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(Integer.valueOf(51), watchAccount, this);
            LogUtil.d("moduleSwitch:" + moduleSwitch + " watchAccount:" + watchAccount);
            String msg;
            if (moduleSwitch != null && moduleSwitch.getDisplay() != null && moduleSwitch.getDisplay() != 0) {
                msg = moduleSwitch.getTips();
                // Example: display 1 with tips "x" shows the tips dialog. Display 2, or display 1
                // with empty tips, shows the upgrade dialog, which falls back to the default text
                // when the tips are empty.
                if (TextUtils.isEmpty(msg) || moduleSwitch.getDisplay() != 1) {
                    showUpgradeDialog(msg);
                } else {
                    showTipsDialog(msg);
                }

                return true;
            }

            // Reached only when there is no record at all. A record whose display is 0 or null
            // skips this fallback and allows adding.
            if (moduleSwitch == null && watchAccount != null && watchAccount.getFirmware() != null) {
                // Only a result of -1 from VersionUtil.compare blocks; any other result falls
                // through to the next check.
                if (FunSupportUtil.isI11(this) && VersionUtil.compare(watchAccount.getFirmware(), "1.6.0") == -1) {
                    showUpgradeDialog("");
                    LogUtil.d("local check low");
                    return true;
                }

                if (FunSupportUtil.isI12(this) && VersionUtil.compare(watchAccount.getFirmware(), "1.2.0") == -1) {
                    showUpgradeDialog("");
                    LogUtil.d("local check low");
                    return true;
                }
            }
        }

        return false;
    }


    private void showTipsDialog(String content) {
        String i_konw = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean mBean = new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint), content, i_konw);
        mBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        confirmDialog = DialogUtil.makeSingleBtnConfirmDialog(this, mBean, false);
        confirmDialog.setCanceledOnTouchOutside(false);
        // Unlike the status dialogs, neither the back key nor an outside touch closes it.
        confirmDialog.setCancelable(false);
        DialogUtil.showDialog(confirmDialog);
    }

    private void showUpgradeDialog(String content) {
        String i_konw = getResources().getString(R.string.watch_wifi_cancel);
        String right = getResources().getString(R.string.version_compatible_upgrade);
        // Empty or null content is replaced with the wear_low string.
        if (TextUtils.isEmpty(content)) {
            content = getResources().getString(R.string.watch_wifi_wear_low);
        }

        DoubleBtnConfirmBean mBean = new DoubleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint), content, i_konw, right);
        // The left button, labelled cancel, only dismisses. The right button opens the watch
        // version screen first and then dismisses.
        mBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                WatchVersionApi.startWatchVersionActivity(WatchWiFiActivity.this, false);
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, mBean, false);
        confirmDialog.setCancelable(false);
        DialogUtil.showDialog(confirmDialog);
    }


    private void initOnlineStatus() {
        // Must run before observeWatchOnlineState and onResume, which both use the controller.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }

    @Override
    public void onWatchWiFiListChange(WatchWiFiEvent watchWiFiEvent) {
        // Every event reloads from the local store, whatever the event contains.
        loadLocalWiFiList();
    }
}
