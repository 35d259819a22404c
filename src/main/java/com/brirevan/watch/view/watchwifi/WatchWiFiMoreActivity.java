/*
 * Shows Wi-Fi networks from the phone's scan, passed through WatchWiFiHelper with the watch's
 * saved and collected networks, so the user can pick one to add to the current watch. onCreate
 * reads the watch id, registers with EventBus and a broadcast receiver, starts a scan, sizes the
 * layout and sends an update command to the watch. initData rebuilds the list on every resume, on
 * each connectivity or scan-results broadcast, and after a WatchWiFiEvent with action 2 has
 * fetched fresh watch lists. Those paths share wifiList, wifiName and the linked-network fields,
 * which initData rewrites each time. Tapping a non-5G row opens WatchWiFiAddActivity with that
 * network's name and closes this screen.
 */
package com.brirevan.watch.view.watchwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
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

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.watchwifi.WatchWiFiService;
import com.brirevan.watch.service.watchwifi.impl.WatchWiFiServiceImpl;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.watchwifi.bean.WatchCMD;
import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;
import com.brirevan.watch.view.watchwifi.event.WatchWiFiEvent;
import com.brirevan.watch.view.watchwifi.helper.WatchWiFiHelper;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 类的描述 : 手表wifi界面
 */
public class WatchWiFiMoreActivity extends BaseActivity {
    public static final String TAG = "WatchWiFiActivity";
    /**
     * Registered in receiveBroadcast and matched in the receiver's switch, so the two must keep
     * the same string.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    @Bind(R.id.view_empty)
    View emptyView;
    @Bind(R.id.titleBar_watch_more_top)
    TitleBarView titleBarView;
    @Bind(R.id.lv_phone_list)
    ListView lvPhoneList;

    @Bind(R.id.rl_wifi_close) RelativeLayout rlWifiClose;
    @Bind(R.id.tv_phone_wifi_close) TextView tvPhoneWifiClose; //wifi关闭了查看想要的wifi

    private WifiManager wifiManager;
    private WatchWiFiMoreAdapter adapter;
    private List<WatchWiFiBean> wifiList = new ArrayList<>();
    /**
     * initData only ever assigns this and never clears it, so a name from an earlier pass stays
     * when the local bean no longer qualifies.
     */
    private String wifiName; //当前选择的wifi名字
    private String curWatchId;
    /**
     * getLinkedWiFi keeps both non-null, putting empty strings in both whenever either value is
     * missing.
     */
    private String linkBSSID = "";
    private String linkSSID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_watch_wifi_more);
        // Binding needs the inflated layout from setContentView; the generated binder fails on any
        // required id it cannot find.
        ButterKnife.bind(this);

        // init must run first because it sets curWatchId and wifiManager, which sendCMD and the
        // later initData use; the list itself is first filled in onResume, after initView has
        // created the adapter.
        init();
        initView();
        sendCMD();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override public void onDestroy(){
       super.onDestroy();
        // Undoes both registrations made in init.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }

    private void init(){
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        EventBus.getDefault().register(this);
        receiveBroadcast(); //注册广播接收notification更改wifi列表
        wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Scan results arrive asynchronously through SCAN_RESULTS_AVAILABLE_ACTION, which the
        // receiver answers by calling initData again.
        wifiManager.startScan(); //开启扫描
    }

    private void initView(){
        titleBarView.setRightTvVisibleOrInvisible(false);
        adapter = new WatchWiFiMoreAdapter(this, wifiList);

        // Picks the height share of the spacer: a 720 px wide screen takes 20%, so 1280 px tall
        // gives 256 px, while a 1080 px wide screen not at 160 dpi takes 16%, so 1920 px tall
        // gives 307 px.
        if((AndroidUtil.getScreenWidthInPx(this) > 480 && AndroidUtil.getScreenWidthInPx(this) < 960) || AndroidUtil.getDensityDpi(this) == 160){
            emptyView.getLayoutParams().height = (int)(AndroidUtil.getScreenHeightInPx(this) * 0.20F);
        }else{
            emptyView.getLayoutParams().height = (int)(AndroidUtil.getScreenHeightInPx(this) * 0.16F);
        }
    }

    /**
     * 获取手机扫描列表，与手表收藏的wifi列表以及已添加列表过滤，然后合并
     */
    private void initData(){
        wifiList.clear();

        WatchWiFiService watchWiFiService =  WatchWiFiServiceImpl.getInstance(getApplicationContext());

        WatchWiFiBean watchWiFiBean =  watchWiFiService.getLocalWatchWiFi(curWatchId);
        // The name is taken only when the watch's local Wi-Fi has a non-empty name and its status
        // is not 6.
        if(watchWiFiBean != null && !TextUtils.isEmpty(watchWiFiBean.getWifiName())
                && watchWiFiBean.getStatus() != 6) {
            wifiName = watchWiFiBean.getWifiName();
        }

        List<WatchWiFiBean> watchCollectWiFiList = watchWiFiService.getLocalWatchCollectWiFi(curWatchId); //手表收藏的wifi列表

        // The "Wi-Fi off" panel appears only when the watch has no collected networks and phone
        // Wi-Fi is disabled; with collected networks the list stays visible even while Wi-Fi is
        // off.
        if((watchCollectWiFiList == null || watchCollectWiFiList.size() < 1) && !isWiFiActive()){
            lvPhoneList.setVisibility(View.GONE);
            rlWifiClose.setVisibility(View.VISIBLE);
            tvPhoneWifiClose.setText(getResources().getString(R.string.watch_wifi_more_close));
        }else{
            lvPhoneList.setVisibility(View.VISIBLE);
            rlWifiClose.setVisibility(View.GONE);
        }

        List<ScanResult> scanResultList = wifiManager.getScanResults(); //WiFi网络环境列表

        // Must precede the helper call, since it refreshes linkBSSID, which the helper receives.
        getLinkedWiFi();
        // Replaces wifiList with the helper's list, so the adapter only sees it through setData in
        // showData.
        wifiList = WatchWiFiHelper.filterScanResultList(scanResultList, curWatchId, linkBSSID, wifiName, watchCollectWiFiList);

        showData();
    }

    /**
     * 发送WiFi更新的cmd
     */
    private void sendCMD(){
        // Asks the watch for a Wi-Fi update using these fixed values for the current watch only;
        // both callbacks defer to HttpSubscriber, so the reply does not change this screen.
        WatchCMD watchCMD = new WatchCMD();
        watchCMD.setFrequency(-1);
        watchCMD.setFixedPositionScene((short) 21);
        watchCMD.setWatchId(curWatchId);
        watchCMD.setIsMulti(false);
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).sendCMDAsync(watchCMD)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override public void onNext(String s) {
                        super.onNext(s);
                    }

                    @Override public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    /**
     * Delivered on the main thread so the refresh can touch views; only action 2 triggers a fetch,
     * and other actions are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchWiFiEvent(WatchWiFiEvent event) {
        switch (event.getAction()) {
            case 2:
                LogUtil.d("------处理推送，更新界面数据----->");
                getWatchWiFiLists(); //服务端数据更新过以后去获取手表WiFi列表
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * 获取最新的WiFi列表
     */
    private void getWatchWiFiLists(){
        // observeOn moves onNext to the main thread; the response object is not read, and initData
        // rereads the watch data from the service's local getters.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getWatchWiFiListsAsync(curWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override public void onNext(Object object) {
                        super.onNext(object);
                        initData();
                    }

                    @Override public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    /**
     * 获取当前连接wifi的ssid和bssid
     */
    private void getLinkedWiFi(){
        // SSIDs are reported wrapped in double quotes, so "\"Home\"" becomes Home below; the BSSID
        // is left as reported.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        linkBSSID = wifiInfo.getBSSID();
        linkSSID  = wifiInfo.getSSID();

        if(linkBSSID == null || linkSSID == null){
            linkBSSID = "";
            linkSSID = "";
        }else{
            linkSSID = linkSSID.replaceAll("\"", ""); //去掉双引号
        }
    }

    /**
     * 展示数据
     */
    private void showData(){
        if(wifiList == null || wifiList.size() < 0){
            lvPhoneList.setVisibility(View.GONE);
            rlWifiClose.setVisibility(View.VISIBLE);
            tvPhoneWifiClose.setText(getResources().getString(R.string.watch_wifi_phone_null));
            return;
        }
        // The adapter is reattached each pass and given the ListView, which it needs before it
        // draws signal icons.
        adapter.setData(wifiList);
        lvPhoneList.setAdapter(adapter);
        adapter.setListView(lvPhoneList);
        adapter.notifyDataSetChanged();
        lvPhoneList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvPhoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Positions in wifiList match the adapter rows because the same list was passed to
                // setData.
                adapter.notifyDataSetChanged();

                WatchWiFiBean bean = wifiList.get(i);
                // 5G rows only show a toast; any other row opens the add screen with its name and
                // closes this one.
                if(bean != null && bean.getIs5GWiFi() != null && bean.getIs5GWiFi() == 1){
                    ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_not_support_5g), Toast.LENGTH_SHORT);
                }else if (bean != null) {
                    Intent intent = new Intent(WatchWiFiMoreActivity.this, WatchWiFiAddActivity.class);
                    intent.putExtra("wifiName", bean.getWifiName());
                    startActivity(intent);
                    finish();
                }

            }
        });
    }


    /**
     * The right title text is hidden in initView, and only the left icon has an action here.
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.tv_titleBarView_right})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_titleBarView_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 判断手机WiFi是否开启
     */
    public boolean isWiFiActive(){
        // Uses the activity's own WifiManager lookup rather than the field set in init, so it
        // works before init has run.
        WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }


    private void receiveBroadcast(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.setPriority(1000);

        registerReceiver(receiver, filter);
    }

    /**
     * WiFi广播监听
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                // Both actions rebuild the list the same way through initData.
                switch (intent.getAction()){
                    case CONNECTIVITY_CHANGE_ACTION:
                        initData();
                        break;

                    case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                        LogUtil.i("wifi扫描结果已更新");
                        initData();
                        break;

                    default:
                        LogUtil.i("invalid type");
                        break;
                }

            }
        }
    };

    /**
     * Back finishes the activity and still goes to the default handling; all other keys pass
     * straight through.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
