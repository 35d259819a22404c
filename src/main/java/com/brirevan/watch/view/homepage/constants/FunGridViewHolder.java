/*
 * Holds the views of one function grid cell: icon, title, and status, delete, check and unread-dot
 * images.
 */
package com.brirevan.watch.view.homepage.constants;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class FunGridViewHolder {

    public SimpleDraweeView icon;
    public TextView title;
    public ImageView statusIcon;
    public RelativeLayout container;
    public ImageView deleteIcon;
    public ImageView checkIcon;
    public ImageView unreadDotView;

}
