/*
 * Shows a popup with a banner image, optional title and content text, up to two text buttons and a
 * close icon, all filled from the CustomBean2 that PopupActivityManager holds under the
 * commandIndex carried in the launching Intent. onCreate inflates the layout first, then initView
 * runs getInitInfo inside a catch-all, so any exception while binding is passed to wrongFinish
 * with its text. Empty texts are hidden rather than shown blank. Clicks, the create callback and
 * back presses go to the bean's listener, which is also stored in the inherited onDestroyListener
 * field.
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
import com.brirevan.widget.phone.popup.bean.CustomBean2;
import com.brirevan.widget.phone.view.LimitedSizeScrollView;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;

/**
 * 自定义view类、图片类弹窗
 */
public class CustomActivity2 extends PopupBaseActivity {


    /**
     * Listener taken from the bean; when the bean supplies none it stays null, no view gets a
     * click handler and onBackPressed uses the inherited handling.
     */
    private CustomBean2.OnClickListener listener;
    private ImageView ivBanner;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeftBtn;
    private TextView tvRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getInitInfo calls findViewById, or every lookup there
        // returns null.
        setContentView(R.layout.layout_popup_custom_2);
        TAG = "CustomActivity2";
        LogUtil.d(TAG, "onCreate!");
        LimitedSizeScrollView scroll = (LimitedSizeScrollView) findViewById(R.id.sv_custom_2);

        initView(getIntent());

    }


    private void initView(Intent intent) {
        // Catches Throwable, so a failed cast of the looked-up bean or a missing view inside
        // getInitInfo ends in wrongFinish instead of escaping onCreate.
        try {
            // 拿出传进来的参数，并设置好
            getInitInfo(intent);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            wrongFinish(throwable.toString());
        }
    }

    private void getInitInfo(Intent intent) {
        //获取传进来的 commandIndex
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        // -1 is the default given to getIntExtra, so this branch also covers an Intent that
        // carries no commandIndex at all.
        if(mCommandIndex == -1){
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }

        //找到对应的bean
        CustomBean2 bean = (CustomBean2) PopupActivityManager.getInfo(mCommandIndex);

        // With a null bean nothing below runs: the inflated layout is left as it is and listener
        // stays null.
        if(bean != null){

            ivBanner = (ImageView) findViewById(R.id.iv_custom_2_banner);
            tvTitle = (TextView) findViewById(R.id.title);
            tvContent = (TextView) findViewById(R.id.tv_custom_content);
            tvLeftBtn = (TextView) findViewById(R.id.btn_custom_2_left);
            tvRightBtn = (TextView) findViewById(R.id.btn_custom_2_right);
            ImageView ivCloseBtn = (ImageView) findViewById(R.id.iv_custom_2_close_2);


            if(bean.isShowCloseBtn()) {
                ivCloseBtn.setVisibility(View.VISIBLE);
            }else{
                ivCloseBtn.setVisibility(View.GONE);
            }

            HashMap map = bean.getMap();
            // Kept in the inherited map field so it outlives this method; the same map is handed
            // to listener.onCreate at the end.
            this.map = map;
            ivBanner.setImageResource(bean.getBannerResourceId());

            CharSequence titleText = bean.getTitleText();
            // TextUtils.isEmpty is true for null and for zero-length text, and GONE also removes
            // the view's space from the layout.
            if(TextUtils.isEmpty(titleText)){
                tvTitle.setVisibility(View.GONE);
            }else{
                tvTitle.setText(titleText);//标题
                tvTitle.setGravity(bean.getContentTextGravity());//设置标题位置
            }
            CharSequence contentText = bean.getContentText();
            if(TextUtils.isEmpty(contentText)){
                tvContent.setVisibility(View.GONE);
            }else{
                tvContent.setText(contentText);//内容
                tvContent.setGravity(bean.getContentTextGravity()); //设置内容位置
            }

            CharSequence leftBtnText = bean.getLeftBtnText();
            // Each button is hidden on its own, so one, both or neither may show.
            if(TextUtils.isEmpty(leftBtnText)){
                tvLeftBtn.setVisibility(View.GONE);
            }else{
                tvLeftBtn.setText(leftBtnText);//左边按钮
            }
            CharSequence rightBtnText = bean.getRightBtnText();
            if(TextUtils.isEmpty(rightBtnText)){
                tvRightBtn.setVisibility(View.GONE);
            }else{
                tvRightBtn.setText(rightBtnText);//右边按钮
            }


            listener = bean.getClickListener();
            // Assigned even when null, so the base class sees the same listener as this activity.
            onDestroyListener = listener;

            if(listener != null){
                // Every handler only forwards this activity and the clicked view; none of them
                // finishes the popup, so closing is left to the listener.
                ivCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onCloseBtnClick(CustomActivity2.this,view);
                    }
                });
                tvLeftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onLeftBtnClick(CustomActivity2.this,view);

                    }
                });
                tvRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onRightBtnClick(CustomActivity2.this,view);

                    }
                });

                // Called last, after every view is bound, so the listener works on the finished
                // popup.
                listener.onCreate(this, map);
            }
        }

    }

    /**
     * A true result from listener.onBackPressed consumes the press and keeps the popup open; false
     * or a null listener falls through to the inherited back handling.
     */
    @Override
    public void onBackPressed() {
        //listener 拦截back 操作
        if(listener != null && listener.onBackPressed(this)){
            LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
        }else {
            //没有拦截 back 操作
            super.onBackPressed();
        }
    }

}
