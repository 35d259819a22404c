/*
 * Passes debug screen opening and the debug build check straight to DebugProvider and holds no
 * state of its own.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.settings.IDebugService;
import com.brirevan.settings.debug.DebugProvider;

public class DebugServiceImpl implements IDebugService {
    @Override
    public void startDebugActivity(Context context, int tabPosition) {
        // tabPosition is passed on unchanged.
        DebugProvider.openDebugMain(context, tabPosition);
    }

    @Override
    public boolean isDebugApk() {
        return DebugProvider.isDebug();
    }
}
