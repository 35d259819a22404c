/*
 * Receives encoded video frames for one session through `onFrame`. It parses each one into a
 * pooled `VideoFrame`, queues it, and decodes it on a dedicated `HandlerThread` through
 * `VideoNative`. Output goes to a `NativeVideoRenderer` that wraps the attached `IVideoRender`.
 * The worker is started lazily by the first accepted frame. It is torn down when receiving is
 * disabled, on dispose, or when the watchdog sees no frames for 30 seconds. A non-null
 * `workerHandler`, guarded by `handlerLock`, marks a running worker. Renderer and native-session
 * changes made while it runs are posted to it and awaited. Otherwise they are stored and applied
 * when the worker next starts. Native status callbacks are forwarded to the listener on the worker
 * thread.
 */
package com.netease.nrtc.video.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.pool.ObjectPool;
import com.netease.nrtc.base.thread.ThreadChecker;
import com.netease.nrtc.base.thread.ThreadUtils;
import com.netease.nrtc.utility.display.DisplayUtils;
import com.netease.nrtc.video.VideoNative;
import com.netease.nrtc.video.common.CodecConfig;
import com.netease.nrtc.video.common.ReceiverStats;
import com.netease.nrtc.video.common.VideoEventListener;
import com.netease.nrtc.video.FrameQueue;
import com.netease.nrtc.video.ReceiverBridge;
import com.netease.nrtc.video.VideoFrame;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.EglBaseFactory;
import com.netease.nrtc.video.packet.parser.FrameParser;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.video.render.NativeVideoRenderer;
import com.netease.nrtc.video.render.RendererEvents;
import com.netease.nrtc.video.render.RenderView;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

class VideoReceiver extends ReceiverBase implements ReceiverBridge.Receiver, RendererEvents {
    /**
     * Shared across instances only to give each worker thread a distinct name suffix.
     */
    private static AtomicInteger THREAD_COUNTER = new AtomicInteger(0);
    //////////////////////////////////////////////////////////////////////////
    // callback variables
    //////////////////////////////////////////////////////////////////////////
    private VideoEventListener eventListener;
    private long sessionId;
    private final Object sessionLock = new Object();

    //////////////////////////////////////////////////////////////////////////
    // thread management
    //////////////////////////////////////////////////////////////////////////
    private Context context;
    /**
     * Both are set together in `startWorker` and cleared in `stopWorker` under `handlerLock`.
     * `workerHandler` being non-null is the running-worker test used throughout.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    private final Object handlerLock = new Object();
    /**
     * Every frame obtained from this pool must go back through `recycle` or `recycleAll`, whether
     * it is decoded, dropped or rejected.
     */
    private ObjectPool<VideoFrame> frameSink;
    private FrameQueue frameQueue;
    private ThreadChecker threadChecker;
    //////////////////////////////////////////////////////////////////////////
    // parsing
    //////////////////////////////////////////////////////////////////////////
    private FrameParser frameParser;
    //////////////////////////////////////////////////////////////////////////
    // orientation
    //////////////////////////////////////////////////////////////////////////
    private boolean autoRotate = true;
    private int deviceOrientation = 0;
    private final Object orientationLock = new Object();
    private final Object autoRotateLock = new Object();
    //////////////////////////////////////////////////////////////////////////
    // protocol ver
    //////////////////////////////////////////////////////////////////////////
    private int protocolVersion;
    private final Object protocolLock = new Object();
    //////////////////////////////////////////////////////////////////////////
    // receiver implementation
    //////////////////////////////////////////////////////////////////////////
    private String TAG = "VideoReceiver";
    /**
     * Native calls that start, feed or tear down the decoder are made from tasks run on the worker
     * thread.
     */
    private VideoNative nativeReceiver = new VideoNative();
    private EglBase eglBase;
    private EglBase.Context eglContext;
    private final Object eglLock = new Object();
    /**
     * The three first-frame flags are never reset, so their logs and event fire once per receiver,
     * even across worker restarts.
     */
    private boolean firstFrameDecoded = false;
    private boolean firstFrameReceived = false;
    private boolean firstIFrameReceived = false;
    /**
     * Kept so that a worker started after `setNativeSessionId` still applies the latest id in its
     * init task.
     */
    private long pendingSessionId;
    private final Object sessionIdLock = new Object();
    //////////////////////////////////////////////////////////////////////////
    // codec
    //////////////////////////////////////////////////////////////////////////
    private int codecMode = 2;
    private int codecType = 5;
    /**
     * When true, the codec is (re)registered at the next key frame. It starts true, so the first
     * key frame always registers.
     */
    private boolean codecNeedsRefresh = true;
    private final Object codecLock = new Object();
    //////////////////////////////////////////////////////////////////////////
    // internal variables
    //////////////////////////////////////////////////////////////////////////
    private AtomicLong lastActivityTime = new AtomicLong(0);
    //////////////////////////////////////////////////////////////////////////
    // renderer variables
    //////////////////////////////////////////////////////////////////////////
    private NativeVideoRenderer nativeRenderer = null;
    private IVideoRender renderer = null;
    private final Object rendererLock = new Object();
    private boolean renderMirror;
    private int renderScaling;
    private boolean receiving = false;
    private final Object receivingLock = new Object();
    private boolean rendering = false;
    private final Object renderingLock = new Object();
    //////////////////////////////////////////////////////////////////////////
    // statistics
    //////////////////////////////////////////////////////////////////////////
    private int videoWidth;
    private int videoHeight;
    private long decodedFrames;
    private long receivedFrames;
    private int networkStatus;
    private final Object statsLock = new Object();
    /**
     * Runs every 30 seconds on the worker. If more than 30 seconds have passed since the last
     * frame, it stops the worker. Otherwise it reschedules itself, but only while a handler still
     * exists.
     */
    private Runnable watchdog = new Runnable() {
        @Override
        public void run() {
            if (SystemClock.elapsedRealtime() - lastActivityTime.get() > 30 * 1000) {
                Trace.info(TAG, getSessionId(), "worker died!");
                stopWorker();
            } else {
                synchronized (handlerLock) {
                    if (workerHandler != null) {
                        workerHandler.postDelayed(this, 30 * 1000);
                    }
                }
            }
        }
    };

