/*
 * Supplies fixed DBLocation fixtures for trying the location views without live data. Each factory
 * creates a new DBLocation and fills every field through setters from the private constants, so
 * each call returns an independent object. The four indoor fixtures share one building id and
 * differ in watch id, floor, time and motion state, while the outdoor fixture sets indoor to
 * NOT_INDOOR. createTestLocationList returns the four indoor fixtures in order A to D, and the
 * default fixture is A.
 */
package com.brirevan.location.view.controller;

import com.brirevan.component.api.location.bean.DBLocation;

import java.util.ArrayList;

/**
 * 用于对定位信息的测试数据
 */

public class LocationTestController {

    private static final String TAG = "LocationTestController";

    /**
     * Several coordinates repeat: LATITUDE_A equals LATITUDE_B, LATITUDE_C equals LATITUDE_D,
     * LONGITUDE_A equals LONGITUDE_B and LONGITUDE_D equals LONGITUDE_E. Because the factories
     * pick constants across letters, fixtures A and B share one point and fixtures C and D share
     * another.
     */
    private static final double LATITUDE_A = 22.806398d;
    private static final double LONGITUDE_A = 113.806754d;
    private static final double LONGITUDE_B = 113.806754d;
    private static final double LONGITUDE_C = 113.806862d;
    private static final double LATITUDE_C = 22.806540d;
    private static final double LATITUDE_E = 22.806023d;
    private static final double LONGITUDE_D = 113.807163d;
    private static final double LONGITUDE_E = 113.807163d;
    private static final double LATITUDE_B = 22.806398d;
    private static final double LATITUDE_D = 22.806540d;
    /**
     * The factories also cross letters for times: A gets LONG_TIME_E, B LONG_TIME_D, C
     * LONG_TIME_B, D LONG_TIME_C and the outdoor fixture LONG_TIME_A. Newest first, the indoor
     * fixtures therefore order as B 1495961630, D 1495961627, A 1495961621, C 1495961428, and D
     * ties the outdoor fixture.
     */
    private static final long LONG_TIME_A = 1495961627;
    private static final long LONG_TIME_B = 1495961428;
    private static final long LONG_TIME_C = 1495961627;
    private static final long LONG_TIME_D = 1495961630;
    private static final long LONG_TIME_E = 1495961621;
    /**
     * All address and POI strings hold the same value, so address text built from any fixture is
     * identical. Both values are non-empty, which meets the POI condition in buildAddressText.
     */
    private static final String ADDRESS_DATA_A = "123456789";
    private static final String ADDRESS_DATA_B = "123456789";
    private static final String ADDRESS_DATA_C = "123456789";
    private static final String ADDRESS_DATA_D = "123456789";
    private static final String ADDRESS_DATA_E = "123456789";
    private static final String ADDRESS_DATA_F = "123456789";
    private static final String BUILDING_ID_A = "10821165629367314691";
    private static final String BUILDING_ID_B = "10821165629367314691";
    private static final String BUILDING_ID_C = "10821165629367314691";
    private static final String BUILDING_ID_D = "10821165629367314691";
    private static final String BUILDING_ID_E = "10821165629367314691";
    /**
     * Floors run F4, F4, F3, F2 for fixtures A to D. The outdoor fixture still carries F1, so
     * getFloorString returns text for it too.
     */
    private static final String FLOOR_A = "F4";
    private static final String FLOOR_B = "F4";
    private static final String FLOOR_C = "F3";
    private static final String FLOOR_D = "F2";
    private static final String FLOOR_E = "F1";
    /**
     * Five distinct watch ids, one per fixture, so keying by watch id keeps all fixtures apart.
     */
    private static final String WATCH_ID_A = "14b9506f335c4e83905b6d13c529708925988499";
    private static final String WATCH_ID_B = "a1ca0813423443f79fb5240c88d9802b10150035";
    private static final String WATCH_ID_C = "5396967be1c2431396144ee61e406d8b10116141";
    private static final String WATCH_ID_D = "1d049401b3c043c79457949c919352f603283815";
    private static final String WATCH_ID_E = "033bbb00cbe046aa90c6baf661e5a8fb10105541";
    private static final String POI_DATA_A = "123456789";
    private static final String POI_DATA_B = "123456789";
    private static final String POI_DATA_C = "123456789";
    private static final String POI_DATA_D = "123456789";
    private static final int INDOOR_A = 1;
    private static final int INDOOR_B = 1;
    private static final int INDOOR_C = 1;

    private static final int NOT_INDOOR = 0;

    /**
     * Every fixture uses locate way 2 and radius 10. If passed to getLocateTypeString, 2 selects
     * the location_type_desc_wifi string.
     */
    private static final int LOCATE_WAY_A = 2;
    private static final int LOCATE_WAY_B = 2;
    private static final int LOCATE_WAY_C = 2;
    private static final int LOCATE_WAY_D = 2;
    private static final int LOCATE_WAY_E = 2;

