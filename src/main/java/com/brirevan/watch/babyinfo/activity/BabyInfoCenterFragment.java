/*
 * Shows the baby information home screen: a looping cover-flow of bound watch avatars, the
 * selected baby's name, and three buttons that open the basic info, watch info and settings
 * screens. Creation runs initValue, initWidget, the broadcast registration and initData in that
 * order, because initData fills the gallery that initWidget finds and relies on the managers that
 * initValue obtains. Gallery selection, gallery touch and broadcasts all lead into changeHead and
 * changeWatchUser, which store the chosen index in StateManager and reload account data from the
 * database and the network. Shared state is watchIDList, currentWatchIndex, currentWatchId and
 * accountInfo; the receiver registered at creation is unregistered in onDestroy.
 */
package com.brirevan.watch.babyinfo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.babyinfo.BabyInfoActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.babyinfo.adapter.FancyCoverFlowSampleAdapter;
import com.brirevan.watch.babyinfo.entity.HeadAdapterEntity;
import com.brirevan.watch.babyinfo.net.BabyHeadManager;
import com.brirevan.watch.babyinfo.net.BabyInfoUptateManager;
import com.brirevan.watch.babyinfo.net.SharedPreferencesManager;
import com.brirevan.watch.babyinfo.net.WatchSoftVer;
import com.brirevan.watch.babyinfo.utils.LoadResourceImage;
import com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlow;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseFragment;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.homepage.HomePageSideMenu;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.msgrecord.network.DownloadMessage;
import com.brirevan.account.activity.bind.CaptureActivity;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;
import com.brirevan.watch.weichat.util.ChatXmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝信息主界面
 */
@SuppressLint("ClickableViewAccessibility")
public class BabyInfoCenterFragment extends BaseFragment implements View.OnClickListener , View.OnTouchListener{

	/**
	 * Page name passed to the UmengAnalyticsUtil page start and end calls.
	 */
	public final static String TAG = "BabyInfoCenterFragment";

	/**
	 * Request code for the scan screen opened from the add entry; onActivityResult matches it to
	 * restore the gallery when the scan is cancelled.
	 */
	private final static int INTENT_ADD_BIND = 100;

	/**
	 * Upper bound on bound watches; the add entry is appended only while fewer watches than this
	 * exist, and the change-index broadcast accepts indices from 0 up to this value.
	 */
	private final static int MAX_WACTC_SIZE = 5;

	/**
	 * Offsets the gallery selection far from both ends: with 3 entries, index 1 is placed at
	 * 3*100+1 = 301, and 301 % 3 maps back to 1.
	 */
	private final static int	gallery_gate_value = 100;			//	画廊循环倍值

	/**
	 * Milliseconds between the show animations of consecutive bottom layouts.
	 */
	private final static int	animation_delayed = 100;			//	动画延迟时间

	/**
	 * Lists with at most this many entries are not cycled; their selection is set directly instead
	 * of being offset by size times gallery_gate_value.
	 */
	private final static int 	min_cycle_value  = 2 ;				//	最小循环值

	/**
	 * Host activity from getActivity(); used as the context for the managers, for receiver
	 * registration and for runOnUiThread.
	 */
	private Activity mContext;

	private String currentWatchId;															// 当前手表ID(用于从网络中获取当前宝贝信息)

	private StateManager stateManager;

	private BabyHeadManager babyHeadManager; // 设置和获取头像类

	/** Gallery 展示手表头像 */
	private FancyCoverFlow	gallery;

	/**
	 * Id of the logged-in account, used to count unread chat messages per watch; stays empty when
	 * there is no current account.
	 */
	private String 			mobileId = "";

	/**
	 * Index into watchIDList of the current watch; a -1 from StateManager becomes 0 when watches
	 * exist.
	 */
	private int 				currentWatchIndex ;	//当前手表的索引

