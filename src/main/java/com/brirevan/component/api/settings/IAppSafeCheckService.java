package com.brirevan.component.api.settings;

import android.content.Context;

/**
 * 应用安全检查服务.
 */
public interface IAppSafeCheckService {

    void appSafeCheck(Context context);
}

