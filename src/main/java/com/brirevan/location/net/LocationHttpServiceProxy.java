/*
 * Exposes each LocationHttpService endpoint as a method returning an RxJava Observable of the bare
 * payload. Every method asks the inherited httpClient for a LocationHttpService bound to
 * DomainManager.getLocationAddr(), passes the caller's arguments unchanged to the same-named
 * interface method, and maps the HttpResponse through HttpRxJavaCallback so subscribers see only
 * the payload type. The address is read and the service requested on every call, so a changed
 * location address applies to the next request. Nothing else is shared between methods, so they
 * can be called in any order.
 */
package com.brirevan.location.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.component.api.location.bean.NetDailyGuardRecord;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.api.location.bean.WatchIdParam;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.location.bean.DailyGuardSwitch;
import com.brirevan.location.bean.InterestPositionUploadBean;
import com.brirevan.location.bean.LocationTrackParam;
import com.brirevan.location.bean.NavigationParam;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.location.bean.NetInterestPositionBean;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.bean.NetNavigationData;
import com.brirevan.location.bean.RecommendSchoolList;
import com.brirevan.location.bean.RectifyDeleteParam;
import com.brirevan.location.bean.RectifyQueryParam;
import com.brirevan.location.bean.RectifyRecords;
import com.brirevan.location.bean.WifiSurveyBean;
import com.brirevan.watch.view.location.constants.Frequency;
import com.brirevan.watch.view.location.constants.RectificationBean;

import java.util.List;

import rx.Observable;

public class LocationHttpServiceProxy extends HttpServiceProxy {

    /**
     * The Context is handed only to HttpServiceProxy, which supplies the httpClient used below.
     */
    public LocationHttpServiceProxy(Context context) {
        super(context);
    }


    /**
     * Posts the Frequency as the request body; the payload is an untyped Object because the
     * interface declares HttpResponse<Object>.
     */
    public Observable<Object> sendLocationCMD(Frequency request) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .sendLocationCMD(request)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取手表最近一次的位置信息
     */
    public Observable<NetLocation> requestLastLocation(String watchId) {
        // The watch id becomes a path segment, so a null id fails inside Retrofit instead of
        // reaching the server.
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .requestLastLocation(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取手表状态
     */
    public Observable<Object> requestLastState(String watchId) {
        // The state arrives as an untyped Object; callers must know its structure to use it.
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .requestLastState(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Sends no identifier, and the unwrapped value is the whole List<NetLocation> rather than a
     * single location.
     */
    public Observable<List<NetLocation>> requestAllLastPosition() {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .requestAllLastPosition()
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * The correction is posted under /smartwatch on the same location address as the plain
     * /location calls.
     */
    public Observable<Object> sendLocationCorrect(RectificationBean rectificationBean) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .sendLocationCorrect(rectificationBean)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> getWatchSmsPositionOrder(String watchId) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .getWatchSmsPositionOrder(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * The interface path for this call has no leading slash, so it resolves relative to the base
     * address path rather than its root.
     */
    public Observable<Object> submitWifiSurvey(WifiSurveyBean wifiSurveyBean) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .submitWifiSurvey(wifiSurveyBean)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * The LocationTrackParam is sent whole as the POST body, not as query parameters.
     */
    public Observable<NetLocationTrackData> getTrackFromServer(LocationTrackParam request) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .getTrackFromServer(request)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Navigation state and navigation track are separate requests; a caller needing both must
     * subscribe to this and syncServerNavigationData independently.
     */
    public Observable<NavigationState> syncServerNavigationState(WatchIdParam request) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .syncServerNavigationState(request)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<NetNavigationData> syncServerNavigationData(NavigationParam request) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .syncServerNavigationData(request)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Querying and deleting corrections both use POST with a parameter object as the body.
     */
    public Observable<RectifyRecords> syncRectifyRecord(RectifyQueryParam rectifyQueryParam) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .syncRectifyRecord(rectifyQueryParam)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> syncDeleteRectifyRecord(RectifyDeleteParam rectifyDeleteParam) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .syncDeleteRectifyRecord(rectifyDeleteParam)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Reads the watch's interest marks by id in the path, while uploadInterestPosition sends marks
     * as a body; the two are not linked here.
     */
    public Observable<NetInterestPositionBean> syncInterestPosition(String watchId) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .syncInterestPosition(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> uploadInterestPosition(InterestPositionUploadBean upload) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .uploadInterestPosition(upload)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * The parameter is named time here but fills the minTime path segment; both watchId and time
     * must be non-null for Retrofit to build the URL.
     */
    public Observable<List<NetDailyGuardRecord>> syncDailyGuardRecord(String watchId, Long time) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .syncDailyGuardRecord(watchId, time)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Keyed by mobileId rather than watchId, and returns a list of switches.
     */
    public Observable<List<DailyGuardSwitch>> syncDailyGuardSwitch(String mobileId) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .syncDailyGuardSwitch(mobileId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Sends the DailyGuardSwitch with PUT; it is a different type from EventDailyGuardSwitch, so
     * an event object must be converted before calling.
     */
    public Observable<Object> updateDailyGuardSwitch(DailyGuardSwitch dgs) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .updateDailyGuardSwitch(dgs)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 同步服务器平台推荐学校
     *
     * @param watchId 手表id
     * @return 返回推荐学校列表
     */
    public Observable<RecommendSchoolList> syncRecommendSchool(String watchId) {
        // The unwrapped payload is a RecommendSchoolList object, not a bare list.
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .syncRecommendSchool(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 屏蔽学校的接口
     */
    public Observable<Object> shieldSchool(String watchId) {
        // Issued as a GET with only the watch id in the path; the reply payload is untyped.
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                LocationHttpService.class)
                .shieldSchool(watchId)
                .map(new HttpRxJavaCallback<>());
    }
}
