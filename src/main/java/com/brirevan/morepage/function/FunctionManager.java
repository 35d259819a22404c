/*
 * Builds and caches the list of function entries shown for a watch. A lazily created singleton
 * holds two synchronized lists: allItems caches item objects keyed by package name across calls,
 * and visibleItems is rebuilt from it on every getItemList call. getItemList reads the package map
 * from FunSupportUtil, reuses or creates an item for each key, copies its column position and
 * marks it visible; then, for certain packages, a module switch row read from the database may
 * hide it again. getSwitchStateByPackage reads the last built visible list, and clear releases the
 * cached items and drops the singleton so the next getInstance builds a new one.
 */
package com.brirevan.morepage.function;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.functionitem.AbstractFunctionItem;
import com.brirevan.morepage.functionitem.AbsurdUseFunctionItem;
import com.brirevan.morepage.functionitem.ActionSquareFunctionItem;
import com.brirevan.morepage.functionitem.AllGuardFunctionItem;
import com.brirevan.morepage.functionitem.AppMallFuntionItem;
import com.brirevan.morepage.functionitem.AppManagerFunctionItem;
import com.brirevan.morepage.functionitem.AppSettingFunctionItem;
import com.brirevan.morepage.functionitem.AutoCallFunctionItem;
import com.brirevan.morepage.functionitem.BabyInfoFunctionItem;
import com.brirevan.morepage.functionitem.BindFunctionItem;
import com.brirevan.morepage.functionitem.CallLocationFunctionItem;
import com.brirevan.morepage.functionitem.ChangePhoneFunctionItem;
import com.brirevan.morepage.functionitem.ChangeWatchHelperFunctionItem;
import com.brirevan.morepage.functionitem.CheckFareFunctionItem;
import com.brirevan.morepage.functionitem.ClassModeFunctionItem;
import com.brirevan.morepage.functionitem.ContactFunctionItem;
import com.brirevan.morepage.functionitem.ContactUsFunctionItem;
import com.brirevan.morepage.functionitem.FeedBackFunctionItem;
import com.brirevan.morepage.functionitem.FlowHelpFunctionItem;
import com.brirevan.morepage.functionitem.FunForbidFunctionItem;
import com.brirevan.morepage.functionitem.HolidayGuardFunctionItem;
import com.brirevan.morepage.functionitem.IntegralFunctionItem;
import com.brirevan.morepage.functionitem.LifePlanFunctionItem;
import com.brirevan.morepage.functionitem.LostManageFunctionItem;
import com.brirevan.morepage.functionitem.MotionFunctionItem;
import com.brirevan.morepage.functionitem.OutdoorActivityFunctionItem;
import com.brirevan.morepage.functionitem.PhotoDialFunctionItem;
import com.brirevan.morepage.functionitem.PowerConsumptionRankingsFuntionItem;
import com.brirevan.morepage.functionitem.RealTimeFunctionItem;
import com.brirevan.morepage.functionitem.ReceiveMessageFunctionItem;
import com.brirevan.morepage.functionitem.RefuseStrangerFunctionItem;
import com.brirevan.morepage.functionitem.ReserveElectricFunctionItem;
import com.brirevan.morepage.functionitem.SchoolGuardFunctionItem;
import com.brirevan.morepage.functionitem.SensorCallFunctionItem;
import com.brirevan.morepage.functionitem.SpaceFiveFunctionItem;
import com.brirevan.morepage.functionitem.SpaceFourFunctionItem;
import com.brirevan.morepage.functionitem.SpaceOneFunctionItem;
import com.brirevan.morepage.functionitem.SpaceSixFunctionItem;
import com.brirevan.morepage.functionitem.SpaceThreeFunctionItem;
import com.brirevan.morepage.functionitem.SpaceTwoFunctionItem;
import com.brirevan.morepage.functionitem.TimeOnOffFunctionItem;
import com.brirevan.morepage.functionitem.WatchSettingFunctionItem;
import com.brirevan.morepage.functionitem.WatchVersionFunctionItem;
import com.brirevan.morepage.functionitem.WatchWiFiFunctionItem;
import com.brirevan.morepage.functionitem.WaterRemindFunctionItem;
import com.brirevan.morepage.functionitem.WearRemindFunctionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 从数据库获取功能默认列表信息
 */
public class FunctionManager {
	public static final String TAG = "FunctionManager";

