/*
 * Converts coordinates and map POIs between AMap model types and base types, both singly and as
 * lists. The point and list converters return null for null input, while toBaseMapPoi always
 * returns an object.
 */
package com.brirevan.map.gdmap.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapPoi;

import java.util.ArrayList;
import java.util.List;

public class GDConvertUtil {


	public static BaseMapLatLng toBaseMapLatLng(LatLng latLng) {
		if (latLng == null) {
			return null;
		}
		BaseMapLatLng baseMapLatLng = new BaseMapLatLng();
		baseMapLatLng.latitude = latLng.latitude;
		baseMapLatLng.longitude = latLng.longitude;
		return baseMapLatLng;
	}

	public static LatLng toLatLng(BaseMapLatLng mapLatLng) {
		if (mapLatLng == null) {
			return null;
		}
		return new LatLng(mapLatLng.latitude, mapLatLng.longitude);
	}

	/**
	 * A null poi gives an empty BaseMapPoi, not null; position is null when the POI has no
	 * coordinate.
	 */
	public static BaseMapPoi toBaseMapPoi(Poi poi) {
		BaseMapPoi baseMapPoi = new BaseMapPoi();
		if (poi != null) {
			baseMapPoi.position = toBaseMapLatLng(poi.getCoordinate());
			baseMapPoi.name = poi.getName();
		}
		return baseMapPoi;
	}

	public static List<BaseMapLatLng> toBaseMapLatLngList(List<LatLng> latLngList) {
		if (latLngList == null) {
			return null;
		}
		List<BaseMapLatLng> list = new ArrayList<>();
		// Elements are read directly, so a null element throws NullPointerException; the null
		// check above covers only the list itself.
		for (LatLng latLng : latLngList) {
			BaseMapLatLng baseMapLatLng = new BaseMapLatLng();
			baseMapLatLng.latitude = latLng.latitude;
			baseMapLatLng.longitude = latLng.longitude;
			list.add(baseMapLatLng);
		}
		return list;
	}

	public static List<LatLng> toLatLngList(List<BaseMapLatLng> baseMapLatLngs) {
		if (baseMapLatLngs == null) {
			return null;
		}
		List<LatLng> list = new ArrayList<>();
		for (BaseMapLatLng baseMapLatLng : baseMapLatLngs) {
			// Output order matches input order; a null element fails here just as in the reverse
			// conversion.
			LatLng latLng = new LatLng(baseMapLatLng.latitude, baseMapLatLng.longitude);
			list.add(latLng);
		}
		return list;
	}
}
