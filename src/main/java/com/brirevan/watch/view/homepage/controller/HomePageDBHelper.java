/*
 * Keeps the function list of one watch in memory and in the local database, and merges it with app
 * details sent from elsewhere. loadResources reads stored rows on the caller's thread and falls
 * back to the defaults from HomeDefaultFunInfo. refreshResources runs on a new thread. It adds
 * extra defaults, drops app entries (isSystemFunction 2) missing from the details, updates matched
 * entries and appends new apps at the end of their category. It then writes the changes, swaps
 * resourceList and posts a refresh event. Both replaceAsync and refreshResources lock on dao, so
 * their delete/insert sequences do not interleave with each other.
 */
package com.brirevan.watch.view.homepage.controller;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.homepage.AppDetail;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.dao.homepage.DBResourceBeanDao;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomePageDBHelper {

	private final static String TAG = "HomePageDBHelper";

	/**
	 * 数据库操作对象
	 */
	private final DBResourceBeanDao dao;

	/**
	 * 当前功能列表数据
	 */
	public List<DBResourceBean> resourceList;

	private HomePageService service;

	/**
	 * Single shared helper; the Context passed on the first getInstance call is the one kept for
	 * the app's lifetime.
	 */
	private static HomePageDBHelper instance = null;

	/**
	 * Kept for building HomePageImageController in cacheAppImages.
	 */
	private Context context;

	HomePageDBHelper(Context context) {
		this.context = context;
		dao = new DBResourceBeanDao(context);
		service = HomePageServiceImpl.getInstance(context);
	}

	/**
	 * Double-checked creation: the unlocked null test skips locking once the instance exists, and
	 * the second test inside the lock stops two threads both creating one. Later calls ignore
	 * their context argument.
	 */
	public static HomePageDBHelper getInstance(Context context) {
		if (null == instance) {
			synchronized (HomePageDBHelper.class) {
				if (instance == null) {
					instance = new HomePageDBHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 查询指定Watch的功能列表
	 * 
	 * @param watchId
	 *            手表ID
	 * @return 指定手表的功能列表
	 */
	private List<DBResourceBean> queryAllByWatchId(String watchId) {
		return dao.queryAllResourceListByWatchId(watchId);
	}

	/**
	 * 将默认数据中新增功能项保存到数据库
	 */
	private void syncDefaultResources(List<DBResourceBean> localList, String watchId, int systemMode) {
		// Nothing happens unless at least one extra entry already has a stored row for this watch;
		// with the empty extra list the method returns at once.
		List<DBResourceBean> extraList = HomeDefaultFunInfo.getExtraResources(watchId, systemMode);
		if (null != extraList && !extraList.isEmpty()) {
			List<DBResourceBean> matchList = new ArrayList<>();
			for (DBResourceBean bean : extraList) {
				if (bean != null) {
					String packageName = bean.getPackageName();
					DBResourceBean newBean = dao.queryByPackName(watchId, packageName);
					if (newBean != null) {
						matchList.add(newBean);
					}
				}
			}
			// 如果有同步备份资源，则同步
			if (!matchList.isEmpty()) {
				List<DBResourceBean> defaultList = HomeDefaultFunInfo.getResourcesByType(watchId, systemMode);
				defaultList.addAll(extraList);
				List<DBResourceBean> deleteList = new ArrayList<>();
				// Stored built-in entries whose package is absent from the combined default and
				// extra list are queued for deletion.
				for (DBResourceBean bean : localList) {
					if (bean != null && bean.getIsSystemFunction() == 1
							&& findBeanByPackage(bean.getPackageName(), defaultList) == null) {
						deleteList.add(bean);
					}
				}
				for (DBResourceBean bean : defaultList) {
					if (bean != null && bean.getIsSystemFunction() == 1
							&& findBeanByPackage(bean.getPackageName(), localList) == null) {
						deleteList.add(bean);
					}
				}
				dao.deleteDataList(deleteList);
				// The stored rows found above are written back after the deletions.
				dao.insertDBResourceBeanList(matchList);
			}
		}
	}

	/**
	 * 移除应用列表中已不存在的应用类功能项
	 */
	private void removeStaleSystemApps(List<AppDetail> details, List<DBResourceBean> list) {
		// Only app entries (isSystemFunction 2) with no matching detail are removed, and built-in
		// entries stay even if missing. A null details list matches nothing, so every app entry
		// would be deleted.
		List<DBResourceBean> delList = new ArrayList<>();
		for (DBResourceBean bean : list) {
			if (bean != null) {
				String packageName = bean.getPackageName();
				AppDetail detail = findAppDetailByPackage(packageName, details);
				if (detail == null && bean.getIsSystemFunction() == 2) {
					delList.add(bean);
				}
			}
		}
		if (!delList.isEmpty()) {
			dao.deleteDataList(delList);
		}
	}

	/**
	 * 统计列表中某一类别的功能项数量
	 */
	private int countByClassify(String classifyName, List<DBResourceBean> list) {
		// The category of each non-null bean must be non-null, since it is the receiver of equals.
		List<DBResourceBean> matchList = new ArrayList<>();
		for (DBResourceBean bean : list) {
			if (bean != null && bean.getClassifyName().equals(classifyName)) {
				matchList.add(bean);
			}
		}
		return matchList.size();
	}

	/**
	 * 获取本地功能列表中，某一类别功能项的最大顺序号
	 *
	 * @param classify
	 *            功能类别名称，如：沟通，运动等
	 */
	private int maxItemPosition(String classify, List<DBResourceBean> list) {
		// Starts at -1 so a category with no entries makes the caller's +1 yield 0. Entries with a
		// null position are skipped. For example, positions 1, 2 and 4 give 4, so the next entry
		// gets 5.
		int maxOrder = -1;
		for (DBResourceBean bean : list) {
			if (bean != null) {
				if (bean.getClassifyName().equals(classify)) {
					if (bean.getItemPosition() != null && maxOrder < bean.getItemPosition())
						maxOrder = bean.getItemPosition();
				}
			}
		}
		return maxOrder;
	}

	/**
	 * 查询功能列表
	 * 
	 */
	private List<DBResourceBean> queryListByCondition(String watchId, int systemMode){
		return dao.queryListByCondition(watchId, systemMode);
	}

	/**
	 * 发送刷新功能列表的事件
	 */
	private void postRefreshEvent() {
		// Event code 3 is what subscribers on the default EventBus receive once refreshResources
		// has swapped the list.
		HomePageEvent syncEvent = new HomePageEvent(3);
		EventBus.getDefault().post(syncEvent);
	}

	/**
	 * 缓存所有应用图片
	 * 
	 * @param details
	 *            应用详情列表
	 */
	private void cacheAppImages(List<AppDetail> details) {
		// Both lists are filled under the same check, so index i of urls and packageNames always
		// describes the same app. Details without an icon or package are skipped. The details list
		// itself must not be null.
		List<String> urls = new ArrayList<>();
		List<String> packageNames = new ArrayList<>();
		for (AppDetail detail : details) {
			String icon = detail.getThumbnailIcon();
			String packageName = detail.getPackageName();
			if (!StringUtils.isEmpty(icon) && !StringUtils.isEmpty(packageName)) {
				urls.add(icon);
				packageNames.add(packageName);
			}
		}
		new HomePageImageController(context).initImageUrls(urls, packageNames);
	}

	/**
	 * 根据包名从列表中获取数据库对象
	 * 
	 * @param packageName
	 *            应用包名
	 * @return 数据库对象
	 */
	private DBResourceBean findByPackageName(String packageName, List<DBResourceBean> list) {
		// Unlike findBeanByPackage, this has no null guard: a null packageName throws. It returns
		// the first match in list order.
		for (DBResourceBean bean : list) {
			if (bean != null && packageName.equals(bean.getPackageName())){
				return bean;
			}
		}
		return null;
	}

	/**
	 * 保存到数据库，只用于首次加载时的操作，与replaceAsync不同的是，这里只做插入操作
	 * 
	 * @param list
	 *            要备份到数据库的列表数据
	 */
	private void saveAsync(final List<DBResourceBean> list) {
		// Runs on a fire-and-forget thread and, unlike replaceAsync, does not lock on dao. It
		// returns before the rows are written.
		if (list != null && !list.isEmpty()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					dao.insertDBResourceBeanList(list);
				}

			}).start();
		}
	}

	/**
	 * 从应用列表中根据应用包名获取对应的应用详情数据
	 */
	private AppDetail findAppDetailByPackage(String packageName, List<AppDetail> details) {
		if (packageName == null || details == null) {
			return null;
		}
		for (AppDetail detail : details) {
			if (detail != null && packageName.equals(detail.getPackageName())) {
				return detail;
			}
		}
		return null;
	}

	private DBResourceBean findBeanByPackage(String packageName, List<DBResourceBean> list) {
		if (packageName == null || list == null) {
			return null;
		}
		for (DBResourceBean bean : list) {
			if (bean != null && packageName.equals(bean.getPackageName())) {
				return bean;
			}
		}
		return null;
	}

	private void replaceAsync(final String watchId, final List<DBResourceBean> dataList) {
		if (dataList != null && !dataList.isEmpty()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The delete must come before the insert, or the fresh rows for this watch
					// would be removed too. The lock keeps refreshResources from reading between
					// the two steps.
					synchronized (dao) {
						dao.deleteItemById(watchId);
						dao.insertDBResourceBeanList(dataList);
					}
				}

			}).start();
		}
	}

	/**
	 * 根据应用详情更新数据库应用数据
	 * 
	 * @param detail
	 *            应用详情对象
	 * @param dbResourceBean
	 *            数据库对象
	 */
	public DBResourceBean updateFromAppDetail(AppDetail detail, DBResourceBean dbResourceBean) {
		// Mutates and returns the same bean. Position, system mode, watch id and isSystemFunction
		// are left as they were, so a built-in entry matched by package keeps value 1 and its
		// place.
		if (detail == null || dbResourceBean == null) {
			return dbResourceBean;
		}
		dbResourceBean.setPackageName(detail.getPackageName());
		dbResourceBean.setImageUrl(detail.getThumbnailIcon());
		dbResourceBean.setH5href(detail.getH5href());
		dbResourceBean.setIsSwitch(detail.getIsSwitch());
		dbResourceBean.setVersionCode(detail.getVersionCode());
		dbResourceBean.setControlType(detail.getControlType());
		dbResourceBean.setFunctionName(detail.getName());
		dbResourceBean.setAppId(detail.getAppId());
		dbResourceBean.setAllowOperate(detail.getAllowOperate());
		dbResourceBean.setClassifyName(detail.getClassifyName());
		return dbResourceBean;
	}

	/**
	 * 根据应用详情构建数据库应用数据对象
	 * 
	 * @param detail
	 *            应用详情对象
	 * @return 数据库对象
	 */
	private DBResourceBean buildFromAppDetail(AppDetail detail, int systemMode, String watchId, int itemPosition) {
		DBResourceBean dbResourceBean = null;
		if (detail == null) {
			return dbResourceBean;
		}
		dbResourceBean = new DBResourceBean();
		dbResourceBean.setPackageName(detail.getPackageName());
		dbResourceBean.setImageUrl(detail.getThumbnailIcon());
		dbResourceBean.setH5href(detail.getH5href());
		dbResourceBean.setIsSwitch(detail.getIsSwitch());
		dbResourceBean.setVersionCode(detail.getVersionCode());
		dbResourceBean.setControlType(detail.getControlType());
		dbResourceBean.setFunctionName(detail.getName());
		dbResourceBean.setAppId(detail.getAppId());
		dbResourceBean.setAllowOperate(detail.getAllowOperate());
		dbResourceBean.setClassifyName(detail.getClassifyName());
		// Value 2 marks the bean as an app entry, which a later refresh deletes once its package
		// leaves the details list.
		dbResourceBean.setIsSystemFunction(2);
		dbResourceBean.setFirstUse(true);
		dbResourceBean.setSystemMode(systemMode);
		dbResourceBean.setWatchId(watchId);
		dbResourceBean.setItemPosition(itemPosition);
		return dbResourceBean;
	}

	/**
	 * 获取功能列表
	 * 
	 * @return 功能列表
	 */
	public List<DBResourceBean> getResourceList() {
		return resourceList;
	}

	/**
	 * 加载功能列表数据
	 * @param watchId 手表ID
	 * @param systemMode 系统模式
     */
	public void loadResources(String watchId, int systemMode) {
		// This is a synchronous database read on the caller's thread; the fallback writes below
		// run in the background after resourceList is already set.
		List<DBResourceBean> list = queryAllByWatchId(watchId);
		if (list != null && !list.isEmpty()) {
			// Stored rows are kept only if the first row has a position and HomePageHelper accepts
			// the mode. Otherwise both default variants replace all of the watch's stored rows.
			if (list.get(0).getItemPosition() != null && HomePageHelper.isSystemModeMatched(list, systemMode)) {
				resourceList = list;
			} else {
				resourceList = HomeDefaultFunInfo.getAllResources(watchId);
				replaceAsync(watchId, resourceList);
			}
		} else {
			// Nothing is stored for this watch, so the defaults are only inserted and no delete is
			// needed.
			resourceList = HomeDefaultFunInfo.getAllResources(watchId);
			saveAsync(resourceList);
		}
	}

	/**
	 * 同步功能列表数据，并将最新的同步状态更新到数据库中
	 * @param watchId 手表ID
	 * @param systemMode 系统模式
	 * @param object 要解析为应用详情列表的数据对象
	 */
	public void refreshResources(final String watchId, final int systemMode, Object object) {
		// Parsing and image caching happen on the caller's thread before the worker starts, so the
		// watchId check below does not prevent them.
		final List<AppDetail> details = HomePageImController.parseAppDetails(object);
		cacheAppImages(details);
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (dao) {
					if (watchId == null) {
						LogUtil.d(TAG, "Watch id or object data is null...");
						return;
					}
					List<DBResourceBean> dataList = new ArrayList<>();
					List<DBResourceBean> localList = queryListByCondition(watchId, systemMode);
					// 如果本地数据为空，则使用默认数据
					if (null == localList || localList.isEmpty()) {
						LogUtil.d(TAG, "Local data list is null...");
						// A default set built here has no stored rows, so it is inserted first and
						// its matched entries in updateList then update existing rows.
						localList = HomeDefaultFunInfo.getResourcesByType(watchId, systemMode);
						List<DBResourceBean> extraList = HomeDefaultFunInfo.getExtraResources(watchId, systemMode);
						localList.addAll(extraList);
						dao.insertDBResourceBeanList(localList);
					}
					List<DBResourceBean> insertList = new ArrayList<>();
					List<DBResourceBean> updateList = new ArrayList<>();
					List<DBResourceBean> deleteList = new ArrayList<>();
					// 同步新增默认数据
					List<DBResourceBean> extraList = HomeDefaultFunInfo.getExtraResources(watchId, systemMode);
					// Extra defaults missing locally get the next position in their category. They
					// are also added to localList so that later position lookups count them.
					for (DBResourceBean bean : extraList) {
						if (bean != null) {
							String packageName = bean.getPackageName();
							DBResourceBean old = findByPackageName(packageName, localList);
							if (old == null) {
								int itemPosition = maxItemPosition(bean.getClassifyName(), localList) + 1;
								bean.setItemPosition(itemPosition);
								insertList.add(bean);
								localList.add(bean);
							}
						}
					}
					// 移除应用列表中已不存在的应用类数据
					for (DBResourceBean bean : localList) {
						if (bean != null) {
							String packageName = bean.getPackageName();
							AppDetail detail = findAppDetailByPackage(packageName, details);
							// Only app entries are dropped here; built-in entries survive even
							// when their package is absent from details.
							if (detail == null && bean.getIsSystemFunction().intValue() == 2) {
								deleteList.add(bean);
							}
						}
					}
					// Removing before the detail loop stops a deleted entry from being matched and
					// queued for update, and keeps it out of position counts.
					localList.removeAll(deleteList);
					// Matched packages are updated in place. Unmatched ones become new app entries
					// placed after the current maximum. For example, two new apps in a category
					// whose maximum is 3 get 4 and then 5.
					for (AppDetail detail : details) {
						if (detail != null) {
							String packageName = detail.getPackageName();
							DBResourceBean bean = findBeanByPackage(packageName, localList);
							if (bean != null) {
								updateList.add(updateFromAppDetail(detail, bean));
							} else {
								int itemPosition = maxItemPosition(detail.getClassifyName(), localList) + 1;
								bean = buildFromAppDetail(detail, systemMode, watchId, itemPosition);
								insertList.add(bean);
								localList.add(bean);
							}
						}
					}
					// Deletes run first, then inserts, then updates, each only when its list is
					// non-empty.
					if (!deleteList.isEmpty()) {
						dao.deleteDataList(deleteList);
					}
					if (!insertList.isEmpty()) {
						dao.insertDBResourceBeanList(insertList);
					}
					if (!updateList.isEmpty()) {
						dao.updateDataList(updateList);
					}
					dataList = localList;
					// The list is swapped from this worker thread, and the event is posted only
					// after all database writes.
					setResourceList(dataList);
					postRefreshEvent();
				}
			}

		}).start();
	}

	/**
	 * 删除某个项目，包含系统功能和应用类功能
	 * @param watchId 手表ID
	 * @param packageName 应用包名
     */
	public void deleteItem(String watchId, String packageName) {
		// Deletes rows directly on the caller's thread without the dao lock, and leaves
		// resourceList unchanged.
		dao.deleteItemByIdPackageName(watchId, packageName);
	}

	/**
	 * 设置功能列表
	 * 
	 * @param mResourceList
	 *            功能列表
	 */
	public void setResourceList(List<DBResourceBean> mResourceList) {
		// Stores the reference itself, so later changes to the caller's list show up in
		// resourceList.
		this.resourceList = mResourceList;
	}

}