    /**
     * Only stores collaborators; no thread is started until a frame arrives.
     */
    VideoReceiver(Context context, EglBase.Context eglContext, ObjectPool<VideoFrame> frameSink, VideoEventListener eventListener, long sessionId, int protocolVersion) {
        synchronized (handlerLock) {
            this.context = context;
            this.eventListener = eventListener;
            this.sessionId = sessionId;
            this.protocolVersion = protocolVersion;
            this.frameSink = frameSink;
            this.frameQueue = new FrameQueue();
            this.threadChecker = new ThreadChecker();
            this.frameParser = new FrameParser();
            this.eglContext = eglContext;
            Trace.info(TAG, this.sessionId, "create receiver");
        }
    }

    private boolean isWorkerRunning() {
        synchronized (handlerLock) {
            return workerHandler != null;
        }
    }

    /**
     * Runs `cb` on the worker and blocks the caller until it finishes, so it must not be called
     * from the worker thread itself. Returns false when no worker exists, the post fails, or `cb`
     * throws.
     */
    private boolean postAndWait(final Callable<Boolean> cb) {
        class PostResult {
            public boolean succeeded;
        }
        final PostResult result = new PostResult();
        final CountDownLatch latch = new CountDownLatch(1);

        boolean posted;
        synchronized (handlerLock) {
            if (workerHandler == null) return false;
            posted = workerHandler.post(() -> {
                try {
                    result.succeeded = cb.call();
                } catch (Exception ignore) {
                }
                latch.countDown();
            });
        }
        if (posted) {
            ThreadUtils.awaitUninterruptibly(latch);
        }

        return result.succeeded;
    }

    private long getSessionId() {
        synchronized (sessionLock) {
            return this.sessionId;
        }
    }

    /**
     * Disabling stops the worker at once. Enabling only lets `onFrame` accept frames, and the next
     * accepted frame starts the worker.
     */
    @Override
    public void setReceiving(final boolean enable) {
        Trace.info(TAG, getSessionId(), "enableReceiving ->" + enable);
        synchronized (receivingLock) {
            this.receiving = enable;
        }
        if (!enable) {
            stopWorker();
        }
    }

    @Override
    public void setRendering(boolean enable) {
        Trace.info(TAG, getSessionId(), "enableRending ->" + enable);
        synchronized (renderingLock) {
            this.rendering = enable;
        }
    }

    public boolean isRendering() {
        synchronized (renderingLock) {
            return rendering;
        }
    }

    @Override
    public boolean isReceiving() {
        synchronized (receivingLock) {
            return this.receiving;
        }
    }

