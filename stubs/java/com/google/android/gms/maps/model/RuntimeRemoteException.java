/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.RuntimeRemoteException: an error from the remote map service.
 */
package com.google.android.gms.maps.model;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(Exception cause) {
        super(cause);
    }
}
