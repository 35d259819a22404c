/*
 * Base activity that fixes the screen to portrait and adds each instance to the shared
 * ProgressManager in onCreate, then removes it again in onDestroy.
 */
package com.brirevan.watch;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.brirevan.watch.init.process.ProgressManager;

public class BActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ProgressManager.getManager().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProgressManager.getManager().remove(this);
	}
}