    @Override
    public void setDeviceOrientation(final int orientation) {
        Trace.info(TAG, getSessionId(), "setDeviceOrientation ->" + orientation);
        synchronized (orientationLock) {
            this.deviceOrientation = orientation;
        }
    }

    private int getDeviceOrientation() {
        synchronized (orientationLock) {
            return this.deviceOrientation;
        }
    }

    @Override
    public void setAutoRotate(final boolean autoRotate) {
        Trace.info(TAG, getSessionId(), "set video auto rotate");
        synchronized (autoRotateLock) {
            this.autoRotate = autoRotate;
        }
    }

    private boolean isAutoRotate() {
        synchronized (autoRotateLock) {
            return this.autoRotate;
        }
    }

    /**
     * Needs both receiving and rendering plus a running worker. The return value only says whether
     * the request was posted with its 10 ms delay, not whether the native request succeeded.
     */
    @Override
    public boolean requestKeyFrame() {
        if (!(isReceiving() && isRendering())) {
            return false;
        }
        synchronized (handlerLock) {
            if (workerHandler != null) {
                return workerHandler.postDelayed(() -> nativeReceiver.requestKeyFrame(), 10);
            } else {
                return false;
            }
        }
    }

    /**
     * Does nothing if a worker exists. A fresh `DecodeTask` is created so a stop flag from an
     * earlier run does not carry over. The init task is posted at the front of the queue, so
     * native init, bridge, renderer and session id are set before any decode runs.
     */
    private void startWorker() {
        synchronized (handlerLock) {
            if (workerHandler != null) {
                return;
            }
            workerThread = new HandlerThread("nrtc_video_receiver_" + THREAD_COUNTER.getAndAdd(1), Process.THREAD_PRIORITY_URGENT_DISPLAY);
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
            decodeTask = new DecodeTask();
            workerHandler.postAtFrontOfQueue(() -> {
                threadChecker.attachThread();
                nativeReceiver.initialize(getSessionId());
                nativeReceiver.setReceiverBridge(new ReceiverBridge(context, getSessionId(), VideoReceiver.this));
                synchronized (rendererLock) {
                    if (renderer != null) {
                        nativeRenderer = new NativeVideoRenderer(renderer);
                        nativeReceiver.setRenderer(nativeRenderer.nativeHandle);
                    } else {
                        nativeReceiver.setRenderer(0);
                        if (nativeRenderer != null) {
                            nativeRenderer.dispose();
                            nativeRenderer = null;
                        }
                    }
                }
                synchronized (sessionIdLock) {
                    nativeReceiver.setNativeSessionId(pendingSessionId);
                }
            });
        }
        // Reached only on a fresh start: frames left from a previous run are recycled unseen.
        // `onFrame` calls this before pushing its own frame, so the current frame survives.
        frameSink.recycleAll(frameQueue.drain());

        synchronized (handlerLock) {
            if (workerHandler != null) {
                workerHandler.postDelayed(decodeTask, 10);
                workerHandler.postDelayed(watchdog, 30 * 1000);
            }
        }
        Trace.info(TAG, getSessionId(), "start worker");
    }

    private DecodeTask decodeTask;

    /**
     * Posted once per queued frame. Each run drains the queue until it is empty or stopped, so
     * later posts usually find nothing and return.
     */
    private class DecodeTask implements Runnable {
        private int decodeResult = -1;
        /**
         * Starts at -1 so the first frame always passes the ordering check below.
         */
        private long lastTimestamp = -1;
        private AtomicBoolean stopped = new AtomicBoolean(false);

        void stop() {
            stopped.set(true);
        }

