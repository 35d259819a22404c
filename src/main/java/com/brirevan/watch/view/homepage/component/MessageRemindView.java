package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.message.event.MessageRecordEvent;
import com.brirevan.watch.view.message.helper.MessageControl;

import de.greenrobot.event.EventBus;

/**
 * 首页消息提醒布局
 *
 */
public class MessageRemindView extends RelativeLayout implements OnClickListener, IViewNotify {
    private static final String TAG = "MessageRemindView";
    private int refreshMode = 101;
    private Context context;
    private ImageView imageIcon;

    public MessageRemindView(Context context) {
        super(context);
        init(context);
    }

    public MessageRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.message_remind_view, this, true);
        imageIcon = (ImageView) findViewById(R.id.iv_message_remind_icon);
        imageIcon.setOnClickListener(this);
    }

    /**
     * 打开消息
     */
    private void openMessageList() {
        setHasNewMessage(false);
        ActivityStarter.startMessageActivity(context);
    }

    private void releaseResources() {
    }

    /**
     * 设置是否有新消息
     *
     * @param hasNew
     */
    private void setHasNewMessage(boolean hasNew) {
        if (hasNew) {
            imageIcon.setBackgroundResource(R.drawable.homepage_information1);
        } else {
            imageIcon.setBackgroundResource(R.drawable.homepage_information2);
        }
    }

    @Override
    public void setViewCallBack(IViewCallBack callBack) {

    }

    /**
     * 设置刷新模式
     */
    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        this.context = context;
        this.refreshMode = refreshMode;
        if (refreshMode == 101) {
            refreshHasNewMessage();
        }
    }

    @Override
    public boolean onRefreshView() {
        boolean value = false;
        if (refreshMode == 101) {
            value = false;
        } else {
            refreshHasNewMessage();
            value = true;
        }
        return value;
    }

    @Override
    public void onChangeWatch() {

    }

    @Override
    public void onRelease() {
        context = null;
    }

    /**
     * 刷新又没有信息未读
     */
    public void refreshHasNewMessage() {
        boolean hasNew = MessageControl.getInstance(getContext()).hasNewMessage();
        setHasNewMessage(hasNew);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.debug(TAG, "onAttachedToWindow");
        EventBus.getDefault().register(this);
        refreshHasNewMessage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message_remind_icon:
                HomePageBehavior.countClick(getContext(), true, 2, view.getId());
                openMessageList();
                break;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.debug(TAG, "onDetachedFromWindow");
        EventBus.getDefault().unregister(this);
        releaseResources();
    }

    public void onEventMainThread(MessageRecordEvent event) {
        if (refreshMode != 100) {
            String messageAction = event.getAction();
            switch (messageAction) {
                case "com.brirevan.watch.MSG_NEW":
                    setHasNewMessage(true);
                    break;
                case "com.brirevan.watch.READ_MSG":
                    setHasNewMessage(false);
                    break;
            }
        }
    }
}
