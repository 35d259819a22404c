/*
 * Wraps one map SDK's marker, either Baidu or AMap, behind the BaseMapMarker API. Each constructor
 * fills one field, and almost every method checks the Baidu marker first and falls back to the
 * AMap marker, converting positions through InnerConvertUtil and icons into that SDK's
 * BitmapDescriptor. Info windows, pixel positioning and animations are forwarded only for AMap;
 * for Baidu they do nothing or return false. Extra info is kept in the Baidu marker's extra Bundle
 * or in the AMap marker's object slot. Several overrides from the base class only delegate to
 * other public methods here.
 */
package com.brirevan.innermap.overlay;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;

import com.amap.api.maps.model.Marker;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.innermap.InnerConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Des： map marker内部封装
 */

public class InnerMapMarker extends BaseMapMarker {
    private com.baidu.mapapi.map.Marker baiduMarker;
    private Marker amapMarker;

    public InnerMapMarker(com.baidu.mapapi.map.Marker baiduMarker) {
        this.baiduMarker = baiduMarker;
    }


    public InnerMapMarker(Marker amapMarker) {
        this.amapMarker = amapMarker;
    }

    public int getPeriod() {
        // 20 is returned when neither marker is held.
        int result = 20;
        if (baiduMarker != null) {
            result = baiduMarker.getPeriod();
        } else if (amapMarker != null) {
            result = amapMarker.getPeriod();
        }

        return result;
    }

    @Override
    public void setPeriod(int period) {
        if (baiduMarker != null) {
            baiduMarker.setPeriod(period);
        } else if (amapMarker != null) {
            amapMarker.setPeriod(period);
        }
    }

    /**
     * If the SDK gives back no descriptor for the resource id, the current icon is kept.
     */
    public void setIconResource(int resId) {
        if (baiduMarker != null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(resId);
            if (bitmapDescriptor != null) {
                baiduMarker.setIcon(bitmapDescriptor);
            }
        } else if (amapMarker != null) {
            com.amap.api.maps.model.BitmapDescriptor bitmapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(resId);
            if (bitmapDescriptor != null) {
                amapMarker.setIcon(bitmapDescriptor);
            }
        }
    }

