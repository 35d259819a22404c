/*
 * Decides when stored behavior events get uploaded, using one of three modes whose mode,
 * thresholds and timestamps are loaded from the "ReportStrategy" SharedPreferences file when the
 * single instance is built. They are written back whenever the server sends a new strategy or a
 * report time is recorded. Callers ask needReport for batch uploads and NeedRealtimeReport for
 * single events, which are matched against GlobalData.relreportConfig. The clock, the database
 * record count and the preferences are all reached through a SystemFacade, by default the inner
 * RealSystemFacade, which reads and writes this instance's fields directly.
 */
package com.gardebex.bfc.mobile.sdk.behavior.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardebex.bfc.mobile.sdk.behavior.data.DBUtil;
import com.gardebex.bfc.mobile.sdk.behavior.data.GlobalData;
import com.gardebex.bfc.mobile.sdk.behavior.entity.RealtimeReportEntity;
import com.gardebex.bfc.mobile.sdk.behavior.share.EventAttr;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;

import java.util.ArrayList;

/**
 * @category 策略类（单例），为了方便测试。引入了配置操作器
 */
public final class ReportStrategy{
	
	private static final String TAG = "ReportStrategy";
	
	public enum Mode{
		QUANTITY,	/** 数量模式*/
		PERIOD, 	/** 周期模式*/
		NEXT 		/** 下次启动模式*/
	}
	
	private static final String KEY_MODE = "mode";
	private static final String KEY_UPDATE_TIME = "updateTime";
	private static final String KEY_QUANTITY = "quantity";
	private static final String KEY_PERIOD = "period";
	private static final String KEY_REPORT_TIME = "reportTime";
	private static final String KEY_NEXT = "next";
	
	private static final int DEFAULT_QUANTITY = 100;
	/**
	 * 30 minutes: 30*60*1000 = 1,800,000 ms.
	 */
	private static final int DEFAULT_PERIOD = 30*60*1000;
	
	private static ReportStrategy sInstance;
	private  Mode mMode = Mode.NEXT;
	private  long lastUpdateTimeStamp = 0;// 网络拉取配置的时间戳，作为更新配置的条件
	private  int quantity = DEFAULT_QUANTITY;
	private  int periodMS = DEFAULT_PERIOD;
	private  long lastReportTimeStamp = 0;// 上次上报时间戳

	private Context mContext = null;
	private SystemFacade mSystemFacade = null;
	/**
	 * In-memory NEXT-mode flag; needReport decides from its persisted copy under KEY_NEXT, not
	 * from this field.
	 */
	private boolean needreport = true;
	
	
	private ReportStrategy(Context context){
		mContext = context;
		mSystemFacade=new RealSystemFacade();
		readFrompPreferences();
	}
	
	/**
	 * Lazily creates the instance with the first context passed; contexts passed later are
	 * ignored.
	 */
	public static ReportStrategy getInstance(Context context){
		if(null == sInstance){
			sInstance = new ReportStrategy(context);
		}
		return sInstance;
	}
	
	private void readFrompPreferences(){
		mSystemFacade.readSharedPreferences();

	}
	
	private void saveToPreferences(){
		mSystemFacade.saveSharedPreferences();

	}
	
	public Mode GetMode(){
		return mMode;
	}
	
	/** 
	 * @func 判断是否需要实时上报
	 */
	public boolean NeedRealtimeReport(EventAttr attrEventAttr){
		// Returns true at the first entry whose event type, page, function name and module detail
		// each equal the event's value or the wildcard "*"; a null config or null list gives
		// false.
		boolean result = true;
		if(null != GlobalData.relreportConfig
				&&null != GlobalData.relreportConfig.eventList){
			ArrayList<RealtimeReportEntity> eventlist = GlobalData.relreportConfig.eventList;
			int listsize = eventlist.size();
			for(int i=0;i<listsize;i++){
				RealtimeReportEntity mReportEntity = eventlist.get(i);
				boolean typematch = false;
				typematch = ((mReportEntity.eventType == attrEventAttr.GetEventtype())||"*".equals(String.valueOf(mReportEntity.eventType)));
				boolean pagematch = false;
				// Each entry's activity, functionName and moduleDetail must be non-null, since
				// equals is called on them.
				pagematch = (mReportEntity.activity.equals(attrEventAttr.GetPage())||mReportEntity.activity.equals("*"));
				boolean functionmatch = false;
				functionmatch = (mReportEntity.functionName.equals(attrEventAttr.GetFunctionName())||mReportEntity.functionName.equals("*"));
				boolean monduleDetailmatch = false;
				monduleDetailmatch = (mReportEntity.moduleDetail.equals(attrEventAttr.GetModuleDetail())||mReportEntity.moduleDetail.equals("*"));
				if(typematch&&pagematch&&functionmatch&&monduleDetailmatch){
					result = true;
					return result;
				}else{
					result = false;
				}
			}
		}else{
			LogUtil.i(TAG, "GlobalData.relreportConfig==null");
			result = false;
		}
		
		return result;
		
	}
	
