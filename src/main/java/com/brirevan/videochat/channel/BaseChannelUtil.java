/*
 * Declares the vendor-neutral channel operations (profile, role, join and leave) that the Agora
 * and NetEase subclasses each map onto their own SDK engine.
 */
package com.brirevan.videochat.channel;

abstract public class BaseChannelUtil {

    public abstract void setDefaultChannelProfile();

    public abstract void setChannelProfile(int channelProfile);

    public abstract void setBroadcasterRole();

    public abstract void setRole(int role, String channelKey);

    public abstract void joinChannel(String key, String name, int uid);

    public abstract void joinChannelWithToken(String token, String channelName, String optionalInfo, int optionalUid);


    public abstract void leaveChannel();

}
