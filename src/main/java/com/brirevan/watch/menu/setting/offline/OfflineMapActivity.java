/*
 * Runs a two-page screen for offline map data: page 0 lists downloaded or queued cities
 * (DownloadView) and page 1 lists every city (AllCityView). onCreate shows a blocking progress
 * dialog, builds both pages, loads all lists from the OfflineManager, wires the click callbacks
 * and registers a broadcast receiver, then dismisses the dialog. The same OfflineMapCity objects
 * are shared by the manager and both views, so every state change is written to the city and then
 * pushed to both views through update. Clicks set a city's state locally, and
 * "offline_manager_download_info" broadcasts later overwrite its status and completeCode.
 */
package com.brirevan.watch.menu.setting.offline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德离线地图
 * **/

public class OfflineMapActivity extends BaseActivity {
    public static final String TAG = "MainSetting";
    private TextView allCityTitle, downloadTitle;
    private ViewPager viewPager;

    private final int VIEW_INDEX_FIRST = 0;
    private final int VIEW_INDEX_SECOND = 1;

    private DownloadView downloadView;
    private AllCityView allCityView;

    private OfflineManager offlineManager;
    /**
     * Cities keyed by an int; passed to AllCityView together with groupStateList and
     * provinceNameList.
     */
    private SparseArray<List<OfflineMapCity>> allCityArray;
    private List<OfflineMapCity> downloadCities;
    /**
     * Starts as an empty list and is replaced by the manager's list in getMapData.
     */
    private List<Boolean> groupStateList = new ArrayList<Boolean>();
    private List<String> provinceNameList = new ArrayList<String>();

    private MapReceiver mapReceiver;

    /**
     * Shown first thing in onCreate and dismissed at the end of initReceiver.
     */
    private ProgressDialog  initDialog;

    //网络提醒弹出框
    private Dialog networkDialog;
    /**
     * The insertion order in initViewPager sets the page indices: 0 is the download list and 1 is
     * the all-city list.
     */
    private List<View> viewList;

