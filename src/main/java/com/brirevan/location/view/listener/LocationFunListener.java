/*
 * Groups the callback interfaces used by the location screen as nested types of a holder class
 * that has no members of its own, so callers refer to them as LocationFunListener.X.
 * LocationHelper forwards map and database events to a LocatePresenterListener.
 * DBLocationModelImpl hands a LocationHttpListener to LocationService when it fetches the last
 * state from the server. The two HTTP callbacks differ only in failure detail:
 * LocationHttpListener gets just the CodeWapper, while LocationHttpResultListener also receives
 * the HttpBusinessException.
 */
package com.brirevan.location.view.listener;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.map.basemap.BaseIndoorMapInfo;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.status.BaseMapCamera;

/**
 * 描述: 监听Fun类
 */
public class LocationFunListener {

    /**
     * 设置Listener
     */
    public interface LocatePresenterListener {
        
        /**
         * 数据库DBLocation表发生变化
         *
         * @param dbLocation 当前的DBLocation
         */
        void dealDBLocationDao(DBLocation dbLocation);
        
        /**
         * 数据库DBLocationState表发生变化
         */
        void dealDBLocationStateDao();
        
        /**
         * marker被点击
         *
         * @param baseMapMarker 当前marker
         * @return boolean
         */
        boolean onMarkerClick(BaseMapMarker baseMapMarker);
        
        /**
         * 地图状态改变事件
         *
         * @param baseMapCamera 当前的地图参数
         */
        void onMapStatusChange(BaseMapCamera baseMapCamera);
        
        /**
         * 地图状态改变完成事件
         *
         * @param baseMapCamera 当前的地图参数
         */
        void onMapStatusChangeFinish(BaseMapCamera baseMapCamera);
        
        /**
         * 地图加载完成
         *
         * @param isSuccess 是否加载成功
         */
        void onMapLoaded(boolean isSuccess);
    
        /**
         * 室内地图状态
         * @param br 是否为室内地图
         * @param baseIndoorMapInfo 室内地图信息
         */
        void onMapIndoorMapMode(boolean br, BaseIndoorMapInfo baseIndoorMapInfo);
        
        /**
         * 地图状态开始改变事件
         *
         * @param baseMapCamera 当前的地图参数
         */
        void onMapStatusChangeStart(BaseMapCamera baseMapCamera);
    }

    /**
     * A callback with a single no-argument void method; the caller passes nothing, so an
     * implementer must already hold whatever state it resets.
     */
    public interface ClearAllDataListener {

         void clear();

    }

    /**
     * 服务或DAO方法回调
     */
    public interface LocationHttpListener {

        /**
         * The result arrives as a plain Object, so an implementer must cast it to whatever type
         * the calling service produces.
         */
        void onSuccess(Object result);

        /**
         * Failure carries only the CodeWapper; DBLocationModelImpl reads its code field when
         * logging, so a null value here would throw there.
         */
        void onFailure(CodeWapper codeWapper);
    }

    /**
     * 查询数据库LOCATIONSTATE方法回调
     */
    public interface DBStateResultListener {

        /**
         * Hands back the DBLocationState row that the query found.
         */
        void getDBResult(DBLocationState dbLocationState);
    }

    /**
     * 查询数据库LOCATION方法回调
     */
    public interface DBLocationResultListener {

        /**
         * Hands back the DBLocation row that the query found.
         */
        void getDBResult(DBLocation dbLocation);
    }

    /**
     * 接口回调 --Http
     */
    public interface LocationHttpResultListener {

        void onSuccess(Object result);

        /**
         * Unlike LocationHttpListener.onFailure, this one passes the exception alongside the
         * CodeWapper.
         */
        void onFailure(HttpBusinessException e, CodeWapper codeWapper);
    }

    /**
     * Dialog的按钮点击监听
     */
    public interface InnerMapDialogClickListener {

        /**
         * Each dialog button has its own argument-free method, so one implementer handles the
         * left, right and close presses separately.
         */
        void onLeftClick();

        void onRightClick();

        void onCloseClick();

    }
}