    @Override
    public void setIconView(View view) {
        if (baiduMarker != null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            if (bitmapDescriptor != null) {
                baiduMarker.setIcon(bitmapDescriptor);
            }
        } else if (amapMarker != null) {
            com.amap.api.maps.model.BitmapDescriptor bitmapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view);
            if (bitmapDescriptor != null) {
                amapMarker.setIcon(bitmapDescriptor);
            }
        }
    }

    /**
     * A null list is ignored. Resources whose descriptor comes back null are skipped, so the frame
     * list can be shorter than the input: three ids with one failing give two frames.
     */
    public void setIconResources(List<Integer> resIds) {
        if (resIds != null) {
            if (baiduMarker != null) {
                ArrayList<BitmapDescriptor> iconList = new ArrayList<>();
                for (Integer ele : resIds) {
                    // Each Integer is unboxed here, so the list must not hold null elements.
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(ele);
                    if (bitmapDescriptor != null) {
                        iconList.add(bitmapDescriptor);
                    }
                }
                baiduMarker.setIcons(iconList);
            } else if (amapMarker != null) {
                ArrayList<com.amap.api.maps.model.BitmapDescriptor> iconList = new ArrayList<>();
                for (Integer ele : resIds) {
                    com.amap.api.maps.model.BitmapDescriptor bitmapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(ele);
                    if (bitmapDescriptor != null) {
                        iconList.add(bitmapDescriptor);
                    }
                }
                amapMarker.setIcons(iconList);
            }
        }
    }

    @Override
    public void setIconViews(ArrayList<View> viewList) {
        // A null list is ignored, and views whose descriptor comes back null are left out, so an
        // empty list can still reach the SDK.
        if (viewList != null) {
            if (baiduMarker != null) {
                ArrayList<BitmapDescriptor> iconList = new ArrayList<>();
                for (View ele : viewList) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(ele);
                    if (bitmapDescriptor != null) {
                        iconList.add(bitmapDescriptor);
                    }
                }
                baiduMarker.setIcons(iconList);
            } else if (amapMarker != null) {
                ArrayList<com.amap.api.maps.model.BitmapDescriptor> iconList = new ArrayList<>();
                for (View ele : viewList) {
                    com.amap.api.maps.model.BitmapDescriptor bitmapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromView(ele);
                    if (bitmapDescriptor != null) {
                        iconList.add(bitmapDescriptor);
                    }
                }
                amapMarker.setIcons(iconList);
            }
        }
    }

    @Override
    public BaseMapLatLng getPosition() {
        // Stays null when neither marker is held.
        BaseMapLatLng result = null;
        if (baiduMarker != null) {
            result = InnerConvertUtil.fromBaiduLatLng(baiduMarker.getPosition());
        } else if (amapMarker != null) {
            result = InnerConvertUtil.fromAmapLatLng(amapMarker.getPosition());
        }
        return result;
    }

    @Override
    public void setPosition(BaseMapLatLng latlng) {
        if (baiduMarker != null) {
            baiduMarker.setPosition(InnerConvertUtil.toBaiduLatLng(latlng));
        } else if (amapMarker != null) {
            amapMarker.setPosition(InnerConvertUtil.toAmapLatLng(latlng));
        }
    }

    @Override
    public String getTitle() {
        String title = null;
        if (baiduMarker != null) {
            title = baiduMarker.getTitle();
        } else if (amapMarker != null) {
            title = amapMarker.getTitle();
        }
        return title;
    }

    @Override
    public void setTitle(String title) {
        if (baiduMarker != null) {
            baiduMarker.setTitle(title);
        } else if (amapMarker != null) {
            amapMarker.setTitle(title);
        }
    }

    @Override
    public boolean isDraggable() {
        boolean result = false;
        if (baiduMarker != null) {
            result = baiduMarker.isDraggable();
        } else if (amapMarker != null) {
            result = amapMarker.isDraggable();
        }
        return result;
    }

    @Override
    public void setDraggable(boolean draggable) {
        if (baiduMarker != null) {
            baiduMarker.setDraggable(draggable);
        } else if (amapMarker != null) {
            amapMarker.setDraggable(draggable);
        }
    }

    @Override
    public boolean isInfoWindowShown() {
        // Baidu markers always report false; showInfoWindow and hideInfoWindow also act only on
        // AMap.
        boolean result = false;
        if (amapMarker != null) {
            result = amapMarker.isInfoWindowShown();
        }
        return result;
    }

    @Override
    public void showInfoWindow() {
        if (amapMarker != null) {
            amapMarker.showInfoWindow();
        }
    }

    @Override
    public void hideInfoWindow() {
        if (amapMarker != null) {
            amapMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean isVisible() {
        boolean result = false;
        if (baiduMarker != null) {
            result = baiduMarker.isVisible();
        } else if (amapMarker != null) {
            result = amapMarker.isVisible();
        }
        return result;
    }

    @Override
    public void setVisible(boolean visible) {
        if (baiduMarker != null) {
            baiduMarker.setVisible(visible);
        } else if (amapMarker != null) {
            amapMarker.setVisible(visible);
        }
    }

    @Override
    public Bundle getExtraInfo() {
        Bundle result = null;
        if (baiduMarker != null) {
            result = baiduMarker.getExtraInfo();
        } else if (amapMarker != null) {
            // The AMap object slot holds the Bundle stored by setExtraInfo; any other object
            // stored there would make this cast throw.
            result = (Bundle) amapMarker.getObject();
        }
        return result;
    }

    @Override
    public void setExtraInfo(Bundle infoBundle) {
        if (baiduMarker != null) {
            baiduMarker.setExtraInfo(infoBundle);
        } else if (amapMarker != null) {
            amapMarker.setObject(infoBundle);
        }
    }

    @Override
    public float getRotate() {
        float result = 0.0f;
        if (baiduMarker != null) {
            result = baiduMarker.getRotate();
        } else if (amapMarker != null) {
            // AMap calls the rotation its rotate angle; the value is passed through unchanged.
            result = amapMarker.getRotateAngle();
        }
        return result;
    }

    @Override
    public void setRotate(float rotate) {
        if (baiduMarker != null) {
            baiduMarker.setRotate(rotate);
        } else if (amapMarker != null) {
            amapMarker.setRotateAngle(rotate);
        }
    }

    @Override
    public boolean isFlat() {
        boolean result = false;
        if (baiduMarker != null) {
            result = baiduMarker.isFlat();
        } else if (amapMarker != null) {
            result = amapMarker.isFlat();
        }
        return result;
    }

    @Override
    public void setFlat(boolean flat) {
        if (baiduMarker != null) {
            baiduMarker.setFlat(flat);
        } else if (amapMarker != null) {
            amapMarker.setFlat(flat);
        }
    }

    public float getZIndex() {
        float result = 0.0f;
        if (baiduMarker != null) {
            result = baiduMarker.getZIndex();
        } else if (amapMarker != null) {
            result = amapMarker.getZIndex();
        }
        return result;
    }

    /**
     * Baidu takes an int z-index, so 3.7 becomes 3; AMap keeps the float.
     */
    public void syncZIndex(float zIndex) {
        if (baiduMarker != null) {
            baiduMarker.setZIndex((int) zIndex);
        } else if (amapMarker != null) {
            amapMarker.setZIndex(zIndex);
        }
    }

    public void setPositionByPixels(int x, int y) {
        // Only AMap markers can be placed by screen pixels; for Baidu this does nothing.
        if (amapMarker != null) {
            amapMarker.setPositionByPixels(x, y);
        }
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) {
        if (baiduMarker != null) {
            baiduMarker.setAnchor(anchorX, anchorY);
        } else if (amapMarker != null) {
            amapMarker.setAnchor(anchorX, anchorY);
        }
    }

    public void setToTop() {
        if (baiduMarker != null) {
            baiduMarker.setToTop();
        } else if (amapMarker != null) {
            amapMarker.setToTop();
        }
    }

    @Override
    public void remove() {
        if (baiduMarker != null) {
            baiduMarker.remove();
        } else if (amapMarker != null) {
            amapMarker.remove();
        }
    }

    /**
     * Baidu markers are only removed, while AMap markers are destroyed; unlike release, the
     * references are kept.
     */
    public void destroy() {
        if (baiduMarker != null) {
            baiduMarker.remove();
        } else if (amapMarker != null) {
            amapMarker.destroy();
        }
    }

    @Override
    public void setAnimation(AnimationSet animationSet) {
        // A null animation set is ignored; the Android AnimationSet is converted by
        // InnerConvertOverlay, and Baidu markers get no animation.
        if (animationSet != null) {
            if (amapMarker != null) {
                amapMarker.setAnimation(InnerConvertOverlay.toAMapAnimationSet(animationSet));
            }
        }
    }

    @Override
    public void startAnimation() {
        if (amapMarker != null) {
            amapMarker.startAnimation();
        }
    }

    /**
     * Removes the marker and drops the reference, so later getters return their defaults, such as
     * alpha 1.0 and period 20.
     */
    public void release(){
        if (baiduMarker != null) {
            baiduMarker.remove();
            baiduMarker=null;
        } else if (amapMarker != null) {
            amapMarker.remove();
            amapMarker=null;
        }
    }

    /**
     * The marker's draw order is its z-index, whole-numbered.
     */
    @Override
    public int getDrawOrder() {
        return (int) getZIndex();
    }

    /**
     * The frames of an animated icon, as drawable resource ids.
     */
    @Override
    public void setIconIndexes(List<Integer> iconIndexes) {
        setIconResources(iconIndexes);
    }

    @Override
    public void setZIndex(int zIndex) {
        // The int is widened to float; syncZIndex then casts it back to int for Baidu.
        syncZIndex(zIndex);
    }

    @Override
    public void setAlpha(float alpha) {
        if (baiduMarker != null) {
            baiduMarker.setAlpha(alpha);
        } else if (amapMarker != null) {
            amapMarker.setAlpha(alpha);
        }
    }

    @Override
    public float getAlpha() {
        // Fully opaque, 1.0, is reported when neither marker is held.
        float result = 1.0f;
        if (baiduMarker != null) {
            result = baiduMarker.getAlpha();
        } else if (amapMarker != null) {
            result = amapMarker.getAlpha();
        }
        return result;
    }

    /**
     * Animations run only on AMap markers; stopping drops the marker's animation, so it does not
     * run again.
     */
    @Override
    public void stopAnimation() {
        if (amapMarker != null) {
            amapMarker.setAnimation(null);
        }
    }

    @Override
    public void clearAnimation() {
        // Clearing is the same as stopping: the AMap animation is set to null.
        stopAnimation();
    }

    /**
     * Places the marker at a screen pixel position (x, y); supported only on AMap.
     */
    @Override
    public void setPixelOffset(int x, int y) {
        setPositionByPixels(x, y);
    }
}