	/**
	 * Volatile so that the unsynchronized first null check in getInstance never sees a reference
	 * to a partly constructed manager.
	 */
	private static volatile FunctionManager instance;

	private FunctionManager(Context context) {
		initItems(context);
	}

	/**
	 * The context is used only when the instance is first created; later calls ignore it and
	 * return the cached manager.
	 */
	public static FunctionManager getInstance(Context context) {
		LogUtil.d("getInstance FunctionManager = " + instance);
		if (instance == null) {
			synchronized (FunctionManager.class) {
				// Second check inside the lock, so two threads that both passed the first check
				// still create only one manager.
				if (instance == null) {
					instance = new FunctionManager(context);
				}
			}
		}
		return instance;
	}

	/** 所有元素 */
	private List<AbstractFunctionItem> allItems;
	/** 所有应该显示的元素 */
	private List<AbstractFunctionItem> visibleItems;

	/**
	 * Returns the live synchronized list, not a copy; its contents change on the next getItemList
	 * call.
	 */
	public List<AbstractFunctionItem> getVisibleItems() {
		return visibleItems;
	}

	/** 设置当前手表信息并初始化列表 */
	private void initItems(Context context) {
		// setWatchInfo is a static call, so the watch id and model it sets are shared by every
		// item rather than held per item.
		WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
		if (watchAccount != null) {
			AbstractFunctionItem.setWatchInfo(watchAccount.getWatchId(), watchAccount.getModel());
		}
		// On construction both lists are still null and are created here; the else branch empties
		// existing lists instead of replacing them.
		if (allItems == null) {
			allItems = Collections.synchronizedList(new ArrayList<>());
			visibleItems = Collections.synchronizedList(new ArrayList<>());
		} else {
			allItems.clear();
			visibleItems.clear();
		}
	}

