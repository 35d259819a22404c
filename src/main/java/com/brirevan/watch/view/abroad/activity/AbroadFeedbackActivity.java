/*
 * Hosts the abroad-use feedback H5 page and gives it a cropped photo. The page reaches the
 * activity through the bridge handlers registered in initData and through AbroadMessageEvent,
 * which onAbroadMessageEvent handles. Type 2 opens a bottom sheet whose buttons start the camera
 * or the gallery. onActivityResult sends either result to the system crop screen, and the 250x250
 * crop is pushed to the page as Base64 and written to bitmapPath. A later type 3 supplies a uuid;
 * the file at bitmapPath is then uploaded through ICloudservice and the uuid reported through
 * AbroadHttpServiceProxy, while back presses are routed through the WebView history.
 */
package com.brirevan.watch.view.abroad.activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.net.watch.http.abroad.AbroadHttpServiceProxy;
import com.brirevan.watch.net.watch.http.abroad.FeedbackHttpBody;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.util.Base64Util;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.watch.view.abroad.activity.event.AbroadMessageEvent;
import com.brirevan.watch.view.abroad.activity.handler.AbroadFinishHandler;
import com.brirevan.watch.view.abroad.activity.handler.ChosePhotoHandler;
import com.brirevan.watch.view.abroad.activity.handler.FeedBackEntryHandler;
import com.brirevan.watch.view.abroad.activity.handler.FeedBackIDHandler;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.handler.page.OpenPageHandler;
import com.brirevan.watch.view.h5.js.JsBridge;
import com.brirevan.watch.view.paradise.util.IntegralH5Util;
import com.brirevan.widget.phone.dialog.DialogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * <p>
 *     用于问题反馈页面
 * </p>
 * */
