/*
 * Lets the user position a photo inside a crop frame and drag a pendant sticker over it, then
 * renders a crop image and a preview image sized for the dial and returns them to the caller.
 * onCreate looks up and wires the views, then reads a ManyPhotoBean from the intent, loads its
 * origin photo into the crop view, copies the crop frame to the sticker view and posts the adding
 * of one sticker. Dragging the sticker shifts the percent positions of every pendant property held
 * in dialSelectBean. Saving is gated by isClickAllowed: files are prepared on the main thread,
 * both bitmaps are rendered and written on an io thread, and the bean with its new paths is
 * returned as RESULT_OK. The title bar's right button instead returns the bean flagged for
 * deletion, and camera or gallery results (request codes 100 and 101) replace the source image and
 * reset the sticker.
 */
package com.brirevan.photodial.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.bean.DialContent;
import com.brirevan.photodial.bean.DialSelectBean;
import com.brirevan.photodial.bean.ManyPhotoBean;
import com.brirevan.photodial.bean.PendantProperty;
import com.brirevan.photodial.util.DialFolder;
import com.brirevan.photodial.util.DialUtil;
import com.brirevan.photodial.util.PhotoSelectUtil;
import com.brirevan.photodial.widget.cutimageview.DialImageUtil;
import com.brirevan.photodial.widget.cutimageview.ModifyImageView;
import com.brirevan.photodial.widget.sticker.DrawableSticker;
import com.brirevan.photodial.widget.sticker.Sticker;
import com.brirevan.photodial.widget.sticker.StickerView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.utils.util.DimenUtil;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Function:照片修改页
 */
