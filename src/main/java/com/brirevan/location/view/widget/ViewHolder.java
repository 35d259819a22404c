package com.brirevan.location.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * @Description: 通用的View Holder
 */
@SuppressWarnings("unchecked")
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * 持有的视图缓存
     */
    private SparseArray<View> viewCache;
    private View convertView;
    private Context mContext;

    /**
     * ViewHolder 构造器
     * @param view
     */
    public ViewHolder(Context context, View view) {
        super(view);
        mContext = context;
        convertView = view;
        viewCache = new SparseArray<View>();
    }

    /**
     * 实例化 ViewHolder
     * @param context
     * @param view
     * @return View Holder Object
     */
    public static ViewHolder create(Context context, View view) {
        return new ViewHolder(context, view);
    }

    /**
     * 使用自带布局实例化 ViewHolder
     * @param context
     * @param parent
     * @param itemLayoutId
     * @return View Holder Object
     */
    public static ViewHolder inflate2(Context context, ViewGroup parent,
                                     int itemLayoutId) {
        // Passing false with a parent lets layout params come from the parent without adding the
        // view to it. RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent,
                false);
        return new ViewHolder(context, view);
    }

    /**
     * 通过 viewId 获取控件
     * @param viewId
     * @return view
     */
    public <T extends View> T getView(int viewId) {
        // A failed lookup caches null, so later calls for the same id return null again without
        // searching. The returned type is an unchecked cast, and the wrong type fails at the
        // caller.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获取 convertView
     * @return convertView
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * 给TextView 设置 String 数据
     * @param viewId
     * @param text
     * @return view Holder
     */
    public ViewHolder setText2(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 给 ImageView 设置资源 ImageResource
     * @param viewId
     * @param resourceId
     * @return view Holder
     */
    public ViewHolder setImageResource2(int viewId, int resourceId) {
        ImageView view = getView(viewId);
        view.setImageResource(resourceId);
        return this;
    }

    /**
     * 给 ImagerView 设置图片 Bitmap
     * @param viewId
     * @param bitmap
     * @return view Holder
     */
    public ViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 给 ImageView 设置 Drawable
     * @param viewId
     * @param drawable
     * @return
     */
    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 给 id 指定的控件设置背景颜色
     * @param viewId
     * @param color
     * @return ViewHolder
     */
    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 给 id 指定的控件设置背景
     * @param viewId
     * @param backgroundRes
     * @return
     */
    public ViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 给 id 指定的 TextView 设置颜色
     * @param viewId
     * @param textColor
     * @return
     */
    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 给 id 指定的 TextView 设置颜色资源
     * @param viewId
     * @param textColorRes
     * @return
     */
    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // The colour resource is resolved through the holder's context.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    /**
     * 设置透明度
     * @param viewId
     * @param value
     * @return
     */
    @SuppressLint("NewApi")
    public ViewHolder setAlpha2(int viewId, float value) {
        // Below API 11 there is no setAlpha, so a zero-length animation that fills after holds the
        // alpha value.
        if (Build.VERSION.SDK_INT >= 11) {
            getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置可见性
     * @param viewId
     * @param visible
     * @return
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 添加监听器到指定 id ，监听的事件有 Web，Email，Phone Map 等
     * @param viewId
     * @return
     */
    public ViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 添加指定 id 的字体样式
     * @param typeface
     * @param viewIds
     * @return
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // Subpixel text positioning is enabled in addition to the typeface.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置 id 指定 ProgressBar 进度
     * @param viewId
     * @param progress
     * @return
     */
    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置progressBar 的最大值即 进度
     * @param viewId
     * @param progress
     * @param max
     * @return
     */
    public ViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // The max is set before the progress, so a progress above the old max is not clamped.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置 progressBar 的最大值  即 进度条总长度
     * @param viewId
     * @param max
     * @return
     */
    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置 RatingBar 指定 id 的值
     * @param viewId
     * @param rating
     * @return
     */
    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置 RatingBar 最大值和 当前 rating 值
     * @param viewId
     * @param rating
     * @param max
     * @return
     */
    public ViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // The same ordering applies to the rating, which is set after its max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置 id 指定的控件 Tag， 一个对象类型的 tag
     * @param viewId
     * @param tag
     * @return
     */
    public ViewHolder setTag2(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 设置 id 指定的控件 Tag
     * @param viewId
     * @param key
     * @param tag
     * @return
     */
    public ViewHolder setKeyedTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置 id 指定的控件 Check 状态
     * @param viewId
     * @param checked
     * @return
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, or the cast throws.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 底层调用的 public void setOnClickListener()
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 底层调用的 public void setOnTouchListener()
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * 底层调用的 public void setOnLongClickListener()
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnLongClickListener2(int viewId,
                                            View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

}
