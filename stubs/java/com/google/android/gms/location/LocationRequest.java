/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: how often and how precisely locations are wanted.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 60 * 60 * 1000L;
    private long expirationDuration = Long.MAX_VALUE;
    private int numUpdates = Integer.MAX_VALUE;

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public LocationRequest setInterval(long interval) { this.interval = interval; return this; }
    public LocationRequest setExpirationDuration(long millis) { this.expirationDuration = millis; return this; }
    public LocationRequest setNumUpdates(int numUpdates) { this.numUpdates = numUpdates; return this; }

    public int getPriority() { return priority; }
    public long getInterval() { return interval; }
    public long getExpirationDuration() { return expirationDuration; }
    public int getNumUpdates() { return numUpdates; }
}
