/*
 * Sends a photo from a local path. It builds and stores a DialogMsg, asks the cloud API for upload
 * tokens described by a ThumbnailFormat, uploads the file, and writes the outcome back into the
 * stored message. uploadPhoto starts a new send, and requestUploadTokenForMsg restarts at the
 * token step for a message already in the database. Both lead to requestThumbnailToken. Its
 * success callback runs uploadPhotoFile and uploadPhotoWithToken, and the upload result reaches
 * updateUploadStatus, which sets status 1 or 3 and notifies the view. The photo strategy, fetched
 * once for type 6 in the constructor, both builds the message and merges the token response into
 * the PhotoMsg.
 */
package com.brirevan.wechat.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.bean.NetThumbnailBean;
import com.brirevan.component.api.icloud.bean.ThumbnailFormat;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadThumbTokenListener;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.view.PhotoMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.business.FolderUtil;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.iview.IChatPhotoUpload;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.wechat.manager.chatmsgcommand.IChatMsgStrategy;
import com.brirevan.wechat.manager.chatmsgcommand.StrategyPhotoTypeMsg;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送图片消息
 * <ul>
 * 1.创建DialogMsg并保存
 * 2.向服务器请求图片和缩略图的上传token
 * 3.上传图片文件
 * 4.根据上传结果更新DialogMsg状态
 * </ul>
 *
 * @category 发送图片
 */
public class ChatPhotoUploadPresenter extends BasePresenter<IChatPhotoUpload> {
    private static final String TAG = "ChatPhotoUploadPresenter";
    /**
     * Width in dp of the small copy, converted to px before scaling.
     */
    private final static int SMALL_PHOTO_SIZE_DP = 101;
    private final static int PREVIEW_PHOTO_SIZE_DP = 180;
    private StrategyPhotoTypeMsg strategyPhotoTypeMsg;
    private DialogMsgService mDialogMsgService;

