/*
 * Shows a popup with an optional title, a list of item texts and one bottom button, built from a
 * NormalBean4 that PopupActivityManager holds under the commandIndex in the launching Intent.
 * initView guards getInitInfo so that any throw ends in wrongFinish. getInitInfo sets the title
 * and separators, gives the items, their gravity, the listener and the title flag to a
 * Normal4Adapter, wires the button, and then calls the listener's onCreate. onBackPressed lets
 * that listener consume the back key.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.adapter.Normal4Adapter;
import com.brirevan.widget.phone.popup.bean.NormalBean4;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;

/**
 * 通用类型4 的 窗口
 */
public class NormalActivity4 extends PopupBaseActivity {

    /**
     * Public for listener callbacks; they stay null until getInitInfo passes its early returns.
     */
    public TextView tvTitle, btn;
    private NormalBean4.OnClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_normal_4);
        TAG = "NormalActivity4";
        LogUtil.d(TAG, "onCreate!");

        initView(getIntent());
    }


    private void initView(Intent intent) {
        try {
            getInitInfo(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            wrongFinish(e.toString());
        }
    }

    private void getInitInfo(Intent intent) {
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }
        // A bean of another type throws ClassCastException here, and initView's catch handles it.
        NormalBean4 bean = (NormalBean4) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        tvTitle = (TextView) findViewById(R.id.tv_normal_4_title);
        btn = (TextView) findViewById(R.id.btn_normal_4);
        ListView listView = (ListView) findViewById(R.id.lv_normal_4);
        View topSeperator = findViewById(R.id.seperator_normal_4_top);
        View centerSeperator = findViewById(R.id.seperator_normal_4_center);

        HashMap map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);
        this.map = map;

        // Records whether the title is shown, so the value can be passed to the adapter below.
        boolean hasTitle;
        CharSequence title = bean.getTitle();
        if (TextUtils.isEmpty(title)) { // 标题为空，隐藏标题栏和上分割线
            LogUtil.v(TAG, "标题为空，隐藏 title栏和上分割线，并且 列表第一项背景 设为上圆矩形！！！");
            tvTitle.setVisibility(View.GONE);
            topSeperator.setVisibility(View.GONE);
            hasTitle = false;
        } else {
            tvTitle.setText(title);
            hasTitle = true;
        }

        if (hasTitle) {
            centerSeperator.setVisibility(View.VISIBLE);
        } else {
            LogUtil.v(TAG, "标题为空，下分割线 设置为 粗线！");
            centerSeperator.setVisibility(View.VISIBLE);
        }

        listener = bean.getClickListener();
        onDestroyListener = listener;

        CharSequence[] items = bean.getItemTexts();
        // A null array is checked here rather than dereferenced, and both null and empty leave the
        // list without an adapter.
        if (items == null || items.length == 0) {
            LogUtil.v(TAG, "传入 items 为空，隐藏 下分割线！");
            centerSeperator.setVisibility(View.VISIBLE);
        } else {
            Normal4Adapter adapter = new Normal4Adapter(hasTitle, this, items, bean.getItemGravity(), listener);
            listView.setAdapter(adapter);
        }

        btn.setText(bean.getButtonText());
        // The handler is set even when the listener is null and checks the listener at click time,
        // so the button is always clickable but does nothing without a listener.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomButtonClick(NormalActivity4.this, v);
                }
            }
        });

        if (listener != null) {
            listener.onCreate(this, map);
        }
    }

    @Override
    public void onBackPressed() {
        if (listener == null || !listener.onBackPressed(this)) { // 未被拦截back操作
            super.onBackPressed();
            // Returns so that the log line below runs only when the listener has consumed the key.
            return;
        }
        LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
    }
}
