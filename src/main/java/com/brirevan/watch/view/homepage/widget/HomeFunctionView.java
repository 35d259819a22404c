/*
 * Builds one home-page function tile from an inflated layout: an icon, a name label, an unread
 * marker, a delete button and an on/off corner badge, plus a shake animation on the item layout.
 * Callers drive it through small show, hide, set and load methods. Each of these first checks its
 * child view for null and does nothing when that view is missing. Icons come either from a decoded
 * drawable resource or from a local file whose name is built from a uuid.
 */
package com.brirevan.watch.view.homepage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.view.homepage.appresource.AbsAppResourceItem;
import com.brirevan.watch.view.homepage.controller.HomePageImageController;
import com.brirevan.watch.view.homepage.listener.HomePageRightListener;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeFunctionView extends LinearLayout {

    private SimpleDraweeView iconImage;
    private ImageView unreadImage;
    private ImageView deleteImage;
    private TextView nameText;
    private ImageView switchImage;
    private LinearLayout itemLayout;

    private Animation shakeAnimation;

    public HomeFunctionView(Context context) {
        this(context, null);
    }

    public HomeFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children to this LinearLayout, so
     * the views found below are its descendants. The shake animation is loaded once here and
     * reused by startShake.
     */
    private void initView(Context context){
        View view = View.inflate(context, R.layout.view_home_function, this);

        iconImage = ((SimpleDraweeView) view.findViewById(R.id.iv_morefun_image));
        unreadImage = ((ImageView) view.findViewById(R.id.iv_morefun_image_unread));
        deleteImage = ((ImageView) view.findViewById(R.id.iv_morefun_image_delete));
        nameText = ((TextView) view.findViewById(R.id.tv_morefun_name));
        switchImage = ((ImageView) view.findViewById(R.id.iv_morefun_switch));
        itemLayout = ((LinearLayout) view.findViewById(R.id.ll_more_fun_layout));

        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_shake);

        int screenWidth = ScreenUtil.a(context);

        // The width is a quarter of the value ScreenUtil.a returns, and the height matches the
        // parent; LayoutParams here resolves to LinearLayout's nested class.
        setLayoutParams(new LayoutParams(screenWidth / 4, LayoutParams.MATCH_PARENT));
    }

    public void showUnread(){
        if(unreadImage!=null){
            unreadImage.setVisibility(VISIBLE);
        }
    }

    /**
     * The resource is decoded inside the Func1, and the resulting bitmap is set on the icon in
     * onNext. Any failure is logged through LogUtil and never reaches the view.
     */
    public void loadResourceIcon(int resIcon){
        if(iconImage!=null){
            Observable.a(resIcon)
                    .a(Schedulers.e())
                    .r(new Func1<Integer, Bitmap>() {
                        @Override
                        public Bitmap call(Integer resIcon) {
                            return BitmapFactory.decodeResource(getResources(), resIcon);
                        }
                    })
                    .a(AndroidSchedulers.a())
                    .b(new BaseSubscriber<Bitmap>() {
                        @Override
                        public void onNext(Bitmap bitmap) {
                            iconImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(e);
                        }
                    });
        }
    }

    /**
     * Each call replaces the delete button's click listener. groupId and item are captured as
     * given, and a null listener makes clicks do nothing.
     */
    public void setDeleteListener(final int groupId, final AbsAppResourceItem item,
                                  final HomePageRightListener.onGroupGridDeleteListener listener){
        if(deleteImage!=null){
            deleteImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onGroupGridDelete(groupId, item);
                    }
                }
            });
        }
    }


    /**
     * The path joins the value of HomePageImageController.a(), the uuid and the
     * FileConstants.IFileName.f suffix. If no such file exists, the current icon is left
     * unchanged.
     */
    public void loadLocalImage(String uuid){
        String iconIndex = uuid+ FileConstants.IFileName.f;
        String path = HomePageImageController.a()+iconIndex;


        File iconFile = new File(path);
        if(iconFile.exists() && iconImage!=null){
            ImageLoader.a(path, iconImage);
        }
    }

    /**
     * Truncates by mode. Mode 1 keeps names of up to 5 characters and cuts longer ones to 4 plus
     * "..", while other modes keep up to 6 and cut to 5 plus "..". For example, "Grandma" (7
     * characters) shows "Gran.." in mode 1 and "Grand.." in mode 2. A null name or mode leaves the
     * text unchanged.
     */
    public void setDisplayName(String displayName, final Integer modeNew){
        if(displayName==null  || modeNew==null || nameText==null){
            return;
        }
        int nameLength = displayName.length();
        if(modeNew==1){
            if(nameLength>5){
                nameText.setText(displayName.substring(0, 4)+"..");
            }else {
                nameText.setText(displayName+"");
            }
        }else {
            if(nameLength>6){
                nameText.setText(displayName.substring(0, 5)+"..");
            }else {
                nameText.setText(displayName+"");
            }
        }
    }

    public void hideUnread(){
        if(unreadImage!=null){
            unreadImage.setVisibility(GONE);
        }
    }

    /**
     * Also makes the badge visible. State 1 selects the on background, and every other code
     * selects the off background.
     */
    public void setSwitchState(int stateCode){
        if(switchImage!=null){
            switchImage.setVisibility(VISIBLE);
            if(stateCode == 1){
                switchImage.setBackgroundResource(R.drawable.homepage_fun_funcorner_on);
            }else {
                switchImage.setBackgroundResource(R.drawable.homepage_fun_funcorner_off);
            }
        }
    }

    public void showDeleteButton(){
        if(deleteImage!=null){
            deleteImage.setVisibility(VISIBLE);
        }
    }

    public void hideDeleteButton(){
        if(deleteImage!=null){
            deleteImage.setVisibility(GONE);
        }
    }

    public void hideSwitch(){
        if(switchImage!=null){
            switchImage.setVisibility(GONE);
        }
    }

    public void startShake(){
        if(itemLayout!=null){
            itemLayout.startAnimation(shakeAnimation);
        }
    }

    /**
     * Clears any animation on the item layout, which ends the shake started by startShake.
     */
    public void stopShake(){
        if(itemLayout!=null){
            itemLayout.clearAnimation();
        }
    }
}
