/*
 * Collects two WiFi lists for the holiday-guard screen, one scanned by the phone and one reported
 * around the watch, and pushes them to a RefreshListener. refresh() records each pending source in
 * refreshTasks. The phone list is built synchronously from WifiManager scan results. The watch
 * list arrives later from the server, from the local database, or by push through
 * onWatchWifiBeansReceived. Both lists pass through mergeWifiLists, which drops duplicates, then
 * through markLinkedAndSort, which flags the connected network and orders entries by signal level.
 * refreshCompleted fires once the last pending task is removed. A listener must be set before
 * refresh does anything.
 */
package com.brirevan.holiday.presenter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.holiday.R;
import com.brirevan.holiday.bean.WiFiInfo;
import com.brirevan.holiday.service.impl.HolidayGuardServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 请求手机和手表WiFi列表的逻辑
 */
public class HolidayGuardWiFiPresenter {
    private static final String TAG = "HolidayGuardWiFiPresenter";

    /** 正在刷新的任务：手机WiFi */
    private static final int TASK_PHONE_WIFI = 0;
    /** 正在刷新的任务：手表WIFi */
    private static final int TASK_WATCH_WIFI = 1;
    private Context mContext;

    private String watchId;

    /** WiFi列表 */
    private List<WiFiInfo> tempWifiList = new ArrayList<>();
    /**
     * Accumulates watch networks across refreshes, because merges append to it and no code here
     * clears it.
     */
    private List<WiFiInfo> watchWifiList = new ArrayList<>();
    /**
     * Replaced on each phone update with the sorted result of merging scan results into
     * tempWifiList.
     */
    private List<WiFiInfo> phoneWifiList = new ArrayList<>();

    /** WIFI分组关联到的WiFi */
    private WiFiInfo selectedWifi;
    private RefreshListener listener;
    private Handler handler = new WifiHandler(this);

    /**
     * Connection details captured during the phone update. markLinkedAndSort reads connectedBssid
     * to set the linked flag.
     */
    private String connectedSsid, connectedBssid;
    private WifiManager wifiManager;

    /**
     * Holds TASK_PHONE_WIFI and/or TASK_WATCH_WIFI while they are outstanding; an empty set means
     * no refresh is running.
     */
    private Set<Integer> refreshTasks;

    private static class WifiHandler extends Handler {
        private WeakReference<HolidayGuardWiFiPresenter> presenterRef;

        private WifiHandler(HolidayGuardWiFiPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Resolves the current watch id once from AccountInfoApi. The application context is used to
     * obtain WifiManager.
     */
    public HolidayGuardWiFiPresenter(Context context, String ssid, String bssid) {
        mContext = context;
        watchId = AccountInfoApi.getCurrentWatchId(mContext);
        wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        initSelectedWifi(ssid, bssid);
        refreshTasks = new HashSet<>();
    }

    /**
     * 销毁presenter
     */
    public void onDestroy() {
        // Drops pending delayed server and database loads. With the listener nulled, callbacks
        // that already started stop reporting.
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /**
     * 初始化选中的wifi
     */
    private void initSelectedWifi(String ssid, String bssid) {
        // The preselected network is created only when both SSID and BSSID are non-empty;
        // otherwise selectedWifi stays null.
        if (TextUtils.isEmpty(bssid) || TextUtils.isEmpty(ssid)) {
            return;
        }

        selectedWifi = new WiFiInfo();
        selectedWifi.setWatchId(watchId);
        selectedWifi.setBSSID(bssid);
        selectedWifi.setSSID(ssid);
        selectedWifi.setIsSetWifi(1);
        selectedWifi.setIsSelect(1);
    }

    /**
     * 获取最新的WiFi列表，并通过{@link RefreshListener#refreshCompleted()}返回提示刷新完毕的回调
     */
    public void refresh() {
        // A second refresh is ignored until every task from the first has completed.
        if (isRefreshing()) {
            // 刷新时不允许重复刷新
            return;
        }
        // Without a listener nothing is scanned. scanWifi dereferences the listener
        // unconditionally, so this check guards it.
        if (listener != null) {
            listener.updateAssociatedWifi(selectedWifi);
            listener.startRefreshWatchWifi();
            scanWifi();
        }
    }

    /**
     * WiFi列表扫描
     */
    private void scanWifi() {
        if (wifiManager != null) {
            // The scan is only requested here. The phone list below is read from whatever results
            // WifiManager already holds.
            wifiManager.startScan();
        }
        // The watch task is added before the phone task. When the phone task finishes
        // synchronously, the set is still non-empty, so completion waits for the watch. Example:
        // the set becomes {1,0}, then {1} after the phone list, then empty after the watch list
        // arrives, and only then does refreshCompleted fire.
        if(listener.isNeedWatchWiFi()){
            addRefreshTask(TASK_WATCH_WIFI);
            // The server request for watch networks is delayed by one second. onDestroy cancels it
            // if it has not yet run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWatchWifiFromServer();
                }
            }, 1000);
        }
        // When watch WiFi is not needed, this is the only task, so updatePhoneWifi triggers
        // refreshCompleted immediately.
        addRefreshTask(TASK_PHONE_WIFI);
        //手机WIFI
        updatePhoneWifi();
        // The listener is sent the associated network a second time, because updatePhoneWifi may
        // have filled in its SSID and level from a matching scan result.
        listener.updateAssociatedWifi(selectedWifi);
    }

