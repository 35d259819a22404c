/*
 * Fetches HttpDNS settings from the server and applies them when the response arrives.
 * applyDnsInfo stores the four values through HttpDataTool, resets the shared HTTP client and
 * reports the switch value as a custom behavior event. An HTTP error is handled by an empty
 * callback, so the stored settings stay as they were.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.httpdns.HttpDnsInfo;
import com.brirevan.watch.net.watch.http.httpdns.HttpDnsInfoServiceProxy;

import java.util.HashMap;

/**
 *  从服务器获取HttpDns配置参数并使用
 */
public class HttpDnsTask extends LauncherTask {

    private static final String TAG = "HttpDnsTask";

    public HttpDnsTask(Activity activity) {
        super(activity, "HttpDnsTask");
    }

    @Override
    public void doTask() {
        // 从服务器同步Httpdns配置
        new HttpDnsInfoServiceProxy(application)
                .getHttpDnsInfo()
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        // The payload is cast to HttpDnsInfo; a payload of any other type would
                        // throw ClassCastException here.
                        onDnsInfoReceived((HttpDnsInfo) object);
                    }

                    public void onDnsInfoReceived(HttpDnsInfo info) {
                        LogUtil.d("同步httpDnsInfo：" + info.toString());
                        applyDnsInfo(info);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {

                    }
                });
    }

    private void applyDnsInfo(HttpDnsInfo info) {

        // All four parameters are saved in turn, then the client is reset, then the event is sent.
        HttpDataTool dataTool = HttpDataTool.getInstance(application);
        int cacheTime = info.getCacheTime();// 缓存的有效时间
        int dnsSwitch = info.getDnsSwitch();// 是否启用httpdns
        String ip = info.getIp();// httpdns的服务器地址
        int ttl = info.getTtl();// httpdns获取ip的有效时间

        // 保存httpdns参数
        dataTool.saveHttpDnsCacheTime(cacheTime);
        dataTool.saveHttpDnsSwitch(dnsSwitch);
        dataTool.saveTencentDnsIp(ip);
        // This is the last of the four saves; the client reset follows only after every value has
        // been stored.
        dataTool.saveHttpDnsTtl(ttl);
        // 按新参数重置网络客户端
        HttpManager.getInstance(application).resetClient(application);
        // 上报数据
        HashMap<String, String> hashMap = new HashMap<>(1);
        // Capacity 1 because the event carries only the switch value, converted to a string.
        hashMap.put("dnsSwitch", String.valueOf(dnsSwitch));
        BehaviorUtil.customEvent(application, "httpdns_info", hashMap);
    }
}
