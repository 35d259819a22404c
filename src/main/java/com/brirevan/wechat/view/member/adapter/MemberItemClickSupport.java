/*
 * Routes taps on a member row's head view to an OnItemClickListener. One instance is kept in a
 * RecyclerView tag, so getInstance returns the same object for that view. As each child attaches,
 * the instance installs its click listener on that row's head. Taps report the position
 * MemberAdapter stored in the head's tag.
 */
package com.brirevan.wechat.view.member.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.wechat.R;

public class MemberItemClickSupport {
	public interface OnItemClickListener{
		void onHeadClicked(RecyclerView parent, int position, View view);
	}

	private OnItemClickListener itemClickListener;
	private final RecyclerView mRecyclerView;
	private View.OnClickListener mOnClickListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Acts only on the head view with an Integer tag, which MemberAdapter.bindHolder sets
			// to the row position.
			if(itemClickListener != null && v.getId() == R.id.item_chat_member_head) {
				if (v.getTag() instanceof Integer) {
					itemClickListener.onHeadClicked(mRecyclerView, (Integer) v.getTag(), v);
				}
			}
		}
	};
	private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
		@Override
		public void onChildViewAttachedToWindow(View view) {
			// Rows attached before an item listener is set get no click listener until they attach
			// again.
			if (itemClickListener != null) {
				RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
				if(holder != null && holder instanceof MemberAdapter.MemberHolder){
					((MemberAdapter.MemberHolder) holder).headView.setOnClickListener(mOnClickListener);
				}
			}
		}

		@Override
		public void onChildViewDetachedFromWindow(View view) {
		}
	};

	private MemberItemClickSupport(RecyclerView rv){
		mRecyclerView = rv;
		mRecyclerView.setTag(R.id.item_member_click_support, this);
		mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
	}

	/**
	 * Returns the instance already stored on this RecyclerView, or creates one; the constructor
	 * stores it and registers the attach listener.
	 */
	public static MemberItemClickSupport getInstance(RecyclerView rv){
		MemberItemClickSupport support = (MemberItemClickSupport) rv.getTag(R.id.item_member_click_support);
		if (support == null){
			support = new MemberItemClickSupport(rv);
		}
		return support;
	}

	public MemberItemClickSupport setOnItemClickListener(OnItemClickListener l){
		this.itemClickListener = l;
		return this;
	}
}
