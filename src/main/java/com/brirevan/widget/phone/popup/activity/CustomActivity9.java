package com.brirevan.widget.phone.popup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.adapter.Custom5PagerAdapter;
import com.brirevan.widget.phone.popup.bean.Custom5PagerItem;
import com.brirevan.widget.phone.popup.bean.CustomBean9;
import com.brirevan.widget.phone.view.WrapContentViewPager;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多页提示悬浮框，内容见 CustomBean9
 */
public class CustomActivity9 extends PopupBaseActivity {

    private CustomBean9.OnClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_9);
        TAG = "CustomActivity9";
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
        CustomBean9 bean = (CustomBean9) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }
        map = bean.getMap();
        List<View> pages = new ArrayList<>();
        for (Custom5PagerItem item : bean.getPagerItems()) {
            pages.add(makePage(item));
        }
        WrapContentViewPager vp = (WrapContentViewPager) findViewById(R.id.vp_custom_9);
        vp.setAdapter(new Custom5PagerAdapter(pages));
        TextView btnBottom = (TextView) findViewById(R.id.btn_custom_9_bottom);
        btnBottom.setText(bean.getButtonText());
        ImageView ivClose = (ImageView) findViewById(R.id.iv_custom_9_close);

        listener = bean.getClickListener();
        onDestroyListener = listener;
        if (listener == null) {
            LogUtil.w(TAG, "传入的 点击listener 为空，按钮只关闭悬浮框！");
            View.OnClickListener finisher = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            };
            btnBottom.setOnClickListener(finisher);
            ivClose.setOnClickListener(finisher);
            return;
        }
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBottomClick(CustomActivity9.this, v);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseButtonClick(CustomActivity9.this, v);
            }
        });
        listener.onCreate(this, map);
    }

    private View makePage(Custom5PagerItem item) {
        View page = View.inflate(this, R.layout.item_popup_custom_5_vp, null);
        ((ImageView) page.findViewById(R.id.iv_custom_5_item)).setImageResource(item.getBannerResourceId());
        setText((TextView) page.findViewById(R.id.tv_custom_5_title_text), item.getFirstLineText(), -1);
        setText((TextView) page.findViewById(R.id.tv_custom_5_center_text), item.getSecondLineText(), item.getSecondGravity());
        setText((TextView) page.findViewById(R.id.tv_custom_5_bottom_text), item.getThirdLineText(), item.getThirdGravity());
        return page;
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
        if (listener != null && listener.onBackPressed(this)) {
            LogUtil.w(TAG, "listener 拦截了back操作！");
        } else {
            super.onBackPressed();
        }
    }
}
