/*
 * Lets the user frame a photo in a ModifyImageView, lay stickers over it in a StickerView, then
 * name and save the result as a local photo dial. onCreate binds the views with ButterKnife, then
 * initView sets up the sticker area and initData loads the source image, resolves the watch and
 * mobile IDs and adds a default pendant sticker. The save button opens a name dialog. Confirming
 * it writes the cropped photo and the sticker composite into a new folder named by a UUID, inserts
 * a DbPhotoDial row, and finishes with RESULT_OK. The title-bar buttons leave the screen or pick a
 * new photo, which comes back through onActivityResult.
 */
package com.brirevan.watch.view.photodial.dialmodify.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.photodial.DbPhotoDial;
import com.brirevan.watch.dao.photodial.PhotoDialDao;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.watch.util.PhotoUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.photodial.bean.PhotoDialFinalParams;
import com.brirevan.watch.view.photodial.dialmodify.DialSelectAdapter;
import com.brirevan.watch.view.photodial.dialmodify.bean.DialContent;
import com.brirevan.watch.view.photodial.dialmodify.bean.DialSelectBean;
import com.brirevan.watch.view.photodial.dialmodify.bean.PendantProperty;
import com.brirevan.watch.view.photodial.dialmodify.widget.cutimageview.CutImageUtils;
import com.brirevan.watch.view.photodial.dialmodify.widget.cutimageview.ModifyImageView;
import com.brirevan.watch.view.photodial.dialmodify.widget.sticker.DrawableSticker;
import com.brirevan.watch.view.photodial.dialmodify.widget.sticker.Sticker;
import com.brirevan.watch.view.photodial.dialmodify.widget.sticker.StickerView;
import com.brirevan.watch.view.photodial.dialmodify.widget.sticker.TextSticker;
import com.brirevan.watch.view.photodial.photodialutils.DialZipUtils;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoModifyActivity extends BaseActivity {

    private static final String TAG = "CutImageActivity";
    /**
     * Cleared once a name is confirmed, so the save button cannot open another dialog while a save
     * is in progress.
     */
    private boolean isClickallow=true;

    @Bind(R.id.tbv_cut_image_title_content)
    TitleBarView titleBarView;

    @Bind(R.id.civ_cut_image)
    ModifyImageView cutImageView;

    @Bind(R.id.sv_photo_modify)
    StickerView stickerView;

    @Bind(R.id.tv_dial_modify_change_image)
    TextView tvDialModifyChangeImage;

    private Uri sourceUri;
    private PhotoDialDao dialDao;
    private String currentWatchId;
    private String mobileId;

    /**
     * Set in onCreate and subtracted from endTime in countMakingTime to report how long the dial
     * took to make.
     */
    private long startTime;
    private long endTime;
    /**
     * Set in onDestroy. While it is true, countMakingTime skips its analytics events.
     */
    private boolean isExit;
    private String bigDataRelationship;
    /**
     * Reused by getDatas, which clears it before refilling it, so repeated calls never pile up
     * entries.
     */
    List<DialSelectBean> dialList = new ArrayList<>();
    private DialSelectAdapter mAdapter;
    private DialSelectBean currentDialBean;
    /** 表盘时间组件：星期图片数组 **/
    String[] weekPendant = {"dd_dial_digital_agency_sun.png", "dd_dial_digital_concise_sat.png",
            "dd_dial_digital_finger_sat.png", "dd_dial_digital_fzltct_sat.png"};
    /** 表盘时间组件：星期字体数组  **/
    String[] ttfDatas = {"ttfAgency.ttf", "ttfBix.ttf", "ttfBreathe.ttf", "ttfConcise.ttf"};
    /** 表盘场景组件：数组  **/
    String[] pendantBgDatas = {"dial_digital_ch.png", "dial_digital_gz.png", "dial_digital_hz.png",
            "dial_digital_sq.png"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_photodial_modify_image);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Locks and constrains the sticker view, then installs a listener that mostly logs sticker
     * events. The drag callback does more: it moves the current dial's pendant coordinates.
     */
    private void initView() {
         /* 设置表盘编辑的范围 */
        stickerView.setLocked(true);
        stickerView.setConstrained(true);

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

            // The drag offset is added to every pendant in all three property lists, so the whole
            // layout moves together. For that reason currentDialBean must be set before a drag
            // ends.
            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker, float x, float y) {
                //拖动偏移量保留两位小数
                float percentX = Math.round(x * 100) / 100f;
                // Rounds to two decimals. For example, x = 0.123 gives Math.round(12.3) = 12,
                // which becomes 0.12. Math.round rounds halves up, so -0.125 gives -12, which
                // becomes -0.12.
                float percentY = Math.round(y * 100) / 100f;

                DialContent content = currentDialBean.getContent();
                // Each list is checked for null on its own, because a dial content may fill in
                // only some of them.
                if (content.getTimePropertyList() != null) {
                    for (PendantProperty property : content.getTimePropertyList()) {
                        property.setPercentX(property.getPercentX() + percentX);
                        property.setPercentY(property.getPercentY() + percentY);
                    }
                }
                if (content.getDatePropertyList() != null) {
                    for (PendantProperty property : content.getDatePropertyList()) {
                        property.setPercentX(property.getPercentX() + percentX);
                        property.setPercentY(property.getPercentY() + percentY);
                    }
                }
                if (content.getExtraProperties() != null) {
                    for (PendantProperty property : content.getExtraProperties()) {
                        property.setPercentX(property.getPercentX() + percentX);
                        property.setPercentY(property.getPercentY() + percentY);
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
     * Builds a drawable sticker from the pendant's background file path. It scales the drawable to
     * the pendant's width and height in dp, converted to pixels, and places it at the pendant's
     * percentage position.
     */
    private void handleBgProperty(PendantProperty property) {
        float percentX = property.getPercentX();
        float percentY = property.getPercentY();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), property.getBackground());
        // The target density is set both before and after zooming, so the intrinsic size logged
        // below is measured at the screen's density.
        bitmapDrawable.setTargetDensity(getResources().getDisplayMetrics().densityDpi);
        BitmapDrawable drawableBg = PhotoUtil.zoomDrawable(bitmapDrawable, DimenUtil.dp2Px(this, property.getBgWidth()), DimenUtil.dp2Px(this, property.getBgHeight()));
        drawableBg.setTargetDensity(getResources().getDisplayMetrics().densityDpi);
        DrawableSticker sticker = new DrawableSticker(drawableBg);
        LogUtil.d("PhotoUtil", "propertyBg.path: " + property.getBackground() + "\n"
                + "drawableBg. width? " + drawableBg.getIntrinsicWidth() + "\n"
                + "drawableBg. height? " + drawableBg.getIntrinsicHeight());
        // The position has to be set before the sticker is added, because addSticker places it at
        // the point recorded here.
        stickerView.setStickerPosition(sticker, percentX, percentY);
        stickerView.addSticker(sticker);
    }

    /**
     * Builds a text sticker in the pendant's font file, with fixed sample text centred, and places
     * it at the pendant's percentage position.
     */
    private void handleWeekProperty(PendantProperty property) {
        Typeface typeface = Typeface.createFromFile(property.getTtfPath());
        TextSticker sticker = new TextSticker(this);
        sticker.setTypeface(typeface);
        sticker.setText("10:08");
        sticker.setTextColor(property.getTextColor());
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        sticker.setMaxTextSize(property.getTextSize());
        float percentX = property.getPercentX();
        float percentY = property.getPercentY();
        stickerView.setStickerPosition(sticker, percentX, percentY);
        stickerView.addSticker(sticker);
    }

    /**
     * Adds the fixed default pendant drawable at the left edge, 57% of the way down the sticker
     * area.
     */
    private void settimePendant(){
        DrawableSticker sticker = new DrawableSticker(ResUtil.getDrawable(R.drawable.dial_ys_gz));
        float percentXax=0.00F;
        float percentY =0.57F;
        stickerView.setStickerPosition(sticker, percentXax, percentY);
        stickerView.addSticker(sticker);

    }

    /**
     * Creates the save folder if needed and builds four default dial entries. The loop index i
     * runs from 2 to 5 and names the images dd_dial2.png to dd_dial5.png. Each entry's content is
     * built from position i - 2, which is 0 to 3, matching the four entries in each asset array.
     */
    private List<DialSelectBean> getDatas() {
        String dialSrcDir = "/xtcdata/telwatch/photoDial/image/";

        String dialSaveDir = CutImageUtils.getFinalFilePath(dialSrcDir);
        File dialFileDir = new File(dialSaveDir);
        if (!dialFileDir.exists()) {
            dialFileDir.mkdirs();
        }
        dialList.clear();
        /** 生成默认表盘列表 **/
        for (int i = 2; i < 6; i++) {
            String dialPath = dialSaveDir + "dd_dial" + i + ".png";
            DialSelectBean bean = new DialSelectBean();
            bean.setPendantImgPath(dialPath);
            bean.setContent(generateDefaultContent(i - 2));
            dialList.add(bean);
        }
        return dialList;
    }

    /**
     * The background pendant is added before the week pendant, so extraProperties lists it first.
     */
    private DialContent generateDefaultContent(int position) {
        DialContent content = new DialContent();

        //设置组件
        List<PendantProperty> extraPties = new ArrayList<>();
        PendantProperty propertyWeek = generateDefaultPendantWeek(position);
        PendantProperty propertyBg = generateDefaultPendantBg(position);
        extraPties.add(propertyBg);
        extraPties.add(propertyWeek);
        content.setExtraProperties(extraPties);

        return content;
    }

    /**
     * position indexes both ttfDatas and weekPendant, so it must lie in 0 to 3. The week pendant
     * sits at 30% of each axis with white 45-size text.
     */
    private PendantProperty generateDefaultPendantWeek(int position) {
        PendantProperty pendantProperty = new PendantProperty();
        pendantProperty.setName("Week");
        pendantProperty.setPercentX(0.3f);
        pendantProperty.setPercentY(0.3f);
        pendantProperty.setTtfPath(CutImageUtils.getFinalFilePath("/xtcdata/telwatch/photoDial/ttf/") + ttfDatas[position]);
        pendantProperty.setTextColor(Color.WHITE);
        pendantProperty.setTextSize(45f);
        pendantProperty.setBackground(CutImageUtils.getFinalFilePath("/xtcdata/telwatch/photoDial/image/pendant_week/") + weekPendant[position]);
        return pendantProperty;
    }

    /**
     * Uses the same position range as the week pendant. The background sits at 20% of each axis
     * and measures 200 by 100 dp, which handleBgProperty converts to pixels.
     */
    private PendantProperty generateDefaultPendantBg(int position) {
        PendantProperty pendantProperty = new PendantProperty();
        pendantProperty.setName("Bg");
        pendantProperty.setPercentX(0.2f);
        pendantProperty.setPercentY(0.2f);
        pendantProperty.setTtfPath(CutImageUtils.getFinalFilePath("/xtcdata/telwatch/photoDial/ttf/") + ttfDatas[position]);
        pendantProperty.setTextColor(Color.WHITE);
        pendantProperty.setBgWidth(200f);
        pendantProperty.setBgHeight(100f);
        pendantProperty.setBackground(CutImageUtils.getFinalFilePath("/xtcdata/telwatch/photoDial/pendantBg/") + pendantBgDatas[position]);
        return pendantProperty;
    }

    /**
     * The UUID names both the dial's folder and its database row, so the thumbnail path written in
     * setDbPhotoDial points at the preview_main file created here.
     */
    private void saveImage(final String dialName) {
        LogUtil.d(TAG, "saveModifyImage14");
        final String photoId = UUIDUtil.getUUID();
        final long createTime = System.currentTimeMillis();
        final String photoDialDir = PhotoDialFinalParams.PHOTO_DIAL_DIR;
        final String specificDir = photoDialDir + photoId;

        DialZipUtils.createNewDir(specificDir);

        final File saveOriginFile = DialZipUtils.createNewFile(specificDir + File.separator + "all_background");
        final File saveModifyFile = DialZipUtils.createNewFile(specificDir + File.separator + "preview_main");
        final Uri saveOriginUri = Uri.fromFile(saveOriginFile);
        final Uri saveModifyUri = Uri.fromFile(saveModifyFile);

        // Two files are written. all_background holds the cropped photo alone; preview_main holds
        // the sticker view's bitmap cropped to the same visible rectangle. Each is resized with
        // 320 and 360 and saved at quality 90.
        Observable.a(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                /** 分别生成原图与贴纸合成图 **/
                boolean isSaveOrigin = false;
                boolean isSaveModify = false;
                Bitmap originBitmap = CutImageUtils.transImage(cutImageView.getCutBitmap(), 320, 360);
                if (originBitmap != null) {
                    isSaveOrigin = CutImageUtils.saveOutput(PhotoModifyActivity.this, saveOriginUri, originBitmap, 90);
                } else {
                    LogUtil.d(TAG, "originBitmap == null");
                }

                Bitmap createBitmap = stickerView.createBitmap();
                Rect inSampleRect = new Rect();
                // The float crop rectangle is rounded to whole pixels, so the composite is cut to
                // the same region the user sees in the image view.
                cutImageView.getVisualCropRect().round(inSampleRect);
                Bitmap afterStickerBitmap = CutImageUtils.cutBitmapByRect(createBitmap, inSampleRect, saveModifyUri, 0, PhotoModifyActivity.this);
                Bitmap modifyBitmap = CutImageUtils.transImage(afterStickerBitmap, 320, 360);
                if (modifyBitmap != null) {
                    isSaveModify = CutImageUtils.saveOutput(PhotoModifyActivity.this, saveModifyUri, modifyBitmap, 90);
                } else {
                    LogUtil.d(TAG, "modifyBitmap == null");
                }
                // A value is emitted only when both files were saved. Otherwise only onCompleted
                // fires, so no row is inserted and the activity stays open.
                if (isSaveOrigin && isSaveModify) {
                    subscriber.onNext(originBitmap);
                } else {
                    LogUtil.d(TAG, "isSaveOrigin == false");
                }
                subscriber.onCompleted();
            }
        }).d(Schedulers.e()).a(AndroidSchedulers.a()).b(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d(TAG, "onError");
            }

            // Runs only after a successful save. It inserts the database row, then returns
            // RESULT_OK with an empty intent and closes the screen.
            @Override
            public void onNext(Object o) {
                DbPhotoDial photoDial = setDbPhotoDial(dialName, photoId, createTime);
                saveDialToLocal(photoDial);

                Intent resultIntent = new Intent();
                LogUtil.d(TAG, "saveUriPath: " + saveOriginUri.getPath());
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    /**
     * Source and zip path are stored as empty strings. The thumbnail path is rebuilt from the same
     * directory constant and photoId that saveImage used.
     */
    private DbPhotoDial setDbPhotoDial(String dialName, String photoId, long createTime) {
        DbPhotoDial dbPhotoDial = new DbPhotoDial();
        dbPhotoDial.setName(dialName);// 名字
        dbPhotoDial.setPhotoId(photoId);
        dbPhotoDial.setSource("");// 来源
        dbPhotoDial.setZipFilePath("");// 表盘压缩包路径
        dbPhotoDial.setMobileId(mobileId);// 手机id
        dbPhotoDial.setWatchId(currentWatchId);
        dbPhotoDial.setSalution(AccountUtil.getCurrentRelationShip());
        dbPhotoDial.setThumbPicPath(PhotoDialFinalParams.PHOTO_DIAL_DIR +
                photoId + File.separator + "preview_main");// 缩略图路径
        dbPhotoDial.setCreateTime(createTime);
        return dbPhotoDial;
    }

    private void saveDialToLocal(DbPhotoDial photoDial) {
        dialDao.insert(photoDial);
    }

    /**
     * A missing SourceUri extra ends the activity at once, before any ID lookup or sticker setup.
     */
    private void initData() {
        // 获取传递过来的图片Uri，并把它显示到画板上
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("SourceUri") != null) {
            sourceUri = Uri.parse(intent.getStringExtra("SourceUri"));
            cutImageView.setSourceImageParam(sourceUri).asSquare().init();
        } else {
            finish();
            return;
        }

        // If either ID extra is blank, both come from the current mobile watch instead. A null
        // watch shows a toast and finishes the activity.
        if (StringUtils.isEmptyOrNullOrBlank(intent.getStringExtra("watchId")) || StringUtils.isEmptyOrNullOrBlank(intent.getStringExtra("mobileId"))) {
            StateManager.getStateManager().getCurrentMobileWatchAsync(this).b(new BaseSubscriber<MobileWatch>() {
                @Override
                public void onNext(MobileWatch mobileWatch) {
                    if (mobileWatch != null) {
                        mobileId = mobileWatch.getMobileId();
                        // The mobile ID is always taken from the watch record, but the watch ID is
                        // filled in only if it is still empty.
                        if (TextUtils.isEmpty(currentWatchId)) {
                            currentWatchId = mobileWatch.getWatchId();
                        }
                    } else {
                        LogUtil.d(TAG, "mobileWatch为空，结束当前Activity");
                        ToastUtil.toastNormal(R.string.do_not_have_watch_info, 0);
                        finish();
                    }

                }
            });
        } else {
            LogUtil.d(TAG, "通过Intent获取watchId及mobileId");
            currentWatchId = intent.getStringExtra("watchId");
            mobileId = intent.getStringExtra("mobileId");
        }

        bigDataRelationship = AccountUtil.getCurrentRelationShip();//大数据需要

        dialDao = new PhotoDialDao(PhotoModifyActivity.this);
        // The sticker view receives the image view's visible crop rectangle, so stickers are
        // confined to the area that saveImage later cuts out.
        stickerView.setCropRect(cutImageView.getVisualCropRect());
        initTimerPendant();
    }
    /**
     * The default pendant is deferred through post, so it is added after onCreate returns rather
     * than while the views are first being set up.
     */
    private void initTimerPendant() {
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                settimePendant();
            }
        });
    }

    /**
     * Builds the naming dialog. Its onCreate callback applies a character filter and a length of 8
     * to the input field.
     */
    private void showEditDialog() {

        String title = ResUtil.getString(R.string.dial_name);
        String content = ResUtil.getString(R.string.dial_modify_dialog_content);
        String limitHint = ResUtil.getString(R.string.dial_modify_edit_hint);
        String cancle = ResUtil.getString(R.string.cancel);
        String confirm = ResUtil.getString(R.string.photo_dial_confirm);

        EditDialog editDialog = DialogUtil.makeEditDialog(this, new EditDialogBean(title, content, 3, limitHint, cancle, confirm, new EditDialogBean.OnClickListener() {

            @Override
            public void onCreate(EditText editText) {
                EditTextUtils.setInputFilter(editText, "[^0-9a-zA-Z\\'\u4e00-\u9fa5]+", 8);
            }

            @Override
            public void onLeftClick(Dialog dialog, String editText, View view, EditText editTextView) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String editText, View view, EditText editTextView) {
                // endTime is recorded before countMakingTime runs, which reads it. An empty name
                // falls back to the hint text, so the dial always gets a name.
                endTime = System.currentTimeMillis();
               if(TextUtils.isEmpty(editText))
               {
                   editText=ResUtil.getString(R.string.dial_modify_edit_hint);
               }
               isClickallow=false;
                // saveImage only starts the save, so the analytics calls and the dismiss run
                // before the files have been written.
                saveImage(editText);
                countMakingTime();
                bigDataUpload("Operate_dial_name", editText);
                DialogUtil.dismissDialog(dialog);
            }
        }), false);

        editDialog.setCancelable(true);
        DialogUtil.showDialog(editDialog);
    }

    /**
     * Reports the elapsed time in milliseconds. For example, startTime 1000 and endTime 61000 give
     * "60000".
     */
    private void countMakingTime() {
        long diff = endTime - startTime;
        HashMap<String, String> map = new HashMap<>();
        map.put("DialMakeTime", String.valueOf(diff));
        if (!isExit) {
            BehaviorUtil.customEvent(this, "Operate_dial_making_time", "photodial", null, map);
            BehaviorUtil.countEvent(this, null, "photodial", "Operate_dial_finish", null);
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Marks the activity as exiting and records an exit event every time it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExit = true;
        BehaviorUtil.countEvent(this, null, "photodial", "Operate_dial_exit", null);
    }

    /**
     * One handler serves all three bound views and dispatches on the clicked view's ID.
     */
    @OnClick({R.id.tv_dial_modify_change_image, R.id.tv_titleBarView_left, R.id.tv_titleBarView_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dial_modify_change_image: /** 保存照片  **/
                // Ignored after a name has been confirmed, because the save in progress keeps
                // isClickallow false.
                if(isClickallow) {
                    showEditDialog();
                }
                break;
            case R.id.tv_titleBarView_left: /** 返回上界面  **/
                // Closes without saving, and without setting a result.
                finish();
                break;
            case R.id.tv_titleBarView_right: /** 改变背景图  **/
                changeSrcImage();
                bigDataUpload("Operate_dial_change_photo", null);
                break;
            default:
                LogUtil.i("default");
        }
    }

    /**
     * 更换背景
     */
    private void changeSrcImage() {
        PhotoUtil.showPhotoDialog(PhotoModifyActivity.this);
    }


    /**
     * 大数据点击行为上传
     *
     * @param behaviorName 行为名称
     * @param dialName     新表盘名称
     */
    private void bigDataUpload(String behaviorName, String dialName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("relationship", bigDataRelationship);
        switch (behaviorName) {
            case "Operate_dial_name":
                map.put("dialName", dialName);
                BehaviorUtil.countEvent(this, "Operate_dial_name", "photodial", null, map);
                break;
            case "Operate_dial_change_photo":
                BehaviorUtil.countEvent(this, "Operate_dial_change_photo", "photodial", null, map);
                break;
            default:
                break;
        }

    }

    /**
     * 将选择的图片加载进画板
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 100 reloads the photo from the fixed path given by PhoneFolderManager, and
            // only when the result is RESULT_OK.
            case 100:
                if (resultCode == RESULT_OK) {
                    File tempFile = new File(PhoneFolderManager.getHeadPhotoGraphPath());
                    Uri imageUri = Uri.fromFile(tempFile);
                    cutImageView.setSourceImageParam(imageUri).asSquare().init();
                } else {
                    LogUtil.d(TAG, "resultCode=" + resultCode);
                }
                break;
            case 101:
                // Request 101 ignores resultCode and checks only that data is present before
                // resolving the picked image's Uri.
                if (data != null) {
                    Uri pickedUri = PhotoUtil.handleImage(data, this);
                    cutImageView.setSourceImageParam(pickedUri).asSquare().init();
                } else {
                    LogUtil.d(TAG, "data == null");
                }
                break;
            default:
                LogUtil.d(TAG, "onActivityResult undefined");
        }
    }
}
