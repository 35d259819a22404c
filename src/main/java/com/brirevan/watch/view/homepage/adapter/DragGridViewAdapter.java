/*
 * Fills one grid of function cells for a single category and supports drag reordering and deletion
 * in edit mode. Each cell is rebuilt in getView from a DBResourceBean. A built-in function takes
 * its name, icon and switch flag from HomeResourceController; any other bean uses its own fields
 * and an icon file. Static state on FunListViewAdapter drives the look: isEditMode shows delete
 * icons and starts a rotation shake, and deletedPackages hides removed packages. For dragging,
 * setHiddenPosition blanks the dragged cell and moveItem moves its bean to the drop index.
 * Confirming the delete dialog records the package, asks the grid to delete the cell and notifies
 * the registered delete listener.
 */
package com.brirevan.watch.view.homepage.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.view.homepage.constants.DeleteAppData;
import com.brirevan.watch.view.homepage.constants.DragGridViewTagData;
import com.brirevan.watch.view.homepage.constants.FunGridViewHolder;
import com.brirevan.watch.view.homepage.constants.FunctionResource;
import com.brirevan.watch.view.homepage.controller.HomePageImageController;
import com.brirevan.watch.view.homepage.controller.HomeResourceController;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;
import com.brirevan.watch.view.homepage.helper.HomePageSwitchHelper;
import com.brirevan.watch.view.homepage.helper.HomePageTextHelper;
import com.brirevan.watch.view.homepage.listener.MoreFunctionListener;
import com.brirevan.watch.view.homepage.widget.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述: 所有的功能设置
 */
public class DragGridViewAdapter extends BaseAdapter implements DragGridBaseAdapter {

	private static final String TAG = "DragGridViewAdapter";
	
	/**
	 * After construction or setData this points at the caller's list, not a copy, so
	 * removeDeletedBeans and moveItem change that list in place.
	 */
	private List<DBResourceBean> resourceBeans = new ArrayList<>();

	/**
	 * Index of the cell kept invisible during a drag; -1 matches no position, so nothing is
	 * hidden.
	 */
	private int hiddenPosition = -1;

	private Context context;
	
	private LayoutInflater inflater;
	
	DragGridView gridView;

	/**
	 * Set while edit-mode animations run so that a later bind outside edit mode resets the
	 * rotation; it is shared by every cell of this adapter.
	 */
	private boolean isShaking;

	MoreFunctionListener.GridItemDeleteListener gridItemDeleteListener;
	
	DragGridViewAdapter(Context context, DragGridView gridView, List<DBResourceBean> resourceBeans) {
		this.context = context;
		this.gridView = gridView;
		this.resourceBeans = resourceBeans;
		inflater = LayoutInflater.from(context);
		// Runs on the list object just stored, so beans of packages that are already deleted leave
		// both the field and the caller's list.
		removeDeletedBeans(resourceBeans);
	}

	/** 删除弹出框*/
	Dialog deleteDialog;
	/** 对应的自定义弹出框页面*/
	private View deleteDialogView;

