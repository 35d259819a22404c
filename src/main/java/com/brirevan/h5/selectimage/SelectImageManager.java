/*
 * Lets a web page obtain a user image: a dialog offers camera or gallery, the chosen picture goes
 * to a crop screen, and the cropped image returns to the page as Base64 PNG through a
 * CompletionHandler. The host Activity must forward its activity results to handleResult, which
 * routes on the three request codes. A camera or gallery result starts cropPhoto with requestCrop,
 * and only the later crop result can complete the handler with success. Capture and crop output
 * always go to two fixed static file paths, so each new capture or crop overwrites the last one.
 */
package com.brirevan.h5.selectimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.watch.util.Base64Util;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.component.api.babyinfo.BabyApi;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.h5.R;
import com.brirevan.h5.dsbridge.CompletionHandler;
import com.brirevan.h5.util.JsResponseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SelectImageManager {
    public static final String TAG = SelectImageManager.class.getSimpleName();
    /**
     * 拍照
     */
    public static final int requestTakePhoto = 100;
    /**
     * 相册
     */
    public static final int requestAlbum = 101;
    /**
     * 裁剪
     */
    public static final int requestCrop = 102;

    /**
     * Both paths are built once in the static block below from the folder returned by
     * PhoneFolderManager.getTelWatchDir and are shared by every instance.
     */
    public static final String takePhotoPath;
    public static final String cropPhotoPath;

    private Activity activity;

    /**
     * -1 means unset; cropPhoto forwards the value only when it is greater than 0, so 0 or any
     * negative value leaves the crop screen's own default.
     */
    private int quality = -1;

    static {
        takePhotoPath = PhoneFolderManager.getTelWatchDir() + "temp/photo/takephototemp.jpg";
        cropPhotoPath = PhoneFolderManager.getTelWatchDir() + "temp/photo/cutphototemp.jpg";
    }

    public SelectImageManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置图片压缩质量
     * @param quality
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * The parameters shadow the static constants of the same name, but handleResult only
     * recognises the constants, so callers should pass requestTakePhoto and requestAlbum for the
     * results to be handled. Position 0 is the camera item and any other position is the album
     * item, matching the order of items below.
     */
    public void showSelectDialog(int requestTakePhoto, int requestAlbum) {
        String[] items = {activity.getResources().getString(R.string.baby_take_photo),
                activity.getResources().getString(R.string.baby_take_album)};

        ButtonListBean dialogBean = new ButtonListBean("", items, Gravity.CENTER, activity.getResources().getString(R.string.cancel));
        dialogBean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View view) {
                DialogUtil.dismissDialog(dialog);
                if (position == 0) {
                    openCamera(requestTakePhoto);
                } else {
                    openAlbum(requestAlbum);
                }
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeButtonListDialog(activity, dialogBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Posts to the UI thread before requesting the camera permission, so it may be called from any
     * thread; a refused permission is only logged.
     */
    protected void openCamera(final int requestCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtil.requestCameraPermission(activity, new OnPermissionRequestListener() {
                    @Override
                    public void onGrantedResult(boolean granted) {
                        if(!granted) {
                            LogUtil.w("CameraPermission was not granted");
                            return;
                        }
                        // The photo file lives on external storage, so when storage is not mounted
                        // the user only sees a toast and the camera is not started.
                        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            File file = new File(takePhotoPath);
                            // The file must exist before its Uri is taken and passed as
                            // EXTRA_OUTPUT, which makes the camera write the full image there. The
                            // write-permission flag lets the camera app write to that Uri.
                            FileUtils.createOrExistsFile(file);
                            LogUtil.d(TAG, "file:" + file);
                            Uri imageUri = PermissionUtil.safeGetUri(activity, file);
                            LogUtil.d(TAG, "imageUri:" + file);
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, ToastUtil.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    public String getTakePhotoPath() {
        return takePhotoPath;
    }

    /**
     * ACTION_PICK on the external images collection; the chosen item comes back as the data Uri of
     * the result intent, which getUriFromIntent reads.
     */
    private void openAlbum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片
     */
    public void cropPhoto(Uri sourceUri, int requestCode) {
        // A null source does nothing at all; the callers in this class never pass null.
        if (sourceUri == null) {
            return;
        }
        File cutPhotoFile = new File(cropPhotoPath);
        FileUtils.createOrExistsFile(cutPhotoFile);
        // The output file is created first so a file Uri can point at it. The crop screen gets
        // source and destination as Uri strings in the SourceUri and SaveUri extras.
        Uri saveUri = Uri.fromFile(cutPhotoFile);
        LogUtil.d(TAG, "startPhotoZoom SourceUri = " + sourceUri);
        Intent intent = BabyApi.getCutImageActivityIntent(activity);
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("SourceUri", sourceUri.toString());
        intent.putExtra("SaveUri", saveUri.toString());
        if (quality > 0) {
            intent.putExtra("quality", quality);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 兼容4.4及以后的版本获取图片路径
     */
    public Uri getUriFromIntent(Intent data) {
        // Returns a file Uri when the image's file path can be looked up, otherwise the Uri as
        // received; it returns null only when the intent carries no data Uri.
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // Before KITKAT the Uri is returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 如果是document类型的uri，则通过document id处理
            String imagePath = null;
            if (DocumentsContract.isDocumentUri(activity, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Media document ids have the form type:number, e.g. image:42 gives id 42 and the
                // selection _id=42 on the external images table.
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // MediaProvider
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = queryDataPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // DownloadsProvider
                    try {
                        // Download document ids are parsed as a number and appended to the public
                        // downloads Uri; a non-numeric id is logged and leaves imagePath null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        imagePath = queryDataPath(contentUri, null);
                    } catch (NumberFormatException e) {
                        LogUtil.e(e);
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // MediaStore类型
                imagePath = queryDataPath(uri, null);
            } else {
                // File
                imagePath = queryDataPath(uri, null);
            }
            // When no row or no path is found, it falls back to the original Uri, and the crop
            // screen receives that Uri directly.
            if (imagePath == null) {
                return uri;
            }
            File file = new File(imagePath);
            return Uri.fromFile(file);
        } else {
            return uri;
        }
    }

    /**
     * Reads the DATA column of the first matching row and closes the cursor afterwards; returns
     * null when the query gives no cursor or no rows.
     */
    private String queryDataPath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Unknown request codes are only logged and the handler is never completed. The image reaches
     * the page through the handler passed along with the crop result, not the one passed with the
     * camera or album result.
     */
    public void handleResult(int requestCode, int resultCode, Intent data, CompletionHandler<String> handler) {
        switch (requestCode) {
            case requestTakePhoto:
                handleTakePhotoResult(resultCode, handler);
                break;
            case requestAlbum:
                handleAlbumResult(data, handler);
                break;
            case requestCrop:
                // handleCropResult has already completed the handler when it returns true, so
                // failure is reported here only on false.
                if (!handleCropResult(resultCode, data, handler)) {
                    handler.complete(JsResponseUtil.failure().toJSON());
                }
                break;
            default:
                LogUtil.e("dealReault");
                break;
        }
    }

    private boolean handleCropResult(int resultCode, Intent data, CompletionHandler<String> handler) {
        // Needs RESULT_OK and a data Uri; a cancel or a missing Uri returns false.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Bitmap bitmapFromUri = null;
            try {
                bitmapFromUri = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
            } catch (IOException e) {
                LogUtil.e(e);
            }
            if(bitmapFromUri == null) {
                LogUtil.w(TAG, "剪裁图片失败");
                return false;
            }
            // The bitmap is always re-encoded as PNG and recycled once its bytes are taken; the
            // page receives img as Base64 text and type png inside a success response.
            byte[] imageBytes = ImageUtils.bitmap2Bytes(bitmapFromUri, Bitmap.CompressFormat.PNG);
            bitmapFromUri.recycle();

            String base64Str = Base64Util.encode(imageBytes);
            Map<String, String> imgMap = new HashMap<String, String>();
            imgMap.put("img", base64Str);
            imgMap.put("type", "png");
            handler.complete(JsResponseUtil.successWithData(imgMap).toJSON());
            return true;
        }
        LogUtil.w(TAG, "剪裁图片失败或取消");
        return false;
    }

    private void handleAlbumResult(Intent data, CompletionHandler<String> handler) {
        if(data != null) {
            // A null result means the picker returned no data Uri, which is reported as failure.
            Uri dataUri = getUriFromIntent(data);
            LogUtil.i(TAG, "album data  = " + data + " , dataUri = " + data.getData() + " , handle uri = " + dataUri);
            if (dataUri == null) {
                handler.complete(JsResponseUtil.failure().toJSON());
                return;
            }
            // Success does not complete the handler yet; the image reaches the page only after the
            // crop screen returns with requestCrop.
            cropPhoto(dataUri, requestCrop);
        } else {
            LogUtil.w(TAG, "album data == null");
            handler.complete(JsResponseUtil.failure().toJSON());
        }
    }

    private void handleTakePhotoResult(int resultCode, CompletionHandler<String> handler) {
        if (resultCode == Activity.RESULT_OK) {
            // The camera wrote to takePhotoPath, so the crop source is always that fixed file, not
            // anything in the result intent.
            cropPhoto(Uri.fromFile(new File(getTakePhotoPath())), requestCrop);
        } else {
            LogUtil.w(TAG, "take photo result is not ok");
            handler.complete(JsResponseUtil.failure().toJSON());
        }
    }

}
