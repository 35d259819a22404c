/*
 * Shows a popup with a banner image, up to three text lines and a close icon, filled from the
 * CustomBean3 that PopupActivityManager holds under the Intent's commandIndex. onCreate inflates
 * the layout and then runs getInitInfo through initView's catch-all, so any exception during
 * binding is passed to wrongFinish. A missing index or a null bean also goes to wrongFinish before
 * any view is looked up. Only the close icon is wired, and only when the bean supplies a listener;
 * that listener also gets onCreate and may consume back presses.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean3;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;

/**
 * The views are public fields, so a listener that receives this activity can reach them directly.
 */
public class CustomActivity3 extends PopupBaseActivity {

    public android.widget.ImageView ivBanner;
    public android.widget.TextView firstTv;
    public android.widget.TextView secondTv;
    public android.widget.TextView thirdTv;
    /**
     * Stays null when the bean supplies no listener; onBackPressed checks for that.
     */
    private CustomBean3.OnClickListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_3);
        TAG = "CustomActivity3";
        LogUtil.d(TAG, "onCreate!");
        initView(getIntent());

    }



    private void initView(Intent intent) {
        try {
            // 拿出传进来的参数，并设置好
            getInitInfo(intent);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            wrongFinish(throwable.toString());
        }
    }


    /**
     * 获取数据 ，并设置
     */
    private void getInitInfo(Intent intent) {
        // -1 is the default given to getIntExtra, so a launch without a commandIndex extra stops
        // here too.
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        if(mCommandIndex == -1){
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }
        CustomBean3 bean = (CustomBean3) PopupActivityManager.getInfo(mCommandIndex);
        // Checked before any findViewById, so nothing is bound when no bean is registered for the
        // index.
        if(bean == null){
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }
        ivBanner = (ImageView) findViewById(R.id.iv_custom_3_banner);
        firstTv = (TextView) findViewById(R.id.tv_custom_3_firstline);
        secondTv = (TextView) findViewById(R.id.tv_custom_3_secondline);
        thirdTv = (TextView) findViewById(R.id.tv_custom_3_thirdline);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_custom_3_close);


        // Kept in the inherited map field and passed to listener.onCreate below.
        HashMap map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);
        this.map = map;

        ivBanner.setImageResource(bean.getBannerResourceId());
        CharSequence firstLineText = bean.getFirstLineText();
        // Each line is handled the same way: null or zero-length text sets it GONE so it takes no
        // space, otherwise its text and the bean's gravity for that line are applied.
        if(TextUtils.isEmpty(firstLineText)){
            LogUtil.i(TAG, "传入的 firstLineText 为空,不显示 第一行！");
            firstTv.setVisibility(View.GONE);
        }else{
            firstTv.setText(firstLineText);
            firstTv.setGravity(bean.getFirstGravity());
        }

        CharSequence secondLineText = bean.getSecondLineText();
        if(TextUtils.isEmpty(secondLineText)){
            LogUtil.i(TAG, "传入的 secondLineText 为空,不显示 第二行！");
            secondTv.setVisibility(View.GONE);
        }else{
            secondTv.setText(secondLineText);
            secondTv.setGravity(bean.getSecondGravity());
        }
        CharSequence thirdLineText = bean.getThirdLineText();
        if(TextUtils.isEmpty(thirdLineText)){
            LogUtil.i(TAG, "传入的 thirdLineText 为空,不显示 第三行！");
            thirdTv.setVisibility(View.GONE);
        }else{
            thirdTv.setText(thirdLineText);
            thirdTv.setGravity(bean.getThirdGravity());
        }

        listener = bean.getClickListener();
        // Assigned even when null, so the base class sees the same listener as this activity.
        onDestroyListener = listener;
        if(listener == null){
            LogUtil.w(TAG, "传入的 点击listener 为空，不设置点击监听！");
        }else{
            // The close icon is the only view given a click handler; banner and text lines never
            // react to taps.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onButtonClick(CustomActivity3.this,view);
                }
            });
            // Runs after every view is bound, with the same map stored above.
            listener.onCreate(this,map);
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
