/*
 * Offers one API over a circle drawn by either the AMap or the Baidu SDK. Each constructor sets
 * just one of the two fields, and every method checks the Baidu circle first and then the AMap
 * one, so a wrapper built with a null circle makes setters do nothing and getters return 0, false
 * or null. Positions and strokes are converted between the package's own types and the SDK types
 * on the way through.
 */
package com.brirevan.map.overlay;

import android.os.Bundle;

import com.amap.api.maps.model.Circle;
import com.brirevan.map.ConvertUtil;
import com.brirevan.map.MapLatLng;

public class MapCircle {
    private Circle amapCircle;
    private com.baidu.mapapi.map.Circle baiduCircle;

    public MapCircle(Circle amapCircle) {
        this.amapCircle = amapCircle;
    }

    public MapCircle(com.baidu.mapapi.map.Circle baiduCircle) {
        this.baiduCircle = baiduCircle;
    }

    public MapLatLng getCenter() {
        return this.baiduCircle != null?ConvertUtil.fromBaiduLatLng(this.baiduCircle.getCenter()):(this.amapCircle != null?ConvertUtil.fromAmapLatLng(this.amapCircle.getCenter()):null);
    }

    /**
     * Baidu stores the radius as an int, so 150.9 becomes 150 there, while AMap keeps the double.
     */
    public void setRadius(double radius) {
        if(this.baiduCircle != null) {
            this.baiduCircle.setRadius((int)radius);
        } else if(this.amapCircle != null) {
            this.amapCircle.setRadius(radius);
        }

    }

    /**
     * Baidu takes an int z-index, so 2.9 is truncated to 2.
     */
    public void setZIndex(float zIndex) {
        if(this.baiduCircle != null) {
            this.baiduCircle.setZIndex((int)zIndex);
        } else if(this.amapCircle != null) {
            this.amapCircle.setZIndex(zIndex);
        }

    }

    public void setFillColor(int color) {
        if(this.baiduCircle != null) {
            this.baiduCircle.setFillColor(color);
        } else if(this.amapCircle != null) {
            this.amapCircle.setFillColor(color);
        }

    }

    public void setCenter(MapLatLng center) {
        if(this.baiduCircle != null) {
            this.baiduCircle.setCenter(ConvertUtil.toBaiduLatLng(center));
        } else if(this.amapCircle != null) {
            this.amapCircle.setCenter(ConvertUtil.toAmapLatLng(center));
        }

    }

    /**
     * The stroke must be non-null, since its width and colour are read on both paths.
     */
    public void setStroke(Stroke stroke) {
        if(this.baiduCircle != null) {
            this.baiduCircle.setStroke(new com.baidu.mapapi.map.Stroke(stroke.width, stroke.color));
        } else if(this.amapCircle != null) {
            this.amapCircle.setStrokeWidth(stroke.width);
            this.amapCircle.setStrokeColor(stroke.color);
        }

    }

    public void setVisible(boolean visible) {
        if(this.baiduCircle != null) {
            this.baiduCircle.setVisible(visible);
        } else if(this.amapCircle != null) {
            this.amapCircle.setVisible(visible);
        }

    }

    /**
     * A 0 from a wrapper with no circle looks the same as a fully transparent fill colour.
     */
    public int getFillColor() {
        return this.baiduCircle != null?this.baiduCircle.getFillColor():(this.amapCircle != null?this.amapCircle.getFillColor():0);
    }

    public double getRadius() {
        return this.baiduCircle != null?this.baiduCircle.getRadius():(this.amapCircle != null?this.amapCircle.getRadius():0.0D);
    }

    public int getStrokeColor() {
        return this.baiduCircle != null?this.baiduCircle.getStroke().color:(this.amapCircle != null?this.amapCircle.getStrokeColor():0);
    }

    public float getStrokeWidth() {
        return this.baiduCircle != null?this.baiduCircle.getStroke().strokeWidth:(this.amapCircle != null?this.amapCircle.getStrokeWidth():0.0F);
    }

    public float getZIndex() {
        return this.baiduCircle != null?this.baiduCircle.getZIndex():(this.amapCircle != null?this.amapCircle.getZIndex():0.0F);
    }

    public boolean isVisible() {
        return this.baiduCircle != null?this.baiduCircle.isVisible():(this.amapCircle != null?this.amapCircle.isVisible():false);
    }

    /**
     * Removes the circle through whichever SDK drew it; the wrapper keeps its reference.
     */
    public void remove() {
        if(this.baiduCircle != null) {
            this.baiduCircle.remove();
        } else if(this.amapCircle != null) {
            this.amapCircle.remove();
        }

    }

    /**
     * On the Baidu path the id is the "id" string in the circle's extra-info bundle, and null when
     * no bundle is attached; on the AMap path it is the SDK's own id.
     */
    public String getId() {
        String id = null;
        if(this.baiduCircle != null) {
            Bundle extraInfo = this.baiduCircle.getExtraInfo();
            if(extraInfo != null) {
                id = extraInfo.getString("id");
            }
        } else if(this.amapCircle != null) {
            id = this.amapCircle.getId();
        }

        return id;
    }
}
