/*
 * RelativeLayout that dims itself to 60% opacity while a finger is down and restores full opacity
 * on release or cancel, as press feedback for all of its content.
 */
package com.brirevan.watch.view.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 自定义view:点击时使view透明显示按下效果
 */
 public class FunHeaderLayout extends RelativeLayout{


     public FunHeaderLayout(Context context) {
         this(context,null);
     }

     public FunHeaderLayout(Context context, AttributeSet attrs) {
         this(context, attrs,0);
     }

     public FunHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
         super(context, attrs, defStyleAttr);
     }

     @Override
     public boolean dispatchTouchEvent(MotionEvent ev) {
         // Masking strips the pointer index, and secondary-pointer actions match neither branch.
         int action = ev.getAction() & MotionEvent.ACTION_MASK;
         if(action == MotionEvent.ACTION_DOWN){
             setAlpha(0.6f);
         }else if(action == MotionEvent.ACTION_UP||action == MotionEvent.ACTION_CANCEL){
             setAlpha(1.0f);
         }
         // The event is always passed on, so children still receive their clicks.
         return super.dispatchTouchEvent(ev);
     }
 }
