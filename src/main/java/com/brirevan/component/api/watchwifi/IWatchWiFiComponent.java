package com.brirevan.component.api.watchwifi;

public interface IWatchWiFiComponent {
    /**
     * Fully qualified class name of the watch WiFi component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.WatchWiFiComponent";
}