	/** 创建实体类 */
	private AbstractFunctionItem createItem(Context context, String packageName) {
		AbstractFunctionItem abstractFunctionItem = null;
		// A String switch compares with equals, so a null packageName throws NullPointerException;
		// a name matching no case logs a warning and yields null.
		switch (packageName) {
			case "com.brirevan.baby.info":
				abstractFunctionItem = new BabyInfoFunctionItem(context);
				break;
			case "com.brirevan.watch.version":
				abstractFunctionItem = new WatchVersionFunctionItem(context);
				break;
			case "com.brirevan.bind.or.unbind":
				abstractFunctionItem = new BindFunctionItem(context);
				break;
			case "com.brirevan.integral.task":
				abstractFunctionItem = new IntegralFunctionItem(context);
				break;
			case "com.brirevan.integral.square":
				abstractFunctionItem = new ActionSquareFunctionItem(context);
				break;
			case "com.brirevan.app.setting":
				abstractFunctionItem = new AppSettingFunctionItem(context);
				break;
			case "com.brirevan.changephone":
				abstractFunctionItem = new ChangePhoneFunctionItem(context);
				break;
			case "com.brirevan.question.help":
				abstractFunctionItem = new FeedBackFunctionItem(context);
				break;
			case "com.brirevan.contact.us":
				abstractFunctionItem = new ContactUsFunctionItem(context);
				break;
			case "com.brirevan.contact":
				abstractFunctionItem = new ContactFunctionItem(context);
				break;
			case "com.brirevan.receive.message":
				abstractFunctionItem = new ReceiveMessageFunctionItem(context);
				break;
			case "com.brirevan.check.fare":
				abstractFunctionItem = new CheckFareFunctionItem(context);
				break;
			case "com.brirevan.class.mode":
				abstractFunctionItem = new ClassModeFunctionItem(context);
				break;
			case "com.brirevan.refuse.stranger":
				abstractFunctionItem = new RefuseStrangerFunctionItem(context);
				break;
			case "com.brirevan.school.guard":
				abstractFunctionItem = new SchoolGuardFunctionItem(context);
				break;
			case "com.brirevan.holiday.guard":
				abstractFunctionItem = new HolidayGuardFunctionItem(context);
				break;
			case "com.brirevan.omnibearing.guard":
				abstractFunctionItem = new AllGuardFunctionItem(context);
				break;
			case "com.brirevan.time.on.off":
				abstractFunctionItem = new TimeOnOffFunctionItem(context);
				break;
			case "com.brirevan.auto.call":
				abstractFunctionItem = new AutoCallFunctionItem(context);
				break;
			case "com.brirevan.life.plan":
				abstractFunctionItem = new LifePlanFunctionItem(context);
				break;
			case "com.brirevan.fun.forbid":
				abstractFunctionItem = new FunForbidFunctionItem(context);
				break;
			case "com.brirevan.motion":
				abstractFunctionItem = new MotionFunctionItem(context);
				break;
			case "com.brirevan.realtime":
				abstractFunctionItem = new RealTimeFunctionItem(context);
				break;
			case "com.brirevan.water.remind":
				abstractFunctionItem = new WaterRemindFunctionItem(context);
				break;
			case "com.brirevan.wear.remind":
				abstractFunctionItem = new WearRemindFunctionItem(context);
				break;
			case "com.brirevan.abroad.use":
				abstractFunctionItem = new AbsurdUseFunctionItem(context);
				break;
			case "com.brirevan.reserve.electric":
				abstractFunctionItem = new ReserveElectricFunctionItem(context);
				break;
			case "com.brirevan.call.location":
				abstractFunctionItem = new CallLocationFunctionItem(context);
				break;
			case "com.brirevan.watch.setting":
				abstractFunctionItem = new WatchSettingFunctionItem(context);
				break;
			case "com.brirevan.lost.manage":
				abstractFunctionItem = new LostManageFunctionItem(context);
				break;
			case "com.brirevan.change.watch.helper":
				abstractFunctionItem = new ChangeWatchHelperFunctionItem(context);
				break;
			case "com.brirevan.watch.wifi":
				abstractFunctionItem = new WatchWiFiFunctionItem(context);
				break;
			case "com.brirevan.sensor.call":
				abstractFunctionItem = new SensorCallFunctionItem(context);
				break;
			case "com.brirevan.dial":
				abstractFunctionItem = new PhotoDialFunctionItem(context);
				break;
			case "com.brirevan.app.mall":
				abstractFunctionItem = new AppMallFuntionItem(context);
				break;
			case " com.brirevan.watch.view.appmanager.AppManagerMainActivity":
				abstractFunctionItem = new AppManagerFunctionItem(context);
				break;
			case "come.xtc.flow.monitoring":
				abstractFunctionItem = new FlowHelpFunctionItem(context);
				break;
			case "come.xtc.power.consumption.rankings":
				abstractFunctionItem = new PowerConsumptionRankingsFuntionItem(context);
				break;
			case "com.brirevan.outdooractivity":
				abstractFunctionItem = new OutdoorActivityFunctionItem(context);
				break;
			// Column dividers are built as items too, so they take list positions like any real
			// function.
			case "com.brirevan.column.divider.one":
				abstractFunctionItem = new SpaceOneFunctionItem(context);
				break;
			case "com.brirevan.column.divider.two":
				abstractFunctionItem = new SpaceTwoFunctionItem(context);
				break;
			case "com.brirevan.column.divider.three":
				abstractFunctionItem = new SpaceThreeFunctionItem(context);
				break;
			case "com.brirevan.column.divider.four":
				abstractFunctionItem = new SpaceFourFunctionItem(context);
				break;
			case "com.brirevan.column.divider.five":
				abstractFunctionItem = new SpaceFiveFunctionItem(context);
				break;
			case "com.brirevan.column.divider.six":
				abstractFunctionItem = new SpaceSixFunctionItem(context);
				break;
			default:
				LogUtil.w("no abstractFunctionItem!");
				break;
		}
		return abstractFunctionItem;
	}

	@NonNull
	private AbstractFunctionItem getOrCreateItem(Context context, String packageName, List<AbstractFunctionItem> list) {
		if (ListUtil.isEmpty(list)) {
			return createItem(context, packageName);
		}
		for (AbstractFunctionItem item : list) {
			if (packageName.equals(item.getPackageName())) {
				return item;
			}
		}
		return createItem(context, packageName);
	}

