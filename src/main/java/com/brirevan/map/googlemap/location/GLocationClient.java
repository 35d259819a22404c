/*
 * Delivers device positions from the fused location provider to one registered listener, each
 * enriched with a reverse-geocoded address. startLocation sends a request built from the stored
 * option, with callbacks on the main looper. Each result is converted and cached if valid, then
 * sent to an io thread for the address lookup and handed back on the main thread. stopLocation and
 * destory remove the callback. Registration, option and start are independent calls, but a new
 * option only takes effect on the next startLocation.
 */
package com.brirevan.map.googlemap.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.googlemap.search.GSearchClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GLocationClient implements BaseLocationClient {
    public static final String TAG = "GLocationClient";
    private final Context context;
    private final FusedLocationProviderClient fusedClient;
    /**
     * One callback instance serves the client for its whole life. The same object goes to
     * requestLocationUpdates and to removeLocationUpdates, which is how stopLocation matches the
     * earlier request.
     */
    private MyLocationCallBack locationCallBack;
    private BaseMapLocationOption locationOption;

    public class MyLocationCallBack extends LocationCallback {
        private BaseLocationInterface.OnMapLocationListener listener;
        private BaseMapLocationResult lastResult; // 上一次更新的有效结果

        public BaseMapLocationResult getLastResult() {
            return lastResult;
        }

        public void setListener(BaseLocationInterface.OnMapLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            super.onLocationAvailability(availability);
            LogUtil.d(TAG, "onLocationAvailability: " + availability);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // With no listener the result is dropped entirely, cache included, so
            // getLastKnownLocation only reflects updates received while a listener was registered.
            if (listener == null) {
                return;
            }
            final BaseMapLocationResult result = GLocationConvert.convert(locationResult);
            // Error code 1 marks a converted result that holds a position. Code 0 results still go
            // to the listener but are never cached.
            if (result.getErrorCode() == 1) {
                // The clone is taken before fillAddress mutates result, so the cached copy keeps
                // the raw position without the address fields.
                try {
                    lastResult = (BaseMapLocationResult) result.clone(); // 缓存上一次的位置信息
                } catch (CloneNotSupportedException e) {
                    LogUtil.e(TAG, "onLocationResult: ", e);
                }
            }

            // 在 io 线程逆地理编码补全地址，主线程回调
            Observable.just("")
                    .map(new Func1<String, BaseMapLocationResult>() {
                        @Override
                        public BaseMapLocationResult call(final String s) {
                            // The empty string from just is only a trigger. The map ignores it and
                            // runs the blocking reverse geocode on the io scheduler.
                            return fillAddress(result);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseMapLocationResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(final Throwable e) {
                            // A reverse geocode that throws ends here with only a log entry, so
                            // the listener gets no callback for that position.
                            LogUtil.e(TAG, "onError: ", e);
                        }

                        @Override
                        public void onNext(final BaseMapLocationResult baseLocationResult) {
                            notifyListener(baseLocationResult);
                        }

                        public void notifyListener(BaseMapLocationResult baseLocationResult) {
                            listener.onLocationChanged(baseLocationResult);
                        }
                    });
        }
    }

    /**
     * 填充地址信息
     */
    private BaseMapLocationResult fillAddress(final BaseMapLocationResult result) {
        // Called on an io thread; it mutates and returns the same result object. When
        // reverseGeocode returns null, the position is passed on with its address fields left as
        // they were converted.
        final BaseReCodeResult recodeResult = GSearchClient.reverseGeocode(context, new LatLng(result.getLatitude(), result.getLongitude()));
        if (recodeResult != null) {
            result.setCity(recodeResult.getCity());
            result.setProvince(recodeResult.getProvince());
            result.setDistrict(recodeResult.getDistrict());
            result.setStreet(recodeResult.getStreet());
            result.setStreetNum(recodeResult.getStreetNumber());
            result.setAddress(recodeResult.getAddress());
            // The POI name is filled with the full address string, the same value given to
            // setAddress.
            result.setPoiName(recodeResult.getAddress());
        }
        return result;
    }

    public GLocationClient(Context context) {
        // Only the application context is kept, so the client does not hold on to an Activity
        // through the fused client or the geocoder.
        this.context = context.getApplicationContext();
        locationCallBack = new MyLocationCallBack();
        fusedClient = LocationServices.getFusedLocationProviderClient(context.getApplicationContext());
    }

    @Override
    public BaseLocationClient registerLocationListener(final BaseLocationInterface.OnMapLocationListener listener) {
        locationCallBack.setListener(listener);
        return this;
    }

    @Override
    public BaseLocationClient setLocationOption(final BaseMapLocationOption option) {
        this.locationOption = option;
        return this;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startLocation() {
        // Location permission must already be granted, since the lint check is suppressed. Each
        // call builds a fresh request from the current option.
        fusedClient.requestLocationUpdates(createLocationRequest(), locationCallBack, Looper.getMainLooper());
    }

    @Override
    public void stopLocation() {
        fusedClient.removeLocationUpdates(locationCallBack);
    }

    @Override
    public BaseMapLocationResult getLastKnownLocation() {
        // Returns null until a valid result has arrived while a listener was registered.
        return locationCallBack.getLastResult();
    }

    @Override
    public void unRegisterLocationListener() {
        locationCallBack.setListener(null);
    }

    @Override
    public void destory() {
        // With the listener cleared first, any location callback that arrives during teardown is
        // discarded at the listener check.
        locationCallBack.setListener(null);
        stopLocation();
    }

    private LocationRequest createLocationRequest() {
        // A null option yields a request with only the single-update and 60-second expiry
        // defaults.
        return GLocationConvert.convertOption(locationOption);
    }
}
