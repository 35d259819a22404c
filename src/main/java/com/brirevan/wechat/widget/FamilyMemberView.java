package com.brirevan.wechat.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.WatchFamily;
import com.brirevan.wechat.view.member.adapter.MemberAdapter;
import com.brirevan.wechat.view.member.adapter.MemberItemClickSupport;

/**
 * 家庭成员列表的一行：一块手表的家庭成员头像横排，编辑模式时整排右移露出左边的删除按钮。
 */
public class FamilyMemberView extends FrameLayout {

    private static final long ANIM_DURATION = 200L;

    private final ImageView deleteIv;
    private final RecyclerView memberRv;
    private final MemberAdapter memberAdapter;
    private WatchFamily watchFamily;
    private OnHeadClickedListener headClickedListener;
    private int position;

    public FamilyMemberView(Context context) {
        super(context);
        deleteIv = new ImageView(context);
        deleteIv.setImageResource(R.drawable.ic_family_member_delete);
        deleteIv.setAlpha(0f);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(deleteIv, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));

        memberRv = new RecyclerView(context);
        memberRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        memberAdapter = new MemberAdapter(context);
        memberRv.setAdapter(memberAdapter);
        addView(memberRv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MemberItemClickSupport.getInstance(memberRv).setOnItemClickListener(new MemberItemClickSupport.OnItemClickListener() {
            @Override
            public void onHeadClicked(RecyclerView parent, int pos, View view) {
                if (headClickedListener != null) {
                    headClickedListener.onHeadClicked(watchFamily, position, view);
                }
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 显示一块手表的家庭成员
     */
    public void bindData(WatchFamily data, OnHeadClickedListener listener) {
        watchFamily = data;
        headClickedListener = listener;
        memberAdapter.fillList(data == null ? null : data.getAccounts());
    }

    /**
     * @param mode     成员列表的模式（交给成员适配器，决定能否加“添加”项）
     * @param editable 删除按钮能不能点
     */
    public void setMode(int mode, boolean editable) {
        memberAdapter.setMode(mode);
        deleteIv.setClickable(editable);
    }

    /**
     * 成员列表末尾放上“添加”项
     */
    public void prepareAdapter() {
        memberAdapter.removeAddItem();
        memberAdapter.addAddItem();
    }

    /**
     * 进入编辑：成员右移，删除按钮淡入
     */
    public void show() {
        memberRv.animate().translationX(deleteIv.getLayoutParams().width).setDuration(ANIM_DURATION).start();
        deleteIv.animate().alpha(1f).setDuration(ANIM_DURATION).start();
    }

    /**
     * 退出编辑：成员回位，删除按钮淡出
     */
    public void hide() {
        memberRv.animate().translationX(0).setDuration(ANIM_DURATION).start();
        deleteIv.animate().alpha(0f).setDuration(ANIM_DURATION).start();
    }

    public ImageView getDeleteIv() {
        return deleteIv;
    }

    public RecyclerView getMemberRv() {
        return memberRv;
    }

    /**
     * 点了一行里的成员头像
     */
    public interface OnHeadClickedListener {
        void onHeadClicked(WatchFamily watchInfo, int position, View view);
    }
}
