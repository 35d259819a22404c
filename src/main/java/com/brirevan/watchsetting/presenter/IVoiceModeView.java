package com.brirevan.watchsetting.presenter;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.watchsetting.bean.VoiceModeDataBean;

import java.util.List;

/**
 * @desc 语音模式 View 层
 */
public interface IVoiceModeView extends IView {

    /**
     * 语音模式入口
     * @param isShow true 显示 false 不显示
     */
    void showVoiceModeEntrance(boolean isShow);

    /**
     * 获取语音模式 bean 对象
     * @param result
     * @param isSuccess true 获取成功 false 获取数据失败
     */
    void requestVoiceModeData(Object result, boolean isSuccess);

    /**
     * 更新语音模式结果
     * @param result
     * @param isSuccess true 更新成功 false 更新失败
     */
    void updateVoiceMode(VoiceModeDataBean result, boolean isSuccess);

    /**
     * 更新语音模式开关结果
     * @param result
     * @param isSuccess true 更新成功 false 更新失败
     */
    void updateVoiceModeSwitch(UpdateSwitchParam result, boolean isSuccess);

    /**
     * 获取语音模式开关列表
     * @param result
     */
    void getVoiceModeSwitch(List<SwitchBean> result);

}
