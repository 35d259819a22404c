/*
 * A clickable message icon with a red-dot badge that opens the message center. The dot's
 * visibility is read from NewMessageControl in three cases: when the view attaches, when
 * setRefreshMode sets mode 101, and when onRefreshView runs outside mode 101. While the view is
 * attached, EventBus message events set the dot directly. A click reports a home page behavior and
 * then starts the message activity with the stored context.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.message.event.MessageRecordEvent;
import com.brirevan.watch.view.message.helper.NewMessageControl;
import com.brirevan.widget.common.readremind.ReadRemindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 点击跳转消息中心view
 * @description: 控制小红点的显示
 */
public class MessageView extends RelativeLayout implements View.OnClickListener, IViewNotify {
    private ReadRemindView tvRemind;
    /**
     * Context handed to ActivityStarter on click; it is set from getContext at creation, replaced
     * by setRefreshMode and cleared by destroyView.
     */
    private Context context;
    /**
     * 101 is the default mode; 100 makes the view ignore message events, and onRefreshView reloads
     * only when the mode is not 101.
     */
    private int refreshMode = 101;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d("onAttachedToWindow");
        //注册EventBus
        EventBus.getDefault().register(this);
        // Reads the stored state on attach, because events posted while the view was detached
        // never reached this subscriber.
        initDefaultMessageStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d("onDetachedFromWindow");
        //注销EventBus
        EventBus.getDefault().unregister(this);
        release();
    }

    private void initView() {
        context = getContext();
        inflate(getContext(), R.layout.layout_message_icon, this);
        tvRemind = (ReadRemindView) findViewById(R.id.tv_message_remind);
        setOnClickListener(this);
    }

    /**
     * 跳转
     */
    private void enterMessageCenter() {
        ActivityStarter.startMessage(context);
    }

    /**
     * 根据是否有新消息刷新头部图标
     *
     * @param isHasNewMessage 是否有新消息
     */
    private void setHasNewMessage(boolean isHasNewMessage) {
        // Does nothing if the badge view was not found in the layout.
        if (tvRemind == null) return;
        if (isHasNewMessage) {
            tvRemind.setVisibility(View.VISIBLE);
        } else {
            tvRemind.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化消息状态
     */
    public void initDefaultMessageStatus() {
        setHasNewMessage(NewMessageControl.getInstance(getContext()).isHasNewMessage());
    }


    @Override
    public void onClick(View v) {
        // Reports the click with flag true, code 2 and the clicked view's id before navigating.
        HomePageBehavior.handleHomePageBehavior(getContext(), true, 2, v.getId());
        enterMessageCenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRecordEvent(MessageRecordEvent noticeEvent) {
        // Mode 100 drops events; only the two action strings below change the dot, and any other
        // action is ignored.
        if (refreshMode == 100) return;
        String action = noticeEvent.getAction();
        LogUtil.d("onMessageRecordEvent action = " + action);
        switch (action) {
            case "com.brirevan.watch.MSG_NEW":
                //更新消息小红点
                setHasNewMessage(true);
                break;
            case "com.brirevan.watch.READ_MSG":
                //清除消息小红点
                setHasNewMessage(false);
                break;
        }
    }

    /**
     * 释放资源
     */
    private void release() {
    }

    @Override
    public boolean onRefreshView() {
        boolean isRefresh;
        // Example: mode 101 returns false with no reload, while mode 100 re-reads the stored state
        // and returns true.
        if (refreshMode == 101) {
            isRefresh = false;
        } else {
            initDefaultMessageStatus();
            isRefresh = true;
        }
        return isRefresh;
    }

    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        this.context = context;
        this.refreshMode = refreshMode;
        // Only mode 101 syncs the dot right away; other modes wait for onRefreshView.
        if (refreshMode != 101) return;
        initDefaultMessageStatus();
    }

    @Override
    public void onChangeWatch() {
    }

    @Override
    public void setViewCallBack(IViewCallBack callBack) {

    }

    @Override
    public void destroyView() {
        context = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
