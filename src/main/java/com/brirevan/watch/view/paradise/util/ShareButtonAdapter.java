package com.brirevan.watch.view.paradise.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 分享面板的图标适配器：每个平台一个图标，顺序即面板中的位置
 */
public class ShareButtonAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> iconIds;

    public ShareButtonAdapter(Context context, List<Integer> iconIds) {
        this.context = context;
        this.iconIds = iconIds;
    }

    @Override
    public int getCount() {
        return iconIds.size();
    }

    @Override
    public Object getItem(int position) {
        return iconIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iconView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        iconView.setImageResource(iconIds.get(position));
        return iconView;
    }
}
