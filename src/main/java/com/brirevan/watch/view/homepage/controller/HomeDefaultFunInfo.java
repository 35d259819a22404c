/*
 * Builds the hard-coded default list of function entries for a watch, in two variants chosen by a
 * system-mode number. Each entry gets a drawable id, a switch flag, a category string and a
 * position counted within that category, and is marked as a built-in function (isSystemFunction
 * 1). getAllResources joins the two variants, and getResourcesWithExtra appends the extra list to
 * one variant. getDefaultPackageNames is a separate flat list of package names. It includes every
 * package used by either variant, plus com.brirevan.watch.matemode, which neither variant builds.
 */
package com.brirevan.watch.view.homepage.controller;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeDefaultFunInfo {

	/**
	 * Returns mode 0 entries first, then the other variant's entries, 18 plus 19 beans. Each bean
	 * keeps the systemMode it was built with, so a package present in both variants appears twice,
	 * once per mode.
	 */
	public static List<DBResourceBean> getAllResources(String watchId) {
		List<DBResourceBean> resultList = new ArrayList<>();
		List<DBResourceBean> beanList = getResourcesByType(watchId, 0);
		List<DBResourceBean> watchFuns = getResourcesByType(watchId, 1);
		resultList.addAll(beanList);
		resultList.addAll(watchFuns);
		return resultList;
	}

	/**
	 * Only the value 0 selects the first variant; any other value, not just 1, builds the second.
	 * The classify value is stored on each bean as its systemMode. The list is a new ArrayList, so
	 * callers may append to it.
	 */
	public static List<DBResourceBean> getResourcesByType(String watchId, int classify) {
		List<DBResourceBean> resultList = new ArrayList<>();
		// Mode 0 order is: six entries in the first category, then three in the second, three in
		// the third and six in the fourth. Positions restart at 1 for each category.
		if (classify == 0) {
			resultList.add(buildResourceBean(R.drawable.more_function_contact_book,
                    2, classify, 1,
                    "\u901a\u8baf\u5f55", "com.brirevan.contact",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_fun_refuse_stranger,
                    1, classify, 2,
                    "\u62d2\u63a5\u964c\u751f\u4eba", "com.brirevan.refuse.stranger",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_call_keyboard,
                    1, classify, 3,
                    "\u62e8\u53f7\u952e\u76d8", "com.brirevan.watch.call.keyboard",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_auto_call,
                    1, classify, 4,
                    "\u81ea\u52a8\u63a5\u901a", "com.brirevan.auto.call",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_call_location,
                    1, classify, 5,
                    "\u901a\u8bdd\u4f4d\u7f6e", "com.brirevan.call.location",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_receive_message,
                    1, classify, 6,
                    "\u4ee3\u6536\u77ed\u4fe1", "com.brirevan.receive.message",
                    "\u6c9f\u901a", watchId));
			// This category appears here, before the third, while the second variant places it
			// last; list order and position numbers are independent.
			resultList.add(buildResourceBean(R.drawable.more_function_class_forbidden,
                    1, classify, 1,
                    "\u4e0a\u8bfe\u7981\u7528", "com.brirevan.class.forbidden",
                    "\u5b89\u5168", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_school_guard,
                    1, classify, 2,
                    "\u4e0a\u5b66\u5b88\u62a4", "com.brirevan.school.guard",
                    "\u5b89\u5168", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_vacation_guard,
                    1, classify, 3,
                    "\u5047\u671f\u5b88\u62a4", "com.brirevan.vacation.guard",
                    "\u5b89\u5168", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_step_calculate,
                    2, classify, 1,
                    "\u8ba1\u6b65", "com.brirevan.watch.motion1",
                    "\u8fd0\u52a8", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_run,
                    2, classify, 2,
                    "\u8dd1\u6b65", "com.brirevan.run1",
                    "\u8fd0\u52a8", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_yuedong_quan,
                    2, classify, 3,
                    "\u60a6\u52a8\u5708", "com.brirevan.yuedong",
                    "\u8fd0\u52a8", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_adsurd_use,
                    2, classify, 1,
                    "\u51fa\u56fd\u4f7f\u7528", "abroad.use",
                    "\u751f\u6d3b", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_check_fare,
                    2, classify, 2,
                    "\u624b\u8868\u8bdd\u8d39", "com.brirevan.check.fare",
                    "\u751f\u6d3b", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_time_on_off,
                    1, classify, 3,
                    "\u5b9a\u65f6\u5f00\u5173\u673a", "com.brirevan.watch.time.on.off",
                    "\u751f\u6d3b", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_lost_manage,
                    1, classify, 4,
                    "\u624b\u8868\u6302\u5931", "com.brirevan.lost.manage",
                    "\u751f\u6d3b", watchId));
			resultList.add(buildResourceBean(R.drawable.more_fun_shake_switch,
                    1, classify, 5,
                    "\u6447\u4e00\u6447", "com.brirevan.shake",
                    "\u751f\u6d3b", watchId));
			// Positions in this category run 1 to 5 and then 7, so a later maxItemPosition lookup
			// for the category returns 7.
			resultList.add(buildResourceBean(R.drawable.more_fun_funcation_forbid,
                    1, classify, 7,
                    "\u529f\u80fd\u7981\u7528", "com.brirevan.forbid",
                    "\u751f\u6d3b", watchId));
		} else {

			// The second variant drops com.brirevan.shake and com.brirevan.forbid. It adds
			// com.brirevan.call and com.brirevan.weichat to the first category, and
			// com.brirevan.location to the category listed last.
			resultList.add(buildResourceBean(R.drawable.more_function_contact_book,
                    2, classify, 1,
                    "\u901a\u8baf\u5f55", "com.brirevan.contact",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_fun_refuse_stranger,
                    1, classify, 2,
                    "\u62d2\u63a5\u964c\u751f\u4eba", "com.brirevan.refuse.stranger",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_call_keyboard,
                    1, classify, 3,
                    "\u62e8\u53f7\u952e\u76d8", "com.brirevan.watch.call.keyboard",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_auto_call,
                    1, classify, 4,
                    "\u81ea\u52a8\u63a5\u901a", "com.brirevan.auto.call",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_call_location,
                    1, classify, 5,
                    "\u901a\u8bdd\u4f4d\u7f6e", "com.brirevan.call.location",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_receive_message,
                    1, classify, 6,
                    "\u4ee3\u6536\u77ed\u4fe1", "com.brirevan.receive.message",
                    "\u6c9f\u901a", watchId));
			// Both added entries continue the first category's numbering at 7 and 8 and use switch
			// flag 2.
			resultList.add(buildResourceBean(R.drawable.more_function_call_watch,
                    2, classify, 7,
                    "\u62e8\u6253\u624b\u8868", "com.brirevan.call",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_wei_chat,
                    2, classify, 8,
                    "\u5fae\u804a", "com.brirevan.weichat",
                    "\u6c9f\u901a", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_step_calculate,
                    2, classify, 1,
                    "\u8ba1\u6b65", "com.brirevan.watch.motion1",
                    "\u8fd0\u52a8", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_run,
                    2, classify, 2,
                    "\u8dd1\u6b65", "com.brirevan.run1",
                    "\u8fd0\u52a8", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_yuedong_quan,
                    2, classify, 3,
                    "\u60a6\u52a8\u5708", "com.brirevan.yuedong",
                    "\u8fd0\u52a8", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_adsurd_use,
                    2, classify, 1,
                    "\u51fa\u56fd\u4f7f\u7528", "abroad.use",
                    "\u751f\u6d3b", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_check_fare,
                    2, classify, 2,
                    "\u624b\u8868\u8bdd\u8d39", "com.brirevan.check.fare",
                    "\u751f\u6d3b", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_time_on_off,
                    1, classify, 3,
                    "\u5b9a\u65f6\u5f00\u5173\u673a", "com.brirevan.watch.time.on.off",
                    "\u751f\u6d3b", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_lost_manage,
                    1, classify, 4,
                    "\u624b\u8868\u6302\u5931", "com.brirevan.lost.manage",
                    "\u751f\u6d3b", watchId));
			// With four entries here instead of three, this category's positions run 1 to 4 in
			// this variant.
			resultList.add(buildResourceBean(R.drawable.more_function_class_forbidden,
                    1, classify, 1,
                    "\u4e0a\u8bfe\u7981\u7528", "com.brirevan.class.forbidden",
                    "\u5b89\u5168", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_school_guard,
                    1, classify, 2,
                    "\u4e0a\u5b66\u5b88\u62a4", "com.brirevan.school.guard",
                    "\u5b89\u5168", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_vacation_guard,
                    1, classify, 3,
                    "\u5047\u671f\u5b88\u62a4", "com.brirevan.vacation.guard",
                    "\u5b89\u5168", watchId));
			resultList.add(buildResourceBean(R.drawable.more_function_location,
                    2, classify, 4,
                    "\u5b9a\u4f4d", "com.brirevan.location",
                    "\u5b89\u5168", watchId));
		}
		return resultList;
	}

	/**
	 * The imageUrl parameter is a drawable resource id and goes to setResourceId, while
	 * setImageUrl is given null. Remote images are therefore only set on entries built from app
	 * details. The fixed values mark the bean as a built-in function (1), as distinct from app
	 * entries (2) in HomePageDBHelper. They also set switch state 1, allowOperate 2 and firstUse
	 * true, and zero the app id, control type and version code.
	 */
	private static DBResourceBean buildResourceBean(int imageUrl, int isSwitch, int systemMode, int itemPosition, String functionName, String packageName, String classifyName, String watchId) {
		DBResourceBean resourceBean = new DBResourceBean();
		resourceBean.setResourceId(imageUrl);
		resourceBean.setIsSwitch(isSwitch);
		resourceBean.setFunctionName(functionName);
		resourceBean.setPackageName(packageName);
		resourceBean.setClassifyName(classifyName);
		resourceBean.setSystemMode(systemMode);
		resourceBean.setWatchId(watchId);
		resourceBean.setItemPosition(itemPosition);
		resourceBean.setAppId(0);
		resourceBean.setControlType(0);
		resourceBean.setH5href(null);
		resourceBean.setFirstUse(true);
		resourceBean.setIsSystemFunction(1);
		resourceBean.setVersionCode(0);
		resourceBean.setAllowOperate(2);
		resourceBean.setImageUrl(null);
		resourceBean.setSwitchState(1);
		return resourceBean;
	}

	/**
	 * Appending is safe because getResourcesByType returns a fresh list. With the empty extra list
	 * the result equals the base variant, for example 19 beans for mode 1.
	 */
	public static List<DBResourceBean> getResourcesWithExtra(String watchId, int classify) {
		List<DBResourceBean> list = getResourcesByType(watchId, classify);
		List<DBResourceBean> extra = getExtraResources(watchId, classify);
		list.addAll(extra);
		return list;
	}

	/**
	 * Returns a new empty list for any arguments, so every caller that adds or loops over it sees
	 * no extra entries.
	 */
	public static List<DBResourceBean> getExtraResources(String watchId, int version) {
		return new ArrayList<>();
	}

	/**
	 * Returns 22 names in a fixed order, regardless of system mode.
	 */
	public static List<String> getDefaultPackageNames() {
		List<String> packageNameList = new ArrayList<>();
		packageNameList.add("com.brirevan.contact");
		packageNameList.add("com.brirevan.refuse.stranger");
		packageNameList.add("com.brirevan.watch.call.keyboard");
		packageNameList.add("com.brirevan.auto.call");
		packageNameList.add("com.brirevan.call.location");
		packageNameList.add("com.brirevan.receive.message");
		packageNameList.add("com.brirevan.call");
		packageNameList.add("com.brirevan.weichat");
		packageNameList.add("com.brirevan.watch.motion1");
		packageNameList.add("com.brirevan.run1");
		packageNameList.add("com.brirevan.yuedong");
		packageNameList.add("abroad.use");
		packageNameList.add("com.brirevan.check.fare");
		packageNameList.add("com.brirevan.watch.time.on.off");
		packageNameList.add("com.brirevan.lost.manage");
		packageNameList.add("com.brirevan.class.forbidden");
		packageNameList.add("com.brirevan.school.guard");
		packageNameList.add("com.brirevan.vacation.guard");
		packageNameList.add("com.brirevan.location");
		packageNameList.add("com.brirevan.watch.matemode");
		packageNameList.add("com.brirevan.shake");
		packageNameList.add("com.brirevan.forbid");
		return packageNameList;
	}

	/**
	 * Rebuilds the default list for the given mode and counts the beans whose category equals
	 * classifyName. For example, mode 1 with the category string of its first eight entries gives
	 * 8. The bean's category is the receiver of equals, which is safe here because
	 * buildResourceBean always sets it.
	 */
	private static int countByClassify(String classifyName, String watchId, int version) {
		List<DBResourceBean> allList = getResourcesByType(watchId, version);
		List<DBResourceBean> list = new ArrayList<>();
		for (DBResourceBean bean : allList) {
			if (bean != null) {
				String classifyName2 = bean.getClassifyName();
				if (classifyName2.equals(classifyName))
					list.add(bean);
			}
		}
		return list.size();
	}

}
