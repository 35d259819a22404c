package com.brirevan.watch.view.watchsetting.activity;

import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;

/**
 * Web page explaining how to cancel data flow control; the URL is chosen by H5Bean.FALG, and every
 * branch ends in setUrl; H5Api.getH5Url itself adds the hand-entered domain when no server domain
 * is in use.
 */
public class DataFlowControlWebActivity extends H5BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityTitle(R.string.how_to_cancel_control_data_flow);
		int key = 40;
		String url = "";
		// FALG 1 takes the server-domain URL path; any other value takes the hand-entered domain
		// path. Both get the same key and the same pair of release and grey URLs.
		if (H5Bean.FALG == 1) {
			LogUtil.d("Integral ---> 使用 服务器 域名");
			url =
					H5Api.getH5Url(getApplicationContext(), key, "http://static.watch.example/watch/public/feedback/flow_switch.html", "http://static.watch.example/watch/grey/public/feedback/flow_switch.html");
		} else {
			LogUtil.d("Integral ---> 使用 手动输入 域名");
			url =
					H5Api.getH5Url(getApplicationContext(),  key,"http://static.watch.example/watch/public/feedback/flow_switch.html", "http://static.watch.example/watch/grey/public/feedback/flow_switch.html");
		}
		LogUtil.d("Integral ---> 最终 content 的 h5 地址 " + url);
		setUrl(url);
	}

	protected int setProgressBarStyle() {
		return 0;
	}

}
