package com.brirevan.watch.util;

import android.content.Context;

import com.brirevan.sync.http.dns.HttpDnsClient;
import com.brirevan.sync.util.GsonUtil;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.sync.util.RandomUtil;
import com.evmerel.secureunisignon.common.httpdns.HostIp;
import com.brirevan.watch.shared.SharedTool;

import java.util.List;

/**
 * 在后台线程中进行HttpDns解析并保存结果
 */
final class HttpDnsUtil$1 implements Runnable {

    final Context context;
    final String host;

    HttpDnsUtil$1(Context context, String host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public void run() {
        List<String> result = HttpDnsClient.httpDns(this.context, this.host);
        synchronized (HttpDnsUtil.resolvingHosts) {
            HttpDnsUtil.resolvingHosts.remove(this.host);
            LogUtil.logDebug("host:" + this.host + " httpdns finished and remove lock.");
        }

        // With a null or empty result nothing is saved, and any stored address is kept.
        if (result != null && result.size() > 0) {
            HostIp hostIp = new HostIp(this.host, result.get(RandomUtil.randomInt(result.size())), NetUtil
                    .getNetworkType(this.context), System.currentTimeMillis());
            SharedTool.getInstance(this.context).saveHostIp(this.host, GsonUtil.toJSON(hostIp));
            LogUtil.logWarning("hostIp:" + hostIp);
        } else {
            LogUtil.logError("httpdns result is null.");
        }
    }
}
