/*
 * Shows a full-screen popup that asks whether to migrate watch data, with two buttons that both
 * report to the one click listener passed in, so the caller tells them apart by view id. The
 * constructor inflates the layout, wires the buttons and the back-key listener, then sets size,
 * animation and input mode. setWatchName is called afterwards to fill in the tip text. The back
 * key and a touch released above the tip text both close the popup through dismiss.
 */
package com.brirevan.watch.view.datamigration.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.datamigration.bean.Headbean;

import java.util.List;

public class DataMigrationPopWin extends PopupWindow{
    private Context context;
    private View contentView;
    private TextView tipView;
    private TextView needButton;
    private TextView notButton;

    /**
     * Both buttons share clickListener, and the popup does not close itself on a button click, so
     * the listener has to call dismiss when it is done.
     */
    public DataMigrationPopWin(Context context,View.OnClickListener clickListener) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.data_migration_pop_window, null);

        tipView = (TextView) contentView.findViewById(R.id.tip_data_migration);
        needButton = (TextView) contentView.findViewById(R.id.btn_data_migration_need);
        notButton = (TextView) contentView.findViewById(R.id.btn_data_migration_not);
        needButton.setOnClickListener(clickListener);
        notButton.setOnClickListener(clickListener);

        /**增加按键事件 触发消失*/
        setOutsideTouchable(true);
        contentView.setOnKeyListener(keyListener);
        setContentView(contentView);
        // MATCH_PARENT in both directions makes the popup cover the whole window, so the area
        // above the tip text is part of the popup rather than outside it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.take_photo_anim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the back key's ACTION_DOWN dismisses, and the matching ACTION_UP falls through.
            // Returning false leaves every key event unconsumed, so other handlers still receive
            // it.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        DataMigrationPopWin.this.dismiss();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            return false;
        }
    };

    /**
     * 手指在提示文字上方抬起 触发消失
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The top of the tip view, in the touched view's coordinates, is the dividing line:
            // with the tip starting at 300, a finger lifted at y 120 dismisses and one lifted at y
            // 350 does not. The listener returns true for every event, so the touched view
            // consumes all touches.
            final int layHeight = v.findViewById(R.id.tip_data_migration).getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP && y < layHeight) {
                dismiss();
            }
            return true;
        }
    };

    /**
     * 一个手表时，适配传入的手表名称
     * 多个手表直接提示更换手表
     * @param watchNames
     */
    public void setWatchName(List<Headbean> watchNames){
        // A null or empty list leaves the tip text unchanged. More than one watch gets a fixed
        // prompt, and exactly one gets its name formatted into the tip and colored orange.
        if(watchNames != null && !watchNames.isEmpty()){
            if(watchNames.size() > 1){
                tipView.setText(context.getString(R.string.data_migration_choose_tip2));
            }else{
                String watchName = watchNames.get(0).getWatchName();
                String tipText = String.format(ResUtil.getString(R.string.data_migration_choose_tip),watchName);
                // The span covers the first occurrence of the name in the formatted text: for the
                // name "Tom" found at index 6, start is 6 and end is 9. SPAN_EXCLUSIVE_INCLUSIVE
                // also colors text inserted right after the name.
                int start = tipText.indexOf(watchName);
                int end = start + watchName.length();
                SpannableStringBuilder spann = new SpannableStringBuilder(tipText);
                ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#ff7700"));
                spann.setSpan(nameSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tipView.setText(spann);
            }
        }
    }
}
