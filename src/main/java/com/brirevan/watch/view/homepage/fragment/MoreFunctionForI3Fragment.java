/*
 * Shows a grouped list of the current watch's function items taken from
 * HomePageDBHelper.resourceList, and opens the matching screen when an item is tapped, chosen by
 * its package name. The arrange and complete buttons flip the adapter's static edit flag; a delete
 * made in edit mode is removed from the local store at once and then sent to the server with
 * retries. The list and switches are refreshed when the DAO reports a changed WatchAccount or when
 * events arrive on either of the two EventBus instances. Most actions first call
 * reloadAccountInfo, so watchAccount, watchId and accountId reflect the current watch. The first
 * onCreateView must run initServices, initData and initAdapter in that order, and onDestroyView
 * undoes the registrations that onCreateView makes.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.mobilewatch.Contact;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.contact.service.ContactService;
import com.brirevan.watch.dao.account.mobilewatch.ContactDao;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.bean.UserApp;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.PhoneCallUtil;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.view.alipay.activity.AlipayMainActivity;
import com.brirevan.watch.view.appmall.activity.AppMallActivity;
import com.brirevan.accountswitch.LostManageActivity;
import com.brirevan.accountswitch.WatchSetOnOffTimeActivity;
import com.brirevan.component.api.classmode.event.ClassModeEvent;
import com.brirevan.watch.view.h5.activity.BaseH5Activity;
import com.brirevan.watch.homepage.BaseFragment;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.view.homepage.adapter.FunListViewAdapter;
import com.brirevan.watch.view.homepage.constants.DeleteAppData;
import com.brirevan.watch.view.homepage.constants.DragGridViewTagData;
import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.watch.view.homepage.controller.HomePageDBHelper;
import com.brirevan.watch.view.homepage.controller.HomePageImController;
import com.brirevan.watch.view.homepage.controller.HomePageImageController;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;
import com.brirevan.watch.view.homepage.helper.HomePageSwitchHelper;
import com.brirevan.watch.view.homepage.listener.MoreFunctionListener;
import com.brirevan.watch.view.kumusic.activity.KuwoHomePageActivity;
import com.brirevan.watch.view.qqiot.activity.QQIoTActivity;
import com.brirevan.receivemsg.ReceiveMsgControl;
import com.brirevan.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.receivemsg.business.ReceiveWatchMsgSwitchListener;
import com.brirevan.component.api.schoolguard.event.SchoolGuardEvent;
import com.brirevan.watch.view.ximalaya.activity.XimalayaActivity;
import com.brirevan.watch.view.yuedongquan.activity.YuedongActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * [为I3提供的应用中心页面]
 *
 */
