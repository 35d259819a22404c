package com.gardebex.bfc.mobile.sdk.upload.service;

import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.upload.UploadInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The queue of uploads that are ready: at most {@link #MAX_RUNNING} run at once, the others wait
 * in the order they were enqueued; an upload leaves the queue when its thread ends.
 */
public class UploadHandler {
    private static final String TAG = "UploadHandler";
    static final int MAX_RUNNING = 3;

    private static UploadHandler sInstance;

    private final LinkedHashMap<Long, UploadInfo> mWaiting = new LinkedHashMap<Long, UploadInfo>();
    private final HashMap<Long, UploadInfo> mRunning = new HashMap<Long, UploadInfo>();
    private final HashMap<Long, Long> mSpeeds = new HashMap<Long, Long>();

    public static synchronized UploadHandler getInstance() {
        if (sInstance == null) {
            sInstance = new UploadHandler();
        }
        return sInstance;
    }

    public synchronized void enqueueUpload(UploadInfo info) {
        if (!hasUploadInQueue(info.mId)) {
            LogUtil.i(TAG, "enqueued upload " + info.mId);
            mWaiting.put(info.mId, info);
            startUploadThreads();
        }
    }

    public synchronized boolean hasUploadInQueue(long id) {
        return mWaiting.containsKey(id) || mRunning.containsKey(id);
    }

    /**
     * Takes the upload out of the queue (its thread ended, or it was paused) and starts the next.
     */
    public synchronized void dequeueUpload(long id) {
        mWaiting.remove(id);
        mRunning.remove(id);
        mSpeeds.remove(id);
        startUploadThreads();
    }

    public synchronized void setCurrentSpeed(long id, long speed) {
        mSpeeds.put(id, speed);
    }

    /** bytes per second of a running upload, or -1 */
    public synchronized long getCurrentSpeed(long id) {
        Long speed = mSpeeds.get(id);
        return speed == null ? -1 : speed;
    }

    private void startUploadThreads() {
        Iterator<Map.Entry<Long, UploadInfo>> waiting = mWaiting.entrySet().iterator();
        while (mRunning.size() < MAX_RUNNING && waiting.hasNext()) {
            Map.Entry<Long, UploadInfo> next = waiting.next();
            waiting.remove();
            mRunning.put(next.getKey(), next.getValue());
            next.getValue().startUploadThread();
        }
    }
}
