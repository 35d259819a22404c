/*
 * Turns a message's "x,y" location text into a street address with the AMap reverse-geocoding
 * service. It stores that address with "附近" appended on the message row in MsgRecordDatebase, then
 * posts what_get_address_finish to the caller's Handler. MsgManager counts those messages to know
 * when every lookup of a batch has ended. When a handler is given, each call posts one finish
 * message: from the parse-failure or no-coordinate path directly, or from the search callback. The
 * boolean result is read right after an asynchronous query starts, so it does not reflect this
 * lookup.
 */
package com.brirevan.watch.menu.msgrecord.network;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brirevan.watch.common.util.AMapUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.menu.msgrecord.db.MsgRecordDatebase;

import java.util.HashMap;

/**
 * Desc: 地址逆解释工具（将经纬度转化为地址）
 */

public class GeocodeSearchUtil{
	private GeocodeSearch geocoderSearch;

    /**
     * 布尔表达式，将转换的结果返回
     */
	private boolean flag = false;

    private MsgRecordDatebase msgRecordDatebase;

    private Handler handler;
	/**
	 * A null GeocodeSearch is replaced by a new one. A null Handler means no finish message is
	 * posted from the no-coordinate path or from the callback.
	 */
	public GeocodeSearchUtil(Context context ,GeocodeSearch geocoderSearch,Handler handler){
		this.geocoderSearch = geocoderSearch;
		if(this.geocoderSearch == null){
			this.geocoderSearch = new GeocodeSearch(context);
		}
		this.handler = handler;
        msgRecordDatebase = new MsgRecordDatebase(context);
	}
	
	public boolean getMsgAddress(final String Msg_id, String Msg_location){
		
		RegeocodeQuery regeocodeQuery;
		LatLonPoint latLonPoint = null;
		if(Msg_location != null){
			try {
				// Expects longitude first and latitude second. For example, "113.9,22.5" gives
				// x=113.9 and y=22.5, then LatLonPoint(22.5, 113.9), since LatLonPoint takes
				// latitude first.
				String[] arr = Msg_location.split(",");
				
				// With fewer than two parts latLonPoint stays null and is handled below as "no
				// coordinates"; any parts beyond the second are ignored.
				if(arr.length >= 2){
					double x = Double.parseDouble(arr[0]);
					double y = Double.parseDouble(arr[1]);
				
					latLonPoint = new LatLonPoint(y, x);
				}
			} catch (NumberFormatException e) {
				// A non-numeric coordinate still counts as a finished lookup, so the caller's
				// count can reach its total.
				handler.obtainMessage(MsgManager.what_get_address_finish).sendToTarget();
				return flag;
			}
		}
		if (latLonPoint != null) {
			/**
			 * regeocodeQuery 逆地理编码查询条件
			 */
            regeocodeQuery = new RegeocodeQuery(latLonPoint, AMapUtil.getRadius(), "autonavi");
			// Starts an asynchronous lookup; the address arrives later in onRegeocodeSearched, not
			// in this method's return value.
			geocoderSearch.getFromLocationAsyn(regeocodeQuery);
			
		}else{
			// With no handler this branch falls through, attaches the listener without any query
			// and returns flag.
			if(handler != null){
				handler.obtainMessage(MsgManager.what_get_address_finish).sendToTarget();
				return flag;
			}
		}
		
		/**
		 * geocodeSearch 地理编码查询回调数据
		 */
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			/**
			 * regecodeResult 逆地理编码的结果信息
			 */
			@Override
			
			public void onRegeocodeSearched(RegeocodeResult regecodeResult, int rCode) {
				// An rCode of 0 with a non-null formatted address is treated as success here; any
				// other case only logs.
				if (rCode == 0 && regecodeResult != null &&regecodeResult.getRegeocodeAddress() != null&&regecodeResult.getRegeocodeAddress().getFormatAddress() != null) {
					String addressName = regecodeResult
							.getRegeocodeAddress().getFormatAddress();
					if(addressName.length() > 0){
						HashMap<String, String> map = new HashMap<String, String>();
                        map.put("address", addressName + "附近");
						map.put("msg_id",Msg_id);
                        // The stored text is the formatted address followed by "附近"; flag takes
                        // the database update's result.
                        flag = msgRecordDatebase.setMsgAddressById(Msg_id, addressName + "附近");
					}else{
						LogUtil.e("地址不存在");
					}
				}else {
					LogUtil.d("坐标转换地址失败,请检查网络连接！");
				}
				// Posted after success, an empty address and failure alike, so each completed
				// lookup is counted once.
				if(handler != null){
					handler.obtainMessage(MsgManager.what_get_address_finish).sendToTarget();
				}
			}

			/**
			 * 地理编码结果，未使用
			 */
			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
			}
		});
		return flag;
	}
}
