package com.brirevan.watchsetting.listener;

import com.brirevan.watchsetting.bean.VoiceModeDataBean;

/**
 * @desc 定义一个回调的接口
 */

public interface VoiceModeDataListener {

    /**
     * @param voiceModeDataBean 数据的内容
     * @param needUpdateUI      true 需要更新，false不需要更新UI
     */
    void onVoiceModeDataChange(VoiceModeDataBean voiceModeDataBean, boolean needUpdateUI);

    /**
     * 修改成功后，需要调用更新
     *
     * @param voiceModeDataBean
     */
    void updateVoiceModeSuccess(VoiceModeDataBean voiceModeDataBean);

}
