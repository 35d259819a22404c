package com.brirevan.watch.view.widget.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView 行的 ViewHolder，并可直接设置子视图的文字和图片（position 为行号，复用与否不依赖它）
 */
public class ViewHolder extends com.brirevan.watch.view.widget.ViewHolder {

    private ViewHolder(ViewGroup parent, int layoutId) {
        super(parent.getContext(), parent, layoutId);
    }

    public static ViewHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(parent, layoutId);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = get(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = get(viewId);
        view.setImageResource(resId);
        return this;
    }
}
