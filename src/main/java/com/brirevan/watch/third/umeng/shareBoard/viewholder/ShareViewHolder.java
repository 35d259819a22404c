/*
 * Binds one entry of a share board list: both constructors look up an icon, a label and an item
 * container by id through BaseHolder's getView. A tap on the icon is relayed to the container with
 * performClick, so one click listener set on the container serves both. setImageResource loads an
 * icon drawable, tints it with the share_icon_background color state list and shows it in the icon
 * view.
 */
package com.brirevan.watch.third.umeng.shareBoard.viewholder;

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

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.recycler.BaseHolder;

public class ShareViewHolder extends BaseHolder {
    /**
     * The ll_item container that icon taps are relayed to, found by id in init.
     */
    private View itemView;
    public ImageView icon;
    public TextView text;

    public ShareViewHolder(ViewGroup container, int res) {
        super(container, res);
        init();
    }

    public ShareViewHolder(View itemView) {
        super(itemView);
        init();
    }

    private void init() {
        icon = getView(R.id.iv_share);
        text = getView(R.id.tv_share);
        itemView = getView(R.id.ll_item);
        icon.setOnClickListener(itemClickListener);
    }

    // 点击图标时转发为整个条目的点击
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guarded so that an icon tap does nothing if the container lookup gave null.
            if (itemView != null) {
                itemView.performClick();
            }
        }
    };

    public void setImageResource(@DrawableRes int resId) {
        Context context = icon.getContext();
        if (context != null) {
            Drawable drawable;
            // Context.getDrawable exists from API 21 (Lollipop); older versions fall back to the
            // deprecated Resources.getDrawable call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getDrawable(resId);
            }else {
                drawable = context.getResources().getDrawable(resId);
            }
            if (drawable != null) {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource; wrap lets DrawableCompat apply the tint
                // on platform versions without native tint support.
                drawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTintList(drawable, context.getResources().getColorStateList(R.color.share_icon_background));
                // SRC_ATOP paints the tint color only over the icon's opaque pixels, so its shape
                // and transparency are kept.
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
                icon.setImageDrawable(drawable);
            }
        }
    }
}
