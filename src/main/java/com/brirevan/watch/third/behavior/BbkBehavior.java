/*
 * Forwards analytics calls to the BehaviorCollector singleton, turning each call's arguments into
 * an SDK event object whose activity is the context's class name. Most methods first log a warning
 * marker through the app's LogUtil. onResume and onPause only log the class's simple name and send
 * nothing, and onExit does nothing. initUserInfo2 registers the logged-in account with the
 * collector only when an account with a mobile id exists.
 */
package com.brirevan.watch.third.behavior;

import android.content.Context;

import com.gardebex.bfc.mobile.sdk.behavior.BehaviorCollector;
import com.gardebex.bfc.mobile.sdk.behavior.entity.ClickEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.CountEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.CustomEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.SearchEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.UserInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;

import java.util.HashMap;

public class BbkBehavior extends Behavior
{

    @Override
    public void setSessionTimeout(long timeOut) {
        // The SDK's method is spelled setsessionTimeout; the value is handed on unchanged.
        BehaviorCollector.getInstance().setsessionTimeout(timeOut);
    }

    @Override
    public void onResume(Context context) {
        LogUtil.logWarning(context.getClass().getSimpleName());
    }

    @Override
    public void clickEvent2(Context context, String functionName, String moduleDetail) {
        LogUtil.logWarning("-------clickEvent");
        ClickEvent clickEvent = new ClickEvent();
        // getName gives the fully qualified class name, unlike the simple name that onResume and
        // onPause log.
        clickEvent.activity = context.getClass().getName();
        clickEvent.functionName = functionName;
        clickEvent.moduleDetail = moduleDetail;
        BehaviorCollector.getInstance().clickEvent(clickEvent);
    }

    @Override
    public void searchEvent2(Context context, String functionName, String moduleDetail, String
            keyWord, String resultCount) {
        LogUtil.logWarning("-------searchEvent");
        SearchEvent searchEvent = new SearchEvent();
        searchEvent.functionName = functionName;
        searchEvent.moduleDetail = moduleDetail;
        // The SDK field is spelled keyWrod; resultCount is passed through as a string.
        searchEvent.keyWrod = keyWord;
        searchEvent.resultCount = resultCount;
        searchEvent.activity = context.getClass().getName();
        BehaviorCollector.getInstance().searchEvent(searchEvent);
    }

    @Override
    public void countEvent2(Context context, String functionName, String moduleDetail, String
            trigValue, HashMap<String, String> data) {
        LogUtil.logWarning("-------countEvent");
        CountEvent countEvent = new CountEvent();
        countEvent.functionName = functionName;
        countEvent.moduleDetail = moduleDetail;
        countEvent.trigValue = trigValue;
        countEvent.activity = context.getClass().getName();
        // data may be null, because BehaviorUtil's three-argument countEvent passes null for both
        // trigValue and data.
        countEvent.extend = data;
        BehaviorCollector.getInstance().countEvent(countEvent);
    }

    @Override
    public void pageBegin2(String pageName) {
        LogUtil.logWarning(pageName);
        // Page begin and end carry only the page name, with no context or event object.
        BehaviorCollector.getInstance().pageBegin(pageName);
    }

    @Override
    public void setDebugMode(boolean setDebug) {
        // This is fully qualified because the SDK's LogUtil shares its simple name with the app's
        // imported LogUtil. ADB is a static field set directly.
        com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil.ADB = setDebug;
    }

    @Override
    public void onPause(Context context) {
        LogUtil.logWarning(context.getClass().getSimpleName());
    }

    @Override
    public void customEvent2(Context context, String functionName, String moduleDetail, String
            trigValue, HashMap<String, String> data) {
        LogUtil.logWarning("-------customEvent");
        CustomEvent customEvent = new CustomEvent();
        customEvent.functionName = functionName;
        customEvent.moduleDetail = moduleDetail;
        customEvent.trigValue = trigValue;
        customEvent.activity = context.getClass().getName();
        // Built the same way as the count event but sent through customEvent.
        customEvent.extend = data;
        BehaviorCollector.getInstance().customEvent(customEvent);
    }

    @Override
    public void pageEnd2(String pageName) {
        LogUtil.logWarning(pageName);
        BehaviorCollector.getInstance().pageEnd(pageName);
    }

    @Override
    public void initUserInfo2(Context context) {
        // A null account, or one without a mobile id, leaves the collector's user info unset.
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context.getApplicationContext()).loadLogined();
        if (mobileAccount != null) {
            if (mobileAccount.getMobileId() == null) {
                return;
            }
            UserInfo userInfo = new UserInfo();
            // The user id is the account's auth id turned into text by String.valueOf, and the
            // phone number is the account's number.
            userInfo.setUserId(String.valueOf(mobileAccount.getAuthId()));
            userInfo.setPhoneNum(mobileAccount.getNumber());
            BehaviorCollector.getInstance().initUserInfo(userInfo);
            // Logs the registered user info as JSON after it has been handed to the collector.
            LogUtil.logWarning("---------" + JSONUtil.toJSON(userInfo));
        }

    }

    /**
     * Left empty, so exiting sends nothing to the collector.
     */
    @Override
    public void onExit(Context context) {
    }
}
