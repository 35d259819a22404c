package com.brirevan.widget.phone.popup;

import android.app.Activity;
import android.os.Bundle;

import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;

/**
 * 悬浮框 activity 基类：由 PopupActivityManager 启动，intent 中带 commandIndex，
 * 子类凭它取出自己的 bean；关闭时通知 manager 弹出队列中的下一个
 */
public class PopupBaseActivity extends Activity {

    protected String TAG = PopupBaseActivity.class.getSimpleName();

    /** manager 中本弹窗 bean 的序号，-1 表示没有 */
    protected int mCommandIndex = -1;

    /** bean 带来的 map */
    protected HashMap map;

    /** 子类设置的监听，activity 销毁时回调 */
    protected onDestroyListener onDestroyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PopupActivityManager.onPopupActivityCreated(this);
    }

    /**
     * bean 取不到或不对时，记录原因并关闭
     */
    protected void wrongFinish(String logMsg) {
        LogUtil.w(TAG, logMsg);
        finish();
    }

    public int getCommandIndex() {
        return mCommandIndex;
    }

    public HashMap getMap() {
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy, commandIndex = " + mCommandIndex);
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy(this);
        }
        PopupActivityManager.onPopupActivityDestroyed(this, mCommandIndex);
    }

    /**
     * 悬浮框销毁时的回调
     */
    public interface onDestroyListener {
        void onDestroy(PopupBaseActivity activity);
    }
}