        @Override
        public void run() {
            threadChecker.checkIsOnValidThread();
            while (!stopped.get()) {
                VideoFrame frame = frameQueue.poll();
                if (frame == null) break;

                // Frames older than the last accepted one are dropped. Equal timestamps pass.
                if (frame.timestamp < lastTimestamp) {
                    frameSink.recycle(frame);
                    continue;
                }
                lastTimestamp = frame.timestamp;

                int adaptedRotation = 0;
                if (isAutoRotate()) {
                    // With degree values, device orientation 90, frame rotation 0 and display
                    // rotation 0 give (270 + 0 + 0) % 360 = 270. With display rotation 90 the
                    // result is (270 + 0 + 270) % 360 = 180.
                    adaptedRotation = (360 - getDeviceOrientation() + frame.rotation + ((360 - DisplayUtils.getDisplayRotation(context)) % 360)) % 360;
                }

                if (frame.width * frame.height <= 0) continue;

                // Fires once, for the first frame with a positive area that reaches this point.
                if (!firstFrameDecoded) {
                    Trace.info(TAG, "onFirstFrameReadyForDecoder ->" + sessionId);
                    if (eventListener != null) {
                        eventListener.onFirstFrameReadyForDecoder(getSessionId());
                    }
                    firstFrameDecoded = true;
                }

                // Registration waits for a key frame. If it fails while in a hardware mode,
                // hardware is disabled globally and registration is retried once in software. The
                // refresh flag is cleared whatever the outcome, so another attempt needs a new
                // refresh request.
                synchronized (codecLock) {
                    if (codecNeedsRefresh && frame.keyFrame) {
                        if (configureCodec(frame.width, frame.height) != 0) {
                            // try fallback to software
                            Trace.error(TAG, getSessionId(), "register codec failed!");
                            if (CodecConfig.isHardwareMode(codecMode)) {
                                Trace.error(TAG, getSessionId(), "codec fallback to sw!");
                                CodecConfig.setHardwareDecoderEnabled(false);
                                CodecConfig.setHardwareCodecEnabled(false);
                                configureCodec(frame.width, frame.height);
                            }
                        }
                        codecNeedsRefresh = false;
                    }
                }

                // When not rendering, frames are consumed without decoding and still counted as
                // decoded, which keeps the queue moving.
                if (isRendering()) {
                    decodeResult = nativeReceiver.decode(frame.data, frame.dataLen, frame.keyFrame, frame.width, frame.height, adaptedRotation, frame.captureTime);
                } else {
                    decodeResult = 0;
                }

                // Negative results and result 13 count as failures. Only 13 on a hardware codec
                // switches hardware decoding off and requests re-registration at the next key
                // frame.
                if (decodeResult < 0 || decodeResult == 13) {
                    if (isHardwareCodec() && decodeResult == 13) {
                        CodecConfig.setHardwareDecoderEnabled(false);
                        synchronized (codecLock) {
                            codecNeedsRefresh = true;
                        }
                    }
                } else {
                    synchronized (statsLock) {
                        decodedFrames++;
                    }
                }

                frameSink.recycle(frame);
            }
        }
    }

    /**
     * Sets the decode loop's stop flag and cancels the watchdog. It queues native teardown on the
     * worker and clears `workerHandler` at once, so a new frame can start a fresh worker. It then
     * waits at most 200 ms for teardown before quitting the thread. The codec is marked for
     * re-registration by the next worker.
     */
    private void stopWorker() {
        Trace.info(TAG, getSessionId(), "try stop worker");
        final CountDownLatch latch = new CountDownLatch(1);
        synchronized (handlerLock) {
            if (workerHandler == null) {
                Trace.info(TAG, sessionId, "worker is already stopped");
                return;
            }
            decodeTask.stop();
            workerHandler.removeCallbacks(watchdog);
            ThreadUtils.runOnHandler(workerHandler, () -> {
                nativeReceiver.setRenderer(0);
                nativeReceiver.release();
                if (nativeRenderer != null) {
                    nativeRenderer.dispose();
                    nativeRenderer = null;
                }
                if (eglBase != null) {
                    eglBase.release();
                    eglBase = null;
                }
                threadChecker.detachThread();
                latch.countDown();
            });
            workerHandler = null;
        }
        synchronized (codecLock) {
            codecNeedsRefresh = true;
        }
        ThreadUtils.awaitUninterruptibly(latch, 200L);
        workerThread.quit();
        Trace.info(TAG, getSessionId(), "stop worker done");
    }

    @Override
    public void setProtocolVersion(int version) {
        Trace.info(TAG, getSessionId(), "set protocol ver -> " + version);
        synchronized (protocolLock) {
            protocolVersion = version;
        }
    }

    private int getProtocolVersion() {
        synchronized (protocolLock) {
            return this.protocolVersion;
        }
    }

    @Override
    public void setCodecType(int codecType) {
        Trace.info(TAG, getSessionId(), "set video codec type -> " + codecType);
        synchronized (codecLock) {
            // Only a real change of type forces codec re-registration.
            if (this.codecType != codecType) {
                this.codecType = codecType;
                this.codecNeedsRefresh = true;
            }
        }
    }

    @Override
    public void refreshCodec() {
        Trace.info(TAG, getSessionId(), "refresh video codec");
        synchronized (codecLock) {
            codecNeedsRefresh = true;
        }
    }

