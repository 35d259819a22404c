package com.brirevan.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import com.brirevan.holiday.R;
import com.brirevan.holiday.adapter.HolidayGuardWiFiAdapter;
import com.brirevan.holiday.behavior.HolidayGuardBeh;
import com.brirevan.holiday.bean.WiFiInfo;
import com.brirevan.holiday.presenter.HolidayGuardWiFiPresenter;

import java.util.List;

/**
 * 假期守护选择WiFi页
 * Lists the guard's associated network, the networks the watch found and those the phone
 * scanned; the one tapped goes back to the setting screen as wifiName and wifiMac.
 */
public class HolidayGuardWiFiActivity extends BaseActivity implements View.OnClickListener,
        HolidayGuardWiFiPresenter.RefreshListener, HolidayGuardWiFiAdapter.onItemClickListener {

    private static final String TAG = "HolidayGuardWiFiActivity";

    private HolidayGuardWiFiPresenter presenter;
    private HolidayGuardWiFiAdapter adapter;
    private String watchId;
    private String ssid;
    private String bssid;

    private WatchAroundWiFiListener aroundWiFiListener = new WatchAroundWiFiListener() {
        @Override
        public void onWatchAroundWiFiListChange(WatchWiFiEvent event) {
            // Only the networks of the watch this guard belongs to are taken.
            if (event == null || event.getWatchId() == null || !event.getWatchId().equals(watchId)) {
                return;
            }
            final WatchWiFiEvent wifiEvent = event;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.onWatchWifiBeansReceived(wifiEvent.getWifiMessageList());
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_guard_wifi);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titlebar_guard_setting_top);
        titleBarView.setLeftOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lv_hg_wifi);

        ssid = getIntent().getStringExtra("SSID");
        bssid = getIntent().getStringExtra("BSSID");
        watchId = getIntent().getStringExtra("CurrentWatchId");

        adapter = new HolidayGuardWiFiAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter = new HolidayGuardWiFiPresenter(this, ssid, bssid);
        presenter.setRefreshListener(this);
        WatchWiFiApi.addWatchAroundWiFiListener(TAG, aroundWiFiListener);
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WatchWiFiApi.removeWatchAroundWiFiListener(TAG);
        adapter.cancelAnimation();
        presenter.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        }
    }

    /**
     * A null network is the associated one, which stays as it is.
     */
    @Override
    public void onClick(WiFiInfo info) {
        HolidayGuardBeh.recordEvent(this, HolidayGuardBeh.TYPE_CHOICE_WIFI);
        if (info != null) {
            ssid = info.getSSID();
            bssid = info.getBSSID();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("wifiName", ssid);
        bundle.putString("wifiMac", bssid);
        bundle.putString("CurrentWatchId", watchId);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateAssociatedWifi(WiFiInfo associatedWifi) {
        adapter.updateAssociatedWifi(associatedWifi);
    }

    @Override
    public void startRefreshWatchWifi() {
        adapter.startRefreshWatchWifi();
    }

    @Override
    public void updatePhoneWifiList(List<WiFiInfo> wiFis) {
        adapter.updatePhoneWifiList(wiFis);
    }

    @Override
    public void updateWatchWifiList(List<WiFiInfo> wiFis) {
        adapter.updateWatchWifiList(wiFis);
    }

    @Override
    public void refreshCompleted() {
        adapter.refreshCompleted();
    }

    @Override
    public boolean isNeedWatchWiFi() {
        return adapter.supportsWatchWifi();
    }
}
