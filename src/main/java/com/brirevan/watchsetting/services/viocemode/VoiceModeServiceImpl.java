/*
 * Implements the sound-mode contract by delegating to a VoiceModeHttpServiceProxy built on the
 * application context rather than the context passed in. Missing input short-circuits: an empty or
 * null watch id, or a null bean, yields Observable.empty(), which completes without emitting and
 * sends no request.
 */
package com.brirevan.watchsetting.services.viocemode;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watchsetting.bean.VoiceModeDataBean;

import rx.Observable;

public class VoiceModeServiceImpl implements VoiceModeService{

    private VoiceModeHttpServiceProxy proxy;

    private Context context;

    public VoiceModeServiceImpl(Context context) {
        this.context = context.getApplicationContext();
        this.proxy = new VoiceModeHttpServiceProxy(this.context);
    }

    @Override
    public Observable<Object> requestVoiceModeData(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return Observable.empty();
        }
        return proxy.requestVoiceMode(watchId);
    }

    @Override
    public Observable<Object> updateVoiceMode(VoiceModeDataBean voiceModeDataBean) {
        if(voiceModeDataBean == null){
            return Observable.empty();
        }else{
            return proxy.updateVoiceMode(voiceModeDataBean);
        }
    }
}
