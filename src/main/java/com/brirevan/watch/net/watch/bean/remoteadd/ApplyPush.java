/*
 * Holds a watch id, a friend id, a friend bind number and an admin name as a Serializable value.
 */
package com.brirevan.watch.net.watch.bean.remoteadd;

import java.io.Serializable;

public class ApplyPush implements Serializable {

    private String watchId;
    private String friendId;
    private String friendBindNumber;
    private String adminName;
}
