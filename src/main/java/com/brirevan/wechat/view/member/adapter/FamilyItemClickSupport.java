/*
 * Routes taps on a family row's delete icon to an OnItemClickListener. One instance is stored as a
 * tag on the RecyclerView, so getInstance returns the same object for the same view. As each child
 * attaches, the instance installs its click listener on that row's delete icon. Taps report the
 * position that FamilyAdapter stored in the icon's tag. removeFrom stops installing listeners on
 * new rows and clears the tag.
 */
package com.brirevan.wechat.view.member.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.wechat.R;
import com.brirevan.wechat.widget.FamilyMemberView;

public class FamilyItemClickSupport {
	public interface OnItemClickListener{
		void onDeleteClicked(RecyclerView parent, int position, View view);
	}

	private OnItemClickListener itemClickListener;
	private final RecyclerView mRecyclerView;
	private View.OnClickListener mOnClickListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Acts only on the delete icon, and only when its tag is an Integer, which
			// FamilyAdapter.bindHolder sets to the row position.
			if(itemClickListener != null && v.getId() == R.id.iv_delete) {
				if (v.getTag() instanceof Integer) {
					itemClickListener.onDeleteClicked(mRecyclerView, (Integer) v.getTag(), v);
				}
			}
		}
	};
	private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
		@Override
		public void onChildViewAttachedToWindow(View view) {
			// The listener is installed only on rows attached after an item listener exists. Rows
			// already attached before setOnItemClickListener are not wired until they attach
			// again.
			if (itemClickListener != null) {
				RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
				if(holder != null && holder instanceof FamilyAdapter.FamilyHolder){
					((FamilyMemberView)((FamilyAdapter.FamilyHolder) holder).itemView).getDeleteIv().setOnClickListener(mOnClickListener);
				}
			}
		}

		@Override
		public void onChildViewDetachedFromWindow(View view) {
		}
	};

	private FamilyItemClickSupport(RecyclerView rv){
		mRecyclerView = rv;
		mRecyclerView.setTag(R.id.item_family_click_support, this);
		mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
	}

	/**
	 * Reuses the instance stored in the RecyclerView tag. Otherwise the constructor creates one,
	 * stores it in the tag and registers the attach listener.
	 */
	public static FamilyItemClickSupport getInstance(RecyclerView rv){
		FamilyItemClickSupport support = (FamilyItemClickSupport) rv.getTag(R.id.item_family_click_support);
		if (support == null){
			support = new FamilyItemClickSupport(rv);
		}
		return support;
	}

	public static FamilyItemClickSupport removeFrom(RecyclerView rv) {
		FamilyItemClickSupport support = (FamilyItemClickSupport) rv
				.getTag(R.id.item_family_click_support);
		if (support != null) {
			support.detach(rv);
		}
		return support;
	}
	public FamilyItemClickSupport setOnItemClickListener(OnItemClickListener l){
		this.itemClickListener = l;
		return this;
	}

	/**
	 * Removes the attach listener and clears the tag, so a later getInstance builds a fresh
	 * instance. Click listeners already set on delete icons stay in place.
	 */
	private void detach(RecyclerView view) {
		view.removeOnChildAttachStateChangeListener(mAttachListener);
		view.setTag(R.id.item_family_click_support, null);
	}
}
