package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.component.api.wechat.IChatMsgService;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.widget.common.readremind.ReadRemindView;

/**
 * 首页底部的微聊入口：角标显示微聊未读消息数，点击打开当前手表的微聊。
 * 显示在窗口上时跟随未读数的变化，离开窗口或页面销毁时停止。
 */
public class WeiChatIcon extends RelativeLayout implements IViewNotify, View.OnClickListener,
        IChatMsgService.OnUnReadMsgCountChangeListener {

    private static final String TAG = "WeiChatIcon";

    private final ReadRemindView tvRemind;
    private int refreshMode = RefreshMode.REFRESH_MODE_AUTOMATIC;
    private boolean listening;

    public WeiChatIcon(Context context) {
        this(context, null);
    }

    public WeiChatIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiChatIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.more_function_wei_chat);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(CENTER_IN_PARENT);
        addView(icon, iconParams);
        tvRemind = new ReadRemindView(context);
        LayoutParams remindParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        remindParams.addRule(ALIGN_PARENT_TOP);
        remindParams.addRule(ALIGN_PARENT_RIGHT);
        addView(tvRemind, remindParams);
        tvRemind.setVisibility(GONE);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onPause();
    }

    @Override
    public void onClick(View v) {
        WeichatApi.startChatActivity(getContext(), AccountInfoApi.getCurrentWatchId(getContext()), false);
    }

    @Override
    public void onTargetDialogUnreadCountChange(int type, int unreadCount, String dialogId, Long seqId) {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onRefreshView();
            }
        });
    }

    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        this.refreshMode = refreshMode;
        if (refreshMode == RefreshMode.REFRESH_MODE_AUTOMATIC) {
            onRefreshView();
        }
    }

    @Override
    public void setViewCallBack(IViewCallBack viewCallBack) {
    }

    @Override
    public void destroyView() {
        onPause();
    }

    @Override
    public void onResume() {
        if (!listening) {
            WeichatApi.addOnUnReadMsgCountChangeListener(this);
            listening = true;
        }
        onRefreshView();
    }

    @Override
    public void onPause() {
        if (listening) {
            WeichatApi.removeOnUnReadMsgCountChangeListener(this);
            listening = false;
        }
    }

    @Override
    public void onChangeWatch() {
        onRefreshView();
    }

    /**
     * 按当前的微聊未读总数显示角标，没有未读时隐藏
     */
    @Override
    public boolean onRefreshView() {
        int unreadCount = WeichatApi.getUnreadMsgTotalCount();
        LogUtil.d(TAG, "onRefreshView unreadCount = " + unreadCount + ", refreshMode = " + refreshMode);
        if (unreadCount > 0) {
            tvRemind.setReadRemindText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            tvRemind.setVisibility(VISIBLE);
        } else {
            tvRemind.setVisibility(GONE);
        }
        return true;
    }
}