    /**
     * Order: tear down the worker, turn off both flags, release the attached renderer, then
     * recycle any frames still queued.
     */
    @Override
    public void dispose() {
        stopWorker();
        setReceiving(false);
        setRendering(false);
        synchronized (rendererLock) {
            if (renderer != null) {
                renderer.release();
                renderer = null;
            }
        }
        frameSink.recycleAll(frameQueue.drain());
        Trace.info(TAG, getSessionId(), "dispose receiver");
    }

    /**
     * Frames are dropped while not receiving. On a successful push the decode task is posted. A
     * push result of -1 drains the whole queue and reports lost frames, and -2 reports a rejected
     * frame. Any non-zero result recycles this frame instead of queuing it.
     */
    @Override
    public void onFrame(int timestamp, byte[] buffer, int len) {
        if (!isReceiving()) return;

        if (buffer == null) return;
        final long ts = SystemClock.elapsedRealtime();
        lastActivityTime.set(ts);

        VideoFrame videoFrame = frameSink.obtain(len);

        if (!firstFrameReceived) {
            Trace.info(TAG, "onFirstFrameReceived ->" + sessionId);
            firstFrameReceived = true;
        }

        int result = frameParser.parse(buffer, len, videoFrame, getProtocolVersion());
        if (result <= 0) {
            return;
        }

        videoFrame.timestamp = timestamp;
        videoFrame.receiveTime = ts;
        // For protocol version 0 or below, the key-frame flag is derived from the payload byte
        // read by `isNotNonIdrSlice`. Frames of 24 bytes or fewer are treated as non-key.
        if (getProtocolVersion() <= 0) {
            videoFrame.frameType = (len > 24 && isNotNonIdrSlice(buffer, 20)) ? (byte) 1 : 0;
        }
        videoFrame.keyFrame = (1 == videoFrame.frameType);

        if (!firstIFrameReceived) {
            if (videoFrame.keyFrame) {
                Trace.info(TAG, "onFirstIFrameReceived ->" + sessionId);
                firstIFrameReceived = true;
            }
        }

        startWorker();
        result = this.frameQueue.push(videoFrame);
        if (result != 0) {
            if (result == -1) {
                frameSink.recycleAll(frameQueue.drain());
                // callback on frame lost
                if (eventListener != null) {
                    eventListener.onFramesLost(sessionId);
                }
            }
            if (result == -2 && eventListener != null) {
                eventListener.onFrameRejected(sessionId);
            }
            frameSink.recycle(videoFrame);
        } else {
            synchronized (handlerLock) {
                if (workerHandler != null) {
                    workerHandler.post(decodeTask);
                }
            }
            synchronized (statsLock) {
                receivedFrames++;
            }
        }
    }

    // True unless the NAL unit type is 1 (non-IDR slice).
    private boolean isNotNonIdrSlice(byte[] buffer, int offset) {
        // Reads `buffer[offset + 4]` and keeps its low 5 bits. With offset 20 this is byte 24,
        // which is why `onFrame` needs `len > 24`. Out-of-range offsets give false, meaning not a
        // key frame.
        if (offset < 0 || offset + 4 >= buffer.length) {
            return false;
        }
        return 1 != (buffer[offset + 4] & 0x1f);
    }

    /**
     * Must run on the worker thread. It builds a fresh EGL base sharing `eglContext`, selects a
     * mode for the type and size, and registers it. The caller treats a non-zero native result as
     * failure.
     */
    private int configureCodec(int width, int height) {
        threadChecker.checkIsOnValidThread();
        synchronized (eglLock) {
            setEglContext(eglContext);
        }
        codecMode = CodecConfig.selectCodecMode(codecType, width, height);
        return nativeReceiver.registerCodec(codecMode, width, height);
    }

    @Override
    public boolean isHardwareCodec() {
        synchronized (codecLock) {
            return CodecConfig.isHardwareMode(codecMode);
        }
    }

