/*
 * Record button for chat. It inflates the button and a sound-wave image, plays a press sound, and
 * turns raw touch events into TouchCallback calls that drive recording. A press inside the
 * button's non-transparent area notifies the callback at once and schedules onStartRecord 200 ms
 * later; a release before then removes the pending start. Moves and releases count as record or
 * cancel depending on how far the finger is above the button's top edge. The caller starts and
 * stops the wave animation, and setTouchCallback must be called before the first touch arrives.
 */
package com.brirevan.watch.weichat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.watch.R;
import com.brirevan.watch.weichat.util.ImageUtil;

public class RecordView extends RelativeLayout implements android.view.View.OnTouchListener {

    private View rootView;

    private AnimationDrawable animation;
    /**
     * Plays the press sound; music holds the sound id that load returns and play uses.
     */
    private SoundPool soundPool;
    private int music;


    private ImageView recordView;
    private ImageView waveView;

    private int recordState = STATE_NORMAL;
    private static final int STATE_NORMAL = 0;

    private TouchCallback callback;
    /**
     * Bound to the looper of the thread that builds the view, so startRunnable runs on that
     * thread.
     */
    private Handler handler = new Handler();
    
    private boolean isStartRecord = false;
    
    
    /**
     * Posted on press and removed on release or cancel, so onStartRecord fires only if no up or
     * cancel event arrives within 200 ms.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            callback.onStartRecord();
        }
    };

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取布局
        rootView = LayoutInflater.from(context).inflate(R.layout.chat_record_view, this, true);


        // 录音按钮
        recordView = (ImageView) rootView.findViewById(R.id.iv_chat_record_record);
        // 录音音波背景
        waveView = (ImageView) rootView.findViewById(R.id.iv_chat_record_wave);

        // 监听触摸
        recordView.setOnTouchListener(this);
        // 按键音
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // The pool allows up to 10 streams on the system audio stream, and the returned id
        // identifies the loaded press sound.
        music = soundPool.load(getContext(), R.raw.chat_press, 1);
    }

    /**
     * 回调
     * -------------------------
     * 
     * @param callback
     */
    public void setTouchCallback(TouchCallback callback) {
        this.callback = callback;
    }

    /**
     * 启动音波动画
     * ----------------------
     */
    public void startRecordAnimation() {
        // Requires waveView's background to be an AnimationDrawable; any other background throws
        // ClassCastException. The drawable is kept so that stopRecordAnimation can stop it.
        animation = (AnimationDrawable) waveView.getBackground();
        animation.start();
        waveView.setVisibility(View.VISIBLE);
    }

    /**
     * 停止音波动画
     * ----------------------
     */
    public void stopRecordAnimation() {
        // Does nothing if startRecordAnimation was never called.
        if (animation != null) {
            animation.stop();
            waveView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断触点是否在录音键按键范围内
     * -----------------------------------------
     * 
     * @param event
     * @return
     */
    private boolean isInReocrdArea(MotionEvent event) {
        // 获取录音控制view宽高
        int vHeight = recordView.getHeight();
        int vWidth = recordView.getWidth();
        // 获取触点坐标
        float x = event.getRawX();
        float y = event.getRawY();
        // 获取view在界面中的位置 分别存储x轴,y轴
        int[] location = new int[2];
        // The view's position and the touch (getRawX/getRawY) both use screen coordinates, so
        // parent layout offsets do not affect the comparison.
        recordView.getLocationOnScreen(location);
        int x0 = location[0];
        int y0 = location[1];
        int x1 = x0 + vWidth;
        int y1 = y0 + vHeight;
        // Points outside the view's rectangle are rejected before any bitmap work is done.
        if (x > x1 || y > y1 || x < x0 || y < y0) {
            return false;
        }
        // Decodes the idle button image on each call and tests the pixel at the touch offset, so
        // touches on transparent parts do not count. Example: with the view at (100, 500), a touch
        // at (150, 520) checks pixel (50, 20). The bitmap is recycled on both return paths.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_touch1);
        if (ImageUtil.isAlphaEqualZero(bitmap, x - x0, y - y0)) {
            bitmap.recycle();
            return false;
        }
        bitmap.recycle();
        return true;
    }

    /**
     * 判断触点是否在取消动作执行范围内
     * ------------------------------------------------
     * 
     * @param event
     * @return
     */
    private boolean isInCancelArea(MotionEvent event) {
        // 获取触点坐标，只保留Y即可
        float y = event.getRawY();
        // 获取view在Window中的位置
        int[] location = new int[2];
        recordView.getLocationOnScreen(location);
        // 获取录音控制view的Y坐标
        int y0 = location[1];
        // The cancel area starts more than 100 pixels above the button's top edge, and horizontal
        // position is ignored. Example: with the top at 800, a touch at 650 gives 150 and cancels;
        // a touch at 750 gives 50 and does not.
        if (y0 - y > 100) {
        	
        	return true;
        }

        return false;
    }

    public int getRecordState() {
        return recordState;
    }

    /**
     * 恢复系统默认状态
     */
    public void resumeRecordViewBackground() {
        // Restores the idle image, the same one onTouch sets on up and cancel.
        recordView.setBackgroundResource(R.drawable.chat_touch1);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // A down event outside the opaque area falls through to return false, and no callback runs
        // for it.
        if (MotionEvent.ACTION_DOWN == action && isInReocrdArea(event)) {// 触点按下
            recordView.setBackgroundResource(R.drawable.chat_touch2);
            // 播放音效
            soundPool.play(music, 1, 1, 0, 0, 1);

            // onDownInRecordArea comes first, and onStartRecord follows through startRunnable
            // after 200 ms. The sound plays once at full left and right volume, priority 0, with
            // no loop and normal rate.
            callback.onDownInRecordArea();
             handler.postDelayed(startRunnable, 200);
            // Returning true claims the gesture, so the following move, up and cancel events reach
            // this listener.
            return true;
        } else if (MotionEvent.ACTION_MOVE == action) {// 触点移动
            // Every move event produces a callback even when the side has not changed, so callers
            // receive repeated calls.
            if (isInCancelArea(event)) {
                callback.onMoveToCancelArea();
            } else {
                callback.onMoveToRecordArea();
            }
            return true;
        } else if (MotionEvent.ACTION_UP == action) {// 触点抬起
            recordView.setBackgroundResource(R.drawable.chat_touch1);
            // Removing the pending start first means a quick tap gets an up callback without ever
            // getting onStartRecord.
            handler.removeCallbacks(startRunnable);
            if (isInCancelArea(event)) {
                callback.onUpInCancelArea();
            } else {
                callback.onUpInRecordArea();
            }
        } else if (MotionEvent.ACTION_CANCEL == action) {// 触点被取消
            recordView.setBackgroundResource(R.drawable.chat_touch1);
            handler.removeCallbacks(startRunnable);
            // A system cancel is always reported as a release in the cancel area.
            callback.onUpInCancelArea();
        }
        // 返回boolean表示事件是否被处理
        return false;
    }
    
    public boolean isStartRecord() {
		return isStartRecord;
	}
    
    /**
     * 控件回调接口
     * ----------------------------------------------------
     */
    public interface TouchCallback {

        /**
         * 在录音键区域按下
         */
        void onDownInRecordArea();

        /**
         * 移动至录音键区域
         */
        void onMoveToRecordArea();

        /**
         * 移动至取消处
         */
        void onMoveToCancelArea();

        /**
         * 回调启动录音
         */
        void onStartRecord();

        /**
         * 在录音键区域抬起
         */
        void onUpInRecordArea();

        /**
         * 在取消处抬起
         */
        void onUpInCancelArea();
    }

}
