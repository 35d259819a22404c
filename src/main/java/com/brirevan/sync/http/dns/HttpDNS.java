/*
 * Singleton cache of HTTP DNS answers, kept in a concurrent map and mirrored in one preferences
 * entry under CACHE_KEY that holds a single HostObject, so saving one host replaces whatever host
 * was stored before. Lookups go through getHostObject, which reloads that stored entry on a memory
 * miss and drops expired entries; misses fall back to fetchFromNetwork, which blocks on a
 * QueryHostTask run on a five-thread pool. queryFuture is shared by fetchFromNetwork and syncHost
 * so syncHost can skip starting a query while one is running, and successCount tracks non-empty
 * network answers until clearCache.
 */
package com.brirevan.sync.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.http.httpdns.dnsp.DnsConfig;
import com.brirevan.im.core.push.domain.dns.QueryHostTask;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.DataStoreUtil;
import com.brirevan.sync.util.GsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpDNS {
    public static final String CACHE_KEY = "im_http_dns";
    private static final String DNS_CODE="196";
    private static final int THREAD_COUNT=5;
    private static HttpDNS INSTANCE = new HttpDNS();
    private ConcurrentMap<String, HostObject> hostCache;
    /**
     * Most recent query submitted by either fetchFromNetwork or syncHost; syncHost reads it to
     * avoid starting overlapping background queries.
     */
    private Future<List<String>> queryFuture;
    private AtomicInteger successCount;
    private ExecutorService executor;

    private HttpDNS() {
        hostCache = new ConcurrentHashMap<String, HostObject>();
        successCount=new AtomicInteger(0);
        executor= Executors.newFixedThreadPool(THREAD_COUNT);
    }

    public static HttpDNS getInstance() {
        return INSTANCE;
    }


    /**
     * 获取httpdns 域名对应的ip列表，优先从缓存获取，缓存没有则从httpdns服务器获取
     * @param hostname
     * @return
     */
    protected List<String> getIpByHost(Context context, String hostname) {
        List<String> fetchedIpList;
        HostObject hostObject = getHostObject(context, hostname);
        // On a miss the network answer is returned directly; this method does not itself put the
        // fetched list into hostCache or storage.
        if (hostObject == null) {
            LogUtil.i("SYNC-PUSH","getIpByHost no cache host:"+hostname);
            fetchedIpList=fetchFromNetwork(context, hostname);
        } else {
            // 缓存没过期，直接返回解析好的结果
            LogUtil.d("SYNC-PUSH", "[getIpByHost] - fetch result from cache, host: " + hostname);
            LogUtil.i("SYNC-PUSH", "hostCache:"+hostCache);
            return hostObject.getIpList();
        }

        return fetchedIpList;
    }

    /**
     * 从缓存获取httpdns ip
     * @param context
     * @param hostname
     * @return
     */
    protected List<String> getCacheIp(Context context, String hostname){
        HostObject hostObject = getHostObject(context, hostname);
        if (hostObject == null) {
            LogUtil.i("SYNC-PUSH","getCacheIp no cache host:"+hostname);
            return null;
        }else {
            return hostObject.getIpList();
        }
    }

    /**
     * 获取域名的ip列表对象，如果内存没有则从硬盘获取
     * @param hostname
     * @return
     */
    protected HostObject getHostObject(Context context, String hostname) {
        HostObject hostObject = hostCache.get(hostname);

        // The store holds one host only, so this loads that host whatever hostname was asked; if
        // it is a different host, the final get still returns null.
        if (hostObject == null) {
            // 内存没有，从硬盘加载
            loadFromStore(context);
        }
        // The expiry check applies to the object read from memory before any reload; removing it
        // also clears the stored copy.
        if (hostObject != null && hostObject.isExpired()) {
            // 如果缓存到本地的ip列表已经过期了，从缓存删除
            removeHostObject(context,hostObject.getHostName());
        }
        return hostCache.get(hostname);
    }

    /**
     * 保存域名的ip列表
     * @param hostObject
     */
    protected void saveHostObject(Context context, HostObject hostObject) {
        if (hostObject != null && hostObject.isValid()) {
            hostCache.put(hostObject.getHostName(), hostObject);
            // commit writes synchronously on the calling thread, and the single key means this
            // overwrites any other host saved earlier.
            DataStoreUtil.getPreferences(context).edit().putString(CACHE_KEY, GsonUtil.toJSON(hostObject)).commit();
            LogUtil.i("SYNC-PUSH", "save httpdns ips:"+hostCache);
        }
    }

    /**
     * 从硬盘加载
     */
    private void loadFromStore(Context context) {
        String hostStr = DataStoreUtil.getPreferences(context).getString(CACHE_KEY, null);

        // Null, empty or invalid stored data is ignored, leaving the map unchanged.
        if (!TextUtils.isEmpty(hostStr)) {
            HostObject hostObject = GsonUtil.fromJSON(hostStr, HostObject.class);
            LogUtil.i("SYNC-PUSH","load form sdcard,host:"+hostObject);
            if (hostObject != null && hostObject.isValid()) {
                hostCache.put(hostObject.getHostName(), hostObject);
            }
        }
    }

    /**
     * 从网络get ip
     * @param context
     * @param hostname
     * @return
     */
    private List<String> fetchFromNetwork(Context context,String hostname){
        LogUtil.d("SYNC-PUSH", "[getIpByHost] - fetch result from network, host: " + hostname);
        //启动异步任务访问httpdns
        List<String> ips=null;
        // Submitting to the pool and then calling get blocks this caller until the query finishes;
        // no timeout is passed.
        Future<List<String>> future=executor.submit(new QueryHostTask(context,hostname,DnsConfig.dnsServerIp + "/",DNS_CODE));
        queryFuture=future;
        try {
            ips=future.get();
        }catch (Exception e){
            LogUtil.e("SYNC-PUSH",e);
        }finally {
            // Only a non-null, non-empty list counts as a success.
            if (ips!=null&&!ips.isEmpty()){
                LogUtil.i("SYNC-PUSH","increase httpdns call success count:"+successCount.incrementAndGet());
            }
        }
        return ips;
    }

    /**
     * 同步httpdns 异步同步
     * @param hostname
     */
    protected void syncHost(Context context, String hostname) {

        // Returns early while the last submitted query, from here or from fetchFromNetwork, is
        // still running.
        if (queryFuture!=null && !queryFuture.isDone()){
            LogUtil.w("SYNC-PUSH","http dns task is on running");
            return;
        }
        LogUtil.i("SYNC-PUSH","sync http dns,hostname:"+hostname);
        queryFuture=executor.submit(new QueryHostTask(context,hostname,DnsConfig.dnsServerIp + "/",DNS_CODE));
    }

    protected void clearCache() {
        // Clears memory and the counter only; the stored preferences entry stays and is reloaded
        // on the next miss.
        hostCache.clear();
        successCount.set(0);
    }

    /**
     * 从缓存删除域名对应的httpdns
     * @param hostname
     */
    private void removeHostObject(Context context,String hostname) {
        hostCache.remove(hostname);
        // Removing the single preferences key drops the stored host, whichever host it holds.
        DataStoreUtil.getPreferences(context).edit().remove(CACHE_KEY).commit();
    }

    /**
     * 从缓存中删除一个ip地址
     * @param ip
     */
    protected void removeIpCache(Context context,String ip){
        // Removes the whole host entry holding the ip, not just that ip, and only the first
        // matching host in iteration order.
        String hostname=null;
        Set<Map.Entry<String,HostObject>> entrys=hostCache.entrySet();
        for (Map.Entry<String,HostObject> entry:entrys){
            HostObject object=entry.getValue();
            if (object.getIpList()!=null&&object.getIpList().contains(ip)){
                hostname=entry.getKey();
                break;
            }
        }
        if (hostname!=null){
            removeHostObject(context,hostname);
            LogUtil.i("SYNC-PUSH","remove a dns cache,ip:"+ip+",hostname:"+hostname);
        }
    }

    /**
     * 获取httpdns调用成功的次数
     * @return
     */
    protected int getCallSuccessCount(){
        return successCount.get();
    }
}
