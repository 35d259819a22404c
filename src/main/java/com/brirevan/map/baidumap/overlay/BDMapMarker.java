/*
 * Adapts a Baidu Marker to BaseMapMarker. Resource ids and Views are turned into SDK
 * BitmapDescriptors, and positions are converted through BDConvertUtil. Every member checks the
 * wrapped marker first. After remove() clears the reference, or when the wrapper was built with
 * null, setters do nothing and getters return defaults. Single icons go through setIcon, while the
 * list setters hand several descriptors to the SDK's setIcons. getPeriod and setPeriod pass the
 * marker's period through. The info-window members do nothing here, and isInfoWindowShown reports
 * false.
 */
package com.brirevan.map.baidumap.overlay;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.google.android.gms.common.util.CollectionUtils;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：百度地图坐标标注物
 */
public class BDMapMarker extends BaseMapMarker {

    private Marker marker;

    public BDMapMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public int getPeriod() {
        if (marker != null) {
            return marker.getPeriod();
        }
        // With no marker, the period reads as 20, whereas the other getters fall back to zero,
        // false or null.
        return 20;
    }

    @Override
    public void setPeriod(int period) {
        if (marker != null) {
            marker.setPeriod(period);
        }
    }

    @Override
    public void setIcon(int resId) {
        if (marker != null) {
            // If the factory returns null for the resource, the marker keeps its current icon.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(resId);
            if (icon == null) {
                return;
            }
            marker.setIcon(icon);
        }
    }

    @Override
    public void setIconView(View view) {
        if (marker != null) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
            if (icon == null) {
                return;
            }
            marker.setIcon(icon);
        }
    }

    @Override
    public void setIconResList(List<Integer> icons) {
        // CollectionUtils.isEmpty is true for a null or empty list, so neither one changes the
        // icons. This check runs before the marker check.
        if (CollectionUtils.isEmpty(icons)) {
            return;
        }
        if (marker != null) {
            ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
            // Each element is unboxed, so a null entry throws NullPointerException. Ids whose
            // descriptor comes back null are skipped. For example, three ids with one failure give
            // two icons, and if every id fails, setIcons receives an empty list.
            for (Integer icon : icons) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(icon);
                if (bitmapDescriptor == null) {
                    continue;
                }
                bitmapDescriptors.add(bitmapDescriptor);
            }
            marker.setIcons(bitmapDescriptors);
        }
    }

    @Override
    public void setIconList(List<View> icons) {
        if (CollectionUtils.isEmpty(icons)) {
            return;
        }
        if (marker != null) {
            ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
            // Views follow the same rule: a null descriptor is skipped, and the SDK gets only the
            // ones that converted.
            for (View icon : icons) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(icon);
                if (bitmapDescriptor == null) {
                    continue;
                }
                bitmapDescriptors.add(bitmapDescriptor);
            }
            marker.setIcons(bitmapDescriptors);
        }
    }

    @Override
    public BaseMapLatLng getPosition() {
        if (marker != null) {
            // The SDK LatLng is converted to the app's coordinate type on every call.
            return BDConvertUtil.toBaseMapLatLng(marker.getPosition());
        }
        return null;
    }

    @Override
    public void setPosition(BaseMapLatLng position) {
        if (marker != null) {
            // The coordinate is converted back to an SDK LatLng before it is applied.
            marker.setPosition(BDConvertUtil.toLatLng(position));
        }
    }

    @Override
    public String getTitle() {
        if (marker != null) {
            return marker.getTitle();
        }
        return null;
    }

    @Override
    public void setTitle(String name) {
        if (marker != null) {
            marker.setTitle(name);
        }
    }

    @Override
    public void showInfoWindow() {
        //百度地图暂无用
    }

    @Override
    public void hideInfoWindow() {
        //百度地图暂无用
    }

    @Override
    public boolean isInfoWindowShown() {
        //百度地图暂无用
        return false;
    }

    @Override
    public boolean isDraggable() {
        if (marker != null) {
            return marker.isDraggable();
        }
        return false;
    }

    @Override
    public void setDraggable(boolean draggable) {
        if (marker != null) {
            marker.setDraggable(draggable);
        }
    }

    @Override
    public boolean isVisible() {
        if (marker != null) {
            return marker.isVisible();
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    @Override
    public Bundle getExtraInfo() {
        if (marker != null) {
            return marker.getExtraInfo();
        }
        return null;
    }

    @Override
    public void setExtraInfo(Bundle bundle) {
        if (marker != null) {
            marker.setExtraInfo(bundle);
        }
    }

    @Override
    public float getRotate() {
        if (marker != null) {
            return marker.getRotate();
        }
        return 0.0f;
    }

    @Override
    public void setRotate(float degree) {
        if (marker != null) {
            marker.setRotate(degree);
        }
    }

    @Override
    public boolean isFlat() {
        if (marker != null) {
            return marker.isFlat();
        }
        return false;
    }

    @Override
    public void setFlat(boolean flat) {
        if (marker != null) {
            marker.setFlat(flat);
        }
    }

    @Override
    public float getZIndex() {
        if (marker != null) {
            return marker.getZIndex();
        }
        return 0.0f;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (marker != null) {
            // The z-index is truncated toward zero, for example 3.9 becomes 3.
            marker.setZIndex((int) zIndex);
        }
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) {
        if (marker != null) {
            // The anchor fractions are passed through unchanged.
            marker.setAnchor(anchorX, anchorY);
        }
    }

    @Override
    public void setToTop() {
        if (marker != null) {
            // Raises the marker above the other overlays, as the SDK's setToTop does.
            marker.setToTop();
        }
    }

    @Override
    public void remove() {
        if (marker != null) {
            // After the SDK marker is removed, the reference is cleared, so a second remove() does
            // nothing and later setters are ignored.
            marker.remove();
            marker = null;
        }
    }
}
