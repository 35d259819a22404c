package com.brirevan.msgrecord.service;

import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;

import java.util.List;

import rx.Observable;

/**
 * 消息推送开关服务: the message module's notice switches, kept in its own table
 * ({@link MsgNoticeSwitch} of the component api) and synced with the server.
 */
public interface MsgNoticeSettingService {

    /**
     * Fetches the watch's switches from the server, stamps them with the phone's id and stores them.
     */
    Observable<List<MsgNoticeSwitch>> syncMsgNoticeSetting(String watchId, String mobileId);

    /**
     * Sends one switch's new state to the server and stores it once accepted.
     */
    Observable<MsgNoticeSwitch> updateNoticeSwitchAsync(MsgNoticeSwitch noticeSwitch);

    /**
     * The switches stored for the watch and phone.
     */
    Observable<List<MsgNoticeSwitch>> getLocalMsgNoticeSetting(String watchId, String mobileId);
}
