package com.brirevan.common.titlebarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.common.R;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.common.widget.CircleDotView;
import com.brirevan.component.api.msgrecord.callback.OnMessageStatusListener;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.component.IViewNotify;

/**
 * The title bar's message icon: a red dot while the message centre has unread messages, and a tap
 * opens the message centre.
 */
public class MessageView extends RelativeLayout implements View.OnClickListener, IViewNotify {

    private final CircleDotView dotView;
    private boolean listening;

    private final OnMessageStatusListener statusListener = new OnMessageStatusListener() {
        @Override
        public void onHasNewMessage(final boolean hasNewMessage) {
            UIHandlerUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setHasNewMessage(hasNewMessage);
                }
            });
        }
    };

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.core_a_ic_message);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(CENTER_IN_PARENT);
        addView(icon, iconParams);
        dotView = new CircleDotView(context);
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
        dotParams.addRule(ALIGN_PARENT_TOP);
        dotParams.addRule(ALIGN_PARENT_RIGHT);
        addView(dotView, dotParams);
        dotView.setVisibility(GONE);
    }

    /**
     * Starts following the message centre's unread state.
     */
    public void init() {
        if (!listening) {
            MsgRecordApi.addNewMessageListener(getContext(), statusListener);
            listening = true;
        }
        setOnClickListener(this);
    }

    /**
     * Shows the unread state as the message centre has it now.
     */
    public void initDefaultMessageStatus() {
        setHasNewMessage(MsgRecordApi.isHasNewMessage(getContext()));
    }

    public void setMessageClickable(boolean clickable) {
        setClickable(clickable);
        setOnClickListener(clickable ? this : null);
    }

    public void destroy() {
        if (listening) {
            MsgRecordApi.removeNewMessageListener(getContext(), statusListener);
            listening = false;
        }
    }

    @Override
    public void onClick(View v) {
        MsgRecordApi.startMessageCentreActivity(getContext());
    }

    private void setHasNewMessage(boolean hasNewMessage) {
        dotView.setVisibility(hasNewMessage ? VISIBLE : GONE);
    }

    /**
     * On the old home page the page's components manager starts the icon and tells it of watch
     * changes and of the page's end.
     */
    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        init();
        initDefaultMessageStatus();
    }

    @Override
    public void setViewCallBack(IViewCallBack viewCallBack) {
    }

    @Override
    public void destroyView() {
        destroy();
    }

    @Override
    public void onResume() {
        initDefaultMessageStatus();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onChangeWatch() {
        initDefaultMessageStatus();
    }

    @Override
    public boolean onRefreshView() {
        initDefaultMessageStatus();
        return true;
    }
}
