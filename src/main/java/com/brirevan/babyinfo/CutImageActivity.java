/*
 * Crops a picture to a square and writes the result to a URI given by the caller. initData reads
 * the "SourceUri", "SaveUri" and "quality" extras and sets up the CutImageView on the source. The
 * right title button starts cropAndSave unless BusinessUtil.isFastDoubleClick(2000) returns true.
 * That pipeline cuts and saves on an IO thread and, only when the save succeeds, returns RESULT_OK
 * with the save URI as data on the main thread; the left button returns RESULT_CANCELED.
 */
package com.brirevan.babyinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.watch.view.widget.cutimageview.CutImageUtils;
import com.brirevan.common.widget.cutimageview.CutImageView;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CutImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CutImageActivity";

    private CutImageView cutImageView;
    private TitleBarView titleBarView;
    private Uri sourceUri;
    private Uri saveUri;
    /**
     * Quality passed to CutImageUtils.saveOutput; it is 90 unless the intent supplies "quality".
     */
    private int quality = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_image);

        bindView();
        initData();
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent;
        int id = v.getId();
        if (id == R.id.tv_titleBarView_left) {
            resultIntent = new Intent();
            setResult(RESULT_CANCELED, resultIntent);
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            boolean isClickFast = BusinessUtil.isFastDoubleClick(2000);
            if (!isClickFast) {
                cropAndSave();
            }
        } else {
            LogUtil.w("other click");
        }

    }

    private void cropAndSave() {
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    LogUtil.e(TAG, "Call is invoked ");
                    // 得到裁剪后的图片
                    Bitmap cutBitmap = cutImageView.getCutBitmap(500,500);
                    if (cutBitmap != null) {
                        // 保存裁剪后的图片
                        boolean isSave = CutImageUtils.saveOutput(CutImageActivity.this, saveUri, cutBitmap,
                                quality);
                        // A failed save emits nothing before onCompleted, and onCompleted is
                        // empty, so the screen stays open with no result and no message.
                        if (isSave) {
                            LogUtil.d(TAG, "isSave == true");
                            subscriber.onNext(cutBitmap);
                        } else {
                            LogUtil.e(TAG, "isSave == false");
                        }
                    } else {
                        // A null bitmap shows the warning toast and closes the screen from inside
                        // this block, and the stream is still completed afterwards.
                        LogUtil.e(TAG, "bitmap == null");
                        ToastUtil.toastNormal(CutImageActivity.this.getString(R.string.cut_imagr_waring), 0);
                        CutImageActivity.this.finish();
                    }
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Bitmap>() {
                            @Override
                            public void onCompleted() {
                            }
                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(TAG, "bitmap == null error: " + e);
                                ToastUtil.toastNormal(CutImageActivity.this.getString(
                                        R.string.cut_imagr_waring), 0);
                                CutImageActivity.this.finish();
                            }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            LogUtil.e(TAG, "cutBitmap finish onNext ");
                            Intent resultIntent = new Intent();
                            // The caller receives the save URI, not the bitmap; the emitted bitmap
                            // itself is not used.
                            resultIntent.setData(saveUri);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    });

    }

    private void bindView() {
        cutImageView = (CutImageView) this.findViewById(R.id.iv_cut_image);
        titleBarView = (TitleBarView) findViewById(R.id.tbv_cut_image_title_content);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        String sourcePath = intent.getStringExtra("SourceUri");
        String savePath = intent.getStringExtra("SaveUri");
        sourceUri = Uri.parse(sourcePath);
        saveUri = Uri.parse(savePath);
        quality = intent.getIntExtra("quality", 90);

        // The cropping view is configured only when both URIs are non-null.
        if (sourceUri == null) {
            return;
        }
        if (saveUri == null) {
            return;
        }
        // 设置原图属性，以及切割框属性
        cutImageView.setSourceImageParam(sourceUri).asSquare().init();
    }

    @Override
    protected void releaseDialogs() {

    }
}
