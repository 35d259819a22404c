package com.brirevan.watch.contact.relation;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.brirevan.watch.init.process.ProgressManager;

/**
 * Base of the old module's dialog screens: shown without a title, and registered with
 * ProgressManager for its lifetime like the full screens (BActivity), so that finishing all
 * screens closes it too.
 */
public class DActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressManager.getManager().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProgressManager.getManager().remove(this);
	}
}
