/*
 * Keeps a pending copy of each watch's baby-info edits in the "baby_config" preferences until the
 * cloud accepts them, and applies accepted edits to the local watch database.
 * setAccountParamAndToNet merges the non-null fields of one field group into the pending JSON
 * record and commits it. It then calls save, which checks the network and either broadcasts a
 * failed finish or hands the edit to BabyInfoUptateManager.updateAccountToNet.
 * updateDatabaseWatchAccount copies one group into the stored WatchAccount, and resetUpdateData
 * clears that group from the pending record. The three public methods are synchronized on the
 * single instance, so their read-modify-write of the pending JSON cannot interleave.
 */
package com.brirevan.watch.babyinfo.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.brirevan.watch.R;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.babyinfo.utils.BroadcastDistribution;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;

/**
 * 宝宝信息修改提交到云端前本地暂存管理
 */
public class WactchAccountUpdateManager
{
    /**
     * Field-group selectors used by every switch below and by the finish broadcast; a value
     * outside these five matches no case, so no field is merged, copied or cleared for it.
     */
    public static final int Type_BasicInfo = 1;// 基本信息
    public static final int Type_HeadImage = 2;// 头像
    public static final int Type_WatchSetting = 3;// 腕表设置
    public static final int Type_WatchSetting_Remind = 4;// 腕表设置-提醒
    public static final int Type_WatchSetting_OnOffTime = 5;// 腕表设置-关机开机时间

    /**
     * Created once in getInstance; the context given by the first caller fixes the context and
     * preferences used by every later caller.
     */
    private static WactchAccountUpdateManager mInstance;

    private Context context;

    private SharedPreferences sharedPreferences;

    private WactchAccountUpdateManager(Context context)
    {
        // The application context is kept instead of the caller's, so the long-lived singleton
        // does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // WatchSoftVer uses the same preference file; pending edits are kept apart by their own
        // key prefix plus the watch id.
        this.sharedPreferences = context.getSharedPreferences("baby_config",
                Context.MODE_APPEND);
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static WactchAccountUpdateManager getInstance(Context context)
    {
        if (mInstance == null)
        {
            synchronized (WactchAccountUpdateManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new WactchAccountUpdateManager(context);
                }
            }
        }
        return mInstance;
    }

