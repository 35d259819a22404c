/*
 * Lists nearby Wi-Fi networks so one can be picked for a watch's holiday guard setting, then
 * returns that choice to the caller as the activity result. The network already saved in the
 * setting comes from an intent extra. A rebuild runs on each resume, on pull-to-refresh and on
 * connectivity or scan broadcasts. In it, initData fills newList from the current connection, the
 * saved network and the scan results; changeNewList tags each entry and dedupes it into finalList;
 * showData sorts finalList and binds it to the adapter. A tap on a row updates the selection, then
 * save decides which SSID and BSSID to return and backToSettingView sets the result and finishes.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.holidayguard.HolidayGuardBeh;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.holidayguard.adapter.HolidayGuardWiFiAdapter;
import com.brirevan.holiday.activity.HolidayGuardSettingActivity;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.holiday.bean.WiFiInfo;
import com.brirevan.holiday.utils.BusinessUtil;
import com.brirevan.watch.view.widget.PullRefreshLayout;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * wifi列表界面
 */
public class HolidayGuardWiFiActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "HolidayGuardWiFiActivity";
	/** 网络连接变化的广播 */
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * Created in init from the application context; initData and the refresh runnable both read
	 * it, so init must run before either.
	 */
	private WifiManager wifiManager;
	@Bind(R.id.titlebar_guard_setting_top)
	TitleBarView titleBarView;
	@Bind(R.id.holiday_guard_refresh_frame)
	PullRefreshLayout mFrameLayout;
	@Bind(R.id.lv_hg_wifi)
	ListView listView;
	@Bind(R.id.tv_hg_wifi_null)
	TextView wifi_null;
	@Bind(R.id.tv_hg_wifi_close)
	TextView wifi_close;
	@Bind(R.id.rl_wifi_null_close)
	RelativeLayout rlWifiNullClose;
	@Bind(R.id.view_empty)
	View emptyView;

	private HolidayGuardWiFiAdapter adapter;
	/**
	 * wi and wiItem are shared scratch fields; setDataToFinalList reads wiItem, so changeNewList
	 * points it at each entry before calling it.
	 */
	private WiFiInfo wi;
	private WiFiInfo wiItem;
	// 用于分类存储list
	private List<WiFiInfo> newList = new ArrayList<>();
	/**
	 * The same instance is handed to the adapter, so initData clears and refills it in place
	 * instead of replacing it.
	 */
	private List<WiFiInfo> finalList = new ArrayList<>();

	private HolidayGuardSet holidayGuardSet;

	/**
	 * The selection to return; empty strings mean nothing is chosen.
	 */
	private String SSID = "";
	private String BSSID = "";
	/**
	 * Network already saved in the setting; both become "" if either is null, so empty means
	 * nothing saved.
	 */
	private String hasSetSSID = "";
	private String hasSetBSSID = "";
	/**
	 * Current connection, refreshed by each initData call; "" when unknown.
	 */
	private	String linkBSSID = "";
	private String linkSSID = "";
	private String curWatchId;

	/**
	 * isSetWifi holds the saved flag of the last tapped row, and isClick becomes 1 after any tap;
	 * save reads both to pick its return value.
	 */
	private int isSetWifi;

	private int isClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature request just above has to happen before setContentView, because the
		// framework rejects feature requests made after content is set.
		setContentView(R.layout.activity_holiday_guard_wifi);
		ButterKnife.bind(this);
		// init runs before initView, which uses the pull layout and emptyView bound just above.
		init();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume lets the list reflect scans that finished while the screen
		// was hidden.
		initData();
		showData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made in init during onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	protected void releaseDialogs() {

	}

	private void init() {
		// 获取手表ID
		curWatchId = getIntent().getStringExtra("CurrentWatchId");
		// Falls back to the state manager's current watch when the intent carries no id.
		if (TextUtils.isEmpty(curWatchId)) {
			curWatchId = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
		}
		adapter = new HolidayGuardWiFiAdapter(this, finalList);

		// 注册监听广播
		receiveBroadcast();

		final String holidayGuardSetStr = getIntent().getStringExtra("holidayGuardSet");
		if (holidayGuardSetStr != null) {
			holidayGuardSet = BusinessUtil.parseHolidayGuardSet(holidayGuardSetStr);
		}
		if (holidayGuardSet != null) {
			// 获取wifi名称
			this.hasSetSSID = holidayGuardSet.getWifiName();
			// 获取wifi物理地址
			this.hasSetBSSID = holidayGuardSet.getWifiMac();
		}

		// A setting that lacks either value counts as having no saved network.
		if (this.hasSetSSID == null || this.hasSetBSSID == null) {
			this.hasSetSSID = "";
			this.hasSetBSSID = "";
		}
		// 提前获取wifi信息
		wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
		// The scan is asynchronous; its results arrive through SCAN_RESULTS_AVAILABLE_ACTION at
		// the receiver registered above.
		wifiManager.startScan();
	}

	private void initView() {
		// 手动刷新
		mFrameLayout.setPullToRefreshEnable(true);
		// A pull waits 1000 ms on timeHandler, then ends the refresh animation, starts a new scan
		// and rebuilds from the scan results already cached.
		mFrameLayout.setCheckRefHelper(new DefaultRefreshChecker() {
			@Override
			public void onRefreshBegin(final BaseFrameLayout frame) {
				timeHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mFrameLayout.refreshComplete(true);
						wifiManager.startScan();
						initData();
						showData();
						LogUtil.d(TAG, "--------refreshComplete---------");
					}
				}, 1000);
			}
		});
		// Sets the spacer height to 15% of screen height when the width is 481–959 px or the
		// density is 160 dpi, otherwise 10%; for example, a 720×1280 screen gets 192 px.
		if ((AndroidUtil.getScreenWidthInPx(this) > 480 && AndroidUtil.getScreenWidthInPx(this) < 960)
				|| AndroidUtil.getDensityDpi(this) == 160) {
			emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeightInPx(this) * 0.15f);
		} else {
			emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeightInPx(this) * 0.1f);
		}
	}

	public boolean isWiFiActive() {
		// Asks the activity context for a WifiManager here instead of using the field.
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	@SuppressLint("NewApi")
	public void initData() {
		if (newList != null) {
			newList.clear();
		}
		if (finalList != null) {
			finalList.clear();
		}
		// Read before the scan results so that both branches below can use the current connection.
		WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();
		// 获取当前链接bssid
		linkBSSID = currentWifiInfo.getBSSID();
		// 获取当前链接ssid（规格化去除字符串中的引号）
		linkSSID = currentWifiInfo.getSSID();
		// Quotes are stripped only when both values exist, so an SSID reported as "Home" with
		// quotes becomes Home.
		if (linkBSSID != null && linkSSID != null) {
			linkSSID = linkSSID.replaceAll("\"", "");
		} else {
			linkBSSID = "";
			linkSSID = "";
		}

		// 获取扫描结果的信息列表
		List<ScanResult> scanResults = wifiManager.getScanResults();
		// With Wi-Fi off, the list is hidden and the closed message is shown; changeNewList is
		// skipped, so finalList stays empty.
		if (!isWiFiActive()) {
			rlWifiNullClose.setVisibility(View.VISIBLE);
			mFrameLayout.setVisibility(View.INVISIBLE);
			wifi_null.setVisibility(View.INVISIBLE);
			wifi_close.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			// Before any scan results exist, the connected network is listed alone with level -10
			// and islink 1, unless its raw SSID reads 0x.
			if (scanResults == null || scanResults.size() <= 0) {
				// 当wifi开启后，扫描结果未出现时，当前链接wifi会先显示出来
				if (!TextUtils.isEmpty(linkBSSID) && !TextUtils.isEmpty(currentWifiInfo.getSSID())
						&& !currentWifiInfo.getSSID().equals("0x")) {
					WiFiInfo wiItem = new WiFiInfo();
					wiItem.setWatchId(curWatchId);
					wiItem.setBSSID(currentWifiInfo.getBSSID());
					wiItem.setSSID(currentWifiInfo.getSSID().replaceAll("\"", ""));
					wiItem.setLevel(-10);
					wiItem.setIsSetWifi(0);
					wiItem.setIsSelect(0);
					wiItem.setIslink(1);
					newList.add(wiItem);
				}
			}

			// The list is shown when scanResults is non-null and either has entries or the
			// connected entry was added just above.
			if (scanResults != null && (scanResults.size() > 0 || newList.size() >= 1)) {
				rlWifiNullClose.setVisibility(View.INVISIBLE);
				mFrameLayout.setVisibility(View.VISIBLE);
				wifi_null.setVisibility(View.INVISIBLE);
				wifi_close.setVisibility(View.INVISIBLE);
				emptyView.setVisibility(View.INVISIBLE);

				// Takes the saved network's name from the scan entry with the same BSSID, so the
				// saved row shows the name being broadcast now.
				for (int i = 0; i < scanResults.size(); i++) {
					// 获取已设免打扰wifi的ssid
					if (scanResults.get(i).BSSID.equals(hasSetBSSID)) {
						hasSetSSID = scanResults.get(i).SSID;
					}
				}

				// Seeds the saved or connected entry first, so it wins the duplicate checks in the
				// loop below.
				setDataToList();

				int listSize = scanResults.size();
				for (int i = 0; i < listSize; i++) {
					wi = new WiFiInfo();
					wi.setWatchId(curWatchId);
					String ssid = "";
					String bssid = "";
					// If either value is null, both stay ""; when newList is empty, the inner loop
					// does not run and the entry is added as it is.
					if (scanResults.get(i).SSID != null && scanResults.get(i).BSSID != null) {
						ssid= scanResults.get(i).SSID;
						bssid = scanResults.get(i).BSSID;
					}
					wi.setSSID(ssid);
					wi.setBSSID(bssid);

					wi.setFrequency(scanResults.get(i).frequency);
					wi.setLevel(scanResults.get(i).level);
					wi.setIsSetWifi(0);
					wi.setIsSelect(0);
					int level = scanResults.get(i).level;

					// newList为空时直接加入
					boolean isAdd = true;
					// A candidate is dropped if its name or BSSID is empty, its BSSID is all
					// zeros, its level is 0, or it shares a BSSID or SSID with any listed entry.
					// For example, with scan results Home/aa then Home/bb, only Home/aa is kept.
					for (int j = 0; j < newList.size(); j++) {
						String addedBssid = newList.get(j).getBSSID();
						String addedSsid = newList.get(j).getSSID();
						if (ssid.equals("") || bssid.equals("") || bssid.equals(addedBssid) || ssid.equals(addedSsid)
								|| bssid.equals("00:00:00:00:00:00")) {
							isAdd = false;
							break;
						} else if (0 == level) {
							isAdd = false;
							break;
						} else if (linkBSSID != null && !linkBSSID.equals("") && linkSSID != null && !linkSSID.equals("")) {
							if (bssid.equals(addedBssid)) {
								isAdd = false;
								break;
							}
						} else {
							isAdd = true;
						}

					}
					if (isAdd) {
						newList.add(wi);
					}
				}
			} else {
				// Wi-Fi is on but there are no scan results and no connected entry, so the
				// no-networks message is shown.
				mFrameLayout.setVisibility(View.INVISIBLE);
				rlWifiNullClose.setVisibility(View.VISIBLE);
				wifi_null.setVisibility(View.VISIBLE);
				wifi_close.setVisibility(View.INVISIBLE);
				emptyView.setVisibility(View.VISIBLE);
			}
			changeNewList();
		}
	}
	/**
	 * 将已设定的wifi或当前连接的wifi放入newList
	 */
	private void setDataToList() {
		// When newList is empty, the saved network is preferred over the current connection;
		// otherwise the saved network is added only if no listed entry shares its BSSID or SSID.
		if (newList == null || newList.size() == 0) {
			if (hasSetBSSID != null && !hasSetBSSID.equals("") && hasSetSSID != null && !hasSetSSID.equals("")) {
				addData();
			} else if (linkBSSID != null && !linkBSSID.equals("") && linkSSID != null && !linkSSID.equals("")) {
				WiFiInfo wiItem = new WiFiInfo();
				wiItem.setWatchId(curWatchId);
				wiItem.setBSSID(linkBSSID);
				wiItem.setSSID(linkSSID);
				// The sort puts higher levels first, so a saved entry (-1) comes before this
				// connected one (-2), which comes before the -10 placeholder.
				wiItem.setLevel(-2);
				wiItem.setIsSetWifi(0);
				wiItem.setIsSelect(0);
				newList.add(wiItem);
			}
		} else {
			if (hasSetBSSID != null && !hasSetBSSID.equals("") && hasSetSSID != null && !hasSetSSID.equals("")) {
				boolean notListed = true;
				int listSize = newList.size();
				for (int i = 0; i < listSize; i++) {
					String bssid = newList.get(i).getBSSID();
					String ssid = newList.get(i).getSSID();
					if ((bssid != null && bssid.equals(hasSetBSSID)) || (ssid != null && ssid.equals(hasSetSSID))) {
						notListed = false;
						break;
					}
				}
				if (notListed) {
					addData();
				}
			}
		}
	}

	/**
	 * 在wifi列表中插入已设定的wifi数据
	 */
	private void addData() {
		// Reuses the shared wi field; the saved network starts flagged as set and already
		// selected.
		wi = new WiFiInfo();
		wi.setWatchId(curWatchId);
		wi.setBSSID(hasSetBSSID);
		wi.setSSID(hasSetSSID);
		wi.setLevel(-1);
		wi.setIsSetWifi(1);
		wi.setIsSelect(1);
		newList.add(wi);
	}

	/**
	 * 对newList中的wifi分类后放入finalList
	 */
	private void changeNewList() {
		// 分类
		wiItem = new WiFiInfo();
		// islink becomes 1 for the saved network while connected, 0 for the saved network while
		// not connected, and 2 for every other network. When there is no saved network or no
		// connection, every entry gets 0, including the connected placeholder that was tagged 1
		// earlier.
		if (newList != null && newList.size() != 0) {
			int listNewSize = newList.size();
			for (int i = 0; i < listNewSize; i++) {
				wiItem = newList.get(i);
				if (hasSetBSSID != null && !hasSetBSSID.equals("") && linkBSSID != null && !linkBSSID.equals("")) {
					if (hasSetBSSID.equals(newList.get(i).getBSSID()) && linkBSSID.equals(newList.get(i).getBSSID())) {
						// 已设免打扰并正在连接wifi
						wiItem.setIslink(1);
					} else if (hasSetBSSID.equals(newList.get(i).getBSSID())
							&& !linkBSSID.equals(newList.get(i).getBSSID())) {
						// 已设免打扰但尚未连接wifi
						wiItem.setIslink(0);
					} else if (!hasSetBSSID.equals(newList.get(i).getBSSID())) {
						// 未设免打扰
						wiItem.setIslink(2);
					}
				} else {
					wiItem.setIslink(0);
				}
				// Runs once per entry, with wiItem pointing at newList[i].
				setDataToFinalList();
			}
		} else {
			LogUtil.e("--newList is null---");
		}
	}

	private void setDataToFinalList() {
		// 以BSSID＋SSid唯一标识放入finalList
		boolean isAdd = true;
		if (finalList == null) {
			LogUtil.e("--finalList is null---");
		} else {
			int finallistSize = finalList.size();
			for (int j = 0; j < finallistSize; j++) {
				String bssid = finalList.get(j).getBSSID();
				String ssid = finalList.get(j).getSSID();
				// An entry counts as a duplicate only when both its BSSID and SSID match an entry
				// already in finalList.
				if (wiItem.getBSSID().equals(bssid) && wiItem.getSSID().equals(ssid)) {
					isAdd = false;
					break;
				}
			}
			if (isAdd) {
				finalList.add(wiItem);
			}
		}
	}

	/**
	 * 对列表进行排序
	 */
	private void sortList(List<WiFiInfo> list) {
		Collections.sort(list, new Comparator<WiFiInfo>() {
			@Override
			public int compare(WiFiInfo wifi1, WiFiInfo wifi2) {
				int result = 0;
				// Compares without subtraction and sorts by descending level, so an entry at -40
				// comes before one at -70.
				result = wifi1.getLevel() > wifi2.getLevel() ? -1 : (wifi1.getLevel() < wifi2.getLevel() ? 1 : 0);
				return result;
			}
		});
	}

	private void showData() {
		sortList(finalList);
		adapter.setData(finalList);
		// The adapter is reattached on every rebuild, which resets the ListView to finalList's
		// current contents.
		listView.setAdapter(adapter);
		adapter.setListView(listView);
		adapter.notifyDataSetChanged();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping an unselected row selects it alone and records its name and BSSID;
				// tapping a selected row clears it and empties them. Either way, save then returns
				// a result and closes the screen.
				isSetWifi = finalList.get(position).getIsSetWifi();
				isClick = 1;
				if (finalList.get(position).getIsSelect() == 0) {
					for (int i = 0; i < finalList.size(); i++) {
						if (position == i) {
							finalList.get(i).setIsSelect(1);
						} else {
							finalList.get(i).setIsSelect(0);
						}
					}
					SSID = finalList.get(position).getSSID();
					BSSID = finalList.get(position).getBSSID();
				} else if (finalList.get(position).getIsSelect() == 1) {
					finalList.get(position).setIsSelect(0);
					SSID = "";
					BSSID = "";
				} else{
					LogUtil.i("invalid type");
				}
				adapter.notifyDataSetChanged();
				save();
			}
		});

	}

	/**
	 * @description 根据选择结果确定返回的wifi信息
	 */
	private void save() {
		// With nothing chosen and a saved network present: tapping the saved row returns empty,
		// which clears the setting; otherwise isClick decides between empty and the saved network.
		// With nothing saved but a connection present, a prior click returns empty and no click
		// returns the connected network.
		if (BSSID.equals("") && SSID.equals("")) {
			if (!hasSetSSID.equals("") && !hasSetBSSID.equals("")) {
				if (isSetWifi == 1) {
					choiceWifi();
				} else {
					if (1 == isClick) {
						SSID = "";
						BSSID = "";
					} else {
						SSID = hasSetSSID;
						BSSID = hasSetBSSID;
					}
					choiceWifi();
				}
			} else if (hasSetSSID.equals("") && hasSetBSSID.equals("") && !linkSSID.equals("")
					&& !linkBSSID.equals("")) {
				if (1 == isClick) {
					choiceWifi();
				} else {
					SSID = linkSSID;
					BSSID = linkBSSID;
					choiceWifi();
				}
			} else {
				choiceWifi();
			}
		} else {
			choiceWifi();
		}
	}

	private void receiveBroadcast() {
		// 注册监听广播
		IntentFilter filter = new IntentFilter();
		// A connectivity change always triggers a rebuild, while new scan results are handled by
		// the receiver below.
		filter.addAction(CONNECTIVITY_CHANGE_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.setPriority(1000);

		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				switch (intent.getAction()){
					case CONNECTIVITY_CHANGE_ACTION:
						initData();
						showData();
						break;

					case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
						LogUtil.i("wifi扫描结果已更新");
						// New scan results trigger a rebuild only while the list is empty; after
						// that, only a manual refresh brings them in.
						if (finalList == null || finalList.size() < 1) {
							initData();
							showData();
						}
						break;

					default:
						LogUtil.i("invalid type");
						break;
				}

			}
		}
	};

	/**
	 * 弱引用handler防止内存泄露
	 */
	private Handler timeHandler = new wifiHandler(this);
	/**
	 * Holds the activity only weakly; its handleMessage only logs, and the refresh code uses it
	 * just for postDelayed.
	 */
	private static class wifiHandler extends Handler {
		private WeakReference<HolidayGuardWiFiActivity> mActivity;
		private wifiHandler(HolidayGuardWiFiActivity activity) {
			mActivity = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			HolidayGuardWiFiActivity activity = mActivity.get();
			if (activity != null) {
				LogUtil.e(TAG," activity is not null");
			}
		}
	}

	@Override
	@OnClick({ R.id.iv_titleBarView_left, R.id.tv_titleBarView_right })
	public void onClick(View v) {
		// The left icon finishes with no result set; the right text does nothing.
		switch (v.getId()) {
			case R.id.iv_titleBarView_left:
				back();
				break;

			case R.id.tv_titleBarView_right:

				break;

			default:
				LogUtil.i("invalid click");
				break;

		}
	}

	/**
	 * wifi选择
	 */
	private void choiceWifi() {
		// Records status event 4 before returning the result.
		HolidayGuardBeh.changeStatusEvent(this, 4);
		backToSettingView();
	}

	private void back() {
		this.finish();
	}

	private void backToSettingView() {
		Intent intent = new Intent();
		intent.setClass(HolidayGuardWiFiActivity.this, HolidayGuardSettingActivity.class);
		Bundle bundle = new Bundle();
		// The caller reads wifiName, wifiMac and CurrentWatchId; RESULT_OK is sent even when both
		// names are empty, which means a cleared choice.
		bundle.putString("wifiName", SSID);
		bundle.putString("wifiMac", BSSID);
		bundle.putString("CurrentWatchId", curWatchId);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// back() finishes without a result, and the key is still passed to super below.
			back();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
