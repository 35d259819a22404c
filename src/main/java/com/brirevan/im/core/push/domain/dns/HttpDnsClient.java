package com.brirevan.im.core.push.domain.dns;

import android.content.Context;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Resolves a push server's domain to its IPv4 addresses when the connection's own lookup failed,
 * giving up after the HTTP DNS timeout.
 */
public class HttpDnsClient {
    private static final String TAG = LogTag.tag("HttpDnsClient");
    private static final int HTTPDNS_TIMEOUT = 10000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static int getHttpdnsTimeout() {
        return HTTPDNS_TIMEOUT;
    }

    /**
     * The domain's IPv4 addresses; an empty list when it can't be resolved in time.
     */
    public static List<String> httpDns(Context context, final String domain) {
        List<String> ips = new ArrayList<>();
        Future<InetAddress[]> lookup = EXECUTOR.submit(new Callable<InetAddress[]>() {
            @Override
            public InetAddress[] call() throws Exception {
                return InetAddress.getAllByName(domain);
            }
        });
        try {
            for (InetAddress address : lookup.get(HTTPDNS_TIMEOUT, TimeUnit.MILLISECONDS)) {
                if (address.getAddress().length == 4) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            lookup.cancel(true);
            LogUtil.w(TAG, "resolve " + domain + " failed: " + e);
        }
        return ips;
    }
}
