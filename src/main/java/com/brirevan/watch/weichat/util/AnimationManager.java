/*
 * Keeps one shared manager that starts the frame animation held in an ImageView's drawable and
 * stops it later. startAnimation records both the animation and the view. stopAnimation stops the
 * recorded animation. stopPreAnimation instead reads the drawable of the last started view again
 * and stops it only if it is still running.
 */
package com.brirevan.watch.weichat.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * 类描述：语音播放播放动画的管理类
 */
public class AnimationManager {
	private AnimationDrawable animation;
	private static AnimationManager manager;
	private static ImageView preView = null;
	
	private AnimationManager(){};
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static AnimationManager getAnimationManager(){
		if(manager == null){
			manager = new AnimationManager();
		}
		return manager;
	}
	
	/**
	 * 功能描述：获取ImageView的AnimationDrawable
	 * 参数以及返回值说明：
	 * @param view:ImageView
	 * @return AnimationDrawable
	 */
	public AnimationDrawable getAnimation(ImageView view){
		// The view's drawable must be an AnimationDrawable; any other drawable makes this cast
		// throw ClassCastException.
		return (AnimationDrawable) view.getDrawable();
	}
	
	/**
	 * 功能描述：开始播动画
	 * 参数以及返回值说明：
	 * @param view:播放动画的ImageView
	 */
	public synchronized void startAnimation(ImageView view){
		animation = getAnimation(view);
		animation.start();
		preView = view;
	}
	
	/**
	 * 功能描述：停止上一个正在播放语音的动画
	 * 参数以及返回值说明：
	 */
	public void stopPreAnimation(){
		if(preView != null){
			AnimationDrawable preAnimation = getAnimation(preView);
			if(preAnimation.isRunning()){
				preAnimation.stop();
			}
		}
	}
	
	/**
	 * 功能描述：停止正在播放语音的动画
	 * 参数以及返回值说明：
	 */
	public void stopAnimation(){
		if(animation != null){
			animation.stop();
		}
	}
}
