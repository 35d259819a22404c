/*
 * Splash screen locked to portrait. One second after creation, message 2 clears ProgressManager,
 * opens HomePageActivity and finishes. ciperBack handles a public-key fetch done through
 * SecurePad. With code "000001" and data, it parses a PublicCipherKey, saves its public key and
 * posts message 2 after 500 ms. Any other result posts message 1 after one second, and message 1
 * fetches the key again.
 */
package com.brirevan.watch.init;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.lannolor.net.been.PublicCipherKey;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.parse.SecurePad;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.process.ProgressManager;

public class InitActivity extends Activity {
	SecurePad pad;
	BaseCallBack ciperBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			if (result.code.equals("000001")) {
				if(result.data != null){
					PublicCipherKey key = JSONUtil.fromJSON(result.data, PublicCipherKey.class);
					pad.saveRsaKey(key.getPublicKey());
					mHandler.sendEmptyMessageDelayed(2, 500);
				}else{
					// Missing data is handled like a failed code: the fetch is retried every
					// second with no retry limit.
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
				
			} else {
				mHandler.sendEmptyMessageDelayed(1, 1000);
			}
		};
	};
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				pad.getRsaOnServer(ciperBack);
			}
			if (msg.what == 2) {
				// This clears all recorded progress before the home page opens.
				ProgressManager.getManager().removeAll();
				Intent fIntent = new Intent(InitActivity.this,
						HomePageActivity.class);
				startActivity(fIntent);
				finish();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.init);
		pad = new SecurePad(this);
		init();
	}

	private void init() {
		mHandler.sendEmptyMessageDelayed(2, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every pending message stops a delayed message 1 or 2 from refetching the key or
		// opening the home page after this screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

}
