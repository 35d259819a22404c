/*
 * Builds a vertical list with one row per category, each row hosting a DragGridViewAdapter for
 * that category's beans. Construction and refreshData run the same pipeline: keep only beans of
 * the current system mode, drop repeated package names, derive the ordered category names, then
 * call sortByClassify. getView looks up the row's beans again by category and binds them to the
 * row's DragGridView. The static isEditMode flag and deletedPackages map are read by every grid
 * adapter. Grid deletions and item clicks are forwarded to listeners set by the owner.
 */
package com.brirevan.watch.view.homepage.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.homepage.constants.DeleteAppData;
import com.brirevan.watch.view.homepage.constants.FunListViewHolder;
import com.brirevan.watch.view.homepage.constants.HomePageFinalParams;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;
import com.brirevan.watch.view.homepage.listener.MoreFunctionListener;
import com.brirevan.watch.view.homepage.widget.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FunListViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		MoreFunctionListener.GridItemDeleteListener {
	
	private static final String TAG = "FunListViewAdapter";

	/**是否进入编辑模式*/
	public static boolean isEditMode = false; //默认是不进入

	/** 所有被删除的应用包名*/
	public static HashMap<Integer,String> deletedPackages = new HashMap<>();

	/**
	 * Category rows in display order, rebuilt by updateClassifyNames; its size is the row count.
	 */
	private List<String> classifyNames = new ArrayList<>();
	
	private List<DBResourceBean> resourceBeans = new ArrayList<>();

	/** 缓存每一个ListView上的GridView对应的GridViewAdapter*/
	private HashMap<String, DragGridViewAdapter> gridAdapters = new HashMap<>();

	private Activity activity;
	
	private LayoutInflater inflater;

	/**
	 * Beans whose system mode differs from this value are left out of both the list and the
	 * per-category lookups.
	 */
	private int systemMode;

	private MoreFunctionListener.ListGridItemDeleteListener listDeleteListener;

	private MoreFunctionListener.FunListViewItemClickListener itemClickListener;
	
	public FunListViewAdapter(Activity activity, List<DBResourceBean> beans){
		this.activity = activity;
		systemMode = HomePageHelper.getSystemMode(this.activity);
		inflater = LayoutInflater.from(this.activity);
		resourceBeans = filterBySystemMode(beans);

		//去除重复数据及更新类别名称
		removeDuplicatePackages(resourceBeans);
		// Category names are derived after filtering and duplicate removal, so only categories
		// with remaining beans appear.
		updateClassifyNames(resourceBeans);

		//通过position对应的应用顺序，手动排好此顺序
		sortByClassify(resourceBeans);
		LogUtil.logWarningTagged(TAG, "Structure method data list -->>"+resourceBeans);
	}

	/**
	 * 移除重复的应用数据
	 * @param resourceBeans 原有的应用数据
	 */
	private void removeDuplicatePackages(List<DBResourceBean> resourceBeans) {
			// Null or empty input is only logged and returned unchanged.
			if (resourceBeans == null || resourceBeans.isEmpty()) {
				LogUtil.logErrorTagged(TAG, "Data list is empty...");
				return;
			}
		List<DBResourceBean> removedBeans = new ArrayList<>();
		List<DBResourceBean> uniqueBeans = new ArrayList<>();
			for (DBResourceBean bean : resourceBeans) {
				// Beans without a package name are skipped, so they are never collected and stay
				// in the list.
				if (bean == null || StringUtils.isEmpty(bean.getPackageName())) {
						continue;
					}
					String packageName = bean.getPackageName();
					// The first bean with a package name is kept, and each later one is compared
					// with the kept ones. With packages [a, b, a], the third bean is collected as
					// a duplicate.
					if (uniqueBeans.isEmpty()) {
						uniqueBeans.add(bean);
					} else {
						boolean isAdd = true;
						for (DBResourceBean uniqueBean : uniqueBeans) {
							if(uniqueBean.getPackageName().equals(packageName)){
								removedBeans.add(bean);
								isAdd = false;
								break;
							}
						}
					if (isAdd) {
						uniqueBeans.add(bean);
						}
					}
				}
		if (!removedBeans.isEmpty()) {
			resourceBeans.removeAll(removedBeans);
		}
	}

	public List<String> getClassifyNames(){
		return classifyNames;
	}

	/**
	 * 按照类别来取定对应的应用数据
	 * @param classifyName  应用数据类别
	 * @return  对应类别的数据集
	 */
	public List<DBResourceBean> getBeansByClassify(String classifyName) {
		LogUtil.logDebugTagged(TAG, "Resource bean list type -->>"+classifyName);
		List<DBResourceBean> beans = new ArrayList<>();
		for (int i = 0; i < resourceBeans.size(); i++) {
			// Null entries are skipped; a bean must match both the category name and the current
			// system mode.
			if(resourceBeans.get(i) == null) continue;
			DBResourceBean bean = resourceBeans.get(i);
			//取定符合类型的数据
			if(bean.getClassifyName().equals(classifyName) && bean.getSystemMode() == systemMode) {
				beans.add(bean);
			}
		}
		LogUtil.logDebugTagged(TAG, "Resource bean list -->>"+beans);
		return beans;
	}

	/**
	 * 对应GridView列表项点击事件的监听器设置
	 * @param listener 对应列表项点击事件的监听器
	 */
	public void setItemClickListener(MoreFunctionListener.FunListViewItemClickListener listener){
		itemClickListener = listener;
	}

	/**
	 *　更新对应的resourceBeans数据集合,并得到应用类别名称并从Position项中排序好应用数据
	 * @param resourceBeans 待更新的数据
	 */
	public void refreshData(List<DBResourceBean> resourceBeans){

		// The mode is read again, so a mode change since the last call selects a different bean
		// subset and default category list.
		systemMode = HomePageHelper.getSystemMode(activity);
		this.resourceBeans.clear();
		classifyNames.clear();
		// filterBySystemMode returns a new list, so the clear above only empties the previous
		// filtered list, never the caller's.
		this.resourceBeans =filterBySystemMode(resourceBeans);

		//去除重复数据及更新类别名称
		removeDuplicatePackages(this.resourceBeans);
		updateClassifyNames(this.resourceBeans);

		//通过position对应的应用顺序，手动排好此顺序
		sortByClassify(this.resourceBeans);
		// Cached grid adapters are discarded so that rows rebuild their grids from the refreshed
		// data.
		gridAdapters.clear();
		notifyDataSetChanged();

		LogUtil.logWarningTagged(TAG, "Notify method data list -->>"+this.resourceBeans);
	}
	
	@Override
	public int getCount() {
		// There is one row per category, not one per bean.
		return classifyNames.size();
	}

	@Override
	public Object getItem(int position) {
		return getBeansByClassify(classifyNames.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		LogUtil.logDebugTagged(TAG," DBResourceBeanList getView...");
		List<DBResourceBean> beans = getBeansByClassify(classifyNames.get(position));
		FunListViewHolder holder = new FunListViewHolder();
		// Rows are recycled through the holder stored as the view's tag; only a new row inflates
		// the layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.more_fun_list_item, parent,false);
			holder.gridView = (DragGridView) convertView.findViewById(R.id.list_grid_view);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_fun_list_type);
			convertView.setTag(holder);
		} else {
			holder = (FunListViewHolder) convertView.getTag();
		}
		// The row position is stored on the grid under a keyed tag, and the grid is set to four
		// columns with a transparent selector.
		holder.gridView.setTag(R.id.home_fun_tag, position);
		holder.gridView.setNumColumns(4);
		holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		DragGridViewAdapter adapter = gridAdapters.get(classifyNames.get(position));
		if(adapter == null){
			adapter = new DragGridViewAdapter(activity, holder.gridView, beans);
			holder.gridView.setAdapter(adapter);
		}else{
			adapter.setData(beans);
			holder.gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		holder.gridView.setOnItemClickListener(this);
		// The grid adapter reports deletions to this adapter, which passes them on to
		// listDeleteListener.
		adapter.setGridItemDeleteListener(this);
		holder.textView.setText(classifyNames.get(position));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (itemClickListener != null) {
			// Only the parent and the clicked view are forwarded; position and id are dropped.
			itemClickListener.onClick(parent, view);
		}
	}


	/** 获得类别对应的名称列表*/
	public static List<String> getDefaultClassifyNames(int iSystemMode){
		List<String> defaultClassifyNames = new ArrayList<>();
		// Mode 0 uses the default names and any other mode uses the other array; a fresh list is
		// returned, so callers can modify it without touching the constant arrays.
		String[] defaultNames = HomePageFinalParams.DEFAULT_MODE_CLASSIFY_NAMES;
		// 根据对应的系统模式来选取类目名称
		if(iSystemMode != 0){
			defaultNames = HomePageFinalParams.OTHER_MODE_CLASSIFY_NAMES;
		}
		for(String descName : defaultNames){
			defaultClassifyNames.add(descName);
		}
		return defaultClassifyNames;
	}


	/**过滤系统模式相同的数据源*/
	private List<DBResourceBean> filterBySystemMode(List<DBResourceBean> resourceBeans) {
		int beansSize = resourceBeans.size();
		List<DBResourceBean> resultBeans = new ArrayList<>();
		for(int i = 0; i < beansSize; i++) {
			DBResourceBean bean = resourceBeans.get(i);
			// Checking for null before the comparison avoids unboxing a missing mode; such beans
			// and null beans are dropped.
			if(bean != null && bean.getSystemMode() != null && bean.getSystemMode() == systemMode) {
				resultBeans.add(bean);
			}
		}
		return resultBeans;
	}


	/**
	 * 更新对应的resourceBeans得到应用类别名称
	 * @param resourceBeans 更新后的数据集
	 */
	private void updateClassifyNames(List<DBResourceBean> resourceBeans){
		// The result keeps the default order, minus defaults that have no beans, followed by new
		// categories in first-seen order. Example: defaults [X, Y, Z] with beans in Z, W, X give
		// removed [Y], added [W] and names [X, Z, W].
		List<String> defaultClassifyArray = getDefaultClassifyNames(systemMode);
		List<String> newClassifyArray = new ArrayList<>();
		classifyNames.clear();
		for(DBResourceBean bean : resourceBeans){
			if(bean != null){
				String classifyName = bean.getClassifyName();
				if(!newClassifyArray.contains(classifyName)){
					newClassifyArray.add(classifyName);
				}
			}
		}
		List<String> removedClassifyNames = new ArrayList<>();
		List<String> addedClassifyNames = new ArrayList<>();
		for(String defaultName : defaultClassifyArray){
			if(!newClassifyArray.contains(defaultName)){
				removedClassifyNames.add(defaultName);
			}
		}
		for(String newName : newClassifyArray){
			if(!defaultClassifyArray.contains(newName)){
				addedClassifyNames.add(newName);
			}
		}
		defaultClassifyArray.removeAll(removedClassifyNames);
		defaultClassifyArray.addAll(addedClassifyNames);
		classifyNames = defaultClassifyArray;
	}


	/**通过position从小到大排序对应的应用数据集*/
	private List<DBResourceBean> sortByClassify(List<DBResourceBean> resourceBeans) {
		// Null or empty input is returned unchanged.
		if (resourceBeans == null || resourceBeans.isEmpty()) {
			return resourceBeans;
		}
		List<DBResourceBean> sortedBeans = new ArrayList<>();
		for (String classifyNameTemp : classifyNames) {
			List<DBResourceBean> classifiedBeans = new ArrayList<>();
			for (DBResourceBean resourceBean : resourceBeans) {
				if(classifyNameTemp.equals(resourceBean.getClassifyName())) {
					classifiedBeans.add(resourceBean);
				}
			}
			Collections.sort(resourceBeans, new Comparator<DBResourceBean>() {
				@Override
				public int compare(DBResourceBean lhs, DBResourceBean rhs) {
					return lhs.getItemPosition().compareTo(rhs.getItemPosition());
				}
			});
			sortedBeans.addAll(classifiedBeans);
		}
		resourceBeans = sortedBeans;
		return resourceBeans;
	}

	/**应用删除的监听器设置与实现*/
	public void setListDeleteListener(MoreFunctionListener.ListGridItemDeleteListener listener){
		listDeleteListener = listener;
	}
	/**
	 * 将GridView子项的删除事件转发给列表的删除监听器
	 */
	@Override
	public void onGridItemDelete(DeleteAppData data) {
		// Deletions are dropped when no list listener has been set.
		if(listDeleteListener != null){
			listDeleteListener.onListGridItemDelete(data);
		}
	}
}
