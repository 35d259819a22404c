/*
 * Screen that lists the watch's nearby Wi-Fi networks alongside the phone's networks, so one can
 * be chosen to add to the watch. WifiSelectPresenter loads the data and pushes results through
 * updateWifiListListener into WatchWifiSelectAdapter. Taps on adapter rows come back through
 * adapterClickListener and open WatchWiFiAddActivity with the chosen bean. Pull-to-refresh asks
 * the presenter to rescan watch networks and closes the spinner after a fixed delay. The location
 * permission and location-service check runs on create, and runs again whenever the user returns
 * from the settings page it may open.
 */
package com.brirevan.watchwifi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.log.LogUtil;
import com.brirevan.watchwifi.adapter.WatchWifiSelectAdapter;
import com.brirevan.watchwifi.presenter.WifiSelectPresenter;
import com.brirevan.watchwifi.widget.WifiSelectItemDecoration;
import com.brirevan.widget.common.ptrrefresh.adpter.ClassicRecyclerAdapter;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

public class WatchWifiSelectActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * One request code serves both the GPS settings jump and the app settings jump, so
	 * onActivityResult can treat the return from either page the same way.
	 */
	private static final int locationRequestCode = 0x12;

	private TitleBarView titleBarView;
	private PullRefreshFrameLayout pullRefreshFrameLayout;
	/**是否刷新成功*/
	private boolean isRefreshSuccess = true;
	private WifiSelectPresenter presenter;
	private String watchId;
	private String mobileId;

	private WatchWifiSelectAdapter adapter;

	/**
	 * Posted on each pull, removed and nulled in onDestroy, and recreated in onRefreshBegin if it
	 * is null.
	 */
	private Runnable delayRunnable = new DelayRunnable();//延时结束刷新Runnable
	private RecyclerView recyclerView;

	/**
	 * 数据刷新回调
	 */
	private WifiSelectPresenter.UpdateWifiListListener updateWifiListListener = new WifiSelectPresenter.UpdateWifiListListener() {
		@Override
		public void setRefresh(boolean isRefreshSuccess) {
			WatchWifiSelectActivity.this.isRefreshSuccess = isRefreshSuccess;
		}
		@Override
		public void setIsWiFiActive(boolean isWiFiActive) {//手机WiFi开关
			// The phone's Wi-Fi switch state controls the adapter's expanded flag.
			adapter.setExpanded(isWiFiActive);
		}

		@Override
		public void updateWatchWifiList(List<WatchWiFiBean> watchWifiBeanList) {//更新手表WiFi
			adapter.updateWatchWifiList(watchWifiBeanList);
		}

		@Override
		public void updatePhoneWifiList(List<WatchWiFiBean> mobileWifiBeanList) {//更新手机WiFi
			adapter.updatePhoneWifiList(mobileWifiBeanList);
		}

		@Override
		public void updateWifiList(List<WatchWiFiBean> watchWifiBeanList, List<WatchWiFiBean> mobileWifiBeanList) {//同时更新手表和手机WiFi
			adapter.updateWifiList(watchWifiBeanList, mobileWifiBeanList);
		}
	};

	private WatchWifiSelectAdapter.OnClickListener adapterClickListener = new WatchWifiSelectAdapter.OnClickListener() {
		@Override
		public void on5gItemCkick(View view) {
			//手表不支持显示5g图标提示框
			int unSupport = R.string.watch_wifi_unsupport_5g;
			int duration = Toast.LENGTH_SHORT;
			ToastUtil.toastNormal(unSupport, duration);
		}

		@Override
		public void on5gClicked(View view) {//访问5G帮助页面
			String messageUrl = "https://static.watch.example/watch/feedback_v4/fiveg_wifi.html";
			String messageUrlGrey = "https://static.watch.example/watch/grey/feedback_v4/fiveg_wifi.html";

			// Both the normal and the grey help address are passed in, and H5Api returns the one
			// to open.
			String h5Url = H5Api.getH5Url(getApplicationContext(), 69, messageUrl, messageUrlGrey);
			H5Api.startCommonH5Activity(WatchWifiSelectActivity.this, h5Url);
		}

		@Override
		public void onWatchWifiItemClicked(WatchWiFiBean watchAroundWifiBean) {//选择手表WiFi
			LogUtil.d("watchAroundWifiBean:" + watchAroundWifiBean);
			if (watchAroundWifiBean != null){
				startWifiAddActivity(watchAroundWifiBean, null);
			}
		}

		@Override
		public void onPhoneWiFiItemClicked(WatchWiFiBean watchWiFiBean) {//设置手机WiFi
			LogUtil.d("watchWiFiBean:" + watchWiFiBean);
			if (watchWiFiBean != null){
				startWifiAddActivity(null, watchWiFiBean);
			}
		}
	};

	/**
	 * Each caller passes exactly one non-null bean. The add type is 3 when that bean's
	 * needPassword is 2, otherwise 0; for example, a watch network with needPassword 2 opens the
	 * add screen with type 3. The bean is stamped with the phone id before it is sent, and a phone
	 * network also gets the watch id.
	 */
	private void startWifiAddActivity(WatchWiFiBean watchAroundWifiBean, WatchWiFiBean watchWiFiBean) {
		Intent intent = new Intent(WatchWifiSelectActivity.this, WatchWiFiAddActivity.class);
		int type = 0;
		//手机WiFi或者手表WiFi的needPassword为2时使用添加类型3
		if ((watchAroundWifiBean != null && watchAroundWifiBean.getNeedPassword() == 2)
				|| (watchWiFiBean != null && watchWiFiBean.getNeedPassword() == 2)) {
			type = 3;
		}
		intent.putExtra("wifiAddType", type);
		if (watchAroundWifiBean != null){//选择手表WiFi
			watchAroundWifiBean.setMobileId(mobileId);
			intent.putExtra("newBean", watchAroundWifiBean);
			startActivity(intent);
		}
		if (watchWiFiBean != null){//选择手机WiFi
			watchWiFiBean.setMobileId(mobileId);
			watchWiFiBean.setWatchId(watchId);
			intent.putExtra("newBean", watchWiFiBean);
			startActivity(intent);
		}
	}

	@Override
	protected void releaseDialogs() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_wifi_select);

		// Order matters: initView must find titleBarView before initTitleBar uses it.
		// initPresenter must set presenter and watchId before the permission callback calls
		// loadLocalWatchWiFi.
		initView();
		initTitleBar();
		initPresenter();
		requestLocationPermission();
	}

	@Override
	protected void onResume() {
		super.onResume();

		pullRefreshFrameLayout.onTouchRelease(false);
	}

	private void initView() {
		titleBarView = (TitleBarView) findViewById(R.id.titleBar_watch_wifi_select);
		recyclerView = (RecyclerView) findViewById(R.id.rv_watch_wifi_select);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new WifiSelectItemDecoration());
		adapter = new WatchWifiSelectAdapter(this);
		// RecyclerView gets the pull-refresh wrapper, while click listeners and data updates go to
		// the inner adapter.
		ClassicRecyclerAdapter classicRecyclerAdapter = new ClassicRecyclerAdapter(adapter);
		adapter.addClickListener(adapterClickListener);
		recyclerView.setAdapter(classicRecyclerAdapter);

		pullRefreshFrameLayout = (PullRefreshFrameLayout) findViewById(R.id.refresh_frame_Layout);
		pullRefreshFrameLayout.setPullToRefreshEnable(true);
		pullRefreshFrameLayout.setCheckRefHelper(new DefaultRefreshChecker() {
			@Override
			public void onRefreshBegin(BaseFrameLayout frame) {
				LogUtil.i("onRefreshBegin");
				//刷新手表WiFi
				presenter.requestWatchAroundWifi(watchId);
				//延时结束下拉刷新
				if (delayRunnable == null) {
					delayRunnable  = new DelayRunnable();
				}

				// The spinner is closed after a fixed 1200 ms, whether or not the presenter has
				// answered by then.
				pullRefreshFrameLayout.postDelayed(delayRunnable, 1200);
			}
		});
	}

	private void initTitleBar() {
		titleBarView.setLeftOnClickListener(this);
		titleBarView.setRightOnClickListener(this);
	}

	/**
	 * 初始化 presenter
	 */
	private void initPresenter() {
		presenter = new WifiSelectPresenter(this);
		presenter.setUpdateListener(updateWifiListListener);
		//初始化watchId
		watchId = AccountInfoApi.getCurrentWatchId(this);
		mobileId = AccountInfoApi.getCurrentMobileId(this);
	}

	private void requestLocationPermission() {
		PermissionUtil.requestLocationPermission(this, new OnPermissionRequestListener() {
			@Override
			public void onGrantedResult(boolean isGranted) {
				boolean isLocationEnable = PermissionUtil.isWifiLocationEnabled(WatchWifiSelectActivity.this);
				//用户没有打开权限，或者没有打开位置信息(GPS)时需要图示指导用户
				if (!isGranted || !isLocationEnable) {
					LogUtil.w("没有打开位置信息");
					DialogUtil.showDialog(PermissionDialog.getLocationPermissionDialog(WatchWifiSelectActivity.this, new SingleBtnConfirmBean.OnClickListener() {
						@Override
						public void onButtonClick(Dialog dialog, View v) {
							DialogUtil.dismissDialog(dialog);
							// Location services off leads to the GPS settings page. Otherwise the
							// permission itself was refused, which leads to the app settings page.
							if (!isLocationEnable){
								PermissionDialog.jump2GPSSetting(WatchWifiSelectActivity.this, locationRequestCode);
							}
							else {
								PermissionDialog.jump2AppSetting(WatchWifiSelectActivity.this, locationRequestCode);
							}
						}
					}));
				}
				presenter.loadLocalWatchWiFi(watchId, WatchWifiSelectActivity.this);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from either settings page reruns the whole check; the dialog may appear again,
		// and the local list is reloaded.
		if(locationRequestCode == requestCode) {
			requestLocationPermission();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_titleBarView_left){
			finish();
		}
		else if (id == R.id.tv_titleBarView_right){
			Intent intent = new Intent(WatchWifiSelectActivity.this, WatchWiFiAddActivity.class);
			// The title bar's right button opens the add screen with type 1 and no bean.
			intent.putExtra("wifiAddType", 1);
			startActivity(intent);
		}
		else {
			LogUtil.w("other click");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops any refresh in progress while the screen is not visible.
		pullRefreshFrameLayout.abortedRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending callback keeps refreshComplete from running on the layout after the
		// activity is destroyed.
		pullRefreshFrameLayout.removeCallbacks(delayRunnable);
		delayRunnable = null;
	}

	private class DelayRunnable implements Runnable {
		@Override
		public void run() {
			pullRefreshFrameLayout.refreshComplete(true);
		}
	}
}
