/*
 * Holds fixed coordinate pairs and a building id as sample data for location features. Each
 * BaseMapLatLng is created once, when its nested interface is first initialized, and the same
 * instance is shared by every user.
 */
package com.brirevan.watch.view.location.constants;

import com.brirevan.basemap.BaseMapLatLng;

public interface LocationTestData {


    interface MAP_LATLNG {
        /**
         * The arguments are in (latitude, longitude) order: every second value is above 90, which
         * only a longitude can be.
         */
        BaseMapLatLng WAN_KE_GROUND_BD = new BaseMapLatLng(22.806448, 113.806664);
        BaseMapLatLng WAN_DA_GROUND_BD = new BaseMapLatLng(22.814726, 113.828391);

        BaseMapLatLng WEST_CITY_GROUND_GD = new BaseMapLatLng(39.916958, 116.379278);

        BaseMapLatLng WAN_KE_GROUND_GD = new BaseMapLatLng(22.8006815112, 113.8001039784);
    }

    interface RANDOM_LATLNG {
        BaseMapLatLng RANDOM_1 = new BaseMapLatLng(39.917831, 116.382591);
        BaseMapLatLng RANDOM_2 = new BaseMapLatLng(39.917129, 116.379446);
        BaseMapLatLng RANDOM_3 = new BaseMapLatLng(39.909910, 116.367710);

        BaseMapLatLng RANDOM_4 = new BaseMapLatLng(30.115128, 109.795491);
    }

    /**
     * The id is kept as a String because its digits exceed the range of a long.
     */
    interface BUILDING_ID {

        /**
         * 长安万科
         */
        String CHANG_AN_WAN_KE = "10821165629367314691";

    }
}
