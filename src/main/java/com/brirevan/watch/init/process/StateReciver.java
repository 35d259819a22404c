/*
 * Listens for broadcasts and, when the action is the media-mounted intent, writes an error-level
 * log entry; any other action is ignored.
 */
package com.brirevan.watch.init.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 接广播，SD卡的状态变化
 * 
 */
public class StateReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			Log.e("sd card change", "MEDIA_MOUNTED");
		}
	}
}
