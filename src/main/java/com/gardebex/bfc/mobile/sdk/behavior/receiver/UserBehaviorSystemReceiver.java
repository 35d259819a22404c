/*
 * Handles system and upload broadcasts for behavior reporting. onReceive routes each action. An
 * upload-complete broadcast goes to uploadCompleted, which checks the finished task, removes its
 * record and report files, then applies the server's returned strategy. A connectivity change
 * re-submits failed BFC uploads once a network is available, and boot completion is only logged.
 * Each upload step builds its own UploadController from the context. Strategy changes go through
 * the shared ReportStrategy instance and GlobalData.
 */
package com.gardebex.bfc.mobile.sdk.behavior.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.data.GlobalData;
import com.gardebex.bfc.mobile.sdk.behavior.strategy.ReportStrategy;
import com.gardebex.bfc.mobile.sdk.behavior.strategy.StrategyBean;
import com.gardebex.bfc.mobile.sdk.behavior.task.GetConfigTask;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.upload.share.Query;
import com.gardebex.bfc.mobile.sdk.upload.uploadmanager.ITask;
import com.gardebex.bfc.mobile.sdk.upload.uploadmanager.UploadController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class services to receive the broadcast from the system and uploadmanager.<p>
 * receive the broadcast : <br>
 *     1. intent.action.BOOT_COMPLETED : boot complete. <br>
 *     2. intent.action.UPLOAD_COMPLETE : upload complete and disposal the uploaded file.<br>
 *     3. android.net.conn.CONNECTIVITY_CHANGE : network statue changed .<br>
 *
 */
public class UserBehaviorSystemReceiver extends BroadcastReceiver {
    
    private static final String TAG = "BehaivorCollectorSystem";
    
    private static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    private static final String ACTION_NET_STATE_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Deletes the local files listed by a finished task. Only entries whose key starts with "F:"
     * are treated as files, with the value as the path. Empty keys and other prefixes are skipped,
     * and a missing file is logged and passed over so the loop continues.
     */
    private void deleteReportFile(ITask task) {
        Map<String, String> filesMap = task.getFilesMap();
        for(Map.Entry<String, String> m : filesMap.entrySet()) {
            String key = m.getKey();
            String value = m.getValue();
            if(TextUtils.isEmpty(key)) {
                continue;
            }

            if(key.startsWith("F:")) {
                File file = new File(value);
                if(!file.exists()) {
                    LogUtil.e("HttpWorker", "the file:" +value+ "don't exists!!");
                    continue;
                }
                LogUtil.v(TAG , "删除文件:" +value);
                file.delete();
            }
        }
    }
    
    /**
     * .向服务器上报行为收集数据，上报结束时检测extras中的是否包括
     * moduleName：BFC and 
     * functionName:UserBehavior
     * @return 是否可以处理
     */
    private boolean isReportTaskExtraOK(Map<String,String> extras){
    	// A missing extras map never counts as a behavior report.
    	if(extras == null){
    		return false;
    	}
    	
    	// Both keys must be present and match exactly; any other module or function falls through
    	// to the error log and false.
    	if(extras.containsKey("moduleName") 
    			&& extras.containsKey("functionName")){
    		String moduleName = extras.get("moduleName");
    		String functionName = extras.get("functionName");
    		if(moduleName.equals("BFC") 
    				&& functionName.equals("UserBehavior")){
    			return true;
    		}
    	}
    	LogUtil.e(TAG, " 上报BC数据 module:"+extras.get("moduleName")+" function:"+extras.get("functionName"));
        return false;
    }
    
