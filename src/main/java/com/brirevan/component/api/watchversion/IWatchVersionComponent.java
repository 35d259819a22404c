package com.brirevan.component.api.watchversion;

/**
 * Service 功能分为两类，Client 和 Provider，
 * 其中Client 用于跳转界面等功能，Provider用于调用底层代码获取数据
 * 在 Service 划分包时将这两类 Service 分为不同的包路径
 */
public interface IWatchVersionComponent {
    /**
     * Fully qualified class name used for component lookup; must match the actual component class.
     */
    String componentName = "com.brirevan.component.WatchVersionComponent";
}