public class PhotoModifyNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag passed to every LogUtil call in this activity.
     */
    private static final String TAG = "PhotoModifyNewActivity";

    /**
     * 待调整的图片
     */
    private ModifyImageView cutImageView;
    private TextView saveView;
    /**
     * 标题栏
     */
    private TitleBarView titleBarView;

    /**
     * Created empty and never reassigned in this class; only its content's pendant properties are
     * changed, by the sticker drag callback.
     */
    private DialSelectBean dialSelectBean = new DialSelectBean();
    /**
     * 装饰structure
     */
    private StickerView stickerView;
    /**
     * 原图地址
     */
    private Uri sourceUri;
    /**
     * 是否允许点击保存
     */
    private boolean isClickAllowed = true;

    /**
     * 存放照片的bean
     */
    private ManyPhotoBean manyPhotoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_modify_new);
        // initView must run before initData, because initData uses cutImageView and stickerView,
        // which are looked up in initView.
        initView();
        initData();
    }

    private void initView() {
        titleBarView= (TitleBarView) findViewById(R.id.tbv_cut_image_title_content);
        cutImageView = (ModifyImageView) findViewById(R.id.civ_cut_image);
        stickerView = (StickerView) findViewById(R.id.sv_photo_modify);
        saveView= (TextView) findViewById(R.id.tv_save);

        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        // Square dials get a fixed 290dp by 290dp crop frame; otherwise the crop frame keeps
        // ModifyImageView's own size.
        if (DialUtil.isSquareDial(this)) {
            cutImageView.setCutRectWidth(DimenUtil.dp2Px(this, 290f));
            cutImageView.setCutRectHeight(DimenUtil.dp2Px(this, 290f));
        }
        cutImageView.setOnClickListener(this);
        stickerView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        // Lets the user move the sticker while StickerView is told to keep it constrained.
        stickerView.setStickerEditable(true);
        stickerView.setStickerConstrained(true);
        // Of these callbacks only the drag-finished one changes state; the others just log.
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
                LogUtil.i(TAG, "onStickerDragFinished  -  offsetPercentX: " + offsetPercentX + "  offsetPercentY : " + offsetPercentY);
                // Rounds the drag offset to two decimals: 0.1234 becomes 12.34, Math.round gives
                // 12, and dividing as a float gives 0.12.
                float ps_X= (float) (Math.round(offsetPercentX*100))/100;
                float ps_Y= (float) (Math.round(offsetPercentY*100))/100;
                DialContent dialContent = dialSelectBean.getContent();
                // Each of the three property lists is null-checked on its own, and the same
                // rounded offset is added to every property, so all pendants move by the same
                // percentage the sticker moved.
                if (dialContent.getTimePropertyList() != null) {
                    for (PendantProperty property : dialContent.getTimePropertyList()) {
                        property.setPercentX(property.getPercentX()+ps_X);
                        property.setPercentY(property.getPercentY()+ps_Y);
                    }
                }
                if (dialContent.getDatePropertyList() != null) {
                    for (PendantProperty property : dialContent.getDatePropertyList()) {
                        property.setPercentX(property.getPercentX()+ps_X);
                        property.setPercentY(property.getPercentY()+ps_Y);
                    }
                }
                if (dialContent.getExtraProperties() != null) {
                    for (PendantProperty property : dialContent.getExtraProperties()) {
                        property.setPercentX(property.getPercentX()+ps_X);
                        property.setPercentY(property.getPercentY()+ps_Y);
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
     * 添加装饰图片控件到StructView上
     */
    private void addPendantSticker() {
        // 根据系统语言及是否支持新版预览选择提示图
        boolean isZh = SystemLanguageUtil.isLanguageZH(this);
        // Two flags pick one of four hint drawables: the language picks the Chinese or other
        // variant, and new-preview support picks the new or old design.
        boolean supportMultiIcon = FunSupportUtil.isSupportNewPhotoDialPreview(getApplicationContext());
        int resId = isZh ? supportMultiIcon ? R.drawable.dial_ys_gz_new_zh : R.drawable.dial_ys_gz_zh :
                supportMultiIcon ? R.drawable.dial_ys_gz_new : R.drawable.dial_ys_gz; // 中英文不同
        Drawable drawable = ResUtil.getDrawable(this, resId);

        DrawableSticker drawableSticker = new DrawableSticker(drawable);
        // The sticker is placed at x percent 0 and a y percent of 0.54 for square dials or 0.57
        // otherwise, as StickerView interprets those percentages.
        if (DialUtil.isSquareDial(this)) {
            stickerView.addStickerAtPercent(drawableSticker, 0, 0.54f);
        } else {
            stickerView.addStickerAtPercent(drawableSticker, 0, 0.57f);
        }
        // Selecting the new sticker shows it as the active one straight away.
        stickerView.selectSticker(drawableSticker);
    }

    /**
     * 保存修改图和预览图至本地，并将保存路径更新到manyPhotoBean
     */
    private void saveImage() {
        // Both output files live in a per-photo temporary folder named by the bean's id, so
        // different photos do not overwrite each other.
        final String photoId = manyPhotoBean.getId();
        DialFolder.createDialDownloadDir();
        FileUtils.createOrExistsDir(DialFolder.getTempDialDir(photoId));
        final File modifyFile = DialFolder.getTempAllBackgroundFile(photoId);
        final File previewFile = DialFolder.getTempPreviewFile(photoId);
        // Because of the short-circuit, the preview file is created only if the modify file was;
        // any old file at either path is deleted first.
        if (FileUtils.createFileByDeleteOldFile(modifyFile) && FileUtils.createFileByDeleteOldFile(previewFile)) {
            final Uri modifyUri = Uri.fromFile(modifyFile);
            final Uri previewUri = Uri.fromFile(previewFile);
            // Rendering and writing run on an io thread because of subscribeOn, while the result
            // callbacks run on the main thread because of observeOn.
            Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    //查询表盘尺寸
                    int[] dialSize = DialUtil.getPhotoDialSize(PhotoModifyNewActivity.this);
                    // Returns true only if both the crop image and the preview image were written.
                    boolean isOutputSuccess = saveModifiedImages(modifyUri, previewUri, dialSize);
                    subscriber.onNext(isOutputSuccess);
                    subscriber.onCompleted();
                }
            });
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            // onCompleted follows onNext, so after a failed save the button is
                            // re-enabled and the user can tap save again.
                            isClickAllowed = true;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An exception thrown during rendering or writing also re-enables
                            // saving.
                            isClickAllowed = true;
                        }

                        @Override
                        public void onNext(Boolean isSuccess) {
                            // Paths are stored and the activity finishes only when isSuccess is
                            // true. Otherwise the screen stays open so the save can be retried.
                            if (!isSuccess) {
                                LogUtil.i(TAG, "onNext --> save image fail");
                                return;
                            }
                            // Paths are written into the bean only after both files exist, so the
                            // caller never gets a path to an unwritten image.
                            manyPhotoBean.setModifyPath(modifyFile.getAbsolutePath());
                            manyPhotoBean.setPreviewPath(previewFile.getAbsolutePath());
                            LogUtil.i(TAG, "onNext --> manyPhotoBean : " + manyPhotoBean);
                            Intent intent = new Intent();
                            // Same extra key that initData reads, so the returned bean can be
                            // passed back in to edit the photo again.
                            intent.putExtra("manyPhotoBean", manyPhotoBean);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        } else {
            LogUtil.i(TAG, "saveImage --> crate modifyFile or previewFile fail");
        }
    }

    /**
     * 执行将图片转换成需要存入的bitmap，进行保存图片
     * @param modifyUri   修改图片原图保存路径
     * @param previewUri   修改图片预览图保存路径
     * @param dialSize   表盘宽高
     * @return 两张图片是否都保存成功
     */
    private boolean saveModifiedImages(Uri modifyUri, Uri previewUri, int[] dialSize) {
        // The display rect is stored with the bean so that reopening the photo restores this
        // position through setInitDisplayRect in initData.
        Bitmap modifyBitmap = cutImageView.getCutBitmap();
        manyPhotoBean.setDisplayRectF(cutImageView.getDisplayRect());
        // Scales to the dial size, dialSize[0] by dialSize[1]; the cut bitmap is read from
        // cutImageView on the io thread.
        modifyBitmap = DialImageUtil.scaleAndRound(modifyBitmap, dialSize[0], dialSize[1]);
        if (modifyBitmap != null) {
            boolean isOutputSuccess = DialImageUtil.saveOutput(this, modifyUri, modifyBitmap, 90);
            if (!isOutputSuccess) {
                LogUtil.i(TAG, "saveImage --> 制作修改图失败");
                // Returns false early, so the preview is not attempted when the crop image failed.
                return isOutputSuccess;
            }
        } else {
            LogUtil.e(TAG, "makeModifyPreviewImage -->  modifyBitmap is null");
            return false;
        }
        // roundOut grows the float crop rect to whole pixels, flooring left and top and ceiling
        // right and bottom, so the crop never loses a partly covered pixel.
        Rect rect = new Rect();
        cutImageView.getVisualCropRect().roundOut(rect);
        // Unlike the modify image, the preview is cut from stickerView, so it includes the drawn
        // pendant sticker.
        Bitmap previewBitmap = stickerView.getCroppedBitmap(rect);
        previewBitmap = DialImageUtil.scaleAndRound(previewBitmap, dialSize[0], dialSize[1]);
        // Starts true and turns false if the preview bitmap is null or its write fails.
        boolean isOutputSuccess = true;
        if (previewBitmap != null) {
            isOutputSuccess = DialImageUtil.saveOutput(this, previewUri, previewBitmap, 90);
            if (!isOutputSuccess) {
                LogUtil.i(TAG, "saveImage --> 制作修改图失败");
            }
        } else {
            LogUtil.e(TAG, "makePreviewImage --> previewBitmap is null");
            isOutputSuccess = false;
        }
        return isOutputSuccess;
    }



    /**
     * 获取相关信息
     */
    private void initData() {
        LogUtil.d(TAG, "initData");
        // A missing bean or an empty origin path closes the screen at once with no result set.
        manyPhotoBean = this.getIntent().getParcelableExtra("manyPhotoBean");
        if (manyPhotoBean == null || TextUtils.isEmpty(manyPhotoBean.getOriginPath())){
            LogUtil.i(TAG, "initData --> 待修改的图片不存在 ");
            finish();
        } else {
            sourceUri = Uri.fromFile(new File(manyPhotoBean.getOriginPath()));
            LogUtil.d(TAG, "initData sourceUri:" + sourceUri);
            // Restores the position saved by an earlier edit; init must follow the setters because
            // they only configure the view.
            cutImageView.setSourceUri(sourceUri).setInitDisplayRect(manyPhotoBean.getDisplayRectF()).init();
            // Called only after init, so the crop rect read inside comes from the configured image
            // view.
            setCropRectAndSetPendant();
        }
    }

    private void setCropRectAndSetPendant() {
        LogUtil.d(TAG, "setCropRectAndSetPendant");
        // The sticker view uses the image view's visible crop frame, so the preview cropped in
        // saveModifiedImages lines up with the photo crop.
        stickerView.setCropRect(cutImageView.getVisualCropRect());
        initTimerPendant();
    }

    /**
     * 用户添加装饰图标
     */
    private void initTimerPendant() {
        // 等stickerView布局完成后再添加装饰图标
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "initTimerPendant");
                // Runs once per posted Runnable; callers that reload the image call
                // removeAllStickers first, so only one pendant sticker remains.
                addPendantSticker();
            }
        });
    }

    @Override
    public void onClick(View app) {
        // cutImageView and stickerView are also registered with this listener but match no branch,
        // so their clicks reach the error log.
        int appId = app.getId();
        if (appId == R.id.tv_titleBarView_left) {
            // Finishing without setResult leaves the default cancelled result, so the caller keeps
            // the photo unchanged.
            finish();
        } else if (appId == R.id.tv_titleBarView_right) {
            // The title bar's right button starts deletion, behind a confirm dialog.
            showCancelDialog();
        } else if(appId == R.id.tv_save) {
            LogUtil.d(TAG, "isClickAllow:" + isClickAllowed);
            save();
        }else {
            LogUtil.e("error click!");
        }
    }

    /**
     * 完成保存
     */
    private void save() {
        // Requires the image view to report its change as complete; clearing the flag before
        // saving makes repeated taps do nothing until the save ends.
        if (isClickAllowed && cutImageView.isImgChangeComplete()) {
            isClickAllowed = false;
            saveImage();
        }
    }

    /**
     * 显示删除照片确认对话框
     */
    private void showCancelDialog() {
        // Arguments are title, description, left (cancel) text and right (confirm) text, matching
        // onLeftClick and onRightClick below.
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(
                getString(R.string.photo_dial_delete_photo_title),
                getString(R.string.photo_dial_delete_photo_desc),
                getString(R.string.cancel),
                getString(R.string.confirm));
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                // Cancel only closes the dialog and keeps the activity open.
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // Deletion is reported as RESULT_OK with isDelete set, and the bean is sent along
                // so the caller knows which photo to remove.
                Intent intent = new Intent();
                intent.putExtra("isDelete", true);
                intent.putExtra("manyPhotoBean", manyPhotoBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        Dialog doubleBtnConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(doubleBtnConfirmDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // 100 is the camera result and 101 the gallery result, as the log lines show; other codes
        // are only logged.
        switch (requestCode) {
            case 100:
                LogUtil.d(TAG, "onActivityResult PHOTO_CHOOSE_CAMERA");
                if (resultCode == RESULT_OK) {
                    // The camera result is read from the fixed temp path in DialFolder rather than
                    // from the intent, so it is loaded only when resultCode is RESULT_OK.
                    Uri uri = Uri.fromFile(new File(DialFolder.getTempDir()));
                    cutImageView.setSourceUri(uri).init();
                    // Old stickers are removed before setCropRectAndSetPendant posts a new one, so
                    // the pendant is not duplicated.
                    stickerView.removeAllStickers();
                    setCropRectAndSetPendant();
                } else {
                    LogUtil.d(TAG, "resultCode=" + resultCode);
                }
                break;
            case 101:
                LogUtil.d(TAG, "onActivityResult PHOTO_CHOOSE_GALLERY");
                // For the gallery only the intent is checked, not resultCode; a null intent or an
                // unresolved uri leaves the current image in place.
                if (data != null) {
                    Uri uri = PhotoSelectUtil.getImageUriFromIntent(data,this);
                    LogUtil.d(TAG, "onActivityResult PHOTO_CHOOSE_GALLERY uri:" + uri);
                    if (uri != null) {
                        cutImageView.setSourceUri(uri).init();
                        stickerView.removeAllStickers();
                        setCropRectAndSetPendant();
                    }
                } else {
                    LogUtil.d(TAG, "data == null");
                }
                break;
            default:
                LogUtil.d(TAG, "onActivityResult undefined");
                break;
        }
    }

    /**
     * Empty override: this activity keeps no dialog in a field, and the delete dialog is a local.
     */
    @Override
    protected void releaseDialogs() {

    }
}
