/*
 * Holds one share board cell: an icon and a title, found by id in the item layout. A click on the
 * icon is forwarded to the cell's container view through performClick, so a tap on either one
 * reaches the container's click handler. setImageResource loads the drawable in the way that suits
 * the running API level. It then tints a mutated copy with a color state list before showing it.
 */
package com.brirevan.share.shareboard.viewholder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.widget.recycler.BaseHolder;
import com.brirevan.share.R;

/**
 * description：分享面板中Item的布局
 */
public class ShareViewHolder extends BaseHolder {

    public ImageView iconView;

    public TextView titleText;

    private View itemView;

    public ShareViewHolder(View itemView) {
        super(itemView);
        init();
    }

    public ShareViewHolder(ViewGroup parent, int layResId) {
        super(parent, layResId);
        init();
    }

    private void init() {
        iconView = (ImageView) getView(R.id.iv_share);
        titleText = (TextView) getView(R.id.tv_share);
        itemView = getView(R.id.ll_share_item);

        // itemClickListener is a field initializer, so it has run before the constructor body
        // calls init and is non-null here.
        iconView.setOnClickListener(itemClickListener);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If getView found no container, an icon click does nothing.
            if (itemView != null) {
                itemView.performClick();
            }
        }
    };


    /**
     * 设置Icon图片
     */
    public void setImageResource(@DrawableRes int resId) {
        Context context = iconView.getContext();
        if (context == null) {
            return;
        }

        Drawable drawable = null;

        // Context.getDrawable(int) exists from API 21; older versions use the Resources method.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = context.getDrawable(resId);
        } else {
            drawable = context.getResources().getDrawable(resId);
        }

        if (drawable == null) {
            return;
        }

        // 源图Drawable织入指定Tint状态
        Drawable tintDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(tintDrawable,
                context.getResources().getColorStateList(R.color.share_icon_background));
        // SRC_ATOP paints the tint color only over the icon's opaque pixels, which keeps its shape
        // and alpha.
        DrawableCompat.setTintMode(tintDrawable, PorterDuff.Mode.SRC_ATOP);

        iconView.setImageDrawable(tintDrawable);
    }

}
