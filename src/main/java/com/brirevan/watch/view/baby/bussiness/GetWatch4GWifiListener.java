/*
 * Callback for the 4G device Wi-Fi query: an int error code or the Wi-Fi bean.
 */
package com.brirevan.watch.view.baby.bussiness;

import com.brirevan.watch.view.baby.bean.Watch4GWifiBean;

/**
 * 描述: 4G设备是否有可用wifi
 *
 */
public interface GetWatch4GWifiListener {
    void onError(int code);

    void onSuccess(Watch4GWifiBean watch4GWifiBean);
}