    ChatPhotoUploadPresenter(IChatPhotoUpload iView) {
        super(iView);
        mDialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);
        // The cast requires the manager to return a StrategyPhotoTypeMsg for type 6. Any other
        // strategy type would throw ClassCastException during construction.
        strategyPhotoTypeMsg = (StrategyPhotoTypeMsg) ChatStrategyManager.getInstance().
            selectByMsgType(6);
    }

    void uploadPhoto(String phonePath, Long dialogId, boolean isGroupMsg) {
        // The small copy is made first so its path is already stored in the PhotoMsg when the
        // DialogMsg is built from it.
        String small_photo_path = createSmallPhotoPath(phonePath);
        LogUtil.d(TAG, "photosmallPath: " + small_photo_path);
        final PhotoMsg photoMessage = new PhotoMsg();
        photoMessage.setLocalPhotoPath(phonePath);
        photoMessage.setLocalSmallPhotoPath(small_photo_path);

        // Only the image dimensions are decoded, without pixel data. They become the source
        // resource's width and height.
        BitmapFactory.Options options = decodeImageBounds(phonePath);

        LogUtil.d(TAG, "uploadPhoto: " + options.outWidth + "hight" + options.outHeight);

        CloudFileResource source = new CloudFileResource();
        source.setWidth(options.outWidth);
        source.setHeight(options.outHeight);
        photoMessage.setSource(source);

        DialogMsg photoDialogMsg =
            strategyPhotoTypeMsg.buildDialogMsg(mApplicationContext, photoMessage, dialogId, isGroupMsg);
        if (photoDialogMsg == null) {
            LogUtil.e(TAG, "photoDialogMsg is null,stop getTokenToUpload photo file");
            return;
        }

        // The message is inserted before any network call, so it exists in the database even if
        // the token request or the upload later fails. A null ThumbnailFormat returns after the
        // insert and leaves the row as built.
        mDialogMsgService.insertWeiChatMsg(photoDialogMsg);

        ThumbnailFormat thumbnailFormat = getThumbnailFormat(phonePath, dialogId, isGroupMsg);
        if (thumbnailFormat == null) {
            LogUtil.w(TAG, "thumbnailFormat == null");
            return;
        }
        requestThumbnailToken(photoMessage, photoDialogMsg, thumbnailFormat);
    }

    void requestUploadTokenForMsg(String filePath, PhotoMsg photoMessage, long receiverId,
                                  boolean isGroupMsg) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The message is reloaded by its msg id so that later status writes go to the stored row.
        DialogMsg photoDialogMsg = mDialogMsgService.queryByMsgId(photoMessage.getMsgId());

        ThumbnailFormat thumbnailFormat = getThumbnailFormat(filePath, receiverId, isGroupMsg);
        if (thumbnailFormat == null) {
            LogUtil.w(TAG, "thumbnailFormat == null");
            return;
        }
        requestThumbnailToken(photoMessage, photoDialogMsg, thumbnailFormat);
    }

    private void requestThumbnailToken(final PhotoMsg photoMessage,
                                       final DialogMsg photoDialogMsg,
                                       ThumbnailFormat thumbnailFormat) {
        ICloudApi.getUploadSelfPhotoToken(mApplicationContext,
            thumbnailFormat,
            new OnUpLoadThumbTokenListener() {
                @Override
                public void onSuccess(NetThumbnailBean thumBean) {
                    // A null token response returns without changing the message status or
                    // notifying the view.
                    if (thumBean == null) {
                        return;
                    }
                    LogUtil.d("getUploadSelfPhotoToken", "onSuccess: " + thumBean.toString());
                    // applyThumbnailBean fills in the upload token and source data that
                    // uploadPhotoFile reads next.
                    PhotoMsg applyThumbnailBean =
                        strategyPhotoTypeMsg.applyThumbnailBean(photoMessage, thumBean);
                    LogUtil.d(TAG, "onSuccess: " + applyThumbnailBean.toString());
                    uploadPhotoFile(applyThumbnailBean, photoDialogMsg);
                }

                @Override
                public void onFailure(String errorMsg) {
                    LogUtil.w(errorMsg);
                    // A token failure stores status 3, the same value updateUploadStatus writes
                    // after a failed upload.
                    photoDialogMsg.setMsgStatus(3);
                    LogUtil.d(TAG, "get upload token fail.update dialog msg:"
                        + mDialogMsgService.updateDialog(photoDialogMsg));
                    if (mIView == null) {
                        return;
                    }
                    mIView.uploadFailure();
                }
            });
    }

    /**
     * The extension falls back to ".webp" when the file is missing or has no usable extension. For
     * "/x/a.jpg", both format fields become ".jpg". Group sends use dialog type 3 and list the
     * receiver id followed by the current account's dialog id. Other sends use type 4 and list
     * only the receiver.
     */
    private ThumbnailFormat getThumbnailFormat(String filePath, long receiverId,
                                               boolean isGroupMsg) {
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.w(TAG, "getThumbnailFormat: path is null" + filePath);
            return null;
        }
        File file = new File(filePath);
        String extension = ".webp";
        if (file.exists()) {
            String fileExtension = getFileExtension(file.getName());
            if (!TextUtils.isEmpty(fileExtension)) {
                extension = fileExtension;
            }
        } else {
            LogUtil.w(TAG, "getTokenToUpload: file is not exist");
        }
        LogUtil.d(TAG, "getThumbnailFormat: " + extension);

    	/* 提交申请缩略图和微聊图的云平台地址*/
        ThumbnailFormat thumbnailFormat = new ThumbnailFormat();
        thumbnailFormat.setFormat(extension);
        thumbnailFormat.setSmallPicFormat(extension);
        thumbnailFormat.setMd5(FolderUtil.getFileMd5(filePath));
        thumbnailFormat.setDialogType(isGroupMsg ? 3 : 4);
        List<Long> dialogIds = new ArrayList<>();
        Long sourceDialogId = ChattingCacheManager.getInstance().getCurrentAccountDialogId();
        if (isGroupMsg) {
            dialogIds.add(receiverId);
            dialogIds.add(sourceDialogId);
        } else {
            dialogIds.add(receiverId);
        }
        thumbnailFormat.setDialogIds(dialogIds);
        LogUtil.d("photo thumbnail Format " + thumbnailFormat);
        return thumbnailFormat;
    }

    /**
     * Returns the last extension including its dot. "a.b.png" gives ".png", while "photo." and
     * "photo" both give "". Null and empty names are returned unchanged.
     */
    private static String getFileExtension(String fileName) {
        if (fileName == null || fileName.length() <= 0) {
            return fileName;
        }
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex > -1 && dotIndex < fileName.length() - 1) {
            return fileName.substring(dotIndex);
        } else {
            return "";
        }
    }

    private void uploadPhotoFile(PhotoMsg photoMsg, DialogMsg dialogMsg) {
        // The token and the download URL derived from the source resource both come from the
        // PhotoMsg after applyThumbnailBean has filled it.
        uploadPhotoWithToken(photoMsg, photoMsg.getUploadToken(),
            MsgUtil.getResourceDownloadUrl(photoMsg.getSource()),
            photoMsg.getLocalPhotoPath(), dialogMsg);
    }

    private void uploadPhotoWithToken(final PhotoMsg photoMsg, String token, String downloadUrl,
                                      String filePath, final DialogMsg dialogMsg) {
        ICloudApi.uploadMediaWithToken(mApplicationContext, downloadUrl, token, filePath,
            new OnUpLoadListener() {
                @Override
                public void onSuccess(String requestTag) {
                    // The success flag is set on the PhotoMsg before updateUploadStatus serialises
                    // it into the stored message.
                    photoMsg.setUploadPhotoSuccess(true);
                    updateUploadStatus(photoMsg, dialogMsg, true);
                }

                @Override
                public void onFailure(String requestTag, int errCode, String errMsg) {
                    photoMsg.setUploadPhotoSuccess(false);
                    updateUploadStatus(photoMsg, dialogMsg, false);
                }

                @Override
                public void onProgress(String requestTag, double percent) {

                }
            });
    }

    private void updateUploadStatus(PhotoMsg photoMsg, DialogMsg dialogMsg, boolean isSuccess) {
        // The stored payload is UTF-8 JSON of a TextMessage. The updated PhotoMsg JSON replaces
        // its new-content field, and the whole message is then encoded back to bytes.
        String jsonData = new String(dialogMsg.getMsg(), Charset.forName("utf-8"));
        TextMessage textMessage = JSONUtil.fromJSON(jsonData, TextMessage.class);
        if (textMessage == null) {
            LogUtil.e("textMessage is null.");
            return;
        }
        textMessage.setMsgNewContent(JSONUtil.toJSON(photoMsg));
        dialogMsg.setMsg(textMessage.toJSON().getBytes(Charset.forName("utf-8")));
        dialogMsg.setMsgStatus(isSuccess ? 1 : 3);
        LogUtil.d(TAG, "upload photo file is :" + isSuccess + "   update dialog msg:"
            + mDialogMsgService.updateDialog(dialogMsg));
        if (mIView == null) {
            return;
        }
        if (isSuccess) {
            // On success, the stored DialogMsg is converted back through the photo strategy, so
            // the view receives the message as it was persisted.
            IChatMsgStrategy iChatMsgStrategy =
                ChatStrategyManager.getInstance().selectByMsgType(6);
            mIView.uploadSuccess((PhotoMsg) iChatMsgStrategy.toChatMsgByDialogMsg(dialogMsg));
        } else {
            mIView.uploadFailure();
        }
    }

    private String createSmallPhotoPath(String photoPath) {
        // The full bitmap is decoded, scaled to the px width with its aspect ratio kept, and saved
        // as WEBP. An empty string is returned if no file exists afterwards.
        Bitmap bitmap = ImageUtils.getBitmap(photoPath);

        int toPx = DensityUtil.dip2px(mApplicationContext, SMALL_PHOTO_SIZE_DP);
        int scaledHeight = computeScaledHeight(photoPath, toPx);
        LogUtil.d(TAG, "createScaleBitmap: " + toPx + "height" + scaledHeight);
        Bitmap bitmap2 = ImageUtils.scale(bitmap, toPx, scaledHeight);
        File file = createSmallPhotoFile();
        ImageUtils.save(bitmap2, file, Bitmap.CompressFormat.WEBP);
        if (file.exists() && file.isFile()) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    private int computeScaledHeight(String filePath, int scaledWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //只读取图的边界
        BitmapFactory.decodeFile(filePath, options);

        int origWidth = options.outWidth;
        int origHeight = options.outHeight;
        // The height keeps the aspect ratio. For a px width of 300 and a 1200×900 image: 300 * 900
        // = 270000, divided by 1200 gives 225. The multiplication is done in int before the float
        // cast.
        return (int) ((float) (scaledWidth * origHeight) / origWidth);
    }

    /**
     * The name has a second-resolution time stamp, with a numeric suffix when that name is taken.
     */
    private static File createSmallPhotoFile() {
        // The prefix passed in is "small", then the path separator, then "IMG_".
        return FolderUtil.createPictureFile("small" + File.separator + "IMG_");
    }

    private BitmapFactory.Options decodeImageBounds(String photoPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Setting inJustDecodeBounds fills only outWidth and outHeight and allocates no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        return options;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
