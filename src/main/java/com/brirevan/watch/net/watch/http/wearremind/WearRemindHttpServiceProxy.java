package com.brirevan.watch.net.watch.http.wearremind;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.wearremind.bean.WearRecord;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Proxy for wear-reminder queries; each result is unwrapped by HttpRxJavaCallback and run on the
 * Schedulers.io() scheduler.
 */
public class WearRemindHttpServiceProxy extends HttpServiceProxy {

    public WearRemindHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 查询手表佩戴状态
     *
     * @param watchId
     * @return
     */
    public Observable<String> getSafeWearRecord(String watchId) {
        return httpClient.request(WearRemindHttpService.class)
                .getSafeWearRecord(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取最新的手表佩戴提醒
     * @param mobileId
     * @return
     */
    public Observable<WearRecord> getLastSafeWearRecord(String mobileId) {
        // Keyed by mobileId, not watchId, matching the service path.
        return httpClient.request(WearRemindHttpService.class)
                .getLastSafeWearRecord(mobileId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());

    }

}
