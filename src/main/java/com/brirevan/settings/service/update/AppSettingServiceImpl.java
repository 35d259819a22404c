/*
 * Implements the settings service on RxJava observables and passes version and release-note
 * requests to an update HTTP proxy built from the application context. Version checks on devices
 * below KitKat emit a single null version instead of calling the proxy. Cache clearing runs on the
 * IO scheduler and wipes several stores in turn: the image caches, the H5 cache directory through
 * a recursive file delete, other components' caches and tables, the unread flag, and the
 * collected-note records for each watch.
 */
package com.brirevan.settings.service.update;

import android.content.Context;
import android.os.Build;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.component.api.h5.H5Config;
import com.brirevan.component.api.receivemsg.ReceiveMsgApi;
import com.brirevan.component.api.receivemsg.bean.CleanCollectNotesParam;
import com.brirevan.component.api.receivemsg.bean.MobileAttribute;
import com.brirevan.component.api.telinq.ITelinqService;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.net.update.UpdateHttpServiceProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppSettingServiceImpl implements AppSettingService {

    private static final String TAG = "AppSettingServiceImpl";

    private Context context;
    private UpdateHttpServiceProxy updateProxy;

    /**
     * Both the field and the proxy get the application context, so the service does not keep a
     * reference to the Activity that created it.
     */
    public AppSettingServiceImpl(Context context) {
        this.context = context.getApplicationContext();
        updateProxy = new UpdateHttpServiceProxy(context.getApplicationContext());
    }

    @Override
    public Observable<AppVersion> updateAppVersionAsync(String checkSource) {
        // KITKAT is API 19; on older systems the observable logs and then emits one null
        // AppVersion, so subscribers must accept a null item rather than expect an error or an
        // empty stream.
        if (DeviceUtil.getSDKVersionInt() < Build.VERSION_CODES.KITKAT) {
            return Observable.just("").map(new Func1() {
                @Override
                public Object call(Object o) {
                    return handleLowSdkVersion((String) o);
                }

                public AppVersion handleLowSdkVersion(String version) {
                    LogUtil.d(TAG, "系统版本过低，不检测升级：" + DeviceUtil.getSDKVersionInt());
                    return null;
                }
            });
        }
        return updateProxy.getAppVersion(checkSource);
    }

    /**
     * 实时获取Release_Note数据
     */
    @Override
    public Observable<Object> getAppReleaseNote() {
        return updateProxy.getAppReleaseNote();
    }

    /**
     * 异步清除缓存及相关数据
     */
    @Override
    public Observable<Boolean> clearCacheAsync() {
        // Every clear step runs even if an earlier one returns false, because each result is
        // stored before they are combined. The emitted Boolean is true only when the H5, QR code,
        // telinq, message record, deleted-message and refuse-strategy steps all report success.
        return Observable.just(null).map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                // 清除fresco缓存
                FrescoUtil.clearCaches();
                boolean clearMem = clearH5Cache();
                boolean clearQrCode = WeichatApi.clearCache();
                // Stays false when the Router cannot find the telinq component, which makes the
                // overall result false.
                boolean clearTelinqCache = false;
                try {
                    ITelinqService service = Router.getService(ITelinqService.class);
                    clearTelinqCache = service.clearTelinqData(context);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                boolean msgRecordClean = MsgRecordApi.clearTableData();//清楚对话记录
                boolean deleteMessageClean = ReceiveMsgApi.clearDeleteMsgTableData(context);//清楚已删除的消息的记录

                boolean clearRefuseStraTableData = AccountSwitchApi.clearRefuseStraTableData(context);
                // Resetting the unread flag and the collected-note cleanup below do not affect the
                // returned result.
                MsgRecordApi.setIsHasNewMessage(context,false);//将 "有新的未读消息" 标志位重置
                cleanCollectNotes();

                return clearMem && clearQrCode
                        && clearTelinqCache && msgRecordClean && deleteMessageClean && clearRefuseStraTableData;
            }

        }).subscribeOn(Schedulers.io());
    }

    /**
     * 清除收藏笔记缓存
     */
    private void cleanCollectNotes() {
        CleanCollectNotesParam param = new CleanCollectNotesParam();
        String mobileId = AccountInfoApi.getMobileId(context);
        List<MobileAttribute> mobileAttributeList = new ArrayList<>();
        List<WatchAccount> watches = AccountInfoApi.getAllWatches(context);
        // mobileId is set and the clean request is sent only when StringUtils.isEmptyOrNull does
        // not report the watch list. Each watch contributes its id and the highest SN that
        // ReceiveMsgApi reports for it.
        if (!StringUtils.isEmptyOrNull(watches)) {
            param.setMobileId(mobileId);
            for (WatchAccount watch : watches) {
                MobileAttribute mobileAttribute = new MobileAttribute();
                mobileAttribute.setWatchId(watch.getWatchId());
                mobileAttribute.setCollectionNoteSN(ReceiveMsgApi.getMaxWatchSN(context, watch.getWatchId()));
                mobileAttributeList.add(mobileAttribute);
            }
            param.setList(mobileAttributeList);
            ReceiveMsgApi.cleanReceiveWatchMsg(context, param);
        } else {
            LogUtil.d("don\'t have watch.");
        }
    }

    /**
     * 清除h5缓存目录.
     */
    private boolean clearH5Cache() {
        return deleteFile(H5Config.getH5CachePath(context));
    }

    /**
     * 删除文件或文件夹下面的文件.
     */
    private boolean deleteFile(String path) {
        // Deletes files only: it recurses into a directory and removes its files, but leaves the
        // directory itself and any subdirectories in place. An empty directory counts as success
        // and a missing path as failure.
        File file = new File(path);
        if (!file.exists()) {
            LogUtil.w(path + " do not exists.");
            return false;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files.length == 0) {
                LogUtil.w("no file need to clear.");
                return true;
            }

            boolean ret = true;
            for (File f : files) {
                // && short-circuits, so after the first child that fails no further children are
                // visited and the result stays false.
                ret = ret && deleteFile(f.getAbsolutePath());
            }
            return ret;
        }

        if (file.isFile()) {
            if (!file.delete()) {
                LogUtil.e("delete " + file.getAbsolutePath() + " failed.");
                return false;
            }
            return true;
        }

        LogUtil.w("unknow file type.");
        return false;
    }
}
