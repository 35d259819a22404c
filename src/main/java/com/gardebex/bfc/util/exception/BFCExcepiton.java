/*
 * Base checked exception carrying a numeric code, 0 by default, and a description; subclasses such
 * as VersionException overwrite both through the protected fields.
 */
package com.gardebex.bfc.util.exception;

import android.util.AndroidException;

public class BFCExcepiton extends AndroidException {

	private static final long serialVersionUID = -2560827378593334175L;

	protected int code = 0;

	protected String desc = "BFC异常错误";

	public BFCExcepiton() {
		super();
	}

	public BFCExcepiton(String name) {
		super(name);
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	

}
