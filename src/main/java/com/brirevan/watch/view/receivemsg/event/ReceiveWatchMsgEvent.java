/*
 * Event object that pairs an action string with an optional CodeWapper. The one-argument
 * constructor leaves the CodeWapper null, so subscribers must check for null before using it. The
 * two constants are the action values for a message update and for its failure.
 */
package com.brirevan.watch.view.receivemsg.event;

import com.brirevan.watch.service.CodeWapper;

public class ReceiveWatchMsgEvent {

	public static final String UPDATE_MESSAGE = "com.brirevan.watch.MSG_UPDATE_MESSAGE";

	public static final String UPDATE_MESSAGE_FAIL = "com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL";

	private String action;

	/**
	 * Set only by the two-argument constructor; null otherwise.
	 */
	private CodeWapper codeWapper;

	public ReceiveWatchMsgEvent(String action, CodeWapper codeWapper) {
		this.action = action;
		this.codeWapper = codeWapper;
	}

	public ReceiveWatchMsgEvent(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public CodeWapper getCodeWapper() {
		return codeWapper;
	}
}
