package com.brirevan.map.googlemap.util;

class MathUtil {
    /**
     * Earth's quatratic mean radius for WGS-84
     */
    static final double EARTH_RADIUS = 6371009;

    /**
     * Returns n unchanged if it lies in the semi-closed interval [min, max),
     * otherwise wraps it into that interval.
     */
    static double wrap(double n, double min, double max) {
        // Values already in range are returned as is, so max itself wraps to min. For example
        // wrap(190, -180, 180) is -170.
        return (n >= min && n < max) ? n : (mod(n - min, max - min) + min);
    }

    /**
     * Returns v % m, but wrapping to maintain values in the semi-closed
     * interval [0, m). For example: wrap(3,2) = 1, wrap(-3,2) = 1, wrap(-1,5) =
     * 4, etc. If v and m are both integers, and m > 0, the more efficient
     * expression (v % m + m) % m may be used.
     */
    static double mod(double v, double m) {
        // Adding m before the second % lifts Java's negative remainder into [0, m) when m is
        // positive.
        return (v % m + m) % m;
    }

    static double clamp(double v, double a, double b) {
        return v < a ? a : v > b ? b : v;
    }

    /**
     * Mercator projection of a latitude given in radians.
     */
    static double mercatorY(double y) {
        return Math.log(Math.tan(y * 0.5 + Math.PI / 4));
    }

    /**
     * Inverse of mercatorY.
     */
    static double inverseMercatorY(double y) {
        return 2.0 * Math.atan(Math.exp(y)) - Math.PI / 2;
    }

    /**
     * Returns sin^2(x/2), which equals (1 - cos(x)) / 2.
     * The values of this function range from zero to one.
     */
    static double haversin(double x) {
        double sinx2 = Math.sin(x * 0.5);
        return sinx2 * sinx2;
    }

    /**
     * Inverse of haversin.
     */
    static double inverseHaversin(double x) {
        return 2.0 * Math.asin(Math.sqrt(x));
    }

    /**
     * Given h = haversin(x), this returns 2*sqrt(h*(1-h)), which equals sin(x); h must lie in [0,
     * 1] or the sqrt yields NaN.
     */
    static double chordFromHaversin(double x) {
        return 2.0 * Math.sqrt(x * (1.0 - x));
    }

    /**
     * Returns (1 - sqrt(1 - h*h)) / 2 written in a form that avoids cancellation when h is small;
     * |h| above 1 gives NaN.
     */
    static double archTerm(double h) {
        double zeta2 = h * h;
        return zeta2 / (1.0 + Math.sqrt(1.0 - zeta2)) * 0.5;
    }

    /**
     * Both p and delta must lie in [0, 1], since each is used under a square root as (1 - v) * v.
     */
    static double sphericalTerm(double p, double delta) {
        double sinp = Math.sqrt((1.0 - p) * p);
        double sindelta = Math.sqrt((1.0 - delta) * delta);
        return 2.0 * (sinp + sindelta - 2.0 * (sinp * delta + sindelta * p));
    }

    /**
     * Haversine of the central angle between two points, given their
     * latitudes and the difference of their longitudes (radians).
     */
    static double haversineDistance(double lat1, double lat2,
                                    double deltaLong) {
        return haversin(lat1 - lat2) + haversin(deltaLong) * Math.cos(lat1) *
                Math.cos(lat2);
    }
}
