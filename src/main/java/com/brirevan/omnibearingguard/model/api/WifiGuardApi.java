package com.brirevan.omnibearingguard.model.api;

import rx.functions.Action1;

/**
 * Reads guard pushes from the local database only; no network request is made.
 */
public interface WifiGuardApi {
    /**
     * 获取本地数据库的推送
     *
     * @param watchId      手表id
     * @param action       Action
     * @param <T>          extends Action1
     */
    <T extends Action1> void searchAllWifiGuardWarn(String watchId, T action);
}
