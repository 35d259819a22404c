/*
 * A process-wide singleton that wraps one OfflineMapManager and serves as its download listener.
 * The current download (isLoading, loadingCity) and a queue of waiting cities are static. Each
 * change to the queue is written through OfflineXmlUtil, and getDownloadCities reads the queue
 * back. Every progress callback is sent as a broadcast with ACTION_DOWNLOAD_INFO. When a download
 * completes, that city leaves the queue and the queue's head starts one second later. The province
 * queries group single-city provinces as hot cities at index 0 and put multi-city provinces from
 * index 1.
 */
package com.brirevan.watch.menu.setting.offline;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：控制离线地图下载的具体内容
 */
public class OfflineManager implements OfflineMapManager.OfflineMapDownloadListener{

    /**
     * 离线地图状态消息
     */
    public static final String ACTION_DOWNLOAD_INFO = "offline_manager_download_info";
    /**
     * 离线地图管理器
     */
    private  OfflineMapManager mapManager;

    //省级城市列表
    private List<OfflineMapProvince> provinceList;

    //单例模式
    private static OfflineManager instance;

    /**
     * The first context passed to getManager; it is used for broadcasts and for saving the queue.
     */
    private Context context;







////////////////////////单例模式创建实例///////////////////////////////////////////

    private OfflineManager(Context context){
        LogUtil.v("初始化");
        this.context = context;
        // Passing this makes onDownload receive callbacks for every download started through this
        // manager.
        mapManager = new OfflineMapManager(context,this);
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their context.
     */
    public static OfflineManager getManager(Context context){
        if(instance == null){
            synchronized (OfflineManager.class){
                instance = new OfflineManager(context);
            }
        }
        return instance;
    }
////////////////////////下载地图///////////////////////////////////////////////////////////////////////////////////

    //下载行动的状态
    private static boolean isLoading = false;
    //正在加载的城市
    private static OfflineMapCity loadingCity;
  /*
   * 获得下载中的城市
   * */
   public static OfflineMapCity getLoadingCity(){
       return loadingCity;
   }

    /**
     * 判断是否正在下载
     */
    public static boolean isLoading(){
        return isLoading;
    }

    /**
     * 通过传入工具类OfflineMapCity开始下载地图
     * @param city 封装好的城市
     */
    public boolean download(OfflineMapCity city){
        // Both loading fields are set only when the SDK accepts the city name, and loadingCity is
        // the caller's own object. An AMapException leaves the state unchanged and returns false.
        boolean isStart = false;
        try{
            if(mapManager.downloadByCityName(city.getCity())){
                isStart = true;
                loadingCity = city;
                isLoading = true;
            }
            LogUtil.d("isLoading:"+isLoading);
        }catch(AMapException e){
            e.printStackTrace();
        }
        return isStart;
    }

    /**
     * 下载地图
     * @param cityName 要下载地图的城市名称
     * @return 是否下载开始
     */
    public boolean download(String cityName){
        boolean isStart = false;
        try{
            if(mapManager.downloadByCityName(cityName)){
                isStart = true;
                // Unlike the overload above, the loading city is looked up from the SDK by name
                // after the start succeeds.
                loadingCity = mapManager.getItemByCityName(cityName);
                isLoading = true;
            }
            LogUtil.d("isLoading:"+isLoading);
        }catch(AMapException e){
            e.printStackTrace();
        }
        return isStart;
    }

    /*
    * 暂停城市下载
    * */
    public void pause(){
        mapManager.pause();
        // Clearing both fields means remove and getDownloadCities no longer treat any city as
        // running.
        isLoading = false;
        loadingCity = null;
    }

    public void stop(){
        mapManager.stop();
        isLoading = false;
        loadingCity = null;
    }

    /**
     * 移除已下载的或者下载中的城市
     */
    public boolean remove(String cityName){
        //判断移除的城市是否为正在下载的城市
        if(isLoading && loadingCity != null){
            // Example: A is loading and the queue is [B, C]. remove("A") clears the loading state
            // and starts B. remove("X") leaves the state and queue alone. When nothing is loading,
            // nothing starts. B stays at the queue's head until its completion removes it in
            // onDownload. The SDK's removal result is returned in every case.
            if(loadingCity.getCity().equals(cityName)){
                loadingCity = null;
                isLoading = false;
            }
            //如果等待列表中有未加载的城市，则开始下载
            if(!isLoading && waitCityList.size()>0){
                download(waitCityList.get(0).getCity());
            }

        }
       return  mapManager.remove(cityName);
    }
/////////////////////////对等待城市列表进行控制////////////////////////////////////////////////////////////////////////////////////////////////////////

    //等待加载的城市列表
    private static List<OfflineMapCity> waitCityList = new ArrayList<OfflineMapCity>();

    /*
    * 继续城市下载（添加到等待列表中）
    * */
    public boolean addWaitCity(OfflineMapCity city){
        boolean flag = false;
        // ArrayList.add returns true, so a duplicate city is appended again. Each add rewrites the
        // saved queue.
        if(waitCityList.add(city)){
            flag = true;
            LogUtil.d("waitList:"+waitCityList.size());
            updateWaittingRecord();
        }
        return  flag;
    }

    public boolean removeWaitCity(OfflineMapCity city){
        boolean flag = false;
        // Matches by city name through getIndex, so a different object for the same city is found.
        int index = getIndex(city);
        if(index>-1){
            waitCityList.remove(index);
            updateWaittingRecord();
            flag = true;
            LogUtil.d("waitList:"+waitCityList.size());
        }
        return flag;
    }

    private static int getIndex(OfflineMapCity city){
        int index = -1;
        // The loop does not break, so when a name appears twice the last index is returned and
        // only that entry is removed.
        for(int i=0; i<waitCityList.size(); i++){
            if(waitCityList.get(i).getCity().equals(city.getCity())){
                index = i;
            }
        }
        return index;
    }

    /*判断该城市是否已在等待列表中*/
    public static boolean isWaitingCity(OfflineMapCity offlineMapCity){
        if(offlineMapCity != null){
            return waitCityList != null && getIndex(offlineMapCity)>-1;
        }
        return false ;
    }

    /*
    * 根据名称获城市
    * */
    public OfflineMapCity getCityByName(String cityName){

        return mapManager.getItemByCityName(cityName);

    }


    /*
    * 获得省级列表
    * */
    public void getProvinceList(){
        LogUtil.v("获取省份列表");
        // Cached in provinceList; getAllCities, getProvinceName and getGroupState load it on first
        // use.
        provinceList = mapManager.getOfflineMapProvinceList();
    }

    /*
    * 更新等待城市列表
    * */
    private void updateWaittingRecord(){
        // The whole queue is written on every change, not just the changed entry.
        OfflineXmlUtil.saveWaittingCity(context,waitCityList);
    }

    /*
    * 读取等待城市的记录
    * */
    private void readWaittingRecord(){
        List<String> cityNameList =
                OfflineXmlUtil.getWaittingCity(context);
        // A null record leaves the in-memory queue unchanged. Otherwise the queue is replaced by
        // SDK objects looked up by each saved name and marked state 2.
        if(cityNameList != null){
            //清空所有数据
            waitCityList.clear();
            for(String cityName:cityNameList){
                OfflineMapCity city = mapManager.getItemByCityName(cityName);
                // 2：等待下载
                city.setState(2);
                waitCityList.add(city);
            }
        }else{
            return;
        }
    }

    /*
    * 得到下载的城市列表 包括，等待加载的城市、正在加载的城市、已加载的城市
    * */
   public List<OfflineMapCity> getDownloadCities(){
        LogUtil.v("获取已下载列表");
       // The queue is reloaded from storage on every call, and each queued city's state is then
       // overwritten: 2 when any download is running, otherwise 3.
       readWaittingRecord();
        List<OfflineMapCity> downloadCities = new ArrayList<OfflineMapCity>();
        for(OfflineMapCity offlineMapCity:waitCityList){
            LogUtil.d("city name:"+offlineMapCity.getCity());
            LogUtil.d("city state:"+offlineMapCity.getState());
            // 2：等待下载，3：暂停
            if(isLoading){
                offlineMapCity.setState(2);
            }else{
                offlineMapCity.setState(3);
            }
            downloadCities.add(offlineMapCity);
        }

       // The result is ordered queued, then downloading, then downloaded. Nothing removes
       // duplicates, so a city present in two sources appears twice.
       downloadCities.addAll(mapManager.getDownloadingCityList());
       for(OfflineMapCity offlineMapCity:mapManager.getDownloadingCityList()){
           LogUtil.d("city name:"+offlineMapCity.getCity());
           LogUtil.d("city state:"+offlineMapCity.getState());
       }
       downloadCities.addAll(mapManager.getDownloadOfflineMapCityList());
       for(OfflineMapCity offlineMapCity:mapManager.getDownloadOfflineMapCityList()){
           LogUtil.d("city name:"+offlineMapCity.getCity());
           LogUtil.d("city state:"+offlineMapCity.getState());
       }
        return downloadCities;
    }

    /*
    * 得到所有的城市 包含热门城市
    * 0 为热门城市 开始从1开始为各省市
    * */
    public SparseArray<List<OfflineMapCity>> getAllCities(){
        LogUtil.v("获取全部城市");
        if(provinceList == null){
            getProvinceList();
        }
        SparseArray<List<OfflineMapCity>> allCityArray = new SparseArray<List<OfflineMapCity>>();
        // Example: provinces P1 with 1 city, P2 with 5 and P3 with 3 give key 0 = [P1's city], key
        // 1 = P2's cities, key 2 = P3's cities.
        int index = 1;
        List<OfflineMapCity> hotCityList = new ArrayList<OfflineMapCity>();
        for(OfflineMapProvince province:provinceList){
            List<OfflineMapCity> cityList = province.getCityList();
            if(cityList.size() == 1){
                hotCityList.add(cityList.get(0));

            }else{
                allCityArray.put(index,cityList);
                index++;
            }

        }
        allCityArray.put(0,hotCityList);
        return allCityArray;
    }

    /*
    * 获得省市的名称
    * */
    public List<String> getProvinceName(){
        LogUtil.v("获取省份名称");
        if(provinceList == null){
            getProvinceList();
        }
        List<String> provinceName = new ArrayList<String>();
        for(OfflineMapProvince province:provinceList){
            if(province.getCityList().size()>1){
                provinceName.add(province.getProvinceName());
            }
        }
        // The name at index 0 labels the hot group at key 0 in getAllCities. The remaining names
        // follow the same order as keys 1 and up.
        provinceName.add(0,"热门城市");
        return provinceName;
    }

    /*
    * 获得省市的组状态
    * */
    public List<Boolean> getGroupState(){
        LogUtil.v("获取组状态列表");
        if(provinceList == null){
            getProvinceList();
        }
        List<Boolean> groupState = new ArrayList<Boolean>();
        for(OfflineMapProvince province:provinceList){
            if(province.getCityList().size()>1){
                groupState.add(false);
            }
        }
        // One false per multi-city province plus one for the hot group, so its size equals the
        // size of getProvinceName's list.
        groupState.add(false);
        return groupState;
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // Every callback is broadcast before the completion check, whatever the status.
        sendDownloadInfo(status,completeCode,downName);

        LogUtil.d("当前状态::"+status);
        // 4：下载完成
        if(status == 4 && completeCode == 100){
            LogUtil.d("state:"+status);
            loadingCity = null;
            isLoading = false;
            OfflineMapCity city = mapManager.getItemByCityName(downName);

            removeWaitCity(city);
            LogUtil.d("waitList:"+waitCityList.size());

            if(waitCityList.size()>0){
                LogUtil.d("waitList:"+waitCityList.size());
                // The next city starts after 1000 ms on a Timer thread, which reads the queue's
                // head when it runs rather than now.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        boolean isStart = download(waitCityList.get(0).getCity());
                        LogUtil.d("isStart:"+isStart);
                    }
                },1000);
            }

        }
    }

    /*
    * 清空所有下载
    * */
    public boolean clearAll(){
        // The queue is emptied and saved first, so getDownloadCities returns only the SDK's
        // downloading and downloaded cities. Each of these is removed by name. The method always
        // returns true.
        waitCityList.clear();
        updateWaittingRecord();
        List<OfflineMapCity> downCities = getDownloadCities();
        for(OfflineMapCity offlineMapCity:downCities){
           mapManager.remove(offlineMapCity.getCity());
        }
        return true;
    }

    /**
     * Receivers read the extras "name", "status" and "completeCode", which carry the three
     * callback arguments unchanged.
     */
    private void sendDownloadInfo(int status,int completeCode,String name){
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_INFO);
        intent.putExtra("name",name);
        intent.putExtra("status",status);
        intent.putExtra("completeCode",completeCode);
        context.sendBroadcast(intent);}
}
