/*
 * Shows one selected photo full-screen in a zoomable view and returns it to the caller when the
 * send bar is tapped. On create, the path from EXTRA_SELECT_PHOTO_PATH goes through
 * compressForDisplay. That keeps the original when it is at most 3 MB and 1080 px wide, and
 * otherwise writes a scaled JPEG. The display path may then be copied to a sanitized name before
 * Fresco loads it. Sending passes the original path through ImageUtil.compressImageForShow and
 * returns result code 100 with a photoPath extra. Tapping the image toggles the title and send
 * bars.
 */
package com.brirevan.wechat.view.selfphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.common.widget.photoview.OnViewTapListener;
import com.brirevan.common.widget.photoview.PhotoDraweeView;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.business.FolderUtil;
import com.brirevan.wechat.business.ImageUtil;
import com.brirevan.wechat.business.UrlEncodeUtil;
import com.brirevan.wechat.manager.ChatFileUploadManager;

import java.io.File;

public class SelfPhotoSendActivity extends BaseActivity {

    private static final String TAG = "SelfPhotoSendActivity";
    /** 显示图的最大宽度, 限制大小为3MB */
    private static final int MAX_IMAGE_WIDTH = 1080;
    /**
     * 3 × 1024 = 3072 KB, compared against the file size after it is divided by 1024.
     */
    private static final long MAX_FILE_SIZE_KB = 3 * 1024;
    /**
     * The adapter in this package uses the same key when it starts this activity.
     */
    protected static final String EXTRA_SELECT_PHOTO_PATH = "selectPhotoPath";

    PhotoDraweeView photoView;

    RelativeLayout sendLayout;

    RelativeLayout sendBarLayout;

    /**
     * Starts as the selected original; on send it is replaced by the compressed result before
     * being returned.
     */
    String path;

    TitleBarView titleBarView;

    private String copiedPath; //相关路径，显示大图的路径

    /**
     * Only set when compressForDisplay writes a scaled file; onDestroy deletes it.
     */
    private String compressedPath;

    ChatFileUploadManager uploadManager;

    /**
     * Counts send taps, so only the first tap returns a result.
     */
    private int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_send_photo);
        photoView = findViewById(R.id.iv_self_send_iamge);
        sendLayout = findViewById(R.id.rl_send_to_watch);
        sendBarLayout = findViewById(R.id.rl_chat_photo_send);
        titleBarView = findViewById(R.id.titleBar_SelfPhoto_send_top);
        init();
        LogUtil.d(TAG,"onCreate");
        initListener();
    }

    private void init() {
        titleBarView.setLeftIvDrawable(R.drawable.ic_back_chat_photo_send);
        uploadManager = new ChatFileUploadManager(this);

        path = getIntent().getStringExtra(EXTRA_SELECT_PHOTO_PATH);
        LogUtil.d(TAG,"get path: "+path);

        // showPath may be empty, null, the original path or the scaled file; TextUtils.isEmpty
        // treats null and empty alike.
        String showPath = compressForDisplay();
        LogUtil.d(TAG,"init: showPath" + showPath);
        if (!TextUtils.isEmpty(showPath)){
            copiedPath = UrlEncodeUtil.sanitizeFileName(showPath);
            LogUtil.d(TAG,"init: "+ copiedPath);
            if (!TextUtils.isEmpty(copiedPath)) {
                // The copy is what gets displayed, and copiedPath is deleted in onDestroy.
                FileUtil.copyFile(new File(showPath), new File(copiedPath));
                loadImage("file://" + copiedPath, photoView);
            }else {
                loadImage("file://" + showPath, photoView);
            }
        }else {
            // With no display path, nothing is loaded and the view stays empty.
            LogUtil.w(TAG,"get path is null");
        }

    }

    private void initListener() {
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG,"send photo path: "+path);
                if (TextUtils.isEmpty(path)){
                    LogUtil.e(TAG,"path is null,send file fail");
                    return;
                }
                // Later taps return before a second compression or result can be made.
                if (count >= 1){ //防止多次发送
                    LogUtil.d(TAG,"onClick: had send photo");
                    return;
                }
                count ++;
                path = ImageUtil.compressImageForShow(path); //对原图进行压缩处理

                Intent intent = new Intent();
                intent.putExtra("photoPath",path);
                // Result code 100 is the one SelfPhotoSelectActivity checks before passing the
                // path on.
                setResult(100,intent);
                finish();
            }
        });

        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The title bar and send bar are always shown or hidden together.
                if(sendBarLayout.getVisibility() == View.GONE){
                    sendBarLayout.setVisibility(View.VISIBLE);
                    titleBarView.setVisibility(View.VISIBLE);
                }else{
                    sendBarLayout.setVisibility(View.GONE);
                    titleBarView.setVisibility(View.GONE);
                }
            }
        });

    }

    private String  compressForDisplay(){
        // Returns "" for a missing path and null when decoding fails; init treats both as nothing
        // to show.
        if (TextUtils.isEmpty(path)){
            LogUtil.d(TAG,"compressImageShow: path is null");
            return "";
        }
        // Integer division truncates: 3,147,000 bytes gives 3073 KB, which is over the 3072 KB
        // limit, so the image gets scaled.
        long fileSize = FileUtil.getFileSize(path) / 1024; // 图片字节大小KB
        LogUtil.d(TAG,"onClick: fileSize"+fileSize);
        // The width test uses this decoded bitmap's width.
        Bitmap bitmap = ImageUtil.decodeThumbBitmapForFile(path);
        if (bitmap == null){
            LogUtil.e(TAG,"compressImageShow: bitmap == null");
            return null;
        }
        LogUtil.d(TAG,"onClick: bitmap"+bitmap.getWidth()+"height"+bitmap.getHeight());
        // 图片显示的路径
        String showPath;
        // The original is kept only when it passes both the size limit and the width limit.
        if (fileSize <= MAX_FILE_SIZE_KB && bitmap.getWidth() <= MAX_IMAGE_WIDTH) {
            showPath = path;
        } else {
            // Keeps the aspect ratio at 1080 px wide: a 4000×3000 bitmap gives 3000 / 4000 × 1080
            // = 810.
            int height = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * (float) MAX_IMAGE_WIDTH);
            LogUtil.d(TAG,"onClick: scaleBitmapHeight"+height);
            bitmap = ImageUtils.scale(bitmap, MAX_IMAGE_WIDTH, height);
            // The scaled bitmap goes to a new IMG_SHOW picture file as JPEG, and that file becomes
            // the display path.
            File file = FolderUtil.createPictureFile("IMG_SHOW").getAbsoluteFile();
            ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG);
            compressedPath = file.getAbsolutePath();
            showPath = compressedPath;
        }
        return showPath;
    }

    private void loadImage(String path, final PhotoDraweeView view) {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(Uri.parse(path));
        // Passing the old controller lets Fresco reuse it instead of building a fresh one.
        builder.setOldController(view.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // Without image info there are no dimensions to pass on, so the view is left as it
                // is.
                if (imageInfo == null) {
                    return;
                }
                // Gives the zoomable view the real image size so its scaling matches the loaded
                // picture.
                view.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        view.setController(builder.build());
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected boolean isImmersionBarWhite() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scaled and copied display files are removed, while the original selected photo is
        // left in place.
        if (!TextUtils.isEmpty(compressedPath)) {
            FileUtils.deleteFile(compressedPath);
        }
        if (!TextUtils.isEmpty(copiedPath)){
            FileUtils.deleteFile(copiedPath);
        }
    }
}
