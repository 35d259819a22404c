/*
 * Hard-coded DBLocation fixtures for the location module. Five factory methods each build a new
 * DBLocation from one group of constants, A to E, calling the same setters in the same order.
 * createMainTestData returns fixture A, and getOtherTestDataList returns new instances of A
 * through D. Every call constructs fresh objects, so changing a returned location does not affect
 * later calls. Fixture E has its own factory but is not in the other-watch list.
 */
package com.brirevan.watch.view.location.controller;

import com.brirevan.watch.dao.location.DBLocation;

import java.util.ArrayList;

/**
 * APP端Location模块的测试数据
 */
public class LocationTestController {
    private static final String TAG = "LocationTestController";

    /**
     * Fixtures A and B share latitude, longitude, radius, floor "F4" and building id. They differ
     * in watch id, create time, motion state and position type, which places two watches at the
     * same spot.
     */
    private static final String WATCH_ID_A = "14b9506f335c4e83905b6d13c529708925988499";
    private static final double LATITUDE_A = 22.806398;
    private static final double LONGITUDE_A = 113.807163;
    private static final int RADIUS_A = 10;
    private static final int IN_DOOR_A = 1;
    private static final String FLOOR_NUMBER_A = "F4";
    private static final int LOCATE_TYPE_A = 2;
    /**
     * Create times are compared as plain numbers across fixtures: C has the smallest, B the
     * largest (9 more than A), and D and E are equal.
     */
    private static final long CREATE_TIME_A = 1495961621;
    private static final int MOTION_STATE_A = 0;
    private static final int POSITION_TYPE_A = 0;
    /**
     * All five fixtures use the same string for address data and POI data.
     */
    private static final String LOCATION_ADDRESS_DATA_A = "123456789";
    private static final String LOCATION_POI_DATA_A = "123456789";
    private static final String BUILDING_ID_A = "10821165629367314691";

    private static final String WATCH_ID_B = "a1ca0813423443f79fb5240c88d9802b10150035";
    private static final double LATITUDE_B = 22.806398;
    private static final double LONGITUDE_B = 113.807163;
    private static final int RADIUS_B = 10;
    private static final int IN_DOOR_B = 1;
    private static final String FLOOR_NUMBER_B = "F4";
    private static final int LOCATE_TYPE_B = 2;
    private static final long CREATE_TIME_B = 1495961630;
    private static final int MOTION_STATE_B = 1;
    private static final int POSITION_TYPE_B = 1;
    private static final String LOCATION_ADDRESS_DATA_B = "123456789";
    private static final String LOCATION_POI_DATA_B = "123456789";
    private static final String BUILDING_ID_B = "10821165629367314691";

    /**
     * Fixtures C and D share a second coordinate pair but sit on different floors, "F3" and "F2",
     * of the same building id.
     */
    private static final String WATCH_ID_C = "5396967be1c2431396144ee61e406d8b10116141";
    private static final double LATITUDE_C = 22.80654;
    private static final double LONGITUDE_C = 113.806754;
    private static final int RADIUS_C = 10;
    private static final int IN_DOOR_C = 1;
    private static final String FLOOR_NUMBER_C = "F3";
    private static final int LOCATE_TYPE_C = 2;
    private static final long CREATE_TIME_C = 1495961428;
    /**
     * Motion state and position type vary across fixtures: motion state runs 0 to 4 over A to E,
     * and position type alternates 0 and 1.
     */
    private static final int MOTION_STATE_C = 2;
    private static final int POSITION_TYPE_C = 0;
    private static final String LOCATION_ADDRESS_DATA_C = "123456789";
    private static final String LOCATION_POI_DATA_C = "123456789";
    private static final String BUILDING_ID_C = "10821165629367314691";

    private static final String WATCH_ID_D = "1d049401b3c043c79457949c919352f603283815";
    private static final double LATITUDE_D = 22.80654;
    private static final double LONGITUDE_D = 113.806754;
    private static final int RADIUS_D = 10;
    private static final int IN_DOOR_D = 1;
    private static final String FLOOR_NUMBER_D = "F2";
    private static final int LOCATE_TYPE_D = 2;
    private static final long CREATE_TIME_D = 1495961627;
    private static final int MOTION_STATE_D = 3;
    private static final int POSITION_TYPE_D = 1;
    private static final String LOCATION_ADDRESS_DATA_D = "123456789";
    private static final String LOCATION_POI_DATA_D = "123456789";
    private static final String BUILDING_ID_D = "10821165629367314691";

    /**
     * Fixture E is the only one with indoor value 0 and has its own coordinates. It still shares
     * the building id, radius 10 and locate way 2 used by all five.
     */
    private static final String WATCH_ID_E = "033bbb00cbe046aa90c6baf661e5a8fb10105541";
    private static final double LATITUDE_E = 22.806023;
    private static final double LONGITUDE_E = 113.806862;
    private static final int RADIUS_E = 10;
    private static final int IN_DOOR_E = 0;
    private static final String FLOOR_NUMBER_E = "F1";
    private static final int LOCATE_TYPE_E = 2;
    private static final long CREATE_TIME_E = 1495961627;
    private static final int MOTION_STATE_E = 4;
    private static final int POSITION_TYPE_E = 0;
    private static final String LOCATION_ADDRESS_DATA_E = "123456789";
    private static final String LOCATION_POI_DATA_E = "123456789";
    private static final String BUILDING_ID_E = "10821165629367314691";

