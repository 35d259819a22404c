/*
 * Keeps the app's settings in one private SharedPreferences file, reached through a lazily created
 * singleton that offers typed save and get helpers plus many feature-specific keys. Most of those
 * keys are built as a fixed prefix joined to a watch, mobile, auth or file id. Writes go through a
 * fresh editor and commit(), which writes synchronously and reports success; boolean savers return
 * that result and void savers drop it. Reads fall back to 0, empty string or false unless a
 * default is passed. Device and machine ids are mirrored in FilePreference, so an id missing from
 * one store is restored from the other before a new UUID is made.
 */
package com.brirevan.watch.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardebex.filepreference.FilePreference;
import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;

import java.util.Calendar;

public class SharedTool {
    /**
     * Static and assigned only in the constructor, so every method works on the one preferences
     * file created by the first getInstance call.
     */
    private static SharedPreferences sp;
    private static SharedTool sharedTool;

    private SharedTool(Context context) {
        // The application context is preferred so the singleton does not keep a shorter-lived
        // context alive; the passed context is used only when it has none.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        // MODE_PRIVATE limits the file to this app's uid.
        sp = context.getSharedPreferences("com.brirevan.watch", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking builds the instance once; the context passed on later calls is
     * ignored.
     */
    public static SharedTool getInstance(Context context) {
        if (sharedTool == null) {
            synchronized (SharedTool.class) {
                if (sharedTool == null) {
                    sharedTool = new SharedTool(context);
                }
            }
        }
        return sharedTool;
    }

    /**
     * Each call returns a new editor, so every save below is its own separate commit.
     */
    private SharedPreferences.Editor getEditor(){
        return sp.edit();
    }

    /**
     * 保存int类型key-value
     * @param key
     * @param value
     * @return
     */
    public boolean saveInt(String key,int value){
        // commit() blocks until the value is written and returns false if writing failed.
        return getEditor().putInt(key, value).commit();
    }

    /**
     * 获取int类型key-value
     * @param key
     * @return
     */
    public int getInt(String key){
        // An absent key and a stored 0 both read as 0; use contains() when the difference matters.
        return sp.getInt(key,0);
    }


    /**
     * 保存long类型key-value
     * @param key
     * @param value
     * @return
     */
    public boolean saveLong(String key,long value){
        return getEditor().putLong(key, value).commit();
    }

    /**
     * 获取long类型key-value
     */
    public long getLong(String key){
        // Absent keys read as 0.
        return sp.getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /**
     * 保存String类型key-value
     * @param key
     * @param value
     * @return
     */
    public boolean saveString(String key ,String value){
        return getEditor().putString(key, value).commit();
    }

    /**
     * 获取String类型key-value
     * @param key
     * @return
     */
    public String getString(String key){
        // Absent keys read as "", not null.
        return sp.getString(key, "");
    }

    /**
     * 保存boolean类型key-value
     * @param key
     * @param value
     * @return
     */
    public boolean saveBoolean(String key ,boolean value){
        return getEditor().putBoolean(key, value).commit();
    }

    /**
     * 获取boolean类型key-value
     * @param key
     * @return
     */
    public boolean getBoolean(String key){
        // Absent keys read as false.
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public boolean remove(String key) {
        // Returns the commit result; removing a key that is not present still commits.
        return sp.edit().remove(key).commit();
    }

    /**
     * 获取手机deviceid，保证一个手机只有一个id
     */
    public String getDeviceId(String mobileId) {
        // A null or empty mobileId returns null without reading or writing either store.
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }

        // One id is kept per mobileId, e.g. mobileId "m1" uses key "deviceId:m1" in both stores.
        String key = "deviceId:" + mobileId;
        String deviceId = sp.getString(key, "");
        // Lookup order is SharedPreferences, then FilePreference, then a new UUID; when only the
        // FilePreference entry exists it is copied back here so later calls are served from sp.
        if (TextUtils.isEmpty(deviceId)) {
            FilePreference preference = FilePreference.getInstance();
            deviceId = preference.getString(key, "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUIDUtil.getUUID();
                LogUtil.d("deviceId不存在，重新生成：" + deviceId);
                // The commit result is only logged, so the new id is returned even if persisting
                // it failed.
                LogUtil.i("保存deviceId到FilePreference中："
                        + preference.edit().put(key, deviceId).commit());
            }
            // Reached both when the id came from FilePreference and when it was just generated, so
            // both stores end up holding the same value.
            LogUtil.i("保存deviceId到SharedPreferences中："
                    + getEditor().putString(key, deviceId).commit());
        }
        return deviceId;
    }

    /**
     * 获取手机Machineid，保证一个手机只有一个id
     */
    public String getMachineId() {
        // Same three-step lookup as getDeviceId, but under one fixed key shared by the whole app.
        String key = "machineId";
        String machineId = sp.getString(key, "");
        if (TextUtils.isEmpty(machineId)) {
            FilePreference preference = FilePreference.getInstance();
            machineId = preference.getString(key, "");
            if (TextUtils.isEmpty(machineId)) {
                machineId = UUIDUtil.getUUID();
                LogUtil.d("machineId不存在，重新生成：" + machineId);
                LogUtil.i("保存machineId到FilePreference中："
                        + preference.edit().put(key, machineId).commit());
            }
            LogUtil.i("保存machineId到SharedPreferences中："
                    + getEditor().putString(key, machineId).commit());
        }
        return machineId;
    }

    /**
     * 判断是否有MacAddress
     *
     * @return 是否存在
     */
    public boolean containsMacAddress() {
        // Distinguishes a key that was never saved from one saved as an empty string, which
        // getMacAddress cannot.
        return contains("macAddress");
    }

    /**
     * 保存MacAddress
     */
    public void saveMacAddress(String macAddress) {
        getEditor().putString("macAddress", macAddress).commit();
    }

    /**
     * 获取MacAddress
     */
    public String getMacAddress() {
        return sp.getString("macAddress", "");
    }

    /**
     * 保存RsaPublicKey
     */
    public void saveRsaPublicKey(String rsaPublicKey) {
        // The commit result is discarded; callers cannot tell whether the key was stored.
        getEditor().putString("RsaPublicKey", rsaPublicKey).commit();
    }

    /**
     * 获取RsaPublicKey
     */
    public String getRsaPublicKey() {
        return sp.getString("RsaPublicKey", "");
    }

    /**
     * 保存EncSwitch
     */
    public void saveEncSwitch(Integer encSwitch) {
        // A null switch is stored as 0, the same value getEncSwitch returns when nothing was
        // saved.
        if(encSwitch==null){
            encSwitch=0;
        }
        getEditor().putInt("EncSwitch",encSwitch.intValue()).commit();
    }

    /**
     * 获取EncSwitch
     */
    public int getEncSwitch() {
        return sp.getInt("EncSwitch", 0);
    }

    /**
     * 保存灰度号码
     */
    public void saveGreyCode(Integer authId, Integer grayCode) {
        // Without an authId there is no key to write, so the call logs and returns.
        if(authId==null){
            LogUtil.e("authId is null");
            return;
        }
        // A null grayCode is stored as "", which getGreyCode turns back into null; saveGreyCode(5,
        // 12) stores "12" under "grayCode:5".
        String grayCodeStr = "";
        if(grayCode!=null) {
            grayCodeStr = grayCode+"";
        }
        getEditor().putString("grayCode:"+authId, grayCodeStr).commit();
        LogUtil.e("updateGrayCode saveGreyCode:"+grayCode);
    }

    /**
     * 获取灰度号码
     */
    @Deprecated
    public String getGreyCode(Integer authId) {
        String greyCode = null;
        if(authId==null) {
            LogUtil.e("authId is null");
        } else {
            greyCode = sp.getString("grayCode:"+authId, "");
            // Both a missing key and a stored null gray code read as "", so both are reported as
            // null.
            if("".equals(greyCode)) {
                greyCode = null;
            } else {
                LogUtil.i("getGreyCode authId:"+authId+",grayCode:"+greyCode);
            }
        }
        return greyCode;
    }

    /**
     * 保存服务器灰度号码
     */
    public void saveServerGreyCode(Integer authId, Integer grayCode) {
        if(authId==null){
            LogUtil.e("authId is null");
            return;
        }
        // Same encoding as saveGreyCode but under the "serverGreyCode:" prefix, so the two values
        // per authId are independent.
        String grayCodeStr = "";
        if(grayCode!=null) {
            grayCodeStr = grayCode+"";
        }
        getEditor().putString("serverGreyCode:"+authId, grayCodeStr).commit();
        LogUtil.e("updateServerGrayCode saveServerGreyCode:"+grayCode);
    }

    /**
     * 获取服务器灰度号码
     */
    public String getServerGreyCode(Integer authId) {
        String greyCode = null;
        if(authId==null) {
            LogUtil.e("authId is null");
        } else {
            greyCode = sp.getString("serverGreyCode:"+authId, "");
            // "" covers both an absent key and a null code saved by saveServerGreyCode, and is
            // returned as null.
            if("".equals(greyCode)) {
                greyCode = null;
            } else {
                LogUtil.i("getServerGreyCode authId:"+authId+",serverGreyCode:"+greyCode);
            }
        }
        return greyCode;
    }

    /**
     * 保存人工设置的服务器灰度号码
     * @param serverGreyCode 服务器灰度号码
     */
    public void saveManualServerGreyCode(String serverGreyCode) {
        // Null or empty input leaves any stored value unchanged.
        if (!TextUtils.isEmpty(serverGreyCode)) {
            saveString("manualServerGreyCode", serverGreyCode);
            LogUtil.d("saveManualServerGreyCode:" + serverGreyCode);
        }
    }

    /**
     * 获取人工设置的服务器灰度号码
     * @return 服务器灰度号码
     */
    public String getManualServerGreyCode() {
        String serverGreyCode = getString("manualServerGreyCode");
        // A value never saved reads as "" and is returned as null.
        if ("".equals(serverGreyCode)) {
            serverGreyCode = null;
        } else {
            LogUtil.d("getManualServerGreyCode,serverGreyCode:" + serverGreyCode);
        }
        return serverGreyCode;
    }

    public void saveHeadKey(String watchId, String headKey) {
        // Java string concatenation turns a null watchId into the text "null", so such calls share
        // key "headKey_null".
        saveString("headKey_" + watchId, headKey);
    }

    public String getHeadKey(String watchId) {
        return getString("headKey_" + watchId);
    }

    public void saveContactHeadKey(String watchId, String contactHeadKey) {
        saveString("contactHeadKey_" + watchId, contactHeadKey);
    }

    public String getContactHeadKey(String watchId) {
        return getString("contactHeadKey_" + watchId);
    }

    /**
     * 保存好友原图的objectKey
     */
    public void saveFriendHeadOriginKey(String friendWatchId, String objectKey) {
        // One entry per friend watch id, under the "friend_head_origin_key_" prefix.
        saveString("friend_head_origin_key_" + friendWatchId, objectKey);
    }

    /**
     * 获取好友原图的objectKey
     */
    public String getFriendHeadOriginKey(String friendWatchId) {
        return getString("friend_head_origin_key_" + friendWatchId);
    }

    /**
     * 保存当前手机选择的手表
     * @param mobileId 手机ID
     * @param watchId  手表ID
     */
    public void saveCurrentWatchId(String mobileId, String watchId) {
        saveString("current.id." + mobileId, watchId);
    }

    /**
     * 获取当前手机选择的手表ID
     * @param mobileId 手机ID
     * @return 手表ID
     */
    public String getCurrentWatchId(String mobileId) {
        // Returns "" when no watch has been selected for this mobileId.
        return sp.getString("current.id." + mobileId, "");
    }

    /**
     * 需要更新手表的信息保存
     * */
    public void saveIsUpdateWatchAccount(WatchAccount account){
        // account must be non-null, since its watchId forms the key; the whole object is stored as
        // JSON.
        String json = JSONUtil.toJSON(account);
        saveString("isUpdateWatchAccount_" + account.getWatchId(), json);
    }

    /**
     * 获取需要更新手表的信息
     */
    public WatchAccount getIsUpdateWatchAccount(String watchId){
        // A missing entry passes "" to JSONUtil.fromJSON, so what comes back then depends on that
        // helper.
        return JSONUtil.fromJSON(getString("isUpdateWatchAccount_"+watchId), WatchAccount.class);
    }


    /**
     * 获取上传时对应的token
     */
    public String getUploadToken(int index) {
        // Tokens are indexed by int, e.g. index 2 uses key "upload_token_2".
        return getString("upload_token_" + index);
    }

    /**
     * 保存上传时对应的token
     */
    public void saveUploadToken(int index, String token) {
        saveString("upload_token_" + index, token);
    }

    /**
     * 保存host经httpdns解析得到的ip(HostIp的json)，每个host一条
     */
    public void saveHostIp(String host, String hostIpJson) {
        // One JSON entry per host, keyed "host_ip_" plus the host name.
        saveString("host_ip_" + host, hostIpJson);
    }

    /**
     * 设置是否wifi自动更新
     */
    public boolean setWifiAutoUpdate(boolean isWifiAutoUpdate){
        return getEditor().putBoolean("wifi_auto_update", isWifiAutoUpdate).commit();
    }

    public boolean isWifiAutoUpdate() {
        // Defaults to true, so auto-update is on until explicitly turned off.
        return getBoolean("wifi_auto_update", true);
    }


    /**
     * 设置更新弹窗今日已弹出
     */
    public boolean setUpdateAlertToday() {
        // Stores the day of the month, 1 to 31.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return getEditor().putInt("update_alert_today", today).commit();
    }

    /**
     * 判断更新弹窗今日是否已弹出
     *
     * @return
     */
    public boolean isUpdateAlertToday() {
        int today = getInt("update_alert_today");
        // When nothing was saved the stored value reads as 0, which never equals a day of the
        // month, so the first check returns false.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == today;
    }

    /**
     * 保存有效期提醒的时间
     *
     * @return
     */
    public boolean saveTimedReminderAlertTime() {
        // Records the value returned by TimedReminderUtil.getTodayZero rather than the current
        // instant.
        return saveLong("timed_reminder_alert_show_time", TimedReminderUtil.getTodayZero());
    }

    public long getTimedReminderAlertTime() {
        // Returns 0 when no time was ever saved.
        return getLong("timed_reminder_alert_show_time");
    }


    /**
     * webview 标题记录
     */
    public boolean saveWebViewTitle(String webviewTitle){
        return saveString("webview_title",webviewTitle);
    }

    public String getWebViewTitle(){
        return getString("webview_title");
    }

    /**
     * 设置是否显示关闭手机弹窗
     */
    public boolean saveShowClosePhoneAlert(boolean isShow) {
        // Turning the alert off also records when that happened, before the flag itself is saved.
        if (!isShow) {
            saveTimedReminderAlertTime();
        }
        return saveBoolean("timed_reminder_alert_show", isShow);
    }

    /**
     * 是否显示关闭手机弹窗
     */
    public boolean getShowClosePhoneAlert() {
        // Defaults to true, so the alert shows until saveShowClosePhoneAlert(false) is called.
        return getBoolean("timed_reminder_alert_show", true);
    }

    /**
     * 获取有效期时间状态
     *
     * @param watchId 手表ID
     * @return
     */
    public int getTimedReminderStatus(String watchId) {
        // Absent status reads as 0.
        return getInt("timed_reminder_status_" + watchId);
    }

    /**
     * 保存有效期时间状态
     *
     * @param watchId 手表ID
     * @return
     */
    public boolean saveTimedReminderStatus(String watchId, int value) {
        return saveInt("timed_reminder_status_" + watchId, value);
    }

    /**
     * 判断是否存在key
     *
     * @param key
     * @return
     */
    public boolean contains(String key){
        return sp.contains(key);
    }

    /**
     * 保存是否展示了操作提示的覆盖层
     * @param key 对应的key
     * @param isShown 是否展示
     */
    public void saveHasShowOperationPopup(String key, boolean isShown) {
        // The caller supplies the whole key, so each popup can use its own flag.
        saveBoolean(key, isShown);
    }

    /**
     * 获取是否展示了操作提示的覆盖层
     * @param key 对应的key
     */
    public boolean getHasShowOperationPopup(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    /**
     * 获取最后签到日期
     */
    public int getLastSignInDayOfYearWithMobileId(String mobileId) {
        // Values are stored offset by 1000; saving day 45 stores 1045 and reads back 45, while a
        // never-saved key reads 0 and yields -1000, outside the real range of 1 to 366.
        return getInt("day_0f_year_" + mobileId) - 1000;
    }

    /**
     * 保存最后签到日期
     */
    public boolean saveLastSignInDayOfYearWithMobileId(String mobileId, int dayOfYear) {
        return saveInt("day_0f_year_" + mobileId, dayOfYear + 1000);
    }

    public int getLastSignInDayOfYear(){
        // Same 1000 offset as the per-mobile variant, under the bare key "day_0f_year_".
        return getInt("day_0f_year_") - 1000;
    }
    public boolean saveLastSignInDayOfYear(int dayOfYear){
        return saveInt("day_0f_year_", dayOfYear + 1000);
    }

    public void saveWatchSyncStatus(int syncStatus,String watchId){
        // The watchId is appended with no separator, e.g. "watch_sync_status" + "w1" gives
        // "watch_sync_status" followed directly by "w1".
        saveInt("watch_sync_status"+watchId, syncStatus);
    }

    public int getWatchSyncStatus(String watchId){
        return getInt("watch_sync_status"+watchId);
    }

    public void saveCheckFareLastTime(long time, String watchId) {
        // Returns nothing; the stored time reads back as 0 when absent.
        saveLong("check_fare_last_time"+watchId, time);
    }

    public long getCheckFareLastTime(String watchId) {
        return getLong("check_fare_last_time"+watchId);
    }

    public void saveForgetNumberSwitch(boolean switchState) {
            saveBoolean("SWITCH_STATE", switchState);
    }

    public boolean getForgetNumberSwitch() {
        // Defaults to false.
        return getBoolean("SWITCH_STATE", false);
    }

    public void saveMobileNum(String mobileNo) {
        saveString("current.mobile.num", mobileNo);
    }

    public String getMobileNum() {
        // Returns "" when no number was saved.
        return getString("current.mobile.num");

    }

    public void saveTrialFeedBackStatus(String fileName, int status) {
        // The fileName is appended directly to "funtrial_feed_back" to form the key.
        saveInt("funtrial_feed_back"+fileName, status);
    }

    public int getTrialFeedBackStatus(String fileName) {
        return getInt("funtrial_feed_back"+fileName);
    }

    public void saveFunTrialText(String funTrialText){
        saveString("fun_trial_text", funTrialText);
    }

    public String getFunTrialText(){
        return getString("fun_trial_text");
    }

    public void saveLastUploadTime(Long uploadTime) {
        // The Long is unboxed for saveLong, so passing null throws a NullPointerException.
        saveLong("last_log_upload_time", uploadTime);
    }

    public Long getLastUploadTime() {
        // Autoboxed from a primitive, so the result is never null and is 0 when unset.
        return getLong("last_log_upload_time");
    }

    public void saveTencentDnsIp(String ips) {
        // The addresses are kept as one string, in whatever format the caller passes.
        saveString("tencent_dns_ip", ips);
    }

    public String getTencentDnsIp() {
        return getString("tencent_dns_ip");
    }

    public void saveHttpDnsCacheTime(int cacheTime) {
        // Like the other HttpDNS settings below, an unset value reads as 0.
        saveInt("httpdns_cache_time", cacheTime);
    }

    public int getHttpDnsCacheTime() {
        return getInt("httpdns_cache_time");
    }

    public void saveHttpDnsSwitch(int httpDnsSwitch) {
        saveInt("httpdns_switch", httpDnsSwitch);
    }

    public int getHttpDnsSwitch() {
        return getInt("httpdns_switch");
    }

    public void saveHttpDnsTtl(int ttl) {
        saveInt("httpdns_ttl", ttl);
    }

    public int getHttpDnsTtl() {
        return getInt("httpdns_ttl");
    }

}
