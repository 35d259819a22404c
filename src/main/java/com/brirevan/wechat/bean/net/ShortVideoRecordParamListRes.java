package com.brirevan.wechat.bean.net;

import java.util.Map;

/**
 * 短视频录制参数，按网络连接类型（如 wifi、4g）分开给出。
 */
public class ShortVideoRecordParamListRes {

    private Map<String, VideoRecordParamRes> differentTypeParam;

    public Map<String, VideoRecordParamRes> getDifferentTypeParam() {
        return differentTypeParam;
    }

    public void setDifferentTypeParam(Map<String, VideoRecordParamRes> differentTypeParam) {
        this.differentTypeParam = differentTypeParam;
    }

    @Override
    public String toString() {
        return "ShortVideoRecordParamListRes{differentTypeParam=" + differentTypeParam + '}';
    }
}
