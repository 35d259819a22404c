package com.brirevan.component.api.operation;

import android.app.Fragment;
import android.content.Context;

import com.brirevan.common.main.IMainCallInterface;

/**
 * desc  : 启动页对外接口
 */
public interface IStartPageOutService {
    /**
     * 从网络更新启动页相关参数
     */
    void getStartPageParamsFromNet();

    /**
     * 是否显示广告页
     *
     * @param context
     * @return true显示，false不显示
     */
    boolean isShowAdvertise(Context context);

    /**
     * 获取广告页的Fragment
     *
     * @param callInterface
     */
    Fragment getAdviseFragment(IMainCallInterface callInterface);

    /**
     * 是否显示新特性页面
     *
     * @param context
     * @return true显示，false不显示
     */
    boolean isShowNewFeature(Context context);

    /**
     * 获取新特性页的Fragment
     *
     * @param callInterface
     */
    Fragment getFeatureFragment(IMainCallInterface callInterface);
}
