/*
 * Parses a JSON array string into Zone objects, passing each element's string form to
 * BabyInfoParseTool.parseJsonToZone. Null input returns null, and an empty array returns an empty
 * list. If the JSON is malformed, the exception is only printed and the zones parsed before the
 * error are returned.
 */
package com.brirevan.watch.babyinfo.net;

import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonParserForSafeZone {
    public static List<Zone> parseSafeArea(String json) {
        if(json == null){
            return null;
        }
        List<Zone>  zoneList = new ArrayList<Zone>();

        try {
            JSONArray AreaArray = new JSONArray(json);
            for (int j = 0; j < AreaArray.length(); j++) {
                Zone oneZone = BabyInfoParseTool.parseJsonToZone(AreaArray.getString(j));
                zoneList.add(oneZone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return zoneList;
    }
}