    public static int count = 0;

    /**
     * Each call returns a new object filled from the A constants.
     */
    public static DBLocation createDBLocationA() {
        DBLocation location = new DBLocation();
        location.setWatchId(WATCH_ID_A);
        location.setLatitude(LATITUDE_A);
        location.setLongitude(LONGITUDE_A);
        location.setRadius(RADIUS_A);
        location.setIndoor(IN_DOOR_A);
        location.setFloor(FLOOR_NUMBER_A);
        location.setLocateWay(LOCATE_TYPE_A);
        location.setCreateTime(CREATE_TIME_A);
        location.setMotionState(MOTION_STATE_A);
        location.setPositionType(POSITION_TYPE_A);
        location.setLocationAddressData(LOCATION_ADDRESS_DATA_A);
        location.setLocationPoiData(LOCATION_POI_DATA_A);
        location.setBuildingId(BUILDING_ID_A);
        return location;
    }

    /**
     * Same construction as fixture A, using the B constants.
     */
    public static DBLocation createDBLocationB() {
        DBLocation location = new DBLocation();
        location.setWatchId(WATCH_ID_B);
        location.setLatitude(LATITUDE_B);
        location.setLongitude(LONGITUDE_B);
        location.setRadius(RADIUS_B);
        location.setIndoor(IN_DOOR_B);
        location.setFloor(FLOOR_NUMBER_B);
        location.setLocateWay(LOCATE_TYPE_B);
        location.setCreateTime(CREATE_TIME_B);
        location.setMotionState(MOTION_STATE_B);
        location.setPositionType(POSITION_TYPE_B);
        location.setLocationAddressData(LOCATION_ADDRESS_DATA_B);
        location.setLocationPoiData(LOCATION_POI_DATA_B);
        location.setBuildingId(BUILDING_ID_B);
        return location;
    }

    /**
     * Same construction, using the C constants.
     */
    public static DBLocation createDBLocationC() {
        DBLocation location = new DBLocation();
        location.setWatchId(WATCH_ID_C);
        location.setLatitude(LATITUDE_C);
        location.setLongitude(LONGITUDE_C);
        location.setRadius(RADIUS_C);
        location.setIndoor(IN_DOOR_C);
        location.setFloor(FLOOR_NUMBER_C);
        location.setLocateWay(LOCATE_TYPE_C);
        location.setCreateTime(CREATE_TIME_C);
        location.setMotionState(MOTION_STATE_C);
        location.setPositionType(POSITION_TYPE_C);
        location.setLocationAddressData(LOCATION_ADDRESS_DATA_C);
        location.setLocationPoiData(LOCATION_POI_DATA_C);
        location.setBuildingId(BUILDING_ID_C);
        return location;
    }

    /**
     * Same construction, using the D constants.
     */
    public static DBLocation createDBLocationD() {
        DBLocation location = new DBLocation();
        location.setWatchId(WATCH_ID_D);
        location.setLatitude(LATITUDE_D);
        location.setLongitude(LONGITUDE_D);
        location.setRadius(RADIUS_D);
        location.setIndoor(IN_DOOR_D);
        location.setFloor(FLOOR_NUMBER_D);
        location.setLocateWay(LOCATE_TYPE_D);
        location.setCreateTime(CREATE_TIME_D);
        location.setMotionState(MOTION_STATE_D);
        location.setPositionType(POSITION_TYPE_D);
        location.setLocationAddressData(LOCATION_ADDRESS_DATA_D);
        location.setLocationPoiData(LOCATION_POI_DATA_D);
        location.setBuildingId(BUILDING_ID_D);
        return location;
    }

    /**
     * Same construction, using the E constants; no other method in this class calls it.
     */
    public static DBLocation createDBLocationE() {
        DBLocation location = new DBLocation();
        location.setWatchId(WATCH_ID_E);
        location.setLatitude(LATITUDE_E);
        location.setLongitude(LONGITUDE_E);
        location.setRadius(RADIUS_E);
        location.setIndoor(IN_DOOR_E);
        location.setFloor(FLOOR_NUMBER_E);
        location.setLocateWay(LOCATE_TYPE_E);
        location.setCreateTime(CREATE_TIME_E);
        location.setMotionState(MOTION_STATE_E);
        location.setPositionType(POSITION_TYPE_E);
        location.setLocationAddressData(LOCATION_ADDRESS_DATA_E);
        location.setLocationPoiData(LOCATION_POI_DATA_E);
        location.setBuildingId(BUILDING_ID_E);
        return location;
    }

    public static DBLocation createMainTestData() {
        // The main location is fixture A, which is also the first entry of getOtherTestDataList.
        // The main watch id therefore also appears among the other watches.
        return createDBLocationA();
    }

    public static ArrayList<DBLocation> getOtherTestDataList() {
        // The list is built in the order A, B, C, D from fresh instances, so it holds no objects
        // shared with createMainTestData.
        ArrayList<DBLocation> list = new ArrayList<>();
        list.add(createDBLocationA());
        list.add(createDBLocationB());
        list.add(createDBLocationC());
        list.add(createDBLocationD());
        return list;
    }
}
