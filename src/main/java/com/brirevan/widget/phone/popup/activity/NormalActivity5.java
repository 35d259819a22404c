/*
 * Shows a popup with a title, a list of checkable items and one bottom button, built from a
 * NormalBean5 that PopupActivityManager holds under the commandIndex in the launching Intent.
 * initView guards getInitInfo so that any throw ends in wrongFinish. getInitInfo fills the title
 * and button and builds a Normal5Adapter from the item texts and the bean's item status. It then
 * wires the button to report each item's checked state to the listener, and finally calls the
 * listener's onCreate.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.adapter.Normal5Adapter;
import com.brirevan.widget.phone.popup.adapter.Normal5Item;
import com.brirevan.widget.phone.popup.bean.NormalBean5;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 通用类型5 的 窗口
 */
public class NormalActivity5 extends PopupBaseActivity {


    public TextView tvTitle, btn;
    private NormalBean5.OnClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_normal_5);
        TAG = "NormalActivity5";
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
        // A bean of another type throws ClassCastException here, and initView turns that into
        // wrongFinish.
        NormalBean5 bean = (NormalBean5) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        tvTitle = (TextView) findViewById(R.id.tv_normal_5_title);
        btn = (TextView) findViewById(R.id.btn_normal_5);
        ListView listView = (ListView) findViewById(R.id.lv_normal_5);
        View bottomSeperator = findViewById(R.id.seperator_normal_5_bottom);

        HashMap map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);
        this.map = map;

        // The title is set without an emptiness check, so no branch hides the title bar.
        tvTitle.setText(bean.getTitle());
        btn.setText(bean.getButtonText());

        listener = bean.getClickListener();
        onDestroyListener = listener;

        CharSequence[] items = bean.getItemTexts();
        // A null array throws here and ends in wrongFinish through initView. An empty array hides
        // the separator and leaves the button without a click handler, because the handler is only
        // set in the else branch.
        if (items.length == 0) {
            LogUtil.w(TAG, "传入 items 为空！");
            bottomSeperator.setVisibility(View.GONE);
        } else {
            // Built with the application context and kept final so that the click handler can read
            // its current items.
            final Normal5Adapter adapter = new Normal5Adapter(getApplicationContext(), items, bean.getItemstatus());
            listView.setAdapter(adapter);
            bottomSeperator.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the adapter's items at click time and copies their checked flags
                        // in list order; for example, three items with only the second checked
                        // give {false, true, false}.
                        List<Normal5Item> currentItems = adapter.getCurrentItems();
                        boolean[] checks = new boolean[currentItems.size()];
                        for (int i = 0; i < currentItems.size(); i++) {
                            checks[i] = currentItems.get(i).isChecked();
                        }
                        listener.onBottomButtonClick(NormalActivity5.this, checks, v);
                    }
                }
            });
        }

        // A null listener only skips this call; the list and button text are already set.
        if (listener != null) {
            listener.onCreate(this, map);
        }
    }

    @Override
    public void onBackPressed() {
        if (listener == null || !listener.onBackPressed(this)) { // 未被拦截back操作
            super.onBackPressed();
            return;
        }
        LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
    }
}
