package com.brirevan.component.api.watch;

/**
 * Service 功能分为两类，Client 和 Provider，
 * 其中Client 用于跳转界面等功能，Provider用于调用底层代码获取数据
 * 在 Service 划分包时将这两类 Service 分为不同的包路径
 */
public interface IWatchComponent {
    /**
     * Fully qualified component class name used to look the component up; renaming the class
     * requires changing this string.
     */
    String componentName = "com.brirevan.component.WatchComponent";
}
