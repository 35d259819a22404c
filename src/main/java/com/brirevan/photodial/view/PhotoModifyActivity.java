/*
 * Lets the user crop a chosen photo into a watch dial background, with a draggable dial-layout
 * sticker drawn over the same visible crop area, then saves the result as a new photo dial.
 * onCreate wires the views, and initData reads the "SourceUri" extra and account values, loads the
 * image into ModifyImageView and queues the sticker. Confirming a name in the edit dialog calls
 * saveDial, which renders the cropped background and the sticker preview on an io thread, stores a
 * DbPhotoDial record and finishes with RESULT_OK. Dragging the sticker shifts the pendant
 * positions held in dialSelectBean, and clickAllowed blocks a second save while one runs.
 */
package com.brirevan.photodial.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.bean.DialContent;
import com.brirevan.photodial.bean.DialSelectBean;
import com.brirevan.photodial.bean.ManyPhotoBean;
import com.brirevan.photodial.bean.PendantProperty;
import com.brirevan.photodial.service.PhotoDialService;
import com.brirevan.photodial.service.impl.PhotoDialServiceImpl;
import com.brirevan.photodial.util.DialFolder;
import com.brirevan.photodial.util.DialUtil;
import com.brirevan.photodial.util.EditTextUtils;
import com.brirevan.photodial.util.PhotoDialBeh;
import com.brirevan.photodial.util.PhotoSelectUtil;
import com.brirevan.photodial.widget.cutimageview.DialImageUtil;
import com.brirevan.photodial.widget.cutimageview.ModifyImageView;
import com.brirevan.photodial.widget.sticker.DrawableSticker;
import com.brirevan.photodial.widget.sticker.Sticker;
import com.brirevan.photodial.widget.sticker.StickerView;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.utils.util.DimenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 裁剪图片
 */
