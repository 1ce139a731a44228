package com.quadania.mobileappsdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * String values of the SDK by key: the SDK config under "config.", game_id, and what login
 * stores (accid, entity, sign). Setting null clears a key.
 */
public class ZTUserInfo {
    private final Map<String, String> values = new HashMap<>();

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
