/*
 * Shows a popup with a title, a content text, an input field and two buttons, filled from a
 * NormalBean1 that PopupActivityManager returns for the intent's "commandIndex" extra. onCreate
 * calls initView, which runs getInitInfo and sends any Throwable to wrongFinish. Once the views
 * are filled, both buttons pass the field's current text to the bean's listener. That listener's
 * onCreate is called last with the bean's map, and the same listener can consume back presses.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.NormalBean1;
import com.brirevan.widget.utils.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.HashMap;

/**
 * <pre>
 * use to:main popup
 * This is the activity with 2 btns and an editText.
 * </pre>
 */

public class NormalActivity1 extends PopupBaseActivity {

    public TextView tvTitle, tvContent;
    public TextView btnLeft, btnRight;
    public EditText etCenter;

    /**
     * This may stay null, in which case the buttons get no handlers and back presses take the
     * default path.
     */
    private NormalBean1.OnClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_normal_1);
        TAG = "NormalActivity1";
        LogUtil.d(TAG, "onCreate!");
        initView(getIntent());
    }


    private void initView(Intent intent) {
        // A ClassCastException, raised when the index maps to a bean of another type, is caught
        // here too and its text passed to wrongFinish.
        try {
            getInitInfo(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            wrongFinish(e.toString());
        }
    }

    /**
     * When startActivity with EXTRA(intent["commandIndex"]-index),
     * this method use the index to get right bean from PopupActivityManager and fills the views.
     *
     * @param intent must have a extra with the key "commandIndex"
     */
    private void getInitInfo(Intent intent) {
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        // -1 is also the default for a missing extra, so both cases are rejected alike.
        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }

        NormalBean1 bean = (NormalBean1) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        tvTitle = (TextView) findViewById(R.id.tv_normal_1_title);
        tvContent = (TextView) findViewById(R.id.tv_normal_1_textcontent);
        etCenter = (EditText)findViewById(R.id.et_normal_1);
        btnLeft = (TextView) findViewById(R.id.btn_normal_1_left);
        btnRight = (TextView) findViewById(R.id.btn_normal_1_right);

        //map
        HashMap map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);
        this.map = map;

        //title
        CharSequence title = bean.getTitle();
        if (TextUtils.isEmpty(title)) {
            LogUtil.i(TAG, "传入的 title 为空，不显示 标题！");
            tvTitle.setVisibility(View.GONE);

            // Without a title, the content text is restyled to 16 sp with 8 dp of extra line
            // spacing via DimenUtil.dp2PxF and a 1.0 multiplier; this happens even if the content
            // turns out empty and is hidden below.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvContent.setLineSpacing(DimenUtil.dp2PxF(this, 8), 1.0f);
        } else {
            tvTitle.setText(title);
        }

        //content
        CharSequence content = bean.getContentText();
        if (TextUtils.isEmpty(content)) {
            LogUtil.i(TAG, "传入的 content 为空,不显示 内容区！");
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
            tvContent.setGravity(bean.getContentTextGravity());
        }

        //EditText hintText
        etCenter.setHint(bean.getEtHintText());

        //button
        btnLeft.setText(bean.getLeftText());
        btnRight.setText(bean.getRightText());

        clickListener = bean.getClickListener();
        // It is assigned before the null check, so it mirrors the bean's listener even when that
        // listener is null.
        onDestroyListener = clickListener;
        if (clickListener == null) {
            LogUtil.w(TAG, "传入的 点击listener 为空，不设置点击监听！");
            return;
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the button is tapped, not when the handler is set, so
                // each click passes what was typed at that moment, which may be an empty string.
                clickListener.onLeftClick(NormalActivity1.this, etCenter.getText().toString(), v);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onRightClick(NormalActivity1.this, etCenter.getText().toString(), v);
            }
        });

        // This is called after both handlers are in place, so the listener sees a fully filled
        // popup.
        clickListener.onCreate(NormalActivity1.this, map);
    }



    //the method deal with back press
    @Override
    public void onBackPressed() {
        // The check short-circuits: with no listener the default back handling runs, while a
        // listener returning true consumes the press.
        boolean result = clickListener != null && clickListener.onBackPressed(NormalActivity1.this);
        if (result) {
            LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
            return;
        }
        super.onBackPressed();
    }
}