    //没有直接更新数据库内容，存储在本地，直到云端回复提交成功
    public synchronized void setAccountParamAndToNet(int type,WatchAccount watchAccount)
    {
        // A null edit is reported at once as a failed finish for the given type, and the pending
        // record is not touched.
        if(watchAccount == null)
        {
            BroadcastDistribution.sendUpLoadWatchAccountFinishBroadcast(context,type,false);
            return;
        }
        // 获取已经保存并未成功提交服务器的数据
        String key = "com.brirevan.watch.uploading_watchaccount_data" + watchAccount.getId();
        // The key is the fixed prefix plus the watch id, so each watch has one pending record that
        // collects edits of all types until resetUpdateData clears them.
        String twaStr = sharedPreferences.getString(key, "");
        WatchAccount isUpdateAccount = BabyInfoParseTool.parseJsonToWatchAccount(twaStr);
        // If the parser gives null, a new record holding only the id is started. Example: the
        // record holds name "A" from an earlier send, and a type 1 edit sets only grade; the
        // record then holds both name "A" and the new grade.
        if(isUpdateAccount == null)
        {
            isUpdateAccount = new WatchAccount();
            isUpdateAccount.setId(watchAccount.getId());
        }

        // 更新数据（数据库数据更新前本地更新）
        switch (type)
        {
           // 基本信息
           case Type_BasicInfo :
               // Only non-null fields overwrite pending ones, so a partial edit never erases a
               // field saved by an earlier call; only resetUpdateData clears fields.
               if (watchAccount.getName() != null)
               {
                   isUpdateAccount.setName(watchAccount.getName());
               }
               if (watchAccount.getNumber() != null)
               {
                   isUpdateAccount.setNumber(watchAccount.getNumber());
               }
               if (watchAccount.getShortNumber() != null)
               {
                   isUpdateAccount.setShortNumber(watchAccount.getShortNumber());
               }
               if (watchAccount.getBirthday() != null)
               {
                   isUpdateAccount.setBirthday(watchAccount.getBirthday());
               }
               if (watchAccount.getGender() != null)
               {
                   isUpdateAccount.setGender(watchAccount.getGender());
               }
               if (watchAccount.getGrade() != null)
               {
                   isUpdateAccount.setGrade(watchAccount.getGrade());
               }
               break;

           // 头像
           case Type_HeadImage :
               if (watchAccount.getIcon() != null)
               {
                   isUpdateAccount.setIcon(watchAccount.getIcon());
               }
               break;

           // 腕表设置
           case Type_WatchSetting :
               if (watchAccount.getSchoolMuteSwitch() != null)
               {
                    isUpdateAccount.setSchoolMuteSwitch(watchAccount.getSchoolMuteSwitch());
               }
               if (watchAccount.getOnTimeSwitch() != null)
               {
                   isUpdateAccount.setOnTimeSwitch(watchAccount.getOnTimeSwitch());
               }
               if (watchAccount.getOffTimeSwitch() != null)
               {
                    isUpdateAccount.setOffTimeSwitch(watchAccount.getOffTimeSwitch());
               }
               if (watchAccount.getInteractionCallSwitch() != null)
               {
                    isUpdateAccount.setInteractionCallSwitch(watchAccount.getInteractionCallSwitch());
               }
               if (watchAccount.getForceCallSwitch() != null)
               {
                   isUpdateAccount.setForceCallSwitch(watchAccount.getForceCallSwitch());
               }
               if (watchAccount.getRefuseStrangerSwitch() != null)
               {
                   isUpdateAccount.setRefuseStrangerSwitch(watchAccount.getRefuseStrangerSwitch());
               }
               if (watchAccount.getLocationAlertSwitch() != null)
               {
                   isUpdateAccount.setLocationAlertSwitch(watchAccount.getLocationAlertSwitch());
               }
                if (watchAccount.getPowerLowProtectSwitch() != null)
                {
                    isUpdateAccount.setPowerLowProtectSwitch(watchAccount.getPowerLowProtectSwitch());
                }
                if (watchAccount.getLightTime() != null)
                {
                    isUpdateAccount.setLightTime(watchAccount.getLightTime());
                }
               break;

             // 腕表设置-提醒
             case Type_WatchSetting_Remind :
                 if(watchAccount.getRingSoundSwitch() != null)
                 {
                    isUpdateAccount.setRingSoundSwitch(watchAccount.getRingSoundSwitch());
                 }
                 if(watchAccount.getRingVibrationSwitch() != null)
                 {
                    isUpdateAccount.setRingVibrationSwitch(watchAccount.getRingVibrationSwitch());
                 }
                 if(watchAccount.getMsgSoundSwitch() != null)
                 {
                    isUpdateAccount.setMsgSoundSwitch(watchAccount.getMsgSoundSwitch());
                 }
                 if(watchAccount.getMsgVibrationSwitch() != null)
                 {
                    isUpdateAccount.setMsgVibrationSwitch(watchAccount.getMsgVibrationSwitch());
                 }
                 break;

             // 腕表设置-关机开机时间
             case Type_WatchSetting_OnOffTime :
                 if(watchAccount.getOffTime() != null)
                 {
                     isUpdateAccount.setOffTime(watchAccount.getOffTime());
                 }
                 if(watchAccount.getOnTime() != null)
                 {
                     isUpdateAccount.setOnTime(watchAccount.getOnTime());
                 }
                 break;
        };

        // 重新赋值
        String twaJsonStr = BabyInfoParseTool.parseWatchAccountToJson(isUpdateAccount);
        // commit() writes synchronously, so the pending record is stored before the network
        // request is started.
        sharedPreferences.edit().putString(key, twaJsonStr).commit();

        // 提交到云端
        this.save(type, watchAccount);
    }

