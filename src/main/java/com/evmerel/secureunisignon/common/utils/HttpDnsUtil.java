/*
 * Recovers from a failed request whose error looks like a DNS problem by refreshing a host-to-IP
 * entry kept in DataStoreUtil under the host name, stored as HostIp JSON. checkHTTPDNS chooses one
 * of three paths: it reuses the IP cached by NetworkRequestUsingHttpDNS, runs an HTTPDNS lookup
 * through doHttpDns, or first calls requestDnsHttp, which falls back to doHttpDns when its check
 * fails. updateHost is the read side. It returns the stored IP only while the entry's network tag
 * matches the current one and the entry is at most 30 minutes old.
 */
package com.evmerel.secureunisignon.common.utils;

import android.content.Context;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.evmerel.secureunisignon.common.httpdns.DNSException;
import com.evmerel.secureunisignon.common.httpdns.HostIp;
import com.evmerel.secureunisignon.common.httpdns.NetworkRequestUsingHttpDNS;
import com.evmerel.secureunisignon.common.request.RequestParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsUtil {


    public static final  String TAG = "HttpDnsUtil";
    /**
     * Runs the doHttpDns lookups that are started on the main looper thread, since blocking
     * network I/O cannot run there.
     */
    private  static ExecutorService executorService = Executors.newFixedThreadPool(5);


    /**
     * Returns at once when serverUrl is empty, and only logs ex when it is neither an IOException
     * nor a DNSException.
     */
    public static void checkHTTPDNS(final Context context, RequestParams requestParams, Throwable ex) {
        final String srvUrl = requestParams.serverUrl;
        if (TextUtils.isEmpty(srvUrl)) {
            return;
        }

        if (isDNSError(ex)) {
            DataStoreUtil instance = DataStoreUtil.getInstance(context);
            String srvHost = URI.create(srvUrl).getHost();
            SSOLogUtil.i("SSO HTTPDNS","srvHost:" + srvHost);
            String urlHost = URI.create(requestParams.url).getHost();
            SSOLogUtil.i("SSO HTTPDNS","urlHost:" + urlHost);
            // When the failed request already targeted an IPv4 literal, the stored mapping for the
            // server host was the one that failed, so both the persisted entry and the in-memory
            // cache entry are dropped before a new lookup.
            if (InetAddressUtil.isIPv4Address(urlHost)) {
                instance.edit().remove(srvHost).commit();
                NetworkRequestUsingHttpDNS.remove(srvHost);
                SSOLogUtil.i("SSO HTTPDNS","remove host cache:" + srvHost);
            }
            // If an IP is still cached, it is stored again with the current network tag and time,
            // which restarts the 30-minute window that updateHost checks.
            String cache_ip = NetworkRequestUsingHttpDNS.getCacheIp(context, srvHost);
            if (cache_ip != null) {
                HostIp hostIp = new HostIp(srvHost, cache_ip, NetUtil.getNetworkTag(context), System.currentTimeMillis());
                instance.edit().putString(srvHost, SSOJSONUtil.toJSON(hostIp)).commit();
            } else {

                // Without a stored RSA public key, the check request cannot be built, so the
                // lookup runs directly.
                String RsaPublicKey = instance.getString("RsaPublicKey", null);
                SSOLogUtil.i("SSO publickey:" + RsaPublicKey);
                if (TextUtils.isEmpty(RsaPublicKey)){
                   doHttpDns(context,srvUrl);
                }else{
                     requestDnsHttp(context,srvUrl,RsaPublicKey);
                }
            }
        } else {
            SSOLogUtil.e("exception:" + ex);
        }
    }

    private static void doHttpDns(final Context context, String srvUrl){
        if (!TextUtils.isEmpty(srvUrl)){
            String host = srvUrl.substring(srvUrl.indexOf("http://")+"http://".length());
            // On the main looper thread the lookup goes to the pool and this method returns before
            // the entry is stored. On other threads it runs inline, so the entry is stored before
            // the method returns.
            if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        String ip = NetworkRequestUsingHttpDNS.httpDns(context,  host);
                        HostIp hostIp = new HostIp( host, ip, NetUtil.getNetworkTag(context), System.currentTimeMillis());
                        DataStoreUtil.getInstance(context).edit().putString(host, SSOJSONUtil.toJSON(hostIp)).commit();
                        SSOLogUtil.i("hostIp:" + hostIp);
                    }
                });
            }else {
                String ip = NetworkRequestUsingHttpDNS.httpDns(context,  host);
                HostIp hostIp = new HostIp( host, ip, NetUtil.getNetworkTag(context), System.currentTimeMillis());
                DataStoreUtil.getInstance(context).edit().putString(host, SSOJSONUtil.toJSON(hostIp)).commit();
                SSOLogUtil.i("hostIp:" + hostIp);
            }
        }
    }

    /**
     * returns true if the exception is an IOException or a DNSException
     */
    private static boolean isDNSError(Throwable e) {
        // Any IOException counts, timeouts and refused connections included, not only failures to
        // resolve a name.
        return  (e instanceof IOException || e instanceof DNSException);
    }

    private static void requestDnsHttp(final Context context,final String srvUrl,String RsaPublicKey) {

        // The current time in milliseconds serves as a one-off value. It is encrypted with the
        // public key, sent in the path, and expected back unchanged as data.key.
        String keyvalue = String.valueOf(System.currentTimeMillis());
        URL aURL = null;
        int code;
        try {
            aURL = new URL("http://watch.develop.sso.example/smartwatch/rsa/hijack/" + RSAUtil.pubEncrypt(keyvalue, RsaPublicKey));
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setConnectTimeout(10*1000);
            conn.setReadTimeout(10*1000);
            // Runs on the caller's thread. On the main thread this throws
            // NetworkOnMainThreadException, which the catch below routes to doHttpDns, and
            // doHttpDns then uses the pool.
            code = conn.getResponseCode();
            if (code == 200) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                JSONObject jsonObject =   new JSONObject(sb.toString()).getJSONObject("data");
                if (jsonObject!=null){
                   String data = jsonObject.getString("key");
                    // A returned key equal to the sent timestamp ends processing without a lookup.
                    // A different key, a non-200 code or unparseable JSON triggers doHttpDns.
                    if (!TextUtils.isEmpty(data)  && data.equals(keyvalue) ){
                    }else {
                        doHttpDns(context,srvUrl);
                    }
                }
            }else{
                doHttpDns(context,srvUrl);
            }
        } catch (Exception e) {
            SSOLogUtil.e(TAG,e);
            // Exceptions of any other type are only logged, and no lookup is made.
            if (isDNSError(e) || e instanceof JSONException || e instanceof NetworkOnMainThreadException){
                doHttpDns(context,srvUrl);
            }
        }
    }

    /**
     * Reads the entry that doHttpDns or checkHTTPDNS stored for host. It returns null when the
     * entry is missing, cannot be parsed, was made on another network tag, or is older than 30
     * minutes.
     */
    public static String updateHost(Context context,String host){
        DataStoreUtil dataStoreUtil =DataStoreUtil.getInstance(context);
        String value = dataStoreUtil.getString(host, null);
        String ip =null;
        if (TextUtils.isEmpty(value)){
             return ip;
        }
        HostIp hostIp =  SSOJSONUtil.fromJSON(value, HostIp.class);
        if (hostIp ==null){
            return ip;
        }
        String netWorkTag = NetUtil.getNetworkTag(context);
        if(!netWorkTag.equals(hostIp.getNetTag())){
            return  ip;
        }
        // For example, an entry read 31 minutes after it was stored gives a diff of 1,860,000 ms,
        // which is above 1,800,000, so null is returned. Exactly 30 minutes still returns the IP.
        long diff = System.currentTimeMillis() -  hostIp.getTime();
        if (diff > 30*60*1000 ){ // 30分钟
            return ip;
        }
        return hostIp.getIp();
    }
}
