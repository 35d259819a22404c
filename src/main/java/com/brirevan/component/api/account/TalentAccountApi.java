/*
 * Handles push messages for talent accounts and uploads a head image from a file path. It loads
 * the talent account number by watch id, from the database or from the network, as an Observable
 * String.
 */
package com.brirevan.component.api.account;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;

import rx.Observable;

/**
 * 才艺秀
 */
public interface TalentAccountApi{
    /**
     * 处理推送
     * @param context
     * @param imMessage
     */
    void handleTalentAccountPush(Context context, ImMessage imMessage);
    void upLoadTalentHead(final Context context, final String path);
    Observable<String> loadTalentAccountNumberFromDBByWatchId(Context context, String id);
    Observable<String> getTalentAccountNumberFromNetByWatchId(final Context context, String watchId);

}