public class PhotoModifyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PhotoModifyActivity";

    /**
     * Dial content whose time, date and extra pendant percent positions collect the offsets from
     * each sticker drag.
     */
    private DialSelectBean dialSelectBean = new DialSelectBean();

    private TitleBarView titleBarView;
    private ModifyImageView modifyImageView;
    private StickerView stickerView;
    private TextView changeImageText;
    /**
     * Set from the "SourceUri" extra in initData and read by saveDial to resolve the origin photo
     * file.
     */
    private Uri sourceUri;

    /**
     * This value and the next two come from AccountInfoApi in initData and are copied into each
     * saved DbPhotoDial.
     */
    private String currentWatchId;
    private String mobileId;
    private String relationShip;
    /**
     * Assigned only in initData, after the SourceUri check passes.
     */
    private PhotoDialService photoDialService;
    /**
     * Built in saveDial and read back by that save's subscriber in onNext.
     */
    private ManyPhotoBean photoBean;
    /**
     * The gap from startTime to endTime is logged as the time the user spent before confirming a
     * name.
     */
    private long startTime;
    private long endTime;
    /**
     * Set in onDestroy so the confirm handler skips the finish-time log once the activity is gone.
     */
    private boolean destroyed;

    /**
     * Cleared when a save starts and restored by the subscriber on completion or error, so the
     * change-image text cannot start a second save meanwhile.
     */
    private boolean clickAllowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before layout inflation and used as the start of the duration logged at confirm.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_photodial_modify_image);
        initView();
        // Must follow initView, because initData uses modifyImageView and stickerView.
        initData();
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_cut_image_title_content);
        modifyImageView = (ModifyImageView) findViewById(R.id.civ_cut_image);
        stickerView = (StickerView) findViewById(R.id.sv_photo_modify);
        changeImageText = (TextView) findViewById(R.id.tv_dial_modify_change_image);

        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        modifyImageView.setOnClickListener(this);
        stickerView.setOnClickListener(this);
        changeImageText.setOnClickListener(this);

        // Square dials get a fixed 290dp by 290dp crop rect; for other dials ModifyImageView keeps
        // its own crop size.
        if (DialUtil.isSquareDial(this)) {
            modifyImageView.setCutRectWidth(DimenUtil.dp2Px(this, 290f));
            modifyImageView.setCutRectHeight(DimenUtil.dp2Px(this, 290f));
        }
        stickerView.setStickerEditable(true);
        stickerView.setStickerConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker, float offsetPercentX, float offsetPercentY) {
                LogUtil.i(TAG, "onStickerDragFinished  -  offsetPercentX: " + offsetPercentX
                        + "  offsetPercentY : " + offsetPercentY);
                // Rounds each offset to two decimals before it is applied, e.g. 0.1234 becomes
                // Math.round(12.34) = 12, then 0.12.
                offsetPercentX = (float) (Math.round(offsetPercentX * 100)) / 100;
                offsetPercentY = (float) (Math.round(offsetPercentY * 100)) / 100;

                // The offset is added to every time, date and extra pendant, so the layout
                // elements move by the same amount as the sticker and successive drags build up.
                DialContent dialContent = dialSelectBean.getContent();
                if (dialContent.getTimePropertyList() != null) {
                    for (PendantProperty property : dialContent.getTimePropertyList()) {
                        property.setPercentX(property.getPercentX() + offsetPercentX);
                        property.setPercentY(property.getPercentY() + offsetPercentY);
                    }
                }
                if (dialContent.getDatePropertyList() != null) {
                    for (PendantProperty property : dialContent.getDatePropertyList()) {
                        property.setPercentX(property.getPercentX() + offsetPercentX);
                        property.setPercentY(property.getPercentY() + offsetPercentY);
                    }
                }
                if (dialContent.getExtraProperties() != null) {
                    for (PendantProperty property : dialContent.getExtraProperties()) {
                        property.setPercentX(property.getPercentX() + offsetPercentX);
                        property.setPercentY(property.getPercentY() + offsetPercentY);
                    }
                }

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onDoubleTapped: double tap will be with two click");
            }
        });
    }

    /**
     * Picks one of four drawables from two flags, Chinese language and support for the new
     * preview, then adds it at horizontal percent 0 and vertical percent 0.54 for square dials or
     * 0.57 otherwise.
     */
    private void addBackgroundSticker() {
        boolean isLanguageZh = SystemLanguageUtil.isLanguageZH(this);
        boolean isSupportNewPhotoDialPreview = FunSupportUtil.isSupportNewPhotoDialPreview(getApplicationContext());

        int dialResId;
        if (isLanguageZh && isSupportNewPhotoDialPreview) {
            dialResId = R.drawable.dial_ys_gz_new_zh;
        } else if (isLanguageZh && !isSupportNewPhotoDialPreview) {
            dialResId = R.drawable.dial_ys_gz_zh;
        } else if (!isLanguageZh && isSupportNewPhotoDialPreview) {
            dialResId = R.drawable.dial_ys_gz_new;
        } else {
            dialResId = R.drawable.dial_ys_gz;
        }

        DrawableSticker sticker = new DrawableSticker(ResUtil.getDrawable(this, dialResId));
        if (DialUtil.isSquareDial(this)) {
            stickerView.addStickerAtPercent(sticker, 0, 0.54f);
        } else {
            stickerView.addStickerAtPercent(sticker, 0, 0.57f);
        }
        // The background sticker is the one that the user drags.
        stickerView.selectSticker(sticker);
    }

    /**
     * Creates a dial folder under a fresh id and pre-creates the background and preview files at
     * index 0, records their paths in a ManyPhotoBean, then renders both images off the main
     * thread; on success it stores the record and returns RESULT_OK.
     */
    private void saveDial(final String dialName) {
        LogUtil.i(TAG, "saveImage --> dialName : " + dialName);
        // Two separate UUIDs are made: this one names the dial folder, files and record, and the
        // one below is the photo bean's own id.
        final String photoDialId = UUIDUtil.getUUID();
        final long createTime = System.currentTimeMillis();

        FileUtils.createOrExistsDir(DialFolder.getDialPath(photoDialId));

        // 裁剪和预览图
        final File modifyFile = DialFolder.getAllBackgroundFile(photoDialId, 0);
        final File previewFile = DialFolder.getPreviewFile(photoDialId, 0);
        // 生成图片需要预先创建文件
        if (!(FileUtils.createFileByDeleteOldFile(modifyFile) && FileUtils.createFileByDeleteOldFile(previewFile))) {
            LogUtil.i(TAG, "saveImage --> crate modifyFile or previewFile fail");
            return;
        }

        photoBean = new ManyPhotoBean(UUIDUtil.getUUID());

        // The origin path is set only when the source URI resolves to an existing file; otherwise
        // the bean keeps no origin path.
        File originFile = DialImageUtil.getFromMediaUri(PhotoModifyActivity.this, sourceUri);
        if (originFile != null && originFile.exists()) {
            photoBean.setOriginPath(originFile.getAbsolutePath());
        }
        photoBean.setModifyPath(modifyFile.getAbsolutePath());
        photoBean.setPreviewPath(previewFile.getAbsolutePath());
        photoBean.setPhotoDialId(photoDialId);

        final Uri modifyUri = Uri.fromFile(modifyFile);
        final Uri previewUri = Uri.fromFile(previewFile);

        // Runs on the main thread because of observeOn below; onCompleted follows onNext, so
        // clickAllowed is restored after success or failure.
        Subscriber<Boolean> subscriber = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                clickAllowed = true;
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "saveImage --> 表盘制作异常", e);
                clickAllowed = true;
            }

            @Override
            public void onNext(Boolean isSaveSuccess) {
                // On a false result the activity stays open and only logs, leaving the user free
                // to try again.
                if (isSaveSuccess) {
                    LogUtil.i(TAG, "saveImage --> 表盘制作成功");
                    // The record's photo info holds a one-element list serialized to JSON.
                    List<ManyPhotoBean> manyPhotoBeanList = new ArrayList<>();
                    manyPhotoBeanList.add(photoBean);
                    String dataJson = JSONUtil.toJSON(manyPhotoBeanList);
                    DbPhotoDial dbPhotoDial = createDialPhoto(dialName, photoDialId, photoBean.getPreviewPath(), createTime, dataJson);

                    addDialToDb(dbPhotoDial);

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    LogUtil.i(TAG, "saveImage --> 表盘制作失败");
                }
            }
        };

        // The image work runs on the io scheduler, and the result is delivered through onNext then
        // onCompleted.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // size[0] and size[1] are passed as the target width and height to scaleAndRound.
                int size[] = DialUtil.getPhotoDialSize(PhotoModifyActivity.this);
                subscriber.onNext(saveCroppedImages(modifyUri, previewUri, size));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Writes the cropped photo first, then a preview taken from the sticker view over the same
     * visible crop rect, so the preview shows the dial layout over the photo; both are scaled to
     * the dial size and saved at quality 90. Returns false at the first failure, and the preview
     * is not attempted when the background fails.
     */
    private boolean saveCroppedImages(Uri modifyUri, Uri previewUri, int[] size){
        Bitmap modifyBitmap = modifyImageView.getCutBitmap();
        modifyBitmap = DialImageUtil.scaleAndRound(modifyBitmap, size[0], size[1]);
        if (modifyBitmap != null) {
            boolean isSaveSuccess = DialImageUtil.saveOutput(PhotoModifyActivity.this, modifyUri, modifyBitmap, 90);
            if (!isSaveSuccess) {
                LogUtil.i(TAG, "saveImage --> 制作修改图失败");
                return isSaveSuccess;
            }

            Rect visualCropRect = new Rect();
            // roundOut grows the float rect to the smallest integer rect that encloses it, e.g.
            // left 10.4 and right 200.2 give 10 and 201.
            modifyImageView.getVisualCropRect().roundOut(visualCropRect);
            Bitmap previewBitmap = stickerView.getCroppedBitmap(visualCropRect);
            previewBitmap = DialImageUtil.scaleAndRound(previewBitmap, size[0], size[1]);
            if (previewBitmap != null) {
                isSaveSuccess = DialImageUtil.saveOutput(PhotoModifyActivity.this, previewUri, previewBitmap, 90);
                if (!isSaveSuccess) {
                    LogUtil.i(TAG, "saveImage --> 制作修改图失败");
                }
                return isSaveSuccess;
            } else {
                LogUtil.e(TAG, "makePreviewImage --> previewBitmap is null");
                return false;
            }
        } else {
            LogUtil.e(TAG, "makeModifyPreviewImage -->  modifyBitmap is null");
            return false;
        }
    }

    /**
     * 封装创建子表盘数据
     */
    private DbPhotoDial createDialPhoto(final String dialName, final String photoDialId, final String thumbPiPath,
                                        final long createTime, final String dataJson) {
        // The preview path is stored as the thumbnail, and the record starts with status -1 and
        // empty source and zip path.
        DbPhotoDial dbPhotoDial = new DbPhotoDial();
        dbPhotoDial.setName(dialName);
        dbPhotoDial.setPhotoId(photoDialId);
        dbPhotoDial.setSource("");
        dbPhotoDial.setZipFilePath("");
        dbPhotoDial.setMobileId(mobileId);
        dbPhotoDial.setWatchId(currentWatchId);
        dbPhotoDial.setStatus(-1);
        dbPhotoDial.setSalution(relationShip);
        dbPhotoDial.setThumbPicPath(thumbPiPath);
        dbPhotoDial.setCreateTime(createTime);
        dbPhotoDial.setPhotoInfo(dataJson);
        return dbPhotoDial;
    }

    /**
     * 添加数据至数据库
     */
    private void addDialToDb(DbPhotoDial dbPhotoDial) {
        photoDialService.addDialDB(dbPhotoDial);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without the extra the method returns before account values, the service and the image
        // are set up.
        if (intent == null || intent.getStringExtra("SourceUri") == null) {
            LogUtil.i(TAG, "initData --> SourceUri is null");
            return;
        }
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        mobileId = AccountInfoApi.getMobileId(this);
        relationShip = AccountInfoApi.getCurrentRelationShip(this);
        photoDialService = PhotoDialServiceImpl.getService(this);

        sourceUri = Uri.parse(intent.getStringExtra("SourceUri"));
        LogUtil.d(TAG, "initData sourceUri:" + sourceUri);

        // The image is initialised before refreshStickerCropRect so the crop rect it copies
        // matches the new image.
        modifyImageView.setSourceUri(sourceUri).init();
        refreshStickerCropRect();
    }

    private void refreshStickerCropRect() {
        stickerView.setCropRect(modifyImageView.getVisualCropRect());
        // Queued on the view's message loop, so the sticker is added after the current work, once
        // the crop rect is in place.
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                addBackgroundSticker();
            }
        });
    }

    private void showEditDialog() {
        String title = getResources().getString(R.string.dial_name);
        String tips = getResources().getString(R.string.dial_modify_dialog_content);
        String hint = DialUtil.getDefaultDialName(this);
        String oneBtnTitle = getResources().getString(R.string.cancel);
        String btnTitle = getResources().getString(R.string.confirm);
        EditDialogBean editDialogBean = new EditDialogBean(title, tips, oneBtnTitle, btnTitle);
        editDialogBean.setContentTextGravity(Gravity.CENTER);
        editDialogBean.setEtHintText(hint);
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView ivClearContent, TextView dialogHintText) {
                // Limits the name with the given character pattern and a limit of 10.
                EditTextUtils.setInputFilterSimple(editText, ivClearContent, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", 10);
            }

            @Override
            public void onLeftClick(Dialog dialog, String input, View hintView, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String input, View hintView, EditText editText) {
                endTime = System.currentTimeMillis();
                String dialName = input;
                // Empty or whitespace-only input falls back to the default dial name, the same
                // string shown as the hint.
                if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
                    dialName = DialUtil.getDefaultDialName(PhotoModifyActivity.this);
                }
                // Cleared before saveDial so a second tap on the change-image text is ignored
                // while rendering runs.
                clickAllowed = false;
                saveDial(dialName);
                // 日志
                if (!destroyed) {
                    long time = endTime - startTime;
                    PhotoDialBeh.logEventFinish(PhotoModifyActivity.this, time);
                }
                PhotoDialBeh.logEventName(PhotoModifyActivity.this, dialName);
                DialogUtil.dismissDialog(dialog);
            }
        });
        EditDialog editDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        editDialog.setCancelable(true);
        DialogUtil.showDialog(editDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by the confirm handler to decide whether to log the finish event.
        destroyed = true;
        // 日志
        PhotoDialBeh.logEventExit(this);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The first two ids belong to the title bar's left and right views; the left one closes
        // the activity without saving.
        if (viewId == R.id.tv_titleBarView_left) {
            finish();
        } else if (viewId == R.id.tv_titleBarView_right) {
            openPhotoSelect();
            // 日志
            PhotoDialBeh.logEventChangePhoto(this);
        } else if (viewId == R.id.tv_dial_modify_change_image) {
            LogUtil.d(TAG, "isClickAllow:" + clickAllowed);
            // Opens the name dialog only when no save is running and the image view reports its
            // image change as done.
            if (clickAllowed && modifyImageView.isImgChangeComplete()) {
                showEditDialog();
            }
        } else {
            LogUtil.e("error click!");
        }
    }

    private void openPhotoSelect() {
        PhotoSelectUtil.showPhotoSourceDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            // 拍照
            case 100:
                if (resultCode == RESULT_OK) {
                    // The camera result is read from the temp folder path and only when the result
                    // is RESULT_OK.
                    Uri takePicSourceUri = Uri.fromFile(new File(DialFolder.getTempDir()));
                    setImageUri(takePicSourceUri);
                }
                break;
            // 相册选图
            case 101:
                // The gallery case checks only that data is present, not the result code.
                if (data != null) {
                    Uri openSourceUri = PhotoSelectUtil.getImageUriFromIntent(data, this);
                    setImageUri(openSourceUri);
                } else {
                    LogUtil.i(TAG, "onActivityResult --> data : " + data);
                }
                break;

            default:
                LogUtil.i(TAG, "onActivityResult undefined");
                break;
        }
    }

    /**
     * A null URI is ignored; otherwise the image is reloaded and every sticker is removed, so the
     * refresh adds the only sticker left.
     */
    private void setImageUri(Uri uri) {
        LogUtil.i(TAG, "onActivityResult --> uri : " + uri);
        if (uri != null) {
            modifyImageView.setSourceUri(uri).init();
            stickerView.removeAllStickers();
            refreshStickerCropRect();
        }
    }
}
