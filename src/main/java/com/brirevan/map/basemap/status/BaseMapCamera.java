package com.brirevan.map.basemap.status;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * The type Base map camera.
 */
public class BaseMapCamera {

    /**
     * 地图中心点.
     * 依据 target、 zoom 、 tilt 、 bearing 可以确定一个可视区域范围
     */
    public BaseMapLatLng target;

    /**
     * 缩放等级.
     */
    public Float zoom;

    /**
     * 旋转.
     * 正北方向 到  目标方向的旋转角度
     */
    public Float bearing;

    /**
     * 倾斜角度.
     */
    public Float tilt;

    /**
     * Leaves every field null; only Builder.build enforces a non-null target.
     */
    public BaseMapCamera() {

    }

    /**
     * Instantiates a new Base map camera.
     *
     * @param target  the target
     * @param zoom    the zoom
     * @param tilt    the tilt
     * @param bearing the bearing
     */
    public BaseMapCamera(BaseMapLatLng target, Float zoom, Float tilt, Float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }


    /**
     * 新建一个新的 {@link BaseMapCamera.Builder}.
     *
     * @return a {@link BaseMapCamera.Builder} for creating a base map camera. 
     */
    public static Builder newBuilder() {
        return new Builder();
    }


    /**
     * 返回一个新的 {@link BaseMapCamera.Builder}初始化 "camera" as its initial position.
     * @param camera 对象作为最初的相机位置 new Builder.
     * @return a new {@link BaseMapCamera.Builder} 初始化 with the specified camera.
     */
    public static Builder newBuilder(BaseMapCamera camera) {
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
     * The type Builder.
     */
    public static class Builder {
        /**
         * Boxed so that an unset value stays null; build passes nulls through unchanged.
         */
        private BaseMapLatLng target;
        private Float zoom;
        private Float tilt;
        private Float bearing;

        /**
         * Instantiates a new Builder.
         */
        public Builder() {
        }

        /**
         * Instantiates a new Builder.
         *
         * @param baseMapCamera the base map camera
         */
        public Builder(BaseMapCamera baseMapCamera) {
            // Dereferences baseMapCamera directly. The fields are copied as they are, so unset
            // bearing, tilt and zoom stay null.
            this.target = baseMapCamera.target;
            this.bearing = baseMapCamera.bearing;
            this.tilt = baseMapCamera.tilt;
            this.zoom = baseMapCamera.zoom;
        }

        /**
         * Sets target.
         *
         * @param target the target
         * @return this builder
         */
        public Builder setTarget(BaseMapLatLng target) {
            this.target = target;
            return this;
        }

        /**
         * Sets zoom.
         *
         * @param zoom the zoom
         * @return this builder
         */
        public Builder setZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * Sets tilt.
         *
         * @param tilt the tilt
         * @return this builder
         */
        public Builder setTilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        /**
         * Sets bearing.
         *
         * @param bearing the bearing
         * @return this builder
         */
        public Builder setBearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * 创建 {@link BaseMapCamera} 对象.
         * @return a {@link BaseMapCamera} camera.
         * @throws IllegalArgumentException 如果为空地图中心点。
         */
        public BaseMapCamera build() {
            // target is the only required field; zoom, tilt and bearing may still be null in the
            // built camera.
            if (target == null) {
                throw new IllegalArgumentException("target can't null");
            }
            return new BaseMapCamera(target, zoom, tilt, bearing);
        }
    }
}
