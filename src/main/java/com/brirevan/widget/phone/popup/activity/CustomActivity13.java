package com.brirevan.widget.phone.popup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean13;
import com.brirevan.widget.utils.log.LogUtil;

/**
 * 带 banner 图的悬浮框，内容见 CustomBean13
 */
public class CustomActivity13 extends PopupBaseActivity {

    private CustomBean13.OnActivityCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_13);
        TAG = "CustomActivity13";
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
        CustomBean13 bean = (CustomBean13) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }
        map = bean.getMap();
        callBack = bean.getCallBack();
        onDestroyListener = callBack;

        ImageView ivBanner = (ImageView) findViewById(R.id.iv_custom_13_banner);
        if (bean.getBanner() != null) {
            ivBanner.setImageBitmap(bean.getBanner());
        }
        ImageView ivClose = (ImageView) findViewById(R.id.iv_custom_13_close);
        ivClose.setVisibility(bean.isShowClose() ? View.VISIBLE : View.GONE);
        setText((TextView) findViewById(R.id.tv_custom_13_title), bean.getTitle(), -1);
        setText((TextView) findViewById(R.id.tv_custom_13_desc), bean.getDesc(), bean.getDescGravity());
        setText((TextView) findViewById(R.id.tv_custom_13_hint), bean.getHint(), bean.getHintGravity());

        TextView btnSingle = (TextView) findViewById(R.id.btn_custom_13_single);
        TextView btnLeft = (TextView) findViewById(R.id.btn_custom_13_left);
        TextView btnRight = (TextView) findViewById(R.id.btn_custom_13_right);
        View llDouble = findViewById(R.id.ll_custom_13_double);
        boolean single = !TextUtils.isEmpty(bean.getSingleText());
        btnSingle.setVisibility(single ? View.VISIBLE : View.GONE);
        llDouble.setVisibility(single ? View.GONE : View.VISIBLE);
        btnSingle.setText(bean.getSingleText());
        btnLeft.setText(bean.getLeftText());
        btnRight.setText(bean.getRightText());

        if (callBack == null) {
            LogUtil.w(TAG, "传入的 callBack 为空，按钮只关闭悬浮框！");
            View.OnClickListener finisher = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            };
            ivClose.setOnClickListener(finisher);
            btnSingle.setOnClickListener(finisher);
            btnLeft.setOnClickListener(finisher);
            btnRight.setOnClickListener(finisher);
            return;
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCloseClick(CustomActivity13.this, v);
            }
        });
        btnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSingleClick(CustomActivity13.this, v);
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onLeftClick(CustomActivity13.this, v);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onRightClick(CustomActivity13.this, v);
            }
        });
    }

    private static void setText(TextView view, CharSequence text, int gravity) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        if (gravity != -1) {
            view.setGravity(gravity);
        }
    }

    @Override
    public void onBackPressed() {
        if (callBack != null && callBack.onBackPressed(this, map)) {
            LogUtil.w(TAG, "callBack 拦截了back操作！");
        } else {
            super.onBackPressed();
        }
    }
}
