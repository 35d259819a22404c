/*
 * Holds the integer codes that the start-up service writes into shared static state. LoginState
 * tracks the ticket check, InfoState gives generic fetch states, and UserState tracks the three
 * info fetches. Two of these classes have no numbered lines to annotate.
 */
package com.brirevan.watch.init.process;

/**
 * INIT_TYPE is a mutable static that starts at 0. In UserState, a step that is in progress is
 * coded as step+1, and its outcome as (step+1)×10 plus 0 for success or 1 for failure. For
 * example, step 1 is GETING_1=2, and it ends as 20 on success or 21 on failure.
 */
public class InitState {
	
	/** 程序应该进行的初始化类型 */
	public static int INIT_TYPE = 0;
	
	
	/** 日志 */
	public static final String TAG = "InitState";
	
	// 登录是否成功
	public class LoginState{

		/** 登录状态：未登录 */
		public static final int NONE = 0;

		/** 登录状态: 登录中 */
		public static final int LOGINING = 1;

		/** 登录状态：登录成功 */
		public static final int LOGINED = 2;


		/** 登录状态：登录失败 */
		public static final int LOGIN_FAIL = -1;

	}
	
	// 信息方面
	public class InfoState{
		/** 用户信息获取状态: 无 */
		public static final int NONE = 0;
		
		/** 用户信息获取状态: 获取中 */
		public static final int GETING = 1;
		
		/** 用户信息获取状态: 获取成功 */
		public static final int GETED = 2;
		
		/** 用户信息获取状态: 获取失败 */
		public static final int GET_FAIL = -1;
	}

	/** 用户信息获取状态 */
	public class UserState {

		/** 无 */
		public static final int NONE = 0;

		/** 获取账号 */
		public static final int GETING_0 = 1;
		/** 获取账号成功 */
		public static final int GETING_0_ED = 10;
		/** 获取账号失败 */
		public static final int GETING_0_FAIL = 11;

		/** MobileWatch */
		public static final int GETING_1 = 2;
		/** MobileWatch 成功 */
		public static final int GETING_1_ED = 20;
		/** MobileWatch 失败 */
		public static final int GETING_1_FAIL = 21;

		/** watchs */
		public static final int GETING_2 = 3;
		/** watchs 成功 */
		public static final int GETING_2_ED = 30;
		/** watchs 失败 */
		public static final int GETING_2_FAIL = 31;
		
		/** 获取失败 */
		public static final int GET_FAIL = -1;

		/** 获取成功 */
		public static final int GETED = 4;
	}

}
