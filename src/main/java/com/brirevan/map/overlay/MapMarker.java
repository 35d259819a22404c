/*
 * Offers one API over a marker drawn by either the AMap or the Baidu SDK. Each constructor sets
 * just one field, and methods backed by both SDKs check the Baidu marker first and then the AMap
 * one, so with a null marker setters do nothing and getters return defaults such as null, false or
 * 0. Pixel positioning, animation, snippet and info-window state are handled only for AMap and are
 * no-ops or defaults on the Baidu path. Icons given as views or resource ids are turned into each
 * SDK's bitmap descriptors when the setter is called.
 */
package com.brirevan.map.overlay;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.brirevan.map.ConvertUtil;
import com.brirevan.map.MapLatLng;

import java.util.ArrayList;
import java.util.List;

public class MapMarker {
    private Marker amapMarker;
    private com.baidu.mapapi.map.Marker baiduMarker;

    public MapMarker(Marker amapMarker) {
        this.amapMarker = amapMarker;
    }

    public MapMarker(com.baidu.mapapi.map.Marker baiduMarker) {
        this.baiduMarker = baiduMarker;
    }

    public int getPeriod() {
        // Returns 20 when neither marker is set, unlike the 0, false or null defaults of the other
        // getters.
        return this.baiduMarker != null?this.baiduMarker.getPeriod():(this.amapMarker != null?this.amapMarker.getPeriod():20);
    }

    /**
     * Reads the position of the marker passed in, not of this one, and returns null when that
     * marker or its position is null; the result is a Baidu LatLng built straight from latitude
     * and longitude.
     */
    public LatLng toBaiduLatLng(MapMarker marker) {
        LatLng latLng = null;
        if(marker != null) {
            MapLatLng position = marker.getPosition();
            if(position != null) {
                latLng = new LatLng(position.getLatitude(), position.getLongitude());
            }
        }

        return latLng;
    }

