/*
 * Backs an ExpandableListView in which each group is a matched phone contact (MatchResult) and
 * each child a watch (MatchWatch) under it. Child rows show an add button whose label and
 * clickability follow the watch's relationship code. Tapping the button sends a friend application
 * through RemoteAddService. On success, or on error code 1105, every row holding the same watch ID
 * is marked 3 and the tapped group is written back with updateMatchResult. The static
 * requestingWatchId, shared by every adapter instance, and the isRequesting flag hold back repeat
 * taps while a request is pending.
 */
package com.brirevan.contact.remoteadd.activity;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.contact.R;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyResult;
import com.brirevan.watch.view.remoteadd.bean.MatchResult;
import com.brirevan.watch.view.remoteadd.bean.MatchWatch;
import com.brirevan.contact.remoteadd.service.RemoteAddService;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MatchContactAdapter extends BaseExpandableListAdapter {

    // 正在请求绑定的手表ID
    protected static String requestingWatchId;
    // 是否正在请求网络
    private boolean isRequesting = false;

    /**
     * The owning screen, used for strings, resources, the loading indicator and as the Context for
     * account and service lookups.
     */
    private MatchContactActivity activity;

    /**
     * Indexed by group position; setMatchResults replaces the whole list, and relationship changes
     * mutate its elements in place.
     */
    private List<MatchResult> matchResults;
    /**
     * Must be set through setListView before rows are drawn, because getGroupView dereferences it
     * to expand each group.
     */
    private ExpandableListView listView;

    private LayoutInflater inflater;
    /**
     * Read once at construction and used as the key for every updateMatchResult call; it is not
     * re-read later.
     */
    private String watchId;

    public MatchContactAdapter(MatchContactActivity activity, List<MatchResult> matchResults) {
        this.activity = activity;
        this.matchResults = matchResults;
        this.inflater = LayoutInflater.from(activity);

        this.watchId = AccountInfoApi.getCurrentWatchId(activity);
    }

    @Override
    public int getGroupCount() {
        return matchResults.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null watch list counts as zero children, so such a group still shows
        // its header.
        return matchResults.get(groupPosition) == null || matchResults.get(groupPosition).getWatchList() == null ? 0 : matchResults.get(groupPosition).getWatchList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getMatchResult(groupPosition);
    }

    public MatchResult getMatchResult(int groupPosition) {
        return matchResults.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getMatchWatch(groupPosition, childPosition);
    }

    public MatchWatch getMatchWatch(int groupPosition, int childPosition) {
        return matchResults.get(groupPosition).getWatchList().get(childPosition);
    }

    /**
     * IDs are plain positions, so child IDs repeat across groups, which matches hasStableIds
     * returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_contact_phone, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        MatchResult matchResult = matchResults.get(groupPosition);
        String mobileNumber = matchResult.getMobileNumber();
        String name = matchResult.getName();

        // A contact without a mobile number shows the default user name and a blank number even if
        // a name exists.
        if (TextUtils.isEmpty(mobileNumber)) {
            holder.nameView.setText(activity.getString(R.string.user_default_name));
            holder.numberView.setText("");
        } else {
            holder.nameView.setText(name);
            holder.numberView.setText(mobileNumber);
        }

        // Every group is expanded as it is drawn, so the list stays fully open.
        listView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_contact_watch, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final MatchWatch matchWatch = matchResults.get(groupPosition).getWatchList().get(childPosition);
        if (TextUtils.isEmpty(matchWatch.getName())) {
            holder.nameView.setText(activity.getString(R.string.watch_default_name));
        } else {
            holder.nameView.setText(matchWatch.getName());
        }

        // The listener is rebound on every bind, so a recycled row applies for its current
        // positions rather than those of the row it last showed.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendApplyRequest(groupPosition, childPosition);
            }
        });

        // Code 0 shows the add label in line style and stays clickable. Codes 1, 2 and 3 show
        // their status labels in grey on white with clicks disabled. Any other value leaves the
        // button styling untouched.
        switch (matchWatch.getRelationship()) {
            case 0:
                holder.addButton.setText(activity.getString(R.string.remote_add_apply_result_add));
                holder.addButton.setBackgroundResource(R.drawable.bg_btn_small_line);
                holder.addButton.setTextColor(activity.getResources().getColor(R.color.color_text_btn_small_line_list));
                holder.addButton.setClickable(true);
                break;
            case 1:
                holder.addButton.setText(activity.getString(R.string.remote_add_apply_result_already_friend));
                holder.addButton.setBackgroundResource(R.color.white);
                holder.addButton.setTextColor(activity.getResources().getColor(R.color.gray_888888));
                holder.addButton.setClickable(false);
                break;
            case 2:
                holder.addButton.setText(activity.getString(R.string.remote_add_apply_result_need_agree));
                holder.addButton.setBackgroundResource(R.color.white);
                holder.addButton.setTextColor(activity.getResources().getColor(R.color.gray_888888));
                holder.addButton.setClickable(false);
                break;
            case 3:
                holder.addButton.setText(activity.getString(R.string.remote_add_apply_result_need_verify));
                holder.addButton.setBackgroundResource(R.color.white);
                holder.addButton.setTextColor(activity.getResources().getColor(R.color.gray_888888));
                holder.addButton.setClickable(false);
                break;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Builds ApplyParams from the current watch ID, the tapped watch's ID and the contact's mobile
     * number, then subscribes to sendApply with results on the main thread. It returns early for
     * an out-of-range group, when the tapped watch is already being requested, or while another
     * request is in flight. Both flags are cleared in the success and error paths.
     */
    private void sendApplyRequest(final int groupPosition, final int childPosition) {

        activity.showLoading();

        if (groupPosition >= matchResults.size()) {
            return;
        }

        final MatchResult matchResult = matchResults.get(groupPosition);
        final MatchWatch matchWatch = matchResult.getWatchList().get(childPosition);

        // Because requestingWatchId is static, a tap on the same watch listed under another
        // contact, or in another adapter instance, is also held back.
        if (matchWatch.getWatchId().equals(requestingWatchId)) {
            return;
        }

        requestingWatchId = matchWatch.getWatchId();

        ApplyParams applyParams = new ApplyParams();
        applyParams.setWatchId(AccountInfoApi.getCurrentWatchId(activity));
        applyParams.setFriendId(matchWatch.getWatchId());
        applyParams.setPhoneNumber(matchResult.getMobileNumber());

        if (isRequesting) {
            return;
        }
        isRequesting = true;

        final RemoteAddService remoteAddService = RemoteAddServiceImpl.getRemoteAddService(activity.getApplicationContext());

        remoteAddService.sendApply(applyParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    // The value arrives untyped and is cast to ApplyResult, so sendApply must emit
                    // that type.
                    @Override
                    public void onNext(Object o) {
                        onApplySuccess((ApplyResult) o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wrapper) {
                        // Flags and loading are reset before branching, so the button works again
                        // whatever the error was.
                        super.onHttpError(e, wrapper);
                        LogUtil.v("sendApply", "e:" + e + " wrapper:" + wrapper);
                        requestingWatchId = null;
                        isRequesting = false;
                        activity.hideLoading();

                        // Code 1105 means an application already exists, so rows are marked 3 with
                        // no toast. A null wrapper skips both branches.
                        if (wrapper != null && wrapper.code == 1105) {
                            // 已请求过，标记关系对状态为需要验证
                            List<Pair<Integer, Integer>> pairs = findPairsByWatchId(matchWatch.getWatchId());
                            markRelationship(pairs, 3);
                            // 更新数据库
                            remoteAddService.updateMatchResult(watchId, matchResult);
                        } else if (wrapper != null) {
                            showApplyError(wrapper);
                        }
                        // The attempt is reported with the server code whenever a wrapper exists,
                        // the 1105 case included.
                        if (wrapper != null) {
                            reportAddInfo(matchWatch.getBindNumber(), wrapper.serverCode);
                        }
                    }

                    // Mirrors the 1105 branch: it clears the flags, marks every row for this watch
                    // as 3 and persists the tapped group. It then reports the attempt with the
                    // fixed success code 000001.
                    public void onApplySuccess(ApplyResult applyResult) {
                        super.onNext(applyResult);
                        LogUtil.v("sendApply", "applyResult:" + applyResult.toString());
                        requestingWatchId = null;
                        isRequesting = false;
                        activity.hideLoading();

                        // 申请成功，标记关系对状态为需要验证
                        List<Pair<Integer, Integer>> pairs = findPairsByWatchId(matchWatch.getWatchId());
                        markRelationship(pairs, 3);
                        // 更新数据库
                        remoteAddService.updateMatchResult(watchId, matchResult);
                        reportAddInfo(matchWatch.getBindNumber(), "000001");
                    }
                });


    }

    /**
     * Sends a MakeFriends_AddInfo behaviour event with five fields: the stored contactMeRelation
     * value, the current watch's bind number, the friend's bind number, the fixed method
     * AddressBook and the result code.
     */
    private void reportAddInfo(String friendBindNumber, String code) {
        String bindNumber = AccountInfoApi.getCurrentWatch(activity).getBindNumber();
        String relation = ShareToolManger.getDefaultInstance(activity).getString("contactMeRelation");

        HashMap<String, String> map = new HashMap<>(5);
        map.put("relation", relation);
        map.put("bindNumber", bindNumber);
        map.put("friendBindNumber", friendBindNumber);
        map.put("method", "AddressBook");
        map.put("code", code);

        BehaviorUtil.customEvent(
                activity.getApplicationContext(), "MakeFriends_AddInfo", "remote_add", null, map);
    }

    /**
     * Maps error codes to toasts: 1013, 1111 and 1130 get specific messages, and 1101 appends the
     * code to the generic failure text. Code 1003 and any unlisted code show the network warning.
     */
    private void showApplyError(CodeWapper wrapper) {
        // 显示错误提示
        switch (wrapper.code) {
            case 1013:
                ToastUtil.toastNormal(R.string.remote_add_apply_app_not_support, Toast.LENGTH_SHORT);
                break;
            case 1003:
                ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);
                break;
            case 1111:
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                break;
            case 1130:
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                break;
            case 1101:
                ToastUtil.toastNormal(activity.getString(R.string.operation_fail) + ":" + wrapper.code, Toast.LENGTH_SHORT);
                break;
            case 1105:
                ToastUtil.toastNormal(R.string.remote_add_apply_already_apply, Toast.LENGTH_SHORT);
                break;
            default:
                ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);
                LogUtil.i("no match case");
        }
    }

    /**
     * For each (group, child) pair, this sets the relationship, writes that group through
     * updateMatchResult and refreshes the list. Three pairs therefore mean three writes and three
     * refreshes, and an empty list returns without changes.
     */
    public void updateRelationship(List<Pair<Integer, Integer>> pairs, int relationShip) {
        if (pairs.size() == 0) {
            return;
        }

        for (Pair<Integer, Integer> pair : pairs) {
            int groupPosition = pair.first;
            int childPosition = pair.second;

            MatchResult matchResult = matchResults.get(groupPosition);
            MatchWatch matchWatch = matchResult.getWatchList().get(childPosition);
            matchWatch.setRelationship(relationShip);
            // The setter has already mutated this object in place; set stores the same reference
            // back at its index.
            matchResult.getWatchList().set(childPosition, matchWatch);

            // 更新数据库
            RemoteAddService remoteAddService = RemoteAddServiceImpl.getRemoteAddService(activity.getApplicationContext());
            remoteAddService.updateMatchResult(watchId, matchResult);

            notifyDataSetChanged();
        }
    }

    /**
     * Changes memory only: it sets the relationship on every pair and refreshes once, leaving
     * persistence to the caller.
     */
    private void markRelationship(List<Pair<Integer, Integer>> pairs, int relationShip) {
        if (pairs.size() == 0) {
            return;
        }

        for (Pair<Integer, Integer> pair : pairs) {
            int groupPosition = pair.first;
            int childPosition = pair.second;

            MatchResult matchResult = matchResults.get(groupPosition);
            MatchWatch matchWatch = matchResult.getWatchList().get(childPosition);
            matchWatch.setRelationship(relationShip);
            matchResult.getWatchList().set(childPosition, matchWatch);
        }

        notifyDataSetChanged();
    }

    /**
     * Scans every group and child for an exact watch ID match and returns (group, child) positions
     * in scan order. For example, a watch at child 2 of group 0 and child 0 of group 3 yields
     * [(0,2),(3,0)]. Unlike getChildrenCount it needs every watch list to be non-null, and watchId
     * must be non-null because equals is called on it.
     */
    public List<Pair<Integer, Integer>> findPairsByWatchId(String watchId) {
        List<Pair<Integer, Integer>> pairs = new ArrayList<>();
        for (int i = 0; i < matchResults.size(); i++) {
            List<MatchWatch> watchList = matchResults.get(i).getWatchList();
            for (int j = 0; j < watchList.size(); j++) {
                if (watchId.equals(watchList.get(j).getWatchId())) {
                    pairs.add(new Pair<>(i, j));
                }
            }
        }
        return pairs;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    /**
     * Pairs found before this call index the old list and should not be reused afterwards.
     */
    public void setMatchResults(List<MatchResult> matchResults) {
        this.matchResults = matchResults;
        this.notifyDataSetChanged();
    }

    /**
     * Stored in the group row's tag, so recycled rows skip the findViewById lookups.
     */
    static class GroupViewHolder {
        View topView;
        TextView nameView;
        TextView numberView;

        GroupViewHolder(View view) {
            topView = view.findViewById(R.id.v_match_item_top);
            nameView = (TextView) view.findViewById(R.id.item_match_mobile_name);
            numberView = (TextView) view.findViewById(R.id.item_match_mobile_number);
        }
    }

    /**
     * Stored in the child row's tag; addButton is a TextView acting as the apply button.
     */
    static class ChildViewHolder {
        CircleImageView iconView;
        TextView nameView;
        TextView addButton;

        ChildViewHolder(View view) {
            iconView = (CircleImageView) view.findViewById(R.id.item_match_watch_icon);
            nameView = (TextView) view.findViewById(R.id.item_match_watch_name);
            addButton = (TextView) view.findViewById(R.id.item_match_watch_add);
        }
    }
}
