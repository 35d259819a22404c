package com.brirevan.watch.view.homepage.component.funlist;

import android.content.Intent;

/**
 * 左侧功能列表的一项：标题、图标、详情文字或图标、点击后打开的界面；两项以 id 相等。
 */
public class FunItem {

    private int id;
    private String title;
    private int icon;
    private int funType;
    private int dividerHeight;
    private String extraText;
    private int extraTextColor;
    private int extraIcon;
    private boolean isShowExtraTextDrawable;
    private Intent intent;

    public FunItem() {
    }

    public FunItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public int getExtraTextColor() {
        return extraTextColor;
    }

    public void setExtraTextColor(int extraTextColor) {
        this.extraTextColor = extraTextColor;
    }

    public int getExtraIcon() {
        return extraIcon;
    }

    public void setExtraIcon(int extraIcon) {
        this.extraIcon = extraIcon;
    }

    public boolean getIsShowExtraTextDrawable() {
        return isShowExtraTextDrawable;
    }

    public void setIsShowExtraTextDrawable(boolean isShowExtraTextDrawable) {
        this.isShowExtraTextDrawable = isShowExtraTextDrawable;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FunItem && ((FunItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
