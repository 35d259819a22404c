package com.brirevan.animation.parser;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;

import java.io.InputStream;

/**
 * The parser of an animation mode that the loader doesn't know: it shows nothing, and says so in
 * the log for each resource it is given.
 */
public class EmptyParserManager implements ParserStrategy {

    private static final String TAG = "EmptyParserManager";

    @Override
    public void initViewGroup(ViewGroup viewGroup, Context context) {
        LogUtil.w(TAG, "unknown animation mode, nothing is shown");
    }

    @Override
    public void parseAssetFile(String filePath) {
        LogUtil.w(TAG, "unknown animation mode, asset not shown: " + filePath);
    }

    @Override
    public void parseInpustream(InputStream inputStream) {
        LogUtil.w(TAG, "unknown animation mode, stream not shown");
    }

    @Override
    public void parseJsonString(String jsonString) {
        LogUtil.w(TAG, "unknown animation mode, json not shown");
    }

    @Override
    public void parseUrl(String url) {
        LogUtil.w(TAG, "unknown animation mode, url not shown: " + url);
    }

    @Override
    public void setImageFolderPath(String folderPath, int type) {
        // no animation, so no images to look up
    }

    @Override
    public void setRepeatCount(int count) {
        // no animation to repeat
    }

    @Override
    public void useHardwareAccleration(boolean use) {
        // nothing is drawn
    }

    @Override
    public void addAnimationListener(Animator.AnimatorListener animationListener) {
        // no animation ever starts, so no listener is called
    }

    @Override
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener) {
        // no animation ever updates
    }

    @Override
    public void startAnimation() {
        LogUtil.w(TAG, "unknown animation mode, nothing to start");
    }

    @Override
    public void pauseAnimation() {
        // never running
    }

    @Override
    public void resumeAnimation() {
        // never running
    }

    @Override
    public void cancelAnimation() {
        // never running
    }

    @Override
    public void setProgress(float progress) {
        // no frames
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void onDestory() {
        // holds nothing
    }
}
