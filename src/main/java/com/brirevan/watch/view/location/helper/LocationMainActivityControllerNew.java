/*
 * Builds Android views for map markers in code and switches the map between two display modes.
 * createMarkerView stacks a text label above an image in a vertical LinearLayout, using
 * createLayout, createMarkerText and createInfoTextView. Its styling depends on whether the marker
 * is the user's own (type 0) or another watch's, and on whether a head image is shown. getInstance
 * keeps one shared instance built from the first Context it receives, and every view is created
 * with that stored Context.
 */
package com.brirevan.watch.view.location.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.map.MapManager;
import com.brirevan.watch.R;
import com.brirevan.watch.util.BitmapUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.base.WatchHeadUtils;
import com.brirevan.watch.view.location.widget.LocationInfoTextView;

public class LocationMainActivityControllerNew {

    //静态自己
    private static LocationMainActivityControllerNew instance;
    //上下文
    private Context context;

    //wrap_content
    private LinearLayout.LayoutParams wrapParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * 构造函数
     *
     * @param context
     */
    public LocationMainActivityControllerNew(Context context) {
        // The constructor is public, so other instances can exist alongside the one getInstance
        // returns.
        this.context = context;
    }

    /**
     * 创建一个布局线性
     * [orientation horizontal vertical]
     * [gravity left right top botton center]
     *
     * @return
     */
    private LinearLayout createLayout(int orientation, int gravity) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setGravity(gravity);
        return layout;
    }

    /**
     * 单例化
     *
     * @param context
     * @return
     */
    public static LocationMainActivityControllerNew getInstance(Context context) {
        // The outer check avoids locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LocationMainActivityControllerNew.class) {
                if (instance == null) {
                    instance = new LocationMainActivityControllerNew(context);
                }
            }
        }
        return instance;
    }

    /**
     * 创建MaskView
     *
     * @param text
     * @return TextView
     */
    private View createMarkerText(String text) {
        // A null text yields null instead of a view.
        if (text == null) {
            LogUtil.logDebug("<<-- MarkerText is null -->>");
            return null;
        }
        //创建一个TextView
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#555555"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.location_precision_box);
        return tv;
    }

    /**
     * 添加mapmark view
     *
     * @param headUrl      头像地址
     * @param MarkerType   标记类型，0为自己
     * @param hasHeadImage 是否有头像
     * @param textMessage  提示文本
     */
    private View createMarkerView(String headUrl, int MarkerType, boolean hasHeadImage, String textMessage) {
        //创建一个线性布局(影响点)
        LinearLayout layout = createLayout(LinearLayout.VERTICAL, Gravity.CENTER);
        // With the CENTER scale type the bitmap is shown at its own size, so the head sizes below
        // set its size on screen.
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Own marker with a head: a createMarkerText label above a 26 dp head from BitmapUtil.a,
        // pulled up 12 dp. Other watch with a head: a 12 sp label in #32d0a6 above a 20 dp head
        // rounded by LocationImageHandler with a 1 px border, pulled up 8 dp. Without a head
        // image, only the dot background is added and there is no label.
        if (MarkerType == 0) {//自己
            if (hasHeadImage) {
                layout.addView(createMarkerText(textMessage), wrapParams);//添加自己的TexView
                param.setMargins(0, SizeConvertUtil.dpTopx(context, -12f), 0, 0);//设置距离view的距离
                int headSize = SizeConvertUtil.dpTopx(context, 26f);//头像的大小
                Bitmap headBitmap = WatchHeadUtils.a(context, headUrl);//创建头像
                BitmapDrawable bd =
                        new BitmapDrawable(context.getResources(), BitmapUtil.a(headBitmap, headSize, headSize));//设置
                iv.setImageBitmap(bd.getBitmap());//自己添加头像
                iv.setBackgroundResource(R.drawable.location_head_portrait_projection);//添加自己的背景框
            } else {//没有头像
                iv.setImageBitmap(null);
                iv.setBackgroundResource(R.drawable.location_dot_projection);
            }
            layout.addView(iv, param);//把自己的view添加到现有的view上
        } else { //对端
            if (hasHeadImage) {//有头像
                layout.addView(
                        createInfoTextView("#32d0a6", TypedValue.COMPLEX_UNIT_SP,
                                12, textMessage, 0), wrapParams);
                param.setMargins(0, SizeConvertUtil.dpTopx(context, -8f), 0, 0);
                int headSize = SizeConvertUtil.dpTopx(context, 20f);
                Bitmap headBitmap = WatchHeadUtils.a(context, headUrl);
                BitmapDrawable bd = new BitmapDrawable(context.getResources(),
                        LocationImageHandler.toCircleBitmap(headBitmap, headSize, headSize, 1));
                iv.setImageBitmap(bd.getBitmap());
                iv.setBackgroundResource(R.drawable.location_other_head_portrait_projection);
            } else {//没有头像
                iv.setImageBitmap(null);
                iv.setBackgroundResource(R.drawable.location_other_dot_projection);
            }

            layout.addView(iv, param);
        }
        return layout;
    }

    /**
     * 创建提示的textView
     *
     * @param color        颜色
     * @param type         类型
     * @param textSize     文本大小
     * @param textContent  文本提示
     * @param drawableRes  drawable
     * @return LocationInfoTextView
     */
    private LocationInfoTextView createInfoTextView(String color, int type, int textSize, String textContent, int drawableRes) {
        // A drawableRes of 0 keeps the default background. textSize is read in the unit given by
        // type, so COMPLEX_UNIT_SP with 12 gives 12 sp.
        LocationInfoTextView infoTv = new LocationInfoTextView(context);
        infoTv.setTextSize(type, textSize);
        // color must be a string that Color.parseColor accepts, such as "#32d0a6"; otherwise it
        // throws IllegalArgumentException.
        infoTv.setTextColor(Color.parseColor(color));
        infoTv.setGravity(Gravity.CENTER);
        infoTv.setText(textContent);
        if (drawableRes != 0) {
            infoTv.setBackgroundResource(drawableRes);
        }
        return infoTv;
    }


    /**
     * 修改地图模式：在模式1和模式2之间切换
     *
     * @param mapManager
     * @param button
     */
    public void toggleMapModel(MapManager mapManager, Button button) {
        // If mapManager.m() is 1, the mode changes to 2 and the button shows location_map_model1.
        // Any other value, including 2, changes it to 1 and shows location_map_model2.
        Resources resources = context.getResources();
        if (mapManager.m() == 1) {
            mapManager.a(2);
            Drawable drawable = resources.getDrawable(R.drawable.location_map_model1);
            if (drawable != null) {
                // setCompoundDrawables draws a drawable only within the bounds it already has, so
                // the bounds are set first to its minimum size; the icon goes in the top slot.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                button.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            mapManager.a(1);
            Drawable drawable = resources.getDrawable(R.drawable.location_map_model2);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                button.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }
}
