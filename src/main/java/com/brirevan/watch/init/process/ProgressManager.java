/*
 * Keeps a static list of activities so that groups of them can be finished together, and can kill
 * the current process. Callers add activities to the list and must remove them themselves, because
 * the finishing methods never shorten the list.
 */
package com.brirevan.watch.init.process;

import android.app.Activity;

import com.brirevan.watch.XtcApplication;

import java.util.ArrayList;
import java.util.List;

public class ProgressManager {
	private static final String TAG = "ProgressManager";

	/**
	 * The list is static, so every caller shares it, and it holds strong references to activities
	 * until remove() is called.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();

	private static ProgressManager instance = null;
	
	private ProgressManager(){}
	
	/**
	 * The instance is created on the first call. No locking is used.
	 */
	public static ProgressManager getManager(){
		if (instance == null) {
			instance = new ProgressManager();
		}
		return instance;
	}
	
	/**
	 * The process is killed only when a null application is passed in.
	 */
	public void willKill(XtcApplication application){
		if (application == null) {
			killos();
		}
	}
	
	private void killos(){
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void add(Activity activity){
		activities.add(activity);
	}
	
	/**
	 * Finishes every activity except the most recently added one. With 3 entries it finishes
	 * indices 1 and 0. With 1 entry, or an empty list (start index -2), it finishes nothing.
	 */
	public void remove_1(){
		int lenght = activities.size();
		if (lenght != 1) {
			for (int i = lenght - 2; i >= 0; i--) {
				activities.get(i).finish();
			}
		}
	}

	/** 结束所有 */
	public void removeAll(){
		// Finishes activities from newest to oldest but leaves them in the list.
		for (int i = activities.size() - 1; i >= 0; i--) {
			activities.get(i).finish();
		}
	}

	/**
	 * Matches by reference and drops only the first match.
	 */
	public void remove(Activity activity){
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i) == activity) {
				activities.remove(i);
				break;
			}
		}
	}

	/** 从末尾起移除第一个不是自己的 */
	public void removeExclude(Activity activity){
		// These remove methods only drop an entry from the list and never finish the activity.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i) != activity) {
				activities.remove(i);
				break;
			}
		}
	}

	/** 从末尾起移除第一个既不是主界面也不是自己的 */
	public void removeExcludeSelfAndMain(Activity selfActivity, Activity mainActivity){
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i) != selfActivity && activities.get(i) != mainActivity) {
				activities.remove(i);
				break;
			}
		}
	}
}
