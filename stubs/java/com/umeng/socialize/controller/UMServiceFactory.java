/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.controller.UMServiceFactory: hands out one share service per descriptor, all sharing one configuration.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public final class UMServiceFactory {
    private static final SocializeConfig CONFIG = new SocializeConfig();
    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

    private UMServiceFactory() {
    }

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor, CONFIG);
            SERVICES.put(descriptor, service);
        }
        return service;
    }

    public static SocializeConfig sharedConfig() {
        return CONFIG;
    }
}
