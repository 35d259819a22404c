/*
 * Builds an AlertDialog that shows a title and a message with two buttons. Each button closes the
 * dialog and then calls its own method on the listener. The setters write straight into the
 * inflated views, so initViews has to run first, as every constructor does. A second set of method
 * names forwards to setClickListener, setTitle, setContent and show.
 */
package com.brirevan.watch.view.dialogbox;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

/**
 * @description   单行显示信息对话框
 *
 * <p/>
 */

public class SingleLineInfoDialog extends XtcDialog {

    TextView titleView;

    // 提示消息
    TextView contentView;

    Button leftButton;

    Button rightButton;

    // 左右按钮中间线
    View middleLine;


    public interface OnDialogClickListener {

        void onLeftClick();

        void onRightClick();
    }

    OnDialogClickListener listener;

    /**
     * The listener can be added later through setClickListener, because the click handlers read
     * the field when clicked, not when they are built.
     */
    public SingleLineInfoDialog (Context context) {
        this.context = context;
        initViews();
    }

    public SingleLineInfoDialog (Context context, OnDialogClickListener clickListener) {
        this.context = context;
        this.listener = clickListener;
        initViews();
    }

    public SingleLineInfoDialog (Context context, String title, String content, String leftBtn, String rightBtn) {
        this.context = context;
        initViews();
        setTitle(title);
        setContent(content);
        setLeftButtonText(leftBtn);
        setRightButtonText(rightBtn);
    }

    public SingleLineInfoDialog (Context context, String title, String content, String leftBtn, String rightBtn, OnDialogClickListener clickListener) {
        this.context = context;
        this.listener = clickListener;
        initViews();
        setTitle(title);
        setContent(content);
        setLeftButtonText(leftBtn);
        setRightButtonText(rightBtn);
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.dialog_single_line_info, null);
        dialog = new AlertDialog.Builder(context).setView(view).create();

        titleView = (TextView) view.findViewById(R.id.single_info_title_tv);
        contentView = (TextView) view.findViewById(R.id.single_info_content_et);
        middleLine = view.findViewById(R.id.single_info_middle_line);

        leftButton = (Button) view.findViewById(R.id.single_info_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onLeftClick runs, and with no listener the click
                // is only logged.
                dialog.dismiss();
                if(listener != null){
                    listener.onLeftClick();
                }else{
                	LogUtil.i("listener is null");
                }
            }
        });

        rightButton = (Button) view.findViewById(R.id.single_info_right_btn);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right button behaves the same way but calls onRightClick.
                dialog.dismiss();
                if(listener != null){
                    listener.onRightClick();
                }else{
                	LogUtil.i("listener is null");
                }
            }
        });
    }

    /**
     * Only the left button and the dividing line are hidden, and the right button stays visible.
     */
    public void hideButtons() {
        leftButton.setVisibility(View.GONE);
        middleLine.setVisibility(View.GONE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * A SpannableStringBuilder keeps its color and style spans in the message, unlike the String
     * overload.
     */
    public void setContent(SpannableStringBuilder content) {
        contentView.setText(content);
    }

    public void setClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /** The old screens' names for setClickListener, setTitle, setContent and show. */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        setClickListener(listener);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    /**
     * Same as show, which does nothing if the dialog is missing or already showing.
     */
    public void showDialog() {
        show();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDefaultButtonStyle() {
        // The left button gets the ensure color and the right one turns gray with the cancel text,
        // replacing any right button text set before.
        leftButton.setTextColor(context.getResources().getColor(R.color.button_ensure));
        rightButton.setTextColor(context.getResources().getColor(R.color.gray_888888));
        rightButton.setText(R.string.cancel);
    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }
}
