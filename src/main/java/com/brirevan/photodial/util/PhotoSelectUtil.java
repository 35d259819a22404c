/*
 * Starts the ways a user can supply a photo and turns a returned image reference into something
 * usable. Two dialogs offer camera or album; the camera route first asks for permission, then
 * starts the system capture intent writing into a temp file from DialFolder, and the album route
 * opens a system picker or PhotoDialSelectPhotoActivity. Results return to the calling activity
 * under request codes 100 for the camera, 101 for the picker or selection screen and 102 for
 * PhotoModifyActivity from startPhotoZoom. getImageUriFromIntent and queryDataColumn then map a
 * picked content URI to a file URI when the media store exposes a _data path.
 */
package com.brirevan.photodial.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.view.PhotoDialSelectPhotoActivity;
import com.brirevan.photodial.view.PhotoModifyActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoSelectUtil {

    private static final String TAG = PhotoSelectUtil.class.getSimpleName();

    /**
     * 打开照片选择框
     * @param activity 上下文
     */
    public static void showPhotoSourceDialog(final Activity activity){
        // A null activity is only logged; no dialog is shown.
        if (activity == null){
            LogUtil.i(TAG,"传入的activity 是空的");
            return;
        }
        String takePhoto = ResUtil.getString(activity, R.string.baby_take_photo);
        String fromAlbum = ResUtil.getString(activity, R.string.baby_take_album);

        String[]  strings = new String[]{takePhoto,fromAlbum};
        final String cancel = ResUtil.getString(activity, R.string.cancel);
        ButtonListBean buttonListBean = new ButtonListBean("", strings, Gravity.CENTER, cancel);
        buttonListBean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int which, View view) {

                // Item 0 is the camera option and any other index the album; the source event is
                // logged after the launch call, so it is recorded even if camera permission is
                // then refused.
                if (which == 0) {
                    takePhotoWithPermission(activity);
                    PhotoDialBeh.logEventPhotoSource(1,activity);

                } else {
                    pickPhotoFromAlbum(activity);
                    PhotoDialBeh.logEventPhotoSource(2,activity);
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                LogUtil.v(TAG, "底部按钮被点击了！");
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeButtonListDialog(activity,buttonListBean,false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 新制作版打开照片选择框
     *
     * @param activity 上下文
     */
    public static void showSelectPhotoDialog(final Activity activity, final ArrayList<String> selectImagePaths, final int type) {
        if (activity == null){
            LogUtil.i(TAG,"传入的activity 是空的");
            return;
        }
        // Option labels come from the application context's resources here, while the cancel label
        // is read through the activity.
        Resources resources = Router.getApplicationContext().getResources();
        String takePhoto = resources.getString(R.string.baby_take_photo);
        String fromAlbum = resources.getString(R.string.baby_take_album);

        String[] strings = new String[]{takePhoto, fromAlbum};
        final String cancel = ResUtil.getString(activity, R.string.cancel);
        ButtonListBean buttonListBean = new ButtonListBean(null, strings, Gravity.CENTER, cancel);
        buttonListBean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int which, View view) {
                if (which == 0) {
                    takePhotoWithPermission(activity);
                    PhotoDialBeh.logEventPhotoSource(1,activity);
                } else {
                    Intent intent = new Intent(activity, PhotoDialSelectPhotoActivity.class);
                    // Only type 2 passes the current selection and type and waits for a result
                    // under 101; any other type just opens the screen and no result comes back.
                    if (type == 2) {
                        intent.putExtra("selectImages", selectImagePaths);
                        intent.putExtra("fromType", type);
                        activity.startActivityForResult(intent, 101);
                    } else {
                        activity.startActivity(intent);
                    }
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeButtonListDialog(activity, buttonListBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 判断权限打开相机
     * @param activity 上下文
     */
    public static void takePhotoWithPermission(final Activity activity){
        PermissionUtil.requestCameraPermission(activity, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean isSuccess) {
                // On grant the camera opens; on refusal a camera permission explanation dialog is
                // shown instead.
                if (isSuccess)
                    PhotoSelectUtil.launchCamera(activity);
                else
                    DialogUtil.showDialog(PermissionDialog.getCameraPermissionDialog(activity));
            }
        });
    }

    /**
     * 启动相机
     * @param activity 上下文
     */
    private static void launchCamera(Activity activity){
        Uri uri = null;
        // Capture needs mounted external storage; otherwise a toast is shown and nothing is
        // launched.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            File file = new File(DialFolder.getTempDir());
            // The temp file is recreated, deleting any earlier capture so the file afterwards
            // holds only the new photo.
            FileUtils.createFileByDeleteOldFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Replaces the VM policy with one built from an empty builder, which has no
                // detections enabled.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                // From Android 7.0 on, the camera gets a FileProvider content URI whose authority
                // is the package name plus ".fileprovider"; that authority must match a provider
                // declared for this package, or getUriForFile throws.
                String authority = Router.getApplicationContext().getPackageName()+".fileprovider";
                uri = FileProvider.getUriForFile(activity, authority, file);
            }else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent();
            int intentFlag = intent.getFlags();
            // The write grant lets the camera app write through the URI; with EXTRA_OUTPUT set,
            // the image goes into the temp file rather than into the result intent.
            intentFlag |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            intent.setFlags(intentFlag);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            activity.startActivityForResult(intent,100);
        }else {
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, 0);
        }
    }


    /**
     * 从相册获取图片
     * @param activity 上下文
     */
    public static void pickPhotoFromAlbum(Activity activity) {
        // Picker over external images; the chosen item's URI comes back in the result data under
        // 101, the same code the selection screen uses.
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        activity.startActivityForResult(intent, 101);
    }

    /**
     * 选照片
     * @param uri
     */
    public static void startPhotoZoom(Uri uri,Activity activity){
        // A null URI is ignored; otherwise the URI goes in both as intent data and as the
        // "SourceUri" string extra.
        if (uri==null) return;
        LogUtil.d(TAG,"startPhotoZoom uri："+uri.toString());
        Intent intent = new Intent();
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("SourceUri",uri.toString());
        intent.setClass(activity, PhotoModifyActivity.class);
        activity.startActivityForResult(intent, 102);
    }


    /**
     * 根据 Intent 获取Uri 图片地址
     * @param data
     * @param context
     * @return
     */
    public static Uri getImageUriFromIntent(Intent data, Context context) {
        // data must not be null; a result without a data URI returns null.
        Uri imageUri = data.getData();
        String path = null;
        if(null == imageUri) {
            return null;
        }
        // Path resolution runs only on API 19 and later, where picked URIs may be documents; older
        // versions get the URI back unchanged.
        if(Build.VERSION.SDK_INT >= 19) {
            if(DocumentsContract.isDocumentUri(context, imageUri)) {
                String docId = DocumentsContract.getDocumentId(imageUri);
                if("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                    // Media document ids have the form "type:id", so for "image:42" the selection
                    // becomes "_id=42" against external images.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    path = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, context);
                } else if("com.android.providers.downloads.documents".equals(imageUri.getAuthority())) {
                    // A downloads document id is parsed as a long; a non-numeric id keeps the
                    // original URI.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = queryDataColumn(contentUri, null, context);
                    } catch (NumberFormatException e) {
                        LogUtil.e(e);
                    }
                }
            } else if("content".equalsIgnoreCase(imageUri.getScheme())) {
                // Any non-document URI, content scheme or not, is queried directly for its _data
                // column.
                path = queryDataColumn(imageUri, null, context);
            } else {
                path = queryDataColumn(imageUri, null, context);
            }
            // When no path is found the original URI is returned, so a non-null input URI always
            // gives a non-null result, either a file URI or the original.
            return path == null ? imageUri : Uri.fromFile(new File(path));
        }
        return imageUri;
    }


    /**
     * Returns the _data column of the first row, or null when there is no cursor, no row, or the
     * query or column lookup throws; the cursor is closed in every case.
     */
    public static String queryDataColumn(Uri uri, String selection, Context context) {
        Cursor cursor = null;
        String path = null;
        try {
            //查询可能抛出异常，捕获以防崩溃
            cursor = context.getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the column is absent, and the catch turns that
                // into a null result.
                int index = cursor.getColumnIndexOrThrow("_data");
                if(index != -1) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtil.e("cursor:" + e);
        } finally {
            if (cursor != null){
                cursor.close();
            }

        }
        return path;
    }

}
