/*
 * Keeps the state of one video call in a single process-wide object: who is calling whom, the
 * channel and call type, several lifecycle flags, the call duration and the BaseVCManager that
 * runs the call. Callers reach it through getInstance, write values with setters as the call moves
 * on, and read them back elsewhere, so every user shares the same fields. The fields are plain,
 * unsynchronized values that no method here resets, so values from one call stay until a later
 * setter overwrites them.
 */
package com.brirevan.videocall.utils;

import com.brirevan.log.LogUtil;
import com.brirevan.videochat.BaseVCManager;

public class VideoChatStateManager {
    private static final String TAG = VideoChatStateManager.class.getSimpleName();
    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance, which double-checked locking depends on.
     */
    private static volatile VideoChatStateManager sInstance;

    /**
     * Checks once without the lock for the common case and again inside it, so two threads racing
     * on first use still create only one instance.
     */
    public static VideoChatStateManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoChatStateManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoChatStateManager();
                }
            }
        }
        return sInstance;
    }

    public BaseVCManager getVcManager() {
        return vcManager;
    }

    /**
     * Stores the reference as given and replaces any earlier manager; passing null clears it, and
     * getVcManager then returns null.
     */
    public void setVcManager(BaseVCManager manager) {
        this.vcManager = manager;
    }

    /**
     * Held so other code can reach the active call's manager through this singleton; nothing in
     * this class calls it.
     */
    private BaseVCManager vcManager;
    /**
     * 呼叫者手表ID
     */
    private String callerId = "";

    /**
     * 被呼叫者手表ID
     */
    private String calleeId;

    /**
     * 被关注者手表ID
     */
    private String watchId = "";

    /**
     * 收到的视频聊天来电的类型，本地呼出为将要呼出的类型
     */
    private int vcType;

    /**
     * 呼叫者uid
     */
    private int uid;

    /**
     * 音视频通话频道名
     */
    private String channelName = "";

    /**
     * 当前是否正在呼出中，或者已经有一路呼出正在通话中
     */
    private boolean launched = false;

    /**
     * 记录是否已加入频道
     */
    public boolean joinedChannel = false;

    /**
     * 透传启动的频道名
     */
    private String passThroughChannelName;

    /**
     * 是否由透传启动
     */
    private boolean passThroughLaunched;
    /**
     * 通话模式，默认为"1"
     */
    private String channelMode = "1";

    /**
     * chatReady, chatEnded and callRejected are independent flags: no method here changes one when
     * another is set, so the callers of their setters must keep them consistent.
     */
    private boolean chatReady;

    private boolean chatEnded;

    private boolean callRejected;
    /**
     * 通话时长
     */
    private long callTime;

    /**
     * An int kept apart from the String channelMode; the two are set and read independently.
     */
    private int mode;

    /**
     * uid of the watch in the channel, once it has joined
     */
    private int remoteUid;

    private int status;

    /**
     * Separate from launched and joinedChannel; setting any one of them does not update the
     * others.
     */
    private boolean duringChat;

    /**
     * Sets the main call identifiers in one step and logs them together, while uid, mode, the
     * flags and the pass-through values stay as they were. Null arguments are stored as null and
     * replace the empty-string defaults.
     */
    public void setParameters2(String callerId, String calleeId, String watchId, int vcType, String channelName){
        this.callerId = callerId;
        this.calleeId = calleeId;
        this.watchId = watchId;
        this.vcType = vcType;
        this.channelName = channelName;
        LogUtil.d(TAG, "setParameters() ---> callerId = " + callerId + " calleeId =" + calleeId +
                " watchId =" + watchId + " mVCType =" + vcType + " mChannelName= " + channelName);
    }

    public String getCallerId() {
        LogUtil.d(TAG, "getCallerId() ---> callerId = " + callerId);
        return callerId;

    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
        LogUtil.d(TAG, "setCallerId() ---> callerId = " + callerId);
    }

    /**
     * callerId, watchId and channelName start as empty strings, but calleeId starts as null, so
     * this returns null until a setter has run.
     */
    public String getCalleeId() {
        LogUtil.d(TAG, "getCalleeId() ---> calleeId = " + calleeId);
        return calleeId;

    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
        LogUtil.d(TAG, "setCalleeId() ---> calleeId = " + calleeId);
    }

    public String getWatchId() {
        LogUtil.d(TAG, "getWatchId() ---> watchId = " + watchId);
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
        LogUtil.d(TAG, "setWatchId() ---> watchId = " + watchId);
    }

    public int getVcType() {
        LogUtil.d(TAG, "getmVCType() ---> mVCType = " + vcType);
        return vcType;
    }

    public void setVcType(int vcType) {
        this.vcType = vcType;
        LogUtil.d(TAG, "setmVCType() ---> mVCType = " + vcType);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChannelName() {
        LogUtil.d(TAG, "getmChannelName() ---> mChannelName = " + channelName);
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
        LogUtil.d(TAG, "setmChannelName() ---> mChannelName = " + channelName);
    }

    /**
     * Returns the same field as checkLaunched; the only difference is that this one writes a debug
     * log on every call.
     */
    public boolean isLaunched2(){
        LogUtil.d(TAG, "isLaunched() ---> isLaunched = "+launched);
        return launched;
    }
    public boolean checkLaunched() {
        return launched;
    }
    public void setLaunched(boolean launched) {
        this.launched = launched;
        LogUtil.d(TAG, "setIsLaunched() ---> isLaunched = "+this.launched);
    }

    public boolean isDuringChat() {
        return duringChat;
    }

    public void setDuringChat(boolean duringChat) {
        this.duringChat = duringChat;
    }

    public boolean isPassThroughLaunched() {
        return passThroughLaunched;
    }

    /**
     * Sets the flag and its channel name together in one call; passing false with a null name
     * clears both.
     */
    public void setPassThroughLaunchedInfo(boolean passThroughLaunched, String channelName) {
        this.passThroughLaunched = passThroughLaunched;
        this.passThroughChannelName = channelName;
        LogUtil.d(TAG, "setPassThroughLaunchedInfo() ---> isPassThroughLaunched = "
                + passThroughLaunched+"   mPassThroughChannelName = "+passThroughChannelName);
    }

    public String getPassThroughChannelName() {
        // Maps an unset or null name to an empty string so callers need no null check; before any
        // setPassThroughLaunchedInfo call this returns "".
        return passThroughChannelName == null ? "" : passThroughChannelName;
    }
    /**
     * Reads the public joinedChannel field, which code can also write directly, skipping the log
     * in setJoinedChannel.
     */
    public boolean isJoinedChannel2(){
        LogUtil.d(TAG, "isJoinedChannel() ---> isJoinedChannel = "+ joinedChannel);
        return joinedChannel;
    }
    public void setJoinedChannel(boolean joinedChannel){
        this.joinedChannel = joinedChannel;
        LogUtil.d(TAG, "setJoinedChannel() ---> isJoinedChannel = "+ this.joinedChannel);
    }

    public String getChannelMode() {
        return channelMode;
    }

    public void setChannelMode(String channelMode) {
        this.channelMode = channelMode;
    }

    public boolean isChatReady() {
        return chatReady;
    }

    public void setChatReady(boolean chatReady) {
        this.chatReady = chatReady;
    }

    public boolean isChatEnded() {
        return chatEnded;
    }

    public void setChatEnded(boolean chatEnded) {
        this.chatEnded = chatEnded;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setRemoteUid(int remoteUid) {
        this.remoteUid = remoteUid;
    }

    public boolean isCallRejected() {
        return callRejected;
    }

    public void setCallRejected(boolean callRejected) {
        this.callRejected = callRejected;
    }
}
