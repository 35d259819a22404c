/*
 * Adapter for a list of family rows, each drawn by a FamilyMemberView. Holders are created through
 * createHolder and kept in an internal list, so enterEditMode and exitEditMode can switch every
 * created row's mode directly without rebinding. bindHolder uses the editMode flag, set through
 * setEditMode, to decide whether the delete icon is visible. It also tags the delete icon with the
 * row position, which FamilyItemClickSupport later reads. Row position 1 is treated apart in both
 * binding and edit mode.
 */
package com.brirevan.wechat.view.member.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.common.widget.recycler.BaseHolder;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.view.WatchFamily;
import com.brirevan.wechat.widget.FamilyMemberView;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends BaseAdapter {
	private FamilyMemberView.OnHeadClickedListener headClickListener;

	@Override
	public int getCustomViewType(int position) {
		return 0;
	}

	@Override
	public void bindCustomViewHolder(BaseHolder holder,
			int position) {
		bindHolder((FamilyHolder) holder,position);

	}

	@Override
	public BaseHolder createCustomViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent,viewType);
	}

	static class FamilyHolder extends BaseHolder{

		public FamilyHolder(FamilyMemberView itemView) {
			super(itemView);
		}
	}

	public FamilyAdapter(Context context) {
		super(context);
	}
	private boolean editMode = false;

	/**
	 * Holds every holder this adapter creates. Entries are added in createHolder and never
	 * removed, so the edit-mode loops reach recycled and off-screen rows as well as visible ones.
	 */
	private List<FamilyHolder> holders = new ArrayList<>();

	public FamilyHolder createHolder(ViewGroup parent, int viewType){
		FamilyHolder holder =new FamilyHolder(new FamilyMemberView(context));
		holders.add(holder);
		return holder;
	}

	public void setHeadClickedListener(FamilyMemberView.OnHeadClickedListener l) {
		headClickListener = l;
	}

	/**
	 * Binds the row's WatchFamily and the head-click listener, then sets the delete icon to fully
	 * shown or transparent according to editMode.
	 */
	public void bindHolder(FamilyHolder holder, int position){
		WatchFamily data= (WatchFamily) getItem(position);
		FamilyMemberView itemView= (FamilyMemberView) holder.itemView;
		itemView.setPosition(position);
		itemView.bindData(data,headClickListener);
		itemView.getDeleteIv().setAlpha(editMode?1f:0);

		// Row 1 never shows a delete icon. Its member list is also reset to no horizontal offset,
		// overriding the alpha set just above.
		if (position==1){
			itemView.getMemberRv().setTranslationX(0);
			itemView.getDeleteIv().setAlpha(0);
		}

		// The stored position is the value FamilyItemClickSupport passes to onDeleteClicked when
		// the icon is tapped.
		itemView.getDeleteIv().setTag(position);
	}

	public void enterEditMode() {
		LogUtil.d("FamilyAdapter","enter");
		for (FamilyHolder holder:holders){
			LogUtil.d("FamilyAdapter","holder="+holder);
			FamilyMemberView itemView= (FamilyMemberView) holder.itemView;
			// Uses the holder's current adapter position, so the row at position 1 gets
			// setMode(5,false) and prepareAdapter instead of being shown in mode 4.
			if (holder.getAdapterPosition()==1){
				itemView.setMode(5,false);
				itemView.prepareAdapter();
				continue;
			}
			itemView.setMode(4,true);
			itemView.show();
		}
	}
	public void exitEditMode() {
		LogUtil.d("FamilyAdapter","enter");
		for (FamilyHolder holder:holders){
			LogUtil.d("FamilyAdapter","holder="+holder);
			FamilyMemberView itemView= (FamilyMemberView) holder.itemView;
			itemView.hide();
			itemView.setMode(5,false);
		}
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public boolean isInEditMode()
	{
		return editMode;
	}
}
