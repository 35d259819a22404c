/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.AutocompletePredictionBufferResponse: the completions found, to be released after reading.
 */
package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

public class AutocompletePredictionBufferResponse implements Iterable<AutocompletePrediction> {
    private final List<AutocompletePrediction> predictions;
    private boolean closed;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    public int getCount() { return closed ? 0 : predictions.size(); }
    public AutocompletePrediction get(int i) { return predictions.get(i); }
    public boolean isClosed() { return closed; }
    public void release() { closed = true; }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }
}
