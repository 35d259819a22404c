package com.brirevan.basemap.search;

import android.text.style.CharacterStyle;

import java.util.List;

/**
 * Prediction from place autocomplete that can be frozen into an unchanging copy through Freezable.
 */
public interface AutocompletePrediction extends Freezable<AutocompletePrediction> {


    /**
     * Returns the full text describing this prediction.
     *
     * @return the full text describing this prediction
     */
    @Deprecated
    String getPlainFullText();

    /**
     * Returns the primary text describing this prediction.
     *
     * @return the primary text describing this prediction
     */
    CharSequence getStyledPrimaryText(CharacterStyle style);

    /**
     * Returns the secondary text describing this prediction.
     *
     * @return the secondary text describing this prediction
     */
    CharSequence getStyledSecondaryText(CharacterStyle style);

    /**
     * Returns a list of place types for the place which is the result of this prediction.
     *
     * @return A List&lt;{@link Integer}&gt; of place types that apply to the place which
     * is the result of this prediction.
     */
    List<Integer> getPlaceTypes();

    /**
     * Returns the full text describing this prediction.
     *
     * @return the full text describing this prediction
     */
    CharSequence getStyledFullText(CharacterStyle style);

    /**
     * Returns a list of {@link Substring} objects indicating which portions of
     * {@link #getStyledFullText(CharacterStyle)} match the user query.
     *
     * @return a list of {@link Substring} objects
     */
    @Deprecated
    List<? extends Substring> getSubstrings();

    /**
     * Returns the place ID for the place which is the result of this prediction.
     *
     * @return the place ID
     */
    String getPlaceId();

    /**
     * Substring within the prediction text that matches the user query.
     *
     * @see #getSubstrings()
     */
    @Deprecated
    public interface Substring {
        /**
         * How many characters were skipped before this {@code Substring}?
         *
         * @return an offset relative to {@link #getStyledFullText(CharacterStyle)}
         */
        public int getOffset();

        /**
         * How long is this {@code Substring}?
         *
         * @return the length in {@code char} units
         */
        public int getLength();
    }

}
