package com.brirevan.im.core.common.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one instance of each manager class of the IM core, made on first request with the
 * class's no-argument constructor.
 */
public class ManagerFactory {
    private static final ManagerFactory INSTANCE = new ManagerFactory();
    private final Map<Class<?>, Object> managers = new ConcurrentHashMap<>();

    public static ManagerFactory getInstance() {
        return INSTANCE;
    }

    public synchronized Object getManager(Class<?> clazz) {
        Object manager = managers.get(clazz);
        if (manager == null) {
            try {
                manager = clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("no manager of " + clazz.getName(), e);
            }
            managers.put(clazz, manager);
        }
        return manager;
    }
}
