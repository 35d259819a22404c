/*
 * Shows phone-contact match results as an expandable list: each MatchResult is a group for one
 * mobile number, and its MatchWatch entries are child rows whose relationship value sets the add
 * button's label and clickability. Tapping add calls sendApply, which checks the local friend
 * count and then sends an apply request through RemoteAddService. On success or on code 1105,
 * every row with that watch id gets relationship 3, the result is saved and the list refreshes,
 * and the outcome is logged as a behavior event. setListView must come before any group is drawn.
 */
package com.brirevan.watch.view.remoteadd.activity;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyResult;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.remoteadd.RemoteAddService;
import com.brirevan.watch.service.remoteadd.impl.RemoteAddServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.remoteadd.bean.MatchResult;
import com.brirevan.watch.view.remoteadd.bean.MatchWatch;
import com.brirevan.watch.view.remoteadd.util.ContactHelper;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MatchContactAdapter extends BaseExpandableListAdapter {

    private MatchContactActivity activity;
    private List<MatchResult> resultList;
    private LayoutInflater inflater;

    /**
     * Watch id of the current account, read once at construction; used for the local friend count
     * and when saving match results.
     */
    private String watchId;

    /**
     * Static, so it is shared by all adapter instances; it holds the watch id of the apply in
     * flight and is reset to null when a response or error arrives, so tapping the same watch
     * again meanwhile returns early.
     */
    protected static String currentOperatorId;//当前正在请求的手表id

    /**
     * True while an apply request is outstanding; sendApply sends nothing new until a callback
     * sets it back to false.
     */
    private boolean isRequesting = false;

    /**
     * Set through setListView; getGroupView calls expandGroup on it, so it must be set before the
     * list draws any group.
     */
    private ExpandableListView listView;

    public MatchContactAdapter(MatchContactActivity activity, List<MatchResult> resultList) {
        this.activity = activity;
        // The list is held by reference, so relationship changes made here are seen by whoever
        // passed it in.
        this.resultList = resultList;
        inflater = LayoutInflater.from(activity);
        watchId = AccountUtil.getCurrentWatchId();
    }

    @Override
    public int getGroupCount() {
        return resultList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a group with a null watch list counts as zero children instead of
        // failing.
        if (resultList.get(groupPosition) != null && resultList.get(groupPosition).getWatchList() != null) {
            return resultList.get(groupPosition).getWatchList().size();
        } else {
            return 0;
        }
    }

    @Override
    public MatchResult getGroup(int groupPosition) {
        return resultList.get(groupPosition);
    }

    @Override
    public MatchWatch getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this expects both the group and its watch list to be non-null.
        return resultList.get(groupPosition).getWatchList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Group and child ids are plain positions, which shift when the data changes, so ids are
     * reported as unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        // Inflates and tags a new holder only when no recycled row is passed; otherwise the holder
        // is taken back from the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_contact_phone, parent, false);
            groupHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        String contactNumber = resultList.get(groupPosition).getMobileNumber();
        // The shown name comes from the device contacts by number; with an empty number a default
        // name is shown and the number text is cleared instead.
        String contactName = ContactHelper.getNameByNumber(activity.getApplicationContext(), contactNumber);
        if (TextUtils.isEmpty(contactNumber)) {
            groupHolder.mobileName.setText(activity.getString(R.string.user_default_name));
            groupHolder.mobileNumber.setText("");
        } else {
            groupHolder.mobileName.setText(contactName);
            groupHolder.mobileNumber.setText(contactNumber);
        }
        // Expands each group as it is drawn, so groups always appear open; this needs listView to
        // be set first.
        listView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_contact_watch, parent, false);
            childHolder = new ChildViewHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        final MatchWatch matchWatch = resultList.get(groupPosition).getWatchList().get(childPosition);
        // An empty watch name falls back to the default watch name string.
        if (TextUtils.isEmpty(matchWatch.getName())) {
            childHolder.watchName.setText(activity.getString(R.string.watch_default_name));
        } else {
            childHolder.watchName.setText(matchWatch.getName());
        }
        // A fresh listener is set on each bind so a recycled row applies for its current
        // positions, not the ones it was first drawn for.
        childHolder.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApply(groupPosition, childPosition);
            }
        });

        int relationship = matchWatch.getRelationship();
        // 0 shows an enabled, outlined add button; 1, 2 and 3 each show their own label in gray on
        // white with clicks turned off. Any other value leaves the button's look unchanged.
        switch (relationship) {
            case 0://未添加，可添加
                childHolder.addText.setText(activity.getString(R.string.remote_add_apply_result_add));
                childHolder.addText.setBackgroundResource(R.drawable.bg_btn_small_line);
                childHolder.addText.setTextColor(activity.getResources().getColor(R.color.color_text_btn_small_line_list));
                childHolder.addText.setClickable(true);
                break;
            case 1://已添加
                childHolder.addText.setText(activity.getString(R.string.remote_add_apply_result_already_friend));
                childHolder.addText.setBackgroundResource(R.color.white);
                childHolder.addText.setTextColor(activity.getResources().getColor(R.color.gray_888888));
                childHolder.addText.setClickable(false);
                break;
            case 2://需要同意
                childHolder.addText.setText(activity.getString(R.string.remote_add_apply_result_need_agree));
                childHolder.addText.setBackgroundResource(R.color.white);
                childHolder.addText.setTextColor(activity.getResources().getColor(R.color.gray_888888));
                childHolder.addText.setClickable(false);
                break;
            case 3://已申请
                childHolder.addText.setText(activity.getString(R.string.remote_add_apply_result_need_verify));
                childHolder.addText.setBackgroundResource(R.color.white);
                childHolder.addText.setTextColor(activity.getResources().getColor(R.color.gray_888888));
                childHolder.addText.setClickable(false);
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; only the add button reacts to taps.
        return false;
    }

    private void sendApply(final int groupPosition, final int childPosition) {
        //申请前先校验好友数量 1-根据账号判断手表是否为V1 2-满足数量在查询本地
        boolean alreadyV1 = FunSupportUtil.isV1(XtcApplication.getContext());
        int requestCode = new ContactDao(activity).countDbContactSize(watchId);
        //显示等待框
        if ((alreadyV1 && requestCode < 200) || !alreadyV1 && requestCode < 50) {
            activity.showWaitDialog();
        } else {
            ToastUtil.toastFail(R.string.remote_add_search_self_full, 0);
            return;
        }
        final MatchResult matchResult = resultList.get(groupPosition);
        final MatchWatch matchWatch = matchResult.getWatchList().get(childPosition);
        // A second tap on the watch whose apply is already in flight ends here without another
        // request.
        if (!matchWatch.getWatchId().equals(currentOperatorId)) {
            currentOperatorId = matchWatch.getWatchId();
        } else {
            return;
        }
        ApplyParams applyParams = new ApplyParams();
        // The sender id is read from the account again here, while the count above used the
        // watchId field.
        String currentWechat = AccountUtil.getCurrentWatchId();
        applyParams.setWatchId(currentWechat);
        applyParams.setFriendId(matchWatch.getWatchId());
        applyParams.setPhoneNumber(matchResult.getMobileNumber());

        if (!isRequesting) {
            isRequesting = true;
            // The same service instance is captured for both callbacks so they can save the
            // updated result.
            final RemoteAddService remoteAddService = RemoteAddServiceImpl.getInstance(activity.getApplicationContext());
            remoteAddService.sendApply(applyParams)
                    .a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<ApplyResult>() {
                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper wrapper) {
                            super.onHttpError(e, wrapper);
                            LogUtil.v("sendApply", "e:" + e + " wrapper:" + wrapper);
                            currentOperatorId = null;
                            isRequesting = false;
                            activity.dismissWaitDialog();
                            if (wrapper.code == 1105) {//已经申请过，已存在,更新状态显示可功能
                                List<Pair<Integer, Integer>> positionList = getUpdatePosition(matchWatch.getWatchId());
                                startUpdateFriendState(positionList, 3);
                                remoteAddService.updateMatchResult(watchId, matchResult);
                            } else {
                                sendFail(wrapper);//发送错误
                            }

                            if (wrapper != null) {
                                // The wrapper's server code is logged as the event code, so
                                // failures are reported as well as successes.
                                sendDataToServer(matchWatch.getBindNumber(), wrapper.serverCode);
                            }
                        }

                        @Override
                        public void onNext(ApplyResult applyResult) {
                            super.onNext(applyResult);
                            LogUtil.v("sendApply", "applyResult:" + applyResult.toString());
                            currentOperatorId = null;
                            isRequesting = false;
                            activity.dismissWaitDialog();
                            // The same watch may appear under several groups, so every position
                            // holding its id switches to relationship 3 before the result is saved
                            // and the success code is logged.
                            List<Pair<Integer, Integer>> positionList = getUpdatePosition(matchWatch.getWatchId());
                            startUpdateFriendState(positionList, 3);
                            remoteAddService.updateMatchResult(watchId, matchResult);
                            // 上报数据
                            sendDataToServer(matchWatch.getBindNumber(), "000001");
                        }
                    });
        }
    }

    /**
     * 上报 联系人页面发送 通信录匹配 添加信息
     */
    private void sendDataToServer(String friendBindNumber, String code) {
        // Builds a five-entry event map of the relation stored under contactMeRelation, the own
        // and friend bind numbers, the fixed method AddressBook and the result code, and logs it
        // as MakeFriends_AddInfo under remote_add.
        String bindNumber = AccountUtil.getBindNumber(activity);
        String relationType = SharedTool.getInstance(activity).getString("contactMeRelation");
        HashMap<String, String> map = new HashMap<>(5);
        map.put("relation", relationType);
        map.put("bindNumber", bindNumber);
        map.put("friendBindNumber", friendBindNumber);
        map.put("method", "AddressBook");
        map.put("code", code);
        BehaviorUtil.customEvent(activity.getApplicationContext(), "MakeFriends_AddInfo", "remote_add", null, map);
    }

    private void sendFail(CodeWapper wapper) {
        // Maps server codes to toasts: 1003 and any unknown code show the network warning as a
        // failure toast, 1101 shows the generic failure text followed by a colon and the code,
        // e.g. ending in ":1101", and the rest show their own messages.
        switch (wapper.code) {
            case 1003:
                ToastUtil.toastFail(R.string.net_warn, 0);
                break;
            case 1101:
                ToastUtil.toastNormal(activity.getString(R.string.operation_fail) + ":" + wapper.code, 0);
                break;
            case 1013://目标手表Apk不支持
                ToastUtil.toastNormal(R.string.remote_add_apply_app_not_support, 0);
                break;
            case 1105:
                ToastUtil.toastNormal(R.string.remote_add_apply_already_apply, 0);
                break;
            case 1111:
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, 0);
                break;
            case 1130:
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, 0);
                break;
            default:
                ToastUtil.toastFail(R.string.net_warn, 0);
                LogUtil.i("no match case");
                break;
        }
    }

    /**
     * Each pair must name a group and child still present in resultList; an empty list does
     * nothing. Unlike startUpdateFriendState, this saves the result and refreshes the list once
     * per pair.
     */
    public void updateFriendState(List<Pair<Integer, Integer>> list, int relationship) {
        if (list.size() == 0) {
            return;
        }
        for (Pair<Integer, Integer> pair : list) {
            int groupPosition = pair.first;
            int childPosition = pair.second;
            MatchResult matchResult = resultList.get(groupPosition);
            MatchWatch matchWatch = matchResult.getWatchList().get(childPosition);
            matchWatch.setRelationship(relationship);
            // Writes back the same object it read, so only the relationship field actually
            // changes.
            matchResult.getWatchList().set(childPosition, matchWatch);
            RemoteAddService remoteAddService = RemoteAddServiceImpl.getInstance(activity.getApplicationContext());
            remoteAddService.updateMatchResult(watchId, matchResult);
            notifyDataSetChanged();
        }
    }

    /**
     * Changes the relationship for each (group, child) pair in memory only and refreshes the list
     * once at the end; saving is left to the caller, as sendApply does through updateMatchResult.
     */
    private void startUpdateFriendState(List<Pair<Integer, Integer>> list, int relationship) {
        if (list.size() == 0) {
            return;
        }
        for (Pair<Integer, Integer> pair : list) {
            int groupPosition = pair.first;
            int childPosition = pair.second;
            MatchResult matchResult = resultList.get(groupPosition);
            MatchWatch matchWatch = matchResult.getWatchList().get(childPosition);
            matchWatch.setRelationship(relationship);
            matchResult.getWatchList().set(childPosition, matchWatch);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据watchId 获取到对应的更新位置信息
     */
    public List<Pair<Integer, Integer>> getUpdatePosition(String findId) {
        // Scans every group and child and collects each position whose watch id equals findId;
        // e.g. a watch at child 0 of group 1 and child 2 of group 3 yields (1,0) and (3,2). findId
        // must not be null, and each group needs a non-null watch list.
        List<Pair<Integer, Integer>> list = new ArrayList<>();
        for (int i = 0; i < resultList.size(); i++) {
            List<MatchWatch> watchList = resultList.get(i).getWatchList();
            for (int j = 0; j < watchList.size(); j++) {
                String id = watchList.get(j).getWatchId();
                if (findId.equals(id)) {
                    Pair<Integer, Integer> pair = new Pair<>(i, j);
                    list.add(pair);
                }
            }
        }
        return list;
    }

    /**
     * Must be called before the list shows, since getGroupView expands groups through this view.
     */
    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    static class GroupViewHolder {
        @Bind(R.id.item_match_mobile_name)
        TextView mobileName;
        @Bind(R.id.item_match_mobile_number)
        TextView mobileNumber;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the icon, name and add-button views of a watch row; this adapter binds watchIcon but
     * never sets its content.
     */
    static class ChildViewHolder {
        @Bind(R.id.item_match_watch_icon)
        CircleImageView watchIcon;
        @Bind(R.id.item_match_watch_name)
        TextView watchName;
        @Bind(R.id.item_match_watch_add)
        TextView addText;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
