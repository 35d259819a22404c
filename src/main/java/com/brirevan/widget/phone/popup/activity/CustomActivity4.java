/*
 * Shows a confirm-style popup with a banner, title, content and tip lines, a close icon and cancel
 * and confirm text buttons, filled from the CustomBean4 that PopupActivityManager holds under the
 * Intent's commandIndex. getInitInfo runs inside initView's catch-all, so an exception, a missing
 * index or a null bean all end in wrongFinish. Empty text lines are hidden, while the two button
 * labels are set as given. When the bean has a listener, it receives the three clicks, an onCreate
 * call once binding is done, and each back press, which it may consume.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean4;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;

/**
 * The views are public fields, so a listener that receives this activity can reach them directly.
 */
public class CustomActivity4 extends PopupBaseActivity {

     public ImageView ivBanner;
     public TextView firstTv;
     public TextView secondTv;
     public TextView forthTv;
     public ImageView btnClose;
     public TextView cancelBtn;
     public TextView sureBtn;

     /**
      * Null when the bean supplies no listener; onDestroy and onBackPressed both check for that.
      */
     private CustomBean4.OnClickListener listener;
     private CheckBox cb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_4);
        TAG = "CustomActivity4";
        LogUtil.d(TAG, "onCreate!");
        initView(getIntent());
    }

    /**
     * Catches Throwable, so a failed bean cast or a missing view in getInitInfo ends in
     * wrongFinish rather than escaping onCreate.
     */
    private void initView(Intent intent) {
        try {
            // 拿出传进来的参数，并设置好
            getInitInfo(intent);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            wrongFinish(throwable.toString());
        }
    }

    private void getInitInfo(Intent intent) {
        // -1 is getIntExtra's default, so a launch without a commandIndex extra also ends here.
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        if(mCommandIndex == -1){
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }
        CustomBean4 bean = (CustomBean4) PopupActivityManager.getInfo(mCommandIndex);
        // Checked before any view lookup, so nothing is bound when no bean is registered.
        if(bean == null){
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }
        ivBanner = (ImageView) findViewById(R.id.iv_custom_4_banner);
        firstTv = (TextView) findViewById(R.id.tv_custom_4_firstline);
        secondTv = (TextView) findViewById(R.id.tv_custom_4_secondline);
        forthTv = (TextView) findViewById(R.id.tv_custom_4_forthline);
        btnClose = (ImageView) findViewById(R.id.iv_custom_4_close);
        cancelBtn = (TextView) findViewById(R.id.left_cancel_btn);
        sureBtn = (TextView) findViewById(R.id.right_sure_btn);

        HashMap map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);
        // Stored in the inherited map field and passed on to listener.onCreate at the end.
        this.map = map;
        // No emptiness check here: a null or empty label leaves a visible button with no text.
        cancelBtn.setText(bean.getCancelText());
        sureBtn.setText(bean.getSureText());

        ivBanner.setImageResource(bean.getBannerResourceId());
        // Title, content and tip are each hidden with GONE when null or zero-length; otherwise the
        // title takes the bean's first gravity, the content its second and the tip its forth.
        CharSequence titleText = bean.getTitleText();
        if(TextUtils.isEmpty(titleText)){
            LogUtil.i(TAG, "传入的 firstLineText 为空,不显示 第一行！");
            firstTv.setVisibility(View.GONE);
        }else{
            firstTv.setText(titleText);
            firstTv.setGravity(bean.getFirstGravity());
        }

        CharSequence contentText = bean.getContentText();
        if(TextUtils.isEmpty(contentText)){
            LogUtil.i(TAG, "传入的 secondLineText 为空,不显示 第二行！");
            secondTv.setVisibility(View.GONE);
        }else{
            secondTv.setText(contentText);
            secondTv.setGravity(bean.getSecondGravity());
        }
        CharSequence tipText = bean.getTipText();
        if(TextUtils.isEmpty(tipText)){
            LogUtil.i(TAG, "传入的 forthLineText 为空,不显示 第四行！");
            forthTv.setVisibility(View.GONE);
        }else{
            forthTv.setText(tipText);
            forthTv.setGravity(bean.getForthGravity());
        }

        listener = bean.getClickListener();
        // Assigned even when null, so the base class sees the same listener as this activity.
        onDestroyListener = listener;
        if(listener == null){
            LogUtil.w(TAG, "传入的 listener 为空，不设置监听！");
        } else {
            // Each handler forwards only this activity and the clicked view; none finishes the
            // popup, so closing is left to the listener.
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCloseButtonClick(CustomActivity4.this,view);
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLeftCancelClick(CustomActivity4.this,view);
                }
            });
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRightSureClick(CustomActivity4.this,view);
                }
            });
            // Called after every view is bound, so the listener works on the finished popup.
            listener.onCreate(this,map);
        }
    }

    /**
     * super.onDestroy runs first; onActivityFinish is called only when both listener and cb are
     * non-null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(listener != null && cb != null) {
            boolean isChecked = cb.isChecked();
            listener.onActivityFinish(isChecked);
        }
    }

    @Override
    public void onBackPressed() {
        // A true result keeps the popup open; false or a null listener falls through to the
        // inherited back handling.
        if(listener != null && listener.onBackPressed(this)){
            LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
        }else {
            //没有拦截 back 操作
            super.onBackPressed();
        }
    }
}
