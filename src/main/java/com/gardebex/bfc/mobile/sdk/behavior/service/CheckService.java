/*
 * Runs a periodic service check for as long as the service lives. onCreate loads the stored
 * monitor configuration, decrypting it and parsing it into GlobalData.monitorconfig. Only if its
 * period is positive does it schedule a timer task that calls HttpBiz.TestServiceResponse.
 * onUnbind and onDestroy both cancel that timer.
 */
package com.gardebex.bfc.mobile.sdk.behavior.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.data.DatacacheCenter;
import com.gardebex.bfc.mobile.sdk.behavior.data.GlobalData;
import com.gardebex.bfc.mobile.sdk.behavior.entity.MonitorConfig;
import com.gardebex.bfc.mobile.sdk.behavior.task.HttpBiz;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.behavior.util.XmlDBUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class CheckService extends Service {
	final static String  TAG= CheckService.class.getSimpleName();
	/**
	 * 21600 s times 1000 gives 21,600,000 ms; period keeps this value whenever no positive
	 * configured period is found.
	 */
	private static final long DEFAULT_PERIOD = 21600*1000;//默认为6小时,发一次
	private long period= DEFAULT_PERIOD;//单位毫秒
	// Timer
    private Timer timer;
    private MyTimerTask timerTask;
	
	
	/**
	 * Cancels the timer and the task and nulls both, so a call from onUnbind followed by one from
	 * onDestroy is harmless.
	 */
	private void stopTimer() {
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask!=null) {
			timerTask.cancel();
			timerTask=null;
		}
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.i(TAG, "onBind");
		return null;
	}
	
    private class MyTimerTask extends TimerTask {
        private Context context;

        public MyTimerTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
           HttpBiz.getInstance().TestServiceResponse();
        }
    }
	
	@Override
	public void onCreate() {
		LogUtil.i(TAG,"CheckService onCreate");
		String xmlconfig=null;
		try {
			xmlconfig = XmlDBUtil.getInstance(this).getKeyStringValue("monitorconfig", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the stored string is empty or fails to decrypt or parse, whatever
		// GlobalData.monitorconfig already holds is used below.
		if (!TextUtils.isEmpty(xmlconfig)) {
			try {
				xmlconfig=DatacacheCenter.getInstance().desUtils.decrypt(xmlconfig);
				GlobalData.monitorconfig=new Gson().fromJson(xmlconfig, MonitorConfig.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(GlobalData.monitorconfig!=null&&GlobalData.monitorconfig.period>0){
			timer = new Timer();
	        timerTask = new MyTimerTask(this);
			period=GlobalData.monitorconfig.period;
	        // The first run comes 30 s after creation, then repeats every period ms; for example,
	        // a period of 3600000 repeats hourly.
	        timer.schedule(timerTask, 30*1000, period);
		}
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		LogUtil. i(TAG, "onDestroy");
		stopTimer();
		super.onDestroy();
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	};
	
	
    @Override 
    public void onStart(Intent intent, int startId)
    {
    	LogUtil.i(TAG, "onStart");
    	super.onStart(intent, startId);
    }
    
	
	private IBinder mBinder =  new Binder(){
		 @Override
		 public String getInterfaceDescriptor() {
			 return TAG;
			};
		
	};
	
	
	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.i(TAG, "onUnbind");
		stopTimer();
		return super.onUnbind(intent);
	}
	

	
	
	


}
