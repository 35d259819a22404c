/*
 * Single-choice list of recommended schools. Row 0 is a fixed "no school" option taken from a
 * string resource, and row n shows school n-1, so the row count is the school count plus one.
 * setDataList copies the given schools and refreshes. Tapping a row toggles it as the one selected
 * position and redraws the whole list, so only that row shows its check icon. It then reports the
 * new selection to the listener, or -1 when the tap cleared it.
 */
package com.brirevan.location.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.location.R;
import com.brirevan.location.bean.RecommendSchool;

import java.util.ArrayList;
import java.util.List;

public class ChooseRecSchoolAdapter extends RecyclerView.Adapter {
    private List<RecommendSchool> schools;
    private Context mContext;
    /**
     * -1 means nothing is selected. Otherwise it holds an adapter position, where 0 is the "no
     * school" row and n is schools.get(n - 1).
     */
    private int selectedPosition = -1;
    private OnItemClickListener itemClickListener;


    public ChooseRecSchoolAdapter(Context context) {
        mContext = context;
        schools = new ArrayList<>();
    }

    /**
     * Copies the entries instead of keeping the caller's list; a null or empty argument leaves
     * only the fixed first row.
     */
    public void setDataList(List<RecommendSchool> recommendSchools) {
        schools.clear();
        if (!CollectionUtil.isEmpty(recommendSchools)) {
            schools.addAll(recommendSchools);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_list, parent, false);
        return new SingleChoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured once for the click handler below, so a tap reports the position the row had
        // when it was last bound; each tap's notifyDataSetChanged rebinds every row.
        final int temp = holder.getAdapterPosition();

        if (holder instanceof SingleChoiceViewHolder) {
            SingleChoiceViewHolder realHolder = (SingleChoiceViewHolder) holder;
            if (temp == 0) {
                String name = mContext.getString(R.string.recommend_not_rec_school);
                realHolder.nameText.setText(name);
            } else {
                // Shift past the fixed first row: position 3 shows schools.get(2), and the bounds
                // check leaves the text unchanged for a position outside the list.
                int i = temp - 1;
                if ((i >= 0) && (i < schools.size())) {
                    RecommendSchool school = schools.get(i);
                    if (school != null) {
                        realHolder.nameText.setText(school.getDescribe());
                    }
                }
            }

            // Only the first real school row, position 1, shows the tips layout.
            if (temp == 1) {
                realHolder.tipsLayout.setVisibility(View.VISIBLE);
            } else {
                realHolder.tipsLayout.setVisibility(View.GONE);
            }

            if (selectedPosition == temp) {
                realHolder.chooseIcon.setVisibility(View.VISIBLE);
            } else {
                realHolder.chooseIcon.setVisibility(View.GONE);
            }

            realHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected row again clears the selection: with 2 selected,
                    // tapping 2 gives -1 and tapping 4 gives 4.
                    if (temp == selectedPosition) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = temp;
                    }
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(selectedPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the fixed "no school" entry.
        if (schools != null) {
            return schools.size() + 1;
        }
        return 0;
    }

    class SingleChoiceViewHolder extends RecyclerView.ViewHolder {
        ImageView chooseIcon;
        TextView nameText;
        RelativeLayout itemLayout;
        RelativeLayout tipsLayout;

        private SingleChoiceViewHolder(View itemView) {
            super(itemView);
            tipsLayout = (RelativeLayout) itemView.findViewById(R.id.rl_school_tips);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            nameText = (TextView) itemView.findViewById(R.id.tv_school_name);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
