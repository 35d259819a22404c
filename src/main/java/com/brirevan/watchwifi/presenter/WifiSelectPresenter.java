/*
 * Builds the two WiFi lists shown when choosing a network for a watch: networks the watch reported
 * around it, and networks the phone scans itself. Each load runs on an io thread. Watch-side
 * entries are converted and given a 0 to 3 signal bucket, then matched by name and MAC against the
 * watch's saved WiFi to copy its id, password and status, and sorted strongest first. Phone scan
 * results are sorted, filtered, merged so each name appears once, and matched the same way. The
 * finished lists replace the shared fields whole, and the registered listener is handed both on
 * the main thread. The isWatchWearOk flag, set while converting watch entries, decides whether
 * phone entries get a real password flag.
 */
package com.brirevan.watchwifi.presenter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watchwifi.service.WatchWiFiService;
import com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WifiSelectPresenter {


    /**
     * Values stored through setNeedPassword: NONE and ENCRYPTED come from scan capabilities.
     * UNKNOWN replaces a missing value from the watch, and is given to every phone entry when
     * isWatchWearOk is false.
     */
    public static final int PASSWORD_NONE = 0;
    public static final int PASSWORD_ENCRYPTED = 1;
    public static final int PASSWORD_UNKNOWN = 2;
    /**
     * Values for setIsSame: YES when an entry matches a saved watch WiFi by both name and MAC.
     */
    public static final int SAME_YES = 1;
    public static final int SAME_NO = 0;
    /**
     * Substrings looked for in a scan's capabilities string; only the all-upper and all-lower
     * spellings are checked.
     */
    private static final String WPA_UPPER = "WPA";
    private static final String WEP_UPPER = "WEP";
    private static final String WPA_LOWER = "wpa";
    private static final String WEP_LOWER = "wep";
    /**
     * Band labels written to setType; mergeDuplicateWifi prefers the 2G entry of a name seen on
     * both bands.
     */
    private static final String FREQ_5G = "5G";
    private static final String FREQ_2G = "2G";

    private WifiManager wifiManager;
    private WatchWiFiService watchWiFiService;
    /**
     * Only one listener is held; setting another replaces it, and with none set the loads still
     * rebuild the lists but notify nobody.
     */
    private UpdateWifiListListener updateListener;
    /**
     * Starts true, so a phone scan before any watch data gets real password flags.
     * updateNeedPasswordFlag sets it false only when every watch entry is PASSWORD_UNKNOWN, and an
     * empty watch list leaves it as it was.
     */
    private boolean isWatchWearOk = true;

    public WifiSelectPresenter(Context context) {
        // Both come from the application context; the constructor does not keep the passed context
        // itself.
        watchWiFiService = WatchWiFiServiceImpl.obtainService(context.getApplicationContext());
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Saved WiFi of the watch, replaced only by loadLocalWatchWiFi and read by both match methods.
     */
    private List<WatchWiFiBean> watchWifiList = new ArrayList();
    /**
     * Lists handed to the listener. Loads assign new lists, but fallbackToPhoneWifi clears and
     * refills phoneWifiList in place, so a listener holding the earlier reference sees the change.
     */
    private List<WatchWiFiBean> phoneWifiList = new ArrayList();
    private List<WatchWiFiBean> watchAroundWifiList =  new ArrayList<>();



    /**
     * 使用本地的手表wifi
     */
    public void loadLocalWatchWiFi(final String watchId, final Context context){
        // Observable.just only carries the id onto the io thread, so the local reads and the phone
        // scan run off the main thread.
        Observable.just(watchId).map(new Func1<String, List<WatchWiFiBean>>() {
            @Override
            public List<WatchWiFiBean> call(String watchId) {
                // The two lists shared with the listener are built as new lists on the io thread
                // and swapped in whole. The field watchWifiList is replaced by the saved watch
                // WiFi, which both match methods compare against.
                List<WatchWiFiBean> newPhoneList = new ArrayList<>();
                List<WatchWiFiBean> newAroundList = new ArrayList<>();
                watchWifiList = watchWiFiService.getLocalWatchWiFiAll(watchId);
                LogUtil.i("getAroundWiFiAsync mWatchWifiList:" + watchWifiList);

                List<WatchAroundWiFiBean> watchAroundWiFiBeenList = watchWiFiService.getLocalWatchAroundWiFi(watchId);
                //手表环境wifi
                List<WatchWiFiBean> watchWifiList = translateAroundBeans(watchAroundWiFiBeenList);
                // The local list shadows the field. matchWatchWifi compares it with the field
                // assigned above, so that assignment must come first.
                watchWifiList = matchWatchWifi(watchWifiList);
                watchWifiList = sortWatchWifiBeans(watchWifiList);

                //手机wifi扫描结果
                List<WatchWiFiBean> scanResult = scanPhoneWifi();
                // The phone scan runs after translateAroundBeans, so isWatchWearOk already
                // reflects this watch's entries when scan results get their password flag.
                List<WatchWiFiBean> matchedResult = matchPhoneWifi(scanResult);

                // Empty results leave the new lists empty rather than null, so the listener always
                // gets two non-null lists.
                if (!isEmpty(watchWifiList)) {
                    newAroundList.addAll(watchWifiList);
                }

                if (!isEmpty(matchedResult)) {
                    newPhoneList.addAll(matchedResult);
                }
                // The fields are replaced only once the new lists are complete, instead of being
                // cleared and refilled.
                phoneWifiList = newPhoneList;
                watchAroundWifiList = newAroundList;

                // onNext does not use this return value; it passes the two fields instead.
                return watchWifiList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<WatchWiFiBean>>() {
                    @Override
                    public void onNext(List<WatchWiFiBean> watchWiFiBeen) {
                        super.onNext(watchWiFiBeen);
                        if (null != updateListener) {
                            // true goes out after a completed load; fallbackToPhoneWifi is the
                            // path that passes false.
                            updateListener.setRefresh(true);
                            // 此处判断在调用api是否是在wifi打开后去调
                            updateListener.setIsWiFiActive(isWifiEnabled(context));
                            // Surroundings come first, phone second; the listener receives the
                            // field references, not copies.
                            updateListener.updateWifiList(watchAroundWifiList,phoneWifiList);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        LogUtil.i("onCompleted");
                    }
                });
    }

    /**
     * Copies each around-WiFi entry into a WatchWiFiBean field by field, and a null or empty input
     * yields an empty list. The flag check then runs over the converted list.
     */
    private List<WatchWiFiBean> translateAroundBeans(List<WatchAroundWiFiBean> watchAroundWiFiBeens) {
        List<WatchWiFiBean> watchWiFiBeanList = new ArrayList<>();

        if (!isEmpty(watchAroundWiFiBeens)) {

            for (WatchAroundWiFiBean bean : watchAroundWiFiBeens) {
                WatchWiFiBean wifiBean = new WatchWiFiBean();
                wifiBean.setWifiId(bean.getWifiId());
                wifiBean.setWatchId(bean.getWatchId());
                wifiBean.setWifiName(bean.getWifiName());
                wifiBean.setMac(bean.getMac());
                wifiBean.setSignalth(bean.getSignalth());
                wifiBean.setWifiLevel(bean.getWifiLevel());
                wifiBean.setType(bean.getType());
                // The literal 2 is PASSWORD_UNKNOWN, so every converted bean carries a password
                // flag.
                if(bean.getNeedPassword() == null) {
                    wifiBean.setNeedPassword(2);
                }else {
                    wifiBean.setNeedPassword(bean.getNeedPassword());
                }

                watchWiFiBeanList.add(wifiBean);
            }
        }
        LogUtil.e("translateAroundBean watchWiFiBeanList:"+ watchWiFiBeanList);

        updateNeedPasswordFlag(watchWiFiBeanList);

        return watchWiFiBeanList;
    }

    /**
     * Sets isWatchWearOk true at the first entry with a known flag and stops; it ends false only
     * if all entries are PASSWORD_UNKNOWN. For flags [2, 2, 1] the loop sets false, false, then
     * true and breaks.
     */
    private void updateNeedPasswordFlag(List<WatchWiFiBean> watchWiFiBeanList) {
        if(!isEmpty(watchWiFiBeanList)) {
            for (WatchWiFiBean wifiBean : watchWiFiBeanList) {
                if(wifiBean.getNeedPassword() != PASSWORD_UNKNOWN) {
                    isWatchWearOk = true;
                    break;
                }else {
                    isWatchWearOk = false;
                }
            }
        }
    }

    /**
     * 请求附近手表wifi信息
     */
    public void requestWatchAroundWifi(final String watchId){
        // Fetches the watch's surroundings from the service and rebuilds both lists as the local
        // load does; on an HTTP error only the phone list is rebuilt.
        watchWiFiService.getWatchWiFiAroundAsync(watchId)
                .map(new Func1<List<WatchAroundWiFiBean>, List<WatchWiFiBean>>() {
                    @Override
                    public List<WatchWiFiBean> call(List<WatchAroundWiFiBean> remoteWatchAroundWiFiBeenList) {
                        // Only the phone list and the surroundings list are rebuilt. The saved
                        // list in the field watchWifiList is kept from the last local load and is
                        // used for matching.
                        List<WatchWiFiBean> newPhoneList = new ArrayList<>();
                        List<WatchWiFiBean> newAroundList = new ArrayList<>();
                        //环境wifi
                        List<WatchWiFiBean> watchWifiList = translateAroundBeans(remoteWatchAroundWiFiBeenList);
                        // If no local load has filled the saved list, matching only sets signal
                        // levels and leaves isSame unset.
                        watchWifiList = matchWatchWifi(watchWifiList);
                        watchWifiList = sortWatchWifiBeans(watchWifiList);
                        //手机扫描
                        List<WatchWiFiBean> scanResult = scanPhoneWifi();
                        List<WatchWiFiBean> matchedResult = matchPhoneWifi(scanResult);

                        // This tests the raw service list. translateAroundBeans returns an empty
                        // list for empty input, so the result is the same as testing the converted
                        // list.
                        if (!isEmpty(remoteWatchAroundWiFiBeenList)) {
                            newAroundList.addAll(watchWifiList);
                        }

                        if (!isEmpty(matchedResult)) {
                            newPhoneList.addAll(matchedResult);
                        }
                        phoneWifiList = newPhoneList;
                        watchAroundWifiList = newAroundList;
                        // The map emits null; onNext passes the fields set above rather than its
                        // argument.
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchWiFiBean>>() {
                    @Override
                    public void onNext(List<WatchWiFiBean> watchWiFiBeen) {
                        super.onNext(watchWiFiBeen);
                        if (null != updateListener) {
                            updateListener.setRefresh(true);
                            // Unlike the local load, this path does not call setIsWiFiActive.
                            updateListener.updateWifiList(watchAroundWifiList,phoneWifiList);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.i("codeWapper = " + codeWapper);
                        // After a failed request the surroundings list keeps its previous
                        // contents, and only the phone scan and matching are redone.
                        fallbackToPhoneWifi();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        LogUtil.i("onCompleted");
                    }
                });
    }


    /**
     * Looks up a WifiManager from the given context instead of using the field; both come from the
     * application context.
     */
    public boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    private void fallbackToPhoneWifi() {
        // Clears the current list object in place rather than assigning a new one.
        phoneWifiList.clear();
        List<WatchWiFiBean> scanResult = scanPhoneWifi();
        List<WatchWiFiBean> matchedResult = matchPhoneWifi(scanResult);
        if (!isEmpty(matchedResult)) {
            phoneWifiList.addAll(matchedResult);
        }
        if (null != updateListener) {
            // false marks that the watch-side list was not reloaded this time.
            updateListener.setRefresh(false);
            updateListener.updateWifiList(watchAroundWifiList,phoneWifiList);
        }
    }

    /**
     * 匹配手表环境wifi
     * @return List<WatchWiFiBean>
     */
    private List<WatchWiFiBean> matchWatchWifi(List<WatchWiFiBean> watchWifiList) {
        // Each entry's wifiLevel is overwritten with a 0 to 3 bucket of its signalth reading, so
        // the later sort orders by bucket, not by raw strength.
        if (!isEmpty(watchWifiList)) {
            for(WatchWiFiBean wifi :watchWifiList) {
                // 计算wifi信号强度
                wifi.setWifiLevel(WifiManager.calculateSignalLevel(wifi.getSignalth(), 4));
                LogUtil.i("checkWatchAroundWifiAdded:" + wifi.getSignalth());
                // The inner loop sets SAME_NO on each mismatch and stops at the first saved entry
                // whose name and MAC both match, copying its id, password and status. With no
                // saved list, isSame is left as it was.
                if (!isEmpty(WifiSelectPresenter.this.watchWifiList)) {
                    for(WatchWiFiBean watchWiFiBean : WifiSelectPresenter.this.watchWifiList) {
                        String wifiName = wifi.getWifiName();
                        String addedName = watchWiFiBean.getWifiName();
                        String wifiMac = wifi.getMac();
                        String addedMac = watchWiFiBean.getMac();
                        // 名字和mac地址相同算作相同
                        if (wifiName != null && wifiName.equals(addedName) && wifiMac != null && wifiMac.equals(addedMac)) {
                            wifi.setIsSame(SAME_YES);
                            wifi.setWifiId(watchWiFiBean.getWifiId());
                            wifi.setPassword(watchWiFiBean.getPassword());
                            wifi.setStatus(watchWiFiBean.getStatus());
                            break;
                        } else {
                            wifi.setIsSame(SAME_NO);
                        }
                    }
                }
            }
        }
        return watchWifiList;
    }

    private List<WatchWiFiBean> matchPhoneWifi(List<WatchWiFiBean> phoneWifiList) {
        if (!isEmpty(phoneWifiList)) {
            for(WatchWiFiBean wifi :phoneWifiList) {
                // 计算wifi信号强度
                wifi.setWifiLevel(WifiManager.calculateSignalLevel(wifi.getWifiLevel(), 4));
                // This reads the saved-list field; the parameter named phoneWifiList shadows the
                // other field, not this one.
                if (!isEmpty(watchWifiList)) {
                    for(WatchWiFiBean watchWiFiBean : WifiSelectPresenter.this.watchWifiList) {
                        String wifiName = wifi.getWifiName();
                        String addedName = watchWiFiBean.getWifiName();
                        String wifiMac = wifi.getMac();
                        String addedMac = watchWiFiBean.getMac();
                        // 名字和mac地址相同算作相同
                        if (wifiName != null && wifiName.equals(addedName) && wifiMac != null && wifiMac.equals(addedMac)) {
                            wifi.setIsSame(SAME_YES);
                            wifi.setWifiId(watchWiFiBean.getWifiId());
                            wifi.setPassword(watchWiFiBean.getPassword());
                            wifi.setStatus(watchWiFiBean.getStatus());
                            break;
                        } else {
                            wifi.setIsSame(SAME_NO);
                        }
                    }
                }
            }
        }
        return phoneWifiList;
    }
    /**
     * 合并重复的wifi
     * @param wifiArrayList wifi列表
     * @return List<WatchWiFiBean>
     */
    private List<WatchWiFiBean> mergeDuplicateWifi(List<WatchWiFiBean> wifiArrayList) {
        LogUtil.i("before list:"+wifiArrayList);

        List<WatchWiFiBean> wifiList = new ArrayList<>();
        if (wifiArrayList == null || wifiArrayList.size() < 1) {
            return wifiList;
        }

        for (int i = 0; i < wifiArrayList.size(); i++) {
            WatchWiFiBean watchWiFiBean = new WatchWiFiBean();
            watchWiFiBean.setWifiName(wifiArrayList.get(i).getWifiName());
            watchWiFiBean.setWifiLevel(wifiArrayList.get(i).getWifiLevel());
            watchWiFiBean.setNeedPassword(wifiArrayList.get(i).getNeedPassword());
            watchWiFiBean.setMac(wifiArrayList.get(i).getMac());
            watchWiFiBean.setType(wifiArrayList.get(i).getType());
            if(FREQ_5G.equals(watchWiFiBean.getType())) {
                for(int j = 0 ;j < wifiArrayList.size(); j++) {
                    if(watchWiFiBean.getWifiName() != null && watchWiFiBean.getWifiName().equals(wifiArrayList.get(j).getWifiName())
                            && wifiArrayList.get(j).getType() != null && FREQ_2G.equals(wifiArrayList.get(j).getType())) {
                        watchWiFiBean.setWifiName(wifiArrayList.get(j).getWifiName());
                        watchWiFiBean.setWifiLevel(wifiArrayList.get(j).getWifiLevel());
                        watchWiFiBean.setNeedPassword(wifiArrayList.get(j).getNeedPassword());
                        watchWiFiBean.setMac(wifiArrayList.get(j).getMac());
                        watchWiFiBean.setType(wifiArrayList.get(j).getType());
                        break;
                    }
                }
            }
            if (wifiList.size() > 0) {
                boolean isInList = true;
                for (int k = 0; k < wifiList.size(); k++) {
                    // getWifiName is non-null here because convertScanResults drops entries with
                    // empty names before calling this.
                    if (watchWiFiBean.getWifiName().equals(wifiList.get(k).getWifiName())) {
                        isInList = false;

                        break;
                    }
                }
                if (isInList) {
                    wifiList.add(watchWiFiBean);

                }
            } else {
                wifiList.add(watchWiFiBean);
            }
        }
        LogUtil.i("after list:"+wifiArrayList);
        return wifiList;
    }

    /**
     * 扫描手机wifi
     * @return List<WatchWiFiBean>
     */
    private List<WatchWiFiBean> scanPhoneWifi() {
        // startScan only requests a scan, and getScanResults returns the latest results the system
        // already holds, so this list may come from an earlier scan.
        wifiManager.startScan();
        List<ScanResult> scanResult = wifiManager.getScanResults();
        LogUtil.i("getPhoneAroundWifi scanResult:" + scanResult);
        //手机wifi扫描结果
        List<WatchWiFiBean> phoneWifiList = convertScanResults(scanResult);
        return phoneWifiList;
    }

    /**
     * Sorts the scan list in place by raw level, strongest first, turns each result into a bean,
     * keeps only entries that pass the filter below, then merges entries that share a name.
     */
    private List<WatchWiFiBean> convertScanResults(List<ScanResult> remoteWatchWiFiBeanList) {
        LogUtil.i("scanResult:" + remoteWatchWiFiBeanList);

        List<WatchWiFiBean> newScanResult = new ArrayList<>();

        if (remoteWatchWiFiBeanList == null || remoteWatchWiFiBeanList.size() < 1) {
            return newScanResult;
        }

        List<ScanResult> sortedScanResults = sortScanResults(remoteWatchWiFiBeanList);
        for (int i = 0; i < sortedScanResults.size(); i++) {
            ScanResult scanRes = sortedScanResults.get(i);
            WatchWiFiBean wifiBean = new WatchWiFiBean();
            wifiBean.setWifiName(scanRes.SSID);
            wifiBean.setWifiLevel(scanRes.level);
            // When isWatchWearOk is false, every phone entry is marked PASSWORD_UNKNOWN instead of
            // being read from its capabilities.
            if(isWatchWearOk) {
                wifiBean.setNeedPassword(resolveNeedPassword(scanRes));
            }else {
                wifiBean.setNeedPassword(PASSWORD_UNKNOWN);
                LogUtil.w("Low watch wear");
            }
            wifiBean.setMac(scanRes.BSSID);
            // Frequency is in MHz: 5000 to 5999 is labelled 5G and anything else 2G, so 5180 gives
            // 5G and 2437 gives 2G.
            if(sortedScanResults.get(i).frequency >= 5000 && scanRes.frequency < 6000) {
                wifiBean.setType(FREQ_5G);
            }else {
                wifiBean.setType(FREQ_2G);
            }
            // Drops entries with an empty BSSID or SSID, the all-zero BSSID, or a level of exactly
            // 0.
            if (!TextUtils.isEmpty(wifiBean.getMac()) && !TextUtils.isEmpty(wifiBean.getWifiName()) && !"00:00:00:00:00:00".equals(wifiBean.getMac()) && wifiBean.getWifiLevel() != 0) {
                String wifiName = wifiBean.getWifiName();
                wifiName = StringUtils.stringFilters(wifiName);
                // An SSID is kept only if StringUtils.stringFilters returns it unchanged.
                if (wifiBean.getWifiName().equals(wifiName)) {
                    newScanResult.add(wifiBean);
                }
            }
        }
        LogUtil.e("newScanResult:" + newScanResult);
        return mergeDuplicateWifi(newScanResult);
    }

    /**
     * 对扫描到的Wi-Fi热点根据信号强度进行排序，降序
     *
     * @param scanResults 扫描到的Wi-Fi热点
     * @return 排序之后的热点列表
     */
    private static List<ScanResult> sortScanResults(List<ScanResult> scanResults) {
        // Sorts the caller's list in place and returns that same list. Entries with equal levels
        // keep their order, since Collections.sort is stable.
        Collections.sort(scanResults, new Comparator<ScanResult>() {

            @Override
            public int compare(ScanResult first, ScanResult second) {
                if (first.level > second.level) {
                    return -1;
                } else if (first.level < second.level) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return scanResults;
    }
    /**
     * 对扫描到的Wi-Fi热点根据信号强度进行排序，降序
     *
     * @param wifiBeanList 扫描到的Wi-Fi热点
     * @return 排序之后的热点列表
     */
    private static List<WatchWiFiBean> sortWatchWifiBeans(List<WatchWiFiBean> wifiBeanList) {
        // Same ordering as sortScanResults, applied to wifiLevel. For watch entries that is the 0
        // to 3 bucket, so entries in the same bucket keep their earlier order.
        Collections.sort(wifiBeanList, new Comparator<WatchWiFiBean>() {

            @Override
            public int compare(WatchWiFiBean first, WatchWiFiBean second) {
                if (first.getWifiLevel() > second.getWifiLevel()) {
                    return -1;
                } else if (first.getWifiLevel() < second.getWifiLevel()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return wifiBeanList;
    }

    /**
     * 解析是否使用密码
     * @return Integer
     */
    private Integer resolveNeedPassword(ScanResult scanRes) {
        // Only PASSWORD_NONE or PASSWORD_ENCRYPTED come back from here. Capabilities such as
        // [WPA2-PSK-CCMP][ESS] contain WPA and give 1, while [ESS] alone gives 0.
        if (scanRes.capabilities != null) {
            String result = scanRes.capabilities.trim();
            if (result.contains(WPA_LOWER) || result.contains(WPA_UPPER)
                    || result.contains(WEP_LOWER) || result.contains(WEP_UPPER)) {
                return PASSWORD_ENCRYPTED;
            }
        }
        return PASSWORD_NONE;
    }


    /**
     * Treats null and empty lists alike, so callers need no separate null check.
     */
    private boolean isEmpty(List<?> result) {
        return null == result || result.isEmpty();
    }

    /**
     * 设置环境wifi信息，供调用方自由的获取环境wifi信息
     * @param wifiListener 监听器
     */
    public void setUpdateListener(UpdateWifiListListener wifiListener) {
        updateListener = wifiListener;
    }

    /**
     * 监听回调UI更新
     * 手表环境扫描到的wifi存储在watchAroundWifiList
     * 手机扫描到的wifi存储在phoneWifiList
     */
    public interface UpdateWifiListListener{
        void updateWatchWifiList(List<WatchWiFiBean> wifiBeanList);
        void updatePhoneWifiList(List<WatchWiFiBean> wifiBeanList);
        void updateWifiList(List<WatchWiFiBean> remoteWatchWifiList ,List<WatchWiFiBean> phoneWifiList);

        /**
         * Called only by loadLocalWatchWiFi, with whether the phone's WiFi was enabled when its
         * results reached the main thread.
         */
        void setIsWiFiActive(boolean isWiFiActive);
        /**
         * Receives true after a completed load, and false when the watch request failed and only
         * the phone list was rebuilt.
         */
        void setRefresh(boolean refresh);
    }
}
