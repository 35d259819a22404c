/*
 * Shows a warning popup with a banner, an optional title, content and explanation text, and left
 * and right buttons, all taken from the DoubleBean stored in WarningPopUtil under this activity's
 * keyString. BaseWaringActivity fills keyString in onCreate and onNewIntent, so both call super
 * first and then run initView. initView can run many times on the same views, so each part sets
 * visibility, text and click handlers both ways instead of relying on layout defaults. Clicks,
 * back presses and destruction go to the bean's listener.
 */
package com.brirevan.widget.phone.warningPop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.view.LimitedSizeScrollView;
import com.brirevan.widget.phone.warningPop.BaseWaringActivity;
import com.brirevan.widget.phone.warningPop.WarningPopUtil;
import com.brirevan.widget.phone.warningPop.bean.DoubleBean;
import com.brirevan.widget.utils.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.HashMap;

/**
 * @description 双按钮警告弹窗图层
 */
@SuppressWarnings({"CheckStyle",
        "FieldCanBeLocal",
        "checkstyle:AvoidInlineConditionals",
        "checkstyle:HideUtilityClassConstructor"})
public class DoubleButtonActivity extends BaseWaringActivity {

    /**
     * banner 区域内容
     */
    public ImageView ivClose;
    public ImageView ivBanner;

    /**
     * 正文区域
     */
    public LimitedSizeScrollView sv;
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvExplain;

    /**
     * 按钮区域
     */
    public TextView btnLeft;
    public TextView btnRight;

    /**
     * 事件触发 监听器
     */
    private DoubleBean.OnClickListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before initView, because it reads keyString from the launching intent.
        super.onCreate(savedInstanceState);

        // The layout has to be set before any findViewById below, which would otherwise return
        // null.
        setContentView(R.layout.layout_pop_warning_doublebutton);
        // Replaces the base TAG, so the base class's onNewIntent and onDestroy logs also carry
        // this class name.
        TAG = DoubleButtonActivity.class.getSimpleName();
        LogUtil.d(TAG, "onCreate !");

        sv = (LimitedSizeScrollView) findViewById(R.id.sv_pop_warning_double);
        // Caps the scroll area's height at 195 dp, converted to pixels for this screen.
        sv.setMaxHeight(DimenUtil.dp2Px(DoubleButtonActivity.this, 195));

        initView();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // super updates keyString from the new intent, so initView binds the newly registered bean
        // rather than the old one.
        super.onNewIntent(intent);

        // 注意：在这里需要 reset 一下显示内容
        initView();
    }


    private void initView() {
        // The lookup returns null when nothing is stored under keyString, including when the
        // intent carried no key.
        DoubleBean bean = (DoubleBean) WarningPopUtil.getBean(keyString);

        if (bean == null) {
            // wrongFinish logs and finishes, and the base onDestroy then removes this key from the
            // map.
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        // 1、banner 区域
        ivClose = ((ImageView) findViewById(R.id.iv_pop_warning_double_close));
        ivBanner = (ImageView) findViewById(R.id.iv_pop_warning_double_banner);
        tvTitle = (TextView) findViewById(R.id.tv_pop_warning_double_title);

        // 2、内容区域
        tvContent = (TextView) findViewById(R.id.tv_pop_warning_double_textcontent);
        tvExplain = (TextView) findViewById(R.id.tv_pop_warning_double_textexplain);

        // 3、按钮区域
        btnLeft = (TextView) findViewById(R.id.btn_pop_warning_double_left);
        btnRight = (TextView) findViewById(R.id.btn_pop_warning_double_right);

        // 4、将 bean 中的各信息对应设置给各控件

        // 4.1 banner 区域
        HashMap<String, Object> map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);

        ivBanner.setImageResource(bean.getBannerResourceId());

        CharSequence titleText = bean.getTitleText();

        if (TextUtils.isEmpty(titleText)) {
            LogUtil.i(TAG, "初次 传入的 title 为空,不显示 标题！");
            // Views hidden here are made visible again when a later bean does have a title.
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleText);
        }

        // 4.2 内容区域
        CharSequence content = bean.getContentText();

        if (TextUtils.isEmpty(content)) {
            LogUtil.i(TAG, "初次 传入的 content 为空,不显示 内容区！");
            tvContent.setVisibility(View.GONE);
            // The scroll container is hidden along with its text, so an empty content area takes
            // no height.
            sv.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            sv.setVisibility(View.VISIBLE);
            tvContent.setText(content);
            tvContent.setGravity(bean.getContentTextGravity());
        }

        CharSequence explainText = bean.getExplainText();

        if (TextUtils.isEmpty(explainText)) {
            LogUtil.i(TAG, "初次 传入的 explain 为空,不显示 文字解释区域！");
            tvExplain.setVisibility(View.GONE);
        } else {
            tvExplain.setVisibility(View.VISIBLE);
            tvExplain.setText(explainText);
            tvExplain.setGravity(bean.getExplainTextGravity());
        }
        // 4.3 按钮区域
        btnLeft.setText(bean.getLeftText());
        btnRight.setText(bean.getRightText());

        // 5、设置点击事件

        listener = bean.getClickListener();

        // Clears the handlers left from an earlier bean when onNewIntent rebinds without a
        // listener. It returns before the onCreate callback, so a null listener gets no callbacks.
        if (listener == null) {
            LogUtil.w(TAG, "初次 传入的 点击listener 为空，不设置点击监听！");
            ivClose.setOnClickListener(null);
            btnLeft.setOnClickListener(null);
            btnRight.setOnClickListener(null);
            return;
        }
        // Each handler reads the listener field at click time, so it uses the listener of the most
        // recently bound bean.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseButtonClick(DoubleButtonActivity.this, v);
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick(DoubleButtonActivity.this, v);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(DoubleButtonActivity.this, v);
            }
        });

        // Runs last, after all views are filled and the handlers set, and runs again on every
        // onNewIntent that finds a bean with a listener.
        listener.onCreate(DoubleButtonActivity.this, map);
    }


    @Override
    public void onBackPressed() {
        // Back is consumed only when a listener exists and returns true; otherwise the default
        // handling runs, which finishes the activity.
        if (listener != null && listener.onBackPressed(this)) {
            LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // super runs first and removes the bean from WarningPopUtil. The field still holds the
        // listener, so onActivityFinish can be called after that.
        super.onDestroy();
        if (listener != null) {
            // 如果不为空,则调用 destroy 接口
            listener.onActivityFinish(this);
        }
    }

}
