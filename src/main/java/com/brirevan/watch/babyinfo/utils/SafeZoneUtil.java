/*
 * Writes a safe zone to SafeZoneDatabase as an upsert keyed by the zone's id, and returns the
 * database's success flag.
 */
package com.brirevan.watch.babyinfo.utils;

import android.content.Context;

import com.brirevan.watch.babyinfo.db.SafeZoneDatabase;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;

/**
 * Description:安全区域工具类
 */
public class SafeZoneUtil {

    /**
     * 更新安全区域数据库
     * @param zone  待更新数据
     */
    public static boolean updateSafeDatebase(Context mContext,Zone zone){
        boolean flag = false;
        if (zone == null) {
            return flag;
        }

        SafeZoneDatabase safeZoneDatabase = new SafeZoneDatabase(mContext);
        // An existing row with the same id is modified, and otherwise the zone is inserted. A null
        // zone returns false before any SafeZoneDatabase is created.
        Zone zoneInfo = safeZoneDatabase.queryById(zone.getId());
        if(zoneInfo == null){
            flag =  safeZoneDatabase.insert(zone);
        }else{
            flag = safeZoneDatabase.modifyById(zone);
        }
        return flag;
    }
}
