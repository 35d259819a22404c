/*
 * Gives ORMLite access to watch_status rows and adds a lookup returning the first row whose
 * watchId matches.
 */
package com.brirevan.watch.dao.account.watch;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

public class WatchStatusDao extends OrmLiteDao<WatchStatus> {

    public WatchStatusDao(Context context) {
        super(context, WatchStatus.class);
    }
    
    public WatchStatus queryByWatchId(String watchId){
        return queryForFirst("watchId", watchId);
    }
}
