/*
 * Wraps preferences, clock and record count so ReportStrategy can run against a substitute via
 * setConfigureOperator.
 */
package com.gardebex.bfc.mobile.sdk.behavior.strategy;

import android.content.Context;

public interface SystemFacade {
	 
	void readSharedPreferences();

	void saveSharedPreferences();

	long getCurrentTime();

	int getDatabaseRecordCounter(Context context);
	
	void SaveNeXtMOdeStatus();
	boolean getNeXtMOdeStatus();
}
