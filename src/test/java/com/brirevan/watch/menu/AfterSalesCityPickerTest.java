package com.brirevan.watch.menu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.menu.setting.comproblem.CityEntity;
import com.brirevan.watch.menu.setting.comproblem.NetWorkActivity;
import com.brirevan.watch.menu.setting.comproblem.NetWorkQueryActivity;
import com.brirevan.watch.menu.setting.comproblem.ProvinceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The after-sales city picker of the problems screen, on the area list it keeps from
 * serviceadds/areas: provinces in pinyin order, a province's cities, and the chosen city
 * remembered and handed to the service-point list.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesCityPickerTest {

    private static final String AREAS = "{\"provinces\":["
            + "{\"provinceId\":\"p-gd\",\"provinceName\":\"广东省\"},"
            + "{\"provinceId\":\"p-bj\",\"provinceName\":\"北京市\"},"
            + "{\"provinceId\":\"p-ah\",\"provinceName\":\"安徽省\"}],\"citys\":["
            + "{\"cityId\":\"c-sz\",\"cityname\":\"深圳市\",\"provinceId\":\"p-gd\"},"
            + "{\"cityId\":\"c-hf\",\"cityname\":\"合肥市\",\"provinceId\":\"p-ah\"},"
            + "{\"cityId\":\"c-gz\",\"cityname\":\"广州市\",\"provinceId\":\"p-gd\"}]}";

    @Test
    public void provincesArePinyinOrderedAndTheChosenCityIsOpened() {
        Application app = AppHost.prepare();
        app.getSharedPreferences("repair_network", Context.MODE_PRIVATE).edit()
                .putString("CityJsonStr", AREAS).commit();
        NetWorkQueryActivity picker = Robolectric.buildActivity(NetWorkQueryActivity.class).setup().get();

        ListView provinces = (ListView) picker.findViewById(R.id.province_list);
        assertEquals("安徽省", ((ProvinceEntity) provinces.getAdapter().getItem(0)).getProvinceName());
        assertEquals("北京市", ((ProvinceEntity) provinces.getAdapter().getItem(1)).getProvinceName());
        assertEquals("广东省", ((ProvinceEntity) provinces.getAdapter().getItem(2)).getProvinceName());

        shadowOf(provinces).performItemClick(2);
        ListView cities = (ListView) picker.findViewById(R.id.city_list);
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("广州市", ((CityEntity) cities.getAdapter().getItem(1)).getCityname());

        shadowOf(cities).performItemClick(1);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(NetWorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("广州市", next.getStringExtra("CityName"));
        assertEquals("c-gz", next.getStringExtra("CityId"));
        assertEquals("广东省", app.getSharedPreferences("repair_network", Context.MODE_PRIVATE)
                .getString("Province", ""));
    }
}
