package com.brirevan.component.api.wechat;

import android.content.Context;

import rx.Observable;

/**
 * Sends the phone's location into the family chat as a location message (a map snapshot with its
 * address); the observable gives the message's id once it is sent.
 */
public interface IChatLocationMsgService {

    Observable<String> sendLocationChatMsg(Context context, String filePath, String address,
                                           double latitude, double longitude);
}
