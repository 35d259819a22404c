package com.brirevan.component.api.wechat;

public interface IWeChatComponent {
    /**
     * Fully qualified class name of the chat component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.WeChatComponent";
}
