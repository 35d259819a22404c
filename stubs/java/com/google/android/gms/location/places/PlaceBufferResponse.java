/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.PlaceBufferResponse: the places found for an id, to be released after reading.
 */
package com.google.android.gms.location.places;

import java.util.List;

public class PlaceBufferResponse {
    private final List<Place> places;
    private boolean closed;

    PlaceBufferResponse(List<Place> places) {
        this.places = places;
    }

    public int getCount() { return closed ? 0 : places.size(); }
    public Place get(int i) { return places.get(i); }
    public boolean isClosed() { return closed; }
    public void release() { closed = true; }
}