	/** 是否包含 */
	private boolean containsItem(String packageName, List<AbstractFunctionItem> list) {
		if (ListUtil.isEmpty(list)) {
			return false;
		}
		for (AbstractFunctionItem item : list) {
			if (packageName.equals(item.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	@Nullable
	private AbstractFunctionItem findItemByPackage(String packageName, List<AbstractFunctionItem> list) {
		if (ListUtil.isEmpty(list)) {
			return null;
		}
		for (AbstractFunctionItem item : list) {
			if (packageName.equals(item.getPackageName())) {
				return item;
			}
		}
		return null;
	}

	/** 检查数据库是否要显示该项，默认不显示 */
	private void checkShowItem(Context context, WatchAccount watchAccount, int moduleType, AbstractFunctionItem item) {
		checkShowItemWithDefault(context, watchAccount, moduleType, item, false);
	}

	/** 检查数据库是否要显示该项 */
	private void checkShowItemWithDefault(Context context, WatchAccount watchAccount, int moduleType, AbstractFunctionItem item, boolean defaultShow) {
		if (watchAccount == null) {
			LogUtil.e("checkShowItem", new NullPointerException("the watchAccount is null"));
			return;
		}
		ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(moduleType, watchAccount, context);
		LogUtil.d(TAG, "checkShowItem moduleType:" + moduleType + ",checkShowItem moduleSwitch:" + moduleSwitch);
		if (moduleSwitch != null) {
			if (moduleSwitch.getDisplay() == 0) {
				addItem(item);
			} else if (moduleSwitch.getDisplay() == 1) {
				removeItem(item);
			} else {
				addItem(item);
			}
		} else {
			LogUtil.d("module is null");
			if (defaultShow) {
				addItem(item);
			} else {
				removeItem(item);
			}
		}
	}

	/**
	 * Deduplicates by package name, so adding twice keeps one entry at its first position.
	 */
	private void addItem(AbstractFunctionItem item) {
		if (!containsItem(item.getPackageName(), visibleItems)) {
			visibleItems.add(item);
		}
	}

	/**
	 * Matches by package name, so an entry is removed even if it is a different object from the
	 * one passed in.
	 */
	private void removeItem(AbstractFunctionItem item) {
		AbstractFunctionItem existItem = findItemByPackage(item.getPackageName(), visibleItems);
		if (existItem != null) {
			visibleItems.remove(existItem);
		}
	}

	/**
	 * Acts only while both the singleton and allItems exist: each cached item gets its own clear
	 * call, then allItems is emptied and set to null and the singleton is reset, so the next
	 * getInstance constructs a new manager.
	 */
	public void clear() {
		if (instance != null && allItems != null) {
			clearItems(allItems);
			allItems.clear();
			allItems = null;
			instance = null;
		}
	}

	private void clearItems(List<AbstractFunctionItem> items) {
		if (items == null) return;
		for (AbstractFunctionItem item : items) {
			item.clear();
		}
	}

	/**
	 * Synchronized on the manager, so two rebuilds cannot interleave their clear and add steps on
	 * visibleItems. Returns null rather than a list when no watch account is given.
	 */
	public synchronized List<AbstractFunctionItem> getItemList(Context context, WatchAccount watchAccount) {
		if (watchAccount == null) {
			LogUtil.w("watchAccount = null!");
			return null;
		}
		if (allItems == null) {
			allItems = Collections.synchronizedList(new ArrayList<>());
		}
		if (visibleItems == null) {
			visibleItems = Collections.synchronizedList(new ArrayList<>());
		}
		AbstractFunctionItem.setWatchInfo(watchAccount.getWatchId(), watchAccount.getModel());
		// Only the visible list is rebuilt; allItems is kept, so the same item objects are reused
		// across calls and watch changes.
		visibleItems.clear();
		// Iteration follows HashMap order, which is unspecified, so visibleItems order does not
		// encode layout; position travels in columnIndex and indexInColumn instead.
		HashMap<String, FunctionMapBean> funList = FunSupportUtil.getFunctionDefaultList(watchAccount);
		for (String packageName : funList.keySet()) {
			FunctionMapBean bean = funList.get(packageName);
			AbstractFunctionItem item;
			// A package seen before takes the else branch, where getOrCreateItem finds the cached
			// object; only unseen packages create and cache a new item.
			if (!containsItem(packageName, allItems)) {
				item = createItem(context, packageName);
				allItems.add(item);
			} else {
				item = getOrCreateItem(context, packageName, allItems);
			}
			item.setIndexInColumn(bean.getIndexInColumn());
			item.setColumnIndex(bean.getColumnIndex());
			// Called on every item on every rebuild, not only for newly created ones.
			item.dealWatchChanged();
			// Each item is first made visible; the package-specific checks below can then remove
			// it again, so only those packages depend on a database switch row.
			addItem(item);

			if ("come.xtc.flow.monitoring".equals(packageName)) {
				LogUtil.d(TAG, "checkShowItem FLOW_MONITORING");
				// The number is the module type passed to the database lookup; checkShowItem hides
				// the item when no row exists.
				checkShowItem(context, watchAccount, 71, item);
			}
			if ("com.brirevan.dial".equals(packageName)) { // 照片表盘模块
				LogUtil.d(TAG, "checkShowItem FUN_PHOTO_DIAL");
				checkShowItem(context, watchAccount, 62, item);
				// 支持显示单照片/多照片，入口是否显示默认按DIAL值
				if (containsItem("com.brirevan.dial", visibleItems)) {
					LogUtil.d(TAG, "检查单相片 or 多相片");
					// This lookup uses the overload that takes no watch account.
					ModuleSwitch moduleSwitchMany = ModuleSwitchApi.getModuleSwitchByModuleFromDB(2138, context);
					LogUtil.i(TAG, "getItemList --> manyPhotoDial moduleSwitch : " + moduleSwitchMany);
					// Safe only because createItem maps "com.brirevan.dial" to PhotoDialFunctionItem.
					PhotoDialFunctionItem photoDialItem = (PhotoDialFunctionItem) item;
					// getDisplay is compared with equals(0), so only display 0 selects the new
					// mode; a missing row or any other value selects the old one.
					if (moduleSwitchMany != null && moduleSwitchMany.getDisplay().equals(0)) {//显示多照片
						photoDialItem.setNewDialMode(true);
					} else {//显示单照片
						photoDialItem.setNewDialMode(false);
					}
				}
			}
			if ("com.brirevan.app.mall".equals(packageName)) { // 应用商城模块
				LogUtil.d(TAG, "checkShowItem APP_MALL");
				checkShowItem(context, watchAccount, 72, item);
			}
			if ("com.brirevan.change.watch.helper".equals(packageName)) {
				LogUtil.d(TAG, "checkShowItem CHANGE_WATCH_HELPER");
				// defaultShow true keeps this entry visible when the watch has no switch row; the
				// holiday guard and change phone checks below work the same way.
				checkShowItemWithDefault(context, watchAccount, 89, item, true);
			}
			if ("com.brirevan.life.plan".equals(packageName)) {
				// When this returns false no database check runs, and the item stays visible from
				// the addItem call above.
				if (FunSupportUtil.checkShowLifePlaneEntrance(watchAccount)){
					LogUtil.d(TAG, "checkShowItem LIFE_PLAN");
					checkShowItemWithDefault(context, watchAccount, 216, item, false);
				}
			}
			if ("come.xtc.power.consumption.rankings".equals(packageName)) {
				LogUtil.d(TAG, "checkShowItem POWER_CONSUMPTION_RANKINGS");
				checkShowItem(context, watchAccount, 83, item);
			}
			if ("com.brirevan.outdooractivity".equals(packageName)) {
				LogUtil.d(TAG, "checkShowItem OUTDOOR_ACTIVITY");
				checkShowItemWithDefault(context, watchAccount, 234, item, false);
			}
			if ("com.brirevan.omnibearing.guard".equals(packageName)) {
				LogUtil.d(TAG, "checkShowItem OMNIBEARING_ACTIVITY");
				checkShowItemWithDefault(context, watchAccount, 2140, item, false);
			}
			if ("com.brirevan.holiday.guard".equals(packageName)) {
				LogUtil.d(TAG, "checkShowItem HOLIDAY_GUARD");
				checkShowItemWithDefault(context, watchAccount, 2145, item, true);
			}
			if ("com.brirevan.changephone".equals(packageName)) {
				LogUtil.d(TAG, "checkShowItem CHANGE_PHONE");
				checkShowItemWithDefault(context, watchAccount, 238, item, true);
				// Runs after the database check on purpose: a row with display 0 would otherwise
				// re-add the entry even when changing phone is unsupported.
				if (!AppFunSupportUtil.isSupportChangePhone()){ // 是否支持更换手机
					removeItem(item);
				}
			}
		}
		return visibleItems;
	}

	/** 通过包名获取功能状态 */
	public int getSwitchStateByPackage(String packageName) {
		if (visibleItems != null) {
			for (AbstractFunctionItem item : visibleItems) {
				if (!TextUtils.isEmpty(item.getPackageName()) && item.getPackageName().equals(packageName)) {
					return item.getSwitchState();
				}
			}
		}
		return 1;
	}
}