public class MoreFunctionForI3Fragment extends BaseFragment implements
		MoreFunctionListener.FunListViewItemClickListener, MoreFunctionListener.ListGridItemDeleteListener {

	private static final String TAG = "MoreFunctionForI3Fragment";
	/**
	 * The what value HomeChildHandler answers by reading the switches again.
	 */
	private static final int MSG_REFRESH_STATE = 0;
	/**
	 * Kept after onDestroyView, so a later onCreateView returns the same tree instead of inflating
	 * a new one.
	 */
	private View rootView;
	private Activity activity;
	@Bind(R.id.bt_function_arrange) TextView arrangeTv; // 布局
	@Bind(R.id.bt_function_complete) TextView completeTv; // 完成
	@Bind(R.id.lv_fun_list) ListView funListView;
	/**
	 * Created once and then registered and unregistered with DaoObserver in step with the view's
	 * life.
	 */
	private DaoListener daoListener;
	private HomePageService homePageService;
	private ReceiveMsgControl receiveMsgControl;
	private ContactService contactService;
	private FunListViewAdapter funListViewAdapter;
	private HomeChildHandler homeChildHandler;
	/**
	 * The last state pushed through receiveWatchMsgSwitchListener. It stays null until the first
	 * callback, and openReceiveMsgSwitch reads null as state 0.
	 */
	ModuleSwitch moduleSwitch;
	/**
	 * Built in createDialog and shown by callWatch while school-forbidden mode is active.
	 */
	Dialog dialog;
	/**
	 * Set by reloadAccountInfo, possibly to null, whereas watchId below keeps its old value when
	 * the current watch or its id is null.
	 */
	WatchAccount watchAccount;
	String watchId;
	private String accountId;
	private HomePageSwitchHelper homePageSwitchHelper;
	HomePageDBHelper homePageDBHelper;
	/**
	 * Shared by every delete. A failure retries while the count is below 3, so one delete makes up
	 * to three requests (1→2, 2→3, then stop). Only a success resets it to 1.
	 */
	int retryCount = 1; // 重试次数

	/**
	 * Set in registerMsgSwitchListener and again on the cached branch of onCreateView, and cleared
	 * in onDestroyView.
	 */
	private ReceiveWatchMsgSwitchListener receiveWatchMsgSwitchListener = new ReceiveWatchMsgSwitchListener() {

		@Override
		public void onSwitchState(ModuleSwitch moduleSwitch) {
			MoreFunctionForI3Fragment.this.moduleSwitch = moduleSwitch;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logDebugTagged(TAG, "LifeCycle MoreFunctionForI3Fragment onCreate");
		// Takes the host activity early, because onCreate runs after the fragment is attached.
		initActivity();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The view tree is built only once per fragment instance. Later calls reuse it and bind
		// and register again what onDestroyView undid.
		if (rootView != null) {// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			// onDestroyView's ButterKnife.unbind left arrangeTv, completeTv and funListView null,
			// so they must be bound again before any event touches them.
			ButterKnife.bind(this, rootView);
			EventBus.getDefault().register(this);
			org.greenrobot.eventbus.EventBus.getDefault().register(this);
			DaoObserver.regist(daoListener);
			// onDestroyView set this listener to null, so switch updates would be lost without
			// restoring it here.
			receiveMsgControl.setSwitchListener(receiveWatchMsgSwitchListener);
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			rootView = inflater.inflate(R.layout.activity_homepage_morefun_fori3, container, false);
			// The EventBus registration and the DaoObserver registration below are undone in
			// onDestroyView. Since rootView is not cleared there, a second onCreateView goes down
			// the cached branch, which registers them again.
			EventBus.getDefault().register(this);
			// Events from the parts on org.greenrobot's bus come in too.
			org.greenrobot.eventbus.EventBus.getDefault().register(this);
			// Binding must come before initAdapter, which calls setAdapter on funListView.
			ButterKnife.bind(this, rootView);
			// The listener survives view recreation, so it is only created on the first pass.
			if (daoListener == null) {
				daoListener = new MoreFunctionDaoListener(this);
			}
			DaoObserver.regist(daoListener);
			// initServices supplies receiveMsgControl, homePageDBHelper and watchAccount, which
			// initData and initAdapter both read, so this order must hold.
			initServices();
			initHandler();
			initData();
			// The adapter is given homePageDBHelper.resourceList as it stands after initData has
			// asked for resources to be loaded.
			initAdapter();
			activity = getActivity();

			homePageSwitchHelper.initSwitches();
			// This call is asynchronous; a successful reply refreshes the stored resources for the
			// watch's system mode.
			fetchSystemMode();
			// Needs activity to be non-null, since it inflates through activity's LayoutInflater.
			createDialog();
		}
		return rootView;
	}


	@Override
	public void onDestroy() {
		LogUtil.logDebugTagged(TAG, "LifeCycle MoreFunctionForI3Fragment onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		LogUtil.logDebugTagged(TAG, "LifeCycle MoreFunctionForI3Fragment onDestroyView");
		// Passing null removes every pending message and callback, so no handler work runs after
		// the view is gone.
		homeChildHandler.removeCallbacksAndMessages(null);
		receiveMsgControl.setSwitchListener(null);
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		DaoObserver.unRegist(daoListener);
		// The bitmap caches are static in HomePageImageController, so they are emptied here
		// instead of outliving the view.
		recycleBitmaps();
		super.onDestroyView();
	}

	/**
	 * Responds only when the host supports account refresh and the changed object is a
	 * WatchAccount for the current watch; other objects are ignored without a log.
	 */
	private void onAccountChanged(Object o){
		if (!FunSupportUtil.supportsAccountRefresh(activity)) {// 不支持时不响应
			return;
		}
		if(o instanceof WatchAccount){
			WatchAccount watchAccount = (WatchAccount) o;
			if (isCurrentWatch(watchAccount.getWatchId())) {
				reloadAccountInfo();
				homePageSwitchHelper.initSwitches();
				refreshAdapter();
			} else {
				LogUtil.logInfoTagged(TAG, "Unknown deal type...");
			}
		}
	}

	/**
	 * Holds the fragment through a WeakReference, so DaoObserver's hold on this listener does not
	 * keep the fragment reachable.
	 */
	private static class MoreFunctionDaoListener extends DaoListener{

		WeakReference<MoreFunctionForI3Fragment> fragmentRef;

		MoreFunctionDaoListener(MoreFunctionForI3Fragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void onDataChanged(Object o) {
			// A collected fragment or a null payload is only logged, which covers callbacks that
			// arrive after the fragment is gone.
			if (fragmentRef == null
					|| fragmentRef.get() == null
					|| o == null) {
				LogUtil.logDebugTagged(TAG, "Dao listener call back failed,weak reference or data is null!!!");
			} else {
				fragmentRef.get().onAccountChanged(o);
			}
		}
	}

	/**
	 * Sends the removals to the server and retries by calling itself from onFailure until
	 * retryCount reaches 3. Either outcome ends by clearing FunListViewAdapter.deletedPackages. A
	 * null or empty list sends nothing.
	 */
	final void deleteApps(final List<UserApp> list, final String userId) {// 删除更多页面中的文件
		if (list != null && !list.isEmpty()) {
			homePageService.deleteUserApps(list, new BaseHttp.BaseResultListener() {
				@Override
				public void onFailure(CodeWapper codeWapper) {
					LogUtil.logTrace("Delete item send to server failed ,errorCode -->>" + codeWapper);
					// Example: failures at counts 1 and 2 each trigger a retry, and the failure at
					// count 3 gives up and clears the pending packages.
					if (retryCount < 3) {// 小于总的重新连接次数进行再次重试
						retryCount++;
						deleteApps(list, userId);
					} else {// 如果最终重新连接3次都连接失败，就清空要删除的应用
						FunListViewAdapter.deletedPackages.clear();
					}
				}

				@Override
				public void onSuccess(Object o) {
					LogUtil.logInfo("Delete item send to server success...");
					FunListViewAdapter.deletedPackages.clear();
					retryCount = 1;
				}
			});
		} else {
			LogUtil.logTraceTagged(TAG, "List that need delete is null or empty！！！");
		}
	}

	/**
	 * Returns false for a null or empty id; otherwise it compares the id with StateManager's
	 * current watch id, and a null current id gives false.
	 */
	private boolean isCurrentWatch(String watchIdTemp) {
		String currentWatchId = StateManager.getStateManager().getCurrentWatchId(activity);
		if (watchIdTemp != null && !watchIdTemp.equals("")) {
			return watchIdTemp.equals(currentWatchId);
		} else {
			LogUtil.logDebug("<<-- WatchId is null -->>");
		}
		return false;
	}

	/**
	 * Returns early, leaving watchId, accountId and the switches as they were, when there is no
	 * current watch or it has no id.
	 */
	final void reloadAccountInfo() {
		watchAccount = StateManager.getStateManager().getCurrentWatch(activity);
		if (watchAccount == null || watchAccount.getWatchId() == null) {
			return;
		} else {
			watchId = watchAccount.getWatchId();
		}
		accountId = AccountUtil.getAccountId(activity);

		homePageSwitchHelper = HomePageSwitchHelper.getInstance(activity);
		homePageSwitchHelper.initSwitches();
	}

	private void initActivity() {
		activity = getActivity();
	}

	/**
	 * A recycled bitmap cannot be drawn, so each cache is emptied after its bitmaps are recycled,
	 * and no later lookup returns a dead bitmap.
	 */
	private void recycleBitmaps() {
		if (HomePageImageController.backgroundBitmap != null &&
				!HomePageImageController.backgroundBitmap.isRecycled()) {
			HomePageImageController.backgroundBitmap.recycle();
			HomePageImageController.backgroundBitmap = null;
		}
		if (HomePageImageController.shapeCache != null &&
				!HomePageImageController.shapeCache.isEmpty()) {
			HomePageImageController.shapeCache.clear();
		}
		if (HomePageImageController.itemBitmapMap != null &&
				!HomePageImageController.itemBitmapMap.isEmpty()) {
			// Recycles each live bitmap before the map is cleared; null and already-recycled
			// entries are skipped.
			for (Bitmap itemBitmap : HomePageImageController.itemBitmapMap.values()) {
				if (itemBitmap != null && !itemBitmap.isRecycled()) {
					itemBitmap.recycle();
				}
			}
			HomePageImageController.itemBitmapMap.clear();
		}
	}

	/**
	 * On success the account is reloaded first, so the server reply o is stored against the watch
	 * and system mode that are current when the reply arrives; failures are only logged.
	 */
	private void fetchSystemMode() {
		homePageService.requestAppConfig(new BaseHttp.BaseResultListener() {
			@Override
			public void onFailure(CodeWapper codeWapper) {
				LogUtil.logDebugTagged(TAG, "codeWapper -->>" + codeWapper);
			}

			@Override
			public void onSuccess(Object o) {
				LogUtil.logDebugTagged(TAG, "object -->>" + o);
				reloadAccountInfo();
				if (watchAccount == null || watchAccount.getSystemMode() == null) {
					return;
				}
				homePageDBHelper.refreshResources(watchId, watchAccount.getSystemMode(), o);
			}
		});
	}

	/**
	 * Each service is obtained through getInstance with the activity. reloadAccountInfo comes last
	 * because it needs activity to read the current watch and account id.
	 */
	private void initServices() {
		receiveMsgControl = ReceiveMsgControl.getInstance(activity);
		homePageService = HomePageServiceImpl.getInstance(activity);
		contactService = ContactServiceImpl.getInstance(activity);
		homePageSwitchHelper = HomePageSwitchHelper.getInstance(activity);
		homePageDBHelper = HomePageDBHelper.getInstance(activity);
		reloadAccountInfo();
	}

	private void initAdapter() {
		// The adapter receives the helper's resourceList field itself; refreshAdapter later passes
		// that field again.
		funListViewAdapter = new FunListViewAdapter(getActivity(), homePageDBHelper.resourceList);
		funListView.setAdapter(funListViewAdapter);
		funListViewAdapter.setItemClickListener(this);
		funListViewAdapter.setListDeleteListener(this);
	}

	/**
	 * isEditMode and deletedPackages are static on FunListViewAdapter, so this state is shared
	 * with the adapter and any other user of that class.
	 */
	private void exitEditMode() {
		FunListViewAdapter.isEditMode = false;
		FunListViewAdapter.deletedPackages.clear();//清空集合
		refreshAdapter();
		arrangeTv.setVisibility(View.VISIBLE);
		completeTv.setVisibility(View.GONE);
	}

	private void enterEditMode() {//进入编辑模式
		FunListViewAdapter.isEditMode = true;
		FunListViewAdapter.deletedPackages.clear();//清空集合
		refreshAdapter();
		arrangeTv.setVisibility(View.GONE);
		completeTv.setVisibility(View.VISIBLE);
	}

	/**
	 * The content view and the OK listener are set only when the dialog has a window; otherwise
	 * show() displays a dialog without this layout.
	 */
	private void createDialog() {
		View dialogRootView = activity.getLayoutInflater().inflate(R.layout.homepage_school_forbidden_dialog, null);
		TextView ok = (TextView) dialogRootView.findViewById(R.id.school_forbidden_ok);

		View dialogDivider = dialogRootView.findViewById(R.id.school_forbidden_dialog_divider);
		dialogDivider.setBackgroundColor(Color.parseColor("#222222"));

		dialog = new Dialog(activity, R.style.CustomDialog);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setContentView(dialogRootView);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Mirrors the static isEditMode into the two buttons, for the case where the flag was changed
	 * outside this fragment's own buttons.
	 */
	private void updateEditButtons() {
		if (FunListViewAdapter.isEditMode) {
			completeTv.setVisibility(View.VISIBLE);
			arrangeTv.setVisibility(View.GONE);
		} else {
			completeTv.setVisibility(View.GONE);
			arrangeTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The switch listener is set and the state check started even when no account is known; the
	 * resource load is skipped while the watch or its system mode is missing.
	 */
	private void initData() {
		registerMsgSwitchListener();
		if (watchAccount == null || watchAccount.getSystemMode() == null) {
			return;
		}
		homePageDBHelper.loadResources(watchId, watchAccount.getSystemMode());
	}

	private void initHandler() {
		homeChildHandler = new HomeChildHandler(this);
	}

	private void registerMsgSwitchListener() {
		receiveMsgControl.setSwitchListener(receiveWatchMsgSwitchListener);
		receiveMsgControl.checkSwitchState();
	}

	/**
	 * Dispatches on view id. The back case casts activity to HomePageActivity, which throws
	 * ClassCastException under any other host.
	 */
	@OnClick({ R.id.navigate_back_btn, R.id.bt_function_complete,
			R.id.bt_function_arrange, R.id.bt_market_download }) public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.navigate_back_btn: {// 返回键
				((HomePageActivity) activity).getHomeSideMenu().closeMenu();
				break;
			}
			case R.id.bt_function_arrange: {//布局
				enterEditMode();
				break;
			}
			case R.id.bt_function_complete: {//完成
				exitEditMode();
				break;
			}
			case R.id.bt_market_download: {//点击进入应用中心
				ActivityStarter.startActivity(activity, AppMallActivity.class);
				break;
			}
			default: {
				LogUtil.logDebugTagged(TAG, "Where are you clicked?");
				break;
			}
		}
	}

	/**
	 * Taps are ignored in edit mode or when either tag is missing. The parent's home_fun_tag
	 * indexes the classify names, and the view's tag position indexes that group's beans; for
	 * example, parent tag 1 with names [a, b] and position 2 picks the third bean of group b.
	 */
	@Override
	public void onClick(AdapterView<?> parent, View view) {
		if (!FunListViewAdapter.isEditMode && view.getTag() != null &&
				parent.getTag(R.id.home_fun_tag) != null) {
			int itemPosition = ((DragGridViewTagData) view.getTag()).position;//获取点击的实际位置
			int tagPosition = (int) parent.getTag(R.id.home_fun_tag);//当前gridview对应的标签数字
			String tag = funListViewAdapter.getClassifyNames().get(tagPosition);//当前点击的标签字符串
			List<DBResourceBean> beans = funListViewAdapter.getBeansByClassify(tag);//当前点击所在位置的应用的集合
			// An empty group returns here, before any bean is fetched or counted.
			if (beans == null || beans.isEmpty()) {
				return;
			}
			DBResourceBean item = beans.get(itemPosition);//具体点击的item, beans是当前点击的gridview的集合数据
			String packageName = item.getPackageName();
			HomePageBehavior.countBigData(activity, false, 3, packageName);
			// A switch on a String throws NullPointerException if the package name is null.
			switch (item.getPackageName()) {
				case "com.brirevan.location": {// 定位
					ActivityStarter.startLocation((Context) activity);
					break;
				}
				case "com.brirevan.alipay": {//支付宝
					Intent intent = new Intent(activity, AlipayMainActivity.class);
					intent.putExtra("DATA", item);
					this.activity.startActivity(intent);
					break;
				}
				case "com.brirevan.call": {// 打电话
					callWatch();
					break;
				}
				case "com.brirevan.watch.call.keyboard": {// 拨号键盘
					ActivityStarter.startCallKeyboard(activity);
					break;
				}
				case "com.brirevan.check.fare": {// 话费查询
					ActivityStarter.startCheckBill(activity);
					break;
				}
				case "com.brirevan.contact": {// 联系人
					ActivityStarter.startContact(activity);
					break;
				}
				case "com.brirevan.refuse.stranger": {// 拒绝陌生人
					ActivityStarter.startRefuseStr(activity);
					break;
				}
				case "abroad.use": {// 出国通
					ActivityStarter.startAbroadUse(activity);
					break;
				}
				case "com.brirevan.kuwo": {//酷我畅听，跳转页面
					Intent intent = new Intent(activity, KuwoHomePageActivity.class);
					intent.putExtra("DATA", item);
					this.activity.startActivity(intent);
					break;
				}
				case "com.brirevan.lost.manage": {// 丢失模式
					Intent it = new Intent(activity, LostManageActivity.class);
					this.activity.startActivity(it);
					break;
				}
				case "com.brirevan.watch.motion1": {// 运动
					ActivityStarter.startDailySport(activity);
					break;
				}
				case "com.brirevan.qqfriend": {//QQ，跳转页面
					Intent intent = new Intent(activity, QQIoTActivity.class);
					intent.putExtra("DATA", item);
					this.activity.startActivity(intent);
					break;
				}
				case "com.brirevan.call.location": {// 通话定位
					ActivityStarter.startReportLocation(activity);
					break;
				}
				case "com.brirevan.receive.message": {// 接收短信
					openReceiveMsgSwitch();
					break;
				}
				case "com.brirevan.reserve.electric": {// 预留电量
					ActivityStarter.startPowerLowProtect(activity);
					break;
				}
				case "com.brirevan.run1": {
					ActivityStarter.startRun(activity);
					break;
				}
				case "com.brirevan.school.guard": {// 上学守护
					ActivityStarter.startSchoolGuard((Context) activity);
					break;
				}
				case "com.brirevan.class.forbidden": {// 上课禁用
					ActivityStarter.startSchoolForbidden(activity);
					break;
				}
				case "com.brirevan.auto.call": {
					ActivityStarter.startWatchSetAuthorize(activity);
					break;
				}
				case "com.brirevan.watch.time.on.off": {//定时开关机
					Intent it = new Intent(activity, WatchSetOnOffTimeActivity.class);
					this.activity.startActivity(it);
					break;
				}
				case "com.brirevan.vacation.guard": {// 假日守护
					if (FunSupportUtil.isSupportHolidayGuard(activity)) {// 是否支持假日守护
						ActivityStarter.startHolidayGuard(activity);
					} else {
						ToastUtil.showToast(activity.getResources().getString(R.string.holiday_guard_update));
					}
					break;
				}
				case "com.brirevan.yuedong": {//悦动圈
					Intent it = new Intent(activity, YuedongActivity.class);
					it.putExtra("DATA", item);
					this.activity.startActivity(it);
					break;
				}
				case "com.brirevan.himalayanfm": {//喜马拉雅
					Intent intent = new Intent(activity, XimalayaActivity.class);
					intent.putExtra("DATA", item);
					this.activity.startActivity(intent);
					break;
				}
				case "com.brirevan.weichat": {// 微信
					// Nothing opens when the watch has no family chat dialog id.
					Long xtcId = AccountUtil.getFamilyChatDialogId(watchId);
					if (xtcId != null) {
						ReceivedMsgManager.clearDialogUnreadCount(activity, watchId, xtcId);
						ActivityStarter.startWechat((Context) activity);
						// Clearing the shared unread flag and notifying the adapter redraws the
						// badge without reloading the data.
						if (HomePageHelper.hasUnreadChat) {
							HomePageHelper.hasUnreadChat = false;
							funListViewAdapter.notifyDataSetChanged();
						}
					}
					break;
				}
				default: {
					// Unmatched packages open the H5 page with the bean only for control types 0,
					// 1 and 2; any other type does nothing. The log below runs in both cases.
					if (item.getControlType() == 0
							|| item.getControlType() == 1
							|| item.getControlType() == 2) {
						// 进入插件坑位
						LogUtil.logDebugTagged(TAG, item.isFirstUse() + "");
						Intent it = new Intent(activity, BaseH5Activity.class);
						it.putExtra("DATA", item);
						this.activity.startActivity(it);
					}
					LogUtil.logDebug("What item are you clicked?");
					break;
				}
			}
			// Runs after whichever case ran. A first-use item whose isSystemFunction is 2 has its
			// flag cleared on the same bean held in beans, and the change is sent through
			// updateResourceBean.
			if (item.isFirstUse() && item.getIsSystemFunction() == 2) {
				//系统功能第一次使用后，将本地标记改为false并同步
				LogUtil.logDebugTagged(TAG, "This app is first use...");
				beans.get(itemPosition).setFirstUse(false);
				homePageService.updateResourceBean(item);
			}
		}
	}

	/**
	 * Wraps the single package in a one-element UserApp list. The item is removed from the local
	 * DB and from the in-memory list before the server call, so it stays gone whatever the server
	 * replies.
	 */
	@Override
	public void onListGridItemDelete(DeleteAppData deletedData) {
		if (deletedData != null) {
			String deletedPackageName = deletedData.getPackName();
			List<UserApp> deletedList = new ArrayList<UserApp>();
			UserApp userApp = new UserApp();
			userApp.setPackageName(deletedPackageName);
			deletedList.add(userApp);

			homePageDBHelper.deleteItem(watchId, deletedPackageName);
			homePageDBHelper.setResourceList(HomePageHelper.removeBeansByPackage(homePageDBHelper.getResourceList(), deletedPackageName));

			deleteApps(deletedList, String.valueOf(AccountUtil.getCurrentUserId()));
		}
	}

	/**
	 * Does nothing before initAdapter has created the adapter.
	 */
	public void refreshAdapter() {
		if (funListViewAdapter != null) {
			funListViewAdapter.refreshData(homePageDBHelper.resourceList);
		}
	}

	/**
	 * A null moduleSwitch counts as state 0 and opens the page. State 2 shows the tip dialog, and
	 * any other value does nothing.
	 */
	public void openReceiveMsgSwitch() {// 根据开关状态打开接收短信页面或弹出提示
		int spSwitchState;
		if (moduleSwitch != null) {
			spSwitchState = moduleSwitch.getDisplay();
		} else {
			spSwitchState = 0;
			LogUtil.logError("why not has return mReceiveMsgSwitch ?");
		}
		LogUtil.logDebug("this is spSwitchState-->>" + spSwitchState);
		switch (spSwitchState) {
			case 0: {
				startActivity(new Intent(activity, ReceiveMsgActivity.class));
				break;
			}
			case 2: {
				// State 2 can only come from a non-null moduleSwitch, so the switch passed here is
				// never null.
				ModuleSwitchServiceImpl.getInstance(activity).showModuleUselessTipDialog(activity, moduleSwitch);
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * In school-forbidden mode only the dialog is shown. Otherwise the short number is dialled
	 * only when the watch has one and the stored contact for this account and watch also has a
	 * short number; every other case falls back to the full number, and nothing is dialled when
	 * the watch has neither number.
	 */
	public void callWatch() {
		if (SchoolForbiddenUtil.isInSchoolForbidden(activity)) {
			dialog.show();
		} else {
			reloadAccountInfo();
			if (watchAccount != null) {
				String shortNumber = watchAccount.getShortNumber();
				String number = watchAccount.getNumber();
				if (StringUtils.isEmpty(shortNumber)) {
					if (StringUtils.isEmpty(number)) {
						LogUtil.logTrace("<-- watchAccount.getNumber() is null -->");
					} else {
						PhoneCallUtil.call(activity, number);
					}
				} else {
					// 弹出dial拨号
					Contact contact = new ContactDao(activity).queryByMobileIdAndWatchId(AccountUtil.getAccountId(activity),
							watchAccount.getWatchId());
					if (contact != null && !StringUtils.isEmpty(contact.getShortNumber())) {
						PhoneCallUtil.call(activity, shortNumber);
					} else {
						PhoneCallUtil.call(activity, number);
					}
				}
			} else {
				LogUtil.logTrace("<--watchAccount is null-->");
			}
		}

	}

	public void doNothing() {

	}

	/**
	 * ThreadMode.MAIN delivers on the UI thread, so each case can touch views directly. Codes 21,
	 * 9, 11 and 13 redraw and/or sync the buttons, 15 reloads the account and switches, and 1 and
	 * 8 also fetch the server config again.
	 */
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(HomePageEvent event) {
		LogUtil.logDebugTagged(TAG, "MoreFunctionFragmentFoChild to handle HomePageEvent...");
		switch (event.getInitCode()) {
			case 21: {
				refreshAdapter();
				break;
			}
			case 9: {
				refreshAdapter();
				updateEditButtons();
				break;
			}
			case 11: {
				updateEditButtons();
				break;
			}
			case 12: {
				// The event data is the watch's new mode; the switches are read afresh for it.
				if (event.getData() != null) {
					reloadAccountInfo();
					homePageSwitchHelper.initSwitches();
					refreshAdapter();
				}
				break;
			}
			case 13: {
				// The static edit flag is forced off before the buttons are synced, so the buttons
				// end in arrange mode.
				FunListViewAdapter.isEditMode = false;
				updateEditButtons();
				refreshAdapter();
				break;
			}
			case 8: {
				// The fullest reset: it reloads the account and resources, scrolls to the top,
				// drops pending deletes, rereads the switches and fetches the config again.
				reloadAccountInfo();
				initData();
				funListView.smoothScrollToPosition(0);
				FunListViewAdapter.deletedPackages.clear();
				homePageSwitchHelper.initSwitches();
				fetchSystemMode();
				break;
			}
			case 1: {
				reloadAccountInfo();
				homePageSwitchHelper.initSwitches();
				fetchSystemMode();
				break;
			}
			case 15: {
				reloadAccountInfo();
				homePageSwitchHelper.initSwitches();
				refreshAdapter();
				break;
			}
			case 22: {
				reloadAccountInfo();
				// Runs after the reload so that the watchId and accountId passed in are current.
				homePageSwitchHelper.syncWatchSwitches(watchId, accountId);
				break;
			}
			default: {
				LogUtil.logInfoTagged(TAG, "Unknown type...");
				break;
			}
		}
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(SchoolGuardEvent event) {
		LogUtil.logDebugTagged(TAG, "MoreFunctionFragmentFoChild to handle SchoolGuardEvent...");
		// Case 1 has no break and falls into case 2, so both actions are handled alike.
		switch (event.getAction()) {
			case 1: {
			}
			case 2: {
				// Events for other watches are ignored.
				if (event.getWatchId() != null && isCurrentWatch(event.getWatchId())) {
					reloadAccountInfo();
					// Reads the school-guard switch and stores it back through the helper before
					// the list is redrawn.
					homePageSwitchHelper.setSchoolGuardSwitch(homePageSwitchHelper.readSchoolGuardSwitch());
					refreshAdapter();
				}
				break;
			}
			default: {
				LogUtil.logDebug("Do not care this event...");
				break;
			}
		}
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(ClassModeEvent event) {//家长模式变化时更新应用
		LogUtil.logDebugTagged(TAG, "MoreFunctionFragmentFoChild to handle ClassModeEvent...");
		// Only action 1 is handled; it does for the school-forbidden switch what SchoolGuardEvent
		// does for the school-guard switch.
		if (event.getAction() == 1) {
			reloadAccountInfo();
			homePageSwitchHelper.setSchoolForbiddenSwitch(homePageSwitchHelper.readSchoolForbiddenSwitch());
			refreshAdapter();
		} else {
			LogUtil.logDebug("<--Do not care this event-->");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logDebugTagged(TAG, "LifeCycle MoreFunctionForI3Fragment onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 持有fragment弱引用，收到消息后保存对应的应用状态。
	 */
	public static class HomeChildHandler extends Handler {

		/**
		 * A weak hold, so queued messages do not keep the fragment reachable.
		 */
		WeakReference<MoreFunctionForI3Fragment> fragmentRef;

		HomeChildHandler(MoreFunctionForI3Fragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment is collected are logged and dropped.
			if (fragmentRef == null || fragmentRef.get() == null) {
				LogUtil.logErrorTagged(TAG, "HomeChildHandler weakReference is null...");
				return;
			}
			switch (msg.what) {
				// arg1 carries the switch state that changed; the helper reads the switches
				// afresh, which stores it.
				case MSG_REFRESH_STATE: {
					int updateState = msg.arg1;
					fragmentRef.get().homePageSwitchHelper.initSwitches();
					break;
				}
				default: {
					LogUtil.logInfoTagged(TAG, "Unknown type...");
					break;
				}
			}
		}
	}
}