	/**
	 * True between ACTION_DOWN and ACTION_UP on the gallery; while it is set, selection changes
	 * only update the adapter highlight, and the watch switch waits for the finger to lift.
	 */
	private boolean 		galleryDown = false;

	private FancyCoverFlowSampleAdapter adapter;

	boolean 				changeWatch = false;

	public boolean			backEanble = true;

	/**
	 * Set to currentWatchIndex in updateInfo; it is restored as a raw position for lists of 2 or
	 * fewer entries, and otherwise offset by size*100.
	 */
	private int 			lastIndex; // 存储上次Gallery位置

	/**
	 * Pixels per dp on this display, from applyDimension with 1 dip; handed to the adapter.
	 */
	private float 			scale;

	/**
	 * Bound watches from AccountManager, reloaded by initData; its order defines the indices used
	 * in watchIDList.
	 */
	private List<WatchAccount> watchAccountList;

	private AccountManager accountManager;

	private WatchManager watchManager;

	/** 广播 */
	private BroadcastReceiver			babyInfoBroadcastReceiver;

	/** 从网络读出来的数据,宝贝资料 */
	private WatchAccount				accountInfo;

	/**
	 * One entry per bound watch in watchAccountList order, plus a trailing "lastPosition" entry
	 * for the add button while fewer than MAX_WACTC_SIZE watches exist; every gallery position is
	 * reduced modulo its size.
	 */
	private List<HeadAdapterEntity> watchIDList;						//	手表ID的序列

	private TextView				basicText,watchText,settingText;
	private RelativeLayout		basicLayout,watchLayout,settingLayout;
	private ImageView			basicImage,watchImage,settingImage;
	private TextView 				babyNameText;
	private String					name;

