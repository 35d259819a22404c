/*
 * A full-screen popup offering three photo choices: take, pick and reset to default. All three
 * rows report to one click listener that the caller supplies. A touch released above the take row,
 * or a Back key press, dismisses the popup.
 */
package com.brirevan.watch.view.contact.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brirevan.watch.R;

/**
 * 选择用户头像的pop
 */
public class TakePhotoPopWin extends PopupWindow {

    /**
     * Consumes every touch on the root view. On ACTION_UP it dismisses the popup when the touch
     * point lies above the top edge of take_pic_rl. getTop is relative to that row's parent, so
     * the comparison holds only while that parent starts at the root's top.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int height = v.findViewById(R.id.take_pic_rl).getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss();
                }
            }
            return true;
        }
    };

    /**
     * Returns false, so the Back event still propagates after the popup dismisses itself.
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
            }
            return false;
        }
    };
    private Context mContext;
    private View view;


    /**
     * The rows share one listener, so itemsOnClick must tell them apart by view id.
     */
    public TakePhotoPopWin(Context context, View.OnClickListener itemsOnClick) {
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(
                R.layout.contact_change_header_pop_window, null);
        RelativeLayout takePic = (RelativeLayout) view.findViewById(R.id.take_pic_rl);
        RelativeLayout pickPic = (RelativeLayout) view.findViewById(R.id.pick_pic_rl);
        RelativeLayout resetPic = (RelativeLayout) view.findViewById(R.id.default_pic_rl);
        // 设置按钮监听
        takePic.setOnClickListener(itemsOnClick);
        pickPic.setOnClickListener(itemsOnClick);
        resetPic.setOnClickListener(itemsOnClick);
        // The window is MATCH_PARENT in both directions, so the area above the option rows is part
        // of the popup itself. That area is where the touch listener's dismiss zone lives.
        setOutsideTouchable(true);
        view.setOnTouchListener(mOnTouchListener);
        view.setOnKeyListener(mOnKeyListener);
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.take_photo_anim);
        // 软键盘弹出时调整窗体大小
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