public class AbroadFeedbackActivity extends H5BaseActivity implements View.OnClickListener {
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; camera and
     * gallery results both lead to a crop request, whose result comes back under
     * PHOTO_REQUEST_CUT.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Set in initData to the file that saveBitmap(bitmap, "feedback") writes, which
     * uploadFeedbackImage uploads and onDestroy deletes.
     */
    public String bitmapPath;
    private View inflate;
    private File tempFile;
    private MobileAccount currentUser;
    /**
     * Mobile id of the user read in initData, sent as the account id with each image update.
     */
    private String mobileID;
    /**
     * Bottom sheet built anew by each chosePhotoDialog call and dismissed from onClick whichever
     * button is pressed.
     */
    private Dialog dialog;
    private TextView choosePhoto;
    private TextView takePhoto;
    private TextView cancel;
    private boolean state = false;
    private Bitmap bitmap = null;
    /**
     * Assigned only by event type 3 from the page's message, then used as the upload key and as
     * the feedback record id.
     */
    private String uuid;
    private AbroadHttpServiceProxy abroadHttpServiceProxy;
    private ArrayList<String> loadHistoryUrls = null;
    /**
     * History snapshot taken on each back press so the current index can be read.
     */
    WebBackForwardList webBackForwardList;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // The steps after super.onCreate use inherited members (setUrl, registerJsFunction,
        // webView, titleBarView), so they must stay after it.
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.abroad_use);
        H5Api.getIncrH5Url(getApplicationContext());
        initUrl();
        registerJsFunction(JsBridge.class);
        initTopRightCorner();
        initData();
    }

    private void initData() {
        // The user is read once here; only its mobile id is kept, for updateImage.
        currentUser = StateManager.getStateManager().getCurrentUser(getApplicationContext());
        mobileID = currentUser.getMobileId();
        // Must name the same file that saveBitmap(bitmap, "feedback") produces: external storage
        // plus /feedback/feedback.png.
        bitmapPath = Environment.getExternalStorageDirectory() + "/feedback/feedback.png";
        // 初始化下
        abroadHttpServiceProxy = new AbroadHttpServiceProxy(this);

        // Each handler comes from its static getHandler, is pointed at this activity and is
        // registered on the WebView under the name it reports, so the page can call it by that
        // name.
        ChosePhotoHandler chosePhotoHandler = ChosePhotoHandler.getHandler();
        chosePhotoHandler.setContext(this);
        webView.registerHandler(chosePhotoHandler.getHandlerName(), chosePhotoHandler);

        AbroadFinishHandler abroadFinishHandler = AbroadFinishHandler.getHandler();
        abroadFinishHandler.setContext(this);
        webView.registerHandler(abroadFinishHandler.getHandlerName(), abroadFinishHandler);

        FeedBackIDHandler feedBackIDHandler = FeedBackIDHandler.getHandler();
        feedBackIDHandler.setContext(this);
        webView.registerHandler(feedBackIDHandler.getHandlerName(), feedBackIDHandler);

        OpenPageHandler openPageHandler = OpenPageHandler.getHandler();
        openPageHandler.setActivity(this);
        webView.registerHandler(openPageHandler.getHandlerName(), openPageHandler);

        FeedBackEntryHandler feedBackEntryHandler = FeedBackEntryHandler.getHandler();
        feedBackEntryHandler.setContext(this);
        webView.registerHandler(feedBackEntryHandler.getHandlerName(), feedBackEntryHandler);
    }

    private void initUrl() {
        String content = null;
        // Whatever H5Bean.FALG holds, the number 37 and the same two feedback.html addresses are
        // passed; only the logged text differs.
        if(H5Bean.FALG == 1){
            LogUtil.d("Integral ---> 使用 服务器 域名");
            content = H5Api.getH5Url(getApplicationContext(),
                    37,
                    "http://static.watch.example/watch/abroad/feedback.html",
                    "http://static.watch.example/watch/grey/abroad/feedback.html");
        }else{
            LogUtil.d("Integral ---> 使用 手动输入 域名");
            content = H5Api.getH5Url(getApplicationContext(),
                    37,
                    "http://static.watch.example/watch/abroad/feedback.html",
                    "http://static.watch.example/watch/grey/abroad/feedback.html");
        }
        LogUtil.d("Integral ---> 最终 content 的 h5 地址 "+content);
        setUrl(content);
    }

    /**
     * Calls the page's feedbackImage handler with the Base64 image and only logs the reply;
     * nothing is sent while webView is null.
     */
    private void feedbackImageToH5(String bitmapBase64) {
        LogUtil.d("abroadUseActivity2","backImageToH5");
        if (webView != null) {
            webView.callHandler("feedbackImage", bitmapBase64, new CallBackFunction() {
                @Override
                public void onCallBack( String data) {
                    LogUtil.d("upload bitmapBase64" + data);
                }
            });
        }
    }

    @Override
    public void onClick( View v) {
        // The camera and gallery buttons each start an activity for result. Every click ends by
        // dismissing the sheet, so the cancel button needs no other work.
        switch (v.getId()) {
            //拍照
            case R.id.abroad_takephoto:
                takePhotos();
                break;
            case R.id.abroad_choosephoto:
                pickAlbum();
                break;
            case R.id.abroad_choose_cancel:
                DialogUtil.dismissDialog(dialog);
                break;
        }
        DialogUtil.dismissDialog(dialog);
    }

    /**
     * Uses this activity as the click listener for the three buttons. The window gets no decor
     * padding, full width, wrapped height and bottom gravity, so it appears as an action sheet
     * along the bottom edge.
     */
    public void chosePhotoDialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.view_abroad_choosephoto_dialog, null);
        choosePhoto = (TextView)inflate.findViewById(R.id.abroad_choosephoto);
        takePhoto = (TextView)inflate.findViewById(R.id.abroad_takephoto);
        cancel = (TextView)inflate.findViewById(R.id.abroad_choose_cancel);
        choosePhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (dialog != null && window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }
        DialogUtil.showDialog(dialog);
    }


    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        // Camera and gallery results both end in cropPhoto; only the crop result reaches the page.
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                // A cancelled capture returns here without calling super.
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                if (data != null) {
                    // The capture intent gives no output location, so the result holds only a
                    // thumbnail in the data extra. It is written to external storage
                    // /temp/feedback.png so the crop screen can open it by file URI.
                    Uri uri = saveBitmap(((Bitmap)data.getParcelableExtra("data")), "temp");
                    cropPhoto(uri);
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    // No result code is checked here; a pick that brings back no intent is skipped
                    // by the null test.
                    cropPhoto(handleImage(data));
                }
                break;
            case PHOTO_REQUEST_CUT:
                LogUtil.d("abroadUseActivity2","裁剪");
                if (data != null) {
                    // cropPhoto asked for return-data, so the crop arrives as a bitmap in the data
                    // extra.
                    bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        // The page gets the image as Base64 first. The same bitmap is then saved
                        // to bitmapPath, where event type 3 later uploads it from.
                        String base64 = Base64Util.encode(IntegralH5Util.bitmap2Bytes(bitmap));
                        LogUtil.d("abroadUseActivity2","准备给h5");
                        feedbackImageToH5(base64);
                        saveBitmap(bitmap, "feedback");
                        if (tempFile != null) {
                            tempFile.delete();
                            tempFile = null;
                        }
                        // Recycled only after both uses; the field still points at it afterwards,
                        // so it must not be drawn again.
                        bitmap.recycle();
                        break;
                    }
                }
                // A crop that returned no intent or no bitmap ends here without calling super; a
                // successful crop breaks out and reaches super like the other cases.
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the file at bitmapPath under uuid, so event type 3 must come after a crop has
     * written that file. On success the server is told through updateImage; progress and failure
     * are only logged.
     */
    public void uploadFeedbackImage() {
        ICloudservice.upLoadFileByCover(AbroadFeedbackActivity.this, 1, uuid,
                bitmapPath, new ICloudManager.OnUpLoadListener() {
                    @Override
                    public void onSuccess( String fileKey) {
                        LogUtil.d("abroadUseActivity2", "上传到七牛云" + "uuid:" + uuid + "accoundID:" + mobileID + ":" + "filekey:" + fileKey);
                        // The uuid is passed as both record id and file key; the fileKey from the
                        // callback is only logged.
                        updateImage(uuid, mobileID, uuid);
                    }

                    @Override
                    public void onProgress( String fileKey,  double percent) {
                    }

                    @Override
                    public void onFailure(String fileKey, int code, String message) {
                        LogUtil.d("abroadUseActivity2", "上传七牛云失败：" + message + "key:" + fileKey + ":filepath:" + bitmapPath);
                    }
                });
    }

    /**
     * Packs id, account id and file key into a FeedbackHttpBody and subscribes to updateImge.
     * Completion, error and the reply are only logged, so the page hears nothing of the outcome
     * from here.
     */
    public void updateImage(String id,String accountID,String filekey){
        LogUtil.d("abroadUseActivity2","上传图片给服务器:"+id+":"+accountID+":"+filekey);
        FeedbackHttpBody feedbackHttpBody = new FeedbackHttpBody();
        feedbackHttpBody.setId(id);
        feedbackHttpBody.setMobileId(accountID);
        feedbackHttpBody.setFileKeys(filekey);
        abroadHttpServiceProxy.updateImge(feedbackHttpBody).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                LogUtil.d("abroadUseActivity2","上传图片给服务器完成");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("abroadUseActivity2","上传图片给服务器出错："+e);
            }

            @Override
            public void onNext( Object object) {
                LogUtil.d("abroadUseActivity2", "上传返回数据：" + object.toString());
            }
        });

    }

    /**
     * Runs on the main thread. Type 1 opens my-feedback and closes this page. Type 2 opens the
     * photo sheet. Type 3 hides the title bar's right text and starts the upload. Type 4 shows
     * that text and type 5 hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAbroadMessageEvent(AbroadMessageEvent messageEvent){
        if (messageEvent == null){
            LogUtil.i("出国使用反馈页传递的数据是空的");
            return;
        }else {
            LogUtil.i("出国使用反馈页传递过来的event事件类型是：" + messageEvent.getType());
            switch (messageEvent.getType()){
                case 1:
                    startActivity(new Intent(this,AbroadMyFeedbackActivity.class));
                    finish();
                    break;
                case 2:
                    chosePhotoDialog();
                    break;
                case 3:
                    LogUtil.i("拿到的uuid是："+messageEvent.getMessage());
                    titleBarView.setRightTvVisibleOrInvisible(false);
                    // The message must begin with h5ImgUuid, because its first nine characters are
                    // dropped whatever they are: "h5ImgUuidab12" gives uuid "ab12". A message
                    // shorter than nine characters throws StringIndexOutOfBoundsException.
                    uuid = messageEvent.getMessage().substring("h5ImgUuid".length(),messageEvent.getMessage().length());
                    uploadFeedbackImage();
                    break;
                case 4:
                    LogUtil.d("abroadUseActivity2:","activity  status:"+messageEvent.getMessage());
                    titleBarView.setRightTvVisibleOrInvisible(true);
                    break;
                case 5:
                    LogUtil.d("abroadUseActivity2:","activity status:"+messageEvent.getMessage());
                    titleBarView.setRightTvVisibleOrInvisible(false);
                    break;
            }
        }
    }


    private void initTopRightCorner() {
        // The right text opens AbroadMyFeedbackActivity on top of this page and records a click
        // event; unlike event type 1, this page stays open.
        titleBarView.setRightTvVisibleOrInvisible(true);
        titleBarView.setRightTextViewText(getString(R.string.abroad_use_my_feadback));
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                LogUtil.d("右上角按钮被点击");
                Intent intent = new Intent(AbroadFeedbackActivity.this, AbroadMyFeedbackActivity.class);
                startActivity(intent);
                BehaviorUtil.clickEvent(AbroadFeedbackActivity.this,"Abroad_MyFeekback","abroad_use",null);
            }
        });
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Leaves the activity when the WebView has no history or its current index is a
                // multiple of 3, and otherwise steps back one page. Index 0 or 3 finishes; index
                // 1, 2 or 4 goes back.
                if(webView.canGoBack()){
                    webBackForwardList = webView.copyBackForwardList();
                    LogUtil.d("abroadUseActivity2","返回："+webBackForwardList.getSize());
                    LogUtil.d("abroadUseActivity2","返回："+webBackForwardList.getCurrentIndex() );

                    if(webBackForwardList.getCurrentIndex()%3==0){
                        finish();
                    }else{
                        webView.goBack();
                    }
                }else{
                    finish();
               }
            }
        });
    }

    @Override
    public boolean onKeyDown( int keyCode,  KeyEvent event) {
        // Other keys go to the base class. Back is always consumed by returning true, and its
        // history index is tested against multiples of 3 as in the title bar handler.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if(webView.canGoBack()){
            webBackForwardList = webView.copyBackForwardList();
            if(webBackForwardList.getCurrentIndex()%3==0){
                finish();
            }
            webView.goBack();
        }else{
            finish();
        }
        return true;
    }

    /**
     * 裁减图像
     * @param uri
     */
    private void cropPhoto(Uri uri) {
        // Asks the system crop activity for a 1:1 crop scaled to 250x250 and returned inline,
        // because return-data is true. The result lands in onActivityResult under
        // PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);// 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", true); // no face detection，不识别人脸
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 根据不同版本处理返回的图片数据，只拿到图片本地路径
     */
    private Uri handleImage( Intent intent) {
        // Prefers a file URI built from the MediaStore data path. It falls back to the URI as
        // received when no path is found or the system is older than KitKat, and returns null when
        // the intent carries no data.
        String imagePath = null;
        Uri uri = intent.getData();
        Uri baseUrl = null;
        // 因为图片有不同版本的打开方式，所以在不同版本上进行处理
        if (uri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (DocumentsContract.isDocumentUri(this, uri)) {
                    // 如果 KITKAT 之后的版本进行处理，需要从这个uri中获取图片真实路径
                        /*
                         * 如果是 document 类型的 uri,则通过 document id 来处理。
                         * content://com.android.providers.media.documents/document/image:3951
                         */
                    String docId = DocumentsContract.getDocumentId(uri);
                    if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
							/*
							 * 取字符串"image:3951"中的后面一部分作为 id，
							 * 直接拼接出查询条件即可
							 */
                        String id = docId.split(":")[1];
                        String selection = MediaStore.Images.Media._ID + "=" + id;
                        imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        try {
                            // A downloads document id must parse as a long. If it does not, the
                            // error is logged, imagePath stays null and the original URI is used.
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                            imagePath = getImagePath(contentUri, null);
                        } catch (NumberFormatException e) {
                            LogUtil.e(e);
                        }
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // 如果是 content 类型的 uri，普通处理
                    imagePath = getImagePath(uri, null);
                } else {
                    // 其他类型的 uri 同样查询路径
                    imagePath = getImagePath(uri, null);
                }

                if (imagePath != null) {
                    baseUrl = Uri.fromFile(new File(imagePath));
                    return baseUrl;
                }
                // 查不到路径时使用原始 uri
                baseUrl = uri;
            } else {
                // 4.4 以下
                baseUrl = uri;
            }

        }
        return baseUrl;
    }

    /**
     * 根据传进来的图片类型uri获取本地路径
     * @param uri 图片类型uri
     * @param selection
     */
    private String getImagePath( Uri uri, String selection) {
        // Reads the MediaStore data column of the first matching row. Returns null when the query
        // gives no cursor or no rows, and closes the cursor whenever one was returned.
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    // 从相册获取
    private void pickAlbum() {
        // Pick from external images; the chosen item returns under PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    // 拍照
    protected void takePhotos() {
        // No output location is set, so the camera returns only a thumbnail in the result intent.
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(imageCaptureIntent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to external storage /fileName/feedback.png and
     * returns its file URI, or null if writing fails. mkdir creates only one directory level, and
     * each call with the same name overwrites the last file.
     */
    private Uri saveBitmap( Bitmap bitmap, String fileName) {
        Uri uri = null;
        File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file.getAbsolutePath() + "/feedback.png");
        try {
            FileOutputStream os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
            uri = Uri.fromFile(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the crop saved at bitmapPath when the activity is destroyed.
        FileUtils.deleteFile(bitmapPath);
    }

}
