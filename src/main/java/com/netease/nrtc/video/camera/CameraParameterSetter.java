/*
 * Picks Camera1 settings from a caller-supplied override map and from requested values, and writes
 * them into a `Camera.Parameters` object that the caller passes in. None of the methods here pass
 * those parameters on to a `Camera`. Each mode setting (flash, white balance, focus, antibanding,
 * scene) goes through `dispatchFirstSupported`. It tries the override value first, then the
 * requested value or values, and applies only a candidate the device lists as supported. Picture
 * size, preview size and the fps range are chosen with `CameraSizeSelector`.
 * `applyCustomParameters` writes any other override keys raw and refuses the keys in
 * `RESTRICTED_KEYS`.
 */
package com.netease.nrtc.video.camera;

import android.hardware.Camera;
import android.text.TextUtils;

import com.netease.nrtc.base.Size;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.capture.CameraSizeSelector;
import com.netease.nrtc.video.capture.format.FpsRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CameraParameterSetter {
    /**
     * Keys that `applyCustomParameters` refuses to write raw. Flash, white balance, focus,
     * antibanding, scene mode, stabilization and picture size are read from the overrides by the
     * dedicated methods below. The preview keys are not read from the overrides anywhere in this
     * class.
     */
    private static final Set<String> RESTRICTED_KEYS = new HashSet<>();

    static {
        RESTRICTED_KEYS.add("preview-size");
        RESTRICTED_KEYS.add("preview-format");
        RESTRICTED_KEYS.add("preview-frame-rate");
        RESTRICTED_KEYS.add("preview-fps-range");
        RESTRICTED_KEYS.add("picture-size");
        RESTRICTED_KEYS.add("whitebalance");
        RESTRICTED_KEYS.add("antibanding");
        RESTRICTED_KEYS.add("scene-mode");
        RESTRICTED_KEYS.add("flash-mode");
        RESTRICTED_KEYS.add("focus-mode");
        RESTRICTED_KEYS.add("video-stabilization");
    }

    /**
     * Never null, because a null argument becomes an empty map, so every `get` below may simply
     * return null. A non-null caller map is kept by reference, so later changes to it are seen
     * here.
     */
    private final Map<String, String> overrideParams;

    CameraParameterSetter(final Map<String, String> params) {
        if (params != null) {
            this.overrideParams = params;
        } else {
            this.overrideParams = new HashMap<>();
        }
    }

    /**
     * Example: override "flash-mode"="torch" is unsupported and `lightMode` "off" is supported, so
     * "off" is set. If neither is supported, the flash mode is left untouched.
     */
    void applyFlashMode(final Camera.Parameters parameters, final String lightMode) {
        dispatchFirstSupported(parameters.getSupportedFlashModes(), s -> {
            parameters.setFlashMode(s);
            Trace.info("Camera1Capturer", "set flash mode " + s);
        }, overrideParams.get("flash-mode"), lightMode);
    }

    void applyWhiteBalance(final Camera.Parameters parameters, final String balance) {
        dispatchFirstSupported(parameters.getSupportedWhiteBalance(), s -> {
            parameters.setWhiteBalance(s);
            Trace.info("Camera1Capturer", "set white balance " + s);
        }, overrideParams.get("whitebalance"), balance);
    }

    /**
     * Candidates are tried in the order override, `mode`, `fallback`, so `fallback` is used only
     * when the first two are empty or unsupported.
     */
    void applyFocusMode(final Camera.Parameters parameters, final String mode, final String fallback) {
        dispatchFirstSupported(parameters.getSupportedFocusModes(), s -> {
            parameters.setFocusMode(s);
            Trace.info("Camera1Capturer", "set focus mode " + s);
        }, overrideParams.get("focus-mode"), mode, fallback);
    }

    void applyAntibanding(final Camera.Parameters parameters, final String banding) {
        dispatchFirstSupported(parameters.getSupportedAntibanding(), s -> {
            parameters.setAntibanding(s);
            Trace.info("Camera1Capturer", "set anti banding " + s);
        }, overrideParams.get("antibanding"), banding);
    }

    void applyVideoStabilization(final Camera.Parameters parameters, final boolean stabilization) {
        // The override can only switch stabilization on. An override of "false" with
        // `stabilization` true still enables it, and this method never sets it to false.
        boolean requestStabilization = TextUtils.equals(overrideParams.get("video-stabilization"), "true") || stabilization;
        if (parameters.isVideoStabilizationSupported() && requestStabilization) {
            parameters.setVideoStabilization(true);
            Trace.info("Camera1Capturer", "set video stabilization true");
        }
    }

    void applySceneMode(final Camera.Parameters parameters, final String scene) {
        dispatchFirstSupported(parameters.getSupportedSceneModes(), s -> {
            parameters.setSceneMode(s);
            Trace.info("TAG", "set scene mode = " + s);
        }, overrideParams.get("scene-mode"), scene);
    }

    /**
     * Values are written as raw strings in the map's iteration order. A device that rejects an
     * unknown key fails only later, when the parameters are applied to the camera.
     */
    void applyCustomParameters(Camera.Parameters parameters) {
        for (Map.Entry<String, String> parameter : overrideParams.entrySet()) {
            if (RESTRICTED_KEYS.contains(parameter.getKey())) {
                Trace.info("Camera1Capturer", String.format("setSpecialCameraParameters reject or limited, key=%s, value=%s", parameter.getKey(), parameter.getValue()));
            } else {
                parameters.set(parameter.getKey(), parameter.getValue());
                Trace.info("Camera1Capturer", String.format("setSpecialCameraParameters key=%s, value=%s", parameter.getKey(), parameter.getValue()));
            }
        }
    }

    /**
     * Change the capture size
     */
    Size choosePictureSize(final Camera.Parameters parameters, final int width, final int height) {
        // The "picture-size" override is used only if it parses as "WxH" and exactly matches a
        // supported size. Otherwise the supported size closest to `width` x `height` is set and
        // returned.
        final List<Camera.Size> supportedSizes = parameters.getSupportedPictureSizes();

        Size size = parseSize(overrideParams.get("picture-size"));
        if (!containsSize(supportedSizes, size)) {
            size = CameraSizeSelector.chooseClosestSize(CameraParamUtils.toSizes(supportedSizes), width, height);
        }
        parameters.setPictureSize(size.getWidth(), size.getHeight());

        Trace.info("Camera1Capturer", "supported picture sizes: " + formatSizes(supportedSizes));
        Trace.info("Camera1Capturer", "request picture size (" + width + "x" + height + "), choose (" + size + ")");
        return size;
    }

    Size choosePreviewSize(final Camera.Parameters parameters, final int width, final int height) {
        final List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
        final Size size = CameraSizeSelector.chooseClosestSize(CameraParamUtils.toSizes(supportedSizes), width, height);
        parameters.setPreviewSize(size.getWidth(), size.getHeight());

        Trace.debug("Camera1Capturer", "supported preview sizes: " + formatSizes(supportedSizes));
        Trace.info("Camera1Capturer", "request preview size (" + width + "x" + height + "), choose (" + size + ")");
        return size;
    }

    /**
     * `fps` is in frames per second, while Camera1 ranges are scaled by 1000. Ranges whose max is
     * at least `fps*1000` are kept. Example: `fps` 25 with [15000,15000] and [15000,30000] keeps
     * only the second. If no range reaches the target, the full list is passed to the selector
     * instead. The range is applied only when its max is positive.
     */
    FpsRange chooseFpsRange(Camera.Parameters parameters, int fps) {
        List<FpsRange> supportedFpsRange = CameraParamUtils.toFpsRanges(parameters.getSupportedPreviewFpsRange());
        Trace.info("Camera1Capturer", "Supported fps ranges: " + supportedFpsRange);
        List<FpsRange> availableFpsRange = new ArrayList<>();
        for (int i = 0; i < supportedFpsRange.size(); i++) {
            if (supportedFpsRange.get(i).max >= fps * 1000) {
                availableFpsRange.add(supportedFpsRange.get(i));
            }
        }

        if (!availableFpsRange.isEmpty()) {
            supportedFpsRange = availableFpsRange;
        }
        Trace.info("Camera1Capturer", "Available fps ranges: " + supportedFpsRange);

        FpsRange fpsRange = CameraSizeSelector.chooseClosestFpsRange(supportedFpsRange, fps);
        if (fpsRange.max > 0) {
            parameters.setPreviewFpsRange(fpsRange.min, fpsRange.max);
        }
        Trace.info("Camera1Capturer", "choose fps ranges: " + fpsRange);

        return fpsRange;
    }

    /**
     * Applies the first candidate that is non-empty and appears in `supported`, then stops. A null
     * or empty support list, or no candidates, leaves the parameters unchanged.
     */
    private static void dispatchFirstSupported(List<String> supported, ValueCallback<String> setter, String... kvs) {
        if (supported == null || supported.isEmpty()) return;
        if (kvs == null || kvs.length == 0) return;
        for (String kv : kvs) {
            if (!TextUtils.isEmpty(kv) && supported.contains(kv)) {
                setter.accept(kv);
                return;
            }
        }
    }

    /**
     * Parses "1280x720" into 1280 and 720. Only a lowercase 'x' separates the parts. A missing
     * separator or a non-numeric part is logged, and null is returned.
     */
    private static Size parseSize(String raw) {
        if (TextUtils.isEmpty(raw)) return null;
        int index = raw.indexOf('x');
        if (index != -1) {
            String width = raw.substring(0, index);
            String height = raw.substring(index + 1);
            try {
                int intWidth = Integer.parseInt(width);
                int intHeight = Integer.parseInt(height);
                return new Size(intWidth, intHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Trace.error("Camera1Capturer", "Invalid size parameter string=" + raw);
        return null;
    }

    /**
     * A null target, such as an absent or invalid override, counts as not contained.
     */
    private static boolean containsSize(List<Camera.Size> sizes, Size target) {
        if (target == null || sizes == null) return false;
        for (Camera.Size size : sizes) {
            if (size.width == target.getWidth() && size.height == target.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders the list for logging, for example "[640x480, 1280x720]".
     */
    private static String formatSizes(List<Camera.Size> sizes) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        final int count = sizes.size();
        for (int i = 0; i < count; ++i) {
            Camera.Size size = sizes.get(i);
            builder.append(size.width).append("x").append(size.height);
            if (i != count - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Setter passed to `dispatchFirstSupported`, which calls it at most once with the chosen
     * value.
     */
    public interface ValueCallback<T> {
        void accept(T value);
    }
}
