/*
 * Resolves a domain by asking providers in a fixed order, the HTTP DNS provider first and then the
 * local resolver, and returns the first usable answer. A provider is skipped if it is inactive,
 * returns null, or returns any IPv6 address. If no provider qualifies, the result is null.
 */
package com.brirevan.http.httpdns.dnsp;

import android.content.Context;

import com.brirevan.http.httpdns.dnsp.impl.LocalDns;
import com.brirevan.http.httpdns.dnsp.impl.TencentHttpDns;
import com.brirevan.http.httpdns.model.HttpDnsPack;

import java.util.ArrayList;

/**
 * 管理域名解析
 *
 */
public class DnsManager implements IDns {
    private final ArrayList<IDnsProvider> providers;

    public DnsManager(Context context){
        providers = new ArrayList<>();
        providers.add(new TencentHttpDns(context));
        providers.add(new LocalDns());
    }

    @Override
    public HttpDnsPack requestDns(String domain) {
        // Locking on the list serialises all lookups through this manager, so concurrent callers
        // wait while one provider's network request runs.
        synchronized (providers){
            for (IDnsProvider provider : providers){
                if (provider.isActivate()){
                    HttpDnsPack httpDnsPack = provider.requestDns(domain);
                    // A pack holding one IPv4 and one IPv6 address is discarded as a whole rather
                    // than filtered.
                    if (httpDnsPack == null || containsIpv6(httpDnsPack)){
                        continue;
                    }
                    return httpDnsPack;
                }
            }
            return null;
        }
    }

    /**
     * 判断结果中是否包含ipv6
     * @param httpDnsPack DNS解析结果
     * @return 包含ipv6返回true，否则返回false
     */
    private boolean containsIpv6(HttpDnsPack httpDnsPack){
        if (httpDnsPack.dns == null || httpDnsPack.dns.length == 0){
            return false;
        }
        for (HttpDnsPack.IP ip : httpDnsPack.dns){
            if (ip.ip.contains(":")){
                return true;
            }
        }
        return false;
    }
}
