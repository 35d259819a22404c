/*
 * Lets the user pick which Wi-Fi network a watch uses as its school-guard Wi-Fi, and saves that
 * choice. initData gathers candidate rows into newList in a fixed order: the watch's own Wi-Fi
 * records, networks the watch reports around it, the phone's current connection, the previously
 * saved network, then the phone's scan results. bindLinkState marks each row's link state and
 * copies it into wifiList, and refreshList sorts wifiList and binds it to the adapter. That
 * rebuild pair runs on resume, on connectivity and scan broadcasts, on pull-to-refresh and
 * whenever remote or pushed data arrives. save either hands the choice back to the calling screen
 * as JSON or uploads it through SchoolGuardServiceImpl, with a distance check for a newly ticked
 * network.
 */
package com.brirevan.schoolguard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.Constants;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.schoolguard.bean.WatchWiFi;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.schoolguard.R;
import com.brirevan.schoolguard.adapter.SchoolGuardWifiAdapter;
import com.brirevan.schoolguard.bean.WifiItem;
import com.brirevan.schoolguard.behavior.SgBeh;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements OnClickListener for the two title bar buttons, both handled in onClick.
 */
public class SchoolGuardWifiActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SchoolGuardWifiActivity";
    /**
     * Request code passed to both settings screens; onActivityResult uses it to re-check location
     * permission on return.
     */
    private static final int REQUEST_CODE_LOCATION = 18;
    /**
     * Pull-to-refresh waits this long, in milliseconds, before completing the header and
     * rebuilding the list.
     */
    private static final int REFRESH_DELAY_MS = 1000;
    /**
     * Same action string that registerWifiReceiver registers for.
     */
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    PullRefreshFrameLayout refreshLayout;
    ListView listView;
    TextView nullTextView;
    TitleBarView titleBarView;
    RelativeLayout nullCloseLayout;
    TextView closeTextView;
    View emptyView;
    TextView bannerTextView;
    /**
     * True only while the list layout is shown; onClick ignores the save button when false,
     * matching the title bar button's enabled state.
     */
    private boolean rightEnabled = false;// 右上角保存按钮不能点击

    /**
     * 保存已经扫描到的WIFI
     */
    private List<WifiItem> newList = new ArrayList<>();

    /**
     * 用来展示的WIFI
     */
    private List<WifiItem> wifiList = new ArrayList<>();

    /**
     * 周围安防Wifi
     */
    private List<WifiItem> aroundWifiList = new ArrayList<>();

    /**
     * Created over wifiList and handed the same list again in each refreshList.
     */
    private SchoolGuardWifiAdapter wifiAdapter;
    /**
     * Empty strings in these two mean no row is currently ticked; save branches on that.
     */
    private String selectedSsid = "";
    private String selectedBssid = "";
    /**
     * System Wi-Fi service set in init; used for scans, scan results and the current connection.
     */
    private WifiManager wifiManager;

    /**
     * 手表当前选中的wifi的名称和mac地址
     */
    private String watchWifiName = "";
    /**
     * Stay empty when no network was saved; init resets both to empty if either came back null.
     */
    private String watchWifiMac = "";
    private String watchId;
    /**
     * Phone's connected network from refreshCurrentWifi, with quotes stripped from the SSID; both
     * empty when not connected.
     */
    private String currentBssid = "";
    private String currentSsid = "";

    // 获取当前用户选中的wifi情况,0表示默认选中第一个,1其它选择
    private int selectFlag;

    // 表示某个wifi是否是已经保存过的,1表示以前保存过
    private int isSetWifi;
    private LoadingDialog mLoadingDialog;
    /**
     * Caller tag from the intent; when it equals the common address edit screen's tag, saving
     * returns the result to the caller instead of uploading.
     */
    private String jumpFrom;
    /**
     * Kept so releaseDialogs can dismiss the over-1 km confirmation.
     */
    private Dialog doubleBtnDialog;
    /**
     * Supplies the distance computation used by isOverThousandMeters.
     */
    private GlobalMapManager mapManager;
    /**
     * False for 2G watches; then around-watch networks are neither loaded, listened for nor added
     * to the list.
     */
    private boolean supportAroundWifi;

    /**
     * Receives pushed changes to the list of networks around a watch; registered in loadAroundWifi
     * under TAG and removed in onDestroy.
     */
    private WatchAroundWiFiListener aroundWifiListener = new WatchAroundWiFiListener() {
        @Override
        public void onWatchAroundWiFiListChange(WatchWiFiEvent event) {
            // Events for any other watch are ignored.
            if (event == null || event.getWatchId() == null || !event.getWatchId().equals(watchId)) {
                return;
            }
            LogUtil.i(TAG, "watchAroundList event:" + event);
            // The field is replaced at once; when the event carries no entries the method stops
            // here, and the list on screen only changes at the next rebuild.
            aroundWifiList = toWifiItems(event.getWifiMessageList());
            List<WatchAroundWiFiBean> wifiMessageList = event.getWifiMessageList();
            if (CollectionUtil.isEmpty(wifiMessageList)) return;
            // Converts the event list again and posts the result to the main thread, where
            // updateAroundWifi refills aroundWifiList and rebuilds the screen.
            Observable.just(wifiMessageList)
                    .map(new Func1<List<WatchAroundWiFiBean>, List<WifiItem>>() {
                        @Override
                        public List<WifiItem> call(List<WatchAroundWiFiBean> beanList) {
                            return toWifiItems(beanList);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<WifiItem>>() {
                        @Override
                        public void call(List<WifiItem> wifiItems) {
                            setWifiList(wifiItems);
                        }

                        public void setWifiList(List<WifiItem> wifiMessageList) {
                            updateAroundWifi(wifiMessageList);
                        }
                    });
        }
    };

    /**
     * 监听系列广播
     *
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            String action = intent.getAction();
            switch (action) {

                // 网络连接变化
                case ACTION_CONNECTIVITY_CHANGE:
                    // A connectivity change can alter the phone's current network, so the list is
                    // always rebuilt.
                    LogUtil.d("接收系统发送的网络变化的广播");
                    initData();
                    refreshList();
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:// wifi扫描结果变化
                    LogUtil.d("wifi扫描结果已更新");
                    // A rebuild recreates every row and drops a tick on any row other than the
                    // pre-ticked saved one, so fresh scan results only rebuild while nothing is
                    // listed.
                    if (wifiList == null || wifiList.size() < 1) {
                        initData();
                        refreshList();
                    }
                    break;
                default:
                    LogUtil.i("invalid type");
                    break;
            }
        }
    };
    /**
     * Used by pull-to-refresh to post the delayed rebuild.
     */
    private Handler handler = new wifiHandler(this);

    /**
     * Holds the activity through a WeakReference so queued messages don't keep it alive;
     * handleMessage only logs when the activity still exists.
     */
    private static class wifiHandler extends Handler {
        private WeakReference<SchoolGuardWifiActivity> activityRef;

        private wifiHandler(SchoolGuardWifiActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SchoolGuardWifiActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }

            LogUtil.e(TAG, " activity is not null");

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolguard_wifi);
        refreshLayout = (PullRefreshFrameLayout) findViewById(R.id.school_guard_refresh_frame);
        listView = (ListView) findViewById(R.id.lv_sg_wifi);
        nullTextView = (TextView) findViewById(R.id.tv_sg_wifi_null);
        closeTextView = (TextView) findViewById(R.id.tv_sg_wifi_close);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_wifi_top);
        nullCloseLayout = (RelativeLayout) findViewById(R.id.rl_wifi_null_close);
        emptyView = findViewById(R.id.view_empty);
        bannerTextView = (TextView) findViewById(R.id.iv_banner_content);
        // Both title bar buttons route to onClick.
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        // Views must be found first because init sets the right title text; init must precede the
        // calls below because it sets watchId, the adapter, wifiManager and supportAroundWifi,
        // which they all read.
        init();
        initView();
        // Created before any save can run, since isOverThousandMeters uses it.
        mapManager = new GlobalMapManager(SchoolGuardWifiActivity.this);
        requestLocation();
        loadWatchWifiRecord();
        if (supportAroundWifi) {
            loadAroundWifi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from either settings screen repeats the permission and location check, which
        // also starts a new scan.
        if (REQUEST_CODE_LOCATION == requestCode) {
            requestLocation();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds on every resume so changes made in system settings show up.
        initData();
        refreshList();
    }

    private void requestLocation() {
        // After the permission result a dialog appears unless permission is granted and location
        // is on; its button opens the system location settings when location is off and the app
        // settings otherwise. A scan is started whenever wifiManager exists, and its results
        // arrive through the SCAN_RESULTS broadcast.
        PermissionUtil.requestLocationPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean isGranted) {
                boolean isOpen = PermissionUtil.isWifiLocationEnabled(SchoolGuardWifiActivity.this);
                if (!(isGranted && isOpen)) {// 未打开定位信息
                    LogUtil.w("没有打开位置信息");
                    DialogUtil.showDialog(PermissionDialog.getLocationPermissionDialog(SchoolGuardWifiActivity.this,
                            new SingleBtnConfirmBean.OnClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, View view) {
                            DialogUtil.dismissDialog(dialog);
                            if (!isOpen) {// 关闭GPS调整到定位设置界面
                                PermissionDialog.jump2GPSSetting(SchoolGuardWifiActivity.this, REQUEST_CODE_LOCATION);
                            } else {// 跳转到应用设置界面
                                PermissionDialog.jump2AppSetting(SchoolGuardWifiActivity.this, REQUEST_CODE_LOCATION);
                            }
                        }
                    }));
                }
                if (wifiManager != null) {
                    wifiManager.startScan();
                }
            }
        });
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both dialogs this screen keeps.
        DialogUtil.dismissDialog(doubleBtnDialog);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void init() {
        // The adapter shares the wifiList instance, so rows that initData clears and refills in
        // place are what it shows.
        wifiAdapter = new SchoolGuardWifiAdapter(this, wifiList);

        // 获取需要设置安全WiFi的手表id
        Intent intent = getIntent();
        // Falls back to the account's current watch when the caller passes no watch id.
        watchId = intent.getStringExtra("CurrentWatchId");

        //是否有其他Tag跳转过来的标记
        jumpFrom = intent.getStringExtra("JumpFrom");

        if (TextUtils.isEmpty(watchId)) {
            watchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        }

        //设置右上角标题
        if (!TextUtils.isEmpty(jumpFrom) && LocationApi.getCommonAddressEditActivityTag().equals(jumpFrom)) {
            // Opened from the common address edit screen, the right button reads complete instead
            // of its default text.
            titleBarView.setRightTextViewText(R.string.complete);
        }
        // Registered here and unregistered in onDestroy.
        registerWifiReceiver();

        // Previously saved school-guard Wi-Fi for this watch; its name and MAC mark the saved row
        // and drive link state.
        SchoolGuardWifi wifi = SchoolGuardServiceImpl.getInstance(this).getWifiSetByWatchId(watchId);
        if (wifi != null) {
            if (wifi.getName() != null) {

                // 初始化时获取之前保存的wifi名称和mac地址
                watchWifiName = wifi.getName();
                watchWifiMac = wifi.getMac();
            }
        }

        // Both are reset together, so a half-known record counts as no saved network in save and
        // addSavedWifiIfValid.
        if (watchWifiName == null || watchWifiMac == null) {
            watchWifiName = "";
            watchWifiMac = "";
        }
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        //2G手表不支持周围安全WiFi功能
        supportAroundWifi = !FunSupportUtil.is2GWatch(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        // Matches the registration made in init.
        unregisterReceiver(receiver);
        if (supportAroundWifi) {
            // Key TAG matches the one used when registering in loadAroundWifi.
            WatchWiFiApi.removeWatchAroundWiFiListener(TAG);
        }
    }

    /**
     * 判断手机wifi是否打开
     */
    public boolean isWifiOn() {
        // Queries the service afresh rather than the wifiManager field, so the result does not
        // depend on that field being set.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            return wifiManager.isWifiEnabled();
        }
        return false;
    }

    private void initView() {
        // Loading dialog shown during the upload in saveWifi; setCancelable lets the user dismiss
        // it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(
                getString(R.string.sg_wifi_upload_tip)), false);
        mLoadingDialog.setCancelable(true);
        refreshLayout.setPullToRefreshEnable(true);
        // Pull-to-refresh waits REFRESH_DELAY_MS, closes the header, starts a new scan when
        // location permission is held, and rebuilds from the scan results currently cached; the
        // new scan's results arrive later through the broadcast.
        refreshLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                // 刷新显示数据
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete(true);
                        if (PermissionUtil.checkLocationPermission(SchoolGuardWifiActivity.this)) {
                            wifiManager.startScan();
                        }
                        initData();
                        refreshList();
                        LogUtil.d(TAG, "---refreshComplete---");
                    }
                }, REFRESH_DELAY_MS);
            }
        });

        // && binds tighter than ||, so the 15% placeholder applies when width is strictly between
        // 480 and 960 px or density is exactly 160 dpi. A 1080 px wide, 2340 px tall screen at 440
        // dpi meets neither, giving 2340 × 0.1 = 234 px.
        if (AndroidUtil.getScreenWidth(this) > 480
                && AndroidUtil.getScreenWidth(this) < 960 || AndroidUtil.getDensityDpi(this) == 160) {
            emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeight(this) * 0.15f);
        } else {
            emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeight(this) * 0.1f);
        }
        titleBarView.setRightOnClickListener(this);

        // The banner is added as a non-selectable list header, which is why item click positions
        // are offset by one; the same text also goes on the layout's own bannerTextView.
        View view = View.inflate(this, R.layout.schoolguard_wifi_header, null);
        TextView textView = (TextView) view.findViewById(R.id.iv_banner_content);
        String result = getApplicationContext().getResources().getString(R.string.sg_home_wifi_banner);
        textView.setText(result);
        listView.addHeaderView(view, null, false);
        bannerTextView.setText(result);
    }

    private void refreshCurrentWifi() {
        // If either BSSID or SSID is null both become empty, which initData, bindLinkState and
        // save read as not connected. Otherwise the SSID's quotes are removed, so a quoted "Home"
        // becomes Home.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        currentBssid = wifiInfo.getBSSID();
        currentSsid = wifiInfo.getSSID();
        if (currentBssid == null || currentSsid == null) {
            currentBssid = "";
            currentSsid = "";
        } else {
            currentSsid = currentSsid.replaceAll("\"", "");
        }
    }

    /**
     * 初始化所有的数据，并拼接WifiItem对象列表
     */
    @SuppressLint("NewApi")
    public void initData() {

        // Both lists are cleared first because every call rebuilds them from scratch with new row
        // objects.
        if (newList != null) {
            newList.clear();
        }
        if (wifiList != null) {
            wifiList.clear();
        }

        // This watch's Wi-Fi records, as last fetched by loadWatchWifiRecord.
        List<WatchWiFi> localList = SchoolGuardServiceImpl.getInstance(this).getWatchWiFiList(watchId);
        refreshCurrentWifi();
        List<ScanResult> scanResults = new ArrayList<>();
        // Scan results are read only with Wi-Fi on and location permission granted; otherwise the
        // list stays empty.
        if (isWifiOn() && PermissionUtil.checkLocationPermission(this)) {
            scanResults = wifiManager.getScanResults();
        }

        if (localList != null && localList.size() > 0) {
            addWatchWifis(localList);
        }

        // Around-watch rows go in after the watch records and before any phone rows.
        if (supportAroundWifi) {
            newList.addAll(aroundWifiList);
        }

        // 没有扫描结果但手机已连接wifi时，添加当前连接的wifi
        boolean isAvailable = false;
        // With no scan results but a known connected BSSID, the phone's current network is listed
        // on its own, unless its SSID reads "0x".
        if ((scanResults == null || scanResults.size() <= 0) && !TextUtils.isEmpty(currentBssid) && !"0x".equals(currentSsid)) {
            isAvailable = true;
        }

        if (isAvailable) {
            addCurrentWifiItem();
        }

        // 没有打开wifi
        if (!isWifiOn() && newList != null && newList.size() <= 0) {
            showNoWifiLayout();
            return;
        }

        // Rows exist from scans or from the watch, so the list layout is shown. The saved row and
        // the scan rows are only added when scan results exist.
        if ((scanResults != null && scanResults.size() > 0) || newList.size() >= 1) {
            showListLayout();
            if (scanResults != null && scanResults.size() > 0) {

                // If the saved MAC is in range, its name is taken from the scan, so a renamed
                // router shows its current SSID on the saved row.
                for (int i = 0; i < scanResults.size(); i++) {
                    if (scanResults.get(i).BSSID.equals(watchWifiMac)) {
                        watchWifiName = scanResults.get(i).SSID;
                        break;
                    }
                }
                addSavedWifiIfValid();
                addScanResults(scanResults);
            } else {
                // 如果scanResults的个数是零
                bindLinkState();
            }
        } else {
            // 没有扫描结果，同时wifi列表的个数小于1个
            showEmptyState();
        }
    }

    /**
     * Wi-Fi-off layout: list hidden, close message shown, save disabled.
     */
    private void showNoWifiLayout() {
        refreshLayout.setVisibility(View.INVISIBLE);
        nullTextView.setVisibility(View.INVISIBLE);
        nullCloseLayout.setVisibility(View.VISIBLE);
        closeTextView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        titleBarView.setRightTextViewEnable(false);
        rightEnabled = false;
    }

    /**
     * Rows from the watch's own records get source 1, fixed level -2, and are neither saved,
     * ticked nor linked. Only the first gets isFirst, which sortWifiItems ranks ahead of the rest.
     */
    private void addWatchWifis(List<WatchWiFi> localList) {
        for (int i = 0; i < localList.size(); i++) {
            WifiItem item = new WifiItem();
            item.setWatchId(localList.get(i).getWatchId());
            item.setBSSID(localList.get(i).getBSSID());
            item.setSSID(localList.get(i).getSSID());
            item.setWifiSource(1);
            item.setLevel(-2);
            item.setIsSetWifi(0);
            item.setIsSelect(0);
            item.setIslink(0);
            if (i == 0) {
                item.setFirst(true);
            } else {
                item.setFirst(false);
            }
            newList.add(item);
        }
    }

    /**
     * Empty layout for Wi-Fi on but nothing found, with save disabled. newList is empty on this
     * path, so bindLinkState only logs.
     */
    private void showEmptyState() {
        refreshLayout.setVisibility(View.INVISIBLE);
        nullTextView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        nullCloseLayout.setVisibility(View.VISIBLE);
        closeTextView.setVisibility(View.INVISIBLE);
        titleBarView.setRightTextViewEnable(false);
        rightEnabled = false;
        bindLinkState();
    }

    /**
     * List layout, the only state in which save is enabled.
     */
    private void showListLayout() {
        refreshLayout.setVisibility(View.VISIBLE);
        nullTextView.setVisibility(View.INVISIBLE);
        nullCloseLayout.setVisibility(View.INVISIBLE);
        closeTextView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        titleBarView.setRightTextViewEnable(true);
        rightEnabled = true;
    }

    /**
     * The saved row needs both a MAC and a name.
     */
    private void addSavedWifiIfValid() {
        if (!TextUtils.isEmpty(watchWifiMac) && !TextUtils.isEmpty(watchWifiName)) {
            addSavedWifiItem();
        }
    }

    /**
     * Phone's current network as a row: source 3, with level -3 and isFirst so it leads the phone
     * rows, and marked linked.
     */
    private void addCurrentWifiItem() {
        WifiItem currentItem = new WifiItem();
        currentItem.setWatchId(watchId);
        currentItem.setBSSID(currentBssid);
        currentItem.setSSID(currentSsid.replaceAll("\"", ""));// 删除字符传中所有引号" "
        currentItem.setLevel(-3);
        currentItem.setWifiSource(3);
        currentItem.setIsSetWifi(0);
        currentItem.setIsSelect(0);
        currentItem.setIslink(1);
        currentItem.setFirst(true);
        newList.add(currentItem);
    }

    /**
     * Scan results are sorted strongest first before conversion so de-duplication keeps the
     * strongest entry per name or MAC. The first kept row is flagged isFirst, then link state is
     * set and all of newList is copied into wifiList.
     */
    private void addScanResults(List<ScanResult> results) {
        sortScanResults(results);
        List<WifiItem> wifiItems = buildScanWifiItems(results);
        for (int i = 0; i < wifiItems.size(); i++) {
            if (i == 0) {
                wifiItems.get(i).setFirst(true);
            } else {
                wifiItems.get(i).setFirst(false);
            }
            newList.add(wifiItems.get(i));
        }
        bindLinkState();
    }

    /**
     * Sets each row's islink and appends the row to wifiList in newList order, overwriting every
     * islink set earlier. With the saved MAC or the phone's BSSID empty, every row gets 0.
     * Otherwise rows with the saved MAC get 1 when the phone is on that BSSID and 0 when not, and
     * all other rows get 2. Last, a source-0 row on the phone's current BSSID is set to 1.
     * Example: saved aa, phone on bb gives row aa 0 and row bb 2.
     */
    private void bindLinkState() {
        if (newList != null && newList.size() > 0) {
            int length = newList.size();
            for (int i = 0; i < length; i++) {
                WifiItem item = newList.get(i);
                if (TextUtils.isEmpty(watchWifiMac) || TextUtils.isEmpty(currentBssid)) {
                    item.setIslink(0);
                } else {
                    /** 1:table1:如果手机连接的 与智能手表连接的相对应wifi都相等 */
                    if (watchWifiMac.equals(item.getBSSID())
                            && currentBssid.equals(item.getBSSID())) {
                        item.setIslink(1);

                        /** table2:如果手机连接的 与智能手表连接的相对应wifi不相等 */
                    } else if (watchWifiMac.equals(item.getBSSID())
                            && !currentBssid.equals(item.getBSSID())) {
                        item.setIslink(0);

                        /** table3:不是手表设置的wifi */
                    } else if (!watchWifiMac.equals(item.getBSSID())) {
                        item.setIslink(2);
                    }
                }

                // 找到手机当前连接的wifi
                if (currentBssid.equals(item.getBSSID())
                        && item.getWifiSource() == 0) {
                    item.setIslink(1);
                }
                wifiList.add(item);
            }
        } else {
            LogUtil.e("------newList is null-------");
        }
    }

    /**
     * Saved-network row: source 0 and level -1 put it at the very top after sorting, and isSetWifi
     * 1 lets save recognize it. It is pre-ticked only until the user has clicked a row (selectFlag
     * 1), so rebuilds don't override a manual choice.
     */
    private void addSavedWifiItem() {
        // 添加之前保存的wifi,未手动选择时默认勾选
        WifiItem item = new WifiItem();
        item.setWatchId(watchId);
        item.setBSSID(watchWifiMac);
        item.setSSID(watchWifiName);
        item.setLevel(-1);
        item.setWifiSource(0);
        item.setIsSetWifi(1);
        if (selectFlag != 1) {
            item.setIsSelect(1);
        }
        item.setFirst(true);
        newList.add(item);
    }

    /**
     * Strongest signal first: a row at -40 sorts before one at -70.
     */
    private void sortAroundWifi(List<WifiItem> wifiItems) {
        Collections.sort(wifiItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                WifiItem wifiItem1 = (WifiItem) o1;
                WifiItem wifiItem2 = (WifiItem) o2;
                return compareByLevel(wifiItem1, wifiItem2);
            }

            public int compareByLevel(WifiItem wifiItem1, WifiItem wifiItem2) {
                if (wifiItem1.getLevel() > wifiItem2.getLevel()) {
                    return -1;
                } else if (wifiItem1.getLevel() < wifiItem2.getLevel()) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * Converts sorted scan results into phone rows with source 3. A result missing its SSID or
     * BSSID gets empty strings for both.
     */
    private List<WifiItem> buildScanWifiItems(List<ScanResult> scanResults) {
        List<WifiItem> wifiItemArr = new ArrayList<>();
        if (scanResults == null || scanResults.size() < 1) {
            return wifiItemArr;

        }
        // 填充集合元素
        for (int i = 0; i < scanResults.size(); i++) {
            WifiItem wifiItem = new WifiItem();
            wifiItem.setWatchId(watchId);
            String bssid = "";
            String ssid = "";
            if (scanResults.get(i).SSID != null
                    && scanResults.get(i).BSSID != null) {
                bssid = scanResults.get(i).BSSID;// 路由器mac地址
                ssid = scanResults.get(i).SSID;
            }

            wifiItem.setSSID(ssid);
            wifiItem.setBSSID(bssid);
            wifiItem.setFrequency(scanResults.get(i).frequency);
            // Levels above -4 are clamped to -4, so scan rows never rank above the
            // current-connection row at -3. For example 0 becomes -4 and -55 stays -55.
            if (scanResults.get(i).level > -4) {
                wifiItem.setLevel(-4);
            } else {
                wifiItem.setLevel(scanResults.get(i).level);
            }

            // 手机连接到了Wifi
            if (bssid.equals(currentBssid)) {
                // bindLinkState later overwrites this value.
                wifiItem.setIslink(1);
            }
            wifiItem.setWifiSource(3);
            wifiItem.setIsSetWifi(0);
            wifiItem.setIsSelect(0);

            // Each candidate is checked against every row already accepted. It is rejected for an
            // empty SSID or BSSID, the all-zero BSSID, a BSSID or SSID already accepted, or level
            // 0. Because input is strongest first, two access points named Home at -45 and -70
            // yield only the -45 row.
            boolean canAdd = true;
            for (int j = 0; j < wifiItemArr.size(); j++) {
                String tmpBssid = wifiItemArr.get(j).getBSSID();
                String tmpSsid = wifiItemArr.get(j).getSSID();
                // 1.把mac地址为空的或者mac地址全为零的属于无效mac地址过滤掉,
                // 2.并且如果同样的mac地址,ssid我们都要过滤掉
                // 3.如果信号强度为0，同样过滤掉
                if ("".equals(scanResults.get(i).SSID)
                        || "".equals(scanResults.get(i).BSSID)
                        || "00:00:00:00:00:00"
                        .equals(scanResults.get(i).BSSID)
                        || scanResults.get(i).BSSID.equals(tmpBssid)
                        || scanResults.get(i).SSID.equals(tmpSsid)
                        || scanResults.get(i).level == 0) {
                    canAdd = false;
                    break;
                }
            }
            if (canAdd) {
                wifiItemArr.add(wifiItem);
            }
        }
        return wifiItemArr;
    }

    /**
     * Strongest first: a higher (less negative) level ranks ahead.
     */
    private void sortScanResults(List<ScanResult> results) {
        Collections.sort(results, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ScanResult scanResult1 = (ScanResult) o1;
                ScanResult scanResult2 = (ScanResult) o2;
                return compareScanResults(scanResult1, scanResult2);
            }

            public int compareScanResults(ScanResult scanResult1, ScanResult scanResult2) {
                if (scanResult1.level > scanResult2.level) {
                    return -1;
                } else if (scanResult1.level < scanResult2.level) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * Orders by wifiSource ascending (0 saved, 1 watch records, 2 around watch, 3 phone), then
     * isFirst rows ahead, then stronger level. So a saved row precedes a watch record, and among
     * phone rows the current-connection row (isFirst, -3) precedes the first scan row (isFirst, at
     * most -4).
     */
    private void sortWifiItems(List<WifiItem> wifiItems) {
        Collections.sort(wifiItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                WifiItem wifiItem1 = (WifiItem) o1;
                WifiItem wifiItem2 = (WifiItem) o2;
                return compareByPriority(wifiItem1, wifiItem2);
            }

            public int compareByPriority(WifiItem wifiItem1, WifiItem wifiItem2) {
                if (wifiItem1.getWifiSource() < wifiItem2.getWifiSource()) {
                    return -1;
                } else if (wifiItem1.getWifiSource() > wifiItem2.getWifiSource()) {
                    return 1;
                }
                if (wifiItem1.isFirst() ^ wifiItem2.isFirst()) {
                    return wifiItem1.isFirst() ? -1 : 1;
                }
                if (wifiItem1.getLevel() > wifiItem2.getLevel()) {
                    return -1;
                } else if (wifiItem1.getLevel() < wifiItem2.getLevel()) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * 开启刷新Wifi列表界面
     */
    private void refreshList() {
        // 按来源、是否首项和信号强度排序
        sortWifiItems(wifiList);
        // The adapter is set again on each rebuild and the click listener re-registered, each
        // replacing the previous one.
        wifiAdapter.setData(wifiList);
        listView.setAdapter(wifiAdapter);

        wifiAdapter.setListView(listView);
        wifiAdapter.notifyDataSetChanged();

        // 设置itemlistview的单击监听
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks within 300 ms of the previous one are dropped.
                if(BusinessUtil.isFastDoubleClick(300)){
                    return;
                }

                if (wifiList == null || wifiList.size() < 1) {
                    return;
                }
                // 列表有头部视图，位置需减一
                int selectedPos;
                // The header takes position 0, so rows are shifted down by one; with a single row,
                // index 0 is used directly.
                if (wifiList.size() == 1) {
                    selectedPos = 0;
                } else {
                    selectedPos = position - 1;
                }

                if (selectedPos >= wifiList.size() || selectedPos < 0) {
                    return;
                }
                // isSetWifi records whether the last clicked row is the saved network. selectFlag
                // 1 marks a manual choice, which stops the saved row being pre-ticked on later
                // rebuilds and changes save's defaults.
                isSetWifi = wifiList.get(selectedPos).getIsSetWifi();
                selectFlag = 1;
                // 当前没有选中,设置选中
                if (wifiList.get(selectedPos).getIsSelect() == 0) {
                    for (int i = 0; i < wifiList.size(); i++) {
                        // 适当的地方是当前选中
                        if (selectedPos == i) {
                            wifiList.get(i).setIsSelect(1);
                        } else {
                            wifiList.get(i).setIsSelect(0);
                        }
                    }
                    selectedSsid = wifiList.get(selectedPos).getSSID();
                    selectedBssid = wifiList.get(selectedPos).getBSSID();
                } else if (wifiList.get(selectedPos).getIsSelect() == 1) {
                    wifiList.get(selectedPos).setIsSelect(0);
                    selectedSsid = "";
                    selectedBssid = "";
                } else {
                    LogUtil.i("invalid type");
                }
                wifiAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_titleBarView_left) {
            back();
        } else if (viewId == R.id.tv_titleBarView_right) {//保存wifi
            // The save button does nothing unless the list layout is shown.
            if(!rightEnabled) {
                return;
            }
            SgBeh.reportClick(this, R.id.titleBar_wifi_top);

            save();
        } else {
            LogUtil.i("invalid click");
        }
    }

    // 获取手表wifi记录后刷新列表
    private void loadWatchWifiRecord() {
        // Fetches the watch's Wi-Fi records. onNext ignores the received list and rebuilds through
        // initData, which rereads records with getWatchWiFiList. On error a toast shows the
        // response code.
        SchoolGuardServiceImpl.getInstance(this).getWatchWiFiListRecordAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchWiFi>>() {

                    @Override
                    public void onNext(List<WatchWiFi> watchWiFis) {
                        super.onNext(watchWiFis);
                        initData();
                        refreshList();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e,
                                            CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // 获取失败时弹出提示
                        ToastUtil.toastNormal(getString(R.string.get_wifi_fail) + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * With nothing ticked and a saved network: a last click on the saved row, or any manual click,
     * saves empty values, while no interaction re-saves the saved network. With no saved network
     * but the phone connected: no interaction saves the phone's network, a manual click saves
     * empty values. Otherwise empty values are saved. With a row ticked, the saved row just
     * finishes with success and no upload, and any other row is saved, after confirmation when the
     * phone is 1000 m or more from the guard zone centre.
     */
    private void save() {

        /** 没有选中WIFI项的情况 **/
        if ("".equals(selectedBssid) && "".equals(selectedSsid)) {
            /** 之前保存的WIFI不为空 **/
            if (!("".equals(watchWifiName) || "".equals(watchWifiMac))) {
                /** 最后点击的WIFI已经设置过 **/
                if (isSetWifi == 1) {
                    saveWifi();
                } else {
                    /** 用户手动取消了选择 **/
                    if (selectFlag == 1) {
                        selectedSsid = "";
                        selectedBssid = "";

                        /** 用户没有操作,保存之前的WIFI **/
                    } else {
                        selectedSsid = watchWifiName;
                        selectedBssid = watchWifiMac;
                    }
                    saveWifi();
                }
            } else if ("".equals(watchWifiName)
                    && "".equals(watchWifiMac)
                    && !(("").equals(currentSsid) || ("").equals(currentBssid))) {
                if (selectFlag == 1) {
                    saveWifi();
                } else {// 用户没有操作时保存手机当前连接的wifi
                    selectedSsid = currentSsid;
                    selectedBssid = currentBssid;
                    saveWifi();
                }
            } else {
                saveWifi();
            }
        } else {
            /** 选中的WIFI已经设置过 **/
            if (isSetWifi == 1) {
                finishActivity();

                /** 新选中的WIFI但未保存过的情况 **/
            } else {
                // See isOverThousandMeters for when this is true.
                boolean betweenFlag = isOverThousandMeters();

                if (!betweenFlag) {
                    saveWifi();
                } else {
                    showOverThousandDialog();
                }
            }
        }
    }

    /**
     * The saved row was re-chosen, so nothing is uploaded; report success and RESULT_OK.
     */
    private void finishActivity() {
        ToastUtil.toastNormal(R.string.sg_wifi_select_success,Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        back();
    }

    /**
     * Builds the record from the current selection, which may be empty. From the common address
     * edit screen it returns the record as JSON under "schoolGuardWifi" and finishes without
     * uploading.
     */
    private void saveWifi() {
        SchoolGuardWifi schoolGuardWifi = new SchoolGuardWifi();
        schoolGuardWifi.setWatchId(watchId);
        schoolGuardWifi.setMac(selectedBssid);
        schoolGuardWifi.setName(selectedSsid);

        if (!TextUtils.isEmpty(jumpFrom) && LocationApi.getCommonAddressEditActivityTag().equals(jumpFrom)) {
            String result = JSONUtil.toJSON(schoolGuardWifi);
            Intent intent = new Intent();
            intent.putExtra("schoolGuardWifi", result);
            LogUtil.d(SchoolGuardWifiActivity.TAG, "translast data wifi to Common : " + result);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        // Otherwise the loading dialog stays up during the upload. Success returns RESULT_OK and
        // finishes; failure dismisses the dialog and shows a toast with the code, leaving the
        // screen open.
        DialogUtil.showDialog(mLoadingDialog);
        SchoolGuardServiceImpl.getInstance(this).updateSgWifiAsync(schoolGuardWifi)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardWifi>() {

                    @Override
                    public void onNext(SchoolGuardWifi schoolGuardWifi) {
                        onSaveSuccess(schoolGuardWifi);
                    }

                    private void onSaveSuccess(SchoolGuardWifi schoolGuardWifi) {
                        super.onNext(schoolGuardWifi);
                        //加载对话框不再显示
                        DialogUtil.dismissDialog(mLoadingDialog);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e,
                                            CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        //加载对话框不再显示
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(getString(R.string.sg_wifi_update_fail) + "(" + codeWapper.code + ")",  Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * True only when the phone's stored location, this watch's school-guard set, its zone JSON and
     * the zone's centre are all available and the centre is at least 1000 m from the phone; any
     * missing piece yields false, so save goes ahead without a prompt. For example 1200 m gives
     * true and the dialog, 999 m gives false.
     */
    private boolean isOverThousandMeters() {
        boolean betweenFlag = false;
        // 当前手机定位经纬度
        BaseMapLatLng currentLatLng;
        // 安全区域中心点经纬度
        BaseMapLatLng safeZoneLatLng = null;

        // 当前定位
        DBLocation dbLocation = LocationApi.getLocalLocation(getApplicationContext());
        if (dbLocation != null) {

            currentLatLng = new BaseMapLatLng(dbLocation.obtainLatitude(), dbLocation.obtainLongitude());

            // 获取服务器上的安全区域信息（经纬度）
            SchoolGuardSet set = SchoolGuardServiceImpl.getInstance(this).getSchoolGuardSet(
                    watchId, 1);
            if (set != null && set.getZone() != null) {
                AreaCircle areaCircle = JSONUtil.fromJSON(set.getZone(), AreaCircle.class);
                if (areaCircle != null) {
                    areaCircle.setWatchId(watchId);
                    Double realX = AreaCircleAgent.obtainRealX(areaCircle);
                    Double realY = AreaCircleAgent.obtainRealY(areaCircle);
                    if (realX != null && realY != null) {
                        safeZoneLatLng = new BaseMapLatLng(realX, realY);
                    }
                }
            }

            if (safeZoneLatLng != null) {
                double distance = mapManager.getMapUtil().computeDistance(safeZoneLatLng, currentLatLng);
                betweenFlag = distance >= 1000.0d;
            }
        }
        return betweenFlag;
    }

    /**
     * The literal strings are the same actions as ACTION_CONNECTIVITY_CHANGE and
     * WifiManager.SCAN_RESULTS_AVAILABLE_ACTION that onReceive switches on. The permission
     * argument limits delivery to senders holding that permission.
     */
    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // 网络连接变化
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // wifi扫描结果变化
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        intentFilter.setPriority(1000);

        registerReceiver(receiver, intentFilter, Constants.BroadcastPermission.Permission_Name, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event still goes on to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 退出界面方法
    private void back() {
        finish();
    }

    /**
     * 超出1km
     */
    private void showOverThousandDialog() {
        // Confirmation for a choice 1 km or more away: cancel only closes, confirm closes and
        // saves. Stored in doubleBtnDialog so releaseDialogs can dismiss it.
        String title = getString(R.string.reminder);
        String message = getString(R.string.over_thousand_prompt);
        String leftBtn = getString(R.string.cancel);
        String rightBtn = getString(R.string.ensure);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, message, leftBtn, rightBtn);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                saveWifi();
            }
        });
        doubleBtnDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(doubleBtnDialog);
    }

    /**
     * Refills aroundWifiList in place, with null counted as empty, and rebuilds, since initData
     * copies aroundWifiList into newList.
     */
    private void updateAroundWifi(List<WifiItem> wifiItems) {
        aroundWifiList.clear();
        if (wifiItems != null) {
            aroundWifiList.addAll(wifiItems);
        }
        initData();
        refreshList();
    }

    /**
     * Fetches the around-watch list remotely and falls back to the locally stored copy on failure;
     * either way the listener is then registered for pushed updates. observeOn comes before map,
     * so the conversion runs on the main thread.
     */
    private void loadAroundWifi() {
        WatchWiFiApi.getWatchWiFiAroundAsync(this, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<WatchAroundWiFiBean>, List<WifiItem>>() {
                    @Override
                    public List<WifiItem> call(List<WatchAroundWiFiBean> beanList) {
                        return toWifiItems(beanList);
                    }
                })
                .subscribe(new HttpSubscriber<List<WifiItem>>() {
                    @Override
                    public void onNext(List<WifiItem> wifiItems) {
                        super.onNext(wifiItems);
                        LogUtil.i(TAG, "watchAroundList onNext:" + wifiItems);
                        updateAroundWifi(wifiItems);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "watchAroundList onHttpError:" + e);
                        loadLocalAroundWifi();
                    }

                });
        WatchWiFiApi.addWatchAroundWiFiListener(TAG, aroundWifiListener);
    }

    /**
     * Local fallback; an error here leaves aroundWifiList as it was.
     */
    private void loadLocalAroundWifi() {
        WatchWiFiApi.getLocalWatchAroundWiFiAsync(this, watchId)
                .map(new Func1<List<WatchAroundWiFiBean>, List<WifiItem>>() {
                    @Override
                    public List<WifiItem> call(List<WatchAroundWiFiBean> beanList) {
                        return toWifiItems(beanList);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WifiItem>>() {
                    @Override
                    public void onNext(List<WifiItem> wifiItems) {
                        super.onNext(wifiItems);
                        LogUtil.i(TAG, "watchAroundList db:" + wifiItems);
                        updateAroundWifi(wifiItems);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    /**
     * Around-watch rows: source 2 with the watch-reported signal as level, sorted strongest first,
     * with the first flagged isFirst. The early return for null or empty input guarantees get(0)
     * has a row.
     */
    private List<WifiItem> toWifiItems(List<WatchAroundWiFiBean> beanList) {
        List<WifiItem> wifiItems = new ArrayList<>();
        if (beanList == null || beanList.size() == 0) {
            return wifiItems;
        }
        for (WatchAroundWiFiBean bean : beanList) {
            WifiItem item = new WifiItem();
            item.setWatchId(bean.getWatchId());
            item.setSSID(bean.getWifiName());
            item.setBSSID(bean.getMac());
            item.setLevel(bean.getSignalth());
            item.setWifiSource(2);
            wifiItems.add(item);
        }
        sortAroundWifi(wifiItems);
        wifiItems.get(0).setFirst(true);
        return wifiItems;
    }
}
