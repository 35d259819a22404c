/*
 * Binds a flat list of AbsFunResourceItem entries to a RecyclerView grid with three row kinds
 * chosen by each item's classify value: 100 for a header, 104 for a group title, and anything else
 * for a grid item. Item rows are counted in fours within their group, which decides where dividers
 * show. When dragging is allowed, a long press on an item hands its view, position and group
 * bounds to the attached GroupGridView. exchangePosition moves an item in the list, notifies the
 * RecyclerView and shifts the cached package-name-to-position map, so later switch-state and
 * red-dot updates reach the right row.
 */
package com.brirevan.watch.view.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.fun.AbsFunResourceItem;
import com.brirevan.watch.view.homepage.widget.GroupGridView;
import com.brirevan.widget.common.readremind.ReadRemindView;

import java.util.List;
import java.util.Map;

/**
 * 加载常用与功能列表相关布局的适配器
 */
public class GroupGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read directly by position; exchangePosition reorders this same list object in
     * place, so whoever passed it in sees the new order too.
     */
    private List<AbsFunResourceItem> absAppResourceItemList;
    private Context context;
    private LayoutInflater inflater;
    private boolean isForbidDrag = true; //是否禁止拖动，默认为禁止拖动
    /**
     * Position whose content is drawn invisible; -1 means none.
     */
    private int invisibleItem = -1;
    private GroupGridView groupGridView;
    /**
     * Null until setPackageNamePositionMap is called; while null, moves skip the remapping and
     * both notify-by-package methods do nothing.
     */
    private Map<String, Integer> packageNamePositionMap; //应用包名与应用所在位置的映射关系，对其进行缓存是为了更新某个应用的开关状态和隐藏新文案红点的时候匹配到正确的数据项

    public GroupGridAdapter(Context context, List<AbsFunResourceItem> absAppResourceItemList){
        this.context = context;
        this.absAppResourceItemList = absAppResourceItemList;
        inflater = LayoutInflater.from(context);
    }

    public void setOnGroupGridDeleteListener(OnGroupGridDeleteListener onGroupGridDeleteListener) {
        this.onGroupGridDeleteListener = onGroupGridDeleteListener;
    }

    private OnGroupGridDeleteListener onGroupGridDeleteListener;

    /**
     * Swaps the list reference only; no notify call is made and the position map is not rebuilt,
     * so the caller has to refresh both.
     */
    public void setList(List<AbsFunResourceItem> absAppResourceItemList) {
        this.absAppResourceItemList = absAppResourceItemList;
    }

    public List<AbsFunResourceItem> getList() {
        return absAppResourceItemList;
    }

    public void setPackageNamePositionMap(Map<String, Integer> packageNamePositionMap) {
        this.packageNamePositionMap = packageNamePositionMap;
    }

    public void setGroupGridView(GroupGridView groupGridView){
        this.groupGridView = groupGridView;
    }

    /**
     * Only affects rows bound from now on; a row already on screen keeps its visibility until it
     * is rebound.
     */
    public void setInvisiblePosition(int invisibleItem){
        this.invisibleItem = invisibleItem;
    }

    public void resetInvisiblePosition(){
        this.invisibleItem = -1;
    }

    /**
     * 设置item是否禁止拖动
     * @param forbidDrag
     */
    public void setForbidDrag(boolean forbidDrag) {
        isForbidDrag = forbidDrag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type is the item's classify value from getItemViewType, so 100 and 104 here
        // must match the checks in onBindViewHolder or the holder casts there fail.
        if (viewType == 100) {
            holder = new HeaderViewHolder(inflater.inflate(R.layout.item_group_grid_header, parent, false));
        } else if (viewType == 104) {
            holder = new GroupViewHolder(inflater.inflate(R.layout.item_group_grid_group, parent, false));
        } else {
            holder = new ItemViewHolder(inflater.inflate(R.layout.item_group_grid_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AbsFunResourceItem item = absAppResourceItemList.get(position);
        if (item.getClassify() == 100) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            setIcon(item, header.ivIcon, null);
            header.tvName.setText(item.getNameResId());
            setHeaderRemind(item, header.tvRemind);
            // Headers get a click listener but no long press, so only item rows can start a drag;
            // group title rows get no listeners at all.
            setViewClick(header.itemView, position);
        } else if (item.getClassify() == 104) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            groupViewHolder.tvGroupName.setText(item.getGroupName());
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            setIcon(item, itemViewHolder.ivIcon, itemViewHolder.ivExperience);
            itemViewHolder.tvName.setText(item.getNameResId());
            // INVISIBLE rather than GONE keeps the cell's space, so the grid does not shift while
            // that slot is hidden.
            if (invisibleItem == position){
                itemViewHolder.rlContent.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.rlContent.setVisibility(View.VISIBLE);
            }
            //当前项到达所在分组的行数时隐藏分隔线
            int atGroupRowCount = (position - item.getPreviousGroupPosition() - 1) / 4 + 1;
            // atGroupRowCount is the 1-based row of this item inside its group, counting four
            // items per row from the slot after getPreviousGroupPosition(); e.g. previous group at
            // 4 and position 9 gives (9-4-1)/4+1 = 2. Rows before the group's last row show the
            // divider and the last row hides it.
            if (atGroupRowCount < item.getGroupRowCount()) {
                itemViewHolder.viewDivider.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.viewDivider.setVisibility(View.GONE);
            }
            setViewClick(itemViewHolder.itemView, position);
            // The group bounds are captured at bind time, so after a move the item must be rebound
            // (see the notifyItemRangeChanged call in exchangePosition) or a long press reports
            // stale bounds.
            setViewLongClick(itemViewHolder.itemView, position, item.getPreviousGroupPosition(), item.getNextGroupPosition());
        }
    }

    /**
     * 设置布局头部红点
     * @param item
     * @param tvRemind
     */
    private void setHeaderRemind(AbsFunResourceItem item, ReadRemindView tvRemind) {
        if (item.getHadNew()) {
            tvRemind.setVisibility(View.VISIBLE);
        } else {
            tvRemind.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图标
     *
     * @param absAppResourceItem
     * @param imageView
     */
    private void setIcon(AbsFunResourceItem absAppResourceItem, ImageView imageView, ImageView experience) {
        String packageName = absAppResourceItem.getPackageName();
        // The trial badge is only handled for item rows, since the header passes null; it is shown
        // for exactly three package names and hidden for the rest, and with an empty package name
        // its visibility is left as it was.
        if (experience != null && !TextUtils.isEmpty(packageName)) {
            if (packageName.equals("com.brirevan.alipay") || packageName.equals("com.brirevan.net.ease.cloud.music") || packageName.equals("com.baidu.voicesearch")) {
                experience.setVisibility(View.VISIBLE);
            } else {
                experience.setVisibility(View.GONE);
            }
        }
        // Switchable items show the normal icon only when getSwitchState() is 1 and the off icon
        // for any other value; items without a switch always use the normal icon.
        if (absAppResourceItem.isHaveSwitch()) {
            if (absAppResourceItem.getSwitchState() == 1) {
                imageView.setImageResource(absAppResourceItem.getIconResId());
            } else {
                imageView.setImageResource(absAppResourceItem.getIconOffResId());
            }
        } else {
            imageView.setImageResource(absAppResourceItem.getIconResId());
        }
    }

    private OnItemClickListener itemClickListener;

    /**
     * 设置item点击监听
     * @param position
     */
    private void setViewClick(final View view, final int position) {

        // The position is fixed when the row is bound, while itemClickListener is read at click
        // time, so a listener set after binding still receives clicks; with no listener the click
        // is only logged.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("onClick");
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, position);
                }
            }
        });
    }

    /**
     * 设置item的长按监听
     * @param itemView
     * @param pos
     * @param startPos
     * @param endPos
     */
    private void setViewLongClick(final View itemView, final int pos, final int startPos, final int endPos){
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press only when dragging is allowed; returning
                // false leaves the event to the view's default handling.
                if (!isForbidDrag) {
                    dealItemLongClick(itemView, pos, startPos, endPos);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 某项被长按时的响应事件
     * @param itemView
     * @param pos
     * @param startPos
     * @param endPos
     */
    private void dealItemLongClick(View itemView, int pos, int startPos, int endPos) {
        // Without an attached GroupGridView the long press is still consumed but does nothing.
        if (groupGridView != null) {
            groupGridView.setItemLongClick(itemView, pos, startPos, endPos);
        }
    }

    /**
     * 把oldPosition处的item移动到newPosition
     * @param oldPosition
     * @param newPosition
     */
    public void exchangePosition(int oldPosition, int newPosition) {
        int itemCount = getItemCount();
        LogUtil.d("exchangePosition oldPosition = " + oldPosition + "--- newPosition = " + newPosition + "--- itemCount = " + itemCount);
        //防止越界
        if (oldPosition < itemCount && newPosition < itemCount) {
            // A move with either index at or beyond the item count is ignored. Remove then add
            // gives a move, not a swap: moving 2 to 5 shifts the items formerly at 3, 4 and 5 down
            // to 2, 3 and 4.
            AbsFunResourceItem moveItem = absAppResourceItemList.get(oldPosition);
            absAppResourceItemList.remove(oldPosition);
            absAppResourceItemList.add(newPosition, moveItem);
            // The map is adjusted after the list has changed because adjustPackageNamePositionMap
            // reads the items at their new indices.
            notifyItemMoved(oldPosition, newPosition);
            adjustPackageNamePositionMap(oldPosition, newPosition);//调整包名与应用所在位置的映射关系
            // Rebinding both ends and every item between them refreshes the captured positions
            // and the divider and row calculations that depend on position.
            notifyItemRangeChanged(Math.min(oldPosition, newPosition), Math.abs(newPosition - oldPosition) + 1);
        }
    }

    /**
     * 调整包名与应用所在位置的映射关系，一般来说只有在notifyItemMoved之后才会调用这里，调整的是[oldPosition, newPosition]区间内应用的位置
     * 这里没有校验oldPosition和newPosition是否越界
     * @param oldPosition
     * @param newPosition
     */
    private void adjustPackageNamePositionMap(int oldPosition, int newPosition) {
        // Works on the already reordered list. Moving 2 to 5: the items now at 2, 3, 4 came from
        // 3, 4, 5 and get -1, and the moved item at 5 gets +3. Moving 5 to 2: the items now at 3,
        // 4, 5 came from 2, 3, 4 and get +1, and the moved item gets -3. Equal positions take the
        // else branch with an empty loop and a zero shift.
        if (packageNamePositionMap != null) {
            if (oldPosition < newPosition) {//后移
                for (int index = oldPosition; index < newPosition; index++) {
                    adjustPackageNamePositionMap(absAppResourceItemList.get(index), -1);
                }
                adjustPackageNamePositionMap(absAppResourceItemList.get(newPosition), newPosition - oldPosition);
            } else { //oldPosition > newPosition，前移
                for (int index = newPosition + 1; index <= oldPosition; index++) {
                    adjustPackageNamePositionMap(absAppResourceItemList.get(index), +1);
                }
                adjustPackageNamePositionMap(absAppResourceItemList.get(newPosition), newPosition - oldPosition);
            }
        }
    }

    /**
     * 修改包名和应用所在位置的映射关系，用于在移动应用之后调整应用的新位置
     * @param resourceItem
     * @param adjustValue
     */
    private void adjustPackageNamePositionMap(AbsFunResourceItem resourceItem, int adjustValue) {
        // Null items and package names with no cached position are skipped, so unmapped rows stay
        // unmapped.
        if (resourceItem != null) {
            Integer currentPosition = packageNamePositionMap.get(resourceItem.getPackageName());
            if (currentPosition != null) {
                packageNamePositionMap.remove(resourceItem.getPackageName());
                packageNamePositionMap.put(resourceItem.getPackageName(), currentPosition + adjustValue);
            }
        }
    }

    /**
     * 更新item的开关状态到最新状态
     * @param packageName
     */
    public void notifyItemSwitchStateChange(String packageName) {
        // Only requests a rebind; setIcon then reads the item's current switch state, so the item
        // has to hold the new state already.
        if (packageNamePositionMap != null) {
            Integer position = packageNamePositionMap.get(packageName);
            LogUtil.d("notifyItemSwitchStateChange position = " + position);
            if (position != null) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 更新item的新文案红点状态
     * @param packageName
     * @param hadNew
     */
    public void notifyItemNewChange(String packageName, boolean hadNew) {
        if (packageNamePositionMap != null) {
            Integer position = packageNamePositionMap.get(packageName);
            LogUtil.d("notifyItemNewChange position = " + position);
            if (position != null) {
                // The flag is written into the item before the rebind; on a header row
                // setHeaderRemind then shows or hides the red dot from it.
                AbsFunResourceItem resourceItem = getItem(position);
                if (resourceItem != null) {
                    resourceItem.setHadNew(hadNew);
                    notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return absAppResourceItemList != null ? absAppResourceItemList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's classify value, which onCreateViewHolder maps to a layout; 0 when no
        // list is set.
        return absAppResourceItemList != null ? absAppResourceItemList.get(position).getClassify() : 0;
    }

    /**
     * 根据item的位置获取item
     *
     * @param position
     * @return
     */
    public AbsFunResourceItem getItem(int position) {
        return absAppResourceItemList != null ? absAppResourceItemList.get(position) : null;
    }

    /**
     * 头布局的ViewHolder
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvName;
        private ReadRemindView tvRemind;

        HeaderViewHolder(View headerView) {
            super(headerView);
            ivIcon = (ImageView) headerView.findViewById(R.id.iv_item_right_fun_header_icon);
            tvName = (TextView) headerView.findViewById(R.id.tv_item_right_fun_header_name);
            tvRemind = (ReadRemindView) headerView.findViewById(R.id.tv_item_right_fun_header_remind);
        }
    }

    /**
     * 分组标题信息的ViewHolder
     */
    private class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tvGroupName;

        GroupViewHolder(View itemView) {
            super(itemView);
            // The inflated root itself is the title view, so the group layout's root has to be a
            // TextView or this cast fails.
            tvGroupName = (TextView)itemView;
        }
    }

    /**
     * 分组显示详细信息的ViewHolder
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvName;
        private ImageView ivExperience;
        private View viewDivider;
        private RelativeLayout rlContent;

        ItemViewHolder(View itemView) {
            super(itemView);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_item_right_fun);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_item_right_fun_item_icon);
            ivExperience = (ImageView) itemView.findViewById(R.id.iv_item_right_fun_item_try_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_right_fun_item_name);
            viewDivider = itemView.findViewById(R.id.view_item_right_fun_item_divider);
        }
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {

        /**
         * position is the adapter position captured when the row was bound.
         */
        void OnItemClick(View v, int position);
    }

    /**
     * 删除回调
     */
    public interface OnGroupGridDeleteListener {

        void onDelete(Integer position, AbsFunResourceItem item);
    }

    /**
     * 设置item的点击监听
     * @param listener
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
