/*
 * Static helpers that turn watch-account and safe-zone requests into explicit Intents started on
 * UpadteWatchAccountService. Each request has its own action string and extras. Accounts and zones
 * are first serialized to JSON with BabyInfoParseTool, and a null argument returns without
 * starting the service. The zone methods also return silently when AndroidUtil reports no network,
 * so those requests are dropped rather than queued.
 */
package com.brirevan.watch.babyinfo.net;

import android.content.Context;
import android.content.Intent;

import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.AndroidUtil;

/**
 * Description：构造类用来向网络更新服务发送请求，主要负责解析类型
 */
public class BabyInfoUptateManager {
	public static final int Type_Period = 0;
	public static final int Type_Describe = 1;
	public static void getAccountFromNet(Context context, String watchId){
		// A null watch id sends nothing; no callback reports this.
		if(watchId == null){
			return;
		}
		Intent intent = new Intent(context,UpadteWatchAccountService.class);
		intent.setAction("com.brirevan.watch.GET_WATCHACCOUNT");
		intent.putExtra("WatchId", watchId);
		context.startService(intent);
	}

	/**
     * 更新到后台
     * @param context
     * @param account
     * @param type 修改账户属性的类型
     */
	public static void updateAccountToNet(Context context, WatchAccount account, int type) {
		if(context == null|| account == null){
			return;
		}
		//将WatchAccount解析成字符串
		String data = BabyInfoParseTool.parseWatchAccountToJson(account);
		//发送修改账户信息的请求
		Intent intent = new Intent(context, UpadteWatchAccountService.class);
		intent.setAction("com.brirevan.watch.UPDATE_WATCHACCOUNT");
		intent.putExtra("WatchAccount", data);
		// The caller's type goes to the service unchanged as the "WatchAccountfiledType" extra.
		intent.putExtra("WatchAccountfiledType", type);
		context.startService(intent);
	}

	/**
     * 从网络获取安全区域信息
     * @param watchId
     */
    public static void getSafeZoneFromNet(Context context, String watchId) {
        if(context == null|| watchId == null){
            return;
        }
        //没有联网则不发送请求
        if(!AndroidUtil.isConnectToNet(context)){
            return ;
        }
        //发送获取安全区域的请求，让Service去请求
        Intent intent = new Intent(context,UpadteWatchAccountService.class);
        intent.setAction("com.brirevan.watch.GET_SAFEZONE");
        intent.putExtra("WatchId",watchId);
        context.startService(intent);
    }

	/**
     * 联网时将安全区域信息更新到网络
     * @param context 上下文环境
     * @param zone   需要向网络层更新的信息
     * @param type  更改的信息属性类型
     */
    public static void updateZoneToNet(Context context, Zone zone, int type) {
		if(!AndroidUtil.isConnectToNet(context)
            || context == null || zone == null){
            return ;
        }
        //如果联网，更新至网络
        //将Zone解析成字符串
        String areaStr = BabyInfoParseTool.parseZoneToJson(zone);
        //发送修改安全区域信息的请求
        Intent intent = new Intent(context, UpadteWatchAccountService.class);
        intent.setAction("con.xtc.watch.UPDATE_SAFEZONE");
        intent.putExtra("ZonefiledType",type);
        intent.putExtra("SafeZone",areaStr);
        context.startService(intent);
    }
}
