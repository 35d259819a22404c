/*
 * Shows a full-screen popup with five contact-edit options, all wired to the single click listener
 * the caller passes in, so that listener must tell the options apart by view. The popup closes
 * itself when a tap is released above the first option (touchListener) or when Back is pressed
 * (keyListener). Both listeners are field initializers, which Java runs before the constructor
 * body, so they are already set when the constructor attaches them.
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

public class ContactBabyInfoPopWin extends PopupWindow{
    private Context context;
    private View contentView;
    public ContactBabyInfoPopWin(Context context, View.OnClickListener onClickListener){
        this.context = context;
        // Inflated with no parent; the popup's size comes from setWidth and setHeight below
        // instead.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.contact_change_baby_info_pop_window, null);
        TextView modifyPortrait = (TextView) contentView.findViewById(R.id.modify_contact_baby_portrait);
        TextView modifyName = (TextView) contentView.findViewById(R.id.modify_contact_baby_name);
        TextView modifyNumber = (TextView) contentView.findViewById(R.id.modify_contact_baby_number);
        TextView modifyShortNumber = (TextView) contentView.findViewById(R.id.modify_contact_baby_short_number);
        TextView modifyCancel = (TextView) contentView.findViewById(R.id.modify_contact_baby_cancel);

        modifyPortrait.setOnClickListener(onClickListener);
        modifyName.setOnClickListener(onClickListener);
        modifyNumber.setOnClickListener(onClickListener);
        modifyShortNumber.setOnClickListener(onClickListener);
        modifyCancel.setOnClickListener(onClickListener);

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
        // Full-screen height puts the empty area above the options inside contentView, so taps
        // there reach touchListener.
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A focusable popup window receives key events, which keyListener needs in order to see
        // Back.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.take_photo_anim);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Returns true for every event so the view keeps getting the rest of a gesture after
     * ACTION_DOWN. On ACTION_UP it compares the release y with the top of the portrait option;
     * with that top at 600 px, a release at y 250 dismisses and one at y 700 does not.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View infoRL = v.findViewById(R.id.modify_contact_baby_portrait);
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
            // Acting on ACTION_DOWN alone means one Back press dismisses once, not again on
            // ACTION_UP; returning false leaves the event unconsumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
            }
            return false;
        }
    };
}
