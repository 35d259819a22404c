/*
 * Shows a horizontally recyclable list of watch avatars with names, where item positions wrap
 * around the backing list so the strip appears endless once there are three or more watches. The
 * caller sets the data and an optional click listener. getItem maps each adapter position onto a
 * list index by modulo, and bind fills the avatar, name size and badge from that entity. When
 * experience mode is on, setSwitchPosition moves a badge to one adapter position and refreshes
 * only the items around it. Lookups by watch id work on real list indexes, not on the virtual
 * adapter positions.
 */
package com.brirevan.morepage.switchwatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.widget.common.imageView.CircleImageView;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.headportraitanim.BaseRecyclerAdapter;

import java.util.List;

public class SwitchWatchAdapter extends BaseRecyclerAdapter {

    private static final String TAG = "SwitchWatchAdapter";
    private static final int ITEM_SIZE = 70;
    private static final float STROKE_WIDTH = 1.5f;
    private List<SwitchWatchEntity> watchEntities;
    private ItemClickListener itemClickListener;
    private Context context;
    private boolean showExperience = false;
    /**
     * Adapter position that carries the experience badge; it is only updated while showExperience
     * is true.
     */
    private int switchPosition = 1;

    public SwitchWatchAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowExperience(boolean showExperience) {
        this.showExperience = showExperience;
    }

    /**
     * The list is kept by reference, and no notify call is made here, so callers must refresh the
     * view themselves after replacing it.
     */
    public void setData(@NonNull List<SwitchWatchEntity> watchEntities) {
        this.watchEntities = watchEntities;
    }

    public void setSwitchPosition(int position) {
        if (!showExperience) {
            return;
        }

        LogUtil.d("switchPosition = " + switchPosition + "---position = " + position);
        this.switchPosition = position;
        // Refreshes the new position and one neighbour on each side; for example, position 5
        // refreshes items 4, 5 and 6.
        notifyAroundSwitchPosition();
    }

