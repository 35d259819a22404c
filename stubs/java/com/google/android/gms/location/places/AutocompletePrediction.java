/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.AutocompletePrediction: one completion of a typed text.
 */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {
    CharSequence getFullText(CharacterStyle matchStyle);
    CharSequence getPrimaryText(CharacterStyle matchStyle);
    String getPlaceId();
}
