package com.brirevan.watch.location;

import java.io.Serializable;
import java.util.Date;

/**
 * A watch's position as the old location interface answers it (and as it is cached per watch):
 * where, how precise, by which means, when, and the address resolved for it. It is filled from the
 * answer's JSON by field.
 */
public class XtcLocation implements Serializable {

	private String watchId;
	private double latitude;
	private double longitude;
	/** precision circle, meters */
	private int radius;
	/** how the watch located itself (the location type shown to the user) */
	private int type;
	private Date createTime;
	/** the nearest landmark of the resolved address */
	private String neighbour;
	private String formatAddress;
	private String simpleFormatAddress;

	public String getWatchId() {
		return watchId;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getRadius() {
		return radius;
	}

	public int getType() {
		return type;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getNeighbour() {
		return neighbour;
	}

	public void setNeighbour(String neighbour) {
		this.neighbour = neighbour;
	}

	public void setFormatAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getSimpleFormatAddress() {
		return simpleFormatAddress;
	}

	public void setSimpleFormatAddress(String simpleFormatAddress) {
		this.simpleFormatAddress = simpleFormatAddress;
	}
}
