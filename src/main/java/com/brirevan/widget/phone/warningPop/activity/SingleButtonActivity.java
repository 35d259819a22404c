/*
 * Shows a warning popup whose buttons are rows of a ListView built from the texts of the
 * SingleBean stored in WarningPopUtil under keyString, below a banner, an optional title, content
 * and explanation. As in the two-button popup, the base class sets keyString before onCreate and
 * onNewIntent call initView, and initView rebinds every view on each call. The bean's listener is
 * handed to the list adapter and also handles the close icon, back presses and destruction.
 */
package com.brirevan.widget.phone.warningPop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.view.LimitedSizeScrollView;
import com.brirevan.widget.phone.warningPop.BaseWaringActivity;
import com.brirevan.widget.phone.warningPop.WarningPopUtil;
import com.brirevan.widget.phone.warningPop.adapter.SingleButtonAdapter;
import com.brirevan.widget.phone.warningPop.bean.SingleBean;
import com.brirevan.widget.utils.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.HashMap;

/**
 * @description 单按钮警告弹窗图层
 */
@SuppressWarnings({"CheckStyle", "FieldCanBeLocal", "checkstyle:AvoidInlineConditionals",
        "checkstyle:HideUtilityClassConstructor"})
public class SingleButtonActivity extends BaseWaringActivity {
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
     * 事件触发 监听器
     */
    private SingleBean.OnClickListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads keyString from the intent, which initView below depends on.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_pop_warning_singlebutton);
        // Overrides the base TAG, so logs from BaseWaringActivity's onNewIntent and onDestroy show
        // this class name.
        TAG = SingleButtonActivity.class.getSimpleName();
        LogUtil.d(TAG, "onCreate !");


        sv = (LimitedSizeScrollView) findViewById(R.id.sv_pop_warning_single);
        // Limits the content scroll area to 195 dp, converted to pixels for the current display.
        sv.setMaxHeight(DimenUtil.dp2Px(SingleButtonActivity.this, 195));

        initView();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        // keyString is refreshed by super first, so the rebind uses the bean that came with this
        // intent.
        super.onNewIntent(intent);

        // 此处需要 reset 警告内容
        initView();
    }



    private void initView() {
        // The result is null if no bean is registered under keyString.
        SingleBean bean = (SingleBean) WarningPopUtil.getBean(keyString);

        if (bean == null) {
            // Finishing here still runs onDestroy, which drops the key from WarningPopUtil's map.
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        // 1、banner 区域
        ivClose = ((ImageView) findViewById(R.id.iv_pop_warning_single_close));
        ivBanner = (ImageView) findViewById(R.id.iv_pop_warning_single_banner);
        tvTitle = (TextView) findViewById(R.id.tv_pop_warning_single_title);

        // 2、内容区域
        tvContent = (TextView) findViewById(R.id.tv_pop_warning_single_textcontent);
        tvExplain = (TextView) findViewById(R.id.tv_pop_warning_single_textexplain);

        // 3、按钮区域
        ListView lv = (ListView) findViewById(R.id.lv_pop_warning_single);
        View seperatorView = findViewById(R.id.view_pop_warning_single_seperator_1);

        // 4、将各信息设置给各控件
        // 4.1 banner 区域
        HashMap<String, Object> map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);

        ivBanner.setImageResource(bean.getBannerResourceId());

        CharSequence titleText = bean.getTitleText();

        if (TextUtils.isEmpty(titleText)) {
            LogUtil.i(TAG, "初次 传入的 title 为空,不显示 标题！");
            // A title hidden here is shown again by the else branch when a later bean brings one.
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
            // The scroll wrapper is hidden too, so the empty content leaves no gap.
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

        // 5、设置点击事件
        listener = bean.getClickListener();

        // Returning here means the button list, the separator and the onCreate callback are only
        // set up when a listener exists.
        if (listener == null) {
            LogUtil.w(TAG, "初次 传入的 点击listener 为空，不设置点击监听！");
            ivClose.setOnClickListener(null);
            return;
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseButtonClick(SingleButtonActivity.this, v);
            }
        });

        // 6、按钮响应
        CharSequence[] items = bean.getButtonTexts();

        // items must not be null, or .length throws; a zero-length array leaves the list untouched
        // and hides only the separator.
        if (items.length == 0) {
            LogUtil.w(TAG, "初次 传入 items 为空！");

            // 不显示分割线
            seperatorView.setVisibility(View.GONE);
        } else {
            // Example: with 3 items, where dp2Px turns 44 dp into 132 px at density 3, the list
            // height becomes 3 × 132 = 396 px.
            ViewGroup.LayoutParams layoutParams = lv.getLayoutParams();
            // 每项的高度是44dp,乘上item的个数,得到listview的总高度
            layoutParams.height = items.length * DimenUtil.dp2Px(getApplicationContext(), 44);

            LogUtil.v(TAG, "lv的高度设置为 ---> " + layoutParams.height);

            // Setting the params again makes the list lay out with the new height.
            lv.setLayoutParams(layoutParams);

            // A new adapter is built on every initView call and replaces any adapter set for an
            // earlier bean.
            SingleButtonAdapter adapter = new SingleButtonAdapter(SingleButtonActivity.this, items, listener);
            lv.setAdapter(adapter);

            // 分割线出现
            seperatorView.setVisibility(View.VISIBLE);
        }

        // Called after every view and handler is bound, and again on each onNewIntent whose bean
        // has a listener.
        listener.onCreate(SingleButtonActivity.this, map);
    }


    @Override
    public void onBackPressed() {
        // A true return from the listener swallows back; a null listener or false lets the default
        // back handling finish the popup.
        if (listener != null && listener.onBackPressed(this)) {
            LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The base onDestroy removes the bean first; the listener field is still set, so it is
        // told afterwards.
        super.onDestroy();

        // 不为空,调用 onDestroy
        if (listener != null) {
            listener.onActivityFinish(this);
        }
    }

}
