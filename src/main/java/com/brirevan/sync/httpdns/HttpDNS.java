package com.brirevan.sync.httpdns;

import android.content.Context;

import com.brirevan.log.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The older HTTP DNS front of the push SDK, kept for its client's callers: it resolves through the
 * SDK's HTTP DNS client ({@link com.brirevan.sync.http.dns.HttpDnsClient}) and keeps the answers
 * it got in memory, by host.
 */
public class HttpDNS {
    private static final HttpDNS INSTANCE = new HttpDNS();

    private final Map<String, List<String>> cache = new ConcurrentHashMap<String, List<String>>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpDNS-PreResolve");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** The application context of the last query, which a pre-resolve runs with. */
    private volatile Context context;

    public static HttpDNS getInstance() {
        return INSTANCE;
    }

    /**
     * The host's IPs, asked of the HTTP DNS server now; null or empty when it has none.
     */
    public List<String> queryIps(Context context, String hostName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<String> ips = com.brirevan.sync.http.dns.HttpDnsClient.httpDns(context, hostName);
        if (ips != null && !ips.isEmpty()) {
            cache.put(hostName, ips);
        }
        return ips;
    }

    /**
     * The host's IPs as last answered, else asked now.
     */
    public List<String> getHostIps(Context context, String hostName) {
        List<String> ips = cache.get(hostName);
        return ips != null ? ips : queryIps(context, hostName);
    }

    /**
     * Resolves the host in the background, once a query has given the context to resolve with.
     */
    public void preResolve(final String hostName) {
        final Context resolveContext = context;
        if (resolveContext == null) {
            LogUtil.w(HttpDnsClient.LOG_TAG, "no query yet,do not pre resolve " + hostName);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                queryIps(resolveContext, hostName);
            }
        });
    }

    public void clearCache() {
        cache.clear();
    }

    public int getCacheSize() {
        return cache.size();
    }
}
