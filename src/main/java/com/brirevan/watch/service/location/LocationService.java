package com.brirevan.watch.service.location;

import android.content.Context;

import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.watch.view.location.listener.LocationFunListener;

import rx.Observable;

/**
 * Location operations: listener-based methods report through LocationFunListener callbacks, and
 * Observable-based ones report through Rx.
 */
public interface LocationService {

    /**
     * Persists the given motion state locally.
     */
    void saveMotionState(DBLocationState dbLocationState);

    /**
     * Extract any 2g or 3g or wifi location information to save. If the Dblocation is the same as the last insertion
     * data, it is not inserted
     *@param dbLocation
     *            bean
     */
    void saveLocation(DBLocation dbLocation);

    /**
     * Obtain the subscriber's real-time location
     *@param phonenumber
     *            number
     *@param function
     *            Function interface (if not, fill in null)
     */
    void getLastPositionFromServer(String phonenumber, final LocationFunListener.LocationHttpListener function);

    /**
     * Obtain the subscriber's real-time location
     *@param context
     *            Context
     *@param phoneNumber
     *            number
     */
    void getLastPositionFromServer(Context context, String phoneNumber);

    /**
     * Fetches the latest state for the given number; as with the position fetches, the listener
     * reports the result.
     */
    void getLastStateFromServer(String phonenumber, final LocationFunListener.LocationHttpListener function);

    /**
     * Requests the SMS positioning command for the watch and returns the result string through the
     * listener.
     */
    void getWatchSmsPositionOrder(String wtId, LocationFunListener.LocationHttpResultListener<String> function);


    /**
     * Loads the stored location for the watch asynchronously and passes it to the listener.
     */
    void getLocalLocationAsync(String wtId, LocationFunListener.DBLocationResultListener function);

    /**
     * Obtain all latest positions from the server
     *@param function
     *            Function interface (if not, fill in null)
     */
    void getAllLastPositionFromServer(LocationFunListener.LocationHttpListener function);

    /**
     * Gets the latest local state asynchronously
     *@param phoneNum
     *            Watch number
     *@param function
     *            Function interface
     */
    void getLocalLocationStateAsync(final String phoneNum, final LocationFunListener.DBStateResultListener function);

    /**
     * Synchronous local read of the last stored state for the number.
     */
    DBLocationState getLocalLastState(String phoneNumber);

    /**
     * Synchronous local read; it takes no watch id, so which record it returns is up to the
     * implementation.
     */
    DBLocation getLocalLocation();

    /*-----------------------------------------------------------*/
    Observable<Object> requestLastLocationAsync(String phoneNumber); // Obtain the
                                                                     // subscriber's real-time location
    
    Observable<Object> requestLastStateAsync(String phoneNumber); // Gets the subscriber's real-time state
    
    /**
     * Rx counterparts of the listener-based server calls above.
     */
    Observable<Object> requestAllPositionAsync(); // The gateway list obtains the latest location information (rxjava) (return the
                                                // successfully obtained location information list)
    
    Observable<Object> sendLocateCMD(String watchId); // Send a positioning motion to the baby

    /**
     * Sends a location correction for the given time and coordinates; latitude and longitude are
     * boxed and may be null.
     */
    Observable<Object> sendLocateCorrect(String watchId, long timestamp, Double latitude,Double longitude);

    /**
     * Emits whether clearing the stored location data for the number succeeded.
     */
    Observable<Boolean> clearAllDBLocationData(String phoneNum);

    Observable<Object> sendLocateCMD(String watchId, String remoteDate); // Send a positioning motion to the baby

    /**
     * Overloads without a watch id leave it to the implementation to pick the target watch.
     */
    Observable<Object> sendLocateCMD();

    Observable<DBLocation> getLocalLocationAsync();

    /**
     * Starts a locate and emits its outcome; nothing in this interface ties it to a particular
     * overload of sendLocateCMD.
     */
    Observable<Object> locate();
}
