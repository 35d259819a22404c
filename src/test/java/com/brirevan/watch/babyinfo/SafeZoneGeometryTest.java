package com.brirevan.watch.babyinfo;

import com.amap.api.maps.model.LatLng;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.watch.babyinfo.safearea.CreateZoneUtil;
import com.brirevan.watch.babyinfo.safearea.SafeAreaMathUtils;
import com.brirevan.watch.babyinfo.safearea.entity.AreaPolygon;
import com.brirevan.watch.babyinfo.safearea.entity.LineSegment;
import com.brirevan.watch.babyinfo.safearea.entity.Point;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The old safe-zone editor's rules: a drawn outline becomes a polygon zone, a tapped centre a
 * circle zone, and a self-crossing or overlong outline is found and thinned.
 */
public class SafeZoneGeometryTest {

    private static final double LAT = 22.54;
    private static final double LNG = 113.95;

    private static List<LatLng> octagon(double r) {
        List<LatLng> list = new ArrayList<LatLng>();
        for (int i = 0; i < 8; i++) {
            double a = Math.PI * 2 * i / 8;
            list.add(new LatLng(LAT + r * Math.cos(a), LNG + r * Math.sin(a)));
        }
        return list;
    }

    @Test
    public void drawnOutlineBecomesPolygonZoneAroundItsCentre() {
        List<LatLng> outline = octagon(0.01);
        assertTrue(SafeAreaMathUtils.inPolygon(outline, new LatLng(LAT, LNG)));
        assertFalse(SafeAreaMathUtils.inPolygon(outline, new LatLng(LAT + 0.02, LNG)));

        LatLng centre = SafeAreaMathUtils.getPolygonCenterPoint(outline);
        assertEquals(LAT, centre.latitude, 1e-9);
        assertEquals(LNG, centre.longitude, 1e-9);

        Zone zone = CreateZoneUtil.creatTheMixZone(outline, 0, null, "watch1", centre);
        assertEquals("watch1", zone.getWatchId());
        assertEquals(Integer.valueOf(0), zone.getType());
        assertEquals(Integer.valueOf(1), zone.getShape());
        AreaPolygon polygon = BabyInfoParseTool.parseJsonToAreaPolygon(zone.getZone());
        assertEquals(8, polygon.getLatLngs().size());
        assertEquals(outline.get(2).latitude, polygon.getLatLngs().get(2).getX(), 1e-9);
        assertEquals(outline.get(2).longitude, polygon.getLatLngs().get(2).getY(), 1e-9);
        assertEquals(LAT, polygon.getRefPoint().getX(), 1e-9);
    }

    @Test
    public void circleZoneRadiusFollowsTheAddressType() {
        Zone home = CreateZoneUtil.creatThecircleZone(LAT, LNG, 0, null, "watch1");
        assertEquals(Integer.valueOf(0), home.getShape());
        AreaCircle homeCircle = BabyInfoParseTool.parseJsonToAreaCircle(home.getZone());
        assertEquals(300.0, homeCircle.getR(), 0);
        assertEquals(LAT, homeCircle.getX(), 0);
        assertEquals(LNG, homeCircle.getY(), 0);

        Zone school = CreateZoneUtil.creatThecircleZone(LAT, LNG, 1, home, "watch1");
        assertEquals(Integer.valueOf(1), school.getType());
        assertEquals(100.0, BabyInfoParseTool.parseJsonToAreaCircle(school.getZone()).getR(), 0);
    }

    private static LineSegment side(double x1, double y1, double x2, double y2) {
        LineSegment line = new LineSegment();
        line.setPt1(new Point());
        line.setPt2(new Point());
        line.getPt1().setX(x1);
        line.getPt1().setY(y1);
        line.getPt2().setX(x2);
        line.getPt2().setY(y2);
        return line;
    }

    @Test
    public void crossingSidesAreFoundButSharedCornersAreNot() {
        List<LineSegment> bowTie = Arrays.asList(side(0, 0, 2, 2), side(2, 2, 2, 0), side(2, 0, 0, 2), side(0, 2, 0, 0));
        assertArrayEquals(new int[]{0, 2, 1}, SafeAreaMathUtils.JudgePolygonLegal(bowTie));

        List<LineSegment> square = Arrays.asList(side(0, 0, 2, 0), side(2, 0, 2, 2), side(2, 2, 0, 2), side(0, 2, 0, 0));
        assertArrayEquals(new int[]{-1, -1, -1}, SafeAreaMathUtils.JudgePolygonLegal(square));

        LatLng c = SafeAreaMathUtils.intersectPoint(new LatLng(0, 0), new LatLng(2, 2), new LatLng(2, 0), new LatLng(0, 2));
        assertEquals(1.0, c.latitude, 1e-9);
        assertEquals(1.0, c.longitude, 1e-9);
    }

    @Test
    public void longOutlinesAreThinnedAndVeryLongOnesDropped() {
        assertEquals(100, SafeAreaMathUtils.adjustPointByLenth(points(100)).size());
        // 110 points: every sixth from index 104 down to 2 goes, 18 in all
        assertEquals(92, SafeAreaMathUtils.adjustPointByLenth(points(110)).size());
        assertEquals(0, SafeAreaMathUtils.adjustPointByLenth(points(400)).size());
    }

    private static List<LatLng> points(int n) {
        List<LatLng> list = new ArrayList<LatLng>();
        for (int i = 0; i < n; i++) {
            list.add(new LatLng(LAT, LNG + i * 1e-4));
        }
        return list;
    }
}
