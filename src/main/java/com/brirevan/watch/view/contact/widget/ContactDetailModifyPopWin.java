/*
 * Shows a full-screen popup of five contact-detail actions: take photo, pick photo, default photo,
 * nickname, and relation. Each row forwards its click to the caller's one listener. Callers can
 * hide the nickname or relation row through the two visibility setters, which look the row up in
 * contentView, so they work before or after the popup is shown. The popup dismisses itself on a
 * tap released above the take-photo row and on Back; the listeners doing this are field
 * initializers, ready before the constructor body uses them.
 */
package com.brirevan.watch.view.contact.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brirevan.watch.R;

public class ContactDetailModifyPopWin extends PopupWindow{
    private Context context;
    private View contentView;
    public ContactDetailModifyPopWin(Context context, View.OnClickListener onClickListener){
        this.context = context;
        // Inflated without a parent, so the layout size is set by setWidth and setHeight further
        // down.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.contact_detail_modify_pop_window, null);
        RelativeLayout takePic = (RelativeLayout) contentView.findViewById(R.id.take_pic_rl);
        RelativeLayout pickPic = (RelativeLayout) contentView.findViewById(R.id.pick_pic_rl);
        RelativeLayout defaultPic = (RelativeLayout) contentView.findViewById(R.id.default_pic_rl);
        RelativeLayout modifyNickName = (RelativeLayout) contentView.findViewById(R.id.modify_friend_nick_name_rl);
        RelativeLayout changeRelation = (RelativeLayout) contentView.findViewById(R.id.change_relation_rl);
        takePic.setOnClickListener(onClickListener);
        pickPic.setOnClickListener(onClickListener);
        defaultPic.setOnClickListener(onClickListener);
        modifyNickName.setOnClickListener(onClickListener);
        changeRelation.setOnClickListener(onClickListener);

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
        // With full-screen height the space above the rows is inside contentView, letting
        // touchListener see taps there.
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A focusable popup gets key events; without this keyListener would never see Back.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.take_photo_anim);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; GONE also removes the
     * row's space, while INVISIBLE keeps it.
     */
    public void setNickNameLayoutVisibility(int visibility){
        View nickName = contentView.findViewById(R.id.modify_friend_nick_name_rl);
        nickName.setVisibility(visibility);
    }

    public void setRelationLayoutVisibility(int visibility){
        View relation = contentView.findViewById(R.id.change_relation_rl);
        relation.setVisibility(visibility);
    }

    /**
     * Always returns true so the whole gesture keeps arriving after ACTION_DOWN. On ACTION_UP the
     * release y is compared with the top of the take-photo row: with that top at 700 px, y 300
     * dismisses and y 720 does not.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View infoRL = v.findViewById(R.id.take_pic_rl);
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
            // Handles only key down, so a single Back press dismisses once; false is returned so
            // the event is not consumed here.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        break;
                }
            }
            return false;
        }
    };

}
