/*
 * Draws a rounded light-grey track and, over it, a green bar whose width in pixels is the current
 * progress, then animates that bar from a starting fraction to full over duration milliseconds.
 * start() drives a linear ObjectAnimator inside an AnimatorSet, and each frame converts the
 * animated 0..1 fraction to pixels through setProgress, using the width saved by the last onDraw.
 * Cancelling only raises the shared stop flag, which the frame listener checks before it cancels
 * the animators and reports onCancel. ProgressListener receives start, per-frame, end and cancel
 * events.
 */
package com.brirevan.watch.phone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.watch.util.AndroidUtil;

/**
 * 说明：横向动画进度条
 */
public class HorizontalProgressBar extends View {
	private Context context;
	private Paint boundPaint;
	private Paint valuePaint;
	private RectF boundRectF;
	private RectF valueRectF;

	/**
	 * 时长
	 */
	private long duration;
	/**
	 * 当前进度与最大值
	 */
	private float progress;
	private int total;

	/**
	 * 中止标记
	 */
	private boolean stop;

	public HorizontalProgressBar(Context context) {
		this(context, null);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		boundPaint = new Paint();
		boundPaint.setStyle(Paint.Style.FILL);
		boundPaint.setColor(Color.parseColor("#f0f0f0"));

		boundPaint.setAntiAlias(true);

		valuePaint = new Paint();
		valuePaint.setStyle(Paint.Style.FILL);
		valuePaint.setColor(Color.parseColor("#6dddbd")); //进度颜色
		valuePaint.setAntiAlias(true);

		boundRectF = new RectF();
		valueRectF = new RectF();

		duration = 20000L;
		progress = 0f;

	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The track runs the full width from 2dp down to half the view height, with a corner
		// radius of half the height; the cast means the view must be created with an Activity
		// context.
		boundRectF.set(0, AndroidUtil.dpTopx((Activity) context, 2), getWidth(), getHeight() / 2);
		canvas.drawRoundRect(boundRectF, getHeight() / 2, getHeight() / 2, boundPaint);

		// The filled bar spans the full height from the left edge to progress pixels.
		valueRectF.set(0, 0, (int) progress, getHeight());
		canvas.drawRoundRect(valueRectF, getHeight() / 2, getHeight() / 2, valuePaint);

		// setProgress reads this width; until the first draw it is 0, so every fraction maps to 0
		// px.
		total = getWidth();

		super.onDraw(canvas);
	}

	/**
	 * 启动动画
	 *
	 * @param start    进度开始
	 * @param callBack 进度回调
	 */
	public void start(float start, final ProgressListener callBack) {
		// start uses the same unit as duration: start 5000 with duration 20000 gives 0.25, so the
		// bar begins a quarter full and fills the rest over the whole 20000 ms.
		float value = start / duration;
		// Clears a stop left by an earlier cancel or end, which would otherwise abort the new run
		// on its first frame.
		stop = false;
		final AnimatorSet as = new AnimatorSet();

		final ObjectAnimator oa = ObjectAnimator.ofFloat(this, "progress", value, 1.0f).setDuration(duration);//属性名对应自定义的progress属性
		oa.setInterpolator(new LinearInterpolator());//设置为线性

		oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float value = (float) animator.getAnimatedValue();
				setProgress(value);

				if (callBack != null) {
					callBack.onProgress((float) animator.getAnimatedValue());
					// onEnd fires only when a frame's value is exactly 1.0f, the last value of
					// this linear run to 1.
					if (value == 1.0f) {
						callBack.onEnd();
					}
				}

				// cancel() only sets the flag, so the animation stops on the next frame after this
				// check and then reports onCancel.
				if (stop) {
					oa.cancel();
					as.cancel();

					if (callBack != null) {
						callBack.onCancel();
					}
				}
			}
		});

		as.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Setting stop here also empties the bar, so it reads 0 once the set finishes.
				setStop(true);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				if (callBack != null) {
					callBack.onStart();
				}
			}
		});

		as.play(oa);
		as.start();
	}

	/**
	 * 取消动画
	 */
	public void cancel() {
		setStop(true);
	}

	/*getter and setter*/

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		// Stores pixels, not the fraction: 0.5 on a 300 px view gives 150, and getProgress returns
		// that pixel value.
		this.progress = total * progress; //将进度转换为控件宽度
		invalidate();
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Read only by start(), so a change applies from the next run.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
		// Any change to the flag, true or false, resets the bar to empty.
		setProgress(0f);
	}

	public static interface ProgressListener {
		public void onStart();

		public void onProgress(float percent);

		public void onEnd();

		public void onCancel();
	}

	/**
	 * Empty implementations, so a caller overrides only the events it needs.
	 */
	public static class ProgressListenerAdapter implements ProgressListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onProgress(float percent) {
		}

		@Override
		public void onEnd() {
		}

		@Override
		public void onCancel() {
		}
	}
}
