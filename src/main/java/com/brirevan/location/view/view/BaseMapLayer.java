package com.brirevan.location.view.view;

import android.content.Context;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.view.controller.WatchChoiceController;
import com.brirevan.map.basemap.overlay.BaseMapMarker;

/**
 *
 * @Desc 地图layer
 *
 */
public abstract class BaseMapLayer {

    /**
     * Map manager shared by every layer built on this base; subclasses draw through it.
     */
    protected GlobalMapManager mapManager;

    /**
     * Watch whose data the layer shows; onWatchIdChanged is the hook for a switch.
     */
    protected String currentWatchId;

    protected Context mContext;

    protected WatchChoiceController controller;
    /**
     * 构造
     */
    public BaseMapLayer(GlobalMapManager globalMapManager, Context context, String currentWatchId,
            WatchChoiceController watchChoiceController) {
        // The constructor only stores its references, so subclasses must not touch map state until
        // these fields are set.
        this.mapManager = globalMapManager;
        this.mContext = context;
        this.currentWatchId = currentWatchId;
        this.controller = watchChoiceController;
    }

    /**
     * 修改显示或隐藏layer的状态
     */
    public abstract void setLayerState(boolean mLayerVisible,boolean resetTime);

    /**
     * 获取layer是否显示
     *
     * @return layer是否显示
     */
    public abstract boolean isTrackShowing();

    /**
     * 室内地图模式：室内时不绘制轨迹
     */
    public abstract void setIndoorMode(boolean indoorMode);

    /**
     * 隐藏气泡
     */
    public abstract void hideTrackBubble();

    /**
     * Releases the layer: removes its overlays, cancels its requests and its track listener.
     */
    public abstract void release();

    /**
     * Shows the layer for the given watch and reloads its track after the given delay.
     */
    public abstract void showTrackTime(long delayTime, String watchId);

    /**
     * Returns true when this layer consumed the marker click.
     */
    public abstract boolean onMarkerClick(BaseMapMarker baseMapMarker);

    public abstract void showLocationState(DBLocation location);

    public abstract void clearMarkers();

    public abstract void updateLocation(DBLocation location);

    public abstract void setMapZoom(float zoomToSpanLevel);

    public abstract void hideMarkers();

    /**
     * Called when the selected watch changes, so the layer can drop markers drawn for the previous
     * watch.
     */
    public abstract void onWatchIdChanged(String currentWatchId);
}
