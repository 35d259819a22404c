/*
 * Decides when a watch location may be requested or a cached one shown, and sends location
 * requests through a LocationService that can be swapped out. The timing rules rest on a per-watch
 * "LastLocationTime" timestamp in persistent storage. Only a successful locate() writes it;
 * needLocate() and canClicKLocationg() read it. locate() also records the calling screen's tag,
 * which canLocate() later compares. requestLocation() waits on a background thread for the home
 * page's online flag before sending, while the remaining request methods pass straight through to
 * the service.
 */
package com.brirevan.watch.location;

import android.content.Context;
import android.util.Log;

import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.service.location.PushBean;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.common.tools.AsyncExecutor;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.util.PersistentDataUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.process.StateManager;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationController {
	/**
	 * The window in milliseconds after a successful locate during which the locate button stays
	 * blocked.
	 */
	private static final long auto_locate_period = 20000; //定义自动定位刷新的频率
	
	/**
	 * The minimum age in milliseconds for a new locate or for showing a cached location.
	 */
	private static final long period = 60000;
	 
	private static LocationController locationController;
	 
	private LocationService locationService = new LocationServiceImpl();
	
	/**
	 * Written by locate() without taking the lock and read by canLocate(); volatile makes each
	 * write visible across threads.
	 */
	private volatile String onLocatingTag;

	private LocationController() {
	}

	/**
	 * The second check inside the class lock means concurrent first calls create only one
	 * instance.
	 */
	public static LocationController getInstance() {
		if (locationController == null) {
			synchronized (LocationController.class) {
				if (locationController == null) {
					locationController = new LocationController();
				}
			}
		}
		return locationController;
	}
	
	public synchronized String isOnLocatingTag() {
		return onLocatingTag;
	}

	public synchronized void setOnLocatingTag(String onLocatingTag) {
		this.onLocatingTag = onLocatingTag;
	}

	public synchronized LocationService getLocationService() {
		return locationService;
	}

	public synchronized void setLocationService(LocationService locationService) {
		this.locationService = locationService;
	}

	/**
	 * 是否需要显示缓存的定位信息 上次定位已经超过1分钟，距离现在时间大于1分钟的缓存才能显示
	 */
	public boolean needShowCacheLocation(Context context, XtcLocation location) {
		// A null location is shown, and so is a location for a watch other than the current one.
		// No current account or id hides it. For the current watch it is hidden when it is at most
		// 60 s old: 45 s old is hidden, 61 s old is shown.
		boolean needShow = true;
		if (location != null) {
			WatchAccount watchAccount = StateManager.getStateManager()
					.getCurrentWatchAccount(context);
			if (watchAccount == null || watchAccount.getId() == null) {
				needShow = false;
			} else if (location.getWatchId().equals(watchAccount.getId())) {
				Date lastDate = location.getCreateTime();
				if (SystemDateUtil.getCurrentDate().getTime() - lastDate.getTime() <= period) {
					needShow = false;
				}
			}
		}
		return needShow;
	}

	/**
	 * 是否需要定位 上次定位已经超过1分钟才允许定位
	 */
	public boolean needLocate(Context context) {
		long lastTime = getLastLocationTime(context);
		Long currentTime = SystemDateUtil.getCurrentDate().getTime();
		// Needs strictly more than 60000 ms since the last success: exactly 60000 gives false.
		// With no stored time, lastTime is 0, so this gives true.
		if (currentTime - lastTime > period) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否可以点击定位 该按钮使用周期 （上次定位成功之前的20秒）
	 */
	public boolean canClicKLocationg(Context context) {
		boolean canClickLocationg = false;
		long lastTime = getLastLocationTime(context);
		// No stored timestamp (the stored default is 0) means nothing has succeeded yet for this
		// watch.
		if (lastTime <= 0) {
			canClickLocationg = true;
		} else {
			Long currentTime = SystemDateUtil.getCurrentDate().getTime();
			long interval = currentTime - lastTime;
			// A current clock earlier than or equal to the stored time also allows the click.
			if (interval <= 0) {
				canClickLocationg = true;
			} else if (interval > auto_locate_period) {
				LogUtil.e("已超过20秒限制，interval = " + interval);
				canClickLocationg = true;
			} else {
				canClickLocationg = false;
				String watchId = StateManager.getStateManager().getCurrentWatchId(context);
				// Inside the 20 s window, the click is allowed only if the cached location for the
				// current watch was created after the last successful request.
				XtcLocation location = getLocalLocation(context, watchId);
				if(location != null && location.getCreateTime() != null){
					long recentlyTime = location.getCreateTime().getTime();
					if(recentlyTime > lastTime){
						LogUtil.e("定位结果已返回");
						canClickLocationg = true;
					}
				}
			}
		}
		return canClickLocationg;
	}

	/**
	 * 获取上次定位时间
	 */
	private Long getLastLocationTime(Context context) {
		String watchId = StateManager.getStateManager().getCurrentWatchId(context);
		// The key joins a fixed prefix with the watch id, so each watch keeps its own timestamp; 0
		// is returned when none was stored.
		long lastTime = PersistentDataUtil.getInstance(context).getLong
				("LastLocationTime" + watchId , 0L);
		return lastTime;
	}

	/**
	 * 在定位成功后保存本次定位时间
	 */
	private void saveLastLocationTime(Context context) {
		String watchId = StateManager.getStateManager().getCurrentWatchId(context);
		Long currentTime = SystemDateUtil.getCurrentDate().getTime();
		PersistentDataUtil.getInstance(context).putLong("LastLocationTime" + watchId , currentTime);
	}

	/**
	 * 在不自动刷新状态请求定位
	 * 
	 * @param context
	 * @param callBack
	 */
	public void requestLocation(final Context context, int frequency, final BaseCallBack callBack) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("frequency", frequency);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final PushBean pushBean = new PushBean();
		pushBean.setType(2);
		pushBean.setData(jsonObject.toString());
		AsyncExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The loop checks the online flag every 500 ms while appRunning holds. Traced
				// through the counters, that is up to 31 checks (11, then 10, then 10) before
				// giving up after about 17 s. callBack is never invoked if it gives up or the app
				// stops running.
				int tryTime = 0;
				int retryUpLineTime = 0;
				while (HomePageActivity.appRunning) {
					Log.i("LocationController", "waitting for upLine...");
					if (tryTime <= 10 && retryUpLineTime < 3) {
						if (HomePageActivity.onLine) {
							Log.i("LocationController", "upLine success.");
							locationService.requestLocation(context, pushBean, callBack);
							Log.i("LocationController", "request location...");
							break;
						}
					} else {
						if (retryUpLineTime >= 3) {
							Log.w("LocationController", "upLine fail...");
							break;
						}
						Log.i("LocationController", "retry upLine...");
						++retryUpLineTime;
						tryTime = 0;
					}
					++tryTime;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 用于判断此不可定位的界面是否已经开始了定位过程
	 * 
	 * @param activityTag
	 *            true如果调用此功能的界面还未启动定位进程
	 */
	public boolean canLocate(String activityTag) {
		// Gives false only when activityTag equals the tag stored by the most recent locate(); any
		// other tag, or no stored tag, gives true.
		boolean canLocate = true;
		if (onLocatingTag != null && onLocatingTag.equals(activityTag)) {
			canLocate = false;
		}
		return canLocate;
	}

	/**
	 * 定位方法 向推送服务器请求实时定位，并在请求返回后回调listener
	 * 
	 * @param context
	 * @param listener
	 */
	public void locate(final Context context,final LocateListener listener,String activityTag) {
		LogUtil.e("发送定位请求");
		// The tag is stored before the request is sent and is not cleared here.
		onLocatingTag = activityTag;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("frequency", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final PushBean pushBean = new PushBean();
		pushBean.setType(2);
		pushBean.setData(jsonObject.toString());
		System.out.println(pushBean.getData());
		locationService.requestLocation(context, pushBean, new BaseCallBack() {

			@Override
			public void result_back(BaseResult result) {
				// On the success code, the listener runs first and then the timestamp is saved. So
				// the 20 s and 60 s windows count from when the callback arrives, not from when
				// the request was sent.
				if (result.code.equals("000001")) {
					listener.onSuccess();
					saveLastLocationTime(context);
				} else {
					listener.onFail();
					LogUtil.e(result.toString());
				}
			}
		});
	}

	/**
	 * Always returns true. Unlike locate(), it writes neither the tag nor the timestamp, and the
	 * caller's callback gets the raw result.
	 */
	public synchronized boolean testLocate(final Context context, final BaseCallBack callBack) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("frequency", 180);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PushBean pushBean = new PushBean();
		pushBean.setType(2);
		pushBean.setData(jsonObject.toString());
		System.out.println(pushBean.getData());
		locationService.requestLocation(context, pushBean, callBack);
		return true;

	}

	/**
	 * This and the following methods delegate to whatever service is current at call time,
	 * including one set through setLocationService.
	 */
	public XtcLocation getLocalLocation(Context context, String watchId) {
		return locationService.getLocalLocation(context, watchId);
	}

	public boolean addLocation(Context context, XtcLocation location) {
		return locationService.addLocation(context, location);
	}

	public void requestSchoolAddress(Context context, BaseCallBack callBack) {
		locationService.requestSchoolAddress(context, callBack);
	}

	public void requestHomeAddress(Context context, BaseCallBack callBack) {
		locationService.requestHomeAddress(context, callBack);
	}

	public void requestLastLocation(Context context, BaseCallBack callBack) {
		locationService.requestLastLocation(context, callBack);
	}
	
	public void requestHistoryTrack(Context context, BaseCallBack callBack, long startTime, long endTime){
		locationService.requestHistoryTrack(context, callBack, startTime, endTime);
	}
	
	/**
	 * Callback for locate(): onSuccess for the success code, onFail for any other result.
	 */
	public interface LocateListener{
		void onSuccess();
		void onFail();
	}

}
