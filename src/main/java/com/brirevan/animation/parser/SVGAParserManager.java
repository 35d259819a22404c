package com.brirevan.animation.parser;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SVGA player behind {@link com.brirevan.animation.AnimationLoader#MODE_SVGA}:
 * the SVGA renderer library is not available here, so this keeps what the loader sets (source,
 * repeat count, progress, running state) and tells the listeners when an animation starts, is
 * cancelled or ends, but draws no frames.
 */
public class SVGAParserManager implements ParserStrategy {

    private static final String TAG = "SVGAParserManager";

    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private final List<ValueAnimator.AnimatorUpdateListener> updateListeners = new ArrayList<>();

    private ViewGroup viewContainer;
    private String source;
    private int repeatCount;
    private float progress;
    private boolean running;
    private boolean paused;

    @Override
    public void initViewGroup(ViewGroup viewGroup, Context context) {
        viewContainer = viewGroup;
    }

    @Override
    public void parseAssetFile(String filePath) {
        source = "asset:" + filePath;
        LogUtil.d(TAG, "svga source " + source);
    }

    @Override
    public void parseInpustream(InputStream inputStream) {
        source = inputStream == null ? null : "stream";
        LogUtil.d(TAG, "svga source " + source);
    }

    @Override
    public void parseJsonString(String jsonString) {
        source = jsonString == null ? null : "json";
        LogUtil.d(TAG, "svga source " + source);
    }

    @Override
    public void parseUrl(String url) {
        source = url;
        LogUtil.d(TAG, "svga source " + source);
    }

    @Override
    public void setImageFolderPath(String folderPath, int type) {
        LogUtil.d(TAG, "svga images in " + folderPath);
    }

    @Override
    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    @Override
    public void useHardwareAccleration(boolean use) {
        if (viewContainer != null) {
            viewContainer.setLayerType(use ? ViewGroup.LAYER_TYPE_HARDWARE : ViewGroup.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void addAnimationListener(Animator.AnimatorListener animationListener) {
        if (animationListener != null) {
            listeners.add(animationListener);
        }
    }

    @Override
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener) {
        if (updateListener != null) {
            updateListeners.add(updateListener);
        }
    }

    @Override
    public void startAnimation() {
        if (source == null) {
            LogUtil.w(TAG, "no svga source to start");
            return;
        }
        running = true;
        paused = false;
        progress = 0f;
        for (Animator.AnimatorListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationStart(null);
        }
        if (repeatCount >= 0) {
            // a finite run ends at once, as nothing is drawn
            progress = 1f;
            running = false;
            for (Animator.AnimatorListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationEnd(null);
            }
        }
    }

    @Override
    public void pauseAnimation() {
        if (running) {
            paused = true;
        }
    }

    @Override
    public void resumeAnimation() {
        paused = false;
    }

    @Override
    public void cancelAnimation() {
        if (!running) {
            return;
        }
        running = false;
        paused = false;
        for (Animator.AnimatorListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationCancel(null);
        }
    }

    @Override
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
    }

    @Override
    public boolean isRunning() {
        return running && !paused;
    }

    @Override
    public void onDestory() {
        cancelAnimation();
        listeners.clear();
        updateListeners.clear();
        viewContainer = null;
    }
}
