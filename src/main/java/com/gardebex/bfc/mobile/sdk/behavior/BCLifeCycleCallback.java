/*
 * Tracks the app's activities through the platform lifecycle callbacks to detect app entry, full
 * exit and return after a long pause, and passes these to the collector. The first activity
 * created while the internal list is empty sets up the report strategy, may start the check
 * service, loads configuration, records an app-launch event and checks whether a report is due.
 * The last destroyed activity stops the service and clears the pause time. Pause and resume record
 * page end and page begin when duration tracking is on, and a resume after a pause longer than the
 * session timeout starts a new session.
 */
package com.gardebex.bfc.mobile.sdk.behavior;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import com.gardebex.bfc.mobile.sdk.behavior.data.GlobalData;
import com.gardebex.bfc.mobile.sdk.behavior.entity.RealReportConfig;
import com.gardebex.bfc.mobile.sdk.behavior.service.CheckService;
import com.gardebex.bfc.mobile.sdk.behavior.strategy.ReportStrategy;
import com.gardebex.bfc.mobile.sdk.behavior.task.GetConfigTask;
import com.gardebex.bfc.mobile.sdk.behavior.task.HttpBiz;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.behavior.util.XmlDBUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

 class BCLifeCycleCallback implements  Application.ActivityLifecycleCallbacks{
	private static final String TAG="BCLifecycleCallback";
	private BehaviorCollector mBehaviorCollector =null;
	private Context mContext=null;
	/**
	 * Activities created and not yet destroyed; an empty list means the app is not entered, so the
	 * next create counts as app entry.
	 */
	private ArrayList<Activity> mActivityList = null;
	/**
	 * Elapsed-realtime of the latest pause; 0 means no pause since the last full exit, which skips
	 * the session-timeout check on resume.
	 */
	private long pausetime=0;

	BCLifeCycleCallback(Context c,BehaviorCollector behaviorCollector) {
		mActivityList = new ArrayList<Activity>();
		mBehaviorCollector = behaviorCollector;
		mContext=c;
	}

	/**
	 * Only the exact stored value "off" disables upload; a missing key defaults to "on". If a
	 * real-time report config was stored earlier it is restored into GlobalData before the config
	 * task runs, and that task gets false as its last flag; with nothing stored the flag is true.
	 */
	private  void initCOnfig(){
		LogUtil.i(TAG,"initCOnfig");
		String switcState=XmlDBUtil.getInstance(mContext).getKeyStringValue("switch","on");
        if(switcState.equals("off")){
			BehaviorCollector.EnableUpload=false;
        }else{
			BehaviorCollector.EnableUpload=true;
        }
		new GetSwitchConfigTask().execute();
		String result=XmlDBUtil.getInstance(mContext).getKeyStringValue("realreportconfig","");
		if(!result.isEmpty()){
			GlobalData.relreportConfig= new Gson().fromJson(result, RealReportConfig.class);
			new GetConfigTask().execute(mContext,true,false);
		}else {
			new GetConfigTask().execute(mContext, true, true);
		}
	}

	@Override
	public synchronized void onActivityCreated(Activity activity, Bundle bundle) {
		if (mActivityList != null) {
			// Empty list means this is the first activity since start or since every activity was
			// destroyed.
			if (mActivityList.size() == 0) {
				//appin
				ReportStrategy.getInstance(mContext).setNeXtMOdeStatus();

				if(BehaviorCollector.CheckService) {
					//start checkservice
					Intent startIntent = new Intent(mContext, CheckService.class);
					mContext.startService(startIntent);
				}
                // Config runs before appLaunch so the upload flag read from storage is already set
                // when insert checks it for the launch event.
                initCOnfig();
				BehaviorCollector.getInstance().appLaunch();
				BehaviorCollector.getInstance().checkNeedReport();
			}
		}
		// Added after the empty check, so the check sees the list as it was before this activity.
		mActivityList.add(activity);
		LogUtil.v(TAG,"==================onActivityCreated=====================");
    }
	 @Override
	 public synchronized void onActivityDestroyed(Activity activity) {
		 mActivityList.remove(activity);
		 // Clearing pausetime on full exit stops the next resume from starting a second session
		 // right after onActivityCreated already called appLaunch.
		 if(mActivityList.size()==0){
		     pausetime=0;
			 //stop checkservice
			 Intent intent = new Intent(mContext, CheckService.class);
			 mContext.stopService(intent);
		 }
		 LogUtil.v(TAG,"==================onActivityDestroyed=====================");

	 };


	 @Override
	 public synchronized void onActivityPaused(Activity activity) {
		 String pagename=activity.getClass().getName();
		 // elapsedRealtime keeps counting in sleep and ignores wall-clock changes, so the pause
		 // length is not skewed by clock adjustments.
		 pausetime= SystemClock.elapsedRealtime();
	     //去统计页面切出事件-ActivityOut
		 if(mBehaviorCollector.GetActivityDurationTrack()){
			 mBehaviorCollector.pageEnd(pagename);
		 }

		 LogUtil.v(TAG,"==================onActivityPaused=====================");

	 };

	 @Override
	 public synchronized void onActivityResumed(Activity activity) {
		 String pagename=activity.getClass().getName();
		if(mBehaviorCollector.GetActivityDurationTrack()){
		    mBehaviorCollector.pageBegin(pagename);
		}
		 long bt= SystemClock.elapsedRealtime()-pausetime;
		 long timeout=BehaviorCollector.getInstance().GetsessionTimeout();
		 // Example: with the default 30000 ms timeout, a pause at 100000 and resume at 140000
		 // gives bt 40000 and a new session; a resume at 120000 gives 20000 and keeps the session.
		 if(pausetime>0&&bt>timeout){
			 BehaviorCollector.getInstance().appLaunch();
		 }
		 LogUtil.v(TAG,"==================onActivityResumed=====================");
	 };
	@Override
	public void onActivityStarted(Activity activity) {
	}
	@Override
	public void onActivityStopped(Activity activity) {
	}	 

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		
	}
	 /**
	  * Runs the remote switch request off the main thread and returns nothing.
	  */
	 class GetSwitchConfigTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			HttpBiz.getInstance().getSwitch(mContext);
			return null;
		}
	}
}
