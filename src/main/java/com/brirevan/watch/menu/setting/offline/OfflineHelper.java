/*
 * Static one-shot helpers that each create a fresh OfflineMapManager for a single call. One helper
 * starts a download by city code, and the other checks whether a code is among the cities already
 * downloaded.
 */
package com.brirevan.watch.menu.setting.offline;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.brirevan.log.LogUtil;

import java.util.List;

public class OfflineHelper {
    /**
     * Returns true only when downloadByCityCode accepts the code. An AMapException is logged and
     * gives false. Progress is reported to the caller's listener.
     */
    public static boolean downloadMap(Context context,String cityCode,OfflineMapManager.OfflineMapDownloadListener listener){
        boolean isSuccess = false;
        try{
            OfflineMapManager  aMapOfflineManager = new OfflineMapManager(context,listener);
            if(aMapOfflineManager.downloadByCityCode(cityCode)){
                isSuccess = true;
            }

        }catch (AMapException e){
            LogUtil.d("message:"+e.getErrorMessage());
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean isCityDownload(Context context,String code){
        boolean isOfflined = false;
        // A null or empty code returns false before any manager is created.
        if(code == null || "".equals(code)){
            return false;
        }
        OfflineMapManager mapManager;
        try{
            // The listener does nothing because this manager is used only to read the downloaded
            // city list. Any failure while creating it is reported as not downloaded.
            mapManager = new OfflineMapManager(context, new OfflineMapManager.OfflineMapDownloadListener() {
                @Override
                public void onDownload(int status, int completeCode, String name) {

                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }

        List<OfflineMapCity> offlinedList =  mapManager.getDownloadOfflineMapCityList();
        // The loop does not stop at a match; the result is true if any downloaded city has an
        // equal code.
        for(OfflineMapCity offlineMapCity:offlinedList){
            if(offlineMapCity.getCode().equals(code)){
                isOfflined = true;
            }
        }
        return isOfflined;
    }
}
