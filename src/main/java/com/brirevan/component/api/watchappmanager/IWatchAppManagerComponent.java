package com.brirevan.component.api.watchappmanager;

public interface IWatchAppManagerComponent {
    /**
     * Fully qualified class name of the watch app manager component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.WatchAppManagerComponent";
}
