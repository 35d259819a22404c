/*
 * Lets the user crop an image and returns the result to the caller. onCreate binds the views, then
 * initData reads the "SourceUri" and "SaveUri" extras and starts the crop view in square mode on
 * the source image. The left title button ends the screen with RESULT_CANCELED. The right button
 * runs saveImage, which writes the cropped bitmap to saveUri inside an Rx observable. On success
 * the screen finishes with RESULT_OK and saveUri as the intent data.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.cutimageview.CutImageUtils;
import com.brirevan.watch.view.widget.cutimageview.CutImageView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *切图
 */
public class CutImageActivity extends BaseActivity {
    private static final String TAG = "CutImageActivity";

    @Bind(R.id.iv_cut_image)
    CutImageView cutImageView;
    private Uri sourceUri;
    private Uri saveUri;
    @Bind(R.id.tbv_cut_image_title_content)
    TitleBarView cutImageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_image);
        ButterKnife.bind(this);
        initData();
    }

    @OnClick({R.id.tv_titleBarView_left, R.id.tv_titleBarView_right})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBarView_left:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.tv_titleBarView_right:
                // A tap for which isFastDoubleClick(2000) returns true is ignored, so only a tap
                // that passes the check starts a save.
                if (!BusinessUtil.isFastDoubleClick(2000)) {
                    saveImage();
                }
                break;
        }

    }

    private void saveImage() {
        Observable.a(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                LogUtil.e(TAG, "Call is invoked ");
                Bitmap bitmap = cutImageView.getCutBitmap();
                if (bitmap != null) {
                    // The bitmap goes to CutImageUtils.saveOutput with quality 90. Only a true
                    // result emits the bitmap, and onNext needs that emission to set the result.
                    boolean isSave = CutImageUtils.saveOutput(CutImageActivity.this, saveUri,
                            bitmap, 90);
                    if (isSave) {
                        LogUtil.d(TAG, "isSave == true");
                        subscriber.onNext(bitmap);
                    } else {
                        LogUtil.e(TAG, "isSave == false");
                    }
                } else {
                    // With no cropped bitmap, the toast and finish happen inside call and
                    // setResult is never reached, so the caller gets Android's default canceled
                    // result.
                    LogUtil.e(TAG, "bitmap == null");
                    ToastUtil.toastFail(getString(R.string.cut_imagr_waring),
                            Toast.LENGTH_SHORT);
                    finish();
                }
                // onCompleted is reached on every path that does not throw, after onNext when the
                // save succeeded; the completion handler itself does nothing.
                subscriber.onCompleted();
            }
        }).d(Schedulers.e()).a(AndroidSchedulers.a()).b(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "bitmap == null error: " + e);
                ToastUtil.toastFail(getString(R.string.cut_imagr_waring),
                        Toast.LENGTH_SHORT);
                finish();
                LogUtil.e(e);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                LogUtil.e(TAG, "cutBitmap finish onNext ");
                Intent intent = new Intent();
                // The caller reads the saved image's location from this intent's data.
                intent.setData(saveUri);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void initData() {
        Intent intent = getIntent();
        sourceUri = Uri.parse(intent.getStringExtra("SourceUri"));
        saveUri = Uri.parse(intent.getStringExtra("SaveUri"));
        if (sourceUri != null && saveUri != null) {
            // The calls are chained in order: set the source, then switch to square mode, then
            // init.
            cutImageView.setSourceImageParam(sourceUri).asSquare().init();
        }
    }

    @Override
    protected void releaseDialogs() {

    }

}