    private static final int RADIUS_A = 10;
    private static final int RADIUS_B = 10;
    private static final int RADIUS_C = 10;
    private static final int RADIUS_D = 10;
    private static final int RADIUS_E = 10;
    /**
     * The motion states used are A 0, B 1, C 2, D 3 and outdoor 4. In buildMotionStateText, 1 to 4
     * get texts, while fixture A's 0 falls to the default and gives an empty string.
     */
    private static final int MOTION_STATE_A = 0;
    /**
     * Position types end up as A 0, B 1, C 0, D 1 and outdoor 0, since C reuses POSITION_TYPE_A
     * and D uses POSITION_TYPE_C.
     */
    private static final int POSITION_TYPE_A = 0;
    private static final int MOTION_STATE_B = 1;
    private static final int POSITION_TYPE_B = 1;
    private static final int MOTION_STATE_C = 0;
    private static final int MOTION_STATE_D = 0;
    private static final int MOTION_STATE_E = 1;
    private static final int MOTION_STATE_F = 2;
    private static final int MOTION_STATE_G = 3;
    private static final int MOTION_STATE_H = 4;
    private static final int POSITION_TYPE_C = 1;

    public static int count = 0;

    public static DBLocation createIndoorTestLocationA() {
        DBLocation test = new DBLocation();
        test.setWatchId(WATCH_ID_A);
        test.setLatitude(LATITUDE_A);
        test.setLongitude(LONGITUDE_E);
        test.setRadius(RADIUS_A);
        test.setIndoor(INDOOR_A);
        test.setFloor(FLOOR_A);
        test.setLocateWay(LOCATE_WAY_A);
        test.setCreateTime(LONG_TIME_E);
        test.setMotionState(MOTION_STATE_A);
        test.setPositionType(POSITION_TYPE_A);
        test.setLocationAddressData(ADDRESS_DATA_A);
        test.setLocationPoiData(POI_DATA_A);
        test.setBuildingId(BUILDING_ID_A);
        return test;
    }

    public static DBLocation createIndoorTestLocationB() {
        DBLocation test = new DBLocation();
        test.setWatchId(WATCH_ID_B);
        test.setLatitude(LATITUDE_B);
        test.setLongitude(LONGITUDE_E);
        test.setRadius(RADIUS_B);
        test.setIndoor(INDOOR_B);
        test.setFloor(FLOOR_B);
        test.setLocateWay(LOCATE_WAY_B);
        test.setCreateTime(LONG_TIME_D);
        test.setMotionState(MOTION_STATE_B);
        test.setPositionType(POSITION_TYPE_B);
        test.setLocationAddressData(ADDRESS_DATA_B);
        test.setLocationPoiData(POI_DATA_B);
        test.setBuildingId(BUILDING_ID_B);
        return test;
    }

    public static DBLocation createIndoorTestLocationC() {
        DBLocation test = new DBLocation();
        test.setWatchId(WATCH_ID_C);
        test.setLatitude(LATITUDE_D);
        test.setLongitude(LONGITUDE_B);
        test.setRadius(RADIUS_C);
        test.setIndoor(INDOOR_C);
        test.setFloor(FLOOR_C);
        test.setLocateWay(LOCATE_WAY_C);
        test.setCreateTime(LONG_TIME_B);
        test.setMotionState(MOTION_STATE_F);
        test.setPositionType(POSITION_TYPE_A);
        test.setLocationAddressData(ADDRESS_DATA_C);
        test.setLocationPoiData(POI_DATA_C);
        test.setBuildingId(BUILDING_ID_C);
        return test;
    }

    public static DBLocation createIndoorTestLocationD() {
        DBLocation test = new DBLocation();
        test.setWatchId(WATCH_ID_D);
        test.setLatitude(LATITUDE_C);
        test.setLongitude(LONGITUDE_A);
        test.setRadius(RADIUS_D);
        test.setIndoor(INDOOR_A);
        test.setFloor(FLOOR_D);
        test.setLocateWay(LOCATE_WAY_D);
        test.setCreateTime(LONG_TIME_C);
        test.setMotionState(MOTION_STATE_G);
        test.setPositionType(POSITION_TYPE_C);
        test.setLocationAddressData(ADDRESS_DATA_D);
        test.setLocationPoiData(POI_DATA_D);
        test.setBuildingId(BUILDING_ID_D);
        return test;
    }

    /**
     * This is the only fixture with NOT_INDOOR, and createTestLocationList leaves it out.
     */
    public static DBLocation createOutdoorTestLocation() {
        DBLocation test = new DBLocation();
        test.setWatchId(WATCH_ID_E);
        test.setLatitude(LATITUDE_E);
        test.setLongitude(LONGITUDE_C);
        test.setRadius(RADIUS_E);
        test.setIndoor(NOT_INDOOR);
        test.setFloor(FLOOR_E);
        test.setLocateWay(LOCATE_WAY_E);
        test.setCreateTime(LONG_TIME_A);
        test.setMotionState(MOTION_STATE_H);
        test.setPositionType(POSITION_TYPE_A);
        test.setLocationAddressData(ADDRESS_DATA_E);
        test.setLocationPoiData(POI_DATA_D);
        test.setBuildingId(BUILDING_ID_E);
        return test;
    }

    public static DBLocation createDefaultTestLocation() {
        return createIndoorTestLocationA();
    }

    /**
     * Each call builds a new list of new fixtures, so one caller's changes never reach another.
     */
    public static ArrayList<DBLocation> createTestLocationList() {
        ArrayList<DBLocation> List = new ArrayList<>();
        List.add(createIndoorTestLocationA());
        List.add(createIndoorTestLocationB());
        List.add(createIndoorTestLocationC());
        List.add(createIndoorTestLocationD());
        return List;
    }
}
