package com.brirevan.component.api.location.listener;

/**
 * Told when the server pushes that a watch's track changed; type is the push's type.
 */
public interface LocationTrackListener {

    void onTrackUpdate(Integer type, String watchId);
}
