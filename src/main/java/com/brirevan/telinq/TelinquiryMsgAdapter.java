/*
 * Feeds a list view with inquiry entities kept sorted by ascending create time, drawing each one
 * as either a message row or a prompt row from a single inflated layout. Entities with
 * STATUS_PENDING get the message row, with head image, name, time, content and, in edit mode, a
 * checkbox. Every other status gets the prompt row, whose text sits above or below depending on
 * the previous row. The add and remove methods change the shared list in place, re-sort it and
 * call notifyDataSetChanged. The checkbox listeners and setAllChecked keep checkedCount in step
 * with each entity's checked flag and report to OnCheckedListener.
 */
package com.brirevan.telinq;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.flowbill.R;
import com.brirevan.log.LogUtil;
import com.brirevan.telinq.bean.TelinquiryEntity;
import com.brirevan.widget.phone.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TelinquiryMsgAdapter extends BaseAdapter {
    public static final int ITEM_TYPE_MSG = 0;
    public static final int ITEM_TYPE_PROMPT = 1;
    public static final int ITEM_TYPE_COUNT = 2;
    /**
     * getItemViewType maps STATUS_PENDING to a message row; STATUS_DONE and any other status
     * become a prompt row.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_DONE = 1;

    /** 头像显示加载最大重试次数 */
    private static final int MAX_HEAD_RETRY_COUNT = 5;
    private Context context;
    /**
     * The caller's list is sorted and changed in place, so the caller sees every reorder and
     * removal made here.
     */
    private List<TelinquiryEntity> list;
    private boolean editMode = false;
    /**
     * Running total of checked rows, changed by the checkbox listener and overwritten by
     * setAllChecked; isAllChecked compares it with getSelectableCount.
     */
    private int checkedCount = 0;
    /**
     * May arrive empty; isSendTimeExpired then fills it from the current watch on first use.
     */
    private String watchId;
    /**
     * One bitmap shared by every message row, loaded from whichever row's watch id first needs it.
     */
    private Bitmap headBitmap;
    private OnCheckedListener checkedListener;

    public TelinquiryMsgAdapter(Context context, List<TelinquiryEntity> list, String watchId) {
        this.context = context;
        this.list = list;
        this.watchId = watchId;
        // Sorting here puts the list in order before the first getView call.
        sort();
    }

    private void sort() {
        Collections.sort(list, new Comparator<TelinquiryEntity>() {
            @Override
            public int compare(TelinquiryEntity lhs, TelinquiryEntity rhs) {
                return compareByCreateTime(lhs, rhs);
            }

            // 按创建时间升序
            public int compareByCreateTime(TelinquiryEntity lhs, TelinquiryEntity rhs) {
                // Returns 0 for equal create times, so entries with the same time keep their
                // relative order after each sort. The result is ascending by create
                // time.
                boolean isDesc = lhs.getCreateTime() > rhs.getCreateTime();
                boolean isAsc = lhs.getCreateTime() < rhs.getCreateTime();
                return isDesc ? 1 : (isAsc ? -1 : 0);
            }
        });
    }

    /**
     * Only a non-pending entity replaces an existing entry with the same id; a pending entity is
     * always appended, even when its id is already present. Either way the new entry ends up at
     * its create-time position after the sort.
     */
    public void addOrUpdate(TelinquiryEntity e) {
        if(!isUnread(e)) {
            int foundIdx = -1;
            for(int pos = 0; pos < list.size(); pos++) {
                TelinquiryEntity entity = list.get(pos);
                // The incoming entity's id must be non-null, since equals is called on it.
                if(e.getId().equals(entity.getId())) {
                    foundIdx = pos;
                    break;
                }
            }
            // 替换已读中已存在的监护留言,否则添加
            if(foundIdx != -1) {
                list.set(foundIdx, e);
            } else {
                list.add(e);
            }
        } else {
            list.add(e);
        }
        sort();
        notifyDataSetChanged();
    }

    /**
     * Removes every entry whose id matches, which can be several because pending entities may
     * share an id. Returns true if at least one was removed.
     */
    public boolean removeEntitiesById(String id) {
        List<TelinquiryEntity> temp = new ArrayList<TelinquiryEntity>();
        for(TelinquiryEntity entity : list) {
            if(id.equals(entity.getId())) {
                temp.add(entity);
            }
        }
        boolean result = list.removeAll(temp);
        if(list != null && list.size() > 1) {
            // A list of zero or one entries is already in order, so the sort is skipped.
            sort();
        }
        this.notifyDataSetChanged();
        return result;
    }

    @Override
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * Matching relies on TelinquiryEntity equality; entries not in the list are ignored.
     */
    public void removeEntities(List<TelinquiryEntity> entities) {
        list.removeAll(entities);
        if(list != null && list.size() > 1) {
            sort();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(list != null) {
            return list.get(position);
        }
        return null;
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same entity gets a new id whenever sorting or
        // removal shifts it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 状态为未读
        if(isUnread(list.get(position))) {
            return ITEM_TYPE_MSG;
        }
        // 状态为已发送且发送成功
        return ITEM_TYPE_PROMPT;
    }

    private boolean isUnread(TelinquiryEntity entity) {
        return entity.getStatus() == STATUS_PENDING;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.telinquiry_item, parent, false);
            holder.msgItem = (RelativeLayout) convertView.findViewById(R.id.telinquiry_msg_item);
            holder.promptItem = (RelativeLayout) convertView.findViewById(R.id.telinquiry_prompt_item);
            holder.headView = (CircleImageView) convertView.findViewById(R.id.head_image);
            holder.babyView = (TextView) convertView.findViewById(R.id.tv_baby);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_delete);
            holder.sendSuccessView = (TextView) convertView.findViewById(R.id.tv_send_success);
            // Limits the prompt text to 60% of the screen width in pixels, for example 648 px on a
            // 1080 px wide screen.
            holder.sendSuccessView.setMaxWidth((int) (ScreenUtil.getPxWidth(context) * 0.6));
            holder.sendSuccessBelowView = (TextView) convertView.findViewById(R.id.tv_send_success_below_msg_item);
            holder.sendSuccessBelowView.setMaxWidth((int) (ScreenUtil.getPxWidth(context) * 0.6));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TelinquiryEntity entity = list.get(position);
        int type = getItemViewType(position);
        // Detaching the old listener first keeps a recycled row's setChecked call from firing the
        // previous row's listener and changing checkedCount.
        holder.checkBox.setOnCheckedChangeListener(null);
        // 已送达提示项
        if(type == ITEM_TYPE_PROMPT) {
            holder.msgItem.setVisibility(View.GONE);
            holder.promptItem.setVisibility(View.VISIBLE);
            bindPromptItem(holder, position, entity);
        // 未读监护留言项
        } else {
            holder.promptItem.setVisibility(View.GONE);
            holder.msgItem.setVisibility(View.VISIBLE);
            bindMsgItem(convertView, holder, position, entity);
        }
        return convertView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindPromptItem(ViewHolder holder, int position, TelinquiryEntity entity) {
        String prefixInfo = "";
        int queryType = entity.getQueryType();
        // Query types 0, 1 and 2 choose the prefix string; any other value is logged and leaves
        // the prefix empty, so the text starts with a space.
        if(queryType == 0) {
            prefixInfo = ResUtil.getString(context, R.string.telinq_query_type_traffic);
        } else if(1 == queryType) {
            prefixInfo = ResUtil.getString(context, R.string.telinq_query_type_fee);
        } else if(2 == queryType) {
            prefixInfo = ResUtil.getString(context, R.string.telinq_query_type_custom);
        } else {
            LogUtil.e("queryType not find");
        }
        // 上一项如果是未读监护留言，则显示在下面
        if(position > 0 && getItemViewType(position - 1) == ITEM_TYPE_MSG) {
            holder.sendSuccessView.setVisibility(View.GONE);
            holder.sendSuccessBelowView.setVisibility(View.VISIBLE);
            prefixInfo = prefixInfo + " " + entity.getSmsContent();
            holder.sendSuccessBelowView.setText(prefixInfo);
            // 反之上一项若不是未读监护留言，则显示在上面
        } else {
            holder.sendSuccessBelowView.setVisibility(View.GONE);
            holder.sendSuccessView.setVisibility(View.VISIBLE);
            prefixInfo = prefixInfo + " " + entity.getSmsContent();
            holder.sendSuccessView.setText(prefixInfo);
        }

    }

    private void bindMsgItem(View convertView, ViewHolder holder, final int position, TelinquiryEntity entity) {
        if(holder.headView != null) {
            // Starts the retry count at 0; loadHeadImage increments it itself.
            loadHeadImage(holder.headView, entity.getWatchId(), 0);
        }
        // The name comes from the current watch account, not from the entity, so every message row
        // shows the same name, or the default name when the account or its name is null.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        String babyName = context.getResources().getString(R.string.watch_default_name);
        if(watchAccount != null && watchAccount.getName() != null) {
            babyName = watchAccount.getName();
        } else {
            LogUtil.w("watchAccount or watchAccountName is null.");
        }
        if(holder.babyView != null) {
            babyName = babyName + context.getResources().getString(R.string.telinq_watch_info);
            holder.babyView.setText(babyName);
        }
        String[] result = DateFormatUtil.convertToRecentTimeGlobally(context, entity.getCreateTime());
        // The time text is only set when the formatter returns exactly two parts, which are joined
        // with a space.
        if(result != null && result.length == 2) {
            result[0] = result[0] + " " + result[1];
            holder.timeView.setText(result[0]);
        }
        holder.contentView.setText(entity.getSmsContent());

        // The checkbox appears only in edit mode and only for pending entities. Its checked state
        // is restored before bindCheckBox attaches the listener, so restoring it does not count as
        // a change.
        if(isEditMode() && entity.getStatus() == STATUS_PENDING) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setFocusable(false);
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(entity.isChecked());
            bindCheckBox(holder.checkBox, convertView, position);
            setHeadLayout(true, holder.headView, holder.checkBox);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            setHeadLayout(false, holder.headView, holder.checkBox);
        }
    }

    /**
     * Builds fresh square layout params on every bind, with the left margin chosen by checkbox
     * visibility, and anchors the head to the right of the checkbox.
     */
    private void setHeadLayout(boolean checkboxShow, CircleImageView headView, View alignView) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.telinquiry_list_head_width);
        int margin_left;
        if(checkboxShow) {
            margin_left = context.getResources().getDimensionPixelSize(R.dimen.telinquiry_list_head_margin_left_with_checkbox);
        } else {
            margin_left = context.getResources().getDimensionPixelSize(R.dimen.telinquiry_list_head_margin_left_def);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.setMargins(margin_left, 0, 0, 0);
        params.addRule(RelativeLayout.RIGHT_OF, alignView.getId());
        headView.setLayoutParams(params);
    }

    /**
     * A cached, unrecycled bitmap is reused whatever headWatchId is passed. On OutOfMemoryError it
     * runs System.gc() and calls itself again with the incremented count. Calls made with counts 0
     * to 5 each try a load, so there are at most six attempts, and the call made with 6 returns at
     * once.
     */
    private void loadHeadImage(CircleImageView imageView, String headWatchId, int retryCount) {
        if(retryCount > MAX_HEAD_RETRY_COUNT) {
            LogUtil.w("setHeadImage to max count.");
            return;
        } else {
            retryCount++;
        }
        boolean recycleBitmap = headBitmap == null || headBitmap.isRecycled();
        if(!recycleBitmap) {
            imageView.setImageBitmap(headBitmap);
        } else {
            try {
                headBitmap = WatchHeadUtils.getHeadBitMapByWatchId(context, headWatchId, R.drawable.bab_head_30k);
                imageView.setImageBitmap(headBitmap);
            } catch(OutOfMemoryError e) {
                System.gc();
                loadHeadImage(imageView, headWatchId, retryCount);
            }
        }
    }

    /**
     * Recycling and clearing the field makes the next loadHeadImage call load a new bitmap instead
     * of drawing a recycled one.
     */
    public void recycleHeadBitmap() {
        if(headBitmap != null) {
            headBitmap.recycle();
            headBitmap = null;
        }
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.checkedListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only sets the flag; rows show or hide checkboxes the next time getView binds them.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Stored as the row view's tag so a recycled view skips the findViewById lookups.
     */
    static class ViewHolder {
        RelativeLayout msgItem;
        RelativeLayout promptItem;
        CircleImageView headView;
        TextView babyView;
        TextView timeView;
        TextView contentView;
        CheckBox checkBox;
        TextView sendSuccessView;
        TextView sendSuccessBelowView;
    }

    /**
     * The listener updates checkedCount and the entity flag at the position captured when the row
     * was bound, and the size check skips the flag when the list has since shrunk. Clicking
     * anywhere on the row toggles the checkbox, which fires the same listener.
     */
    private void bindCheckBox(final CheckBox checkBox, final View checkboxClickView, final int position) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    checkedCount++;
                    if(list != null && list.size() > position) {
                        list.get(position).setChecked(true);
                    } else {
                        LogUtil.e("list is null or indexOutOfBoundsException");
                    }
                } else {
                    checkedCount--;
                    if(list != null && list.size() > position) {
                        list.get(position).setChecked(false);
                    } else {
                        LogUtil.e("list is null or indexOutOfBoundsException");
                    }
                }
                LogUtil.i("addChangeListener isChecked = " + isChecked + "currentCheckedNum = " + checkedCount);
                if(checkedListener != null) {
                    checkedListener.onChecked(isAllChecked(), hasChecked());
                }
            }
        });

        checkboxClickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.v("checkboxClickView onClick!");
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    public interface OnCheckedListener {
        public void onChecked(boolean isAllChecked, boolean hasChecked);
    }

    private boolean isAllChecked() {
        // The selectable total can fall between calls as recent send times expire, so equality
        // depends on the moment of the check.
        return checkedCount == getSelectableCount();
    }

    private boolean hasChecked() {
        return checkedCount > 0;
    }

    public List<TelinquiryEntity> getCheckedEntities() {
        // This local list shadows the field; the loop reads the field through this.list.
        List<TelinquiryEntity> list = new ArrayList<TelinquiryEntity>();
        for(TelinquiryEntity entity : this.list) {
            if(entity.isChecked()) {
                list.add(entity);
            }
        }
        return list;
    }

    public void setAllChecked(boolean isAllChecked) {
        // An empty list is a no-op: the count is not reset and no refresh happens.
        if(!list.isEmpty()) {
            if(isAllChecked) {
                // The count is set to getSelectableCount rather than to the number of entities the
                // loop below marks.
                checkedCount = getSelectableCount();
            } else {
                checkedCount = 0;
            }
            for(TelinquiryEntity entity : list) {
                // 过滤已查询项
                if(1 != entity.getStatus()) {
                    entity.setChecked(isAllChecked);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Starts from every row, prompt rows included, and subtracts one for each query type sent
     * within the last three minutes. For example, 5 rows with only the traffic query sent a minute
     * ago gives 4.
     */
    public int getSelectableCount() {
        int unreadCount = getCount();
        boolean isExpired;
        isExpired = this.isSendTimeExpired("_send_traffic_time");
        if(!isExpired) unreadCount--;
        isExpired = this.isSendTimeExpired("_send_fee_time");
        if(!isExpired) unreadCount--;
        isExpired = this.isSendTimeExpired("_send_custom_time");
        if(!isExpired) unreadCount--;
        return unreadCount;
    }

    private boolean isSendTimeExpired(String sendType) {
        if(TextUtils.isEmpty(watchId)) {
            watchId = AccountInfoApi.getCurrentWatchId(context.getApplicationContext());
        }
        SharedTool manger = ShareToolManger.getDefaultInstance(context.getApplicationContext());
        // The preference key is the watch id followed by the send-type suffix, so each watch has
        // its own send times.
        String key = watchId + sendType;
        long lastSendTime = manger.getLong(key);
        long nowTime = SystemDateUtil.getCurrentDate().getTime();
        long min = 3 * 60 * 1000;
        // 3 * 60 * 1000 is 180000 ms; the time counts as expired only when strictly more than that
        // has passed since the stored send time.
        return nowTime - lastSendTime > min;
    }

    public int getUnreadCount() {
        // Counts only STATUS_PENDING entities, which are the message rows; a null or empty list
        // gives 0.
        int count = 0;
        List<TelinquiryEntity> list = this.list;
        if(list != null && this.list.size() > 0) {
            for(TelinquiryEntity entity : this.list) {
                int status = entity.getStatus();
                if(status == STATUS_PENDING) {
                    count++;
                }
            }
        }
        return count;
    }
}
