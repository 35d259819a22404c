package com.brirevan.animation.parser;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import java.io.InputStream;

/**
 * One animation format's parser and player, shown in the view group that it is given.
 */
public interface ParserStrategy {

    void initViewGroup(ViewGroup viewGroup, Context context);

    void parseAssetFile(String filePath);

    void parseInpustream(InputStream inputStream);

    void parseJsonString(String jsonString);

    void parseUrl(String url);

    /**
     * Where the animation's images are: an assets folder for
     * {@link com.brirevan.animation.AnimationLoader#RES_FORMAT_ASSET_FILE}, else a folder of files.
     */
    void setImageFolderPath(String folderPath, int type);

    void setRepeatCount(int count);

    void useHardwareAccleration(boolean use);

    void addAnimationListener(Animator.AnimatorListener animationListener);

    void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener);

    void startAnimation();

    void pauseAnimation();

    void resumeAnimation();

    void cancelAnimation();

    void setProgress(float progress);

    boolean isRunning();

    void onDestory();
}