    public void notifyAroundSwitchPosition() {
        try {
            // RecyclerView throws IllegalStateException if notified while it is computing layout
            // or scrolling, so the failure is logged instead of crashing the caller.
            notifyItemRangeChanged(switchPosition - 1, 3);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_switch_watch, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // The entity is captured once per bind, so a click always reports the entity bound to this
        // row, which is null when there is no data.
        final SwitchWatchEntity entity = getItem(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, entity);
                }
            }
        });
        if (entity != null) {
            LogUtil.i("position = " + position + ", SwitchWatchEntity = " + entity.toString());
            bindAvatar(holder, entity);
            bindExperienceBadge(holder, position, entity.getType());

            // Names of length 7 or more, as measured by getLengthStringByGB2312, get a smaller
            // size: 10sp if all upper case, 14sp if a Chinese name, otherwise 12sp. Shorter names
            // always use 14sp.
            if (StringUtils.getLengthStringByGB2312(entity.getName()) >= 7) {
                if (StringUtils.isUpperStr(entity.getName())) {
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                } else {
                    if (StringUtils.isChineseName(entity.getName())) {
                        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    } else {
                        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                }
            } else {
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            holder.nameView.setText(entity.getName());
        }
    }

    private void bindAvatar(ViewHolder holder, SwitchWatchEntity entity) {
        if (holder == null) {
            return;
        }

        // A missing entity falls back to the default head drawable, so a recycled row never keeps
        // a previous avatar.
        if (entity == null) {
            Bitmap avatar = ImageCacheUtil.getInstance()
                    .getBitmap(context, R.drawable.bab_head_30k);
            holder.avatarView.setImageBitmap(avatar);
            return;
        }

        // 102: 添加手表项
        if (entity.getType() == 102) {
            Bitmap avatar = ImageCacheUtil.getInstance()
                    .getBitmap(context, R.drawable.ic_switch_watch_add);
            holder.avatarView.setImageBitmap(avatar);
        } else {
            String watchId = entity.getWatchId();
            Bitmap headPic = WatchHeadUtils.getHeadPicByWatchId(context, watchId);
            holder.avatarView.setImageBitmap(headPic);
        }
    }

    private void bindRemind(ViewHolder holder, SwitchWatchEntity entity) {
        if (holder == null) {
            return;
        }

        // Hides the remind view unless the entity exists and asks for it.
        if (entity != null && entity.isShowRemind()) {
            holder.tvRemind.setVisibility(View.VISIBLE);
        } else {
            holder.tvRemind.setVisibility(View.GONE);
        }
    }

    private void bindExperienceBadge(ViewHolder holder, int position, int type) {
        // The check compares adapter positions, not list indexes, so only one position in the
        // looping strip shows the badge, even though other positions map to the same watch.
        if (showExperience && switchPosition == position) {
            holder.experienceView.setVisibility(View.VISIBLE);
        } else {
            holder.experienceView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Item count is virtual: 0 for no data, 1 for one watch, 4 for two watches, and
        // Integer.MAX_VALUE for three or more. With two watches, positions 0 to 3 map to indexes
        // 0, 1, 0, 1.
        if (watchEntities == null || watchEntities.size() < 1) {
            return 0;
        }
        if (watchEntities.size() == 1) {
            return 1;
        } else if (watchEntities.size() == 2) {
            return 4;
        } else {
            return Integer.MAX_VALUE;
        }

    }

    public SwitchWatchEntity getItem(int position) {
        if (watchEntities == null || watchEntities.size() == 0) {
            return null;
        }

        // Wraps the position onto the list; with 3 watches, position 7 gives index 1.
        int index = position % watchEntities.size();
        LogUtil.i("getItem position = " + position + ", index = " + index);

        return watchEntities.get(index);
    }

    public SwitchWatchEntity findEntityByWatchId(String watchId) {
        if (TextUtils.isEmpty(watchId) || watchEntities == null) {
            return null;
        }
        // Returns the first entity whose id matches, or null if none match.
        for (SwitchWatchEntity entity : watchEntities) {
            if (entity.getWatchId().equals(watchId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Returns a real list index. A missing id also yields 0, so callers cannot tell "not found"
     * apart from the first watch.
     */
    public int findWatchIndex(String watchId) {
        if (!TextUtils.isEmpty(watchId) && watchEntities != null) {
            int size = watchEntities.size();
            for (int i = 0; i < size; i++) {
                SwitchWatchEntity watchAccount = watchEntities.get(i);
                if (watchAccount != null && watchAccount.getWatchId().equals(watchId)) {
                    return i;
                }
            }
        }
        LogUtil.d("not watchId : " + watchId);
        return 0;
    }

    /**
     * 获取某个下标position的watchId
     */
    public String getWatchIdAt(int position) {
        // Unlike getItem, this has no null or empty check, so the data must already be set and
        // non-empty; a size of 0 makes the modulo throw.
        int size = watchEntities.size();
        int index = position % size;
        return watchEntities.get(index).getWatchId();
    }


    public void prepareRefresh() {
    }

    @Override
    public int getHeadPortraitCount() {
        if (watchEntities == null) {
            return 0;
        }

        return watchEntities.size();
    }

    /**
     * Callback for row clicks; the entity may be null when the row was bound without data.
     */
    public interface ItemClickListener {

        void onItemClick(View view, SwitchWatchEntity entity);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarView;
        ImageView experienceView;
        TextView nameView;
        ReadRemindView tvRemind;

        /**
         * Looks up each child view once, so that binding only sets values on the cached
         * references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_switch_watch_avatar);
            experienceView = (ImageView) itemView
                    .findViewById(R.id.iv_switch_watch_experience);
            nameView = (TextView) itemView.findViewById(R.id.tv_switch_watch_name);
            tvRemind = (ReadRemindView) itemView.findViewById(R.id.tv_switch_watch_remind);
        }
    }

}
