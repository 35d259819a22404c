/*
 * Contract for message notification switches: fetching them from the server and storing them
 * locally, updating one switch, and reading the stored list, all returned as Observables.
 */
package com.brirevan.watch.service.msgrecord;

import com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch;

import java.util.List;

import rx.Observable;

public interface MsgNoticeSettingService {


    /**
     * Fetches the switches for this user and mobile and writes them to local storage as a side
     * effect.
     */
    Observable<List<MsgNoticeSwitch>> syncMsgNoticeSetting(String userId, String mobileId);

    Observable<MsgNoticeSwitch> updateNoticeSwitchAsync(final MsgNoticeSwitch noticeSwitch);

    Observable<List<MsgNoticeSwitch>> getLocalMsgNoticeSetting(String userId, String mobileId);

}
