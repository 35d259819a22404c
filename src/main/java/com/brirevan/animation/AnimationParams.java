package com.brirevan.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import java.io.InputStream;

/**
 * Carries the Builder's settings to AnimationLoader. The defaults are Lottie mode, repeat count 0
 * and hardware acceleration on. resourceType starts at 0, which matches no RES_FORMAT_ value, so
 * nothing is parsed unless a resource setter runs.
 */
class AnimationParams {
    int mode = AnimationLoader.MODE_LOTTIE;
    String assetFile;
    ViewGroup viewGroup;
    Context mContext;
    int repeatCount = 0;
    String url;
    String jsonString;
    InputStream inputStream;
    String imageFolderPath;
    int resourceType;
    boolean hardwareAcceleration = true;
    ValueAnimator.AnimatorUpdateListener updateListener;
    Animator.AnimatorListener animatorListener;
}
