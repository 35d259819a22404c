/*
 * Prepares Wi-Fi lists for display on the watch and shortens long network names.
 * filterScanResultList puts the watch's own entries first. It then appends phone scan results that
 * filterPhoneList has sorted by signal, stripped of unusable rows, merged by name with 2.4 GHz
 * preferred, and reordered so linked networks lead. The scan list passed in is sorted in place, so
 * callers see its order change. organizeWiFiName and sortScanWatchMacsList stand alone and share
 * no state with this path.
 */
package com.brirevan.watch.view.watchwifi.helper;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.brirevan.holiday.utils.BusinessUtil;
import com.brirevan.watch.view.watchwifi.bean.Macs;
import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * describe 手表WiFi帮助类
 * 
 */

public class WatchWiFiHelper {

    /** 第一部分的长度 */
    private static final int M_FIRST_PART_LENGTH = 16;

    /** 截取的最大的名字长度 */
    private static final int M_MAX_NAME_LENGTH = 20;

    /**
     * Values 0 and 2 equal WatchWiFiEvent.TYPE_SYNC_DATA and WATCH_WIFI_LISTS_DATA; the value 1
     * has no counterpart there.
     */
    public static final int WATCH_WIFI_DATA_SYNC = 0;

    public static final int WATCH_WIFI_CHANGE = 1;

    public static final int WATCH_WIFI_LISTS_DATA = 2;
    /**
     * 过滤WiFi扫描列表数据，得到用于在手表端显示的WiFi列表
     * @param scanResults  手机扫描的WiFi列表
     * @param watchId  手表Id
     * @param currentBSSID  当前所连接的WiFi的BSSID
     * @param currentSSID  当前所连接的WiFi的SSID
     * @param watchListWifiData   手表所收集的WiFi列表
     * @return List<WatchWiFiBean> Bean的集合
     */
    public static List<WatchWiFiBean> filterScanResultList(List<ScanResult> scanResults, String watchId, String currentBSSID,
                                                           String currentSSID, List<WatchWiFiBean> watchListWifiData){
        List<WatchWiFiBean> wiFiBeanList = new ArrayList<>();

        if(watchListWifiData!=null&&watchListWifiData.size()>0){
            for(int i=0;i<watchListWifiData.size();i++){
                // Watch entries are copied into new beans, keeping only the watch-first flag, the
                // level and the name, and each gets the given watchId; their isLinked, isSame and
                // is5GWiFi stay null.
                WatchWiFiBean watchWiFiBean = new WatchWiFiBean();
                watchWiFiBean.setIsWatchCollectWiFiFirst(watchListWifiData.get(i).getIsWatchCollectWiFiFirst());
                watchWiFiBean.setWifiLevel(watchListWifiData.get(i).getWifiLevel());
                watchWiFiBean.setWifiName(watchListWifiData.get(i).getWifiName());
                watchWiFiBean.setWatchId(watchId);
                wiFiBeanList.add(watchWiFiBean);
            }
        }

        // Phone rows always follow the watch rows, and the two groups are never merged by name or
        // sorted against each other, so a network seen by both devices appears twice.
        if(scanResults != null && scanResults.size()>=1){
            List<WatchWiFiBean> phoneWiFiList = filterPhoneList(scanResults,watchId,currentBSSID,currentSSID);
            wiFiBeanList.addAll(phoneWiFiList);
        }

        return wiFiBeanList;
    }


