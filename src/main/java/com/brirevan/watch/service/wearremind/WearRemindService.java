/*
 * Declares rx-based lookups of a watch's safe-wear records: one emits a string, the other the
 * latest record.
 */
package com.brirevan.watch.service.wearremind;

import com.brirevan.watch.view.wearremind.bean.WearRecord;

import rx.Observable;

public interface WearRemindService {
    Observable<String> getSafeWearRecordAsync(String watchId);

    Observable<WearRecord> getLastSafeWearRecordAsync(String watchId);
}
