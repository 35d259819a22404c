/*
 * Shows a popup with an optional title, scrollable content text and two buttons, built from a
 * NormalBean2 that PopupActivityManager holds under the commandIndex passed in the launching
 * Intent. onCreate inflates the layout, limits the scroll area and calls initView, which guards
 * getInitInfo so that any throw ends in wrongFinish. getInitInfo fills the views from the bean,
 * wires both buttons to the bean's listener and then calls the listener's onCreate. onBackPressed
 * lets that listener consume the back key.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.NormalBean2;
import com.brirevan.widget.phone.view.LimitedSizeScrollView;
import com.brirevan.widget.utils.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.HashMap;

public class NormalActivity2 extends PopupBaseActivity {

    /**
     * Public so that listener callbacks, which receive this activity, can reach the views; they
     * stay null until getInitInfo gets past its two early returns.
     */
    public TextView tvTitle, tvContent, btnLeft, btnRight;
    private NormalBean2.OnClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_normal_2);
        TAG = "NormalActivity2";
        LogUtil.d(TAG, "onCreate!");

        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) findViewById(R.id.sv_normal_2);
        // Hands the scroll view 195dp, converted to pixels for this screen, as its maximum height.
        scrollView.setMaxHeight(DimenUtil.dp2Px(this, 195.0F));

        initView(getIntent());
    }

    private void initView(Intent intent) {
        // Any Throwable from setup is passed to wrongFinish as its exception text, including a
        // ClassCastException when the stored bean is not a NormalBean2.
        try {
            getInitInfo(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            wrongFinish(e.toString());
        }
    }

    private void getInitInfo(Intent intent) {
        // -1 is the default when the extra is missing, and it is treated as having no index.
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }
        NormalBean2 bean = (NormalBean2) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        tvTitle = (TextView) findViewById(R.id.tv_normal_2_title);
        tvContent = (TextView) findViewById(R.id.tv_normal_2_textcontent);
        btnLeft = (TextView) findViewById(R.id.btn_normal_2_left);
        btnRight = (TextView) findViewById(R.id.btn_normal_2_right);

        HashMap map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);
        // Kept on the inherited field and also passed to listener.onCreate, so both see the same
        // map object.
        this.map = map;

        CharSequence title = bean.getTitle();
        if (TextUtils.isEmpty(title)) {
            LogUtil.i(TAG, "传入的 title 为空，不显示 标题,并且 内容区 字体大小 设置为 16sp！");
            tvTitle.setVisibility(View.GONE);
            // Without a title, the content text is set to 16sp and given 8dp of extra line spacing
            // with a multiplier of 1.0.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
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

        btnLeft.setText(bean.getLeftText());
        btnRight.setText(bean.getRightText());

        listener = bean.getClickListener();
        // Handed to the inherited field even when it is null.
        onDestroyListener = listener;

        // A null listener returns here, so neither button gets a click handler and
        // listener.onCreate is not called.
        if (listener == null) {
            LogUtil.w(TAG, "传入的 点击listener 为空，不设置点击监听！");
            return;
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick(NormalActivity2.this, v);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(NormalActivity2.this, v);
            }
        });

        // Called last, after the texts and click handlers are in place, so the listener sees a
        // fully filled popup.
        listener.onCreate(this, map);
    }


    @Override
    public void onBackPressed() {
        // A true return from listener.onBackPressed consumes the key; a null listener or a false
        // return falls through to the default back handling.
        if (listener == null || !listener.onBackPressed(this)) {
            super.onBackPressed();
        } else {
            LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
        }
    }
}
