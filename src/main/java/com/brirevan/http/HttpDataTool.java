/*
 * Stores HTTP-related settings in a private SharedPreferences file and forwards device identifier
 * queries to DeviceDataTool. The first getInstance call builds the singleton and fills the static
 * preference and device fields, which every instance method then reads. Stored values cover the
 * RSA public key, an encryption switch, per-account gray codes, per-account server grey codes with
 * a global manual override, and HttpDNS settings that HttpManager.configureHttpDns reads. Every
 * write goes through commit, a synchronous write whose success flag the public setters discard.
 */
package com.brirevan.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brirevan.data.device.DeviceDataTool;
import com.brirevan.log.LogUtil;

public class HttpDataTool {

    private static final String TAG = HttpLogTag.tag("HttpDataTool");
    private static HttpDataTool instance;
    /**
     * Static, so they are assigned by the constructor and shared through the single instance;
     * reading them before getInstance would find null.
     */
    private static SharedPreferences sharedPreferences;
    private static DeviceDataTool deviceDataTool;

    private static final String RSA_PUBLIC_KEY = "RsaPublicKey";

    /**
     * The application context is preferred so the long-lived singleton does not hold an Activity;
     * the given context is used only if that is null.
     */
    private HttpDataTool(Context context) {
        Context targetContext = context.getApplicationContext();
        if (targetContext == null) {
            targetContext = context;
        }
        sharedPreferences = targetContext.getSharedPreferences("com.brirevan.data.http",Context.MODE_PRIVATE);
        deviceDataTool = DeviceDataTool.getInstance(targetContext);
    }

