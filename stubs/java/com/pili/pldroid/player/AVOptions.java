/*
 * Stand-in for PLDroid player's com.pili.pldroid.player.AVOptions: the player's options by name.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Object> options = new HashMap<String, Object>();

    public void setInteger(String name, int value) { options.put(name, value); }
    public void setString(String name, String value) { options.put(name, value); }
    public boolean containsKey(String name) { return options.containsKey(name); }
    public Integer getInteger(String name, int fallback) {
        Object v = options.get(name);
        return v instanceof Integer ? (Integer) v : fallback;
    }
    public String getString(String name) {
        Object v = options.get(name);
        return v instanceof String ? (String) v : null;
    }
}
