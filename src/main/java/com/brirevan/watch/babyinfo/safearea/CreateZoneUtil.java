/*
 * Builds Zone fence records for a watch: a bare zone carrying only the watch id and address type,
 * a circle zone (shape 0) or a polygon zone (shape 1). The circle and polygon builders fill either
 * a zone passed in by the caller or a new one. They pack the geometry into an AreaCircle or
 * AreaPolygon and store it on the zone as a JSON string made by BabyInfoParseTool, so the zone
 * holds its geometry as text rather than as objects.
 */
package com.brirevan.watch.babyinfo.safearea;

import com.amap.api.maps.model.LatLng;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.watch.babyinfo.safearea.entity.AreaLatLng;
import com.brirevan.watch.babyinfo.safearea.entity.AreaPolygon;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:创建Zone对象的工具类
 */
public class CreateZoneUtil {

    /**
     * @Description: 创建标准地址
     */
    public static Zone creatDefautZone(int AddressType, String wacthId) {
        Zone zone = new Zone();
        zone.setWatchId(wacthId);
        zone.setType(AddressType);
        return zone;
    }

    /**
     * @Description:创建圆形围栏
     */
    public static Zone creatThecircleZone(double x, double y, int AddressType, Zone zone, String watchId) {
        // A zone passed in is filled in place. Only watch id, type, shape and the geometry string
        // are written here; any other fields it carries are left as they are.
        if (zone == null) {
            zone = new Zone();
        }
        zone.setWatchId(watchId);
        zone.setType(AddressType);
        zone.setShape(0);
        AreaCircle Circle = new AreaCircle();
        Circle.setX(x);
        Circle.setY(y);
        // Address type 0 gets a 300.0 radius and type 1 gets 100.0. Any other type never calls
        // setR, so R keeps whatever value AreaCircle starts with.
        if (AddressType == 0){
            Circle.setR(300.0);
        } else if (AddressType == 1){
            Circle.setR(100.0);
        }
        zone.setZone(BabyInfoParseTool.parseAreaCircleToJson(Circle));

        return zone;
    }

    /**
     * @Description:创建多边形围栏
     */
    public static Zone creatTheMixZone(List<LatLng> LatLngList, int AddressType, Zone zone, String watchId, LatLng centerPoint) {
        if (zone == null) {
            zone = new Zone();
        }
        zone.setWatchId(watchId);
        zone.setType(AddressType);
        zone.setShape(1);
        AreaPolygon Polygon = new AreaPolygon();
        Polygon.setLatLngs(new ArrayList<AreaLatLng>());
        // LatLngList must hold at least one point, because get(0) throws on an empty list.
        double XMax = LatLngList.get(0).latitude;
        double XMin = LatLngList.get(0).latitude;
        double YMax = LatLngList.get(0).longitude;
        double YMin = LatLngList.get(0).longitude;
        for(int i = 0;i < LatLngList.size();i++){
            AreaLatLng onePoint = new AreaLatLng();
            // Latitude goes into X and longitude into Y, the same axis order that
            // SafeAreaMathUtils uses for its geometry.
            onePoint.setX(LatLngList.get(i).latitude);
            onePoint.setY(LatLngList.get(i).longitude);
            Polygon.getLatLngs().add(onePoint);
            if(LatLngList.get(i).latitude > XMax){
                XMax = LatLngList.get(i).latitude;
            }
            if(LatLngList.get(i).latitude < XMin){
                XMin = LatLngList.get(i).latitude;
            }
            if(LatLngList.get(i).longitude > YMax){
                YMax = LatLngList.get(i).longitude;
            }
            if(LatLngList.get(i).longitude < YMin){
                YMin = LatLngList.get(i).longitude;
            }
        }
        // centerPoint must not be null. getPolygonCenterPoint returns null for lists of fewer than
        // five points, so such a result cannot be passed here.
        Polygon.setRefPoint(new AreaLatLng(centerPoint.latitude, centerPoint.longitude));
        zone.setZone(BabyInfoParseTool.parseAreaPolygonToJson(Polygon));
        return zone;
    }
}
