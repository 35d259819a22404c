/*
 * Shows the phone-bill and data-usage inquiry messages stored for the current account and watch,
 * lets the user send a new inquiry to the server, and offers a multi-select delete mode. onCreate
 * runs initValue, initWidget, initListView, initBroadcastReceiver and initData in that order,
 * because each step uses fields the one before it set. Every change to the list goes through the
 * shared dataList, which the adapter displays: updateData reloads it from TelinquiryDatabase, and
 * updateView redraws it and scrolls to the end. Two broadcast receivers reload the list when the
 * watch changes or a new message arrives, and onDestroy unregisters them.
 */
package com.brirevan.watch.menu.telinquiry;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.babyinfo.utils.DialogUtils;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.msgrecord.network.NotificationIdManager;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class TelinqMessageActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The first text is a placeholder row inserted while a request is in flight, and sendCallBack
	 * removes it; the others are shown on success, on failure, and when a repeat inquiry falls
	 * inside the cooldown.
	 */
	private static final String sendingMsg = "正在发送中...";
	private static final String failMsg = "查询失败，请确认手表开机且网络通畅！";
	private static final String successMsg = "您的查询指令已发出，请稍后查收！";
	private static final String tipMsg = "正在努力中，查询不能太频繁哦！";
	
	private LinearLayout btnTel;
	private LinearLayout btnFlow;
	private LinearLayout llLayout;
	private TextView friendlyTip;
	private TextView cancelText;
	private ImageView imgback;
	private ImageButton selectAllIb;
	private TextView deletAll;
	private Button btnDelete;
	private TelinquiryDatabase telinqDatabase;
	private TelInquiryMsgAdapter telinqAdapter;
	private ArrayList<TelInquiryEntity> dataList;
	private String mobileId;
	private String watchId;
	private BroadcastReceiver newMsgReceiver;
	private BroadcastReceiver changeWatchReceiver;
	private IntentFilter filter;
	private LinearLayout deleteLayout;
	private RelativeLayout selecteLayout;
	private ListView xListView = null;
	private WatchAccount watchAccount;
	private DialogUtils dialogUtils;
	private SharedPreferences sharedPreferences;
	/**
	 * Number of checked rows, recounted by the adapter's selection callback and read by deleteData
	 * to decide whether anything can be deleted.
	 */
	private int count;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * True while the checkbox and delete mode is shown; only showClear toggles it, and item clicks
	 * and the back key read it.
	 */
	public boolean isEdit = false;
	private Boolean isSelecteAll = false;
	/**
	 * Row count after the last reload; the select-all icon turns on only when count reaches it and
	 * it is non-zero.
	 */
	private int msgSize = 0;
	private static final String TAG = "TelinqMessageActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telinquiry_fragment_message);
		((XtcApplication)getApplication()).addActivity(this);
		initIalize();

	}

	@Override
	protected void onResume() {
		super.onResume();
        UmengAnalyticsUtil.onPageStart(TAG);     //统计页面
        UmengAnalyticsUtil.onResume(this);      //统计时长
		/*
		 * 清理历史通知
		 * */
		NotificationManager nm = (NotificationManager) TelinqMessageActivity.this.getSystemService(NOTIFICATION_SERVICE);
		// Uses the watchId resolved in initValue or set by the change-watch broadcast; the
		// cancelled id is that watch's notification id plus 200.
		nm.cancel(NotificationIdManager.getInstance(TelinqMessageActivity.this).getNotificationId(watchId)+200);
	}

	@Override
	protected void onPause() {
		super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);   //统计时长
	}

	private void initIalize() {
		// Order matters: initValue creates dataList, initWidget finds xListView, initListView
		// builds the adapter from both, and initData calls the adapter, so reordering these calls
		// hits null fields.
		initValue();
		initWidget();
		initListView();
		initBroadcastReceiver();
		initData();

	}

	private void initValue() {
		sharedPreferences = getSharedPreferences(TelinquiryContants.SHARED_PREFERENCES_CONFIG, Context.MODE_APPEND);
		dialogUtils = new DialogUtils(this);
		telinqDatabase = new TelinquiryDatabase(this);
		dataList = new ArrayList<TelInquiryEntity>();
		watchAccount = StateManager.getStateManager().getCurrentWatchAccount(
				this);
		MobileAccount mobuleAccount = AccountManager.getManager(this)
				.getCurrentAccount();
		if (mobuleAccount != null) {
			mobileId = mobuleAccount.getId();
		}
		// An explicit watchId in the launching intent takes precedence and is also persisted as
		// the current watch; without one, the current watch account's id is used, and it stays
		// null if there is no such account.
		watchId = getIntent().getStringExtra("watchId");
		if (watchId == null) {
			if (watchAccount != null) {
				watchId = watchAccount.getId();
			}
		}else{
			LogUtil.e("不是当前表，切换手表账户！watchId=" + watchId);
			StateManager.getStateManager().setCurrentWatch(this, watchId);
		}
	}

	private void initWidget() {
		// 全选界面
		selecteLayout = (RelativeLayout) findViewById(R.id.telinq_selecte_all_layout);
		selecteLayout.setVisibility(View.GONE);
		selecteLayout.setOnClickListener(this);

		llLayout = (LinearLayout) findViewById(R.id.lly_btn);
		friendlyTip = (TextView) findViewById(R.id.friendly_tip);
		friendlyTip.setVisibility(View.GONE);
		btnTel = (LinearLayout) findViewById(R.id.btn_tel_inquiry);
		btnFlow = (LinearLayout) findViewById(R.id.btn_flow_inquiry);
		btnTel.setClickable(true);
		btnFlow.setClickable(true);

		imgback = (ImageView) findViewById(R.id.telinq_bt_msgback);
		
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		cancelText.setOnClickListener(this);
		cancelText.setVisibility(View.GONE);
		// 按钮全选
		selectAllIb = (ImageButton) findViewById(R.id.select_all_button);
		selectAllIb.setOnClickListener(this);

		deletAll = (TextView) findViewById(R.id.tv_msgdelete);
		deleteLayout = (LinearLayout) findViewById(R.id.layout_delete);
		deleteLayout.setVisibility(View.GONE);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		// Delete starts disabled; the selection callback enables it once at least one row is
		// checked.
		btnDelete.setClickable(false);

		btnTel.setOnClickListener(this);
		btnFlow.setOnClickListener(this);
		imgback.setOnClickListener(this);
		deletAll.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		xListView = (ListView) findViewById(R.id.telinq_listview_msg);

	}

	/**
	 * 初始化广播
	 */
	private void initBroadcastReceiver() {
		/*
		 * 定义切换手表广播
		 */
		changeWatchReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 获取当前watchId
				watchId = intent.getStringExtra("watchId");
				// 持久化当前手表账号
				StateManager.getStateManager().setCurrentWatch(
						TelinqMessageActivity.this, watchId);
				LogUtil.e("收到换表广播，换表watchId=" + watchId);
				initData();
			}
		};
		filter = new IntentFilter(TelinquiryContants.TEL_CHANGE_WATCH);
		registerReceiver(changeWatchReceiver, filter);
		/*
		 * 定义信息广播监听
		 */
		newMsgReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String title = intent.getStringExtra("title");
				String alert = intent.getStringExtra("alert");
				String tempWatchId = intent.getStringExtra("watchId");
				// Only broadcasts carrying both title and alert raise a notification; the others
				// still fall through to reload the list.
				if (!(title == null || alert == null)) {
					// A message for a different watch is only posted as a notification, and the
					// early return means the visible list is not reloaded for it.
					if(!tempWatchId.endsWith(watchId)){
						LogUtil.d("不属于当前界面手表的话费信息,通知出去");
						TelinquiryUtils.showNotificationNotOnActivity(tempWatchId,title,alert,TelinqMessageActivity.this);
						return;
					}
					TelinquiryUtils
							.showNotificationOnActivity(TelinqMessageActivity.this);
				}
				// 更新数据
				updateData();
				// 更新界面
				updateView();
			}

		};
		filter = new IntentFilter(TelinquiryContants.TEL_INQ_SERVICE);
		registerReceiver(newMsgReceiver, filter);

	}

	private void initData() {
		// 重置缓存
		telinqAdapter.resetHeadImage();
		// 更新数据
		updateData();
		// 更新界面
		updateView();
		// 检查网络状况
		if (!AndroidUtil.isConnectToNet(this)) {
			MsgUtils.showShort(TelinqMessageActivity.this,
					"网络未连接，请检查网络后重试");
		} else {
			// 请求服务器历史数据
			new NetManager(TelinqMessageActivity.this).getHistory(watchId, 5);
		}
	}

	/**
	 * 更新数据
	 */
	private void updateData() {
		dataList.clear();
		// Clears and refills the same list object that was passed to the adapter in initListView,
		// rather than assigning a new one.
		dataList.addAll(TelinquiryUtils.ascSort(telinqDatabase
				.queryByAccountIdAndWatchId(mobileId, watchId)));
		msgSize = dataList.size();
	}

	/**
	 * 更新界面
	 */
	private void updateView() {
		telinqAdapter.notifyDataSetChanged();
		// Scrolls to the last row of the list as ordered by ascSort.
		xListView.setSelection(xListView.getCount() - 1);
		showTip();
	}
	private void showTip(){
		if (dataList.size() <= 0) {
			friendlyTip.setVisibility(View.VISIBLE);
		} else {
			friendlyTip.setVisibility(View.GONE);
		}
	}
	private void initListView() {
		telinqAdapter = new TelInquiryMsgAdapter(this, dataList);
		telinqAdapter.setShowChk(isEdit);
		xListView.setAdapter(telinqAdapter);
		
		telinqAdapter
				.setOnSelectedListener(new TelInquiryMsgAdapter.OnSelectedListener() {
					@Override
					public void onSelectedCount() {
						// Recounts from scratch over every row on each change: with 3 rows and 2
						// checked, delete is enabled and select-all stays off; with 3 of 3
						// checked, select-all turns on.
						count = 0;
						for (TelInquiryEntity entity : dataList) {
							if (entity.isChecked()) {
								count++;
							}
						}
						if (count > 0) {
							btnDelete
									.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
							btnDelete.setClickable(true);
						} else {
							btnDelete
									.setBackgroundResource(R.drawable.charge_box_black);
							btnDelete.setClickable(false);
							selectAllIb
									.setBackgroundResource(R.drawable.personal_check1);
							isSelecteAll = false;
						}

						// This second check sets the select-all icon whatever the first one did:
						// count must reach msgSize, and a msgSize of 0 never turns it on.
						if (count >= msgSize && msgSize != 0) {
							selectAllIb
									.setBackgroundResource(R.drawable.personal_check2);
							isSelecteAll = true;
						} else {
							selectAllIb
									.setBackgroundResource(R.drawable.personal_check1);
							isSelecteAll = false;
						}
					}
				});
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.e("onItemClick()" + position);
				// Taps toggle rows only in edit mode and only for rows of type 0; rows of other
				// types cannot be checked this way.
				if (isEdit) {
					TelInquiryEntity entity = dataList.get(position);
					if (entity.getType() == 0) {
						if (entity.isChecked()) {
							entity.setChecked(false);
						} else {
							entity.setChecked(true);
						}
						telinqAdapter.notifyDataSetChanged();
					}
				}

			}
		});
	}
	/**
	 * 发送查询指令
	 * 
	 * @param type 0 流量查询，1 话费查询
	 */
	private void sendInstruction(int type) {
		String textMsg = sendingMsg;
		// The type-0 placeholder row is appended before the request goes out. The path is
		// "mobileoperator/query/<watchId>/<type>", for example watch abc and type 1 give
		// mobileoperator/query/abc/1, and two 10000 ms timeouts are passed to NetController.
		addRemind(textMsg, 0);
		String Param = "mobileoperator/query" + "/" + watchId + "/" + type;
		new NetController(this).doGetRequest(sendCallBack, Param, 10*1000, 10*1000);
	}
	private BaseCallBack sendCallBack = new BaseCallBack() {
		
		@Override
		public void result_back(BaseResult result) {
			// 删除发送中的那条数据
			telinqDatabase.deleteRemindDataByType(mobileId ,watchId,0);
			if (dataList.size()>0) 
				dataList.remove(dataList.size()-1);
			updateView();
			// Only the code "000001" counts as success and appends a type-1 row; any other code
			// resets both cooldown timestamps for this watch to 0, so either inquiry can be sent
			// again at once.
			if (result.code.equals("000001")) {
				addRemind(successMsg, 1);
				LogUtil.d("话费请求成功");
			}else{
				LogUtil.d("话费请求失败");
				// 清空对应的请求时间
				sharedPreferences.edit().putLong("TelTime" + watchId, 0).commit();
				sharedPreferences.edit().putLong("FlowTime" + watchId, 0).commit();
				MsgUtils.showShort(TelinqMessageActivity.this, failMsg);
			}
		}
	};
	@SuppressWarnings("deprecation")
	private void addRemind(String msg,int type) {
		// Each row built here gets a fresh id (a random UUID with its dashes removed, 32 hex
		// characters), status "1" and the current time; it is written to the database and appended
		// to dataList so that display and storage stay in step.
		TelInquiryEntity entity = new TelInquiryEntity();
		entity.setAccountId(mobileId);
		entity.setWatchId(watchId);
		entity.setSmsContent(msg);
		entity.setId(UUID.randomUUID().toString().replaceAll("-", ""));
		entity.setCreateTime(format.format(new Date()));
		entity.setStatu("1");
		entity.setType(type);
		telinqDatabase.insertData(entity);
		dataList.add(entity);
		updateView();
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存手表id
		outState.putString("watchId", watchId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		// Read once per click; each inquiry button compares it with its own last-send time, stored
		// per watch.
		long currentTime = System.currentTimeMillis();
		switch (v.getId()) {

		case R.id.tv_cancel:
		case R.id.tv_msgdelete:
			showClear();
			break;
		case R.id.telinq_bt_msgback:
			Intent intent = new Intent(this, HomePageActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.select_all_button:
		case R.id.telinq_selecte_all_layout:
			selectChangeListener();
			break;
		case R.id.btn_flow_inquiry:
			if (!AndroidUtil.isConnectToNet(this)) {
				Toast.makeText(TelinqMessageActivity.this, "网络未连接，请检查网络后重试",
						Toast.LENGTH_LONG).show();
			} else {
				long lastFlowTime = sharedPreferences.getLong("FlowTime" + watchId, 0);
				// Cooldown of 180000 ms (3 minutes) per watch and per inquiry type: a last send at
				// 1,000,000 and now at 1,100,000 gives 100,000, so the tip is shown. A negative
				// difference, as after the clock is set back, lets the request through. The
				// timestamp is saved before sending, so a quick second tap is blocked too.
				if (currentTime - lastFlowTime <= 180000
						&& currentTime - lastFlowTime >= 0) {
					Toast.makeText(TelinqMessageActivity.this, tipMsg,
							Toast.LENGTH_LONG).show();
				} else {
					sharedPreferences.edit().putLong("FlowTime" + watchId, currentTime).commit();
					sendInstruction(0);
				}
			}
			break;
		case R.id.btn_tel_inquiry:
			if (!AndroidUtil.isConnectToNet(this)) {
				Toast.makeText(TelinqMessageActivity.this, "网络未连接，请检查网络后重试",
						Toast.LENGTH_LONG).show();
			} else {
				// Same 3-minute rule as the data inquiry, kept under a separate "TelTime" key so
				// that one inquiry type does not block the other.
				long lastTelTime = sharedPreferences.getLong("TelTime" + watchId, 0);
				LogUtil.d("lastTelTime="+lastTelTime);
				LogUtil.d("currentTime="+currentTime);
				if (currentTime -lastTelTime <= 180000
						&& currentTime -lastTelTime >= 0) {
					Toast.makeText(TelinqMessageActivity.this, tipMsg,
							Toast.LENGTH_LONG).show();
				} else {
					sharedPreferences.edit().putLong("TelTime" + watchId, currentTime).commit();
					sendInstruction(1);
				}
			}
			break;
		case R.id.btn_delete:
			deleteData();
			break;
		}
	}
	
	/**
	 * 全选切换
	 */
	private void selectChangeListener() {
		// When everything is already selected, every row is cleared; otherwise only rows whose
		// status is "0" are checked, so the status-"1" rows that addRemind creates are never
		// selected here.
		if (isSelecteAll) {
			for (TelInquiryEntity entity : dataList) {
				entity.setChecked(false);
			}
			telinqAdapter.notifyDataSetChanged();
			selectAllIb.setBackgroundResource(R.drawable.personal_check1);
			isSelecteAll = false;
			LogUtil.v("全不选："+isSelecteAll);
			return;
		} 
		for (TelInquiryEntity entity : dataList) {
			if (entity.getStatu().equals("0")) {
				entity.setChecked(true);
			}
		}
		telinqAdapter.notifyDataSetChanged();
		selectAllIb.setBackgroundResource(R.drawable.personal_check2);
		isSelecteAll = true;
		LogUtil.v("全选："+isSelecteAll);
	}

	private void deleteData() {
		// Both guards must hold: rows must exist, and the last selection callback must have
		// counted at least one checked row; otherwise the tap does nothing.
		if (msgSize > 0) {
			if (count > 0) {
				dialogUtils.showNotCancelProgressDialog("正在删除数据...");
				new DeleteTelDataAsynk().execute(0);
			}
		}
	}

	/** 异步 删除信息 */
	class DeleteTelDataAsynk extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs off the main thread and touches only the database and a copy of dataList;
			// onPostExecute then rebuilds the on-screen list.
			return delete();
		}

		@Override
		protected void onPostExecute(Integer result) {
			dialogUtils.dismissProgressDialog();
			// If no rows were deleted, only the progress dialog is closed; otherwise the list is
			// reloaded from the database and the selection controls are reset.
			if (result > 0) {
				updateData();
				updateView();
				Toast.makeText(TelinqMessageActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
				isSelecteAll = false;
				btnDelete.setBackgroundResource(R.drawable.charge_box_black);
				btnDelete.setClickable(false);
				selectAllIb
						.setBackgroundResource(R.drawable.personal_check1);
				super.onPostExecute(result);
			}
		}
	}

	private int delete() {
		// Counts only rows whose database delete reports success, so 3 checked rows with 1 failure
		// return 2; removing rows from the copy leaves dataList untouched until updateData reloads
		// it.
		int deleteCount = 0;
		List<TelInquiryEntity> tmepList = new ArrayList<TelInquiryEntity>();
		tmepList.addAll(dataList);
		for (Iterator<TelInquiryEntity> iterator = tmepList.iterator(); iterator
				.hasNext();) {
			TelInquiryEntity entity = iterator.next();
			if (entity.isChecked()) {
				if (telinqDatabase.deleteData(entity.getId())) {
					iterator.remove();
					deleteCount++;
				}
			}
		}
		return deleteCount;

	}

	private void showClear() {
		// Toggles edit mode, unchecking every row first so that both entering and leaving the mode
		// start with an empty selection.
		isSelecteAll = false;
		selectAllIb.setBackgroundResource(R.drawable.personal_check1);
		List<TelInquiryEntity> tmepList = new ArrayList<TelInquiryEntity>();
		tmepList.addAll(dataList);
		for (Iterator<TelInquiryEntity> iterator = tmepList.iterator(); iterator
				.hasNext();) {
			TelInquiryEntity entity = iterator.next();
			entity.setChecked(false);
		}
		showTip();
		telinqAdapter.notifyDataSetChanged();
		
		// Leaving edit mode hides the select-all and delete bars and restores the inquiry buttons
		// and back arrow, and entering does the reverse; setShowChk keeps the adapter's checkbox
		// display matched to isEdit.
		if (isEdit) {
			selecteLayout.setVisibility(View.GONE);
			selecteLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.message_record_top_hind));
			deleteLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.message_record_bottom_hind));
			deleteLayout.setVisibility(View.GONE);
			llLayout.setVisibility(View.VISIBLE);
			deletAll.setVisibility(View.VISIBLE);
			cancelText.setVisibility(View.GONE);
			imgback.setVisibility(View.VISIBLE);
			isEdit = false;
			telinqAdapter.setShowChk(isEdit);
		} else {
			selecteLayout.setVisibility(View.VISIBLE);
			selecteLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.message_record_top_show));
			deleteLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.message_record_bottom_show));
			llLayout.setVisibility(View.INVISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
			deletAll.setVisibility(View.GONE);
			cancelText.setVisibility(View.VISIBLE);
			imgback.setVisibility(View.GONE);
			isEdit = true;
			telinqAdapter.setShowChk(isEdit);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves edit mode; outside edit mode it opens HomePageActivity and finishes
		// this activity instead of the default behaviour. The event is consumed in both cases.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isEdit) {
				showClear();
			} else {
				Intent intent = new Intent(this, HomePageActivity.class);
				startActivity(intent);
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are always registered during onCreate, so both are unregistered here.
		unregisterReceiver(newMsgReceiver);
		unregisterReceiver(changeWatchReceiver);
		telinqAdapter.releaseBitmap();
		dialogUtils.dismissProgressDialog();
	}
	
}
