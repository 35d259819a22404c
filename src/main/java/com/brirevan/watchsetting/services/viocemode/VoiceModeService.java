/*
 * Contract for fetching and updating a watch's sound mode, with untyped results.
 */
package com.brirevan.watchsetting.services.viocemode;

import com.brirevan.watchsetting.bean.VoiceModeDataBean;

import rx.Observable;

public interface VoiceModeService  {

    Observable<Object> requestVoiceModeData(String watchId);

    Observable<Object> updateVoiceMode(VoiceModeDataBean voiceModeDataBean);
}
