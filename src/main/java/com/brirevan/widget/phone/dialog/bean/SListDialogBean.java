/*
 * Holds what a list dialog shows and how it reports taps: a title, the item texts, a single
 * gravity value for the items, a bottom button label and a listener. The constructor fills every
 * field at once, and each setter replaces one field afterwards. The listener's two callbacks keep
 * item taps, identified by an index, apart from the bottom button.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * SListDialog的数据类
 * 
 */
public class SListDialogBean extends BaseDialogBean{

	/** 标题 */
	private CharSequence title;

	/** 多个item的内容 */
	private CharSequence[] itemTexts;

	/** item内容居中方式 */
	private int itemGravity;

	/** 底部button的text */
	private CharSequence buttonText;

	/** 点击监听 */
	private OnClickListener clickListener;

	/**
	 * No argument is checked, so null or empty values reach the getters unchanged.
	 */
	public SListDialogBean(CharSequence title, CharSequence[] itemTexts,
			int itemGravity, CharSequence buttonText,
			OnClickListener clickListener) {
		this.title = title;
		this.itemTexts = itemTexts;
		this.itemGravity = itemGravity;
		this.buttonText = buttonText;
		this.clickListener = clickListener;
	}

	public CharSequence getTitle() {
		return title;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	/**
	 * Returns the held array itself rather than a copy, so a caller editing its elements changes
	 * the bean's items.
	 */
	public CharSequence[] getItemTexts() {
		return itemTexts;
	}

	public void setItemTexts(CharSequence[] itemTexts) {
		this.itemTexts = itemTexts;
	}

	public int getItemGravity() {
		return itemGravity;
	}

	public void setItemGravity(int itemGravity) {
		this.itemGravity = itemGravity;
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

	public static interface OnClickListener {
		/** item点击 */
		void onItemClick(Dialog dialog, int index, View v);

		/** 底部按钮点击 */
		void onBottomButtonClick(Dialog dialog, View v);
	}
}
