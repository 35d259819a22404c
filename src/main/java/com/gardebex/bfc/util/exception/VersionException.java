/*
 * Version error that turns one of the VERSION_* codes into its matching description, both when
 * constructed and when reset through setException.
 */
package com.gardebex.bfc.util.exception;

public class VersionException extends BFCExcepiton {

	private static final long serialVersionUID = 3474896683147717337L;

	/**
	 * 未知版本
	 */
	public static final int VERSION_UNKNOWN = 0;

	/**
	 * 没找到对应版本
	 */
	public static final int VERSION_NOT_FOUND = 1;

	/**
	 * 版本过低
	 */
	public static final int VERSION_TOO_LOW = 2;

	/**
	 * 版本不适配
	 */
	public static final int VERSION_NOT_SUPPORT = 3;

	public VersionException(int $code) {
		super();
		setException($code);
	}

	public void setException(int $code) {
		code = $code;

		switch (code) {
		case VERSION_NOT_FOUND:
			desc = "无法获取版本信息";
			break;
		case VERSION_TOO_LOW:
			desc = "版本过低";
			break;
		case VERSION_NOT_SUPPORT:
			desc = "当前版本不支持";
			break;
		// Any code not listed, including 0 and negatives, is stored as VERSION_UNKNOWN, so new
		// VersionException(7) ends with code 0 and the unknown-version text.
		default:
			code = VERSION_UNKNOWN;
			desc = "未知版本";
			break;
		}
	}

}
