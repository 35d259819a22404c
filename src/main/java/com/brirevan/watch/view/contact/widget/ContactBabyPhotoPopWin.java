/*
 * Shows a full-screen popup offering to take a photo, pick one, or cancel, with all three clicks
 * sent to the caller's one listener. The popup also closes itself when a tap is released above the
 * take-photo row or when Back is pressed. The two listeners are field initializers, so Java has
 * set them before the constructor body attaches them to contentView.
 */
package com.brirevan.watch.view.contact.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirevan.watch.R;

public class ContactBabyPhotoPopWin extends PopupWindow{
    private Context context;
    private View contentView;
    public ContactBabyPhotoPopWin(Context context, View.OnClickListener onClickListener){
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.contact_change_baby_header_pop_window, null);
        TextView take_pic = (TextView) contentView.findViewById(R.id.modify_contact_baby_header_take_pic);
        TextView pick_pic = (TextView) contentView.findViewById(R.id.modify_contact_baby_header_pick_pic);
        TextView cancel = (TextView) contentView.findViewById(R.id.modify_contact_baby_header_cancel);

        take_pic.setOnClickListener(onClickListener);
        pick_pic.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);

        //设置PopupWindow属性
        // 点击外部使之消失
        this.setOutsideTouchable(true);
        //触摸事件：点击内容上方区域时关闭
        this.contentView.setOnTouchListener(touchListener);
        //返回键关闭
        this.contentView.setOnKeyListener(keyListener);
        //设置内容
        this.setContentView(contentView);
        //设置PopupWindow参数
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Covering the whole screen makes the blank space above the rows part of contentView,
        // which is where dismissal taps are detected.
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focus is what lets the window receive the Back key handled below.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.take_photo_anim);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Consumes every event so later events of the same gesture keep arriving. Only ACTION_UP is
     * checked: if the top of the take-photo row is 500 px, releasing at y 120 dismisses, while
     * releasing at y 540 leaves the popup open.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View infoRL = v.findViewById(R.id.modify_contact_baby_header_take_pic);
            int top = infoRL.getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss();
                }
            }
            return true;
        }
    };

    /** 设置KEY监听器 */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Dismisses on key down only and returns false, so the Back event is not marked as
            // consumed here.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
            }
            return false;
        }
    };
}
