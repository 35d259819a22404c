/*
 * Updates the server-side module switches by POSTing a NetModuleSwitch bean to BaseHttp's default
 * host. The single method first writes a debug log line, then returns BaseHttp's RequestHandle;
 * the result reaches the listener.
 */
package com.brirevan.watch.net.watch.http.moduleswitch;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.moduleswitch.NetModuleSwitch;
import com.brirevan.log.LogUtil;

public class ModuleSwitchHttp extends BaseHttp {

    public ModuleSwitchHttp(Context context) {
        super(context);
    }

    /**
     * 更新开关
     * @param netModuleSwitch             更新请求实体
     * @param listener  回调监听
     * @return go api: /server/moduleswitch
     */
    public RequestHandle updateModuleSwitch(NetModuleSwitch netModuleSwitch,
                                            BaseResultListener listener) {
        LogUtil.d("dev", "ModuleSwitchHttp.getModuleSwitch()......");
        // The update is sent as a POST rather than a PUT, and no base URL is passed.
        return super.post("/server/moduleswitch", netModuleSwitch, listener);
    }
}
