/*
 * Shows a popup set up from a CustomBean8, which PopupActivityManager returns for the intent's
 * "commandIndex" extra, with the bean's button texts shown as rows of a ListView through
 * Custom8Adapter. onCreate caps the scroll and web view heights, then initView runs getInitInfo
 * inside a catch that sends any Throwable to wrongFinish. getInitInfo fills the banner and the
 * three center texts, settles the center block with resetCenterText, wires the close icon and
 * builds the list. It finally calls the listener's onCreate with the bean's map. Afterwards the
 * listener can switch the center area through showTextView, showImageview or showWebview.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.adapter.Custom8Adapter;
import com.brirevan.widget.phone.popup.bean.CustomBean8;
import com.brirevan.widget.phone.view.LimitedSizeScrollView;
import com.brirevan.widget.phone.view.LimitedSizeWebView;
import com.brirevan.widget.utils.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.HashMap;

/**
 * <pre>
 * use to:main popup;custom popup;
 * buttons in an listview
 * </pre>
 */

public class CustomActivity8 extends PopupBaseActivity {

    /**
     * ivClose2 only has its visibility toggled in setCloseBtnVisible; the click handler goes on
     * ivClose alone.
     */
    private ImageView ivClose, ivClose2;
    public ImageView ivBanner;
    public LinearLayout llCenterText;

    public TextView tvTitle, tvContent, tvExplain;
    public LimitedSizeScrollView sv;
    public ImageView ivContent;
    public LimitedSizeWebView webViewContent;



    /**
     * This may be null: setup continues without it, each direct use below checks for null, and the
     * adapter receives it as it is.
     */
    private CustomBean8.OnClickListener listener;



    // ---------------------------------------------------------------------------------------------- onCreate, and init view. then deal the button
    // --------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_8);
        TAG = "CustomActivity8";
        LogUtil.d(TAG, "onCreate!");

        // Found ahead of initView, so the height caps (195 for the scroll view, 200 for the web
        // view) apply even when setup fails.
        sv = (LimitedSizeScrollView) findViewById(R.id.sv_custom_8);
        sv.setMaxHeight(DimenUtil.dp2Px(this, 195));//TODO 这里是内容区的设计固定高度，在使用时，需要注意内部控件的最大高度。
        webViewContent = (LimitedSizeWebView) findViewById(R.id.wv_custom_8_content);
        webViewContent.setMaxHeight(DimenUtil.dp2Px(this, 200));

