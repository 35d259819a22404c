package com.brirevan.watch.third.behavior;

import android.content.Context;

import java.util.HashMap;

/**
 * Analytics interface that BehaviorUtil dispatches to; each implementation may ignore arguments
 * that its backend has no place for.
 */
public abstract class Behavior
{

    /**
     * 设置session时间
     *
     * @param i 操作间隔
     */
    public abstract void setSessionTimeout(long i);

    /**
     * 实例里面onResume统一调用该方法
     *
     * @param context 上下文
     */
    public abstract void onResume(Context context);

    /**
     * 点击事件
     *
     * @param context        上下文
     * @param functionName   该click对应的操作
     * @param fragmentDetail 所属模块详情
     */
    public abstract void clickEvent2(Context context, String functionName, String fragmentDetail);


    /**
     * 搜索统计
     *
     * @param context        上下文
     * @param functionName   该搜索点对应的操作,用于标识事件
     * @param fragmentDetail 该搜索点所属的模块详情
     * @param keyWord        关键字，如搜索的内容等
     * @param resultState    搜索结果
     */
    public abstract void searchEvent2(Context context, String functionName, String
            fragmentDetail, String keyWord, String resultState);

    /**
     * 计数事件
     *
     * @param context        上下文
     * @param functionName   事件的操作
     * @param fragmentDetail 组件的详细信息
     * @param trigValue      事件参数
     * @param data           事件扩展参数
     */
    public abstract void countEvent2(Context context, String functionName, String
            fragmentDetail, String trigValue, HashMap<String, String> data);

    //-------------------以下与页面有关-----------------------

    /**
     * 页面开始统计
     *
     * @param pageName 一般取类名或模块名
     */
    public abstract void pageBegin2(String pageName);

    /**
     * 页面结束统计
     *
     * @param pageName 一般取类名或模块名
     */
    public abstract void pageEnd2(String pageName);

    /**
     * 是否是测试阶段
     *
     * @param isDebugMode true-测试阶段，false-上线阶段
     */
    public abstract void setDebugMode(boolean isDebugMode);

    /**
     * 实例里面onPause统一调用该方法（和onResume对应）
     *
     * @param context 上下文
     */
    public abstract void onPause(Context context);

    /**
     * 自定义事件
     *
     * @param context        上下文
     * @param functionName   事件的操作
     * @param fragmentDetail 组件的详细信息
     * @param trigValue      事件参数
     * @param data           事件扩展参数
     */
    public abstract void customEvent2(Context context, String functionName, String
            fragmentDetail, String trigValue, HashMap<String, String> data);

    /**
     * 初始化用户信息
     *
     * @param context 上下文
     */
    public abstract void initUserInfo2(Context context);

    /**
     * Called when the app exits; both implementations shown leave it empty.
     */
    public abstract void onExit(Context context);

}