	/** 
	 * @func 判断是否需要上报
	 */
	public boolean needReport(){
		boolean result = true;
		
		LogUtil.i(TAG, "mMode="+mMode.toString());
		switch(mMode){
		case QUANTITY:
			// QUANTITY: report only once the stored record count reaches quantity, 100 by default.
			if(mSystemFacade.getDatabaseRecordCounter(mContext)  < quantity){
				result = false;
			}
			break;
			
		case PERIOD:
			// PERIOD: hold back while less than periodMS has passed since the last report and
			// fewer than twice quantity records are stored. With the defaults, a report is due
			// after 30 minutes or at 200 records; abs makes a clock set backwards count like one
			// set forwards.
			if(Math.abs(lastReportTimeStamp - mSystemFacade.getCurrentTime()) < periodMS 
					&& mSystemFacade.getDatabaseRecordCounter(mContext)  < quantity*2){
				result = false;
			}
			break;
			
		case NEXT:
			
			LogUtil.i(TAG, "needReport="+needreport);
			// NEXT: the persisted flag set by setNeXtMOdeStatus forces one report; it is cleared
			// and saved at once so only this call sees it.
			needreport =mSystemFacade.getNeXtMOdeStatus();
			if(needreport){
				needreport = false;
				mSystemFacade.SaveNeXtMOdeStatus();
			}else{
				
				// Without the flag, report only once records reach twice quantity.
				if(mSystemFacade.getDatabaseRecordCounter(mContext)  < quantity*2){
					result = false;
				}	
			}
			break;
			
		default:
			LogUtil.e(TAG, "未知模式:"+mMode.toString());
			result = false;
		}
		
		return result;
	}
	
	/** 
	 * @func 判断服务器策略是否需要更新本地策略
	 */
	public boolean needUpdate(long updateTime){
		// Only a strictly newer server timestamp counts; an equal one means the local strategy is
		// current.
		return lastUpdateTimeStamp < updateTime;
	}
	
	/**
	 * @category 为了便于测试引入的接口方法(Mock testing)
	 */
	void setConfigureOperator(SystemFacade configureOperator){
		mSystemFacade = configureOperator;
	}
	
	public void setNeXtMOdeStatus(){
		 
			needreport = true;
			// Persisting true makes the next needReport call in NEXT mode return true, even after
			// a restart.
			mSystemFacade.SaveNeXtMOdeStatus();
		
	}

	/** 
	 * @func 获得网络策略，更新策略
	 */
	public void setStrategyFromNetwork(Mode mode,long updateTime,int quantity_,int period_){
		// Fields are set before saving so the preferences file receives the new values.
		mMode = mode;
		lastUpdateTimeStamp = updateTime;
		quantity = quantity_;
		periodMS = period_;
		saveToPreferences();
	}
	
	/** 
	 * @func 更新本地上报时间
	 */
	public void updateReportTime(){
		LogUtil.d(TAG, "更新本地上传时间!!!!");
		// Starts a new PERIOD window from now.
		lastReportTimeStamp = mSystemFacade.getCurrentTime();
		saveToPreferences();
	}
	
	/**
	 * Non-static inner class so it can read and write the outer strategy's fields and context.
	 */
	class RealSystemFacade implements SystemFacade{
		private SharedPreferences mStrategyPreferences = null;

		@Override
		public  long getCurrentTime() {
			return System.currentTimeMillis();
		}

		/**
		 * The context argument is not used; the count comes from the DBUtil singleton.
		 */
		public  int getDatabaseRecordCounter(Context context) {
			return DBUtil.getInstance().GetRecordcount();
		}
		
		/**
		 * @category 获得NExtStatus状态
		 */
		public boolean getNeXtMOdeStatus() {
			// Needs mStrategyPreferences already opened by readSharedPreferences or
			// saveSharedPreferences.
			return mStrategyPreferences.getBoolean(KEY_NEXT, false);
			
		}

		@Override
		public  void readSharedPreferences() {
			if(null == mStrategyPreferences){
				mStrategyPreferences = mContext.getSharedPreferences(TAG, 0);
			}
			// valueOf needs the stored string to be an exact Mode name, which
			// saveSharedPreferences writes through mMode.toString().
			mMode = Mode.valueOf(mStrategyPreferences.getString(KEY_MODE, Mode.NEXT.toString()));
			lastUpdateTimeStamp = mStrategyPreferences.getLong(KEY_UPDATE_TIME, 0L);
			quantity = mStrategyPreferences.getInt(KEY_QUANTITY, DEFAULT_QUANTITY);
			periodMS = mStrategyPreferences.getInt(KEY_PERIOD, DEFAULT_PERIOD);
			// A missing report time defaults to now, so on a first run PERIOD mode waits a full
			// period or for 2*quantity records.
			lastReportTimeStamp = mStrategyPreferences.getLong(KEY_REPORT_TIME, System.currentTimeMillis());
		}

		@Override
		public  void saveSharedPreferences() {
			if(null == mStrategyPreferences){
				mStrategyPreferences = mContext.getSharedPreferences(TAG, 0);
			}
			SharedPreferences.Editor editor = mStrategyPreferences.edit();
			// KEY_NEXT is not written here; only SaveNeXtMOdeStatus touches it, and commit writes
			// synchronously.
			editor.putString(KEY_MODE, mMode.toString());
			editor.putLong(KEY_UPDATE_TIME, lastUpdateTimeStamp);
			editor.putInt(KEY_QUANTITY, quantity);
			editor.putInt(KEY_PERIOD, periodMS);
			editor.putLong(KEY_REPORT_TIME, lastReportTimeStamp);
			editor.commit();
		}

		/**
		 * @category 保存SaveNeXtMOdeStatus到本地
		 */
		public void SaveNeXtMOdeStatus() {
			SharedPreferences.Editor editor = mStrategyPreferences.edit();
			editor.putBoolean(KEY_NEXT, needreport);
			editor.commit();
		}
		
	}

}
