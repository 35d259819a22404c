/*
 * Compact watch selector showing a round avatar, the watch name and an optional arrow. The layout
 * is inflated in the constructor. The setters then update single child views, ignoring null
 * bitmaps and empty names so the last shown values stay.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.location.R;
import com.brirevan.widget.common.imageView.CircleImageView;

public class LocationWatchHeadView extends LinearLayout {

    private CircleImageView headImage;
    private ImageView arrowImage;
    private TextView nameText;
    private Context context;

    public LocationWatchHeadView(Context context){
        this(context,null);
    }

    public LocationWatchHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LocationWatchHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_watch_head_choice, this, true);
        headImage = (CircleImageView) findViewById(R.id.iv_watch_choice_head);
        arrowImage = (ImageView) findViewById(R.id.iv_watch_choice_arrow);
        nameText = (TextView) findViewById(R.id.tv_watch_choice_name);
    }

    public void setCurrentWatchName(CharSequence name){
        // Empty or null names are dropped rather than blanking the label, so a missing name keeps
        // the previous watch's name on screen.
        if(TextUtils.isEmpty(name))return;
        nameText.setText(name);
    }

    public void setWatchHeadBitmap(Bitmap bitmap){
        if(bitmap == null) return;
        headImage.setImageBitmap(bitmap);
    }

    public void setArrowVisible(boolean visble){
        // GONE rather than INVISIBLE, so the arrow gives up its space and the row shrinks.
        if(visble){
            arrowImage.setVisibility(VISIBLE);
        }else{
            arrowImage.setVisibility(GONE);
        }
    }
}