	/**
	 * 点击删除应用图标的弹出框
	 */
	private void showDeleteDialog(final View view) {
		// The delete icon carries position, package and function name as a keyed tag set in
		// getView; a view without that tag cannot be deleted.
		final DeleteAppData tag = (DeleteAppData) view.getTag(R.id.iv_fun_item_delete);
		if (tag == null) {
			LogUtil.logErrorTagged(TAG, "Delete failed...");
		} else {
			// One dialog is reused, and a second tap while it is open is ignored, so dialogs do
			// not stack.
			if (deleteDialog != null && deleteDialog.isShowing()) {
				LogUtil.logInfoTagged(TAG, "The dialog is showing...");
				return;
			}
			// The layout and the dialog are created on first use and then kept; the button
			// listeners are rebound on each show so they act on the current tag.
			if(deleteDialogView == null) {
				deleteDialogView = View.inflate(context, R.layout.more_fun_delete_query_dialog, null);
			}
			if(deleteDialog == null) {
				deleteDialog = new AlertDialog.Builder(context)
						.setView(deleteDialogView)
						.create();
			}
			deleteDialog.show();
			TextView dialogTitle = (TextView) deleteDialogView.findViewById(R.id.tv_dialog_title);
			TextView yes = (TextView) deleteDialogView.findViewById(R.id.tv_yes);
			TextView no = (TextView) deleteDialogView.findViewById(R.id.tv_no);
			dialogTitle.setText(tag.getFunctionName());
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty package name leaves the dialog open and only shows a toast, so
					// nothing is recorded or removed.
					if (!StringUtils.isEmpty(tag.getPackName())) {
						if (deleteDialog.isShowing()) {
							deleteDialog.dismiss();
						}
						// Each delete takes the next free key, so a later delete at the same grid
						// position keeps the earlier entry; the check elsewhere uses containsValue.
						FunListViewAdapter.deletedPackages.put(FunListViewAdapter.deletedPackages.size(), tag.getPackName());
						// The position is the one stored when the cell was last bound in getView.
						gridView.deleteItem(tag.getPosition());
						if(gridItemDeleteListener != null) {
							gridItemDeleteListener.onGridItemDelete(tag);
						}
					} else {
						ToastUtil.showToast("删除失败！请确认网络连接是否正常！");
					}
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (deleteDialog.isShowing()) {
						deleteDialog.dismiss();
					}
				}
			});
		}
	}

	/** 标志应用的删除图标点击事件*/
	private void bindDeleteClick(final ImageView deleteApp) {
		deleteApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(v);
			}
		});
	}

	/**
	 * 移除不显示的应用数据
	 * @param resourceBeans 应用数据
	 */
	private void removeDeletedBeans(List<DBResourceBean> resourceBeans) {
		if(resourceBeans != null) {
			List<DBResourceBean> removedBeans = new ArrayList<>();
			for(DBResourceBean bean : resourceBeans) {
				// Matches are by value, so the keys the packages were stored under do not matter;
				// null beans are kept.
				if(bean != null && FunListViewAdapter.deletedPackages.containsValue(bean.getPackageName())){
					removedBeans.add(bean);
				}
			}
			// Matches are collected first and removed afterwards because removing inside the
			// for-each loop would break its iterator.
			resourceBeans.removeAll(removedBeans);
		}
	}

	public List<DBResourceBean> getData(){
		return resourceBeans;
	}
	
	/**
	 * 设置隐藏
	 * @param hiddenPosition 拖拽item起始位置
	 */
	@Override
	public void setHiddenPosition(int hiddenPosition) {
		this.hiddenPosition = hiddenPosition;
		// Redraws so that getView can make the cell at this index invisible.
		notifyDataSetChanged();
	}

	/**
	 * 交换resourceBeans集合的item位置
	 * @param oldPosition   原来的位置
	 * @param newPosition   需要移到的位置
	 */
	@Override
	public void moveItem(int oldPosition, int newPosition) {
		// 取出需要移动的item的resourceBean
		DBResourceBean moveBean = resourceBeans.get(oldPosition);
		// Adjacent swaps shift every bean between the two positions by one place. Example: moving
		// 0 to 2 in [A, B, C, D] swaps 0,1 to give [B, A, C, D], then swaps 1,2 to give [B, C, A,
		// D], and the final set writes A at index 2 again. Equal positions skip both loops.
		if (oldPosition < newPosition) {
			// 需要移动的item位于newPosition之前
			// 移动resourceBean到newPosition位置
			for(int i = oldPosition; i < newPosition; i++) {
				Collections.swap(resourceBeans, i, i+1);
			}
		} else if (oldPosition > newPosition) {
			// 需要移动的item位于newPosition之后
			// 移动resourceBean到newPosition位置
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(resourceBeans, i, i-1);
			}
		}
		// 将移动的item放到newPosition位置
		resourceBeans.set(newPosition, moveBean);
	}

	/**
	 * 设置DragGridView的item删除事件的监听器
	 */
	public void setGridItemDeleteListener(MoreFunctionListener.GridItemDeleteListener listener){
		// FunListViewAdapter registers itself here; the dialog calls it after the grid deletes the
		// cell.
		gridItemDeleteListener = listener;
	}

	public void setData(List<DBResourceBean> resourceBeans){
		// The incoming list is filtered before it is stored; the caller still has to call
		// notifyDataSetChanged.
		removeDeletedBeans(resourceBeans);
		this.resourceBeans = resourceBeans;
	}
	
	@Override
	public int getCount() {
		return resourceBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return resourceBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when moveItem reorders the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){

		LogUtil.logDebugTagged(TAG,"DragGridViewAdapter getView...");

		DBResourceBean _bean = resourceBeans.get(position);
		DragGridViewTagData gridViewTagData = new DragGridViewTagData();
		FunGridViewHolder funGridViewHolder = new FunGridViewHolder();
		String packageName = _bean.getPackageName();
		// convertView is ignored and a fresh cell is inflated on each call, so every binding
		// starts from the layout's default state.
		convertView = inflater.inflate(R.layout.more_fun_item, parent, false);
		funGridViewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.morefun_item_image);
		funGridViewHolder.title = (TextView) convertView.findViewById(R.id.morefun_item_text);
		funGridViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.morefun_item_switch);
		funGridViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_image_layout);
		funGridViewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_fun_item_delete);
		funGridViewHolder.unreadDotView = (ImageView) convertView.findViewById(R.id.iv_red_dot_unread);

		gridViewTagData.position = position;
		gridViewTagData.viewHolder = funGridViewHolder;
		// The tag records the position this view now shows together with its holder.
		convertView.setTag(gridViewTagData);
		String functionName;
		int isSwitch;

		// A value of 1 marks a built-in function whose name, icon and switch flag come from
		// HomeResourceController by package name; the bean's own fields are used only otherwise.
		if( _bean.getIsSystemFunction() == 1 ) {
			FunctionResource functionResource = HomeResourceController.getFunctionResource(packageName);
			functionName = functionResource.getName();
			int functionBgRes = functionResource.getIconRes();
			isSwitch = functionResource.getIsSwitch();
			funGridViewHolder.icon.setImageResource(functionBgRes);
		}else {
			// Other icons are looked up as the package name plus .png in the home page folder, and
			// the default drawable is shown when that file is missing.
			String imagePath = HomePageImageController.getHomePageFolder() + packageName + ".png";
			File imageFile = new File(imagePath);
			if(imageFile.exists()){
				ImageLoader.loadImageFile(imagePath, funGridViewHolder.icon);
			}else{
				funGridViewHolder.icon.setImageResource(R.drawable.home_more_fun_default);
			}
			functionName = _bean.getFunctionName();
			isSwitch = _bean.getIsSwitch();
		}

		//设置对应的名称
		funGridViewHolder.title.setText(HomePageTextHelper.getFunctionText(functionName, isSwitch));
		// 对应的开关
		if (isSwitch == 1) {
			funGridViewHolder.statusIcon.setVisibility(View.VISIBLE);
			// A switch state of 1 shows the on corner, 0 shows the off corner, and any other value
			// hides the corner.
			int _switch = HomePageSwitchHelper.getInstance(context).getSwitchState(packageName);
			if (_switch == 1) {
				funGridViewHolder.statusIcon.setImageResource(R.drawable.homepage_fun_funcorner_on);
			}else if (_switch == 0) {
				funGridViewHolder.statusIcon.setImageResource(R.drawable.homepage_fun_funcorner_off);
			}else{
				funGridViewHolder.statusIcon.setVisibility(View.GONE);
			}
		} else {
			funGridViewHolder.statusIcon.setVisibility(View.GONE);
		}

		//设置应用图标的显示与隐藏
		if (FunListViewAdapter.deletedPackages.containsValue(packageName) || position == hiddenPosition) {
			// INVISIBLE rather than GONE keeps the cell's slot, so a deleted or dragged cell
			// leaves a gap instead of collapsing the grid.
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}

		DeleteAppData data = new DeleteAppData();
		data.setPosition(position);
		data.setPackName(packageName);
		data.setFunctionName(functionName);
		//标志application的name、packagename、position
		funGridViewHolder.deleteIcon.setTag(R.id.iv_fun_item_delete, data);
		// The delete icon appears only in edit mode and only for beans whose allow-operate flag is
		// 1.
		if (FunListViewAdapter.isEditMode && _bean.getAllowOperate() == 1) {
			funGridViewHolder.deleteIcon.setVisibility(View.VISIBLE);
			bindDeleteClick(funGridViewHolder.deleteIcon);
		}else{
			funGridViewHolder.deleteIcon.setVisibility(View.GONE);
		}
		//微聊的未读图标
		if(packageName.equals("com.brirevan.weichat")){   //微聊的packagename

			// The unread dot is set only for this one package; other cells keep the layout's
			// default visibility for it.
			if(HomePageHelper.hasUnreadChat){

				funGridViewHolder.unreadDotView.setVisibility(View.VISIBLE);

			}else{

				funGridViewHolder.unreadDotView.setVisibility(View.GONE);
			}
		}

		if (FunListViewAdapter.isEditMode) {
			funGridViewHolder.container.clearAnimation();
			// The whole cell swings between -3 and 3 degrees in 500 ms cycles with linear timing,
			// repeating indefinitely.
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(convertView, "rotation", -3.0f, 0.0f, 3.0f, 0.0f, -3.0f);
			objectAnimator.setDuration(500);
			objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
			objectAnimator.setInterpolator(new LinearInterpolator());
			objectAnimator.start();
			isShaking = true;
		}else if(isShaking){
			funGridViewHolder.container.clearAnimation();
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(convertView, "rotation", 0.0f,0.0f);
			objectAnimator.setDuration(500);
			objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
			objectAnimator.setInterpolator(new LinearInterpolator());
			objectAnimator.start();
			funGridViewHolder.container.clearAnimation();
			isShaking = false;
		}
		return convertView;
	}
	
}
