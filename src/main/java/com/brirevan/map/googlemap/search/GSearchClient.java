/*
 * Runs place, geocode and reverse-geocode searches against Google Play services and the Android
 * Geocoder, and reports each result to a listener set through the chained setters. A single static
 * GoogleApiClient, created by init, is shared by every instance and checked at the start of most
 * searches. Keyword and place-id searches finish asynchronously through GeoDataClient tasks.
 * geoCode reports on the calling thread, while reGeoCode computes on the calling thread but posts
 * its result to the main thread. destroy clears the listeners, so callbacks that arrive later are
 * dropped.
 */
package com.brirevan.map.googlemap.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseCodeOption;
import com.brirevan.map.basemap.search.BaseCodeResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.googlemap.util.GMapConvertUtil;
import com.brirevan.map.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GSearchClient implements BaseSearchClient {
    public static final String TAG = GSearchClient.class.getSimpleName();

    /**
     * Static and shared by every instance. init must run before any search method, since those
     * methods call isConnected on it without a null check.
     */
    private static GoogleApiClient googleApiClient;
    private static ConnectionListener connectionListener;

    private BaseSearchInterface.OnPoiSearchListener poiListener;
    private BaseSearchInterface.OnGeocodeSearchListener geocodeListener;
    private BaseSearchInterface.OnReGeocodeSearchListener reGeocodeListener;
    private BaseSearchInterface.OnPlaceIdSearchListener placeIdListener;

    /**
     * Keeps nothing from the context: the client comes from the static init, and each search takes
     * its own context.
     */
    public GSearchClient(Context context) {

    }

    /**
     * Builds and connects the client only on the first call, and later calls do nothing even with
     * a different context. The application context keeps the static client from holding on to an
     * activity.
     */
    public static void init(Context context) {
        if (googleApiClient == null) {
            connectionListener = new ConnectionListener(googleApiClient);
            googleApiClient = new GoogleApiClient
                    .Builder(context.getApplicationContext())
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .addConnectionCallbacks(connectionListener)
                    .addOnConnectionFailedListener(connectionListener)
                    .build();
            googleApiClient.connect();
        }
    }

    @Override
    public void searchKeyWord(final Context context, final BasePoiKeySearchOption option) {
        // Only starts a connection and goes on without waiting for it; the prediction query below
        // runs through GeoDataClient either way.
        if (!googleApiClient.isConnected()) {
            LogUtil.i(TAG, "searchKeyWord -- googleApiClient is unconnected");
            googleApiClient.connect();
        }

        // A null option or a missing listener ends the call silently, with no callback at all.
        if (option == null) {
            LogUtil.i(TAG, "searchKeyWord -- option is null");
            return;
        }

        if (poiListener == null) {
            LogUtil.i(TAG, "searchKeyWord --  mPoiListener is null");
            return;
        }

        // An empty or null keyword is answered at once with null, the same value that the failure
        // and cancel paths deliver.
        if (TextUtils.isEmpty(option.keyWord)) {
            poiListener.onPoiSearched(null);
            return;
        }

        final AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                .build();

        GeoDataClient mGeoDataClient = Places.getGeoDataClient(context);
        mGeoDataClient.getAutocompletePredictions(option.keyWord, null, typeFilter)
                .addOnSuccessListener(new OnSuccessListener<AutocompletePredictionBufferResponse>() {
                    @Override
                    public void onSuccess(AutocompletePredictionBufferResponse autocompletePredictions) {
                        convertPredictions(autocompletePredictions);
                    }

                    private void convertPredictions(AutocompletePredictionBufferResponse autocompletePredictions) {
                        Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
                        List<BaseMapPoiItem> baseMapPoiItems = new ArrayList<>();
                        // Keeps at most pageSize predictions and skips the rest of the buffer.
                        while (iterator.hasNext() && baseMapPoiItems.size() < option.getPageSize()) {
                            baseMapPoiItems.add(GSearchConvert.convertPrediction(iterator.next()));
                        }
                        // Released only after every kept prediction has been converted, because a
                        // released buffer's items can no longer be read.
                        autocompletePredictions.release();

                        BasePoiSearchResult result = new BasePoiSearchResult();
                        int count = baseMapPoiItems.size();
                        // Because at most pageSize items are kept, this is 0 when there are no
                        // predictions and 1 otherwise. With pageSize 10, 7 items give 0 + 1 and 10
                        // items give 1 + 0. A pageSize of 0 would divide by zero here.
                        int pageCount = count / option.getPageSize() + (count % option.getPageSize() > 0 ? 1 : 0);
                        result.setPageCount(pageCount);
                        result.setPoiList(baseMapPoiItems);

                        // Checked again because destroy may have cleared the listener while the
                        // task was running.
                        if (poiListener != null) {
                            poiListener.onPoiSearched(result);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        LogUtil.i(TAG, "google map poi search failed，option = " + option.toString() + " ---- e:" + e);
                        if (poiListener != null) {
                            poiListener.onPoiSearched(null);
                        }
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        LogUtil.i(TAG, "google map poi search canceled，option = " + option.toString());
                        if (poiListener != null) {
                            poiListener.onPoiSearched(null);
                        }
                    }
                });
    }

    @Override
    public void searchNearby(Context context, BasePoiAroundSearchOption option) {
        if (option == null) {
            LogUtil.i(TAG, "searchNearby -- option is null");
            return;
        }

        // Only search type, keyword, page size, page number and city are copied, so the nearby
        // search runs as the same autocomplete keyword query.
        BasePoiKeySearchOption keySearchOption = new BasePoiKeySearchOption();
        keySearchOption.setSearchType(option.searchType);
        keySearchOption.setKeyWord(option.keyWord);
        keySearchOption.setPageSize(option.pageSize);
        keySearchOption.setPageNumber(option.pageNumber);
        keySearchOption.setCity(option.city);

        searchKeyWord(context, keySearchOption);
    }

    @Override
    public void searchByPlaceId(final Context context, String placeId, final BaseMapPoiItem poiItem) {
        if (!googleApiClient.isConnected()) {
            LogUtil.i(TAG, "searchByPlaceId -- googleApiClient is unconnected");
            googleApiClient.connect();
        }

        if (placeIdListener == null) {
            LogUtil.i(TAG, "searchByPlaceId -- mPlaceIdSearchListener is null");
            return;
        }

        GeoDataClient mGeoDataClient = Places.getGeoDataClient(context);
        mGeoDataClient.getPlaceById(placeId)
                .addOnSuccessListener(new OnSuccessListener<PlaceBufferResponse>() {
                    @Override
                    public void onSuccess(PlaceBufferResponse places) {
                        convertPlace(places);
                    }

                    private void convertPlace(PlaceBufferResponse places) {
                        handlePlaceResponse(places, poiItem);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        LogUtil.i(TAG, "getPlaceById failed");
                        // On failure the listener receives the poiItem that was passed in,
                        // unchanged, as a fallback.
                        if (placeIdListener != null) {
                            placeIdListener.onPlaceIdSearched(poiItem);
                        }
                    }
                });

    }

    /**
     * Replaces poiItem with a new item built from the first place, but only when the response is
     * open and non-empty and that place has coordinates. Otherwise the original poiItem is
     * reported.
     */
    private void handlePlaceResponse(PlaceBufferResponse places, BaseMapPoiItem poiItem) {
        BaseMapPoiItem placeItem = poiItem;
        if (places != null && !places.isClosed() && places.getCount() > 0) {
            Place place = places.get(0);
            if (place != null && place.getLatLng() != null) {
                // The new item holds only address, location and name; nothing from poiItem, such
                // as its place id, is carried over.
                placeItem = new BaseMapPoiItem();
                if (place.getAddress() != null) {
                    placeItem.setAddress(place.getAddress().toString());
                }

                if (place.getLatLng() != null) {
                    placeItem.setLocation(GMapConvertUtil.toBaseMapLatLng(place.getLatLng()));
                }

                if (place.getName() != null) {
                    placeItem.setName(place.getName().toString());
                }
            }
            // Released inside the check, after the place's fields have been copied out.
            places.release();
        }

        if (placeIdListener != null) {
            placeIdListener.onPlaceIdSearched(placeItem);
        }
    }


    @Override
    public void geoCode(Context context, BaseCodeOption option) {
        if (!googleApiClient.isConnected()) {
            LogUtil.i(TAG, "geoCode -- googleApiClient is unconnected");
            googleApiClient.connect();
        }

        if (option == null) {
            LogUtil.i(TAG, "geoCode -- option is null");
            return;
        }

        if (geocodeListener == null) {
            LogUtil.i(TAG, "geoCode -- mGeocodeListener is null");
            return;
        }

        // Runs the lookup synchronously on the calling thread and asks for one match.
        Geocoder geocoder = new Geocoder(context);
        BaseCodeResult result = new BaseCodeResult();
        try {
            List<Address> addressList = geocoder.getFromLocationName(option.address, 1);
            if (addressList != null && addressList.size() > 0) {
                // The result's address is the query string, not the geocoder's formatted address.
                result.setAddress(option.address);
                Address address = addressList.get(0);
                result.setBaseMapLatLng(new BaseMapLatLng(address.getLatitude(), address.getLongitude()));
            } else {
                // Error code 2 means no match and 1 means an I/O failure; reverseGeocode uses the
                // same two codes.
                result.setErrorCode(2);
            }
        } catch (IOException e) {
            result.setErrorCode(1);
            LogUtil.e(TAG, "geoCode: ", e);
        } finally {
            // Placed in finally so the listener is also told in the no-match and I/O error cases.
            // The listener runs on the calling thread.
            if (geocodeListener != null) {
                geocodeListener.onGeocodeSearched(result);
            }
        }
    }

    @Override
    public void reGeoCode(Context context, BaseReCodeOption option) {
        if (!googleApiClient.isConnected()) {
            LogUtil.i(TAG, "reGeoCode -- googleApiClient is unconnected");
            googleApiClient.connect();
        }

        if (option == null) {
            LogUtil.i(TAG, "reGeoCode -- option is null");
            return;
        }

        if (reGeocodeListener == null) {
            LogUtil.i(TAG, "reGeoCode -- mReGeocodeListener is null");
            return;
        }

        // The lookup runs on the calling thread; only the delivery of the result moves to the main
        // thread.
        final BaseReCodeResult result = reverseGeocode(context, GMapConvertUtil.toGoogleLatLng(option.latLng));
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("onReGeocodeSearched on UIThread");
                // Checked again inside the posted runnable, since destroy may run before it
                // executes.
                if (reGeocodeListener != null) {
                    reGeocodeListener.onReGeocodeSearched(result);
                }
            }
        });
    }

    /**
     * Static, so callers can reverse-geocode without an instance or a listener. It blocks while
     * the geocoder works, and only a successful lookup fills latLng.
     */
    public static BaseReCodeResult reverseGeocode(Context context, LatLng latLng) {
        BaseReCodeResult result = new BaseReCodeResult();
        if (latLng == null) {
            result.setErrorCode(1);
            return result;
        }
        Geocoder geocoder = new Geocoder(context);
        try {
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            LogUtil.i(TAG, "Google map reGeoCode result:" + addressList);
            if (addressList.size() > 0) {
                Address address = addressList.get(0);
                // Prefers the feature name, then the last address line. getMaxAddressLineIndex is
                // -1 when there are no lines, which leaves address unset.
                if (!TextUtils.isEmpty(address.getFeatureName())) {
                    result.address = address.getFeatureName();
                } else if (address.getMaxAddressLineIndex() >= 0) {
                    result.address = address.getAddressLine(address.getMaxAddressLineIndex());
                }
                // Province, city, district and street come from admin area, locality, sub-locality
                // and thoroughfare, and any of them may be null.
                result.setProvince(address.getAdminArea());
                result.setCity(address.getLocality());
                result.setDistrict(address.getSubLocality());
                result.setStreet(address.getThoroughfare());
                String subThoroughfare = address.getSubThoroughfare();
                LogUtil.d(TAG, "getLocationAddress: subThoroughfare : " + subThoroughfare);
                // Skips a street number that only repeats the street, for example when both fields
                // hold the same name.
                if (!TextUtils.isEmpty(subThoroughfare) && !subThoroughfare.equals(address.getThoroughfare())) {
                    result.setStreetNumber(subThoroughfare);
                }

                // Stores the queried coordinates, not those of the matched address.
                result.latLng = new BaseMapLatLng(latLng.latitude, latLng.longitude);
            } else {
                result.setErrorCode(2);
            }
        } catch (IOException exception) {
            result.setErrorCode(1);
            LogUtil.i(exception.toString());
        } catch (Exception exception) {
            result.setErrorCode(1);
            LogUtil.i(exception.toString());
        }
        return result;
    }

    @Override
    public BaseSearchClient setOnPoiSearchListener(BaseSearchInterface.OnPoiSearchListener listener) {
        poiListener = listener;
        return this;
    }

    @Override
    public BaseSearchClient setOnGeocodeSearchListener(BaseSearchInterface.OnGeocodeSearchListener listener) {
        geocodeListener = listener;
        return this;
    }

    @Override
    public BaseSearchClient setOnReGeocodeSearchListener(BaseSearchInterface.OnReGeocodeSearchListener listener) {
        reGeocodeListener = listener;
        return this;
    }

    @Override
    public BaseSearchClient setPlaceIdSearchListener(BaseSearchInterface.OnPlaceIdSearchListener listener) {
        this.placeIdListener = listener;
        return this;
    }

    @Override
    public void destroy() {
        geocodeListener = null;
        reGeocodeListener = null;
        placeIdListener = null;
        poiListener = null;
    }
}