    /** 重新启动失败的任务 */
    private void restartFailedTask(Context context) {
        // Without a controller nothing can be queried, so the retry stops after logging.
        UploadController controller = null;
        try {
            controller = new UploadController(context);
        } catch (Exception e) {
            LogUtil.e(TAG, "初始化　UploadController　异常!!!");
            e.printStackTrace();
            return;
        }

        Query query = new Query();
        // 16: 失败状态
        query.setFilterByStatus(16);

        String extrasKey[] = new String[1];
        extrasKey[0] = "moduleName";

        String extrasValue[] = new String[1];
        extrasValue[0] = "BFC";

        // Tasks must be in the failed state and carry moduleName BFC; the two arrays are matched
        // pairwise as key and value.
        ArrayList<ITask> tasks = controller.getTaskByExtras(query, extrasKey, extrasValue);
        // The same list is deleted and then added again, so every failed BFC upload is
        // re-submitted each time connectivity returns.
        controller.deleteTask(tasks);
        controller.addTask(tasks);
        
    }
    /**
     * 根据上报返回数据更新匹配类型
     * output ： 服务器的返回　json字符串　StrategyBean
     * */
    private void updateReportStrategy(Context context ,String output){
        Gson gson = new Gson();
        LogUtil.i(TAG, "output="+output);
        StrategyBean strategyBean = null;
		try {
			// Malformed JSON is caught and, like a null or empty output, leaves strategyBean null,
			// which skips every update below.
			strategyBean = gson.fromJson(output, new TypeToken<StrategyBean>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

        if(strategyBean!=null){
            // The mode, quantity and period are replaced only when ReportStrategy judges the
            // server timestamp to need an update.
            boolean isNeedUpdate = ReportStrategy.getInstance(context).needUpdate(strategyBean.getTimestamp());
            if(isNeedUpdate){
                // NEXT is the fallback, so an unknown or missing mode string still yields a valid
                // mode.
                ReportStrategy.Mode mode = ReportStrategy.Mode.NEXT;
                LogUtil.i(TAG, "mode="+strategyBean.getMode());
                if("quantity".equals(strategyBean.getMode())){
                    mode = ReportStrategy.Mode.QUANTITY;
                }else if("next".equals(strategyBean.getMode())){
                    mode = ReportStrategy.Mode.NEXT;
                }else if("period".equals(strategyBean.getMode())){
                    mode = ReportStrategy.Mode.PERIOD;
                }

                ReportStrategy.getInstance(context).setStrategyFromNetwork(mode,
                        strategyBean.getTimestamp(),
                        strategyBean.getQuantity(),
                        strategyBean.getPeriod_ms());
            }
            // Configuration is refetched only when a realtime config is already loaded, both
            // realtime timestamps are non-empty and they differ. For example, local "A" against
            // server "B" starts GetConfigTask, while an empty server value never does.
            if(GlobalData.relreportConfig!=null&&!TextUtils.isEmpty(GlobalData.relreportConfig.realtimeTimestamp)&&!TextUtils.isEmpty(strategyBean.getRealtimeTimestamp())&&!strategyBean.getRealtimeTimestamp().equals(GlobalData.relreportConfig.realtimeTimestamp)){
        		new GetConfigTask().execute(context,false,true);
        	}
        }else{
        	LogUtil.v(TAG, "不需要更新:"+strategyBean);
        }
    }
    
    /**
     * Acts only on a task that the controller finds in state 8, with task type 2 and BFC
     * UserBehavior extras. For such a task it deletes the record, then the files of the task
     * object already loaded, then updates the strategy.
     */
    private void uploadCompleted(Context context, Intent intent){
        // -1 is used when an extra is absent; an absent type never equals 2, so it is logged as
        // unsupported.
        long id = intent.getLongExtra("extra_upload_id", -1);
        int taskType = intent.getIntExtra("task_type", -1);
        HashMap<String,String> extras = (HashMap<String, String>) intent.getSerializableExtra("extras");

        UploadController controller = null;
        try {
            controller = new UploadController(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the controller could not be built, the broadcast is dropped with only the stack
        // trace.
        if(controller != null){

            // 判断任务是正常完成（状态8），如果不正常，不做任何处理
            ITask task = controller.getTaskById(id);
            if(task == null ||  (task.getState() != 8)){
                LogUtil.e(TAG, "上报BC数据失败，id:"+id);
                return ;
            }

            // 通过taskType完成分发
            if(2 == taskType){
                if(isReportTaskExtraOK(extras)){
                    String output = intent.getStringExtra("output");//服务器返回的扩展数据,json字符串        
                    
                    // 删除上报记录
                    controller.deleteTask(new long[]{id});
                    LogUtil.v(TAG, "删除记录id:" +id);
                    // 删除文件
                    deleteReportFile(task);
                    
                    //根据服务器配置更新策略和采集配置
                    updateReportStrategy(context,output);
                }
            }else{
                LogUtil.e(TAG, "上报BC数据不支持类型,　taskType:"+taskType);
            }
        }
    }

    /**
     * is network connected.
     * */
    public boolean isNetworkConnected(Context context) {
    	// Returns false for a null context or when there is no active network; otherwise returns
    	// whether the active network is available.
    	boolean isavailable = false;
    	if (context != null) {
    		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
    				.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    		if (mNetworkInfo != null) {
    			isavailable = mNetworkInfo.isAvailable();
    		}
    	}

    	return  isavailable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are compared by string equality with the constant first, so a null action
        // reaches the last branch and is logged as unknown.
        if ("android.intent.action.UPLOAD_COMPLETE".equals(action)) {
            LogUtil.d(TAG, "ACTION_UPLOAD_COMPLETE ... ");
            uploadCompleted(context,intent);

        } else if (ACTION_BOOT_COMPLETED.equals(action)) {
            LogUtil.d(TAG, "ACTION_BOOT_COMPLETED ... ");

        } else if (ACTION_NET_STATE_CHANGE.equals(action)) {
            LogUtil.d(TAG, "ACTION_NET_STATE_CHANGE ... ");
            // Failed tasks are retried only while a network is available; a disconnect just logs.
            if(isNetworkConnected(context)){
            	restartFailedTask(context);
			}else{
				LogUtil.d(TAG, "network down ... ");
	        }
        } else {
            LogUtil.e(TAG, "unknow action:" + action);
        }
    }
}
