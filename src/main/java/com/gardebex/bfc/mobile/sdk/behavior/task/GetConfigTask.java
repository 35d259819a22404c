/*
 * Starts up to two background AsyncTasks that fetch the monitoring config and the realtime report
 * list through HttpBiz. Both read the context stored by execute, and new task objects are made on
 * each call because an AsyncTask runs only once.
 */
package com.gardebex.bfc.mobile.sdk.behavior.task;

import android.content.Context;
import android.os.AsyncTask;

public class GetConfigTask {
	 
	private Context mContext;
	  
	public void execute(Context context,boolean getmonitor,boolean getrealreport){
		// Stored first because both tasks read it from this shared field in doInBackground.
		mContext = context;
		if(getmonitor){
			GetMonitorConfigTask monitor = new GetMonitorConfigTask();
			monitor.execute();
		}
		if(getrealreport){
			GetRealreportConfigTask realreport = new GetRealreportConfigTask();
			realreport.execute();
		} 
	}
	
	/** 
	 * @category 获得监控配置的任务
	 */
	class GetMonitorConfigTask extends AsyncTask<Object,Void,Void>{

		@Override
		protected Void doInBackground(Object... params) {
			HttpBiz.getInstance().HttpGetMonitorconfig(mContext);
			return null;
		}
	}
	
	/** 
	 * @category 获得实时上报配置的任务
	 */
	class GetRealreportConfigTask extends AsyncTask<Object,Void,Void>{

		@Override
		protected Void doInBackground(Object... params) {
			HttpBiz.getInstance().HttpGetRealtimereportlist(mContext);
			return null;
		}
	}
}
