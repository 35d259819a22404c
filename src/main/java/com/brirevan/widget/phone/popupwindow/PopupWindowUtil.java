package com.brirevan.widget.phone.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brirevan.widget.phone.popupwindow.bean.IconTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioHeadTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.TextListBean;
import com.brirevan.widget.phone.popupwindow.view.ViewFactory;

/**
 * 列表类 PopupWindow：内容由 ViewFactory 生成，点外部关闭；由调用方决定显示位置
 */
public class PopupWindowUtil {

    public static PopupWindow makeIconTextList(Context context, IconTextListBean bean) {
        return wrap(ViewFactory.buildIconTextListView(context, bean));
    }

    public static PopupWindow makeRadioHeadTextList(Context context, RadioHeadTextListBean bean) {
        return wrap(ViewFactory.buildRadioHeadTextListView(context, bean));
    }

    public static PopupWindow makeRadioTextList(Context context, RadioTextListBean bean) {
        return wrap(ViewFactory.buildRadioTextListView(context, bean));
    }

    public static PopupWindow makeTextList(Context context, TextListBean bean) {
        return wrap(ViewFactory.buildTextListView(context, bean.getListData(), bean.getListener()));
    }

    private static PopupWindow wrap(View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
