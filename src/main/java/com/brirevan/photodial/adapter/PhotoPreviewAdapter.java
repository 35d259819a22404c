/*
 * Feeds a pager with one zoomable photo view per local file path, creating each page on demand and
 * removing it when the pager discards it. The constructor copies the paths and caches the screen
 * size in pixels. instantiateItem builds a PhotoDraweeView, passes it to loadPhoto and returns the
 * view as its own page key. loadPhoto attaches a Fresco controller whose listener, once the final
 * image arrives, starts any animation, sizes the view and turns dragging back on.
 */
package com.brirevan.photodial.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.widget.photoview.PhotoDraweeView;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：图片预览adapter
 */
public class PhotoPreviewAdapter extends PagerAdapter {

    private static final String TAG = PhotoPreviewAdapter.class.getSimpleName();

    private List<String> photoPaths;        // 图片地址
    private int screenWidth;                // 屏幕宽度
    private int screenHeight;               // 屏幕高度

    public PhotoPreviewAdapter(List<String> paths, Context context) {
        // Copies into a new list so later edits to the caller's list do not change the page count.
        photoPaths = new ArrayList<>();
        photoPaths.clear();                 // 清除数据
        photoPaths.addAll(paths);           // 添加要浏览的图片

        screenWidth = ScreenUtil.getPxWidth(context);
        screenHeight = ScreenUtil.getPxHeight(context);
    }

    @Override
    public int getCount() {
        return photoPaths.size() > 0 ? photoPaths.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoDraweeView photoDraweeView = new PhotoDraweeView(container.getContext());
        loadPhoto(photoDraweeView, photoPaths.get(position));
        container.addView(photoDraweeView);

        // The view itself is the page key, so isViewFromObject matches by identity and destroyItem
        // casts it back to View.
        return photoDraweeView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * 加载预览图
     * @param photoDraweeView 图片 view
     * @param localPath 图片路径
     */
    private void loadPhoto(final PhotoDraweeView photoDraweeView, String localPath) {
        PipelineDraweeControllerBuilder builder    // 有配置的控制器
                = Fresco.newDraweeControllerBuilder();

        // Passing the view's current controller lets Fresco reuse it rather than build a new one.
        PipelineDraweeControllerBuilder controllerBuilder = builder.setUri(Uri.fromFile(new File(localPath))) // 资源路径
                .setAutoPlayAnimations(true)
                .setOldController(photoDraweeView.getController());   // 原有控制器



        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() { // 加载监听
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo == null || photoDraweeView == null) {
                    return;
                }
                // Starts the animation only if auto-play has not already started it.
                if (animatable != null && !animatable.isRunning()) {
                    animatable.start();
                }
                LogUtil.d(TAG, "imageInfo.getWidth():"+ imageInfo.getWidth()
                        + ",imageInfo.getHeight():" + imageInfo.getHeight());
                // A 720x500 image on a 1080-px-wide screen gives update(1080, 500); images at
                // least as wide as the screen keep their own size.
                if (screenWidth > imageInfo.getWidth()) {
                    photoDraweeView.update(screenWidth, imageInfo.getHeight());
                } else {
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
                // Dragging is off while the image loads and is turned back on only here.
                photoDraweeView.setDrag(true);
            }
        });

        GenericDraweeHierarchy hierarchy = photoDraweeView.getHierarchy();

        // FIT_CENTER fits the whole image inside the view, keeping its aspect ratio.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        photoDraweeView.setDrag(false);
        photoDraweeView.setHierarchy(hierarchy);
        photoDraweeView.setController(controllerBuilder
                .build());  // 生成控制器
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
