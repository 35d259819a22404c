package com.brirevan.bigdata.common.constants;

/**
 * 行为数据采集的公共开关
 */
public final class Constants {

    /**
     * 调试模式：打印采集与上报的详细日志，由 BehaviorCollector.setDebugMode 设置
     */
    public static volatile boolean isDebug;

    private Constants() {
    }
}
