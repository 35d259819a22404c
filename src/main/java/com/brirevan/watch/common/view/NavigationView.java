package com.brirevan.watch.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;

/**
 * 页面顶部导航条：左侧返回按钮、居中标题（XML 属性 navTitle）；点返回回调 ClickCallback.onBackClick
 */
public class NavigationView extends RelativeLayout {

    private ClickCallback clickCallback;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        setBackgroundColor(0xFFFFFFFF);

        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.uikit_ic_titlebar_back);
        back.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams backLp = new LayoutParams((int) (48 * density), (int) (48 * density));
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(back, backLp);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onBackClick();
                }
            }
        });

        TextView titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        titleView.setText(a.getString(R.styleable.NavigationView_navTitle));
        a.recycle();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void onBackClick();
    }
}
