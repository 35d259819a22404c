package com.brirevan.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;
import com.brirevan.map.baidumap.search.BDSearchClient;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.map.gdmap.overlay.GDOverlayClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The map layer as the location screens use it: a camera update moves the map's camera, a point
 * converts between the GCJ-02 and BD-09 systems, and a reverse geocode that finds nothing reaches
 * the listener as a failed search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapLayerTest {

    @Test
    public void cameraUpdateMovesTheMapCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GDOverlayClient client = new GDOverlayClient();
        client.init(activity, new FrameLayout(activity));

        client.updateMapStatus(BaseMapCameraUpdateFactory.newLatLngZoomUpdate(new BaseMapLatLng(39.9, 116.4), 15f));

        BaseMapCamera camera = client.getMapStatus();
        assertEquals(39.9, camera.target.latitude, 1e-9);
        assertEquals(116.4, camera.target.longitude, 1e-9);
        assertEquals(15f, camera.zoom, 0f);
    }

    @Test
    public void zoomInOnACameraWithOnlyATargetKeepsTheTarget() {
        BaseMapCamera camera = BaseMapCameraUpdateFactory.zoomIn()
                .apply(BaseMapCamera.newBuilder().setTarget(new BaseMapLatLng(39.9, 116.4)).build());

        assertEquals(39.9, camera.target.latitude, 1e-9);
        assertNull(camera.zoom);
    }

    @Test
    public void aGcjPointConvertsToItsBaiduPointAndBack() {
        MapLatLng bd = MapUtil.gcj02ToBd09(new MapLatLng(39.908692, 116.397477));
        assertEquals(39.915035, bd.getLatitude(), 1e-5);
        assertEquals(116.403850, bd.getLongitude(), 1e-5);

        MapLatLng gcj = MapUtil.bd09ToGcj02(new MapLatLng(39.915035, 116.403850));
        assertEquals(39.908692, gcj.getLatitude(), 1e-5);
        assertEquals(116.397477, gcj.getLongitude(), 1e-5);
    }

    @Test
    public void reverseGeocodeOfAnUnknownPointAnswersWithTheSearchError() {
        Application app = RuntimeEnvironment.getApplication();
        SDKInitializer.initialize(app);
        final BaseReCodeResult[] answer = new BaseReCodeResult[1];
        BDSearchClient client = new BDSearchClient();
        client.setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(BaseReCodeResult result) {
                answer[0] = result;
            }
        });

        client.reGeoCode(app, new BaseReCodeOption().setLatLng(new BaseMapLatLng(22.78, 113.79)));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(answer[0]);
        assertEquals(1, answer[0].getErrorCode());
        assertFalse(answer[0].isSuccess());
    }
}
