/*
 * Shows a popup set up from a CustomBean7, which PopupActivityManager returns for the intent's
 * "commandIndex" extra. onCreate caps the scroll and web view heights, then initView runs
 * getInitInfo inside a catch that hands any Throwable to wrongFinish. getInitInfo fills the
 * banner, title, content and explain texts, and lets resetCenterText settle the center block. It
 * then wires the close icon and the two buttons to the bean's listener and finally calls that
 * listener's onCreate with the bean's map. Afterwards the listener can switch the center area with
 * showTextView, showImageview or showWebview, and can decide whether a back press is consumed.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean7;
import com.brirevan.widget.phone.view.LimitedSizeScrollView;
import com.brirevan.widget.phone.view.LimitedSizeWebView;
import com.brirevan.widget.utils.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.HashMap;

/**
 * <pre>
 * use to:main popup;custom popup;
 * content area maybe textView or imageView or webView
 * </pre>
 */

public class CustomActivity7 extends PopupBaseActivity {

    /**
     * ivClose2 only has its visibility changed in setCloseBtnVisible and never gets a click
     * handler; ivClose is the icon that reaches onCloseButtonClick.
     */
    private ImageView ivClose, ivClose2;
    public ImageView ivBanner;
    public LinearLayout llCenterText;

    public TextView tvTitle, tvContent, tvExplain;
    public LimitedSizeScrollView sv;
    public ImageView ivContent;
    public LimitedSizeWebView webViewContent;

    public TextView btnLeft, btnRight;

    /**
     * Comes from the bean in getInitInfo and may stay null; onBackPressed checks for null, but the
     * click handlers are only installed when it is non-null.
     */
    private CustomBean7.OnClickListener listener;



    // ---------------------------------------------------------------------------------------------- onCreate, and init view. then deal the button
    // --------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_7);
        TAG = "CustomActivity7";
        LogUtil.d(TAG, "onCreate!");

        // These two views are found here, ahead of initView, so their height caps apply even when
        // getInitInfo exits early; the caps differ, 195 for the scroll view and 200 for the web
        // view, each passed through DimenUtil.dp2Px.
        sv = (LimitedSizeScrollView) findViewById(R.id.sv_custom_7);
        sv.setMaxHeight(DimenUtil.dp2Px(this, 195));//TODO 这里是内容区的设计固定高度，在使用时，需要注意内部控件的最大高度。
        webViewContent = (LimitedSizeWebView) findViewById(R.id.wv_custom_7_content);
        webViewContent.setMaxHeight(DimenUtil.dp2Px(this, 200));

        initView(getIntent());
    }

    private void initView(Intent intent) {
        // Any Throwable from setup is printed and its text handed to wrongFinish instead of
        // escaping onCreate, including a ClassCastException when the index maps to a bean of
        // another type.
        try {
            getInitInfo(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            wrongFinish(e.toString());
        }

    }

    private void getInitInfo(Intent intent) {
        // -1 is the default when the extra is absent, so a caller that passes -1 explicitly is
        // rejected the same way as one that passes nothing.
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }

        CustomBean7 bean = (CustomBean7) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        // Views are looked up only after the index and bean checks pass; after an early return
        // these fields stay null, so the public show methods and setCloseBtnVisible expect setup
        // to have reached this point.
        ivClose = (ImageView) findViewById(R.id.iv_custom_7_close);
        ivClose2 = (ImageView) findViewById(R.id.iv_custom_7_close_2);
        ivBanner = (ImageView) findViewById(R.id.iv_custom_7_banner);

        llCenterText = (LinearLayout) findViewById(R.id.ll_custom_7_centertext);
        tvTitle = (TextView) findViewById(R.id.tv_custom_7_title);
        tvContent = (TextView) findViewById(R.id.tv_custom_7_textcontent);
        tvExplain = (TextView) findViewById(R.id.tv_custom_7_textexplain);
        ivContent = (ImageView) findViewById(R.id.iv_custom_7_content);

        btnLeft = (TextView) findViewById(R.id.btn_custom_7_left);
        btnRight = (TextView) findViewById(R.id.btn_custom_7_right);

        //map
        HashMap map = bean.getMap();
        LogUtil.i(TAG, "携带的map为： " + map);
        // The map is kept on the inherited field and is also passed to listener.onCreate at the
        // end of setup.
        this.map = map;


        //banner
        ivBanner.setImageResource(bean.getBannerResourceId());

        //title
        CharSequence title = bean.getTitleText();
        // An empty title only hides the view and leaves its text empty, and that empty text is
        // what resetCenterText later reads.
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

        // This must follow the three text assignments because it decides from text, not
        // visibility; for example, title "Hi" with empty content and explain leaves the block
        // VISIBLE, while all three empty set it GONE.
        resetCenterText();

        //button
        btnLeft.setText(bean.getLeftText());
        btnRight.setText(bean.getRightText());

        // onDestroyListener is assigned before the null check, so it holds null as well when no
        // listener was given; the buttons then show their texts but do nothing when tapped.
        listener = bean.getClickListener();
        onDestroyListener = listener;
        if (listener == null) {
            LogUtil.w(TAG, "初次 传入的 点击listener 为空，不设置点击监听！");
            return;
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseButtonClick(CustomActivity7.this, v);
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick(CustomActivity7.this, v);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(CustomActivity7.this, v);
            }
        });

        // This call comes last, after all views are filled and the handlers are set, so the
        // listener can already call showImageview, showWebview or setCloseBtnVisible from here.
        listener.onCreate(CustomActivity7.this, map);
    }

    /**
     * 特殊：这里用来设置是否需要显示 llCenterText， 当center区域中的所有控件都不显示，即将llCenterText 设置为 gone
     *
     * 在显示tvTitle,tvContent,tvExplain,content的时候调用，
     * 即在 initInfo 和 showtext 的时候
     */
    private void resetCenterText() {
        // Only text is checked, so a view hidden by showImageview that still holds text counts as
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
        // Visibility is rebuilt purely from each view's current text, so text the listener put
        // into the public fields after creation appears here; for example, content set later makes
        // both tvContent and sv VISIBLE.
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
        // The image and web views are hidden after the texts are settled, so only the text form of
        // the center content remains.
        ivContent.setVisibility(View.GONE);
        webViewContent.setVisibility(View.GONE);
    }


    public void showImageview() {
        LogUtil.d(TAG, "中间区域 显示图片......");
        tvTitle.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        sv.setVisibility(View.GONE);
        tvExplain.setVisibility(View.GONE);
        // llCenterText is hidden directly, whatever texts the views still hold; since the texts
        // are kept, showTextView can bring them back.
        llCenterText.setVisibility(View.GONE);
        ivContent.setVisibility(View.VISIBLE);
        webViewContent.setVisibility(View.GONE);
    }

    /**
     * This works like showImageview but leaves only the web view visible; the texts again stay in
     * place.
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
        // The check short-circuits: with no listener, result is false and the default back
        // handling runs, while a listener returning true consumes the press.
        boolean result = listener != null && listener.onBackPressed(CustomActivity7.this);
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
