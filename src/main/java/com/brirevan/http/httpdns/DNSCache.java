package com.brirevan.http.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.http.httpdns.dnsp.DnsConfig;
import com.brirevan.http.httpdns.dnsp.DnsManager;
import com.brirevan.http.httpdns.dnsp.IDns;
import com.brirevan.http.httpdns.model.DomainInfo;
import com.brirevan.http.httpdns.model.HttpDnsPack;
import com.brirevan.http.httpdns.model.IpModel;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HttpDns 缓存：域名到 IP 列表的映射。查询时缓存没有或已过期就在后台重新解析，
 * 本次请求仍走域名；请求失败的 IP 降低优先级。
 */
public class DNSCache {

    private static final String TAG = DnsLogTag.tag("DNSCache");

    private static volatile DNSCache instance;

    private final Context context;
    /**
     * 首次解析时创建：DnsManager 用到 HttpManager 的客户端，而 DNSCache 在 HttpManager 构造时初始化
     */
    private IDns dnsManager;
    private final Map<String, ArrayList<IpModel>> ipCache = new HashMap<>();
    private final Set<String> knownHosts = new HashSet<>();
    private final Set<String> resolving = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DNSCache(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private synchronized IDns dns() {
        if (dnsManager == null) {
            dnsManager = new DnsManager(context);
        }
        return dnsManager;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (DNSCache.class) {
                if (instance == null) {
                    instance = new DNSCache(context);
                }
            }
        }
    }

    /**
     * 需要先调用 {@link #init(Context)}
     */
    public static DNSCache getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DNSCache is not initialized");
        }
        return instance;
    }

    /**
     * 取用 IP 替换域名后的请求地址；没有可用缓存时返回 null 并在后台解析
     */
    public DomainInfo getDomainInfo(String url) {
        if (!DnsConfig.httpDnsEnabled) {
            return null;
        }
        String hostPort = HttpDnsUtil.extractHost(url);
        String host = stripPort(hostPort);
        if (TextUtils.isEmpty(host) || HttpDnsUtil.isIpAddress(host)) {
            return null;
        }
        IpModel best = null;
        synchronized (ipCache) {
            knownHosts.add(host);
            List<IpModel> ips = ipCache.get(host);
            long now = System.currentTimeMillis();
            if (ips != null) {
                for (IpModel ip : ips) {
                    if (ip.expireTime > now && (best == null || ip.priority < best.priority)) {
                        best = ip;
                    }
                }
            }
        }
        if (best == null) {
            resolveAsync(host);
            return null;
        }
        return new DomainInfo(HttpDnsUtil.replaceHost(url, host, best.ip), host, best.ip);
    }

    public DomainInfo lookup(String url) {
        return getDomainInfo(url);
    }

    /**
     * 记下一次用 IP 请求失败：该 IP 优先级降低，下次优先用其它 IP
     */
    public void cacheDomainInfo(DomainInfo domainInfo) {
        if (domainInfo == null || domainInfo.host == null) {
            return;
        }
        synchronized (ipCache) {
            List<IpModel> ips = ipCache.get(domainInfo.host);
            if (ips != null) {
                for (IpModel ip : ips) {
                    if (ip.ip.equals(domainInfo.ip) || (domainInfo.url != null && domainInfo.url.contains(ip.ip))) {
                        ip.priority++;
                    }
                }
            }
        }
    }

    /**
     * 记下域名，刷新时重新解析
     */
    public void saveHostUrl(String host, String url) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        synchronized (ipCache) {
            knownHosts.add(stripPort(host));
        }
    }

    public void putDomain(String host, String url) {
        saveHostUrl(host, url);
    }

    /**
     * 用 IP 地址 url 请求域名 host 失败
     */
    public void markFailed(String host, String url) {
        String ip = stripPort(HttpDnsUtil.extractHost(url));
        cacheDomainInfo(new DomainInfo(url, stripPort(host), ip));
        saveHostUrl(host, url);
    }

    public void clearCache() {
        synchronized (ipCache) {
            ipCache.clear();
        }
        LogUtil.d(TAG, "clearCache");
    }

    /**
     * 清除缓存后重新解析已知的域名
     */
    public void refresh() {
        List<String> hosts;
        synchronized (ipCache) {
            ipCache.clear();
            hosts = new ArrayList<>(knownHosts);
        }
        if (!DnsConfig.httpDnsEnabled) {
            return;
        }
        for (String host : hosts) {
            resolveAsync(host);
        }
    }

    private void resolveAsync(final String host) {
        synchronized (resolving) {
            if (!resolving.add(host)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpDnsPack pack = dns().requestDns(host);
                    if (pack != null && pack.dns != null && pack.dns.length > 0) {
                        put(host, pack);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "resolve " + host + " failed", e);
                } finally {
                    synchronized (resolving) {
                        resolving.remove(host);
                    }
                }
            }
        });
    }

    private void put(String host, HttpDnsPack pack) {
        long now = System.currentTimeMillis();
        ArrayList<IpModel> ips = new ArrayList<>();
        for (HttpDnsPack.IP ip : pack.dns) {
            int ttl = DnsConfig.cacheTtl;
            try {
                ttl = Math.min(Integer.parseInt(ip.ttl), DnsConfig.cacheTime);
            } catch (NumberFormatException e) {
                LogUtil.w(TAG, "ttl 格式错误：" + ip.ttl);
            }
            ips.add(new IpModel(ip.ip, now + ttl * 1000L, ip.priority));
        }
        HttpDnsUtil.shuffleIps(ips);
        synchronized (ipCache) {
            ipCache.put(host, ips);
        }
    }

    private static String stripPort(String hostPort) {
        if (hostPort == null) {
            return null;
        }
        int index = hostPort.indexOf(':');
        return index > 0 ? hostPort.substring(0, index) : hostPort;
    }
}
