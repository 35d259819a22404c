package com.brirevan.component.core;

/**
 * Process and account events that Router forwards to every registered component.
 */
public interface LifeCycle {

    void processStart();

    void processEnd();

    void accountInit();

    void accountLogout();
}
