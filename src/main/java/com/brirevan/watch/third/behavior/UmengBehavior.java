/*
 * Adapts Behavior calls to Umeng's MobclickAgent, passing on only the arguments its methods
 * accept. Module details, trigger values and search result counts are dropped. Count and custom
 * events are sent identically, as events with an extend map. User info and exit are left empty.
 */
package com.brirevan.watch.third.behavior;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * 友盟的统计行为
 */
public class UmengBehavior extends Behavior
{
    @Override
    public void setSessionTimeout(long timeout) {
        // Umeng reads this as milliseconds of inactivity before a new session begins, so
        // BehaviorUtil's 10000 means 10 seconds.
        MobclickAgent.setSessionContinueMillis(timeout);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void clickEvent2(Context context, String functionName, String moduleDetail) {
        MobclickAgent.onEvent(context, functionName);
    }

    @Override
    public void searchEvent2(Context context, String functionName, String moduleDetail, String keyWrod, String resultCount) {
        // The search keyword becomes the event's label string, and the result count is discarded.
        MobclickAgent.onEvent(context, functionName, keyWrod);
    }

    @Override
    public void countEvent2(Context context, String functionName, String moduleDetail, String trigValue, HashMap<String, String> extend) {
        MobclickAgent.onEvent(context, functionName, extend);
    }

    @Override
    public void pageBegin2(String pageName) {
        // The page name is logged through the shared log module before it is sent.
        LogUtil.warn(pageName);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void setDebugMode(boolean debug) {
        MobclickAgent.setDebugMode(debug);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void customEvent2(Context context, String functionName, String moduleDetail, String trigValue, HashMap<String, String> extend) {
        MobclickAgent.onEvent(context, functionName, extend);
    }


    @Override
    public void pageEnd2(String pageName) {
        LogUtil.warn(pageName);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void initUserInfo2(Context context) {
    }

    @Override
    public void onExit(Context context) {
    }
}
