/*
 * Overlay shown while recording a chat voice message. It holds a volume image, a cancel or notice
 * image, a remaining-time text and a hint text, and each show method sets their visibility and
 * content for one state. The caller switches between the move-to-cancel hint with the volume image
 * and the release-to-cancel hint with the cancel image, chooses variants with or without the
 * countdown, and updates the volume image and remaining time during recording. show and dimiss
 * change only the visibility of the whole view.
 */
package com.brirevan.watch.weichat.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.watch.R;

/**
 * 音量view
 */
public class VolumeView extends LinearLayout {

    private View view;

    private ImageView volumeView;
    private ImageView cancelView;

    private TextView timeView;
    private TextView hintView;


    /**
     * Taken from the constructor's context to read hint strings and colours.
     */
    private Resources resources;

    public VolumeView(Context context){
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取资源文件实例
        resources = context.getResources();

        // 获取布局view
        view = LayoutInflater.from(context).inflate(R.layout.chat_volume_view, this, true);

        // 音量图片
        volumeView = (ImageView) view.findViewById(R.id.iv_chat_volume_volume);
        // 取消按钮
        cancelView = (ImageView) view.findViewById(R.id.iv_chat_volume_cancel);
        // 还剩多长时间
        timeView = (TextView) view.findViewById(R.id.tv_chat_volume_time);
        // 提示移动取消
        hintView = (TextView) view.findViewById(R.id.tv_chat_volume_hint);
    }

    public void show(){
        setVisibility(View.VISIBLE);
    }

    public void dimiss(){
        setVisibility(View.GONE);
    }

    public void setVolumeImage(int volume){
        // Takes a drawable resource id, not a level, so the caller maps the volume to an image.
        volumeView.setImageResource(volume);
    }

    public void setResetTime(int time){
        
        // The text is the first hint string, then the number, then the second hint string; for
        // example, 5 becomes hint1 + "5" + hint2. This also makes the time visible, which the
        // states without a countdown hide again.
        timeView.setText(resources.getString(R.string.chat_record_reset_hint1) + time + resources.getString(R.string.chat_record_reset_hint2));
        timeView.setVisibility(View.VISIBLE);
    }

    /**
     * 录音是否成功->录音时间太短
     */
    public void showTooShortView(){
        // Uses hard-coded text and leaves the hint colour as the previous state set it; chat_short
        // replaces the cancel image's background.
        hintView.setText("录音时间太短!");
        timeView.setVisibility(View.GONE);
        volumeView.setVisibility(View.GONE);
        cancelView.setBackgroundResource(R.drawable.chat_short);
        cancelView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showMoveCancelView, except that the remaining time stays visible.
     */
    public void showTimeMoveCancelView(){
        hintView.setText(resources.getString(R.string.chat_record_cancel_hint1));
        hintView.setTextColor(resources.getColor(R.color.chat_record_hint_cancel1));
        timeView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);
        volumeView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showUpCancelView, except that the remaining time stays visible.
     */
    public void showTimeUpCancelView(){
        hintView.setText(resources.getString(R.string.chat_record_cancel_hint2));
        hintView.setTextColor(resources.getColor(R.color.chat_record_hint_cancel2));
        timeView.setVisibility(View.VISIBLE);
        volumeView.setVisibility(View.GONE);
        cancelView.setBackgroundResource(R.drawable.chat_infarmation_cancel);
        cancelView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the release-to-cancel hint and colour with only the cancel image visible.
     */
    public void showUpCancelView(){
        hintView.setText(resources.getString(R.string.chat_record_cancel_hint2));
        hintView.setTextColor(resources.getColor(R.color.chat_record_hint_cancel2));
        timeView.setVisibility(View.GONE);
        volumeView.setVisibility(View.GONE);
        cancelView.setBackgroundResource(R.drawable.chat_infarmation_cancel);
        cancelView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the move-to-cancel hint and colour with only the volume image visible.
     */
    public void showMoveCancelView(){
        hintView.setText(resources.getString(R.string.chat_record_cancel_hint1));
        hintView.setTextColor(resources.getColor(R.color.chat_record_hint_cancel1));
        timeView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        volumeView.setVisibility(View.VISIBLE);
    }
}
