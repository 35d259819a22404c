/*
 * Entry points of the photo-dial component: opening its two screens, applying sync pushes to
 * stored dials, and migrating stored dials after a database upgrade. Both push handlers find the
 * dial by photo id through PhotoDialServiceImpl, change its status and write it back with
 * updateDialDB. Only after that write do they post a PhotoEvent on the default EventBus, so
 * listeners see the new state. The upgrade path rebuilds each dial's photoInfo JSON with
 * ManyPhotoUtil.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.component.api.photodial.IPhotoDialService;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.photodial.bean.DownloadStatusBean;
import com.brirevan.photodial.bean.StatusWrapperBean;
import com.brirevan.photodial.event.PhotoEvent;
import com.brirevan.photodial.service.PhotoDialService;
import com.brirevan.photodial.service.impl.PhotoDialServiceImpl;
import com.brirevan.photodial.util.DialFolder;
import com.brirevan.photodial.util.ManyPhotoUtil;
import com.brirevan.photodial.util.PhotoDialBeh;
import com.brirevan.photodial.view.PhotoDialActivity;
import com.brirevan.photodial.view.PhotoDialNewActivity;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述 : 接入组件化
 */
public class PhotoDialOutServiceImpl implements IPhotoDialService {

    private static final String TAG = PhotoDialOutServiceImpl.class.getSimpleName();

    @Override
    public void startPhotoDialActivity(Context context) {
        PhotoDialBeh.logEventStart(context);
        Intent intent = new Intent(context, PhotoDialActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity;
        // startPhotoDialNewActivity adds no flag, so it expects an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startPhotoDialNewActivity(Context context) {
        PhotoDialBeh.logEventStart(context);
        Intent intent = new Intent(context, PhotoDialNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void dealPhotoDialSyncedPush(Context context, String content) {
        LogUtil.i(TAG, "dealPhotoDialSyncedPush --> content : " + content);
        StatusWrapperBean statusWrapperBean = JSONUtil.
                fromJSON(content, StatusWrapperBean.class);
        if (statusWrapperBean == null) {
            LogUtil.e(TAG, "dealPhotoDialSyncedPush statusWrapperBean is null");
            return;
        }
        DownloadStatusBean downloadStatusBean = statusWrapperBean.getThemeInfo();
        // Status and photo id must both be present; the status is read into an int below, so a
        // null one is rejected here.
        if(downloadStatusBean == null || downloadStatusBean.getStatus() == null
                || downloadStatusBean.getPhotoId() == null){
            LogUtil.e(TAG, "dealPhotoDialSyncedPush downloadStatusBean is invalid");
            return;
        }
        if (downloadStatusBean != null) {
            int statusCode = downloadStatusBean.getStatus();
            String photoId = downloadStatusBean.getPhotoId();
            PhotoDialService photoDialService =
                    PhotoDialServiceImpl.getService(context);
            DbPhotoDial photoDial = photoDialService.getPhotoDialFromDB(photoId);
            if (photoDial == null) {
                LogUtil.e(TAG, "dealPhotoDialSyncedPush 未查询到对应id的表盘");
                return;
            }
            // Push code 1 stores status 1, and codes 2 and 3 both store -1. Any other code is only
            // logged and the dial keeps its previous status, yet the dial is still written and the
            // event is still posted.
            switch (statusCode) {
                case 1:
                    photoDial.setStatus(1);
                    break;
                case 2:
                    photoDial.setStatus(-1);
                    break;
                case 3:
                    photoDial.setStatus(-1);
                    break;
                default:
                    LogUtil.e(TAG, "dealPhotoDialSyncedPush --> statusCode 非法");
                    break;
            }
            photoDialService.updateDialDB(photoDial);
            // EventBus post
            PhotoEvent status = new PhotoEvent(2,
                    photoDial.getPhotoId());
            status.setSyncStatus(photoDial.getStatus());
            status.setPushStatus(statusCode);
            EventBus.getDefault().post(status);
        }
    }

    @Override
    public void dealPhotoDialNotSyncPush(Context context, String content) {
        LogUtil.i(TAG, "dealPhotoDialNotSyncPush --> content : " + content);
        // Empty content is ignored without a log entry; content without a photoId value is only
        // logged.
        if (!TextUtils.isEmpty(content)) {
            String photoId = (String) JSONUtil.get(content, "photoId");
            if (TextUtils.isEmpty(photoId)) {
                LogUtil.e("dealPhotoDialNotSyncPush photoId is null");
            } else {
                PhotoDialService photoDialService =PhotoDialServiceImpl.getService(context);
                DbPhotoDial photoDial = photoDialService.getPhotoDialFromDB(photoId);
                if (photoDial == null) {
                    LogUtil.e(TAG, "dealPhotoDialNotSyncPush 未查询到对应id的表盘");
                    return;
                }
                // The dial is written only when its status is not already -1, but the event below
                // is posted either way.
                if (photoDial.getStatus() != -1) {
                    photoDial.setStatus(-1);
                    photoDialService.updateDialDB(photoDial);
                }
                // EventBus post
                EventBus.getDefault().post(new PhotoEvent(1, photoId));
            }
        }
    }

    @Override
    public void dealPhotoDialDataBaseUpgrade(int oldVersion) {
        LogUtil.i(TAG, "dealPhotoDialDataBaseUpgrade --> oldVersion : " + oldVersion);
        // Runs only when the old version is 128 or less; for any later version no dial is touched.
        if (oldVersion <= 128) {
            PhotoDialService photoDialService =
                    PhotoDialServiceImpl.getService(Router.getApplicationContext());
            List<DbPhotoDial> dbPhotoDials = photoDialService.getAllPhotoDialListDB();
            if (dbPhotoDials != null) {
                for (int i = 0; i < dbPhotoDials.size(); i ++) {
                    DbPhotoDial dbPhotoDial = dbPhotoDials.get(i);
                    File folder = new File(DialFolder.getDialPath(dbPhotoDial.getPhotoId()));
                    // The folder listing is only logged and has no effect on what is stored.
                    if (folder.exists() && folder.isDirectory()) {
                        File[] files = folder.listFiles();
                        if (files != null && files.length > 0) {
                            LogUtil.i(TAG, "dealPhotoDialDataBaseUpgrade --> files : " +
                                    Arrays.asList(files));
                        }
                    }
                    LogUtil.i(TAG, "dealPhotoDialDataBaseUpgrade --> dbPhotoDial : " +
                            dbPhotoDial);
                    // photoInfo is replaced by the JSON form of the beans built from the dial
                    // itself, and each dial is then saved with its own write.
                    dbPhotoDial.setPhotoInfo(JSONUtil.toJSON(ManyPhotoUtil.
                            buildManyPhotoBeans(dbPhotoDial)));
                    photoDialService.updateDialDB(dbPhotoDial);
                    LogUtil.i(TAG, "dealPhotoDialDataBaseUpgrade --> photoInfo : " +
                            dbPhotoDial.getPhotoInfo());
                }
                LogUtil.i(TAG, "dealPhotoDialDataBaseUpgrade --> 处理完成");
            }
        }
    }
}
