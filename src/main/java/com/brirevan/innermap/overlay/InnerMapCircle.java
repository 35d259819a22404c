/*
 * Wraps one map SDK's circle, either Baidu or AMap, behind the BaseMapCircle API so callers never
 * touch either SDK directly. Each constructor fills one field and leaves the other null, and every
 * method checks which field is set and forwards the call to that SDK. Positions go through
 * InnerConvertUtil. Getters return a default (null, 0, 0.0 or false) once neither circle is held,
 * as after release. Baidu keeps stroke width and color in one Stroke object, so each stroke setter
 * rebuilds that object from the new value and the current other value.
 */
package com.brirevan.innermap.overlay;

import android.os.Bundle;

import com.amap.api.maps.model.Circle;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.overlay.BaseMapCircle;
import com.brirevan.basemap.overlay.Stroke;
import com.brirevan.innermap.InnerConvertUtil;

public class InnerMapCircle extends BaseMapCircle {
    /**
     * Set only by the Baidu constructor and cleared by release; while it is non-null every method
     * uses it instead of the AMap circle.
     */
    private com.baidu.mapapi.map.Circle baiduCircle;
    private Circle amapCircle;

    public InnerMapCircle(com.baidu.mapapi.map.Circle circle) {
        baiduCircle = circle;
    }

    public InnerMapCircle(Circle amapCircle) {
        this.amapCircle = amapCircle;
    }

    @Override
    public BaseMapLatLng getCenter() {
        // Stays null when neither circle is held, for example after release.
        BaseMapLatLng result = null;
        if (baiduCircle != null) {
            result = InnerConvertUtil.fromBaiduLatLng(baiduCircle.getCenter());
        } else if (amapCircle != null) {
            result = InnerConvertUtil.fromAmapLatLng(amapCircle.getCenter());
        }
        return result;
    }

    @Override
    public void setCenter(BaseMapLatLng latLng) {
        if (baiduCircle != null) {
            baiduCircle.setCenter(InnerConvertUtil.toBaiduLatLng(latLng));
        }
        if (amapCircle != null) {
            amapCircle.setCenter(InnerConvertUtil.toAmapLatLng(latLng));
        }
    }

    @Override
    public int getFillColor() {
        int result = 0;
        if (baiduCircle != null) {
            result = baiduCircle.getFillColor();
        } else if (amapCircle != null) {
            result = amapCircle.getFillColor();
        }
        return result;
    }

    public void setFillColor(int color) {
        if (baiduCircle != null) {
            baiduCircle.setFillColor(color);
        } else if (amapCircle != null) {
            amapCircle.setFillColor(color);
        }
    }

    @Override
    public double getRadius() {
        double result = 0.0f;
        if (baiduCircle != null) {
            result = baiduCircle.getRadius();
        } else if (amapCircle != null) {
            result = amapCircle.getRadius();
        }
        return result;
    }

    @Override
    public void setRadius(double radius) {
        if (baiduCircle != null) {
            // Baidu takes the radius as an int, so the fraction is cut off: 12.7 becomes 12.
            baiduCircle.setRadius((int) radius);
        }
        if (amapCircle != null) {
            amapCircle.setRadius(radius);
        }
    }

    @Override
    public void setStroke(Stroke stroke) {
        // A null stroke is ignored and the current stroke stays; for Baidu a new Stroke object is
        // built, while AMap takes width and color separately.
        if (stroke != null) {
            if (baiduCircle != null) {
                baiduCircle.setStroke(new com.baidu.mapapi.map.Stroke(stroke.strokeWidth, stroke.strokeColor));
            } else if (amapCircle != null) {
                amapCircle.setStrokeWidth(stroke.strokeWidth);
                amapCircle.setStrokeColor(stroke.strokeColor);
            }
        }
    }

    @Override
    public int getStrokeColor() {
        int result = 0;
        if (baiduCircle != null) {
            // A Baidu circle may have no Stroke set, in which case the color stays 0.
            com.baidu.mapapi.map.Stroke stroke = baiduCircle.getStroke();
            if (stroke != null) {
                result = stroke.color;
            }
        } else if (amapCircle != null) {
            result = amapCircle.getStrokeColor();
        }
        return result;
    }

    @Override
    public float getStrokeWidth() {
        float result = 0;
        if (baiduCircle != null) {
            com.baidu.mapapi.map.Stroke stroke = baiduCircle.getStroke();
            if (stroke != null) {
                // The stroke's width field is read from the Baidu Stroke; 0 is returned when no
                // stroke is set.
                result = stroke.strokeWidth;
            }
        } else if (amapCircle != null) {
            result = amapCircle.getStrokeWidth();
        }
        return result;
    }

    @Override
    public float getZIndex() {
        float result = 0.0f;
        if (baiduCircle != null) {
            result = baiduCircle.getZIndex();
        } else if (amapCircle != null) {
            result = amapCircle.getZIndex();
        }
        return result;
    }

    public void setZIndex(float zIndex) {
        if (baiduCircle != null) {
            // The Baidu z-index is an int, so 2.9 becomes 2.
            baiduCircle.setZIndex((int) zIndex);
        }
        if (amapCircle != null) {
            amapCircle.setZIndex(zIndex);
        }
    }

    @Override
    public boolean isVisible() {
        boolean result = false;
        if (baiduCircle != null) {
            result = baiduCircle.isVisible();
        } else if (amapCircle != null) {
            result = amapCircle.isVisible();
        }
        return result;
    }

    @Override
    public void setVisible(boolean visible) {
        if (baiduCircle != null) {
            baiduCircle.setVisible(visible);
        }
        if (amapCircle != null) {
            amapCircle.setVisible(visible);
        }
    }

    @Override
    public void remove() {
        if (baiduCircle != null) {
            baiduCircle.remove();
        }
        if (amapCircle != null) {
            amapCircle.remove();
        }
    }

    /**
     * Baidu circles have no id of their own here, so the id is read from the "id" string in their
     * extra-info Bundle; the result is null when there is no Bundle or no such key.
     */
    public String getId() {
        String id = null;
        if (baiduCircle != null) {
            Bundle extraInfo = baiduCircle.getExtraInfo();
            if (extraInfo != null) {
                id = extraInfo.getString("id");
            }
        } else if (amapCircle != null) {
            id = amapCircle.getId();
        }
        return id;
    }

    /**
     * Takes the circle off the map and drops the reference, so later calls do nothing and getters
     * return their defaults.
     */
    public void release() {
        if (baiduCircle != null) {
            baiduCircle.remove();
            baiduCircle=null;
        }
        if (amapCircle != null) {
            amapCircle.remove();
            amapCircle=null;
        }
    }

    /**
     * The circle's tag is its id: AMap's own id, or the "id" extra of a Baidu circle.
     */
    @Override
    public String getCircleTag() {
        return getId();
    }

    @Override
    public void setStrokeWidth(float width) {
        if (baiduCircle != null) {
            // Baidu keeps width and color in one Stroke, so the current color is carried over.
            baiduCircle.setStroke(new com.baidu.mapapi.map.Stroke((int) width, getStrokeColor()));
        }
        if (amapCircle != null) {
            amapCircle.setStrokeWidth(width);
        }
    }

    @Override
    public void setStrokeColor(int color) {
        if (baiduCircle != null) {
            // The current width comes from getStrokeWidth and is cast to int; if the Baidu circle
            // has no stroke yet, the new stroke gets width 0.
            baiduCircle.setStroke(new com.baidu.mapapi.map.Stroke((int) getStrokeWidth(), color));
        }
        if (amapCircle != null) {
            amapCircle.setStrokeColor(color);
        }
    }
}
