/*
 * Shows a boy/girl choice dialog and reports the tap to an OnDialogClickListener as one of the
 * SEX_ constants. initView inflates the layout, creates the dialog and wires three clickable
 * views. Each of them notifies the listener, or logs when none is set, and then dismisses.
 * updateSexIcon swaps in a different image for the given choice.
 */
package com.brirevan.watch.view.dialogbox.wheeldialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.watch.view.dialogbox.XtcDialog;

public class SelectSexDialog extends XtcDialog {
	/**
	 * Codes passed to onSexSelected; SEX_CANCEL is sent when the cancel button is pressed instead
	 * of a sex.
	 */
	public static final int SEX_BOY = 0;
	public static final int SEX_GIRL = 1;
	public static final int SEX_CANCEL = 2;
	Button cancelButton;

	ImageView boyIcon;
	ImageView girlIcon;

	OnDialogClickListener listener;
	
	public SelectSexDialog(Context context) {
		this.context = context;
		initView();
	}
	
	public SelectSexDialog(Context context, OnDialogClickListener listener) {
		this.context = context;
		this.listener = listener;
		initView();
	}
	
	private void initView() {
		View view= View.inflate(context, R.layout.dialog_select_sex, null);
		 dialog = new AlertDialog.Builder(context)
		 		.setView(view)
		 		.create();
		 
		 boyIcon = (ImageView) view.findViewById(R.id.boy_icon_iv);
		 girlIcon = (ImageView) view.findViewById(R.id.girl_icon_iv);
		 
		 cancelButton = (Button) view.findViewById(R.id.select_date_cancel);
		 cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener is notified before dismiss, so it runs while the dialog is
					// still showing.
					listener.onSexSelected(SEX_CANCEL);
		        } else {
		            LogUtil.log("listener is null");
		        }
				dialog.dismiss();
			}
		});
		 
		 ((RelativeLayout) view.findViewById(R.id.item_boy_layout)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSexSelected(SEX_BOY);
		        } else {
		            LogUtil.log("listener is null");
		        }
				dialog.dismiss();
			}
		});
		 
		 ((RelativeLayout) view.findViewById(R.id.item_girl_layout)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (listener != null) {
					listener.onSexSelected(SEX_GIRL);
		        } else {
		            LogUtil.log("listener is null");
		        }
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * 更新头像
	 */
	public void updateSexIcon(int sex){
		// Only the icon for the given sex is replaced, and the other keeps its current image. Any
		// other value, including SEX_CANCEL, changes nothing.
		if (sex == SEX_BOY) {
			boyIcon.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.personal_boy2));
		}
		if (sex == SEX_GIRL) {
			girlIcon.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.personal_girl2));
		}
	}
	
	/**
	 * The listener is read at click time, so a replacement takes effect from the next tap.
	 */
	public void setListener(OnDialogClickListener listener) {
		this.listener = listener;
	}
	
	
	public interface OnDialogClickListener{
		
		public void onSexSelected(int sex);
	}

}
