/*
 * Gives callers one shared entry point for share settings: a network fetch passed straight to the
 * service, plus reading and writing one cached share-info object under a single persistence key.
 */
package com.brirevan.watch.umeng;

import android.content.Context;

import com.lannolor.net.callback.BaseCallBack;
import com.brirevan.watch.common.util.PersistentDataUtil;
import com.brirevan.watch.third.umeng.bean.UmengShareInfo;

public class UmengController {

	private UmengService umengService = new UmengServiceImpl();

	private static UmengController umengController;
	
	private UmengController() {
		
	}
	
	/**
	 * Double-checked locking: the outer null test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from each creating one.
	 */
	public static UmengController getInstance() {
		if (umengController == null) {
			synchronized (UmengController.class) {
				if (umengController == null) {
					umengController = new UmengController();
				}
			}
		}
		return umengController;
	}

	public void getUmengShareInfo(Context context, BaseCallBack callBack) {
		umengService.getUmengShareInfo(context, callBack);
	}
	
	public UmengShareInfo getLocalUmengShareInfo(Context context) {
		PersistentDataUtil persistentDataUtil = PersistentDataUtil.getInstance(context);
		// UmengSocialUtil treats a null result as nothing cached and falls back to the network
		// fetch.
		return persistentDataUtil.getObject("umeng_share_info", UmengShareInfo.class);
	}
	
	public boolean saveUmengShareInfo(Context context, UmengShareInfo umengShareInfo) {
		return PersistentDataUtil.getInstance(context).putObject("umeng_share_info", umengShareInfo);
	}
}