    /**
     * 提交最新的手表数据到云端
     * @param type
     * @param watchAccount
     */
    private void save(int type, WatchAccount watchAccount)
    {
        // 检查网络连接
        if (!AndroidUtil.isConnectToNet(context))
        {
            // Without a connection the user sees a toast, a failed finish is broadcast for the
            // type, and the pending record written earlier stays stored.
            Toast.makeText(context,
                    context.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            BroadcastDistribution.sendUpLoadWatchAccountFinishBroadcast(context,type,false);
            return;
        }
        LogUtil.e("上传，type=" + type);
        // Only the caller's edit for this type is passed on, not the merged pending record, so
        // fields still pending from earlier calls are not resent by this call.
        BabyInfoUptateManager.updateAccountToNet(context, watchAccount, type);
    }

    /**
     * 腕表设置信息更新成功,更新数据库
     * @param watchAccount
     * @param type
     */
    public synchronized void updateDatabaseWatchAccount(WatchAccount watchAccount, int type)
    {
        // A null edit, or a watch id that is not in the database, ends the call with no write and
        // no broadcast.
        if(watchAccount == null){
            return ;
        }

        WatchManager watchManager = WatchManager.getManager(context);
        // The stored account is loaded and changed field by field, so fields outside the chosen
        // group keep their database values.
        WatchAccount twa = watchManager.getWatchAccountById(watchAccount.getId());

        if(twa == null){
            return ;
        }

        LogUtil.e("提交成功，更新本地数据库数据，type=" + type);

        switch (type)
        {
            // 基本信息
            case Type_BasicInfo :
                // As in the pending merge, a null field leaves the database value as it is.
                if (watchAccount.getName() != null)
                {
                    twa.setName(watchAccount.getName());
                }
                if (watchAccount.getNumber() != null)
                {
                    twa.setNumber(watchAccount.getNumber());
                }
                if (watchAccount.getShortNumber() != null)
                {
                    twa.setShortNumber(watchAccount.getShortNumber());
                }
                if (watchAccount.getBirthday() != null)
                {
                    twa.setBirthday(watchAccount.getBirthday());
                }
                if (watchAccount.getGender() != null)
                {
                    twa.setGender(watchAccount.getGender());
                }
                if (watchAccount.getGrade() != null)
                {
                    twa.setGrade(watchAccount.getGrade());
                }
                break;

            // 头像
            case Type_HeadImage :
                if (watchAccount.getIcon() != null)
                {
                    twa.setIcon(watchAccount.getIcon());
                }
                break;

            // 腕表设置
            case Type_WatchSetting :
                if (watchAccount.getSchoolMuteSwitch() != null)
                {
                    twa.setSchoolMuteSwitch(watchAccount.getSchoolMuteSwitch());
                }
                if (watchAccount.getOnTimeSwitch() != null)
                {
                    twa.setOnTimeSwitch(watchAccount.getOnTimeSwitch());
                }
                if (watchAccount.getOffTimeSwitch() != null)
                {
                    twa.setOffTimeSwitch(watchAccount.getOffTimeSwitch());
                }
                if (watchAccount.getInteractionCallSwitch() != null)
                {
                    twa.setInteractionCallSwitch(watchAccount.getInteractionCallSwitch());
                }
                if (watchAccount.getForceCallSwitch() != null)
                {
                    twa.setForceCallSwitch(watchAccount.getForceCallSwitch());
                }
                if (watchAccount.getRefuseStrangerSwitch() != null)
                {
                    twa.setRefuseStrangerSwitch(watchAccount.getRefuseStrangerSwitch());
                }
                if (watchAccount.getLocationAlertSwitch() != null)
                {
                    twa.setLocationAlertSwitch(watchAccount.getLocationAlertSwitch());
                }
                if (watchAccount.getPowerLowProtectSwitch() != null)
                {
                    twa.setPowerLowProtectSwitch(watchAccount.getPowerLowProtectSwitch());
                }
                if(watchAccount.getLightTime() != null)
                {
                    twa.setLightTime(watchAccount.getLightTime());
                }
                break;

            // 腕表设置-提醒
            case Type_WatchSetting_Remind :
                if(watchAccount.getRingSoundSwitch() != null)
                {
                    twa.setRingSoundSwitch(watchAccount.getRingSoundSwitch());
                }
                if(watchAccount.getRingVibrationSwitch() != null)
                {
                    twa.setRingVibrationSwitch(watchAccount.getRingVibrationSwitch());
                }
                if(watchAccount.getMsgSoundSwitch() != null)
                {
                    twa.setMsgSoundSwitch(watchAccount.getMsgSoundSwitch());
                }
                if(watchAccount.getMsgVibrationSwitch() != null)
                {
                    twa.setMsgVibrationSwitch(watchAccount.getMsgVibrationSwitch());
                }
                break;

            // 腕表设置-关机开机时间
            case Type_WatchSetting_OnOffTime :
                // Unlike the other groups, both times are copied even when null. An edit that
                // carries only one time therefore sets the other to null in the database.
                twa.setOffTime(watchAccount.getOffTime());
                twa.setOnTime(watchAccount.getOnTime());
                break;
        };

        // The whole record is written back through insertWatch, even when the type matched no
        // case.
        watchManager.insertWatch(twa);
    }

    /**
     * Reverses the merge for one group: every field of that group is set to null, and the record
     * is saved under the same key. If the parser gives null, there is nothing to clear, so the
     * method returns without writing.
     */
    public synchronized void resetUpdateData(int type, String accountId){
        String key = "com.brirevan.watch.uploading_watchaccount_data" + accountId;
        String twaStr = sharedPreferences.getString(key, "");
        WatchAccount isUpdateAccount = BabyInfoParseTool.parseJsonToWatchAccount(twaStr);

        if(isUpdateAccount == null){
            return ;
        }

        switch (type)
        {
            // 基本信息
            case Type_BasicInfo :
                isUpdateAccount.setName(null);
                isUpdateAccount.setNumber(null);
                isUpdateAccount.setShortNumber(null);
                isUpdateAccount.setGender(null);
                isUpdateAccount.setGrade(null);
                isUpdateAccount.setBirthday(null);
                break;

            // 头像
            case Type_HeadImage :
                isUpdateAccount.setIcon(null);
                break;

            // 腕表设置
            case Type_WatchSetting :
                isUpdateAccount.setSchoolMuteSwitch(null);
                isUpdateAccount.setOnTimeSwitch(null);
                isUpdateAccount.setOffTimeSwitch(null);
                isUpdateAccount.setInteractionCallSwitch(null);
                isUpdateAccount.setForceCallSwitch(null);
                isUpdateAccount.setRefuseStrangerSwitch(null);
                isUpdateAccount.setLocationAlertSwitch(null);
                isUpdateAccount.setPowerLowProtectSwitch(null);
                isUpdateAccount.setLightTime(null);
                break;


            // 腕表设置-提醒
            case Type_WatchSetting_Remind :
                isUpdateAccount.setRingSoundSwitch(null);
                isUpdateAccount.setRingVibrationSwitch(null);
                isUpdateAccount.setMsgSoundSwitch(null);
                isUpdateAccount.setMsgVibrationSwitch(null);
                break;

            // 腕表设置-关机开机时间
            case Type_WatchSetting_OnOffTime :
                isUpdateAccount.setOffTime(null);
                isUpdateAccount.setOnTime(null);
                break;
        };

        // 重新赋值
        String twaJsonStr = BabyInfoParseTool.parseWatchAccountToJson(isUpdateAccount);
        // The record stays stored with its id even after every group is cleared, so the next merge
        // starts from it rather than from a new record.
        sharedPreferences.edit().putString(key, twaJsonStr).commit();
    }
}
