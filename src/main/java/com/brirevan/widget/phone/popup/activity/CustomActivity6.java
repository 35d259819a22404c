package com.brirevan.widget.phone.popup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean6;
import com.brirevan.widget.utils.log.LogUtil;

/**
 * 申请类悬浮框，内容见 CustomBean6；ivCenter 显示头像，mLoadingDialog 供处理申请时显示
 */
public class CustomActivity6 extends PopupBaseActivity {

    public ImageView ivBanner, ivCenter;
    public TextView tvFirst, tvSecond, tvThird, tvHint;
    public TextView btnLeft, btnRight;
    public LoadingDialog mLoadingDialog;
    private CustomBean6.OnClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_6);
        TAG = "CustomActivity6";
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(null), true);
        try {
            initView();
        } catch (Throwable e) {
            wrongFinish(e.toString());
        }
    }

    private void initView() {
        mCommandIndex = getIntent().getIntExtra(PopupActivityManager.COMMAND_INDEX, -1);
        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }
        CustomBean6 bean = (CustomBean6) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }
        map = bean.getMap();
        ivBanner = (ImageView) findViewById(R.id.iv_custom_6_banner);
        ivCenter = (ImageView) findViewById(R.id.iv_custom_6_center);
        tvFirst = (TextView) findViewById(R.id.tv_custom_6_first);
        tvSecond = (TextView) findViewById(R.id.tv_custom_6_second);
        tvThird = (TextView) findViewById(R.id.tv_custom_6_third);
        tvHint = (TextView) findViewById(R.id.tv_custom_6_hint);
        btnLeft = (TextView) findViewById(R.id.btn_custom_6_left);
        btnRight = (TextView) findViewById(R.id.btn_custom_6_right);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_custom_6_close);

        if (bean.getBannerBitmap() != null) {
            ivBanner.setImageBitmap(bean.getBannerBitmap());
        } else if (bean.getBannerResourceId() != 0) {
            ivBanner.setImageResource(bean.getBannerResourceId());
        }
        if (bean.getCenterBitmap() != null) {
            ivCenter.setImageBitmap(bean.getCenterBitmap());
        } else if (bean.getCenterResourceId() != 0) {
            ivCenter.setImageResource(bean.getCenterResourceId());
        }
        setText(tvFirst, bean.getFirstText(), bean.getFirstGravity());
        setText(tvSecond, bean.getSecondText(), bean.getSecondGravity());
        setText(tvThird, bean.getThirdText(), bean.getThirdGravity());
        setText(tvHint, bean.getHintText(), tvHint.getGravity());
        btnLeft.setText(bean.getLeftText());
        btnRight.setText(bean.getRightText());

        listener = bean.getClickListener();
        onDestroyListener = listener;
        if (listener == null) {
            LogUtil.w(TAG, "传入的 点击listener 为空，关闭按钮只关闭悬浮框！");
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick(CustomActivity6.this, v);
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick(CustomActivity6.this, v);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(CustomActivity6.this, v);
            }
        });
        listener.onCreate(this, (java.util.HashMap<String, Object>) map);
    }

    private static void setText(TextView view, CharSequence text, int gravity) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setGravity(gravity);
        }
    }

    @Override
    protected void onDestroy() {
        DialogUtil.dismissDialog(mLoadingDialog);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (listener != null && listener.onBackPressed(this)) {
            LogUtil.w(TAG, "listener 拦截了back操作！");
        } else {
            super.onBackPressed();
        }
    }
}
