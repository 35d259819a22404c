/*
 * ListView adapter that lists watch languages, showing each bean's title and detail and a check
 * mark on the row whose language id equals selectedLanguageId. Inflated rows are reused through a
 * ViewHolder kept as the view's tag. setSelectedLanguageId only stores the id and never calls
 * notifyDataSetChanged, so the caller must refresh the list before the new check mark appears.
 */
package com.brirevan.watchsetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.babyinfo.R;
import com.brirevan.watchsetting.bean.WatchLanguageBean;

import java.util.List;

/**
 * 语言列表的adapter
 */


public class WatchLanguageAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<WatchLanguageBean> languageList;
    /**
     * Compared with equals against each bean's getLanguageId in getView; a null value checks no
     * row.
     */
    private String selectedLanguageId = "";

    public WatchLanguageAdapter(Context context, List<WatchLanguageBean> languageList) {
        this.mContext = context;
        this.languageList = languageList;
    }

    public void setSelectedLanguageId(String selectedLanguageId) {
        // The id is dropped while there is no list, so it must be set after the list has entries.
        if(languageList == null || languageList.size() == 0 ){
            return;
        }
        this.selectedLanguageId = selectedLanguageId;
    }

    @Override
    public int getCount() {
        if(languageList == null || languageList.size() == 0 ){
            return 0;
        }else{
            return languageList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(languageList == null || languageList.size() == 0 ){
            return null;
        }else{
            return languageList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Inflated with no parent, so the layout's root layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_watch_language, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_watch_language_name_text);
            holder.tipText = (TextView) convertView.findViewById(R.id.item_watch_language_tip_text);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.item_watch_language_check_image);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //名称
        holder.nameText.setText(languageList.get(position).getLanguageTitle());
        //提示
        holder.tipText.setText(languageList.get(position).getLanguageDetail());
        //是否显示√
        if (null != selectedLanguageId && selectedLanguageId.equals(languageList.get(position).getLanguageId())) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        // The tag is set on every bind, so the getTag call on a reused view always finds a holder.
        convertView.setTag(holder);
        return convertView;

    }

    private class ViewHolder{

        TextView nameText;//名称

        TextView tipText; //提示

        ImageView checkImage; //√

    }

}
