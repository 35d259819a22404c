/*
 * Wraps the android.hardware.Camera API as a capturer that delivers preview frames, as textures or
 * as reused byte arrays, to the observer returned by getObserver(). Public calls post tasks
 * through postOnCameraThread, which refuses work while started is false. The posted
 * *OnCameraThread methods open, configure and release the camera, and share camera, cameraInfo,
 * captureFormat and the cached capture size. initialize must run before startCapture, and
 * stopCapture waits for the release task. A camera reported as evicted is reopened when the app
 * returns to the foreground, through errorCallback and monitorListener.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;

import com.netease.nrtc.base.Size;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.monitor.ForegroundMonitor;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.capture.CameraSizeSelector;
import com.netease.nrtc.video.capture.CapturerBase;
import com.netease.nrtc.video.capture.CaptureFormat;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class Camera1Capturer extends CapturerBase {
    private static final String TAG = "Camera1Capturer";
    /**
     * Number of preview byte arrays queued with the camera in byte-buffer mode; each frame
     * callback gives its array back after delivery.
     */
    private static final int numCaptureBuffers = 3;
    /**
     * Counted against retryCount in startCaptureOnCameraThread. With a limit of 1, the first open
     * failure already reaches it (1 < 1 is false), so no delayed retry is posted.
     */
    private static final int MAX_OPEN_CAMERA_ATTEMPTS = 1;
    private static final int OPEN_CAMERA_DELAY_MS = 500;
    /**
     * True from startCapture until a stopping path clears it. postOnCameraThreadDelayed refuses to
     * post while it is false, and posted tasks and frame callbacks check it again because a stop
     * can happen after posting.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Guards switchPending so that two concurrent switchCamera calls cannot both start a switch.
     */
    private final Object switchLock = new Object();
    /**
     * Held while cameraId changes and while the camera is opened and its info is read, so the id
     * and the opened camera stay paired.
     */
    private final Object cameraLock = new Object();
    private int cameraId;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private int captureWidth;
    private int captureHeight;
    private int captureFps;

    private CaptureFormat captureFormat;
    private volatile boolean switchPending;
    /**
     * Last requested zoom index. It is clamped into 0..maxZoom on the camera thread and reset to 0
     * on stop.
     */
    private int currentZoom = 0;
    /**
     * Stays 0 until a preview start reads the camera's maximum, so zoom requests made before that
     * clamp to 0.
     */
    private int maxZoom = 0;
    private boolean flashSupported = false;
    private volatile boolean initialized = false;
    private FpsCounter fpsCounter;
    /**
     * Reset on each open so that onFirstFrame fires once per camera open.
     */
    private boolean firstFrameReported;
    /**
     * Reset to 0 by each start or reopen request, and increased on each failed Camera.open.
     */
    private int retryCount;
    /**
     * Set only for an eviction error and consumed by monitorListener, so each eviction causes at
     * most one reopen.
     */
    private AtomicBoolean cameraErrored = new AtomicBoolean(false);
    private MeteringHelper meteringHelper;

    /**
     * Holds the arrays currently queued with the camera. Frame callbacks ignore data that is not
     * in this set, which drops arrays left over from an earlier format once the set is cleared.
     */
    private Set<byte[]> previewBuffers = new HashSet<>();
    private final CameraParameterSetter parameterTuner;

    /**
     * Only an eviction marks the camera for a reopen on return to the foreground. Server death and
     * other codes are only logged and forwarded to onCameraError.
     */
    private final Camera.ErrorCallback errorCallback = (code, errorCamera) -> {
        String errorMsg;
        if (code == Camera.CAMERA_ERROR_SERVER_DIED) {
            errorMsg = "Camera server died!";
        } else if (code == Camera.CAMERA_ERROR_EVICTED) {
            cameraErrored.set(true);
            errorMsg = "Camera error: " + code;
        } else {
            errorMsg = "Camera error: " + code;
        }

        Trace.error(TAG, errorMsg);
        if (capturerEvents != null) {
            capturerEvents.onCameraError(errorMsg);
        }
    };

    // Reopens the camera once the app is in the foreground again after the camera was evicted.
    private ForegroundMonitor.Listener monitorListener = new ForegroundMonitor.Listener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            if (!foreground) {
                return;
            }
            // getAndSet clears the flag in the same step, so repeated foreground events reopen
            // only once. Stopping with false keeps started true, which startCaptureOnCameraThread
            // needs. It also releases the camera, because that method returns early while camera
            // is non-null.
            if (cameraErrored.getAndSet(false)) {
                postOnCameraThread(() -> {
                    retryCount = 0;
                    stopCaptureOnCameraThread(false);
                    startCaptureOnCameraThread(captureWidth, captureHeight, captureFps);
                });
            }
        }
    };

    public Camera1Capturer(boolean capturingToTexture) {
        this(capturingToTexture,null);
    }
    public Camera1Capturer(boolean capturingToTexture, Map<String, String> customParameters) {
        super(capturingToTexture);
        // customParameters may be null, which is what the one-argument constructor passes.
        this.parameterTuner = new CameraParameterSetter(customParameters);
    }

    @Override
    public void changeCaptureFormat(int width, int height, int frameRate) {
        // Exceptions are caught and logged so that a failing format change does not escape the
        // camera-thread task.
        postOnCameraThread(() -> {
            try {
                startPreviewOnCameraThread(width, height, frameRate);
            } catch (Exception e) {
                Trace.error(TAG, "changeCaptureFormat failed " + e.getMessage());
            }
        });
    }

    @Override
    public void setZoom(final int zoom) {
        Trace.info(TAG, "setZoom -> " + zoom);
        // The comparison runs on the caller thread against the clamped value, so repeating the
        // current zoom posts nothing.
        if (zoom == currentZoom) {
            return;
        }
        boolean success = postOnCameraThread(() -> {
            Camera.Parameters parameters = getParametersSafe(this.camera);
            if (this.camera == null || parameters == null) {
                return;
            }
            try {
                if (parameters.isZoomSupported()) {
                    // Clamped into 0..maxZoom: with maxZoom 30, a request of 45 becomes 30 and a
                    // request of -2 becomes 0.
                    currentZoom = zoom;
                    if (currentZoom > maxZoom) {
                        currentZoom = maxZoom;
                    } else if (currentZoom < 0) {
                        currentZoom = 0;
                    }
                    parameters.setZoom(currentZoom);
                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        Trace.warn(TAG, "setZoom failed: " + e);
                    }
                } else {
                    Trace.warn(TAG, "setZoom failed: not supported");
                }
            } catch (Exception e) {
                Trace.warn(TAG, "setZoom failed: " + e);
                e.printStackTrace();
            }
        });
        if (!success) {
            Trace.warn(TAG, "setZoom failed: camera may not running");
        }
    }

    @Override
    public int getCurrentZoom() {
        return currentZoom;
    }

    @Override
    public int getMaxZoom() {
        return maxZoom;
    }

    /**
     * Returns 2 when the last opened camera reported no torch mode; stop also resets the flag, so
     * this case covers having no camera. Returns 1 when the task could not be posted and 0 once it
     * is posted. A 0 does not mean setParameters succeeded.
     */
    @Override
    public int setFlash(final boolean enable) {
        if (!flashSupported) {
            Trace.warn(TAG, "not supported torch flash");
            return 2;
        }
        boolean success = postOnCameraThread(() -> {
            Camera.Parameters parameters = getParametersSafe(this.camera);
            if (this.camera == null || parameters == null) {
                return;
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                String flashMode = enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
                parameters.setFlashMode(flashMode);
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    Trace.warn(TAG, "setFlash failed " + e);
                }
            } else {
                Trace.warn(TAG, "setFlash failed: not supported torch flash");
            }
        });
        if (!success) {
            Trace.warn(TAG, "setFlash failed: camera may not running");
            return 1;
        }
        Trace.info(TAG, "setFlash -> " + enable);
        return 0;
    }

    /**
     * Always returns 0; outcomes arrive through switchCallback. switchPending is set under
     * switchLock before posting, and is cleared either in the task or when posting fails, so only
     * one switch is in flight at a time.
     */
    @Override
    public int switchCamera() {
        Trace.info(TAG, "switchCamera");
        if (CameraParamUtils.getCameraCount() < 2) {
            if (this.switchCallback != null) {
                switchCallback.onCameraSwitchError("No camera to switch to.");
            }
            return 0;
        }

        synchronized (this.switchLock) {
            if (this.switchPending) {
                Trace.error(TAG, "Ignoring camera switch request.");
                if (this.switchCallback != null) {
                    switchCallback.onCameraSwitchError("Pending camera switch already in progress.");
                }
                return 0;
            }
            this.switchPending = true;
        }

        boolean success = postOnCameraThread(
                () -> {
                    switchCameraOnCameraThread();

                    // Cleared before onCameraSwitchDone so that the callback can request another
                    // switch right away.
                    synchronized (switchLock) {
                        switchPending = false;
                    }

                    if (switchCallback != null) {
                        switchCallback.onCameraSwitchDone(
                                CameraParamUtils.isFrontFacing(cameraInfo));
                    }
                }
        );

        if (!success) {
            synchronized (switchLock) {
                switchPending = false;
            }
            if (switchCallback != null) {
                switchCallback.onCameraSwitchError("Camera is stopped.");
            }
        }

        return 0;
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (!initialized || camera == null) {
            Trace.warn(TAG, "setMeteringAreas failed because camera not initialized");
        }
        if (meteringHelper == null) {
            meteringHelper = new MeteringHelper(appContext);
            meteringHelper.setCamera(camera);
        }
        meteringHelper.setMeteringArea(x,y,200, true);
    }

    /**
     * Calls the camera directly on the caller thread, reading the field once into a local. Returns
     * 1 with no camera, 2 when Camera.takePicture throws, and 0 otherwise.
     */
    @Override
    public int takePicture(boolean enableSound,
                           Camera.ShutterCallback shutterCallback,
                           Camera.PictureCallback rawCallback,
                           Camera.PictureCallback jpegCallback) {
        Camera camera = this.camera;
        if (camera == null) {
            return 1;
        }
        try {
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 2;
        }
        return 0;
    }

    /**
     * Returns 1 when the task cannot be posted. If the camera is gone when the task runs, the
     * callback still receives false with a null camera, so the caller gets an answer instead of
     * nothing.
     */
    @Override
    public int autoFocus(final Camera.AutoFocusCallback callback) {
        boolean success = postOnCameraThread(() -> {
            if (camera == null) {
                callback.onAutoFocus(false, null);
                return;
            }
            camera.autoFocus(callback);
        });

        if (!success) {
            return 1;
        }
        return 0;
    }

    @Override
    public int cancelAutoFocus() {
        // Returns 1 only when posting fails; a missing camera when the task runs is ignored.
        boolean success = postOnCameraThread(() -> {
            if (camera == null) {
                return;
            }
            camera.cancelAutoFocus();
        });

        if (!success) {
            return 1;
        }
        return 0;
    }

    private void switchCameraOnCameraThread() {
        checkOnCameraThread();
        if (!started.get()) {
            Trace.error(TAG, "switchCameraOnCameraThread: Camera is stopped");
            return;
        }
        
        Trace.info(TAG, "switchCameraOnCameraThread");
        // Stopping with false keeps started true so that the restart below runs. The new id wraps
        // around: with two cameras 1 becomes 0, and with three cameras 2 becomes 0.
        stopCaptureOnCameraThread(false);
        synchronized (cameraLock) {
            cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        }
        // Reuses the size and frame rate cached by the last startPreviewOnCameraThread.
        startCaptureOnCameraThread(captureWidth, captureHeight, captureFps);
        Trace.info(TAG, "switchCameraOnCameraThread done");
    }

    /**
     * Throws unless initialize has run; a second call while started only logs. If the task cannot
     * be posted, observers get a failed start and started is cleared, so a later call can try
     * again.
     */
    @Override
    public void startCapture(final int width, final int height, final int frameRate) {
        String cameraName = String.valueOf(cameraId);
        Trace.info(TAG, "startCapture requested: " + (isFrontFacing(cameraName) ? "front " : "back ") + width + "x" + height + "@" + frameRate);
        if (!initialized) {
            throw new IllegalStateException("startCapture called in uninitialized state");
        }

        if (started.getAndSet(true)) {
            Trace.error(TAG, "Camera has already been started.");
            return;
        }

        boolean success = postOnCameraThread(
                () -> {
                    retryCount = 0;
                    startCaptureOnCameraThread(width, height, frameRate);
                }
        );
        if (!success) {
            notifyCapturerStarted(false);
            if (this.capturerEvents != null) {
                this.capturerEvents.onCameraError("Could not post task to camera thread.");
            }
            started.set(false);
        }
    }

    private void startCaptureOnCameraThread(int width, int height, int frameRate) {
        checkOnCameraThread();
        if (!started.get()) {
            Trace.error(TAG, "startCaptureOnCameraThread: Camera is stopped");
            return;
        }

        // An open camera means a start already happened; a stop must release it before the camera
        // can be reopened.
        if (camera != null) {
            Trace.error(TAG, "startCaptureOnCameraThread: Camera has already been started.");
            return;
        }

        Exception error = null;
        firstFrameReported = false;
        try {
            synchronized(cameraLock) {
                Trace.info(TAG, "Opening camera " + cameraId);
                if (this.capturerEvents != null) {
                    this.capturerEvents.onCameraOpening(String.valueOf(cameraId));
                }

                camera = Camera.open(cameraId);

                if (meteringHelper != null) {
                    meteringHelper.setCamera(camera);
                }

                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
            }
        } catch (RuntimeException e) {
            // A retry reposts this method after OPEN_CAMERA_DELAY_MS with the same request.
            // Otherwise the exception falls through to the shared failure path below.
            ++retryCount;
            if (retryCount < MAX_OPEN_CAMERA_ATTEMPTS) {
                Trace.error(TAG, "Camera.open failed, retrying " + e.getMessage());
                postOnCameraThreadDelayed(OPEN_CAMERA_DELAY_MS, () -> {
                    startCaptureOnCameraThread(width, height, frameRate);
                });
                return;
            } else {
                error = e;
            }
        }

        if (error == null) {
            // Any RuntimeException or IOException from attaching the preview target, registering
            // the error callback or starting the preview leads to the same cleanup as a failed
            // open.
            try {
                camera.setPreviewTexture(this.surfaceTextureHelper.b());
                camera.setErrorCallback(errorCallback);
                startPreviewOnCameraThread(width, height, frameRate);
                notifyCapturerStarted(true);
                return;
            } catch (RuntimeException e) {
                error = e;
            } catch (IOException e) {
                error = e;
            }
        }
        Trace.error(TAG, "startCapture failed " + error.getMessage());
        // Stopping with true clears started and releases any camera that was opened, so a later
        // startCapture can begin from scratch.
        stopCaptureOnCameraThread(true);
        notifyCapturerStarted(false);
        if (capturerEvents != null) {
            capturerEvents.onCameraError("Camera can not be started.");
        }
    }

    /**
     * Used both for the first preview after an open and for later format changes from
     * changeCaptureFormat.
     */
    private void startPreviewOnCameraThread(int width, int height, int frameRate) {
        checkOnCameraThread();
        if (!started.get() || this.camera == null) {
            Trace.error(TAG, "startPreviewOnCameraThread: Camera is stopped");
            return;
        }
        Camera.Parameters parameters = getParametersSafe(this.camera);
        if (parameters == null) {
            Trace.error(TAG, "startPreviewOnCameraThread: getParametersSafe failed");
            return;
        }

        Trace.info(TAG, "startPreviewOnCameraThread requested: " + width + "x" + height + "@" + frameRate);
        updateZoomAndFlash(parameters);

        // Cached before the early return below, so a later switch or reopen uses the latest
        // request even when the format is unchanged.
        captureWidth = width;
        captureHeight = height;
        captureFps = frameRate;

        CaptureFormat captureFormat = createCaptureFormat(parameters, width, height, frameRate, parameterTuner);
        // When the chosen format equals the running one, the camera is left as it is and no
        // parameters are applied.
        if (captureFormat.equals(this.captureFormat)) {
            return;
        }
        applyDefaultParameters(parameters, parameterTuner);
        applyDeviceParameters(parameters, parameterTuner);

        // Cleared before the new arrays are added, so callbacks that carry arrays of the old size
        // are ignored.
        previewBuffers.clear();

        // A non-null captureFormat means a preview is running. It is stopped, and its frame
        // delivery detached, before the new parameters are set.
        if (this.captureFormat != null) {
            this.camera.stopPreview();
            if (capturingToTexture) {
                surfaceTextureHelper.a();
            } else {
                camera.setPreviewCallbackWithBuffer(null);
            }
        }

        Trace.info(TAG, "Start capturing: " + captureFormat);
        this.captureFormat = captureFormat;

        // Set only after the old preview has stopped, and before new buffers are queued and the
        // preview restarts.
        this.camera.setParameters(parameters);
        if (!capturingToTexture) {
            int bufferSize = captureFormat.getBufferSize();
            for (int i = 0; i < numCaptureBuffers; ++i) {
                ByteBuffer camBuf = ByteBuffer.allocateDirect(bufferSize);
                this.camera.addCallbackBuffer(camBuf.array());
                previewBuffers.add(camBuf.array());
            }
        }

        camera.setDisplayOrientation(0);

        if (capturingToTexture) {
            startTextureCapture();
        } else {
            startByteBufferCapture();
        }

        // The fps counter is replaced on each preview start, and the previous one is stopped
        // first.
        this.camera.startPreview();
        if (this.fpsCounter != null) {
            this.fpsCounter.stop();
        }

        this.fpsCounter = new FpsCounter(capturerEvents);
        Trace.info(TAG, "Start capturing done");
    }

    /**
     * The tuner chooses the fps range and preview size and writes them into parameters. A picture
     * size is chosen as well but is not part of the returned format. The preview pixel format is
     * set only for byte-buffer capture.
     */
    private CaptureFormat createCaptureFormat(Camera.Parameters parameters, int width, int height, int frameRate, CameraParameterSetter tuner) {
        CaptureFormat.FrameSize fpsRange = tuner.chooseFpsRange(parameters, frameRate);
        Size previewSize = tuner.choosePreviewSize(parameters, width, height);
        tuner.choosePictureSize(parameters, width, height);
        CaptureFormat result = new CaptureFormat(previewSize.getWidth(), previewSize.getHeight(), fpsRange);
        if (!capturingToTexture) {
            parameters.setPreviewFormat(result.getPreviewFormat());
        }
        return result;
    }

    private void startTextureCapture() {
        this.surfaceTextureHelper.a((textureId, transformMatrix, timestampNs) -> {
            checkOnCameraThread();
            // Frames that arrive after a stop are handed back with returnTextureFrame instead of
            // being delivered.
            if (!started.get()) {
                Trace.error(TAG, "Texture frame captured but camera is no longer running.");
                surfaceTextureHelper.returnTextureFrame();
                return;
            }

            if (capturerEvents != null && !firstFrameReported) {
                capturerEvents.onFirstFrame();
                firstFrameReported = true;
            }

            fpsCounter.onFrameCaptured();
            IVideoCapturer.VideoCapturerObserver observer = getObserver();
            if (observer != null) {
                // fpsRange.max is divided by 1000, in line with Camera1 fps ranges being scaled by
                // 1000: a maximum of 30000 is reported as 30.
                observer.onTextureFrameCaptured(
                        captureFormat.width,
                        captureFormat.height,
                        textureId,
                        transformMatrix,
                        cameraInfo.orientation,
                        captureFormat.fpsRange.max / 1000,
                        SystemClock.elapsedRealtime(),
                        CameraParamUtils.isFrontFacing(cameraInfo));
            }
        });
    }

    private void startByteBufferCapture() {
        this.camera.setPreviewCallbackWithBuffer((data, callbackCamera) -> {
            checkOnCameraThread();
            if (!started.get()) {
                Trace.error(TAG, "onPreviewFrame: Camera is stopped");
                return;
            }

            // A callback from a camera other than the current one is treated as a broken state and
            // thrown.
            if (camera != callbackCamera) {
                throw new RuntimeException("Unexpected camera in callback!");
            }

            // Arrays that are not in previewBuffers belong to an earlier configuration. They are
            // dropped and never queued again.
            if (!previewBuffers.contains(data)) {
                Trace.error(TAG, "buffer data is not in queue buffer ,  config :" + captureFormat);
                return;
            }

            if (capturerEvents != null && !firstFrameReported) {
                capturerEvents.onFirstFrame();
                firstFrameReported = true;
            }

            fpsCounter.onFrameCaptured();
            IVideoCapturer.VideoCapturerObserver observer = getObserver();
            if (observer != null) {
                observer.onByteBufferFrameCaptured(
                        data,
                        captureFormat.getBufferSize(),
                        captureFormat.width,
                        captureFormat.height,
                        cameraInfo.orientation,
                        captureFormat.fpsRange.max / 1000,
                        getCameraVideoFormat(captureFormat.getPreviewFormat()),
                        SystemClock.elapsedRealtime(),
                        CameraParamUtils.isFrontFacing(cameraInfo));
            }

            // Requeued after delivery so the camera can fill the array again, which keeps the
            // three buffers in rotation.
            callbackCamera.addCallbackBuffer(data);
        });
    }

    /**
     * Runs on every format change, so a new format also requests flash off and resets focus, white
     * balance and scene to these defaults. Device and custom parameters are applied after it.
     */
    private void applyDefaultParameters(Camera.Parameters parameters, CameraParameterSetter cameraParameterSetter) {
        cameraParameterSetter.applyFlashMode(parameters, Camera.Parameters.FLASH_MODE_OFF);
        cameraParameterSetter.applyWhiteBalance(parameters, Camera.Parameters.WHITE_BALANCE_AUTO);
        cameraParameterSetter.applyFocusMode(parameters, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_AUTO);
        cameraParameterSetter.applyAntibanding(parameters, Camera.Parameters.ANTIBANDING_AUTO);
        cameraParameterSetter.applyVideoStabilization(parameters, true);
        cameraParameterSetter.applySceneMode(parameters, Camera.Parameters.SCENE_MODE_AUTO);
    }

    /**
     * For one specific manufacturer and model match, sets contrast, saturation and brightness to
     * "2". The custom parameters given to the constructor are applied afterwards.
     */
    private void applyDeviceParameters(Camera.Parameters parameters, CameraParameterSetter cameraParameterSetter) {
        if (Build.MANUFACTURER.equals("XTC") && Build.MODEL.contains("Z1S")) {
            try {
                parameters.set("contrast", "2");
                Trace.info(TAG, "set contrast 2");
                parameters.set("saturation", "2");
                Trace.info(TAG, "set saturation 2");
                parameters.set("brightness", "2");
                Trace.info(TAG, "set brightness 2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cameraParameterSetter.applyCustomParameters(parameters);
    }

    /**
     * Blocks the caller for up to 3000 ms while the release task runs. On timeout it reports and
     * raises onCameraError, but it still notifies observers of the stop. When posting fails
     * because capture already stopped, it returns without notifying.
     */
    @Override
    public void stopCapture() {
        Trace.info(TAG, "stopCapture");
        CountDownLatch stopLatch = new CountDownLatch(1);
        boolean success = this.postOnCameraThread(() -> {
            this.stopCaptureOnCameraThread(true);
            stopLatch.countDown();
        });
        if (!success) {
            Trace.error(TAG, "Calling stopCapture() for already stopped camera.");
            return;
        }

        try {
            boolean completed = stopLatch.await(3000L, TimeUnit.MILLISECONDS);
            if (!completed) {
                Trace.error(TAG, "Camera stop timeout");
                this.reportCameraTimeout();
                if (this.capturerEvents != null) {
                    this.capturerEvents.onCameraError("Camera stop timeout");
                }
            }
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked through sneakyThrow, so stopCapture then exits
            // without notifying observers.
            throw sneakyThrow(e);
        }

        notifyCapturerStopped();
        Trace.info(TAG, "stopCapture done");
    }

    /**
     * With stopHandler true the session ends and started is cleared. With false only the camera is
     * released and started stays true, so that a switch or a foreground reopen can open a camera
     * again at once.
     */
    private void stopCaptureOnCameraThread(boolean stopHandler) {
        this.checkOnCameraThread();
        Trace.info(TAG, "stopCaptureOnCameraThread");
        previewBuffers.clear();
        if (stopHandler) {
            this.started.set(false);
            this.surfaceTextureHelper.a(this);
        }

        this.surfaceTextureHelper.a();
        Trace.info(TAG, "Stop preview.");
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
                this.camera.setPreviewCallbackWithBuffer(null);
                this.camera.setPreviewTexture(null);
            } catch (Exception e) {
                Trace.error(TAG, "stopPreview failed " + e.getMessage());
            }
        }

        // Clearing the format makes the next startPreviewOnCameraThread treat any request as new,
        // and keeps it from stopping a preview that no longer runs.
        captureFormat = null;

        // Zoom and flash limits belong to the released camera; the next preview start reads them
        // again.
        resetZoomAndFlash();
        Trace.info(TAG, "Release camera.");
        if (meteringHelper != null) {
            meteringHelper.release();
            meteringHelper = null;
        }

        // Errors from stopping the preview above are only logged, so the release here still
        // happens.
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }

        if (this.fpsCounter != null) {
            this.fpsCounter.stop();
            this.fpsCounter = null;
        }

        if (capturerEvents != null) {
            capturerEvents.onCameraClosed();
        }

        Trace.info(TAG, "stopCaptureOnCameraThread done");
    }

    /**
     * A second call only warns. Preferring the front camera picks id 1 when there are at least two
     * cameras, and 0 otherwise. A null context throws after the events and callbacks are stored,
     * which leaves initialized false.
     */
    @Override
    public void initialize(Context context, boolean preferFrontCamera, SurfaceTextureHelper surfaceTextureHelper, CapturerBase.CapturerEvents capturerEvents, CapturerBase.SwitchCallback switchCallback) {
        if (initialized) {
            Trace.warn(TAG, "duplicate initialize");
            return;
        }
        Trace.info(TAG, "initialize");
        if (CameraParamUtils.getCameraCount() == 0) {
            throw new RuntimeException("No cameras available");
        } else {
            if (!preferFrontCamera || CameraSizeSelector.getCameraCount() < 2) {
                cameraId = 0;
            } else {
                cameraId = 1;
            }
            this.surfaceTextureHelper = surfaceTextureHelper;
            this.capturerEvents = capturerEvents;
            this.switchCallback = switchCallback;

            Trace.info(TAG, "Camera1Capturer isCapturingToTexture : " + this.capturingToTexture);
            if (context != null) {
                appContext = context;
            } else {
                throw new IllegalArgumentException("applicationContext not set.");
            }

            initialized = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Trace.info(TAG, "onStart");
        ForegroundMonitor.getInstance().addListener(monitorListener);
    }

    /**
     * Clearing initialized makes startCapture throw until initialize runs again.
     */
    @Override
    public void onStop() {
        super.onStop();
        started.compareAndSet(true, false);
        initialized = false;
        Trace.info(TAG, "onStop");
        ForegroundMonitor.getInstance().removeListener(monitorListener);
    }

    private boolean postOnCameraThread(Runnable runnable) {
        return this.postOnCameraThreadDelayed(0, runnable);
    }

    /**
     * Returns false without posting while started is false. The delay is turned into an absolute
     * uptime deadline: a 500 ms delay posted at uptime 10000 runs at 10500.
     */
    private boolean postOnCameraThreadDelayed(int delay, Runnable runnable) {
        return this.started.get() && this.surfaceTextureHelper.a(runnable, this, SystemClock.uptimeMillis() + delay);
    }

    private void checkOnCameraThread() {
        this.surfaceTextureHelper.d();
    }

    private void reportCameraTimeout() {
        this.surfaceTextureHelper.c();
    }

    private void resetZoomAndFlash() {
        this.currentZoom = 0;
        this.maxZoom = 0;
        this.flashSupported = false;
    }

    private void notifyCapturerStarted(boolean success) {
        IVideoCapturer.VideoCapturerObserver observer = getObserver();
        if (observer != null) {
            observer.onCapturerStarted(success);
        }
    }

    private void notifyCapturerStopped() {
        IVideoCapturer.VideoCapturerObserver observer = getObserver();
        if (observer != null) {
            observer.onCapturerStopped();
        }
    }

    /**
     * maxZoom is overwritten only when zoom is supported. Otherwise it keeps its last value, which
     * is 0 after a stop.
     */
    private void updateZoomAndFlash(Camera.Parameters parameters) {
        if (parameters.isZoomSupported()) {
            this.maxZoom = parameters.getMaxZoom();
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        this.flashSupported = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * Returns null for a null camera or when getParameters throws, so callers can skip work
     * instead of catching.
     */
    private static Camera.Parameters getParametersSafe(Camera camera) {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                return parameters;
            } catch (Exception e) {
                Trace.error(TAG, "getParametersSafe failed, " + e.getMessage());
            }
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape. The RuntimeException return type
        // lets callers write throw sneakyThrow(e), so the compiler sees that branch end.
        throw (T) thrown;
    }
}
