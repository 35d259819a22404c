/*
 * Supplies the collector with application and device descriptors. Building the application
 * descriptor may throw.
 */
package com.gardebex.bfc.mobile.sdk.behavior;

import com.gardebex.bfc.mobile.sdk.behavior.share.ApplicationAttr;
import com.gardebex.bfc.mobile.sdk.behavior.share.MachineAttr;

/**
 *  行为分析通用配置数据的Getter操作类，主要为配置不同行为分析相关的基础信息
 */
public interface IGetter {
    ApplicationAttr getApplicationAttr() throws Exception;

    MachineAttr getMachineAttr();
}
