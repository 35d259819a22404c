/*
 * Service contract for the more page: data requests keyed by watch id, a settings authorization
 * request, a factory for the page fragment, and a switch-status lookup by key string, all reached
 * through MorePageApi.
 */
package com.brirevan.component.api.morepage;

import android.content.Context;

import com.brirevan.common.base.HomeBaseFragment;

public interface IMorePageService {

    void getDailyExerciseData(Context context, String watchId);

    void getActionSquareData(Context context, String watchId);

    /**
     * 请求手表设置授权
     */
    void startWatchSetAuthorize(Context context);

    /**
     * 首页底部导航，更多子页面
     */
    HomeBaseFragment newMorePageFragment();

    /**
     * 根据packageName获取其开关状态
     */
    int getSwitchByPackageName(Context context, String packageName);
}
