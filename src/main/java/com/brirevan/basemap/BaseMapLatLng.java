/*
 * Mutable latitude/longitude pair used by the map, projection and utility contracts. The setters
 * return this so calls chain, e.g. new BaseMapLatLng().setLatitude(30).setLongitude(120), and the
 * no-argument constructor leaves both at 0.0.
 */
package com.brirevan.basemap;

public class BaseMapLatLng {
	public double latitude;
	public double longitude;
	public BaseMapLatLng setLatitude(double latitude) {
		this.latitude = latitude;
		return this;
	}
	public BaseMapLatLng setLongitude(double longitude) {
		this.longitude = longitude;
		return this;
	}
	public BaseMapLatLng() {
	}
	/**
	 * Latitude comes first here even though the body assigns longitude first; the assignment order
	 * has no effect.
	 */
	public BaseMapLatLng(double latitude,double longitude){
		this.longitude=longitude;
		this.latitude=latitude;
	}
	public double getLatitude(){
		return latitude;
	}
	public double getLongitude(){
		return longitude;
	}
	@Override
	public String toString(){
		return "BaseMapLatLng{" +
		                 "latitude=" + latitude +
		                 ", longitude=" + longitude +
		                 '}';
	}
}
