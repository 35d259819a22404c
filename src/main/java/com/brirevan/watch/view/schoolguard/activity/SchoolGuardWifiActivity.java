/*
 * Lets the user pick the Wi-Fi network tied to a watch's school guard and uploads that choice.
 * initData stages rows in newList from the watch's stored Wi-Fi records, the phone's connected
 * network, the saved network and the phone's scan results. changeNewList tags each row's link
 * state and copies it into finalList, which showData sorts by level and hands to the list adapter.
 * Rebuilds happen on resume, on pull-to-refresh, on connectivity and scan broadcasts, and after
 * the remote watch Wi-Fi fetch. Row taps set the selection fields that save() reads to upload,
 * reset, skip the upload or ask for confirmation first.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWifi;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.location.impl.LocationServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.schoolguard.adapter.SchoolGuardWifiAdapter;
import com.brirevan.watch.view.schoolguard.bean.AreaCircle;
import com.brirevan.watch.view.schoolguard.bean.WifiItem;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.PullRefreshLayout;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements View.OnClickListener so the title bar's right view, and both title bar buttons
 * through the view binder, reach the same onClick.
 */
public class SchoolGuardWifiActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = "SchoolGuardWifiActivity";
    @Bind(R.id.school_guard_refresh_frame)
    PullRefreshLayout mFrameLayout;
    @Bind(R.id.lv_sg_wifi)
    ListView listView;
    @Bind(R.id.tv_sg_wifi_null)
    TextView wifiNull;
    @Bind(R.id.tv_sg_wifi_close)
    TextView wifiClose;
    @Bind(R.id.titleBar_wifi_top)
    TitleBarView titleBarView;
    @Bind(R.id.rl_wifi_null_close)
    RelativeLayout rlWifiNullClose;
    @Bind(R.id.view_empty)
    View emptyView;
    @Bind(R.id.iv_banner_content)
    TextView mWifiCloseBanner;

    /**
     * True only while the list view is showing, as set by showWiFiDataNotNull; onClick ignores the
     * save button otherwise.
     */
    private boolean isSavable = false;

    private SchoolGuardWifiAdapter adapter;
    private WifiManager wifiManager;

    /**
     * newList collects rows in source order during a rebuild. finalList receives them from
     * changeNewList and is the list object the adapter was built with, so both lists are cleared
     * and refilled in place rather than replaced.
     */
    private List<WifiItem> newList = new ArrayList<>();
    private List<WifiItem> finalList = new ArrayList<>();

    /**
     * wifiSSID and wifiBSSID hold the row the user has selected and are empty when none is; the
     * hasSet pair holds the network already saved for the watch; the link pair holds the network
     * the phone is connected to.
     */
    private String wifiSSID = "";
    private String wifiBSSID = "";
    private String hasSetSSID = "";
    private String hasSetBSSID = "";
    private String linkBSSID = "";
    private String linkSSID = "";

    private String currentWatchId;
    private Dialog tipDialog;
    /**
     * Distance from the school zone center at or beyond which save() asks for confirmation, in
     * whatever units MapUtil.calculateLineDistance returns.
     */
    private static final int MAX_DISTANCE = 1000;

    /**
     * isClick becomes 1 after any row tap and is never reset; isSetWifi copies getIsSetWifi() of
     * the last tapped row, which is 1 for the saved network's row.
     */
    private int isClick, isSetWifi;
    private LoadingDialog mLoadingDialog;
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Registered in init() and unregistered in onDestroy().
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case ConnectivityManager.CONNECTIVITY_ACTION:       //网络发生变化时收到的广播事件
                        LogUtil.d("\u63a5\u6536\u7cfb\u7edf\u53d1\u9001\u7684\u7f51\u7edc\u53d8\u5316\u7684\u5e7f\u64ad");
                        initData();
                        showData();
                        break;
                    case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:     //扫描完成自动发出的广播事件
                        LogUtil.d("wifi\u626b\u63cf\u7ed3\u679c\u5df2\u66f4\u65b0");
                        // Scan results rebuild the list only while finalList is empty, so a list
                        // the user is already working with is not replaced every time a scan
                        // completes.
                        if ((finalList != null) && (finalList.size() >= 1)) return;
                        initData();
                        showData();
                        break;
                    default:
                        LogUtil.i("invalid type");
                        break;
                }
            }
        }
    };

    /**
     * Used only for postDelayed in the pull-to-refresh callback.
     */
    private Handler timeHandler = new wifiHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_schoolguard_wifi);
        // Views must be bound before init() and initView() use them; getWatchWiFi() runs last
        // because it needs the currentWatchId that init() sets.
        ButterKnife.bind(this);
        init();
        initView();
        getWatchWiFi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the list is first built from local data and scan
        // results before the remote fetch answers.
        initData();
        showData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        // Pairs with the registerReceiver call made from init(); unregistering a receiver that was
        // never registered throws, so init() must have run.
        unregisterReceiver(receiver);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(tipDialog);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void init() {
        adapter = new SchoolGuardWifiAdapter(this, finalList);
        // Falls back to the account's current watch when the CurrentWatchId extra is missing or
        // empty.
        currentWatchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
        }

        receiveBroadcast();

        // A record with a null name leaves the hasSet values empty. A record with a name but a
        // null mac gives a null hasSetBSSID, and the next check then empties both, so later
        // equals() calls never see null.
        SchoolGuardWifi schoolGuardWifi = SchoolGuardServiceImpl.getInstance(this).getWifiSetByWatchId(currentWatchId);
        if ((schoolGuardWifi != null) && (schoolGuardWifi.getName() != null)) {
            hasSetSSID = schoolGuardWifi.getName();
            hasSetBSSID = schoolGuardWifi.getMac();
        }

        if ((hasSetSSID == null) || (hasSetBSSID == null)) {
            hasSetSSID = "";
            hasSetBSSID = "";
        }

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Starts an asynchronous scan whose results arrive through the
        // SCAN_RESULTS_AVAILABLE_ACTION broadcast registered above.
        wifiManager.startScan();
    }

    private void initView() {
        //初始化loading提示框
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(ResUtil.getString(R.string.sg_wifi_upload_tip)),false);
        // The dialog can be dismissed by the user, and choiceWifi does not tie its request to it,
        // so dismissing it does not stop an upload.
        mLoadingDialog.setCancelable(true);

        mFrameLayout.setPullToRefreshEnable(true);
        mFrameLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {

                // The refresh indicator closes after one second. The rebuild then uses the scan
                // results already available, while the scan started here reports later through the
                // broadcast.
                timeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFrameLayout.refreshComplete(true);

                        wifiManager.startScan();
                        initData();
                        showData();

                        LogUtil.d(TAG, "---refreshComplete---");
                    }
                }, 1000);
            }
        });

        // This reads as (480 < width < 960) or dpi == 160. For example, a 720 px wide screen gives
        // emptyView 15% of the screen height, and a 1080 px wide 480 dpi screen gives it 10%.
        if ((AndroidUtil.getScreenWidthInPx(this) > 480)
                && (AndroidUtil.getScreenWidthInPx(this) < 960)
                || (AndroidUtil.getDensityDpi(this) == 160)) {
            emptyView.getLayoutParams().height = (int) ((float)AndroidUtil.getScreenHeightInPx(this) * 0.15f);
        } else {
            emptyView.getLayoutParams().height = (int) ((float)AndroidUtil.getScreenHeightInPx(this) * 0.1f);
        }
        titleBarView.setRightOnClickListener(this);

        // The header is added as non-selectable, so it takes list position 0 and shifts every row
        // by one in the item click handler. The same banner text also appears on the closed and
        // empty screen.
        View headerView = View.inflate(this,R.layout.schoolguard_wifi_header,null);
        TextView textView = (TextView) headerView.findViewById(R.id.iv_banner_content);
        String content = getApplicationContext().getResources().getString(R.string.sg_home_wifi_banner);
        textView.setText(content);
        listView.addHeaderView(headerView,null,false);
        mWifiCloseBanner.setText(content);
    }

    public boolean isWiFiActive() {
        // Queries the service on each call and returns false when it is unavailable or Wi-Fi is
        // off.
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    @SuppressLint("NewApi")
    public void initData() {
        // Both lists are emptied first, so every call rebuilds from scratch and resets row
        // selection flags; wifiSSID and wifiBSSID keep their values.
        if (newList != null) {
            newList.clear();
        }
        if (finalList != null) {
            finalList.clear();
        }

        List<WatchWiFi> watchWiFiList = SchoolGuardServiceImpl.getInstance(this).getWatchWiFiList(currentWatchId);

        // Must run before the checks below, which read linkBSSID and linkSSID.
        getLinkedWiFi();

        // When Wi-Fi is off this stays an empty list rather than null.
        List<ScanResult> scanResultList = new ArrayList<>();
        if (isWiFiActive()) {
            scanResultList = wifiManager.getScanResults();
        }

        if ((watchWiFiList != null) && (watchWiFiList.size() > 0)) {
            setWatchWiFiToList(watchWiFiList);
        }
        // The connected network gets its own row only when there are no scan results, since
        // otherwise it already appears among them. A link SSID equal to "0x" is not added.
        if (((scanResultList == null) || (scanResultList.size() <= 0))
                && (!TextUtils.isEmpty(linkBSSID)
                && !"0x".equals(linkSSID))) {
            setLinkedWiFiToList();
        }

        // There are three outcomes. Wi-Fi off with no watch or connected rows shows the closed
        // screen and leaves finalList empty. Any scan result or staged row shows the list.
        // Otherwise the empty screen is shown.
        if (!isWiFiActive() && (newList != null) && (newList.size() <= 0)) {
            showWiFiClosed();

        } else if (((scanResultList != null) && (scanResultList.size() > 0)) || (newList.size() >= 1)) {
            showWiFiDataNotNull();

            // Updates the saved network's name from the scan entry with the same BSSID, so a saved
            // network whose SSID changed shows its current name.
            for (int i = 0; i < scanResultList.size(); i++) {
                if (scanResultList.get(i).BSSID.equals(hasSetBSSID)) {
                    hasSetSSID = scanResultList.get(i).SSID;
                    break;
                }
            }
            // The saved row is staged before the scan rows, and setDataToNewList then copies
            // everything into finalList.
            setDataToList();
            setDataToNewList(scanResultList);

        } else {
            showWiFiDataNull();
        }
    }

    private void getLinkedWiFi() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        linkBSSID = wifiInfo.getBSSID();
        linkSSID = wifiInfo.getSSID();
        // Android reports UTF-8 SSIDs wrapped in double quotes, so the quotes are stripped; if
        // either value is null, both become empty.
        if ((linkBSSID != null) && (linkSSID != null)) {
            linkSSID = linkSSID.replaceAll("\"", "");
        } else {
            linkSSID = "";
            linkBSSID = "";
        }
    }

    private void setWatchWiFiToList(List<WatchWiFi> watchWiFiList) {
        for (int i = 0; i < watchWiFiList.size(); i++) {
            WifiItem wifiItem = new WifiItem();
            wifiItem.setWatchId(watchWiFiList.get(i).getWatchId());
            wifiItem.setBSSID(watchWiFiList.get(i).getBSSID());
            wifiItem.setSSID(watchWiFiList.get(i).getSSID());
            wifiItem.setWifiSource(1);
            // level is the sort key in showData. The value -2 puts watch rows below the saved row
            // at -1 and above the connected row at -3 and the scan rows at -4 or lower.
            wifiItem.setLevel(-2);
            wifiItem.setIsSetWifi(0);
            wifiItem.setIsSelect(0);
            wifiItem.setIslink(0);
            if (i == 0) {
                wifiItem.setFirst(true);
            } else {
                wifiItem.setFirst(false);
            }
            newList.add(wifiItem);
        }
    }

    private void showWiFiClosed() {
        // Wi-Fi off: hides the list, shows the closed message and disables the save button.
        mFrameLayout.setVisibility(View.INVISIBLE);
        wifiNull.setVisibility(View.INVISIBLE);
        rlWifiNullClose.setVisibility(View.VISIBLE);
        wifiClose.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        titleBarView.setRightTextViewEnable(false);

        isSavable = false;
    }

    private void setLinkedWiFiToList() {
        WifiItem linkedItem = new WifiItem();
        linkedItem.setWatchId(currentWatchId);
        linkedItem.setBSSID(linkBSSID);
        linkedItem.setSSID(linkSSID.replaceAll("\"", ""));
        // Level -3 sorts this row after the watch rows and ahead of every scan row, since scan
        // levels are capped at -4.
        linkedItem.setLevel(-3);
        linkedItem.setIsSetWifi(0);
        linkedItem.setIsSelect(0);
        linkedItem.setIslink(1);
        linkedItem.setFirst(true);
        newList.add(linkedItem);
    }

    private void showWiFiDataNull() {
        mFrameLayout.setVisibility(View.INVISIBLE);
        wifiNull.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        rlWifiNullClose.setVisibility(View.VISIBLE);
        wifiClose.setVisibility(View.INVISIBLE);
        titleBarView.setRightTextViewEnable(false);

        isSavable = false;

        // Copies any staged watch or connected rows into finalList even though the list view is
        // hidden.
        changeNewList();
    }

    private void showWiFiDataNotNull() {
        mFrameLayout.setVisibility(View.VISIBLE);
        wifiNull.setVisibility(View.INVISIBLE);
        rlWifiNullClose.setVisibility(View.INVISIBLE);
        wifiClose.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        titleBarView.setRightTextViewEnable(true);

        isSavable = true;
    }

    private void setDataToList() {
        // Both the saved BSSID and SSID must be known; init() empties both when either is missing.
        if (!TextUtils.isEmpty(hasSetBSSID) && !TextUtils.isEmpty(hasSetSSID)) {
            addData();
        }
    }

    private void addData() {
        WifiItem wifiItem = new WifiItem();
        wifiItem.setWatchId(currentWatchId);
        wifiItem.setBSSID(hasSetBSSID);
        wifiItem.setSSID(hasSetSSID);
        // -1 is the highest level any row gets, so after sorting the saved network is the top row,
        // and it starts out selected.
        wifiItem.setLevel(-1);
        wifiItem.setIsSetWifi(1);
        wifiItem.setIsSelect(1);
        wifiItem.setFirst(true);
        newList.add(wifiItem);
    }

    private void setDataToNewList(List<ScanResult> scanResultList) {
        // Sorting strongest first before filtering means that when two results share an SSID or
        // BSSID, the stronger one is kept.
        sortScanResultList(scanResultList);
        List<WifiItem> wifiItemList = filterScanResultList(scanResultList);

        // Only the first kept scan row is marked first.
        for (int i = 0; i < wifiItemList.size(); i++) {
            if (i == 0) {
                wifiItemList.get(i).setFirst(true);
            } else {
                wifiItemList.get(i).setFirst(false);
            }
            newList.add(wifiItemList.get(i));
        }

        changeNewList();
    }

    /*
     * isLink: 0--未连接，1--已连接，2--不是已设置的wifi
     */
    private void changeNewList() {
        // Worked case with hasSetBSSID A and linkBSSID B. Row A gets 0 (saved, not connected). Row
        // B gets 2, then 1 if its wifiSource is 0. Any other row gets 2. If A equals B, that row
        // gets 1. If either BSSID is empty, every row starts at 0.
        if ((newList != null) && (newList.size() > 0)) {
            int size = newList.size();
            for (int i = 0; i < size; i++) {
                WifiItem tempWifiItem = newList.get(i);
                if (TextUtils.isEmpty(hasSetBSSID) || TextUtils.isEmpty(linkBSSID)) {
                    tempWifiItem.setIslink(0);
                } else if (hasSetBSSID.equals(tempWifiItem.getBSSID()) && linkBSSID.equals(tempWifiItem.getBSSID())) {
                    tempWifiItem.setIslink(1);
                } else if (hasSetBSSID.equals(tempWifiItem.getBSSID()) && !linkBSSID.equals(tempWifiItem.getBSSID())) {
                    tempWifiItem.setIslink(0);
                } else if (!hasSetBSSID.equals(tempWifiItem.getBSSID())) {
                    tempWifiItem.setIslink(2);
                }
                // The connected network is marked 1 whatever its saved state, except rows from the
                // watch list, whose wifiSource is 1.
                if (linkBSSID.equals(tempWifiItem.getBSSID()) && (tempWifiItem.getWifiSource() == 0)) {
                    tempWifiItem.setIslink(1);
                }
                // Rows are appended, so finalList must be cleared beforehand, as initData does.
                finalList.add(tempWifiItem);
            }
        } else {
            LogUtil.e("------newList is null-------");
        }
    }

    /**
     * Turns scan results into rows; a result with a null SSID or BSSID gets empty values in its
     * row.
     */
    private List<WifiItem> filterScanResultList(List<ScanResult> scanResultList) {
        List<WifiItem> wifiItemList = new ArrayList<>();
        if ((scanResultList != null) && (scanResultList.size() >= 1)) {
            for (int i = 0; i < scanResultList.size(); i++) {
                WifiItem wifiItem = new WifiItem();
                wifiItem.setWatchId(currentWatchId);
                String ssid = "";
                String bssid = "";
                if ((scanResultList.get(i).SSID != null) && (scanResultList.get(i).BSSID != null)) {
                    ssid = scanResultList.get(i).SSID;
                    bssid = scanResultList.get(i).BSSID;
                }
                wifiItem.setSSID(ssid);
                wifiItem.setBSSID(bssid);
                wifiItem.setFrequency(scanResultList.get(i).frequency);
                // Readings above -4 are capped at -4 so no scan row can sort above the connected
                // row at -3. For example, -30 stays -30 and -2 becomes -4.
                if (scanResultList.get(i).level > -4) {
                    wifiItem.setLevel(-4);
                } else {
                    wifiItem.setLevel(scanResultList.get(i).level);
                }
                if (bssid.equals(linkBSSID)) {
                    wifiItem.setIslink(1);
                }
                wifiItem.setIsSetWifi(0);
                wifiItem.setIsSelect(0);
                boolean isAdd = true;

                // A result is dropped when, compared with any row already kept, it has an empty
                // SSID or BSSID, the all-zero BSSID, a level of 0, or repeats that row's BSSID or
                // SSID.
                for (int j = 0; j < wifiItemList.size(); j++) {
                    String tempLevel = wifiItemList.get(j).getBSSID();
                    String tempSSid = wifiItemList.get(j).getSSID();

                    if (scanResultList.get(i).SSID.equals("") || scanResultList.get(i).BSSID.equals("")
                            || scanResultList.get(i).BSSID.equals("00:00:00:00:00:00")
                            || scanResultList.get(i).BSSID.equals(tempLevel)
                            || scanResultList.get(i).SSID.equals(tempSSid)
                            || (scanResultList.get(i).level == 0)) {
                        isAdd = false;
                        break;
                    }
                }

                if (isAdd) {
                    wifiItemList.add(wifiItem);
                }
            }
        }
        return wifiItemList;
    }

    /**
     * Orders by level, highest first, which turns the per-source levels into display order: saved
     * -1, watch -2, connected -3, then scan rows by signal. Collections.sort is stable, so rows
     * with equal levels keep their staged order.
     */
    private void sortList(List<WifiItem> list) {
        Collections.sort(list, new Comparator<WifiItem>() {
            @Override
            public int compare(WifiItem o1, WifiItem o2) {
                if (o1.getLevel() > o2.getLevel()) {
                    return -1;
                } else if (o1.getLevel() < o2.getLevel()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Sorts the raw scan results in place, strongest signal first.
     */
    private void sortScanResultList(List<ScanResult> scanResultList) {
        Collections.sort(scanResultList, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                if (o1.level > o2.level) {
                    return -1;
                } else if (o1.level < o2.level) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    private void showData() {
        // The adapter and click listener are set again on every call, so showData can follow any
        // initData.
        sortList(finalList);
        adapter.setData(finalList);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        adapter.notifyDataSetChanged();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap that comes within 300 of the previous one, as measured by
                // BusinessUtil.isFastDoubleClick.
                if (BusinessUtil.isFastDoubleClick(300)) {
                    return;
                }
                if ((finalList == null) || (finalList.size() < 1)) return;

                // The header takes position 0, so the row index is position - 1; for example,
                // tapping position 3 picks finalList[2]. With a single row the index is forced to
                // 0.
                int pos = 0;
                if (finalList.size() == 1) {
                    pos = 0;
                } else {
                    pos = position - 1;
                }

                if (pos >= finalList.size() || (pos < 0)) return;

                // Recorded for save(): isSetWifi tells whether the tapped row is the saved
                // network, and isClick that the user has touched the list.
                isSetWifi = finalList.get(pos).getIsSetWifi();
                isClick = 1;
                // 保存color参数，记录是否有点击变色动作isSelect (0-没有被选择，1-被选择)
                if (finalList.get(pos).getIsSelect() == 0) {
                    // Selecting a row clears every other row's flag, so at most one row is
                    // selected and the fields below hold its values.
                    for (int j = 0; j < finalList.size(); j++) {
                        if (pos == j) {
                            finalList.get(j).setIsSelect(1);
                        } else {
                            finalList.get(j).setIsSelect(0);
                        }
                    }
                    wifiSSID = finalList.get(pos).getSSID();
                    wifiBSSID = finalList.get(pos).getBSSID();
                } else if (finalList.get(pos).getIsSelect() == 1) {
                    // Tapping the selected row again clears the selection fields, which save()
                    // treats as choosing nothing.
                    finalList.get(pos).setIsSelect(0);
                    wifiSSID = "";
                    wifiBSSID = "";
                } else {
                    LogUtil.i("invalid type");
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    @OnClick({R.id.tv_titleBarView_left, R.id.tv_titleBarView_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBarView_left:
                back();
                break;
            case R.id.tv_titleBarView_right:
                // Ignored while the closed or empty screen is shown.
                if (isSavable) {
                    SgBeh.clickEvent(this, R.id.titleBar_wifi_top);
                    save();
                }
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    /*
  获取网络上对应watchId的wifi列表
   */
    private void getWatchWiFi() {

        // On success the list is rebuilt through initData, which reads watch records from
        // getWatchWiFiList rather than using the list passed to onNext.
        SchoolGuardServiceImpl.getInstance(this).getWatchWiFiListRecordAsync(currentWatchId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<WatchWiFi>>() {
                    @Override
                    public void onNext(List<WatchWiFi> watchWiFiRecords) {
                        super.onNext(watchWiFiRecords);
                        initData();
                        showData();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper) {
                        super.onHttpError(ex, codeWapper);
                        // On failure the list built from local data stays, and the error code is
                        // added to the message.
                        ToastUtil.toastNormal(ResUtil.getString(R.string.get_wifi_fail) + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                    }
                });
    }

    private void save() {
        // Nothing selected. With a saved network, a last tap on its row or any other tap uploads
        // empty values, clearing it, while never tapping re-uploads the saved network. Without
        // one, an untouched list saves the connected network and a touched one uploads empty
        // values.
        if(wifiBSSID.equals("") && wifiSSID.equals("")) {
            if (!hasSetSSID.equals("") && !hasSetBSSID.equals("")) {
                if (isSetWifi == 1) {
                    choiceWifi();
                } else {
                    if (isClick == 1) {
                        wifiSSID = "";
                        wifiBSSID = "";
                    } else {
                        wifiSSID = hasSetSSID;
                        wifiBSSID = hasSetBSSID;
                    }
                    choiceWifi();
                }
            } else if (hasSetSSID.equals("") && hasSetBSSID.equals("") && !linkSSID.equals("")
                    && !linkBSSID.equals("")) {
                if (isClick == 1) {
                    choiceWifi();
                } else {
                    wifiSSID = linkSSID;
                    wifiBSSID = linkBSSID;
                    choiceWifi();
                }
            } else {
                choiceWifi();
            }
        } else if (isSetWifi == 1) {
            finishActivity();
        } else if (!checkDistance()) {
            choiceWifi();
        } else {
            overHousand();
        }
    }

    /**
     * Reports success and returns RESULT_OK without an upload, because the selection matches what
     * is already saved.
     */
    private void finishActivity() {
        ToastUtil.toastNormal(R.string.sg_wifi_select_success, Toast.LENGTH_SHORT);
        setResult(RESULT_OK, new Intent());
        back();
    }

    private void choiceWifi() {
        DialogUtil.showDialog(mLoadingDialog);
        // Empty wifiSSID and wifiBSSID upload a record with empty name and mac, which the success
        // toast reports as a reset.
        SchoolGuardWifi wifi = new SchoolGuardWifi();
        wifi.setWatchId(currentWatchId);
        wifi.setMac(wifiBSSID);
        wifi.setName(wifiSSID);

        SchoolGuardServiceImpl.getInstance(this).updateSgWifiAsync(wifi)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<SchoolGuardWifi>() {
                    @Override
                    public void onNext(SchoolGuardWifi wifi) {
                        super.onNext(wifi);
                        DialogUtil.dismissDialog(mLoadingDialog);

                        // The fields are read when the response arrives, after the request was
                        // sent.
                        if (wifiBSSID.equals("") && wifiSSID.equals("")) {
                            ToastUtil.toastNormal(R.string.sg_wifi_reset_success, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(R.string.sg_wifi_select_success, Toast.LENGTH_SHORT);
                        }
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        // On success the activity closes with RESULT_OK; on error it stays open so
                        // the user can try again.
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper) {
                        super.onHttpError(ex, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastFail(ResUtil.getString(R.string.sg_wifi_update_fail) + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Returns true only when the local location exists, a type 1 school guard set has a zone that
     * parses as an AreaCircle, and the distance is at least MAX_DISTANCE. For example, 1200 gives
     * true, while 800 or a missing zone gives false and the upload goes ahead without a prompt.
     */
    private boolean checkDistance() {
        //获取当前手表本地的位置信息
        DBLocation dbLocation = LocationServiceImpl.getInstance(getApplication()).getLocalLocation();
        boolean isOutRange = false;
        if (dbLocation != null) {
            BaseMapLatLng currentLatLng = new BaseMapLatLng(dbLocation.getLatitude(), dbLocation.getLongitude());
            BaseMapLatLng centerLatLng = null;
            //本地安全区中心位置
            //根据currentWatchId，type=1
            SchoolGuardSet schoolGuardSet =
                    SchoolGuardServiceImpl.getInstance(this).getSchoolGuardSet(currentWatchId, 1);
            if (schoolGuardSet != null && schoolGuardSet.getZone() != null) {
                AreaCircle circle = JSONUtil.fromJSON(schoolGuardSet.getZone(), AreaCircle.class);
                if (circle != null) {
                    //从围栏信息中获取圆心经纬度
                    centerLatLng = new BaseMapLatLng(circle.getX(), circle.getY());
                }
            }
            //计算两个坐标的距离
            if (centerLatLng != null) {
                double distance = MapUtil.calculateLineDistance(this
                        , MapUtil.getMapType(this), centerLatLng, currentLatLng);
                if (distance >= MAX_DISTANCE) {
                    isOutRange = true;
                }
            }
        }
        return isOutRange;
    }

    private void overHousand() {

        String dialogTitle = ResUtil.getString(R.string.reminder);
        String dialogMsg = ResUtil.getString(R.string.over_thousand_prompt);
        String dialogLeft = ResUtil.getString(R.string.cancel);
        String dialogRight = ResUtil.getString(R.string.ensure);

        // Cancel only closes the dialog; confirm uploads the far-away choice anyway.
        tipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(
                SchoolGuardWifiActivity.this, new DButtonDialogBean(dialogTitle, dialogMsg, 3,
                        dialogLeft, dialogRight, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        choiceWifi();
                    }
                }), false);
        DialogUtil.showDialog(tipDialog);
    }

    private void receiveBroadcast() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(receiver, mFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() finishes the activity, and the event still goes on to super.onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    /**
     * Static, and holds the activity only through a WeakReference; handleMessage only logs, so the
     * handler serves just for delayed posts.
     */
    private static class wifiHandler extends Handler {

        private WeakReference<SchoolGuardWifiActivity> mActivity;

        private wifiHandler(SchoolGuardWifiActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SchoolGuardWifiActivity activity = mActivity.get();
            if (activity != null) {
                LogUtil.e(TAG, " activity is not null");
            }
        }
    }

}
