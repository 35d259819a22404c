/*
 * Integer identifiers for push channels, plus string tags for channels 1 and 2; channel 0 has no
 * matching tag.
 */
package com.brirevan.sync.entity;

/**
 * Description: 推送类型(包含厂商)
 */
public interface PushType {
    @SuppressWarnings("unused") int UMENG_PUSH = 0;//友盟通道
    int HUAWEI_PUSH = 1;//华为通道
    int XIAOMI_PUSH = 2;//小米通道

    String HUAWEI_PUSH_TAG = "HUAWEI";
    String XIAOMI_PUSH_TAG = "XIAOMI";
}