    /**
     * 处理手机扫描的WiFi,转换后的WiFi集合最顶部的WiFi为手机自己采集并排在第一的WiFi（采用手机自身的定位方式时使用）(注意：处理后的WiFi集合无此特征)
     * 注意：连接的WiFi不一定存在WiFi列表中（扫描时，Wi-Fi可能断开）（可以判断WiFi名称确定是否有连接Wi-Fi）
     * @param scanResults  手机扫描的WiFi列表
     * @param watchId  手表id
     * @param currentBSSID  手机当前连接的Wi-FiBSSID
     * @param currentSSID  手机当前连接的Wi-FiSSID
     * @return List<WatchWiFiBean> Bean的集合
     */
    private static List<WatchWiFiBean> filterPhoneList(List<ScanResult> scanResults, String watchId, String currentBSSID,
                                                       String currentSSID){
        List<WatchWiFiBean> wiFiBeanList = new ArrayList<>();

        // Makes sure that only the first row in strength order whose SSID matches currentSSID gets
        // isSame 1, even when several access points share that name.
        boolean nameFlag = true;

        if(scanResults != null && scanResults.size()>=1){
            //重新排序（按强度排序）
            List<ScanResult> orderList = sortScanResultList(scanResults);

            //过滤相同命的Wi-Fi（相同名优先显示2.4GWi-Fi并优先显示）
            for(int i=0;i<orderList.size();i++){
                WatchWiFiBean watchWiFiBean = new WatchWiFiBean();
                watchWiFiBean.setWatchId(watchId);
                watchWiFiBean.setWifiName(orderList.get(i).SSID);
                watchWiFiBean.setPassword("");
                watchWiFiBean.setWifiLevel(orderList.get(i).level);

                // BSSID names a single access point, so a match marks the exact one the phone is
                // joined to.
                if(orderList.get(i).BSSID.equals(currentBSSID)){
                    watchWiFiBean.setIsLinked(1);
                }else{
                    watchWiFiBean.setIsLinked(0);
                }

                if(orderList.get(i).SSID.equals(currentSSID) && nameFlag){
                    nameFlag = false;
                    watchWiFiBean.setIsSame(1);
                }else{
                    watchWiFiBean.setIsSame(0);
                }

                // Frequency is in MHz: 5180 falls in 5000–5999 and is flagged 5 GHz, while 2437 is
                // not.
                if(orderList.get(i).frequency>=5000 && orderList.get(i).frequency<6000){
                    watchWiFiBean.setIs5GWiFi(1);
                }else{
                    watchWiFiBean.setIs5GWiFi(0);
                }

                boolean needAdd = true;
                // A row with no SSID or BSSID, with the all-zero BSSID, or with a level of exactly
                // 0 is built but never added.
                if(TextUtils.isEmpty(orderList.get(i).SSID) || TextUtils.isEmpty(orderList.get(i).BSSID)
                        || "00:00:00:00:00:00".equals(orderList.get(i).BSSID) || orderList.get(i).level == 0){
                    needAdd = false;
                }
                // Rows arrive strongest first, so the first row of a name claims the slot. For
                // example, Home at 5180 MHz and -40 followed by Home at 2437 MHz and -60 leaves
                // one 2.4 GHz Home in the first row's slot; it inherits that row's isSame, and its
                // isLinked as well if that was 1.
                for(int j=0;needAdd && j<wiFiBeanList.size();j++){
                    String name = wiFiBeanList.get(j).getWifiName();
                    // Only one entry is kept per name. A 2.4 GHz entry takes the place of a kept
                    // 5 GHz entry of that name; any other entry of a kept name is skipped.
                    if(orderList.get(i).SSID.equals(name)){
                        if(!(orderList.get(i).frequency >= 5000 && orderList.get(i).frequency < 6000)
                                && Integer.valueOf(1).equals(wiFiBeanList.get(j).getIs5GWiFi())){
                            watchWiFiBean.setIsSame(wiFiBeanList.get(j).getIsSame());
                            if(Integer.valueOf(1).equals(wiFiBeanList.get(j).getIsLinked())){
                                watchWiFiBean.setIsLinked(1);
                            }
                            wiFiBeanList.set(j, watchWiFiBean);
                        }
                        needAdd = false;
                        break;
                    }
                }

                if(needAdd){
                    wiFiBeanList.add(watchWiFiBean);
                }
            }

            //得到的处理后的WiFi集合重新排序（连接的WiFi排在最前面）
            wiFiBeanList = sortWatchWiFiBeanList(wiFiBeanList);
            // The stable sort has moved linked rows ahead while keeping strength order within each
            // group. So the first row is a linked network if one exists, otherwise the strongest,
            // and only that row gets isPhoneCollectWiFiFirst 1.
            if(wiFiBeanList!=null&&wiFiBeanList.size()>0){
                wiFiBeanList.get(0).setIsPhoneCollectWiFiFirst(1);
            }

        }



        return wiFiBeanList;
    }

