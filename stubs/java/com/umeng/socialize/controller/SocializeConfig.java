/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.controller.SocializeConfig: the platforms on the share board, the sign-in handlers by request code, the Weibo callback address and the follow listener.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
    private final Map<String, CustomPlatform> platformMap = new LinkedHashMap<String, CustomPlatform>();
    private final List<CustomPlatform> allPlatforms = new ArrayList<CustomPlatform>();
    private String sinaCallbackUrl;
    private SocializeListeners.MulStatusListener followListener;

    public void setPlatforms(SHARE_MEDIA... list) {
        platforms.clear();
        platforms.addAll(Arrays.asList(list));
        allPlatforms.clear();
        for (SHARE_MEDIA m : list) {
            CustomPlatform p = new CustomPlatform(m.name().toLowerCase(), m.name());
            allPlatforms.add(p);
            platformMap.put(p.mKeyword, p);
        }
    }

    public List<SHARE_MEDIA> getPlatforms() { return platforms; }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequstCode(), handler);
        CustomPlatform p = handler.build();
        platformMap.put(p.mKeyword, p);
    }

    public UMSsoHandler getSsoHandler(int requestCode) { return ssoHandlers.get(requestCode); }

    public void removeSsoHandler(SHARE_MEDIA platform) {
        for (Iterator<UMSsoHandler> it = ssoHandlers.values().iterator(); it.hasNext(); ) {
            if (it.next().getPlatform() == platform) {
                it.remove();
            }
        }
    }

    public Map<Integer, UMSsoHandler> getSsoHandlersMap() { return ssoHandlers; }
    public Map<String, CustomPlatform> getPlatformMap() { return platformMap; }

    public List<CustomPlatform> getAllPlatforms(Context context, UMSocialService service) { return allPlatforms; }

    public void setSinaCallbackUrl(String url) { sinaCallbackUrl = url; }
    public String getSinaCallbackUrl() { return sinaCallbackUrl; }

    public void setOauthDialogFollowListener(SocializeListeners.MulStatusListener listener) { followListener = listener; }

    public void cleanListeners() {
        followListener = null;
    }
}
