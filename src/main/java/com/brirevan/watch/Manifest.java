/*
 * Holds the custom permission name strings for this app's push receiver and for its two broadcast
 * groups, H5 and non-H5, as constants.
 */
package com.brirevan.watch;

/**
 * 此类为有关权限的申明
 *
 */

public final class Manifest {

    public static final class permission {

        /**
         * MIPUSH_RECEIVE
         */
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.brirevan.watch.permission.MIPUSH_RECEIVE";

        /**
         * 广播权限(除H5相关功能外的广播)
         */
        public static final String BROADCAST_PERMISSION = "com.brirevan.watch.receiver.BroadcastPermission";

        /**
         * 广播权限(H5相关功能的广播)
         */
        public static final String H5_BROADCAST_PERMISSION = "com.brirevan.watch.h5.receiver.H5BroadcastPermission";
    }
}