        initView(getIntent());
    }

    private void initView(Intent intent) {
        try {
            // A ClassCastException for a bean of another type, or a NullPointerException from a
            // null button text array, ends up here and is passed to wrongFinish.
            getInitInfo(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            wrongFinish(e.toString());
        }

    }

    private void getInitInfo(Intent intent) {
        // -1 doubles as the default for a missing extra, so an explicit -1 is rejected the same
        // way.
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }

        CustomBean8 bean = (CustomBean8) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        // Views are found only after both checks pass; an early return leaves these fields null,
        // so the public show methods and setCloseBtnVisible expect setup to have reached this
        // point.
        ivClose = (ImageView) findViewById(R.id.iv_custom_8_close);
        ivClose2 = (ImageView) findViewById(R.id.iv_custom_8_close_2);
        ivBanner = (ImageView) findViewById(R.id.iv_custom_8_banner);

        llCenterText = (LinearLayout) findViewById(R.id.ll_custom_8_centertext);
        tvTitle = (TextView) findViewById(R.id.tv_custom_8_title);
        tvContent = (TextView) findViewById(R.id.tv_custom_8_textcontent);
        tvExplain = (TextView) findViewById(R.id.tv_custom_8_textexplain);
        ivContent = (ImageView) findViewById(R.id.iv_custom_8_content);

        // The list is kept local because nothing else in this activity touches it once its adapter
        // is set.
        ListView lv = (ListView) findViewById(R.id.lv_custom_8);

        //map
        HashMap map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);
        this.map = map;


        //banner
        ivBanner.setImageResource(bean.getBannerResourceId());

        //title
        CharSequence title = bean.getTitleText();
        if (TextUtils.isEmpty(title)) {
            LogUtil.i(TAG, "初次 传入的 title 为空,不显示 标题！");
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        //center content
        CharSequence content = bean.getContentText();
        if (TextUtils.isEmpty(content)) {
            LogUtil.i(TAG, "初次 传入的 content 为空,不显示 内容区！");
            tvContent.setVisibility(View.GONE);
            // The scroll view is hidden together with the content text whenever there is no
            // content.
            sv.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
            tvContent.setGravity(bean.getContentTextGravity());
        }

        //explain
        CharSequence explain = bean.getExplainText();
        if (TextUtils.isEmpty(explain)) {
            LogUtil.i(TAG, "初次 传入的 explain 为空,不显示 文字解释区域！");
            tvExplain.setVisibility(View.GONE);
        } else {
            tvExplain.setText(explain);
            tvExplain.setGravity(bean.getExplainTextGravity());
        }

        // This decides from text, so it must run after the three setText calls: any one non-empty
        // text keeps llCenterText VISIBLE, and all three empty make it GONE.
        resetCenterText();

        //button
        listener = bean.getClickListener();
        // It is assigned even when null, so the inherited onDestroyListener always mirrors
        // whatever the bean supplied.
        onDestroyListener = listener;

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check happens at click time, so with no listener the close icon still
                // takes taps but nothing happens.
                if (null != listener) {
                    listener.onCloseButtonClick(CustomActivity8.this, v);
                }
            }
        });

        CharSequence[] buttonTexts = bean.getButtonTexts();
        // An empty array skips setAdapter and the list stays without rows, while a null array
        // throws here and is caught in initView; with three texts, the adapter gets all three plus
        // bean.isBtnSure() and the listener.
        if (0 != buttonTexts.length) {
            lv.setAdapter(new Custom8Adapter(this, buttonTexts, bean.isBtnSure(), listener));
        }
        else {
            LogUtil.w(TAG, "初次 传入 items 为空！");
        }

        // This call runs after the close icon and list are wired, so the listener can already
        // change the center area or the close button from here.
        if (listener != null) {
            listener.onCreate(CustomActivity8.this, map);
        }
    }



    /**
     * 特殊：这里用来设置是否需要显示 llCenterText， 当center区域中的所有控件都不显示，即将llCenterText 设置为 gone
     *
     * 在显示tvTitle,tvContent,tvExplain,content的时候调用，
     * 即在 initInfo 和 showtext 的时候
     */
    private void resetCenterText() {
        // Only text is checked, so views hidden by showImageview that still hold text count as
        // present.
        boolean hasTitle = !TextUtils.isEmpty(tvTitle.getText());
        boolean hasContent = !TextUtils.isEmpty(tvContent.getText());
        boolean hasExplain = !TextUtils.isEmpty(tvExplain.getText());
        if ((!hasTitle) && (!hasContent) && (!hasExplain)) {
            llCenterText.setVisibility(View.GONE);
        } else {
            llCenterText.setVisibility(View.VISIBLE);
        }
    }



    // ---------------------------------------------------------------------------------------------- method invoke by listener
    // --------------------------------------------------------------------------------------------------------------------

    public void showTextView() {
        LogUtil.d(TAG, "中间区域 显示普通文本......");
        // Each view's visibility is rebuilt from its current text, so text the listener set on the
        // public fields after creation shows here, and sv follows tvContent.
        if (TextUtils.isEmpty(tvTitle.getText())) {
            LogUtil.w(TAG, "title 为null，不予显示！");
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(tvContent.getText())) {
            LogUtil.w(TAG, "content 为null，不予显示！");
            tvContent.setVisibility(View.GONE);
            sv.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            sv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(tvExplain.getText())) {
            LogUtil.w(TAG, "explain 为null，不予显示！");
            tvExplain.setVisibility(View.GONE);
        } else {
            tvExplain.setVisibility(View.VISIBLE);
        }

        resetCenterText();
        // The image and web views are hidden last, so only the text form remains.
        ivContent.setVisibility(View.GONE);
        webViewContent.setVisibility(View.GONE);
    }


    public void showImageview() {
        LogUtil.d(TAG, "中间区域 显示图片......");
        tvTitle.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        sv.setVisibility(View.GONE);
        tvExplain.setVisibility(View.GONE);
        // llCenterText is hidden directly rather than through resetCenterText; the texts stay in
        // place, so showTextView can restore them.
        llCenterText.setVisibility(View.GONE);
        ivContent.setVisibility(View.VISIBLE);
        webViewContent.setVisibility(View.GONE);
    }

    /**
     * This mirrors showImageview but leaves only the web view visible, and the texts are kept.
     */
    public void showWebview() {
        LogUtil.d(TAG, "中间区域 显示网页......");
        tvTitle.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        sv.setVisibility(View.GONE);
        tvExplain.setVisibility(View.GONE);
        llCenterText.setVisibility(View.GONE);
        ivContent.setVisibility(View.GONE);
        webViewContent.setVisibility(View.VISIBLE);
    }


    //the method deal with back press
    @Override
    public void onBackPressed() {
        // The check short-circuits: without a listener, result is false and the default back
        // handling runs, while a listener returning true consumes the press.
        boolean result = listener != null && listener.onBackPressed(CustomActivity8.this);
        if (result) {
            LogUtil.w(TAG, "listener不为null，并且 拦截了back操作！");
            return;
        }
        super.onBackPressed();
    }


    /**
     * Shows ivClose (ivClose2 stays invisible but keeps its space), or hides both.
     */

    public void setCloseBtnVisible(boolean isShow) {
        if (isShow) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose2.setVisibility(View.INVISIBLE);
        }
        else {
            ivClose.setVisibility(View.GONE);
            ivClose2.setVisibility(View.GONE);
        }
    }

}
