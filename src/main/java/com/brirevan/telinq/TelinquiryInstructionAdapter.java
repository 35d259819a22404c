package com.brirevan.telinq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义查询指令的历史列表：每行一条已发送过的指令，点击后填入输入框
 */
public class TelinquiryInstructionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<String> data;

    public TelinquiryInstructionAdapter(Context context, List<String> data) {
        this.inflater = LayoutInflater.from(context);
        setData(data);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position));
        return convertView;
    }
}