    private OfflinePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("-------开始-------");

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.offline_map_main);
        ToastUtil.init(this);
        // This order matters: initReceiver dismisses the dialog shown here, initData fills views
        // created by initView, and the receiver uses offlineManager set by initData.
        showInitDialog();

        initView();
        initData();
        initReceiver();

        ((XtcApplication)getApplication()).addActivity(this);
    }

    private void showInitDialog(){
        initDialog = new ProgressDialog(this);
        initDialog.setMessage("正在初始化,请稍候...");
        initDialog.setCancelable(false);
        initDialog.show();
    }

    @SuppressLint("InflateParams")
    private void initView(){
        LogUtil.d("-------初始界面-------");
        viewPager = (ViewPager) super.findViewById(R.id.vf_offline);
        downloadView = new DownloadView(this);
        allCityView = new AllCityView(this);

        allCityTitle = (TextView)super.findViewById(R.id.tv_offline_allcity_title);
        downloadTitle = (TextView)super.findViewById(R.id.tv_offline_download_title);
        ImageView backButton = (ImageView)super.findViewById(R.id.iv_offline_main_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Indices match viewList order: the all-city tab opens page 1 and the download tab opens
        // page 0.
        allCityTitle.setOnClickListener(new OfflineTitleClick(1));
        downloadTitle.setOnClickListener(new OfflineTitleClick(0));

        initViewPager();
    }

    public void initViewPager(){
        viewList = new ArrayList<View>();
        viewList.add(downloadView);
        viewList.add(allCityView);
        pagerAdapter = new OfflinePagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab styling in step when the user swipes; positions other than 0 and 1 change
        // nothing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    changeTitleToFirst();
                }
                if (position == 1) {
                    changeTitleToSecond();
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Styles the download tab as selected and the all-city tab as unselected; changeTitleToSecond
     * is the mirror image.
     */
    private void changeTitleToFirst(){
        downloadTitle.setBackgroundResource(R.drawable.app_set_after_box1);
        downloadTitle.setTextColor(Color.parseColor("#FFFFFF"));
        allCityTitle.setBackgroundResource(R.drawable.app_set_after_box_white2);
        allCityTitle.setTextColor(Color.parseColor("#555555"));
    }

    private void changeTitleToSecond(){
        allCityTitle.setBackgroundResource(R.drawable.app_set_after_box2);
        allCityTitle.setTextColor(Color.parseColor("#FFFFFF"));
        downloadTitle.setBackgroundResource(R.drawable.app_set_after_box_white1);
        downloadTitle.setTextColor(Color.parseColor("#555555"));
    }

    /**
     * Moves the pager and also restyles the tabs directly, so the colors are set here as well as
     * in the page listener.
     */
    class OfflineTitleClick implements View.OnClickListener{
        private int index;
        public OfflineTitleClick(int index) {
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
            if (index == 0) {
                changeTitleToFirst();
            }
            if (index == 1) {
                changeTitleToSecond();
            }
        }
    }

    /**
     * Action to run once the network check in downloadEnter allows a download.
     */
    public interface DownloadEnterCallback{
        void ok();
    }

    /**
     * Covers three cases: with no connection only a toast is shown and the callback never runs; on
     * Wi-Fi it runs at once; on any other connection it runs only if the user confirms in the
     * dialog.
     */
    public void downloadEnter(DownloadEnterCallback callback){
        if(AndroidUtil.isConnectToNet(this)){
            if(AndroidUtil.isWifiNet(this)){
                callback.ok();
            }else{
                showNetworkDialog(callback);
            }
        }else{
            ToastUtil.showToast("当前网络不可用!");
        }
    }

    @SuppressLint("InflateParams")
    private void showNetworkDialog(final DownloadEnterCallback callback){
        View view = getLayoutInflater().inflate(R.layout.appset_dialog, null);
        TextView ok = (TextView) view.findViewById(R.id.appset_dialog_ok);
        TextView cancel = (TextView) view.findViewById(R.id.appset_dialog_cancel);
        TextView title = (TextView) view.findViewById(R.id.appset_dialog_title);
        TextView dialog_message = (TextView) view.findViewById(R.id.appset_dialog_message);
        View divider = view.findViewById(R.id.appset_dialog_divider);
        title.setText("警告!");
        divider.setBackgroundColor(Color.parseColor("#222222"));
        dialog_message.setText("当前网络为移动网络,移动网络下下载地图运营商可能收取流量费.是否下载?");
        cancel.setText("取消");
        ok.setText("下载");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.ok();
                networkDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkDialog.dismiss();
            }
        });
        networkDialog = new Dialog(this,R.style.CustomDialog);
        Window window = networkDialog.getWindow();
        window.setContentView(view);
        networkDialog.show();
    }

    /**
     * getMapData must run first, because both setters read the fields it fills.
     */
    private void initData(){
        getMapData();
        setAllCityData();
        setDownloadData();
    }

    /**
     * Every list comes from the one manager instance, so the views and the manager share the same
     * city objects.
     */
    private void getMapData(){
        offlineManager = OfflineManager.getManager(this);
        allCityArray = offlineManager.getAllCities();
        downloadCities = offlineManager.getDownloadCities();
        groupStateList = offlineManager.getGroupState();
        provinceNameList = offlineManager.getProvinceName();
    }

    private void setAllCityData(){
        allCityView.setItemClick(new AllCityView.AllCityItemClick() {
            @Override
            public void onSearchItemClick(OfflineMapCity city) {
                clickSearchItem(city);
            }
            @Override
            public void onAllCityItemClick(OfflineMapCity city) {
                clickAllCityItem(city);
            }
        });
        allCityView.setData(allCityArray, groupStateList, provinceNameList);
    }

    /**
     * If OfflineManager reports a download in progress, the city is only queued; otherwise a
     * download is started for it.
     */
    private void clickAllCityItem(OfflineMapCity city){
        if(OfflineManager.isLoading()){
            LogUtil.d("isLoadoing...");
            dealAllCityItemClickWithLoading(city);
        }else{
            LogUtil.d("not isLoadoing...");
            dealAllCityItemClick(city);
        }
    }

    /**
     * Acts only on a city with state 0 and completeCode 0. For example, such a city becomes state
     * 2, is added to the download page and to the manager's wait list, and the pager moves to page
     * 0. download is not called here. A city with completeCode 35 is ignored.
     */
    private void dealAllCityItemClickWithLoading(OfflineMapCity city){
        int state = city.getState();
        int completeCode = city.getcompleteCode();
        //在离线城市列表中点击新城市
        if(state == 0 && completeCode == 0){
            city.setState(2);
            LogUtil.d("设置城市状态为等待中...");
            allCityView.update(city);
            downloadView.addCity(city);
            offlineManager.addWaitCity(city);
            switch2OfflinedView();
        }
    }

    /**
     * Any state other than 4 or 1 is set to 2 and passed to download. The city is added to the
     * download page only when completeCode is 0 and it is not in the wait list; otherwise it is
     * only updated.
     */
    private void dealAllCityItemClick(OfflineMapCity city){
        int state = city.getState();
        //在离线城市列表中点击新城市
        if(4 != state && 1 != state){
            city.setState(2);
            LogUtil.d("city's state:"+city.getState());
            allCityView.update(city);
            if(city.getcompleteCode() == 0
                    && !OfflineManager.isWaitingCity(city)){
                downloadView.addCity(city);
                downloadView.update(city);
            }
            switch2OfflinedView();
            offlineManager.download(city);
        }
    }

    /**
     * Routes search results exactly like clickAllCityItem.
     */
    private void clickSearchItem(OfflineMapCity city){
        if(OfflineManager.isLoading()){
            dealAllCityItemClickWithLoading(city);
        }else{
            dealAllCityItemClick(city);
        }
    }

    /**
     * Wires the download page's pause, resume and delete actions. Each one changes the city's
     * state and refreshes both views.
     */
    private void setDownloadData(){
        downloadView.setMenuItemClick(new DownloadView.MenuItemClick() {
            @Override
            public void onPauseClick(OfflineMapCity city) {
                // pause takes no city argument, so it acts on whatever the manager is running;
                // only the clicked city is marked state 3.
                offlineManager.pause();
                city.setState(3);
                allCityView.update(city);
                downloadView.update(city);
            }
            @Override
            public void onDownloadClick(OfflineMapCity city) {
                offlineManager.download(city.getCity());
                city.setState(2);
                downloadView.update(city);
                allCityView.update(city);
            }
            @Override
            public void onDeleteClick(OfflineMapCity city) {
                // The state is read before setState(0) below; otherwise the state-2 wait-list
                // check could never match.
                int state = city.getState();
                offlineManager.remove(city.getCity());
                downloadView.removeCity(city);
                if(state == 2){
                    offlineManager.removeWaitCity(city);
                }
                // Resetting both fields to 0 lets a later click pass the checks in both
                // dealAllCityItemClick methods again.
                city.setState(0);
                city.setCompleteCode(0);
                allCityView.update(city);
            }
        });
        // The listener is set before the data, so the listener is in place when the data is handed
        // over.
        downloadView.setData(this.downloadCities);
    }

    /**
     * Runs last in onCreate, so dismissing the init dialog here marks the end of setup.
     */
    private void initReceiver(){
        mapReceiver = new MapReceiver();
        mapReceiver.register();
        initDialog.dismiss();//init has done
    }

    /**
     * An inner class so that it can call the activity's registerReceiver and reach offlineManager
     * and both views.
     */
    class MapReceiver extends BroadcastReceiver{
        private IntentFilter filter;
        public void register(){
            filter = new IntentFilter("offline_manager_download_info");
            registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, so a broadcast without them resets the city to state 0
            // and completeCode 0.
            int status  = intent.getIntExtra("status", 0);
            int completeCode = intent.getIntExtra("completeCode", 0);

            String name = intent.getStringExtra("name");
            // The city is looked up by the broadcast name. A name that matches no city the
            // manager knows is ignored.
            OfflineMapCity city = offlineManager.getCityByName(name);
            if (city == null) {
                return;
            }
            // Broadcast values overwrite any state set by a click; for example, a city set to 2
            // when clicked takes the status of the next matching broadcast.
            city.setState(status);
            city.setCompleteCode(completeCode);
            allCityView.update(city);
            downloadView.update(city);
        }

        public void unRegister(){
            OfflineMapActivity.this.unregisterReceiver(this);
        }
    }

    /**
     * Moves to page 0 and applies the same tab styling as changeTitleToFirst. Click handlers call
     * it after adding a city to the download page.
     */
    public void switch2OfflinedView(){
        viewPager.setCurrentItem(VIEW_INDEX_FIRST);
        downloadTitle.setBackgroundResource(R.drawable.app_set_after_box1);
        downloadTitle.setTextColor(Color.parseColor("#FFFFFF"));
        allCityTitle.setBackgroundResource(R.drawable.app_set_after_box_white2);
        allCityTitle.setTextColor(Color.parseColor("#555555"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dialog is made cancelable and dismissed so it does not stay open if back is pressed
        // while it is still showing.
        initDialog.setCancelable(true);
        initDialog.dismiss();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause under the same TAG, so that page time is counted while
        // the activity is in the foreground.
        UmengAnalyticsUtil.onPageStart(TAG);        //统计页面
        UmengAnalyticsUtil.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);          //统计页面
        UmengAnalyticsUtil.onPause(this);           //统计时长
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in initReceiver; without it, broadcasts would keep reaching this
        // destroyed activity's views.
        mapReceiver.unRegister();
    }
}
