/*
 * Shows a list of reminder themes in a RecyclerView, each row with an icon loaded through
 * FrescoUtil and a name, and passes the tapped theme to a ClickListener. The adapter keeps the
 * list and listener given at construction. onCreateViewHolder inflates a row, and the ViewHolder
 * registers itself as that row's click handler. bind stores the theme in the row's tag so onClick
 * can read it back.
 */
package com.brirevan.timedreminder.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.timedreminder.R;
import com.brirevan.timedreminder.bean.NetTimedReminderThemes;

import java.util.List;

public class TimeRemindThemeAdapter extends RecyclerView.Adapter<TimeRemindThemeAdapter.ViewHolder> {
    private List<NetTimedReminderThemes> themes;
    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(NetTimedReminderThemes theme);
    }

    public TimeRemindThemeAdapter(List<NetTimedReminderThemes> themes, ClickListener clickListener) {
        this.themes = themes;
        this.clickListener = clickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView icon;
        private TextView themeText;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            themeText = (TextView) itemView.findViewById(R.id.tv_theme);
            // The holder itself handles row clicks, so one listener is set per inflated row rather
            // than on every bind.
            itemView.setOnClickListener(this);
        }

        public void bind(NetTimedReminderThemes theme) {
            // Rows are recycled, so the tag is refreshed on every bind; a click then reports the
            // theme shown now, not the one first bound to this row.
            itemView.setTag(theme);
            FrescoUtil.with(icon).load(theme.getIcon());
            themeText.setText(theme.getName());
        }

        @Override
        public void onClick(View v) {
            // With a null listener, clicks are ignored.
            if (clickListener != null) {
                NetTimedReminderThemes theme = (NetTimedReminderThemes) itemView.getTag();
                clickListener.onItemClick(theme);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_remind_theme, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(themes.get(position));
    }

    @Override
    public int getItemCount() {
        return themes == null ? 0 : themes.size();
    }
}
