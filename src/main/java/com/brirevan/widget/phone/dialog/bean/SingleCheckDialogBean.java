/*
 * Holds the data for a single-choice dialog: the item texts, the index to show as checked at
 * first, a bottom button label and a click listener. The constructor sets every field and the
 * setters can swap any of them later. The bean records no later selections; those reach callers
 * only through the indices passed to the listener.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * SingleCheckDialog的数据类
 * 
 */
public class SingleCheckDialogBean extends BaseDialogBean {

	/** item的内容 */
	private CharSequence[] itemTexts;

	/** 初始选中的item的index */
	private int checkedIndex;

	/** 底部button的text */
	private CharSequence buttonText;

	/** 点击监听 */
	private OnClickListener clickListener;

	/**
	 * checkedIndex is not compared with itemTexts, so a value outside 0 to length minus 1, such as
	 * -1, is stored as given.
	 */
	public SingleCheckDialogBean(CharSequence[] itemTexts, int checkedIndex,
			CharSequence buttonText, OnClickListener clickListener) {
		this.itemTexts = itemTexts;
		this.checkedIndex = checkedIndex;
		this.buttonText = buttonText;
		this.clickListener = clickListener;
	}

	/**
	 * Hands back the stored array itself rather than a copy, so changes to its elements are seen
	 * by the bean.
	 */
	public CharSequence[] getItemTexts() {
		return itemTexts;
	}

	public void setItemTexts(CharSequence[] itemTexts) {
		this.itemTexts = itemTexts;
	}

	public int getCheckedIndex() {
		return checkedIndex;
	}

	public void setCheckedIndex(int checkedIndex) {
		this.checkedIndex = checkedIndex;
	}

	public CharSequence getButtonText() {
		return buttonText;
	}

	public void setButtonText(CharSequence buttonText) {
		this.buttonText = buttonText;
	}

	public OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * onItemClicked receives the index of the tapped item, while onBottomButtonClick receives
	 * the index checked at that moment.
	 */
	public static interface OnClickListener {
		/** item被点击 */
		void onItemClicked(Dialog dialog, int clickedIndex, View v);

		/** 底部按钮点击 */
		void onBottomButtonClick(Dialog dialog, int checkedIndex, View v);
	}
}
