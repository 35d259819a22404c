/*
 * Backs the photo grid. Position 0 is a fixed take-photo tile, and each later position n shows
 * photoPaths[n-1] as a square thumbnail. Tapping the tile checks for an active video call and
 * camera permission before starting CameraActivity; tapping a thumbnail opens
 * SelfPhotoSendActivity with that path. Both are started for request code 100 on the hosting
 * activity, which handles the results. Thumbnails may be copied to a sanitized file name before
 * loading. Each loaded path is recorded so destroy can evict it from Fresco's memory cache and
 * delete the copies.
 */
package com.brirevan.wechat.view.selfphoto;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.business.UrlEncodeUtil;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.util.NoDoubleClickListener;
import com.brirevan.wechat.view.camera.CameraActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class SelfPhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "SelfPhotoSelectAdapter";

    private static final int VIEW_TYPE_TAKE_PHOTO = 0;

    private static final int VIEW_TYPE_PHOTO = 1;

    private Activity activity;

    private List<String> photoPaths;

    /**
     * Set to 89 dp converted to pixels by DensityUtil, and used as both width and height, so
     * thumbnails are resized to a square.
     */
    private int thumbSize;

    /**
     * Every path handed to the image loader, whether copy or original; a set, so rebinding the
     * same photo adds no duplicate.
     */
    private HashSet<String> cacheImagePaths;

    /**
     * Only the copies made in setData; destroy deletes each of them.
     */
    private HashSet<String> tempFilePaths;

    /**
     * Shared by all holders and overwritten on every bind, so it only ever holds the most recently
     * bound item's copy path.
     */
    private String copiedPath;


    SelfPhotoSelectAdapter(Activity activity, List<String> photoPaths) {
        this.activity = activity;
        this.photoPaths = photoPaths;
        this.thumbSize = DensityUtil.dip2px(activity, 89.0F);
        // An initial capacity of 100 only presizes the set; it does not cap it.
        cacheImagePaths = new HashSet<>(100);
        tempFilePaths = new HashSet<>(100);
    }

    @Override
    public int getItemCount() {
        // The count is always one more than the paths, for the take-photo tile: an empty list
        // gives 1, and 30 photos give 31 items.
        if (ListUtil.isEmpty(photoPaths)){

            return 1;
        }else {
            return photoPaths.size() + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to a photo holder.
        switch (viewType) {
            case VIEW_TYPE_TAKE_PHOTO:
                return createTakePhotoViewHolder(parent);
            case VIEW_TYPE_PHOTO:
                return createPhotoViewHolder(parent);
            default:
                return createPhotoViewHolder(parent);
        }
    }

    private RecyclerView.ViewHolder createPhotoViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_photo_child, parent, false);
        return new SelectPhotoViewHolder(view);
    }

    private RecyclerView.ViewHolder createTakePhotoViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_take_photo, parent, false);
        return new TakePhotoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case VIEW_TYPE_TAKE_PHOTO:
                TakePhotoViewHolder takePhotoViewHolder = (TakePhotoViewHolder) holder;
                takePhotoViewHolder.takePhotoLayout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        LogUtil.d(TAG, "start take photo");
                        // During a video call only a two-second toast is shown and no permission
                        // is requested.
                        if (VideoCallApi.inVideoCall()) {
                            ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip,
                                    2000);
                        } else {
                            // Granted: the take-photo event is reported and the camera is started
                            // for request code 100 with a slide-in animation. Denied: a permission
                            // dialog is shown instead.
                            PermissionUtil.requestCameraPermission(activity, new OnPermissionRequestListener() {
                                @Override
                                public void onGrantedResult(boolean isGranted) {
                                    if (isGranted) {
                                        WeichatBehaviorCollectUtil.reportChatTakePhoto(activity);
                                        activity.startActivityForResult(new Intent(activity, CameraActivity.class),100);
                                        activity.overridePendingTransition(R.anim.chat_record_bottom_pop_enter_anim,0);
                                    } else {
                                        DialogUtil.showDialog(PermissionDialog.getCameraPermissionDialog(activity));
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case VIEW_TYPE_PHOTO:
                // A photo position with no paths behind it is left unbound.
                if (ListUtil.isEmpty(photoPaths)) {
                    return;
                }
                // Positions are shifted by one for the tile, so position 1 shows photoPaths[0] and
                // position size shows the last path.
                if (position >= 1 && position <= photoPaths.size()) {
                    final String path = photoPaths.get(position - 1);
                    SelectPhotoViewHolder selectPhotoViewHolder = (SelectPhotoViewHolder) holder;
                    // Recycled holders get a new listener on every bind, so each click captures
                    // the path of the current bind.
                    selectPhotoViewHolder.photoView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            LogUtil.d(TAG,"onClick: photoPath=="+path);
                            Intent intent = new Intent(activity, SelfPhotoSendActivity.class);
                            intent.putExtra(SelfPhotoSendActivity.EXTRA_SELECT_PHOTO_PATH,path);
                            activity.startActivityForResult(intent, 100);
                        }
                    });
                    // setData may copy the file before loading; the tag lets the row view be
                    // matched back to its original path.
                    selectPhotoViewHolder.setData(path);
                    selectPhotoViewHolder.itemView.setTag(path);
                }
                break;
            default:
                LogUtil.w(TAG, "on ViewHolder");
                break;
        }
    }

    public void destroy() {
        //清除缓存
        LogUtil.d(TAG, "destroy adapter cache，mCacheImagePathList.size:" + cacheImagePaths.size());
        // Evicting each recorded path frees the thumbnails this adapter put in Fresco's memory
        // cache.
        for (String path : cacheImagePaths) {
            FrescoUtil.evictFromMemoryCache(path); //清除内存缓存
        }
        cacheImagePaths.clear();
        for (String path : tempFilePaths) {
            if (!TextUtils.isEmpty(path)) {
                // Each recorded copy is removed with deleteDir, and empty entries are skipped.
                FileUtils.deleteDir(path);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the take-photo tile; every other position is a photo.
        if (position == 0) {
            return VIEW_TYPE_TAKE_PHOTO;
        } else {
            return VIEW_TYPE_PHOTO;
        }
    }

    private class TakePhotoViewHolder extends RecyclerView.ViewHolder {

        final RelativeLayout takePhotoLayout;

        TakePhotoViewHolder(View itemView) {
            super(itemView);
            takePhotoLayout = itemView.findViewById(R.id.rl_self_take_photo);
        }
    }


    private class SelectPhotoViewHolder extends RecyclerView.ViewHolder {

        final SimpleDraweeView photoView;

        SelectPhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_chat_self_photo_item);
        }

        public void setData(String path){
            // sanitizeFileName yields a replacement path for the copy; when it is empty, the
            // original file is loaded directly instead.
            copiedPath = UrlEncodeUtil.sanitizeFileName(path);//获取拷贝用的替换路径
            LogUtil.d(TAG,"setData: afterReplace"+copiedPath);
            if (!TextUtils.isEmpty(copiedPath)){
                // The copy runs synchronously on every bind, including rebinds of the same photo,
                // before the thumbnail is loaded from it.
                FileUtil.copyFile(new File(path), new File(copiedPath));
                tempFilePaths.add(copiedPath);//记录拷贝的文件，销毁时删除
                cacheImagePaths.add(copiedPath);
                ImageLoader.loadImageFileWithResize(copiedPath,photoView,thumbSize,thumbSize, R.drawable.ic_chat_photo_holder_image);
            }else {
                cacheImagePaths.add(path);
                ImageLoader.loadImageFileWithResize(path,photoView,thumbSize,thumbSize, R.drawable.ic_chat_photo_holder_image);
            }
        }
    }

}
