/*
 * Builds and posts one request for the four share-setting keys, leaving all handling of the reply
 * to the caller's callback.
 */
package com.brirevan.watch.umeng;

import android.content.Context;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class UmengServiceImpl implements UmengService {

	@Override
	public void getUmengShareInfo(Context context, BaseCallBack callBack) {

		NetController netController = new NetController(context);
		/*keyList: 901-标题 902-文案 903-跳转路径 904-封面*/
		List<String> keyList = new ArrayList<String>();
		
		keyList.add("901");
		keyList.add("902");
		keyList.add("903");
		keyList.add("904");
		
		BaseParams params = new BaseParams();
		
		params.url = "constant/multi";
		// The body is the key list as serialized by JSONUtil, holding the same four keys that
		// UmengSocialUtil switches on when it reads the reply.
		params.data = JSONUtil.toJSON(keyList);
		netController.doPostRequest(callBack, params, 10000, 10000);

	}
}
