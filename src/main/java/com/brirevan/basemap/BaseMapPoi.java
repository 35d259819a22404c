/*
 * Plain holder pairing a position with a name; toString prints null for either when unset.
 */
package com.brirevan.basemap;

@SuppressWarnings("ALL")
public class BaseMapPoi {
	public BaseMapLatLng position;
	public String name;
	@Override
	public String toString(){
		return "BaseMapPoi{" +
		                 "position=" + position +
		                 ", name='" + name + '\'' +
		                 '}';
	}
}
