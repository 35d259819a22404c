/*
 * Named set of key/value statistics, built from Java or by native code through create, and turned
 * into a flat JSON object on demand.
 */
package com.netease.nrtc.reporter;

import com.netease.nrtc.base.Checker;
import com.netease.nrtc.base.annotation.AccessedByNative;

import java.util.Map;

import org.json.JSONObject;

@AccessedByNative
public class RTCStats {

    private final Map<String, Object> values;
    private final String name;

    public RTCStats(String name, Map<String, Object> values) {
        Checker.checkNotNull(name);
        Checker.checkNotNull(values);
        // The map is stored as passed, so changes made to it later appear in the next toJson call.
        this.values = values;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
            return obj;
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * Entry point for native code; the raw Map is accepted through an unchecked conversion.
     */
    @AccessedByNative
    static RTCStats create(String name, Map values) {
        return new RTCStats(name, values);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
