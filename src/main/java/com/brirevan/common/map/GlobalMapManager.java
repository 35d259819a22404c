/*
 * Builds one provider-specific BasicMapManager from a map type, taken either from a watch account
 * or given directly. It hands out lazily created agent wrappers around the manager's search,
 * overlay and location clients. Zoom defaults and the dark style file depend on which manager
 * class was built. checkMapTypeUpdate rebuilds the manager and drops the cached wrappers when the
 * map type changes. After it, callers should fetch clients again instead of keeping ones obtained
 * earlier.
 */
package com.brirevan.common.map;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.map.baidumap.BDMapManager;
import com.brirevan.map.basemap.BaseMapUtil;
import com.brirevan.map.basemap.BasicMapManager;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.gdmap.GDMapManager;
import com.brirevan.map.googlemap.GMapManager;

/**
 * description: 全局统一地图管理类
 *
 */

public class GlobalMapManager {
    private static final String TAG = "GlobalMapManager";
    /**
     * Each constructor stores the application context, never the context passed in.
     */
    private Context context;
    /**
     * The value last given to initMap. It is kept as given even when unknown: a type of 5 builds a
     * BDMapManager but still reports 5 here and is passed to AgentSearchClient.
     */
    private int mapType;
    private BasicMapManager basicMapManager;
    private AgentSearchClient agentSearchClient;
    private AgentOverlayClient agentOverlayClient;
    private AgentLocationClient agentLocationClient;
    /**
     * Set by init. It stays null with the mapType constructor until the no-argument
     * checkMapTypeUpdate fetches the current watch.
     */
    private WatchAccount currentWatchAccount;


    /**
     *
     * @param context ApplicationContext或ActivityContext
     *
     */
    public GlobalMapManager(Context context) {
        this.context = context.getApplicationContext();
        init(AccountInfoApi.getCurrentWatch(context));
    }

    public GlobalMapManager(Context context, WatchAccount watchAccount){
        this.context = context.getApplicationContext();
        // A null account falls back to the currently selected watch.
        init(watchAccount==null?
                AccountInfoApi.getCurrentWatch(context):watchAccount);
    }

    public GlobalMapManager(Context context, int mapType) {
        this.context = context.getApplicationContext();
        initMap(mapType);
    }

    public BaseMapUtil getMapUtil(){
        return basicMapManager.getMapUtil();
    }

    public BaseSearchClient getSearchClient() {
        if (agentSearchClient == null) {
            // Built once and reused until destory or clearMap clears it, after which the next call
            // wraps the manager's client again.
            agentSearchClient = new AgentSearchClient(basicMapManager.getSearchClient(), mapType);
        }
        return agentSearchClient;
    }

    public BaseOverlayClient getOverlayClient() {
        if (agentOverlayClient == null) {
            agentOverlayClient = new AgentOverlayClient(basicMapManager.getOverlayClient());
        }
        return agentOverlayClient;
    }

    public BaseLocationClient getLocationClient() {

        if (agentLocationClient == null) {
            agentLocationClient = new AgentLocationClient(basicMapManager.getLocationClient());
        }
        return agentLocationClient;
    }

    public void destory() {

        // The wrappers are nulled so that the next getter builds new ones, but basicMapManager
        // itself is not replaced here.
        basicMapManager.destroy();
        agentLocationClient = null;
        agentSearchClient = null;
        agentOverlayClient = null;
    }



    public int getDefaultOutDoorZoomLevel() {
        // Gaode and Google sit one level below Baidu, the same offset getZoomLevel applies:
        // getZoomLevel(16) on Gaode gives 15.
        if (isBaiduMap()) {
            return 16;
        } else if (isGaodeMap()) {
            return 15;
        } else if (isGoogleMap()) {
            return 15;
        }
        return 16;
    }


    public int getDefaultSchoolGuardZoomLevel(int classType) {
        // Class type 0 gives 17 on Baidu and 16 otherwise, and type 1 gives 18 and 17. Any other
        // value uses the outdoor default.
        switch (classType) {
            case 0:
                if (isBaiduMap()) {
                    return 17;
                } else if (isGaodeMap()) {
                    return 16;
                } else if (isGoogleMap()) {
                    return 16;
                }
                return 17;
            case 1:
                if (isBaiduMap()) {
                    return 18;
                } else if (isGaodeMap()) {
                    return 17;
                } else if (isGoogleMap()) {
                    return 17;
                }
                return 18;
            default:
                return getDefaultOutDoorZoomLevel();
        }
    }




