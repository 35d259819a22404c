package com.brirevan.component.core;

/**
 * Thrown by {@link Router#getService(Class)} when no implementation is registered for the asked
 * service interface, i.e. the component that provides it is not registered.
 */
public class ComponentNotFoundException extends RuntimeException {

    public ComponentNotFoundException(String message) {
        super(message);
    }
}
