package com.brirevan.watch.init.process;

/**
 * Process-wide static stage codes, read and reset through StateManager; there is no
 * synchronization here.
 */
public class UserAmount {
	/**
	 * 用户登陆状态
	 * 
	 * 0:未登陆 1.:正在登陆 2:登陆成功
	 */
	public static int login_state = 0;

	/**
	 * 用户信息获取状态 0:未获取 4:获取成功 11:基本信息获取失败 21:同事信息获取失败
	 * 31:手表信息获取失败
	 */
	public static int user_info_state = 0;

	/**
	 * 聊天信息加载状态
	 * 
	 * 0:未获取 1:获取中 2:获取成功
	 */
	public static int chat_info_state = 0;

	/**
	 * 公告信息加载状态
	 * 
	 * 0:未获取 1:获取中 2:获取成功
	 */
	public static int notice_info_state = 0;

}
