/*
 * Describes a map camera: a center target plus zoom, tilt and bearing as boxed Floats that can be
 * null. Cameras are built directly or through Builder; builderFrom copies an existing camera so a
 * caller can change some fields and rebuild. Builder checks only that a target is set.
 */
package com.brirevan.basemap.status;

import com.brirevan.basemap.BaseMapLatLng;

/**
 * 地图状态
 *
 */
public  class BaseMapCamera {

    /**
     * 地图中心坐标
     */
    public BaseMapLatLng target;

    /**
     * 缩放级别
     */
    public Float zoom;

    /**
     * 地图的俯视角度
     */
    public Float tilt;

    /**
     * 地图的旋转角度
     */
    public Float bearing;

    public BaseMapCamera() {
    }

    /**
     * Stores the arguments as given; unlike build, this constructor accepts a null target.
     */
    public BaseMapCamera(BaseMapLatLng target, Float zoom, Float tilt, Float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static Builder builder() {
        return new Builder();
    }
    public static Builder builderFrom(BaseMapCamera camera){
        return new Builder(camera);
    }
    @Override
    public String toString() {
        return "BaseMapCamera{" +
                "target=" + target +
                ", zoom=" + zoom +
                ", tilt=" + tilt +
                ", bearing=" + bearing +
                '}';
    }

    /**
     * Collects camera fields through chained setters and creates the camera in build.
     */
    public static class Builder {
        private BaseMapLatLng target;
        private Float zoom;
        private Float tilt;
        private Float bearing;

        public Builder() {}

        /**
         * Copies each field directly, so unset Float values of the camera stay null.
         */
        public Builder(BaseMapCamera camera) {
            this.target = camera.target;
            this.bearing = camera.bearing;
            this.tilt = camera.tilt;
            this.zoom = camera.zoom;
        }

        public Builder setTarget(BaseMapLatLng target) {
            this.target = target;
            return this;
        }

        /**
         * Takes a primitive float that is boxed on assignment, so a setter cannot put a null back;
         * only an untouched or copied field stays null.
         */
        public Builder setZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder setTilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder setBearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * Fails at once with IllegalArgumentException when no target was set; zoom, tilt and
         * bearing may still be null in the result.
         */
        public BaseMapCamera build() {
            if (target == null) {
                throw new IllegalArgumentException("target can't null");
            }
            return new BaseMapCamera(target, zoom, tilt, bearing);
        }
    }
}
