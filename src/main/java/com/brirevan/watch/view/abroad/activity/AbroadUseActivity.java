/*
 * Shows the abroad-use H5 page inside the base web activity and turns H5 requests into native
 * screens. onCreate sets the title, starts an incremental H5 download, registers the JsBridge
 * functions and a feedback bridge handler, then sets up the title-bar "more" button and loads the
 * page address. When H5 calls the feedback handler, the handler posts an AbroadMessageEvent of
 * type 6 on the default EventBus. onAbroadMessageEvent then opens AbroadFeedbackActivity on the
 * main thread and records a click behavior.
 */
package com.brirevan.watch.view.abroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.watch.view.abroad.activity.bean.AbroadUseBeh;
import com.brirevan.watch.view.abroad.activity.event.AbroadMessageEvent;
import com.brirevan.watch.view.abroad.activity.handler.AbroadFeedbackHandler;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.js.JsBridge;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>出国使用Activity
 */
public class AbroadUseActivity extends H5BaseActivity implements View.OnClickListener {

    private static final String TAG = "AbroadUseActivity";

    /**
     * Runs on the main thread because it starts an activity, and it receives events only while
     * this instance is registered with the default EventBus. A null event is logged and dropped.
     * Only type 6 acts here, so type 1 from AbroadFinishHandler or type 2 from ChosePhotoHandler
     * falls to default and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAbroadMessageEvent(AbroadMessageEvent event){
        if (event == null) {
            LogUtil.i("出国使用接收到的event是空的");
            return;
        }
        switch (event.getType()){
            case 6:
                Intent intent = new Intent(this,AbroadFeedbackActivity.class);
                startActivity(intent);
                BehaviorUtil.clickEvent(this, AbroadUseBeh.ABROAD_FEEDBAK, AbroadUseBeh.MODULE_ABROAD, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first because webView and titleBarView, both used below, are
        // inherited from H5BaseActivity.
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.abroad_use);
        H5Api.getIncrH5Url(getApplicationContext()); //增量下载
        registerJsFunction(JsBridge.class);
        // The handler keeps this activity as its context and is registered under
        // "jumpAbroadFeedback", the name H5 must call to reach it.
        AbroadFeedbackHandler abroadFeedbackHandler = AbroadFeedbackHandler.getHandler();
        abroadFeedbackHandler.setContext(this);
        webView.registerHandler(abroadFeedbackHandler.getHandlerName(),abroadFeedbackHandler);

        initTopRightCorner();
        initUrl();
    }

    /**
     * Builds the page address through H5Api.getH5Url with the application context, the code 16 and
     * two fixed page addresses, then loads it with setUrl. H5Bean.FALG only selects which log line
     * is written.
     */
    private void initUrl() {
        String content;
        if (H5Bean.FALG == 1) {
            LogUtil.d("Integral ---> " + "使用 服务器 域名");
            content = H5Api.getH5Url(getApplicationContext(), 16,"http://static.watch.example/watch/abroad/index.html","http://static.watch.example/watch/grey/abroad/index.html");
        } else {
            LogUtil.d("Integral ---> " + "使用 手动输入 域名");
            content = H5Api.getH5Url(getApplicationContext(), 16,"http://static.watch.example/watch/abroad/index.html","http://static.watch.example/watch/grey/abroad/index.html");
        }
        LogUtil.d("Integral ---> " + "最终 content 的 h5 地址 " + content);
        setUrl(content);
    }

    private void initTopRightCorner() {
        titleBarView.setRightTextViewText(getString(R.string.abroad_more));
        // Opens AbroadMoreActivity and records the abroad_use_activity_more_click behavior under
        // the abroad_use module.
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("右上角按钮被点击");
                Intent intent = new Intent(AbroadUseActivity.this,AbroadMoreActivity.class);
                startActivity(intent);
                BehaviorUtil.clickEvent(AbroadUseActivity.this, AbroadUseBeh.ABROAD_USE_MODE_CLICK, AbroadUseBeh.MODULE_ABROAD, null);
            }
        });
    }

}
