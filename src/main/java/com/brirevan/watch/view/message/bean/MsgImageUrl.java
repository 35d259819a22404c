/*
 * Holds five image URL strings named after message kinds (bind, run, other, sos, friend), with
 * plain accessors and a JSON form from toString through JSONUtil; unset fields stay null.
 */
package com.brirevan.watch.view.message.bean;

import com.brirevan.watch.util.JSONUtil;

public class MsgImageUrl {
	String bind;
	String run;
	String other;
	String sos;
	String friend;
	
	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}
	
	public String getRun() {
		return run;
	}

	public void setRun(String run) {
		this.run = run;
	}
	
	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
	
	public String getSos() {
		return sos;
	}

	public void setSos(String sos) {
		this.sos = sos;
	}
	
	public String getFriend() {
		return friend;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}

	@Override
	public String toString() {
		return JSONUtil.toJSON(this);
	}
}
