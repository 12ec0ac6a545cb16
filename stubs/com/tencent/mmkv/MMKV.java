package com.tencent.mmkv;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tencent's MMKV key-value store, whose native library loads only on Android. It keeps each id's
 * values in memory for the life of the process, with only the members that the app calls.
 */
public class MMKV {
    private static final Map<String, MMKV> instances = new HashMap<>();
    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());

    /**
     * This stub needs no earlier setup call, unlike MMKV, which throws IllegalStateException until
     * MMKV.initialize has run.
     */
    public static synchronized MMKV mmkvWithID(String mmapID) {
        return instances.computeIfAbsent(mmapID, id -> new MMKV());
    }

    public void encode(String key, Object value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        encode(key, value);
    }

    public String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }
}