    /**
     * 是否正在刷新
     */
    private boolean isRefreshing() {
        return !refreshTasks.isEmpty();
    }

    /**
     * 从服务器获取手表附近WiFi列表
     */
    private void loadWatchWifiFromServer() {
        HolidayGuardServiceImpl.getInstance(mContext).getWatchAroundWifi(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WiFiInfo>>() {
                    @Override
                    public void onNext(List<WiFiInfo> watchWifiInfos) {
                        // Server entries are merged into the accumulated watch list without
                        // marking a linked network, since the phone's connection does not apply to
                        // the watch.
                        List<WiFiInfo> tempWifiList = mergeWifiLists(watchWifiInfos, watchWifiList, false);
                        if (listener != null) {
                            listener.updateWatchWifiList(tempWifiList);
                            onRefreshTaskDone(TASK_WATCH_WIFI);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, final CodeWapper codeWapper) {
                        // Code 1104 defers to the push path, as the log below states. Every other
                        // code logs or shows a toast, then falls back to the database immediately.
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "codeWrapper code: " + codeWapper.code);
                        if (codeWapper.code == 1104) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After five seconds, the database is read only if a task is
                                    // still pending, for example when no push has arrived through
                                    // onWatchWifiBeansReceived.
                                    if(isRefreshing()){
                                        loadWatchWifiFromDb();
                                    }
                                }
                            }, 5000);
                            LogUtil.i(TAG, "服务器没有手表WiFi数据，会通过IM推送");
                            return;
                        } else if (codeWapper.code == 1003) {
                            ToastUtil.toastNormal(mContext.getString(R.string.holiday_guard_save_net_error_fail) + codeWapper.code + ")", Toast.LENGTH_SHORT);
                        } else if(codeWapper.code ==1101){
                            LogUtil.w(TAG, mContext.getString(R.string.code_server_internal_error));
                        }else{
                            LogUtil.w(TAG, mContext.getString(R.string.code_unkonwn_error));
                        }
                        // Codes 1003, 1101 and all others fall back to the database, so the watch
                        // task still completes.
                        loadWatchWifiFromDb();
                    }
                });
    }

    /** 从本地数据库获取手表附近WiFi列表 */
    private void loadWatchWifiFromDb() {
        HolidayGuardServiceImpl.getInstance(mContext).getWatchAroundWifiFromDB(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        updateWatchWifiFromDb((List<WiFiInfo>) o);
                    }

                    // Database results are passed to the listener as they are, without merging or
                    // sorting.
                    public void updateWatchWifiFromDb(List<WiFiInfo> watchWifiInfos) {
                        if (listener != null) {
                            listener.updateWatchWifiList(watchWifiInfos);
                            onRefreshTaskDone(TASK_WATCH_WIFI);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a database error, the listener gets a null watch list, but the watch
                        // task is still closed so that the refresh can end.
                        if (listener != null) {
                            listener.updateWatchWifiList(null);
                            onRefreshTaskDone(TASK_WATCH_WIFI);
                        }
                    }
                });
    }

    /**
     * 更新并排序手机WIFI列表
     */
    private void updatePhoneWifi() {
        // tempWifiList is emptied here because it serves as the merge target for the phone scan.
        // Each phone update therefore starts from an empty list.
        if (phoneWifiList != null) {
            phoneWifiList.clear();
        }
        if (tempWifiList != null) {
            tempWifiList.clear();
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        connectedBssid = wifiInfo.getBSSID();
        connectedSsid = wifiInfo.getSSID();
        if (connectedBssid != null && connectedSsid != null) {
            // Android reports a connected SSID wrapped in double quotes, so the quotes are
            // stripped. If either value is null, both are set to empty strings, which
            // markLinkedAndSort treats as not connected.
            connectedSsid = connectedSsid.replaceAll("\"", "");
        } else {
            connectedBssid = "";
            connectedSsid = "";
        }

        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null && scanResults.size() > 0) {
            for (int i = 0; i < scanResults.size(); i++) {
                // The scan loop only updates the preselected network. It stops at the first BSSID
                // match, copying that result's SSID and level.
                if (selectedWifi == null) {
                    break;
                }
                if (scanResults.get(i).BSSID.equals(selectedWifi.getBSSID())) {
                    selectedWifi.setSSID(scanResults.get(i).SSID);
                    selectedWifi.setLevel(scanResults.get(i).level);
                    break;
                }
            }

            List<WiFiInfo> scanWifiList = convertScanResults(scanResults);
            // Merging into the empty tempWifiList applies duplicate filtering within the scan
            // itself. Passing markLink=true lets the connected network be flagged.
            phoneWifiList = mergeWifiLists(scanWifiList, tempWifiList, true);
        }

        // When there are no scan results, the cleared, empty phoneWifiList is reported.
        listener.updatePhoneWifiList(phoneWifiList);
        onRefreshTaskDone(TASK_PHONE_WIFI);
    }

    /**
     * 转换扫描的WiFi行表
     */
    private List<WiFiInfo> convertScanResults(List<ScanResult> scanResults) {
        List<WiFiInfo> wifiList = new ArrayList<>();
        if (scanResults == null) {
            return wifiList;
        }
        for (int i = 0; i < scanResults.size(); i++) {
            WiFiInfo wifiInfo = new WiFiInfo();
            wifiInfo.setSSID(scanResults.get(i).SSID);
            wifiInfo.setBSSID(scanResults.get(i).BSSID);
            wifiInfo.setFrequency(scanResults.get(i).frequency);
            wifiInfo.setLevel(scanResults.get(i).level);
            wifiInfo.setIsSetWifi(0);
            wifiInfo.setIsSelect(0);
            wifiList.add(wifiInfo);
        }
        return wifiList;
    }

    /**
     * 合并两个list，将新列表中未重复的WiFi加到旧列表中
     */
    private List<WiFiInfo> mergeWifiLists(List<WiFiInfo> newList, List<WiFiInfo> oldList, boolean markLink) {
        // newList must be non-null. Each of its entries is rebuilt as a fresh WiFiInfo tagged with
        // this presenter's watch id.
        int size = newList.size();
        for (int i = 0; i < size; i++) {
            WiFiInfo wifiInfo = new WiFiInfo();
            wifiInfo.setWatchId(watchId);
            String bssid = "", ssid = "";
            // If either the SSID or the BSSID is null, both are left empty.
            if (newList.get(i).getSSID() != null && newList.get(i).getBSSID() != null) {
                bssid = newList.get(i).getBSSID();
                ssid = newList.get(i).getSSID();
            }
            wifiInfo.setSSID(ssid);
            wifiInfo.setBSSID(bssid);
            wifiInfo.setFrequency(newList.get(i).getFrequency());
            wifiInfo.setLevel(newList.get(i).getLevel());
            wifiInfo.setIsSetWifi(0);
            wifiInfo.setIsSelect(0);
            boolean isAdd = true;
            int oldLevel = newList.get(i).getLevel();
            for (int k = 0; k < oldList.size(); k++) {
                String sid = oldList.get(k).getBSSID();
                String ssidN = oldList.get(k).getSSID();
                // A new entry is rejected as soon as any existing entry shares its BSSID or its
                // SSID. It is also rejected when its own BSSID or SSID is empty, its BSSID is all
                // zeros, or its level is 0. Example: a new entry with SSID "Home" is rejected when
                // the old list already holds a "Home" with a different BSSID.
                if (bssid.equals("") ||
                        ssid.equals("") ||
                        bssid.equals(sid) ||
                        ssid.equals(ssidN) ||
                        bssid.equals("00:00:00:00:00:00") ||
                        oldLevel == 0 ||
                        bssid.equals(sid)
                ) {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                // oldList is mutated in place, so a field passed as oldList keeps the new entries.
                oldList.add(wifiInfo);
            }
        }
        // The returned list is a new sorted list that shares its WiFiInfo objects with oldList.
        return markLinkedAndSort(oldList, markLink);
    }

    /**
     * 标记WiFi是否已连接并排序
     */
    private List<WiFiInfo> markLinkedAndSort(List<WiFiInfo> newList, boolean markLink) {
        List<WiFiInfo> tempWifiList = new ArrayList<>();
        // An empty input is logged, and an empty list is returned.
        if (newList == null || newList.size() == 0) {
            LogUtil.e("--newList is null---");
        } else {
            int size = newList.size();
            //标记Wi-Fi是否已连接
            for (int i = 0; i < size; i++) {
                WiFiInfo wifiInfo = newList.get(i);
                // An entry is marked as linked only when markLink is set and a non-empty connected
                // BSSID equals the entry's BSSID. All other entries have the flag reset to 0,
                // overwriting any earlier value on these shared objects.
                if(markLink && connectedBssid != null && !connectedBssid.equals("") && connectedBssid.equals(newList.get(i).getBSSID())){
                    wifiInfo.setIslink(1);
                }else{
                    wifiInfo.setIslink(0);
                }

                tempWifiList.add(wifiInfo);
            }
        }
        //对tempWifiList进行排序
        sortByLevel(tempWifiList);

        return tempWifiList;
    }

    /**
     * Sorts in place, strongest level first. Example: levels -40, -70 and -55 sort to -40, -55,
     * -70. Collections.sort is stable, so equal levels keep their merge order.
     */
    private void sortByLevel(List<WiFiInfo> tempWifiList) {
        Collections.sort(tempWifiList, new Comparator<WiFiInfo>() {
            public int compare(WiFiInfo o1, WiFiInfo o2) {
                return compareLevel(o1, o2);
            }

            public int compareLevel(WiFiInfo wifi1, WiFiInfo wifi2) {
                if (wifi1.getLevel() > wifi2.getLevel()) {
                    return -1;
                }
                if (wifi1.getLevel() < wifi2.getLevel()) {
                    return 1;
                }
                return 0;
            }
        });
    }

    private boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    private void addRefreshTask(int task) {
        refreshTasks.add(task);
    }

    private void removeRefreshTask(int task) {
        refreshTasks.remove(task);
    }

    /**
     * Reports completion only when this removal empties the set. Removing a task that is not
     * present still triggers the check.
     */
    private void onRefreshTaskDone(int task) {
        removeRefreshTask(task);
        if (!isRefreshing()) {
            listener.refreshCompleted();
        }
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Entry point for pushed watch networks. It completes the watch task like the server and
     * database paths, and it requires a listener to be set.
     */
    public void onWatchWifiBeansReceived(List<WatchAroundWiFiBean> beans) {
        List<WiFiInfo> wiFis = mergeWifiLists(convertWatchBeans(beans), watchWifiList, false);
        listener.updateWatchWifiList(wiFis);
        onRefreshTaskDone(TASK_WATCH_WIFI);
    }

    private List<WiFiInfo> convertWatchBeans(List<WatchAroundWiFiBean> beans) {
        // A null bean list yields null, and mergeWifiLists would then fail on it. Only SSID,
        // BSSID, watch id and level are copied from each bean.
        if (beans == null) {
            return null;
        }
        List<WiFiInfo> wiFis = new ArrayList<>();
        for (WatchAroundWiFiBean bean : beans) {
            WiFiInfo wiFi = new WiFiInfo();
            wiFi.setSSID(bean.getWifiName());
            wiFi.setBSSID(bean.getMac());
            wiFi.setWatchId(bean.getWatchId());
            wiFi.setLevel(bean.getSignalth());
            wiFis.add(wiFi);
        }
        return wiFis;
    }

    public interface RefreshListener {
        void updateAssociatedWifi(WiFiInfo associatedWifi);

        void startRefreshWatchWifi();

        void updatePhoneWifiList(List<WiFiInfo> wiFis);

        void updateWatchWifiList(List<WiFiInfo> wiFis);

        void refreshCompleted();

        /**
         * Queried on each refresh to decide whether the watch task is scheduled at all.
         */
        boolean isNeedWatchWiFi();
    }
}