    // 高德和谷歌地图比基础缩放级别小一级，并设有下限
    public int getZoomLevel(int baseZoom) {
        if (isBaiduMap()) {
            return baseZoom;
        } else if (isGaodeMap()) {
            // One level lower with a floor of 3: a base of 10 gives 9, while a base of 3 gives 2,
            // which is raised to 3.
            int i = baseZoom - 1;
            return i < 3?3:i;
        } else if (isGoogleMap()) {
            int i = baseZoom - 1;
            // Google's floor is 2: a base of 2 gives 1, which is raised to 2.
            return i < 2?2:i;
        }
        return baseZoom;
    }

    /**
      * 获取黑夜版底图的默认样式文件路径，目前只有百度地图和高德地图有值
      */
     public String getDefaultStylePath() {
         // Below API 21 this returns null for every provider.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             if (isBaiduMap()) {
                 return MapUtil.getMapCustomFile(context.getApplicationContext(), "custom_config_dark.json");
             } else if (isGaodeMap()) {
                 return MapUtil.getMapCustomFile(context.getApplicationContext(), "custom_config_dark_amap.data");
             }
         }
         return null;

     }

     public boolean isGoogleMap(){
         return basicMapManager!=null && basicMapManager instanceof GMapManager;
     }

    public boolean isBaiduMap(){
        return basicMapManager!=null && basicMapManager instanceof BDMapManager;
    }

    public boolean isGaodeMap(){
        return basicMapManager!=null && basicMapManager instanceof GDMapManager;
    }

     public int getMapType(){
         return mapType;
     }

    public void checkMapTypeUpdate(){
        // The account is fetched only when none is remembered. After that, this overload rechecks
        // the map type of the same stored account.
        if (currentWatchAccount == null) {
            currentWatchAccount = AccountInfoApi.getCurrentWatch(context);
        }
        int newMapType = FunSupportUtil.getMapType(currentWatchAccount);
        if (mapType!=newMapType){
            // The old manager is destroyed and the wrappers are dropped before init builds a
            // replacement.
            clearMap();
            init(currentWatchAccount);
        }
    }

    /**
     *  因为这个类使用的是application,所以要根据手表的变换动态更新地图类型
     *
     * @param watchId
     */
    public void checkMapTypeUpdate(String watchId) {
        // An empty or null watch id leaves the map unchanged.
        if(TextUtils.isEmpty(watchId)){
            LogUtil.d(TAG, "checkMapTypeUpdate: watchId is null");
            return ;
        }
        WatchAccount watchByWatchId = AccountInfoApi.getWatchByWatchId(context, watchId);
        int newMapType = FunSupportUtil.getMapType(watchByWatchId);
        if (mapType!=newMapType){
            clearMap();
            // init also stores this watch as currentWatchAccount, so later no-argument checks use
            // it.
            init(watchByWatchId);
        }
    }

    //清除之前初始化
    private void clearMap() {
        basicMapManager.destroy();
        agentSearchClient = null;
        agentOverlayClient = null;
        agentLocationClient = null;
    }

    private void init(WatchAccount watchAccount) {
        currentWatchAccount = watchAccount;
        int newMapType = FunSupportUtil.getMapType(watchAccount);
        initMap(newMapType);
    }

    private void initMap(int mapType) {
        this.mapType = mapType;
        com.brirevan.map.util.LogUtil.i(TAG, "GlobalMapManager init mapType : "+mapType);
        switch (mapType) {
            case 1:
                basicMapManager = new BDMapManager(context);
                break;
            case 2:
                basicMapManager = new GDMapManager(context);
                break;
            case 3:
                basicMapManager = new GMapManager(context);
                break;
            default:
                basicMapManager = new BDMapManager(context);
                com.brirevan.map.util.LogUtil.e(TAG, "init: UNKNOWN_MAP , use default BD map");
                break;

        }
        // Every manager gets setAutoInit(false), whichever branch built it.
        basicMapManager.setAutoInit(false);
    }

    public void setSwitchMapType(int switchMapType) {
        // Only saves the value under the key "map_switch_type"; the current mapType and manager
        // are not changed here.
        ShareToolManger.getDefaultInstance(context).saveInt("map_switch_type", switchMapType);
    }

    public boolean isServiceAvailable() {
        return basicMapManager.isServiceAvailable();
    }

}
