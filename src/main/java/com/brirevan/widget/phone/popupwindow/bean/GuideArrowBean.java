/*
 * Holds the settings for a guide bubble with an arrow: the text or string resource, an optional
 * custom view, the arrow direction, the arrow offset, the width, the text gravity and an animation
 * resource. Callers fill a Builder through chained calls and then call build(). build() checks the
 * animation id, resets an invalid direction and caps the width, and then the constructor copies
 * and adjusts the values. ViewFactory.buildGuideTextView reads the finished bean and treats the
 * width and the arrow offset as dp values.
 */
package com.brirevan.widget.phone.popupwindow.bean;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

/**
 * 作用：引导气泡新手引导箭头
 */

public class GuideArrowBean {

    /**
     * 箭头居中
     */
    public static final int ALIGN_CENTER = -3;
    /**
     * 箭头居右
     */
    public static final int ALIGN_RIGHT = -2;
    /**
     * 箭头居左
     */
    public static final int ALIGN_LEFT = -1;
    /**最小间距*/
    public static final int ARROW_MARGIN_MIN = 14;
    /**箭头宽度*/
    public static final int ARROW_WIDTH = 16;
    /**箭头向上显示*/
    public static final int ARROW_UP = 1;
    /**
     * 箭头向下显示
     */
    public static final int ARROW_DOWN = 2;
    /**
     * 引导气泡最大显示宽度
     */
    public static final int GUIDE_MAX_WIDTH = 177;
    /**引导气泡内容*/
    CharSequence text = "";
    /**动画id*/
    int animaResId;
    /**箭头方向*/
    int arrowDirection;
    /**自定义view*/
    View contentView;
    /**箭头边距*/
    int arrowMargin;
    /**控件宽度*/
    int width;
    /**气泡文本对齐方式*/
    int gravity;
    /**内容对应的资源id*/
    int resId;

    /**
     * Copies the builder's values and filters some of them. build() has already run checkParams,
     * but this constructor is public, so calling it directly skips that step. In that case a
     * direction other than ARROW_UP or ARROW_DOWN, or a width of 0 or less, is not copied and
     * leaves the field at its default of 0.
     */
    public GuideArrowBean(Builder builder) {
        animaResId = builder.animaResId;

        if (builder.arrowDirection == ARROW_UP || builder.arrowDirection == ARROW_DOWN) {
            arrowDirection = builder.arrowDirection;
        }
        contentView = builder.contentView;

        // The three negative ALIGN_* values are alignment modes and pass through unchanged. Any
        // other value is a dp offset raised to at least ARROW_MARGIN_MIN: 5 becomes 14, -7 becomes
        // 14, and 30 stays 30. The builder's default of -1 is ALIGN_LEFT.
        if (builder.arrowMargin == ALIGN_LEFT || builder.arrowMargin == ALIGN_CENTER || builder.arrowMargin == ALIGN_RIGHT) {
            arrowMargin = builder.arrowMargin;
        } else {
            arrowMargin = Math.max(builder.arrowMargin, ARROW_MARGIN_MIN);
        }

        // A width of 0 leaves the field at 0, which ViewFactory reads as "no fixed width" and lets
        // the text wrap its content.
        if (builder.width > 0) {
            width = builder.width;
        }

        gravity = builder.gravity;
        resId = builder.resId;

        // The field starts out as an empty string, so this test passes whenever the constructor
        // runs and the builder's text is taken, even when it is null.
        if (TextUtils.isEmpty(text)) {
            text = builder.text;
        }
    }

    public void setArrowMargin(int arrowMargin) {
        this.arrowMargin = arrowMargin;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getArrowMargin() {
        return arrowMargin;
    }

    public int getGravity() {
        return gravity;
    }

    public int getWidth() {
        return width;
    }

    public CharSequence getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public int getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(int arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public int getAnimaResId() {
        return animaResId;
    }

    public void setAnimaResId(int animaResId) {
        this.animaResId = animaResId;
    }

    /**
     * 静态构造者模式，实现该类模式可控链式传参
     */
    public static class Builder{
        //动画id
        int animaResId;
        //默认箭头向下
        int arrowDirection = ARROW_DOWN;
        //自定义view
        View contentView;
        //内容文本
        CharSequence text;
        //箭头边距
        int arrowMargin = -1;
        //控件宽度
        int width;
        //气泡文本对齐方式
        int gravity = Gravity.LEFT;
        //内容对应的资源id
        int resId;

        public Builder() {}

        /**
         * 设置动画资源
         * @param resId  动画id
         */
        public Builder anim(int resId){
            animaResId = resId;
            return this;
        }

        /**
         * 字符串资源
         * @param resId  字符串资源id
         */
        public Builder resId(int resId){
            this.resId = resId;
            return this;
        }

        /**
         * 自定义类型
         * @param contentView 自定义view属性
         */
        public Builder contentView(View contentView){
            this.contentView = contentView;
            return this;
        }

        /**
         * text类型文本
         * @param text 文本字符
         */
        public Builder text(CharSequence text){
            this.text = text;
            return this;
        }

        /**
         * 箭头向上显示
         */
        public Builder arrowUp(){
            arrowDirection = ARROW_UP;
            return this;
        }

        /**
         * 箭头向下显示
         */
        public Builder arrowDown(){
            arrowDirection = ARROW_DOWN;
            return this;
        }

        /**
         *  箭头位置
         * @param margin 对应margin值
         */
        public Builder arrowMargin(int margin){
            arrowMargin = margin;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Runs before construction. A negative animation id throws a RuntimeException. A direction
         * that is neither up nor down falls back to ARROW_DOWN. The width is capped at
         * GUIDE_MAX_WIDTH, so width(200) ends up as 177.
         */
        private void checkParams(){
            if(animaResId < 0){
                throw new RuntimeException("动画资源异常");
            }

            if (arrowDirection != ARROW_UP && arrowDirection != ARROW_DOWN) {
                arrowDirection = ARROW_DOWN;
            }

            if (width > GUIDE_MAX_WIDTH) {
                width = GUIDE_MAX_WIDTH;
            }
        }

        /**
         * checkParams changes this builder's own fields, so a later build() from the same builder
         * starts from the already corrected values.
         */
        public GuideArrowBean build(){
            checkParams();
            return new GuideArrowBean(this);
        }
    }
}
