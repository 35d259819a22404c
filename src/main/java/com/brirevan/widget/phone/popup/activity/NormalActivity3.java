/*
 * Shows a popup with an optional title, scrollable content text and a list of button labels, built
 * from a NormalBean3 that PopupActivityManager holds under the commandIndex in the launching
 * Intent. initView guards getInitInfo so that any throw ends in wrongFinish. getInitInfo fills the
 * views, gives the labels and the bean's listener to a Normal3Adapter for the ListView, and then
 * calls the listener's onCreate. onBackPressed lets that listener consume the back key.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.adapter.Normal3Adapter;
import com.brirevan.widget.phone.popup.bean.NormalBean3;
import com.brirevan.widget.phone.view.LimitedSizeScrollView;
import com.brirevan.widget.utils.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.HashMap;

/**
 * 通用类型3 的 窗口
 */
public class NormalActivity3 extends PopupBaseActivity {

    /**
     * Public so that listener callbacks can reach the views; they stay null until getInitInfo
     * passes its early returns.
     */
    public TextView tvTitle, tvContent;
    private NormalBean3.OnClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_normal_3);
        TAG = "NormalActivity3";
        LogUtil.d(TAG, "onCreate!");

        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) findViewById(R.id.sv_normal_3);
        // Uses the same 195dp maximum height as the type 2 popup.
        scrollView.setMaxHeight(DimenUtil.dp2Px(this, 195.0F));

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
        // A stored bean of another type throws ClassCastException here, and initView turns that
        // into wrongFinish.
        NormalBean3 bean = (NormalBean3) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        tvTitle = (TextView) findViewById(R.id.tv_normal_3_title);
        tvContent = (TextView) findViewById(R.id.tv_normal_3_textcontent);
        View separatorView = findViewById(R.id.view_normal_3_seperator_1);
        ListView listView = (ListView) findViewById(R.id.lv_normal_3);

        HashMap map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);
        this.map = map;

        CharSequence title = bean.getTitle();
        if (TextUtils.isEmpty(title)) {
            LogUtil.i(TAG, "传入的 title 为空，不显示 标题,并且 内容区 字体大小 设置为 16sp！");
            tvTitle.setVisibility(View.GONE);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            // With no title, the content uses 16sp text plus 8dp of extra line spacing.
            tvContent.setLineSpacing(DimenUtil.dp2PxF(this, 8.0F), 1.0f);
        } else {
            tvTitle.setText(title);
        }

        CharSequence content = bean.getContentText();
        if (TextUtils.isEmpty(content)) {
            LogUtil.i(TAG, "传入的 content 为空,不显示 内容区！");
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
            tvContent.setGravity(bean.getContentTextGravity());
        }

        // The listener goes only to the adapter and to onCreate; no view in this activity gets a
        // click handler of its own.
        listener = bean.getListener();
        onDestroyListener = listener;

        CharSequence[] items = bean.getButtonTexts();
        // A null array from getButtonTexts makes this length check throw, and initView's catch
        // then ends the popup through wrongFinish. An empty array hides the separator and leaves
        // the list without an adapter.
        if (items.length == 0) {
            LogUtil.w(TAG, "传入 items 为空！");
            separatorView.setVisibility(View.GONE);
        } else {
            Normal3Adapter adapter = new Normal3Adapter(this, items, listener);
            listView.setAdapter(adapter);
            separatorView.setVisibility(View.VISIBLE);
        }

        // Unlike the type 2 popup, a null listener does not stop setup: the list is still filled
        // and only this call is skipped.
        if (listener != null) {
            listener.onCreate(this, map);
        }
    }

    @Override
    public void onBackPressed() {
        if (listener == null || !listener.onBackPressed(this)) { // 未被拦截back操作
            super.onBackPressed();
        } else {
            LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
        }
    }
}
