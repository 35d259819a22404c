package com.brirevan.component.api.wechat;

/**
 * An observer of the chat module's events; type names the event and data carries it.
 */
public interface IChatModuleObserve {

    void onEventDispense(Object data, int type);
}