    /**
     * 根据WiFi列表的信号强度值，对WiFi列表进行排序（降序,注意：逻辑中所要得结果为降序，修改（正序）会导致逻辑出错）
     */
    private static List<ScanResult> sortScanResultList(List<ScanResult> data){
        Collections.sort(data, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult left, ScanResult right) {
                // Compares the dBm level, whose values are negative, so -40 comes before -70; the
                // list is reordered in place and the same object is returned.
                return left.level > right.level?-1:(left.level < right.level ? 1 : 0);
            }
        });
        return data;
    }

    /**
     * 根据WiFi列表的信号强度值，对WiFi列表进行排序(降序)
     */
    public static List<Macs> sortScanWatchMacsList(List<Macs> data){
        Collections.sort(data, new Comparator<Macs>() {
            @Override
            public int compare(Macs left, Macs right) {
                int result = 0;
               if(left!=null && right!=null){
                   // The arguments are swapped to give descending order, so "-45" comes before
                   // "-80". A signal string that is not an integer makes parseInt throw out of the
                   // sort, and a null element compares as equal.
                   result = Integer.compare(Integer.parseInt(right.getSignalth()), Integer.parseInt(left.getSignalth()));
               }
                return result;
            }
        });
        return data;
    }

    /**
     * 根据是否连接过，对WiFi列表进行排序(连接过的WiFi排在前面)
     */
    private static List<WatchWiFiBean> sortWatchWiFiBeanList(List<WatchWiFiBean> data){
        Collections.sort(data, new Comparator<WatchWiFiBean>() {
            @Override
            public int compare(WatchWiFiBean left, WatchWiFiBean right) {
                int result = 0;
                // Puts 1 ahead of 0. Every row from filterPhoneList has isLinked set, so the
                // comparison always runs there; a null element or a null flag would compare as
                // equal.
                if(left!=null && right!=null&&(left.getIsLinked()!=null)&&(right.getIsLinked()!=null)){
                    result = left.getIsLinked() > right.getIsLinked()?-1:(left.getIsLinked() < right.getIsLinked() ? 1 : 0);
                }
                return result;
            }
        });
        return data;
    }


    /**
     * 将过长的WiFi名称截断（中间有省略号）
     */
    public static String organizeWiFiName(String wifiName) {
        String mWiFiName = "";
        String result = "";
        if (TextUtils.isEmpty(wifiName)) {
            return result;
        } else {
            mWiFiName = wifiName;
        }
        int nameLength = mWiFiName.length();
        // Length here is the measure returned by BusinessUtil.getLengthStringByGB2312, not the
        // char count, and only names that measure over 20 are cut.
        int length = BusinessUtil.getLengthStringByGB2312(mWiFiName);
        if(length<=M_MAX_NAME_LENGTH){
            result = mWiFiName;//不截断
        }else{
            // 1、大于最大长度则截断  2、小于等于最大长度则不截断
            StringBuilder tempBuilder = new StringBuilder();
            StringBuilder firstBuilder = new StringBuilder();
            StringBuilder thirdBuilder = new StringBuilder();
            String stringFirst = "";
            // Walks the name one char at a time and measures the growing prefix. Chars added while
            // the prefix measures under 16 form the head, and chars added while it measures from
            // length-3 to length form the tail. Once the prefix passes 20, the result is rebuilt
            // as head, ellipsis and tail, and the last rebuild holds the full tail. If each char
            // measured 1, a 30-char name would keep its first 15 chars, then the ellipsis, then
            // its last 4.
            for (int i = 0; i < nameLength; i++) {
                String tempString = mWiFiName.substring(i, i + 1);
                tempBuilder.append(tempString);
                if (!TextUtils.isEmpty(tempBuilder.toString())) {
                    int operateLength = BusinessUtil.getLengthStringByGB2312(tempBuilder.toString());
                    if (operateLength < M_FIRST_PART_LENGTH) {
                        firstBuilder.append(tempString);
                    } else {
                        // A char that pushes the prefix measure to 16 or beyond is left out of the
                        // head, so the head always measures under 16.
                        stringFirst = firstBuilder.toString();
                    }

                    if (operateLength > length - 4
                            && operateLength < length + 1) {
                        thirdBuilder.append(tempString);
                    }
                    if (operateLength > M_MAX_NAME_LENGTH) {
                        result = stringFirst + "…"
                                + thirdBuilder.toString();
                    }
                }
            }
        }

        return result;

    }
}
