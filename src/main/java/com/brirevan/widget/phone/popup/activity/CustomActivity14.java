package com.brirevan.widget.phone.popup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean14;
import com.brirevan.widget.utils.log.LogUtil;

/**
 * 带 banner 图的多行说明悬浮框，内容见 CustomBean14
 */
public class CustomActivity14 extends PopupBaseActivity {

    private CustomBean14.OnActivityCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_14);
        TAG = "CustomActivity14";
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
        CustomBean14 bean = (CustomBean14) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }
        map = bean.getMap();
        callBack = bean.getCallBack();
        onDestroyListener = callBack;

        ImageView ivBanner = (ImageView) findViewById(R.id.iv_custom_14_banner);
        if (bean.getBanner() != null) {
            ivBanner.setImageBitmap(bean.getBanner());
        }
        ImageView ivClose = (ImageView) findViewById(R.id.iv_custom_14_close);
        ivClose.setVisibility(bean.isShowClose() ? View.VISIBLE : View.GONE);
        setText((TextView) findViewById(R.id.tv_custom_14_title), bean.getTitle(), -1);
        LinearLayout llRows = (LinearLayout) findViewById(R.id.ll_custom_14_rows);
        CharSequence[] rows = bean.getRows();
        for (int i = 0; rows != null && i < rows.length; i++) {
            if (TextUtils.isEmpty(rows[i])) {
                continue;
            }
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_popup_custom_14_row, llRows, false);
            row.setText(rows[i]);
            llRows.addView(row);
        }

        TextView btnSingle = (TextView) findViewById(R.id.btn_custom_14_single);
        TextView btnLeft = (TextView) findViewById(R.id.btn_custom_14_left);
        TextView btnRight = (TextView) findViewById(R.id.btn_custom_14_right);
        View llDouble = findViewById(R.id.ll_custom_14_double);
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
                callBack.onCloseClick(CustomActivity14.this, v);
            }
        });
        btnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSingleClick(CustomActivity14.this, v);
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onLeftClick(CustomActivity14.this, v);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onRightClick(CustomActivity14.this, v);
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
