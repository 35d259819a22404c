/*
 * JS bridge handler registered under "myFeedbackEntryControl" that reads a status sent by H5.
 * Through the default EventBus it tells subscribers whether to show a "my feedback" entry. The
 * payload is parsed as a StatusBean, and its status is mapped to an AbroadMessageEvent type.
 */
package com.brirevan.watch.view.abroad.activity.handler;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.abroad.activity.bean.StatusBean;
import com.brirevan.watch.view.abroad.activity.event.AbroadMessageEvent;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 从H5传回的字段,判断是否有"我的反馈"入口
 */

public class FeedBackEntryHandler extends JsBridgeHandler {
    public static final String ENTRY_STATE_NULL = "FeedbackEntryStateNull";
    public static final String ENTRY_STATE_MINE = "FeedbackEntryStateMine";
    public static final String ENTRY_STATE_MORE = "FeedbackEntryStateMore";

    public static final String NAME = "myFeedbackEntryControl";
    private Context context;

    public static FeedBackEntryHandler getHandler(){
        return new FeedBackEntryHandler(NAME);
    }

    /**
     * 用于构造该类对象时
     * 设置对象的名称
     *
     * @param handlerName
     */
    private FeedBackEntryHandler(String handlerName) {
        super(handlerName);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Data that cannot be parsed gives a null bean, and then nothing is posted.
        StatusBean statusBean = JSONUtil.fromJSON(data,StatusBean.class);
        if (statusBean!=null) {
            String status =statusBean.getStatus();
            LogUtil.d("abroadUseActivity2:", "status:"+statusBean.getStatus());
        // "titleNull" maps to type 5. A status equal to the localized abroad_use_my_feadback
        // string maps to type 4. A null status or any other text posts nothing, and the null check
        // keeps status.equals from throwing.
        if("titleNull".equals(status)) EventBus.getDefault().post(new AbroadMessageEvent(5));
            else if(status != null && status.equals(ResUtil.getString(R.string.abroad_use_my_feadback)))EventBus.getDefault().post(new AbroadMessageEvent(4));
        }
    }
}
