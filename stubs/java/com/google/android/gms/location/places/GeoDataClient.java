/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.GeoDataClient: finds places. The real one asks Google's servers; this one asks the platform's android.location.Geocoder. A place id it hands out is the place's coordinates ("lat,lng"), which getPlaceById reads back.
 */
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoDataClient {
    private final Context context;

    GeoDataClient(Context context) {
        this.context = context;
    }

    private static String line(Address a) {
        return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds,
                                                                                 AutocompleteFilter filter) {
        try {
            List<Address> found = new Geocoder(context).getFromLocationName(query, 10);
            List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
            for (final Address a : found != null ? found : Collections.<Address>emptyList()) {
                if (bounds != null && !bounds.contains(new LatLng(a.getLatitude(), a.getLongitude()))) {
                    continue;
                }
                final String id = a.getLatitude() + "," + a.getLongitude();
                final String primary = a.getFeatureName() != null ? a.getFeatureName() : query;
                final String full = line(a) != null ? line(a) : primary;
                predictions.add(new AutocompletePrediction() {
                    @Override
                    public CharSequence getFullText(CharacterStyle style) { return full; }

                    @Override
                    public CharSequence getPrimaryText(CharacterStyle style) { return primary; }

                    @Override
                    public String getPlaceId() { return id; }
                });
            }
            return Task.forResult(new AutocompletePredictionBufferResponse(predictions));
        } catch (IOException | IllegalArgumentException e) {
            return Task.forException(e);
        }
    }

    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        List<Place> places = new ArrayList<Place>();
        for (final String id : placeIds) {
            String[] parts = id == null ? new String[0] : id.split(",");
            if (parts.length != 2) {
                return Task.forException(new IllegalArgumentException("unknown place id: " + id));
            }
            final LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            } catch (NumberFormatException e) {
                return Task.forException(e);
            }
            Address found = null;
            try {
                List<Address> list = new Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1);
                found = list != null && !list.isEmpty() ? list.get(0) : null;
            } catch (IOException e) {
                found = null;
            }
            final Address a = found;
            places.add(new Place() {
                @Override
                public String getId() { return id; }

                @Override
                public CharSequence getName() { return a != null ? a.getFeatureName() : null; }

                @Override
                public CharSequence getAddress() { return a != null ? line(a) : null; }

                @Override
                public LatLng getLatLng() { return latLng; }
            });
        }
        return Task.forResult(new PlaceBufferResponse(places));
    }
}
