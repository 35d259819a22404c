/*
 * Adapts the BaseChannelUtil calls to a wrapped Agora RtcEngine and adds audio tuning through JSON
 * parameter strings. It keeps no state besides the engine, so each method passes its arguments
 * straight to the SDK. setAudioParameters is not part of the base class and is reachable only
 * through this concrete type.
 */
package com.brirevan.videochat.channel;

import com.brirevan.log.LogUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

public class AgoraChannelUtil extends BaseChannelUtil {

    private static final String TAG = "AgoraChannelUtil";
    private RtcEngine rtcEngine;

    public AgoraChannelUtil(RtcEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
    }

    @Override
    public void setDefaultChannelProfile() {
        setChannelProfile(1);
    }

    @Override
    public void setChannelProfile(int channelProfile) {
        rtcEngine.setChannelProfile(channelProfile);
    }

    /**
     * Set audio parameters
     *
     * @param devType      Add user equipment type
     * @param openAgoraDump enable audio DUMP and file acquisition
     */
    public void setAudioParameters(String devType, boolean openAgoraDump) {
        LogUtil.d(TAG, "setAudioParameters: " + devType + ",openAgoraDump" + openAgoraDump);
        // The debug-recording parameter is sent only when a dump is requested, while the codec,
        // howling-control and livehc parameters below are sent on every call.
        if (openAgoraDump) {
            //enable audio Dump
            rtcEngine.setParameters("{\"che.audio.start_debug_recording\":\"NoName\"}");
        }


        //Use G722 codec
        rtcEngine.setParameters("{\"che.audio.specify.codec\":\"G722\"}");
        //// open howling control
        rtcEngine.setParameters("{\"che.audio.enable.howling_control\":true}");
        ////turn on livehc
        rtcEngine.setParameters("{\"che.audio.enable.livehc\":" + true + "}");
        ////turn on audio gain control
        if ("I18".equals(devType)) {
            // Gain control is enabled only for the exact string "I18". Because equals is called on
            // the literal, any other value, including null, takes the else branch and turns it
            // off.
            rtcEngine.setParameters("{\"che.audio.enable.agc\":true}");
            LogUtil.d(TAG, "setAudioParameters: agc open");
        } else {
            rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
            LogUtil.d(TAG, "setAudioParameters: agc close");
        }

        //I17 device types use a fixed audio profile, channel profile and role
        if ("I17".equals(devType) || "GLI17".equals(devType) || "HKI17".equals(devType)) {
            // For the three I17 type strings, the engine gets a fixed audio profile, channel
            // profile 1 and the broadcaster role. These replace any profile or role set on the
            // engine earlier.
            rtcEngine.setAudioProfile(Constants.AUDIO_PROFILE_DEFAULT, 5);
            rtcEngine.setChannelProfile(1);
            //// 设置用户角色为主播。
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
    }

    @Override
    public void setBroadcasterRole() {
        setRole(Constants.CLIENT_ROLE_BROADCASTER, "");
    }

    @Override
    public void setRole(int role, String channelKey) {
        rtcEngine.setClientRole(role);
    }

    @Override
    public void joinChannel(String key, String name, int uid) {
        // Passes null as the optional info, so joinChannel and joinChannelWithToken reach the same
        // engine call.
        joinChannelWithToken(key, name, null, uid);
    }

    @Override
    public void joinChannelWithToken(String token, String channelName, String optionalInfo, int optionalUid) {
        rtcEngine.joinChannel(token, channelName, optionalInfo, optionalUid);
    }


    @Override
    public void leaveChannel() {
        // A null engine is logged rather than dereferenced, so leaving does nothing in that case.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        } else {
            LogUtil.e(TAG, "rtcEngine leaveChannel is null");
        }

    }
}
