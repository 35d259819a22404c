/*
 * Posts an Update bean to ask for the newest app version. The bean holds a device code, this
 * build's version name and the caller's mobile id.
 */
package com.brirevan.watch.net.watch.http.setting;

import android.content.Context;

import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.setting.update.Update;
import com.brirevan.common.util.VersionUtil;

public class AppSettingHttp extends BaseHttp
{
    public AppSettingHttp(Context context) {
        super(context);
    }

    /**
     * Fills an Update bean; nothing is encrypted here.
     */
    private Update createUpdate(String device, String version, String mobileId) {
        Update update = new Update();
        update.setDevice(device);
        update.setMobileId(mobileId);
        update.setVersion(version);
        return update;
    }

    public void getLatestVersion(String mobileId, BaseHttp.BaseResultListener baseResultListener) {
        // The version name is what VersionUtil returns for the fixed build string. The reply
        // reaches only the listener, since no RequestHandle is returned.
        post("/version/latest", createUpdate("A", VersionUtil.getVersionName("3.2.0.App_Android_Release_97"), mobileId), baseResultListener);
    }
}