    /**
     * Only the first call's context is used; later callers get the same instance whatever context
     * they pass.
     */
    public static HttpDataTool getInstance(Context context){
        if (instance == null){
            synchronized (HttpDataTool.class){
                if (instance == null){
                    instance = new HttpDataTool(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }

    private boolean saveInt(String name, int value) {
        return getEditor().putInt(name, value).commit();
    }

    private int getInt(String name) {
        return sharedPreferences.getInt(name, 0);
    }

    private int getInt(String name, int defValue) {
        return sharedPreferences.getInt(name, defValue);
    }

    private boolean saveLong(String name, long value) {
        return getEditor().putLong(name, value).commit();
    }

    private long getLong(String name) {
        return sharedPreferences.getLong(name, 0);
    }

    private long getLong(String name, long defValue) {
        return sharedPreferences.getLong(name, defValue);
    }

    private boolean saveString(String name, String value) {
        return getEditor().putString(name, value).commit();
    }

    private String getString(String name) {
        return sharedPreferences.getString(name, "");
    }

    private String getString(String name, String defaultValue) {
        return sharedPreferences.getString(name, defaultValue);
    }

    private boolean saveBoolean(String name, boolean value) {
        return getEditor().putBoolean(name, value).commit();
    }

    private boolean getBoolean(String name) {
        return sharedPreferences.getBoolean(name, false);
    }

    private boolean getBoolean(String name, boolean defValue) {
        return sharedPreferences.getBoolean(name, defValue);
    }

    private boolean remove(String key) {
        return sharedPreferences.edit().remove(key).commit();
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public String getDeviceId(String parameter){
        return deviceDataTool.getDeviceId(parameter);
    }

    public String getMachineId(){
        return deviceDataTool.getMachineId();
    }

    public String getMacAddress(Context context){
        return deviceDataTool.getMacAddress(context);
    }

    public void saveRsaPublicKey(String publicKey) {
        saveString(RSA_PUBLIC_KEY, publicKey);
    }

    /**
     * Clearing writes an empty string instead of removing the key, so contains(RSA_PUBLIC_KEY)
     * stays true and getRsaPublicKey returns "" exactly as when nothing was saved.
     */
    public void clearRsaPublicKey() {
        saveString(RSA_PUBLIC_KEY, "");
    }

    public String getRsaPublicKey() {
        return sharedPreferences.getString(RSA_PUBLIC_KEY,"");
    }

    private static final String ENC_SWITCH = "EncSwitch";

    public void saveEncSwitch(Integer key) {
        // A null switch is stored as 0, the same value clearEncSwitch writes and getEncSwitch
        // returns when unset.
        saveInt(ENC_SWITCH,key == null ? 0 :key);
    }

    public void clearEncSwitch() {
        saveInt(ENC_SWITCH,0);
    }

    public int getEncSwitch() {
        return getInt(ENC_SWITCH, 0);
    }

    // 灰度相关

    /**
     * 保存账号的灰度值
     *
     * @param authId
     * @param grayCode 1 表示灰度环境; 0或null 表示非灰度环境
     */
    public void saveGrayCode(Integer authId, Integer grayCode) {
        if (authId == null) {
            LogUtil.e(TAG, "authId is null");
            return;
        }
        // Stored per account under "grayCode:" plus the id, e.g. authId 42 with grayCode 1 writes
        // "1" under "grayCode:42"; a null grayCode writes "", which getGrayCode reads back as
        // null.
        String grayCodeStr = "";
        if(grayCode!=null){
            grayCodeStr = grayCode+"";
        }
        saveString("grayCode:" + authId, grayCodeStr);
        LogUtil.d(TAG, "updateGrayCode authId:" + authId + ",grayCode:" + grayCode);
    }

    /**
     * 获取当前账号是灰度环境还是正常环境：
     * @param authId
     * @return
     */
    @Deprecated
    /**
     * 灰度用户：该账号的灰度码是大于 0 的数字
     */
    public boolean isGreyUser(Integer authId) {
        // Missing or non-numeric codes count as not grey; "1" gives true while "0" and "-1" give
        // false.
        String grayCode = getGrayCode(authId);
        if (grayCode == null) {
            return false;
        }
        try {
            return Integer.parseInt(grayCode) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getGrayCode(Integer authId){
        if (authId == null) {
            LogUtil.e(TAG, "authId is null");
            return null;
        }
        String grayCode = getString("grayCode:" + authId);
        // An empty stored value is reported as null, so unset and cleared codes look the same to
        // callers.
        if(TextUtils.isEmpty(grayCode)){
            grayCode = null;
        }
        return grayCode;

    }

    /**
     * 保存服务器灰度值，本地手动设置了灰度值时优先使用手动设置的值
     * @param authId
     * @param grayCode
     */
    public void saveServerGreyCode(Integer authId,Integer grayCode){
        if (authId == null) {
            LogUtil.e(TAG, "authId is null");
            return;
        }
        String serverGreyCodeStr = "";
        if(grayCode!=null){
            serverGreyCodeStr = grayCode+"";
        }
        // 如果本地手动设置了灰度值，则使用手动设置的值
        String serverGreyCodeManual = getManualServerGreyCode();
        // A non-empty manual value replaces whatever the server sent, e.g. server 0 with manual
        // "1" stores "1"; the manual key is not per account, so it overrides every account saved
        // while it is set.
        if (!TextUtils.isEmpty(serverGreyCodeManual)) {
            LogUtil.i(TAG, "使用手动设置的灰度值：" + serverGreyCodeManual);
            serverGreyCodeStr = serverGreyCodeManual;
        }
        saveString("serverGreyCode:" + authId, serverGreyCodeStr);
        // The log prints the incoming server value, which differs from what is stored when a
        // manual override applies.
        LogUtil.d(TAG, "updateServerGrayCode saveServerGreyCode authId:" + authId + ",serverGreyCode:" + grayCode);
    }

    /**
     * 获取服务器灰度值，未保存时返回null
     * @param authId
     * @return
     */
    public String getServerGreyCode(Integer authId){
        if (authId == null) {
            LogUtil.e(TAG, "authId is null");
            return null;
        }
        String result = getString("serverGreyCode:" + authId,"");
        if("".equals(result)){
            result = null;
        }
        return result;
    }

    /**
     * 是否是灰度请求
     * @param authId
     * @return
     */
    public boolean isGreyEnvironment(Integer authId) {
        // Decides from the server grey code, not the value saved by saveGrayCode; a value that
        // fails to parse is logged and treated as not grey, so "2" gives true and "abc" false.
        String grayCode = getServerGreyCode(authId);
        LogUtil.d(TAG, "isGreyEnvironment authId:" + authId + ",serverGreyCode:" + grayCode);
        if(TextUtils.isEmpty(grayCode)){
            return false;
        } else {
            try{
                Integer grayCodeInt = Integer.valueOf(grayCode);
                return grayCodeInt != null && grayCodeInt > 0;
            } catch (Exception e) {
                LogUtil.e(TAG,e);
            }
        }
        return false;
    }

    /**
     * 保存手动设置的灰度值
     * @param serverGreyCode
     */
    public void saveManualServerGreyCode(String serverGreyCode) {
        // Null becomes empty, and saveServerGreyCode ignores an empty manual value, so saving null
        // or "" turns the override off; server codes stored earlier keep the manual value until
        // the next saveServerGreyCode for that account.
        if (serverGreyCode == null) {
            serverGreyCode = "";
        }
        saveString("manualServerGreyCode", serverGreyCode);
        LogUtil.d(TAG, "saveManualServerGreyCode:" + serverGreyCode);
    }

    /**
     * 获取手动设置的灰度值
     * @return
     */
    private String getManualServerGreyCode() {
            String serverGreyCodeManual = getString("manualServerGreyCode");
        if (TextUtils.isEmpty(serverGreyCodeManual)) {
            serverGreyCodeManual = null;
        } else {
            LogUtil.d(TAG, "getManualServerGreyCode,manualGreyCode:" + serverGreyCodeManual);
        }
        return serverGreyCodeManual;
    }


    /**
     * 保存上一次获取的腾讯dns地址
     * @param dnsIp
     */
    public void saveTencentDnsIp(String dnsIp){
        saveString("tencent_dns_ip",dnsIp);
    }

    /**
     * 获取上一次获取的腾讯dns地址
     * @return
     */
    public String getTencentDnsIp(){
        return  getString("tencent_dns_ip");
    }

    /**
     * 保存dns的过期时长
     * @param cacheTime
     */
    public void saveHttpDnsCacheTime(int cacheTime){
        saveInt("httpdns_cache_time", cacheTime);
    }

    /**
     * 获取dns的过期时长
     * @return
     */
    public int getHttpDnsCacheTime(){
        // Returns 0 when unset; HttpManager.configureHttpDns treats 0 as no value and leaves
        // DnsConfig's own setting unchanged.
        return getInt("httpdns_cache_time");
    }

    /**
     * 保存http是否启动了http dns
     * @param enable
     */
    public void saveHttpDnsSwitch(int enable){
        // configureHttpDns enables HttpDNS only when this is exactly 1.
        saveInt("httpdns_switch", enable);
    }

    /**
     * 获取http是否启动了http dns
     * @return
     */
    public int getHttpDnsSwitch(){
        return getInt("httpdns_switch");
    }

    /**
     * 保存dns ttl
     * @param cacheTtl
     */
    public void saveHttpDnsTtl(int cacheTtl){
        saveInt("httpdns_ttl", cacheTtl);
    }

    /**
     * 获取dns ttl，过期时长
     * @return
     */
    public int getHttpDnsTtl(){
        return getInt("httpdns_ttl");
    }

}