	/**
	 * Set when a bottom button opens a screen or when the add entry is shown; while any flag is
	 * true, onClick ignores taps until releaseClick runs.
	 */
	private boolean basicClick = false,watchClick = false,settingClick = false;
	/**
	 * True while the gallery rests on the add entry, so changeToAdd runs only once, and leaving
	 * the entry restores the buttons.
	 */
	private boolean isChangeAdd = false;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View	BabyInfoMainView = inflater.inflate(R.layout.baby_info_center, container,false);
		initIalize(BabyInfoMainView);	
		return BabyInfoMainView ;
	}

	/** 初始化 */
	private void initIalize(View view) {

		// 初始化各个变量值
		initValue();

		// 初始化控件
		initWidget(view);

		// 初始化各种广播
		initBroadcastReceiveInit();

		// 初始化手表信息
		initData();

		// 下载未下载的信息
		DownloadMessage.getInstance().downloadMsg(mContext);
	}

	/**初始化数据*/
	private void initData() {

		// 获取绑定手表序列
		watchAccountList = accountManager.getAllBindWatch();

		// 获取当前手表ID
		getCurrentIndexAndWatchId();

		// 设置画廊图片
		setHeadGallery();

		// 获取宝贝信息
		getWatchAccountInfo();

		// 设置宝贝图片
		setHeadImage();

		// 初始化当前宝贝ID的版本信息
		if (!stateManager.isNeedGetVersion(currentWatchId)){
			// Requests the latest version only when isNeedGetVersion returns false for the current
			// watch; changeWatchUser makes the same check after a switch.
			WatchSoftVer.getlatestVer(mContext, 1);
		}
	}

	/** 广播初始化 */
	private void initBroadcastReceiveInit() {

		// Registered before initData, but broadcasts are delivered on the main thread only after
		// creation returns, so watchIDList, gallery and adapter exist when any branch runs.
		babyInfoBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String	action = intent.getAction();
				String 	watchId ;
				WatchAccount watchAccount;

				switch(action){
					case "com.brirevan.watch.baby.info.change" : // 宝贝信息修改MSG
						int		type;
						type = intent.getIntExtra("type", -1);
						watchId = intent.getStringExtra("watchId");
						LogUtil.d("宝贝信息被改变的广播，type="+type);
						// Type 0 reloads the basic account info and type 1 the safe zone; any
						// other value, including the -1 default, does nothing.
						if (type == 0) {
							BabyInfoUptateManager.getAccountFromNet(mContext, watchId);// 基本信息
						}else if (type == 1) {
							BabyInfoUptateManager.getSafeZoneFromNet(mContext, watchId);// 安全区域
						}
						break;

					case "com.brirevan.watch.bind" :// 手表绑定成功广播
						LogUtil.d("收到账户数据改变的广播！");
						// Bind and unbind both rerun initData, which rebuilds watchIDList and a
						// new adapter from the stored watch list.
						initData();
						break;

					case "com.brirevan.watch.unbind":// 手表解绑成功广播
						LogUtil.d("收到账户数据改变的广播！");
						initData();
						break;

					case "com.brirevan.childwatch.init.process.finish" :// 联网获取用户账户信息
						LogUtil.d(" MSGAction.INIT_FINISH");
						SharedPreferencesManager.initConfig(mContext);
						break;

					case "com.brirevan.watch.action.CHANGE_NAME" :    // 修改名字广播
						// Only a non-null BabyName changes the label; accountInfo is patched as
						// well, so a later setName does not bring back the old name.
						if (intent.getStringExtra("BabyName") != null) {
							name = intent.getStringExtra("BabyName");
							if (accountInfo!=null){  // 更新全局变量数据accountInfo
								accountInfo.setName(name);
							}
							babyNameText.setText(name);
						}
						break;

					case "com.brirevan.watchs.changeindex" : // 切换手表用户
						int		currentIndex = stateManager.getCurrentIndex(mContext);

						// Indices outside 0..MAX_WACTC_SIZE are ignored.
						if (currentIndex >= 0 && currentIndex <= MAX_WACTC_SIZE){
							// Returns early when the gallery already shows this watch, for example
							// position 301 with 3 entries gives 1, which equals index 1.
							if (gallery.getSelectedItemPosition()%watchIDList.size() == currentIndex){
								LogUtil.d("收到切换手表账户广播,已是当前表，不需要切换头像");
								return;
							}
							LogUtil.d("收到切换手表账户广播,被动切换手表用户，需要切换头像：CurrentIndex=" + currentIndex);
							if (watchIDList.size() <= min_cycle_value){  // 切换头像
								gallery.setSelection(0);
							}else {
								// Example: with 4 entries and index 2 the selection becomes
								// 4*100+2 = 402.
								gallery.setSelection(watchIDList.size() * gallery_gate_value + currentIndex);
							}

							currentWatchId = stateManager.getCurrentWatchId(mContext);  // 更新当前宝贝ID
							getWatchAccountInfo();  // 加载宝贝信息
						}
						break;

					case "action_weichat_unread_count_to_babycenter" :  // 聊天未读消息广播
						Boolean state = intent.getBooleanExtra("isHaveUnread", false);
						int watchIndex = intent.getIntExtra("watchIndex", 0);

						LogUtil.d("收到微聊消息状态改变的广播！状态："+state+"  watchIndex="+watchIndex);
						// Indices past the end of watchIDList are dropped; otherwise the entry's
						// flag is set and the adapter is redrawn to show or hide the new-message
						// state.
						if (watchIndex < watchIDList.size()) {

							HeadAdapterEntity entity = watchIDList.get(watchIndex);
							entity.setHasNewState(state);
							watchIDList.set(watchIndex, entity);

							refreshHeadAdapter(); // 刷新adapter
						}
						break;

					case "com.brirevan.watch.action.GET_WATCHACCOUNT_FINISH" : // 获取账户详细信息成功的广播

						watchId = intent.getStringExtra("watchId");
						// Only results for the current watch update the name.
						if (currentWatchId != null && currentWatchId.equals(watchId)){

							// Skipped while the adapter's selected item is the last entry of
							// watchIDList, which is the add entry when fewer than MAX_WACTC_SIZE
							// watches are bound, so the add label is kept.
							if (adapter.getSelectItem() == watchIDList.size() - 1){
								return;
							}

							watchAccount =  watchManager.getWatchAccountById(watchId);
							updateInfo(watchAccount);
						}
						break;

					case "com.brirevan.watch.action.DOWNLOAD_HEAD_SUCCESS" :  // 下载头像成功的广播
						LogUtil.d("头像下载成功，刷新头像！");
						refreshHeadAdapter();
				}
			}
		};

		IntentFilter	filter = new IntentFilter();   // 添加广播
		filter.addAction("com.brirevan.watch.baby.info.change");
		filter.addAction("com.brirevan.watch.bind");
		filter.addAction("com.brirevan.watch.unbind");
		filter.addAction("com.brirevan.childwatch.init.process.finish");
		filter.addAction("com.brirevan.watch.action.CHANGE_NAME");
		filter.addAction("com.brirevan.watchs.changeindex");
		filter.addAction("action_weichat_unread_count_to_babycenter");
		filter.addAction("com.brirevan.watch.action.GET_WATCHACCOUNT_FINISH");
		filter.addAction("com.brirevan.watch.action.DOWNLOAD_HEAD_SUCCESS");
		mContext.registerReceiver(babyInfoBroadcastReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clears the click flags, so the bottom buttons respond again after returning from a
		// screen opened by onClick.
		releaseClick();

		UmengAnalyticsUtil.onPageStart(TAG);
		UmengAnalyticsUtil.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();

		UmengAnalyticsUtil.onPageEnd(TAG);
		UmengAnalyticsUtil.onPause(mContext);
	}

	@Override
	public void onStart() {
		super.onStart();

		releaseClick();

		// Each start installs a close-menu listener on the home side menu that returns the gallery
		// to lastIndex.
		HomePageActivity.instance.getHomeSideMenu().setCloseMenuListener(new HomePageSideMenu.CloseMenuListener() {
			@Override
			public void onCloseMenu() {
				setSelecteLastIndex();
			}
		});

	}

	/**
	 * 关闭菜单后画廊回到上次停下的位置
	 */
	private void setSelecteLastIndex() {
		// Does nothing before the list and the gallery exist; example: lastIndex 1 with 4 entries
		// selects 401.
		if (watchIDList != null && gallery != null){
			if (watchIDList.size() <= min_cycle_value) {  // 切换头像
				gallery.setSelection(lastIndex);
			}else {
				gallery.setSelection(lastIndex + watchIDList.size() * gallery_gate_value);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Removes the receiver registered in onCreateView; both registration and removal go
		// through mContext.
		mContext.unregisterReceiver(babyInfoBroadcastReceiver);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private void initValue(){

		mContext = getActivity();
		babyHeadManager = new BabyHeadManager(mContext);
		stateManager = StateManager.getStateManager();
		accountManager = AccountManager.getManager(mContext);
		watchManager = WatchManager.getManager(mContext);

		// 获取当前账户的ID
		if (accountManager.getCurrentAccount() != null){
			mobileId = accountManager.getCurrentAccount().getId();
		}
		// Converts 1 dip to pixels for this display.
		scale 		= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics());
	}

	/** 初始化用户表信息 */
	private void getCurrentIndexAndWatchId() {
		currentWatchIndex = stateManager.getCurrentIndex(mContext);

		// When StateManager has no current index and watches exist, index 0 is stored as current
		// before the watch id is read; with no watches the index stays -1.
		if (currentWatchIndex == -1 && watchAccountList.size() > 0){
			stateManager.setCurrentIndex(mContext, 0);  // 当前宝贝索引
			currentWatchIndex = 0;
		}
		currentWatchId = stateManager.getCurrentWatchId(mContext);   // 当前宝贝ID
		stateManager.initVersionMap(watchAccountList);  // 初始化版本号信息
	}

	/** 设置画廊 */
	private void setHeadGallery() {
		// Rebuilt from scratch on every call, so the new-message flags are read again from
		// ChatXmlUtil unread counts.
		watchIDList = new ArrayList<HeadAdapterEntity>();   // head里包含watchID 和 haveNew
		if (watchAccountList != null) {
			for (int i = 0; i < watchAccountList.size(); i++) {
				HeadAdapterEntity entity = new HeadAdapterEntity(watchAccountList.get(i).getId(), false); // id,是否有新消息

				int unReadCount = ChatXmlUtil.getUnreadCount(mContext , entity.getWatcId(), mobileId);
				// A positive unread count marks the watch as having new messages; zero or less
				// clears the mark.
				if (unReadCount<=0) {
					entity.setHasNewState(false);
				}else {
					entity.setHasNewState(true);
				}
				watchIDList.add(entity);
			}
		}else {
			LogUtil.d("watchAccountList == null");
		}

		// 添加表账户不能超过5个,设置添加按钮
		int size = watchIDList.size();
		// With 5 watches no add entry is appended and the list holds exactly those 5 entries.
		if (size < MAX_WACTC_SIZE) {
			watchIDList.add(new HeadAdapterEntity("lastPosition", false));
			size += 1;
		}

		// 设置FancyCoverFlow风格
		adapter = new FancyCoverFlowSampleAdapter(mContext, scale, watchIDList);
		gallery.setAdapter(adapter);
		gallery.setGravity(Gravity.TOP);
		gallery.setUnselectedAlpha(0.2f);
		gallery.setUnselectedSaturation(0.2f);
		gallery.setSpacing(8);
		gallery.setMaxRotation(0);
		gallery.setScaleDownGravity(1);
		gallery.setActionDistance(Integer.MAX_VALUE);

		// Example: 2 watches plus the add entry give 3 entries, so current index 1 selects 301;
		// with 2 entries or fewer the selection is 0.
		if (watchIDList.size() <= min_cycle_value){
			gallery.setSelection(0);
		}else{
			gallery.setSelection(currentWatchIndex + watchIDList.size() * gallery_gate_value);
		}
	}

	/** 获取宝贝信息 */
	private void getWatchAccountInfo(){
		// With no current watch id nothing is loaded and the name label is left unchanged.
		if (currentWatchId != null) {			//  有手表
			// The stored copy is shown first; the GET_WATCHACCOUNT_FINISH branch of the receiver
			// later reads the account by id from WatchManager and sets the name again.
			WatchAccount  mAccountInfo = stateManager.getCurrentWatchAccount(mContext);// * 通过当前手表ID获取数据库里的账户信息 *

			updateInfo(mAccountInfo);

			//获取账户详细信息
			BabyInfoUptateManager.getAccountFromNet(mContext, currentWatchId);

			//获取安全区域信息
			BabyInfoUptateManager.getSafeZoneFromNet(mContext, currentWatchId);
		}
	}

	/** 设置头像图片 */
	private void setHeadImage() {
		
		if (watchAccountList == null){
			LogUtil.d("watchAccountList == null");
		}else{
			for (int i = 0; i < watchAccountList.size(); i++) {
				// Every bound watch is checked by BabyHeadManager; the DOWNLOAD_HEAD_SUCCESS
				// broadcast later redraws the gallery.
				babyHeadManager.isNeedDownloadHeadImage(watchAccountList.get(i));
			}
		}
	}

	/** 初始化控件 */
	private void initWidget(View view) {

		//	下方控件layout
		basicLayout = (RelativeLayout)view.findViewById(R.id.baby_main_basic_content);
		watchLayout = (RelativeLayout)view.findViewById(R.id.baby_main_watch_content);
		settingLayout = (RelativeLayout)view.findViewById(R.id.baby_main_settings_content);

		// 	下方控件文本
		basicText = (TextView)view.findViewById(R.id.baby_info_basic_text);		watchText = (TextView)view.findViewById(R.id.baby_info_watch_text);		settingText = (TextView)view.findViewById(R.id.baby_info_settings_text);

		//	下方控件图片
		basicImage = (ImageView)view.findViewById(R.id.baby_info_basic_image);		watchImage = (ImageView)view.findViewById(R.id.baby_info_watch_image);		settingImage = (ImageView)view.findViewById(R.id.baby_info_settings_image);

		// These touch handlers only swap the pressed images and return false, so the click
		// listeners set below still fire.
		basicLayout.setOnTouchListener(this);		watchLayout.setOnTouchListener(this);		settingLayout.setOnTouchListener(this);

		//	中间滚动头像
		gallery = (FancyCoverFlow) view.findViewById(R.id.baby_info_main_head_gallery);
		babyNameText = (TextView)view.findViewById(R.id.baby_main_name_txt);
		babyNameText.setOnClickListener(this);

		basicLayout.setOnClickListener(this);		watchLayout.setOnClickListener(this);		settingLayout.setOnClickListener(this);

		galleryItemListener();  // 顶部滑动监听
	}

	/** 刷新数据 */
	private void refreshHeadAdapter(){
		// Skipped before setHeadGallery has created the adapter; otherwise the redraw is posted to
		// the UI thread.
		if (adapter != null && gallery!= null){
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshView();
					gallery.invalidate();
				}
			});
		}
	}

	/** 需要对顶部头像滚动进行监听 */
	private void galleryItemListener(){

		// 点击监听器
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 筛选点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				adapter.setRealPosition(position);

				// The position is reduced modulo the list size; the "lastPosition" entry opens the
				// scanner in add mode with INTENT_ADD_BIND, so a cancelled scan can restore the
				// gallery.
				int	portraitIndex = position % watchIDList.size();
				if (watchIDList.get(portraitIndex).getWatcId().equals("lastPosition")) {
					Intent		intent = new Intent(mContext, CaptureActivity.class); 	//	跳转到扫描页面	*
					intent.putExtra("com.scantype", "add");
					startActivityForResult(intent, INTENT_ADD_BIND);
				}
			}
		});

		// 选择监听器
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				int	paramsPosition = position;
				adapter.setRealPosition(position);

				int 	portraitIndex = position % watchIDList.size();
				// The adapter gets the real position and the reduced index on every selection, so
				// the highlight follows the gallery even during a drag.
				adapter.setSelectItem(portraitIndex);

				// During a drag only the highlight changes; the ACTION_UP branch below performs
				// the switch.
				if (!galleryDown){
					LogUtil.e("onItemSelected()" + portraitIndex);
					changeHead(paramsPosition, portraitIndex);					// 切换宝贝
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		// 触摸监听器
		gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					galleryDown = true;
				}else if (event.getAction() == MotionEvent.ACTION_UP) {  // 手指松开

					galleryDown = false;

					// On lift, the switch uses the gallery's current selection, which covers any
					// selections skipped while galleryDown was true.
					int	paramsPosition = gallery.getSelectedItemPosition();
					int 		portraitIndex = paramsPosition % watchIDList.size();
					adapter.setSelectItem(portraitIndex);
					changeHead(paramsPosition, portraitIndex);					// 切换宝贝
				}
				// Returning false leaves the gallery's own scrolling and click handling in place.
				return false;
			}
		});
	}

	/** 切换宝贝 */
	private void changeHead(int position_params ,int position){

		/**   画廊位置接近两端时重新定位到中间  */
		if (watchIDList.size() > min_cycle_value && position_params < 10){
			// Positions under 10 are shifted by size*100, for example position 5 with 4 entries
			// becomes 405; both repositioning branches call setSelection and return without
			// switching the watch or checking for the add entry.
			gallery.setSelection(watchIDList.size() * gallery_gate_value + position_params);
		}else if (watchIDList.size() > min_cycle_value && position_params > 1000){
			gallery.setSelection(watchIDList.size() * gallery_gate_value + position_params);
		}else if (watchIDList.get(position).getWatcId().equals("lastPosition")){  // 切换到添加手表
			// isChangeAdd prevents repeating the label change and the animation when the add entry
			// is selected again.
			if (!isChangeAdd){
				changeToAdd();
			}
		}else {
			
			// Leaving the add entry replays the animation, clears the flags that blocked the
			// buttons and restores full white text.
			if (isChangeAdd){
				startAnimation();	isChangeAdd = false;	releaseClick();
				basicText.setTextColor(0xffffffff);				watchText.setTextColor(0xffffffff);				settingText.setTextColor(0xffffffff);
			}

			// Comparing the reduced index with currentWatchIndex decides between a real switch and
			// only refreshing the name; setName needs accountInfo, hence the null check.
			if (currentWatchIndex != position){  // 切换到其他手表

				startAnimation();
				changeWatchUser();
			}else if (accountInfo != null){ // 仍是当前手表，刷新名字
				setName();
			}
		}
	}

	/**切换头像，为添加状态*/
	private void changeToAdd(){
		isChangeAdd = true;
		
		babyNameText.setText("添加手表");
		startAnimation();
		// All three click flags are set so onClick ignores the bottom buttons while the add entry
		// is shown; the text then drops to partial alpha.
		basicClick = true;	watchClick = true; settingClick = true;

		basicText.setTextColor(0x5fffffff);		watchText.setTextColor(0x5fffffff);		settingText.setTextColor(0x5fffffff);
	}

	/**切换手表账户 */
	private void changeWatchUser(){
		// The index is taken from the gallery's own selection rather than the argument, reduced
		// modulo the list size, and written to StateManager before the watch id is read back.
		currentWatchIndex = gallery.getSelectedItemPosition() % watchIDList.size();
		stateManager.setCurrentIndex(mContext, currentWatchIndex);			// 更新当前的宝贝的索引值
		currentWatchId = stateManager.getCurrentWatchId(mContext);			// 更新当前的宝贝手表的ID

		getWatchAccountInfo();													// 加载宝贝信息
		if (!stateManager.isNeedGetVersion(currentWatchId)){		// 当更新手表ID的时候需要检测当前手表ID对应的版本信息
			WatchSoftVer.getlatestVer(mContext, 1);
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onClick(View v) {

		// Taps are ignored while any click flag is set or the right side menu is open.
		if (isClick() || HomePageActivity.homeSideMenu.isRightMenuOpen()){   // 侧边栏开启、或是已在点击
			return;
		}
		switch (v.getId()) {

			case R.id.baby_main_basic_content://基本信息
				basicClick =true;

				Intent babyInfoBasicActivityIntent = new Intent(mContext, BabyInfoActivity.class);
				startActivity(babyInfoBasicActivityIntent);
				break;
			case R.id.baby_main_watch_content://手表信息
				watchClick = true;

				Intent babyInfoWatchActivityIntent = new Intent(mContext, BabyInfoWatchActivity.class);
				startActivity(babyInfoWatchActivityIntent);
				break;
			case R.id.baby_main_settings_content://手表设置
				watchClick = true;

				Intent babyInfoControlActivityIntent = new Intent(mContext, BabyInfoControlActivity.class);
				startActivity(babyInfoControlActivityIntent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("onActivityResult，请求码："+requestCode);
		// Only a cancelled scan puts the gallery back at lastIndex; other results are not handled
		// here.
		if (requestCode == INTENT_ADD_BIND && resultCode == Activity.RESULT_CANCELED){ // 扫描绑定手表页面取消返回
			if (watchIDList.size() <= min_cycle_value){  // 切换头像
				gallery.setSelection(lastIndex);
			}else {
				gallery.setSelection(lastIndex + watchIDList.size() * gallery_gate_value);
			}
		}
	}

	public void updateInfo(WatchAccount accountInfoNet){

		// lastIndex is recorded even when the account is null, so a menu close or a cancelled scan
		// returns to the watch that was current at the last load.
		lastIndex = currentWatchIndex;  // 记录上一个ID位置
		if (accountInfoNet != null){ // 有该数据
			accountInfo = accountInfoNet; // 更新全局的数据内容
			setName();
		}
	}

	private void setName(){
		// A null or empty name shows the default "宝贝" label; callers must make sure accountInfo is
		// non-null.
		if (accountInfo.getName() != null && accountInfo.getName().length() > 0){
			name = accountInfo.getName();
		}else{
			name = "宝贝";
		}
		babyNameText.setText(name);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN shows the pressed image of the touched layout and ACTION_UP restores all
		// three normal images; any other view resets them all. Returning false lets onClick still
		// receive the tap.
		switch (v.getId()){
		case R.id.baby_main_basic_content:
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				basicImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_baby2));
			}else if (event.getAction() == MotionEvent.ACTION_UP){
				basicImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_baby1));
			}
			break;
		case R.id.baby_main_watch_content:
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				watchImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_watch2));
			}else if (event.getAction() == MotionEvent.ACTION_UP){
				watchImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_watch1));
			}
			break;
		case R.id.baby_main_settings_content:
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				settingImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_watch_set2));
			}else if (event.getAction() == MotionEvent.ACTION_UP){
				settingImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_watch_set1));
			}
			break;
		default:
			basicImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_baby1));
			watchImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_watch1));
			settingImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_watch_set1));
			break;
		}
		if (event.getAction() == MotionEvent.ACTION_UP){
			basicImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_baby1));
			watchImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_watch1));
			settingImage.setImageBitmap(LoadResourceImage.getInstance().getBitmap(mContext, R.drawable.personal_watch_set1));
		}
		return false;
	}

	private boolean isClick(){
		
		return basicClick || watchClick || settingClick;
	}
	
	private void releaseClick(){
		basicClick = false;		watchClick = false;		settingClick = false;
	}

	private void startAnimation(){
		// Loads one hide animation and three separate show animations, so each layout's show can
		// carry its own listener.
		Animation hindAnimation = AnimationUtils.loadAnimation(mContext, R.anim.baby_info_text_hind);
		final Animation showBasicAnimation = AnimationUtils.loadAnimation(mContext, R.anim.baby_info_text_show);
		final Animation showWatchAnimation = AnimationUtils.loadAnimation(mContext, R.anim.baby_info_text_show);
		final Animation showSettingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.baby_info_text_show);
		
		// One hide animation is shared by all three layouts; its end hides them and starts only
		// the basic show.
		basicLayout.startAnimation(hindAnimation);	watchLayout.startAnimation(hindAnimation);	settingLayout.startAnimation(hindAnimation);
		
		hindAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {}	@Override public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				basicLayout.setVisibility(View.INVISIBLE);
				watchLayout.setVisibility(View.INVISIBLE);
				settingLayout.setVisibility(View.INVISIBLE);
				basicLayout.startAnimation(showBasicAnimation);
			}
		});
		
		showBasicAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Chain: the start of the basic show schedules the watch show 100 ms later, and
				// the start of the watch show schedules the settings show 100 ms later.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						watchLayout.startAnimation(showWatchAnimation);
					}
				}, animation_delayed);
			}	@Override public void onAnimationRepeat(Animation animation) {}

			@Override public void onAnimationEnd(Animation animation) {
				// Each layout becomes visible again only when its own show animation ends.
				basicLayout.setVisibility(View.VISIBLE);
			}
		});
		showWatchAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						settingLayout.startAnimation(showSettingAnimation);
					}
				}, animation_delayed);
			}	@Override public void onAnimationRepeat(Animation animation) {}

			@Override public void onAnimationEnd(Animation animation) {
				watchLayout.setVisibility(View.VISIBLE);
			}
		});
		showSettingAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {}	@Override public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				settingLayout.setVisibility(View.VISIBLE);
			}
		});
	}
}
