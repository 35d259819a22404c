/*
 * Lets the user pick a photo source and turns the chosen image into a Uri the app can use.
 * showPhotoDialog offers camera or album. It starts the matching system activity with request code
 * 100 or 101 and sends a usage event. The activity's onActivityResult gets the result and can
 * resolve the returned Uri to a file Uri with handleImage and getImagePath. It can then pass that
 * Uri to startPhotoZoom, which opens PhotoModifyActivity with request code 102. zoomDrawable is a
 * separate helper that rescales a Drawable to exact pixel sizes.
 */
package com.brirevan.watch.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.photodial.view.PhotoModifyActivity;
import com.brirevan.watch.view.widget.sportview.Tools;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SListDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.HashMap;

public class PhotoUtil
{
    private static final String TAG = "PhotoUtil";

    public static void showPhotoDialog(final Activity activity)
    {
        // Without an activity there is nothing to start the camera or picker from, so no dialog is
        // shown.
        if (activity == null)
        {
            LogUtil.i(TAG, "传入的activity 是空的");
            return;
        }

        String[] photoTitles = new String[]{
                XtcApplication.getContext().getResources().getString(R.string.baby_take_photo),
                XtcApplication.getContext().getResources().getString(R.string.baby_take_album)
        };
        DialogUtil.showDialog(DialogUtil.makeInfoDialogWithSimpleList(activity, new SListDialogBean
                ("", photoTitles, 17,ResUtil.getString(R.string.cancel), new SListDialogBean.OnClickListener()
        {
            @Override
            public void onItemClick(Dialog dialog, int position, View v)
            {
                // Position 0 is the first title, taking a photo; any other position means the
                // album. The usage event is sent after the activity is started, and the dialog is
                // closed in both cases.
                if(position == 0)
                {
                    PhotoUtil.takePhotos(activity);
                    PhotoUtil.uploadChoosePhotoType(1, activity);
                }else
                {
                    PhotoUtil.pickAlbum(activity);
                    PhotoUtil.uploadChoosePhotoType(2, activity);
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View v)
            {
                // The bottom button is the cancel entry; it only closes the dialog and starts
                // nothing.
                LogUtil.v(TAG, "底部按钮被点击了！");
                DialogUtil.dismissDialog(dialog);
            }
        }), false));
    }

    /**
     * 录入选择的封面的种类
     * @param choosePhoto 1:代表照相，其他代表选择相册
     * @param context
     */
    private static void uploadChoosePhotoType(int choosePhoto,Context context)
    {
        // Both event names share the category "photodial" and carry the current relationship as
        // their only attribute.
        String babyRelationship = AccountUtil.getCurrentRelationShip();
        HashMap<String ,String> maps=new HashMap<String, String>();
        maps.put("relationship",babyRelationship);
        if(choosePhoto == 1)
        {
            //给大数据发消息
            BehaviorUtil.countEvent(context, "Operate_dial_take_photo", "photodial", null,maps);
        }else
        {
            //给大数据发消息
            BehaviorUtil.countEvent(context, "Operate_dial_my_elbum", "photodial", null,maps);
        }

    }
    /**
     * 照相
     */
    private static void takePhotos(Activity activity)
    {
        // The camera writes its picture to the head photo path passed as EXTRA_OUTPUT, so it is
        // started only while external storage is mounted. Otherwise a toast reports the missing
        // storage and nothing starts. The result comes back to the activity with request code 100.
        if(Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
            Uri uri = Uri.fromFile(new File(PhoneFolderManager.getHeadPhotoGraphPath()));
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, 100);
        }else {
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, Toast.LENGTH_SHORT);
        }
    }
    /**
     * 选图
     */
    private static void pickAlbum(Activity activity)
    {
        // ACTION_PICK on the external images collection limits the choice to images; the selected
        // item returns to the activity with request code 101.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 101);
    }

    /**
     * 剪切图片
     */
    public static void startPhotoZoom(Uri uri, int size,Activity activity)
    {
        // A null Uri returns without starting anything. The Uri is passed both as intent data and
        // as a "SourceUri" string extra, and the edit result comes back with request code 102.
        if(null == uri)
        {
            return;
        }
        LogUtil.d(TAG, "startPhotoZoom");
        Intent intent = new Intent();
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("SourceUri", uri.toString());
        intent.setClass(activity, PhotoModifyActivity.class);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * 处理选取的图片，4.4及以上设备解析出真实路径
     */
    public static Uri handleImage(Intent data,Context context)
    {
        // The picked Uri becomes a file Uri only when a file path is found. Otherwise, and always
        // below KitKat, the Uri from the intent is returned unchanged, even when it is null.
        Uri uri=data.getData();
        if(uri!=null) {
            // 如果是document类型的Uri，则通过document id处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String imagePath = null;
                // Document Uris from any other authority find no path and keep their original
                // form.
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    if("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        // Media document ids have the form type:number, so an id such as
                        // "image:42" yields "42" and the selection "_id=42" against the external
                        // images table.
                        String id = docId.split(":")[1]; // 解析出数字格式的Id
                        String selection = MediaStore.Images.Media._ID+"="+id;
                        imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection,context);
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
                    {
                        // A download document id that is not purely numeric keeps the original uri.
                        try {
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    Long.parseLong(docId));
                            imagePath = getImagePath(contentUri, null,context);
                        } catch (NumberFormatException e) {
                            LogUtil.e(e);
                        }
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme()))
                {
                    // 如果是content类型的Uri，则使用普通方式处理
                    imagePath = getImagePath(uri, null,context);
                }
                else
                {
                    // Other schemes are queried the same way as content Uris; a null path leaves
                    // the Uri as it came in.
                    imagePath =  getImagePath(uri, null,context);
                }
                // 能获取到图片路径时转换为文件Uri
                if (imagePath != null)
                {
                    uri = Uri.fromFile(new File(imagePath));
                }
            }
        }
        return  uri;
    }

    /**
     * 获取图片路径
     */
    public static String getImagePath(Uri uri, String selection,Context context)
    {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        // Only the first row is read; its DATA column holds the file path. A null cursor or an
        // empty result gives null, and the cursor is closed whenever one was obtained.
        if (cursor != null)
        {
            if (cursor.moveToNext())
            {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }

    public static BitmapDrawable zoomDrawable(Drawable drawable, int w, int h) {
        LogUtil.d(
                TAG,
                "\n"
                        + "drawableBg. width? "
                        + drawable.getIntrinsicWidth()
                        + "\n"
                        + "drawableBg. height? "
                        + drawable.getIntrinsicHeight()
                        + "\n"
                        + "w: "
                        + w
                        + "\n"
                        + "h: "
                        + h);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap oldbmp = Tools.drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        // Each scale factor is target size over intrinsic size, so the aspect ratio is not kept. A
        // 200x100 drawable with w=100 and h=100 gives factors 0.5 and 1.0 and a 100x100 bitmap.
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        // The matrix is applied to the whole source bitmap with filtering on, and the result is
        // wrapped in a new BitmapDrawable built without Resources.
        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix,
                true);
        LogUtil.d(
                TAG,
                "\n" + "oldbmp.width " + oldbmp.getWidth() + "\n"
                        + "oldbmp.height " + oldbmp.getHeight() + "\n"
                        + "newbmp.width " + newbmp.getWidth() + "\n"
                        + "newbmp.height " + newbmp.getHeight());

        return new BitmapDrawable(null, newbmp);
    }
}