    /**
     * The same float goes to Baidu's rotate and to AMap's rotate angle.
     */
    public void setRotate(float rotate) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setRotate(rotate);
        } else if(this.amapMarker != null) {
            this.amapMarker.setRotateAngle(rotate);
        }

    }

    public void setAnchor(float anchorU, float anchorV) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setAnchor(anchorU, anchorV);
        } else if(this.amapMarker != null) {
            this.amapMarker.setAnchor(anchorU, anchorV);
        }

    }

    public void setPeriod(int period) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setPeriod(period);
        } else if(this.amapMarker != null) {
            this.amapMarker.setPeriod(period);
        }

    }

    /**
     * AMap only, taking screen pixel coordinates; it has no effect on a Baidu marker.
     */
    public void setPositionByPixels(int x, int y) {
        if(this.amapMarker != null) {
            this.amapMarker.setPositionByPixels(x, y);
        }

    }

    /**
     * On AMap the bundle is stored as the marker's generic object, which getExtraInfo later casts
     * back to Bundle.
     */
    public void setExtraInfo(Bundle extraInfo) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setExtraInfo(extraInfo);
        } else if(this.amapMarker != null) {
            this.amapMarker.setObject(extraInfo);
        }

    }

    public void setViewIcon(View view) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setIcon(BitmapDescriptorFactory.fromView(view));
        } else if(this.amapMarker != null) {
            this.amapMarker.setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view));
        }

    }

    /**
     * AMap only, and a null animation is ignored; startAnimation below starts it.
     */
    public void setAnimation(Animation animation) {
        if(animation != null && this.amapMarker != null) {
            this.amapMarker.setAnimation(animation);
        }

    }

    public void setPosition(MapLatLng position) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setPosition(ConvertUtil.toBaiduLatLng(position));
        } else if(this.amapMarker != null) {
            this.amapMarker.setPosition(ConvertUtil.toAmapLatLng(position));
        }

    }

    public void setTitle(String title) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setTitle(title);
        } else if(this.amapMarker != null) {
            this.amapMarker.setTitle(title);
        }

    }

    /**
     * A null list is ignored, while an empty list hands an empty descriptor list to the SDK; each
     * view becomes one descriptor, in list order.
     */
    public void setViewIcons(ArrayList<View> views) {
        if(views != null) {
            if(this.baiduMarker != null) {
                ArrayList<BitmapDescriptor> descriptors = new ArrayList<>();

                for(View view : views) {
                    descriptors.add(BitmapDescriptorFactory.fromView(view));
                }

                this.baiduMarker.setIcons(descriptors);
            } else if(this.amapMarker != null) {
                ArrayList<com.amap.api.maps.model.BitmapDescriptor> descriptors = new ArrayList<>();

                for(View view : views) {
                    descriptors.add(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view));
                }

                this.amapMarker.setIcons(descriptors);
            }
        }

    }

    /**
     * Follows the same flow as setViewIcons, except that each id is decoded as a resource.
     */
    public void setResourceIcons(List<Integer> resIds) {
        if(resIds != null) {
            if(this.baiduMarker != null) {
                ArrayList<BitmapDescriptor> descriptors = new ArrayList<>();

                for(Integer resId : resIds) {
                    // intValue is called on each element, so a null entry in the list throws
                    // NullPointerException.
                    descriptors.add(BitmapDescriptorFactory.fromResource(resId.intValue()));
                }

                this.baiduMarker.setIcons(descriptors);
            } else if(this.amapMarker != null) {
                ArrayList<com.amap.api.maps.model.BitmapDescriptor> descriptors = new ArrayList<>();

                for(Integer resId : resIds) {
                    descriptors.add(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(resId.intValue()));
                }

                this.amapMarker.setIcons(descriptors);
            }
        }

    }

    public void setDraggable(boolean draggable) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setDraggable(draggable);
        } else if(this.amapMarker != null) {
            this.amapMarker.setDraggable(draggable);
        }

    }

    /**
     * Same as toBaiduLatLng, but builds an AMap LatLng from the other marker's position.
     */
    public com.amap.api.maps.model.LatLng toAmapLatLng(MapMarker marker) {
        com.amap.api.maps.model.LatLng latLng = null;
        if(marker != null) {
            MapLatLng position = marker.getPosition();
            if(position != null) {
                latLng = new com.amap.api.maps.model.LatLng(position.getLatitude(), position.getLongitude());
            }
        }

        return latLng;
    }

    public MapLatLng getPosition() {
        // The position is converted from the SDK type through ConvertUtil and is null when no
        // marker is set.
        return this.baiduMarker != null?ConvertUtil.fromBaiduLatLng(this.baiduMarker.getPosition()):(this.amapMarker != null?ConvertUtil.fromAmapLatLng(this.amapMarker.getPosition()):null);
    }

    public void setZIndex(float zIndex) {
        if(this.baiduMarker != null) {
            // Baidu takes an int z-index, so 1.8 becomes 1.
            this.baiduMarker.setZIndex((int)zIndex);
        } else if(this.amapMarker != null) {
            this.amapMarker.setZIndex(zIndex);
        }

    }

    public void setResourceIcon(int resId) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setIcon(BitmapDescriptorFactory.fromResource(resId));
        } else if(this.amapMarker != null) {
            this.amapMarker.setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(resId));
        }

    }

    public void setVisible(boolean visible) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setVisible(visible);
        } else if(this.amapMarker != null) {
            this.amapMarker.setVisible(visible);
        }

    }

    /**
     * AMap only, so a marker backed by Baidu returns null.
     */
    public String getSnippet() {
        return this.amapMarker != null?this.amapMarker.getSnippet():null;
    }

    public void setFlat(boolean flat) {
        if(this.baiduMarker != null) {
            this.baiduMarker.setFlat(flat);
        } else if(this.amapMarker != null) {
            this.amapMarker.setFlat(flat);
        }

    }

    public String getTitle() {
        return this.baiduMarker != null?this.baiduMarker.getTitle():(this.amapMarker != null?this.amapMarker.getTitle():null);
    }

    public boolean isDraggable() {
        return this.baiduMarker != null?this.baiduMarker.isDraggable():(this.amapMarker != null?this.amapMarker.isDraggable():false);
    }

    /**
     * AMap only, so a marker backed by Baidu returns false.
     */
    public boolean isInfoWindowShown() {
        return this.amapMarker != null?this.amapMarker.isInfoWindowShown():false;
    }

    public boolean isVisible() {
        return this.baiduMarker != null?this.baiduMarker.isVisible():(this.amapMarker != null?this.amapMarker.isVisible():false);
    }

    public Bundle getExtraInfo() {
        // For AMap the stored object is cast to Bundle, so it must have been set through
        // setExtraInfo or be null; any other object type throws ClassCastException.
        return this.baiduMarker != null?this.baiduMarker.getExtraInfo():(this.amapMarker != null?(Bundle)this.amapMarker.getObject():null);
    }

    public float getRotate() {
        return this.baiduMarker != null?this.baiduMarker.getRotate():(this.amapMarker != null?this.amapMarker.getRotateAngle():0.0F);
    }

    public boolean isFlat() {
        return this.baiduMarker != null?this.baiduMarker.isFlat():(this.amapMarker != null?this.amapMarker.isFlat():false);
    }

    public float getZIndex() {
        // On the Baidu path a value set as 1.8 through setZIndex reads back as 1, because the
        // setter truncated it.
        return this.baiduMarker != null?this.baiduMarker.getZIndex():(this.amapMarker != null?this.amapMarker.getZIndex():0.0F);
    }

    /**
     * Raises the marker above the others through each SDK's setToTop.
     */
    public void bringToTop() {
        if(this.baiduMarker != null) {
            this.baiduMarker.setToTop();
        } else if(this.amapMarker != null) {
            this.amapMarker.setToTop();
        }

    }

    /**
     * Removes the marker from the map; the wrapper keeps its reference, so later calls still reach
     * the SDK object.
     */
    public void remove() {
        if(this.baiduMarker != null) {
            this.baiduMarker.remove();
        } else if(this.amapMarker != null) {
            this.amapMarker.remove();
        }

    }

    /**
     * Differs from remove only for AMap, where the marker is destroyed rather than removed; a
     * Baidu marker is removed in both cases.
     */
    public void release() {
        if(this.baiduMarker != null) {
            this.baiduMarker.remove();
        } else if(this.amapMarker != null) {
            this.amapMarker.destroy();
        }

    }

    public void startAnimation() {
        if(this.amapMarker != null) {
            this.amapMarker.startAnimation();
        }

    }
}
