package com.brirevan.watch.view.timedreminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.timedreminder.adapter.ViewHolder;
import com.brirevan.watch.R;
import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;

import java.util.List;

/**
 * 定时提醒录音列表：每行一个声音的名字，选中的声音（itemChecked 为 1）带勾并在列表中选中
 */
public class TimedReminderVoiceAdapter extends BaseAdapter {

    private final Context context;
    private List<AlarmVoice> voiceList;
    private ListView listView;

    public TimedReminderVoiceAdapter(Context context, List<AlarmVoice> voiceList) {
        this.context = context;
        this.voiceList = voiceList;
    }

    public void setVoiceList(List<AlarmVoice> voiceList) {
        this.voiceList = voiceList;
        notifyDataSetChanged();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return voiceList == null ? 0 : voiceList.size();
    }

    @Override
    public AlarmVoice getItem(int position) {
        return voiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.voice_item_timed_reminder, parent, false);
        }
        AlarmVoice voice = getItem(position);
        TextView title = ViewHolder.get(convertView, R.id.voice_item_title);
        ImageView checked = ViewHolder.get(convertView, R.id.voice_item_checked);
        title.setText(voice.getTitle());
        boolean isChecked = voice.getItemChecked() == 1;
        checked.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        if (isChecked && listView != null) {
            listView.setItemChecked(position, true);
        }
        return convertView;
    }
}