    @Override
    public boolean setRenderer(final IVideoRender render, boolean mirror, int scaling) {
        Trace.info(TAG, getSessionId(), "setup renderer");

        if (render != null) {
            if (render.isAttachedToSession()) {
                if (render.getAttachedSession() != getSessionId()) {
                    throw new RuntimeException("render session conflict!");
                }

                if (!render.isExternalRender()) {
                    RenderView renderView = (RenderView) render;
                    renderView.setMirror(mirror);
                    renderView.setScalingType(DisplayUtils.toScalingType(scaling));
                    renderView.refreshLayout();
                    Trace.info(TAG, getSessionId(), "setup renderer done");
                    return true;
                } else {
                    Trace.info(TAG, getSessionId(), "setup renderer done");
                    return true;
                }
            } else {
                if (!render.attachToSession(getSessionId())) {
                    Trace.error(TAG, getSessionId(), "try attachToSession session error");
                    return false;
                }
                if (!render.isExternalRender()) {
                    RenderView renderView = (RenderView) render;
                    renderView.init(eglContext, this);
                    renderView.setMirror(mirror);
                    renderView.setScalingType(DisplayUtils.toScalingType(scaling));
                    renderView.refreshLayout();
                } else {
                    if (!render.initialize()) {
                        Trace.error(TAG, getSessionId(), "render init error");
                        return false;
                    }
                }
            }
        }

        synchronized (rendererLock) {
            if (this.renderer != null) {
                this.renderer.release();
                this.renderer = null;
            }

            this.renderer = render;
            if (render != null) {
                this.renderMirror = mirror;
                this.renderScaling = scaling;
            }
        }

        final CountDownLatch latch = new CountDownLatch(1);
        boolean posted;
        synchronized (handlerLock) {
            if (workerHandler == null) {
                return true;
            }
            posted = workerHandler.postAtFrontOfQueue(() -> {
                synchronized (rendererLock) {
                    if (nativeRenderer != null) {
                        nativeRenderer.dispose();
                        nativeRenderer = null;
                    }
                    if (renderer != null) {
                        nativeRenderer = new NativeVideoRenderer(renderer);
                        nativeReceiver.setRenderer(nativeRenderer.nativeHandle);
                    } else {
                        nativeReceiver.setRenderer(0);
                    }
                }
                latch.countDown();
            });
        }
        if (posted) {
            ThreadUtils.awaitUninterruptibly(latch);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean setNativeSessionId(final long nativeSid) {
        synchronized (sessionIdLock) {
            this.pendingSessionId = nativeSid;
        }

        if (isWorkerRunning()) {
            return postAndWait(() -> nativeReceiver.setNativeSessionId(nativeSid));
        } else {
            return true;
        }
    }

    @Override
    public void onSessionStatus(final long sessionId, final boolean success, final String extra) {
        synchronized (handlerLock) {
            if (workerHandler != null) {
                workerHandler.post(() -> {
                    if (eventListener != null) {
                        eventListener.onSessionResult(sessionId, success, extra);
                    }
                });
            }
        }
    }

    @Override
    public void onStatusChanged(final int status) {
        // Stored for `getStats` even when no worker exists to forward the event.
        synchronized (statsLock) {
            this.networkStatus = status;
        }
        synchronized (handlerLock) {
            if (workerHandler != null) {
                workerHandler.post(() -> {
                    if (eventListener != null) {
                        eventListener.onNetworkStatus(getSessionId(), status);
                    }
                });
            }
        }
    }

    @Override
    public void onRenderStarted() {
        synchronized (handlerLock) {
            if (workerHandler != null) {
                workerHandler.post(() -> {
                    if (eventListener != null) {
                        eventListener.onFirstFrameRendered(getSessionId());
                    }
                });
            }
        }
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height, final int rotation) {
        synchronized (statsLock) {
            this.videoWidth = width;
            this.videoHeight = height;
        }
        synchronized (handlerLock) {
            if (workerHandler != null) {
                workerHandler.post(() -> {
                    if (eventListener != null) {
                        eventListener.onFrameResolutionChanged(getSessionId(), width, height, rotation);
                    }
                });
            }
        }
    }

    private void setEglContext(EglBase.Context sharedContext) {
        // Any earlier EGL base is released first, because every codec registration calls this and
        // creates a new one.
        if (this.eglBase != null) {
            Trace.error(TAG, "Egl context already set.");
            this.eglBase.release();
            this.eglBase = null;
        }
        this.eglBase = EglBaseFactory.create(sharedContext);
        this.nativeReceiver.setEglContext(this.eglBase.getNativeContext());
    }

    @Override
    public ReceiverStats getStats() {
        ReceiverStats result = new ReceiverStats();
        synchronized (statsLock) {
            result.networkStatus = this.networkStatus;
            result.videoWidth = this.videoWidth;
            result.videoHeight = this.videoHeight;
            result.decodedFrames = this.decodedFrames;
            result.receivedFrames = this.receivedFrames;
        }
        return result;
    }
}
