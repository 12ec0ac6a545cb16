/*
 * Queues events in arrival order and hands them to the handler under one lock; while there is no
 * handler, add only keeps them. After init sets a handler, the next add or flush passes every held
 * event and empties the list. init does not flush by itself.
 */
package com.telmeno.core.statistics.cache;

import android.content.Context;

import com.telmeno.core.statistics.StatCacheHandler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the statistics events until it has a handler, then hands each on; flush hands on those it holds.
 */
public class StatCacheManager {
    private static volatile StatCacheManager instance;
    private final List<Map.Entry<String, JSONObject>> events = new ArrayList<>();
    private StatCacheHandler handler;

    public static StatCacheManager getInstance(Context context) {
        // Double-checked locking; volatile on instance makes the finished object visible to other
        // threads.
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(StatCacheHandler handler) {
        this.handler = handler;
    }

    public synchronized void add(String eventName, JSONObject params) {
        events.add(new AbstractMap.SimpleEntry<>(eventName, params));
        // Example: two adds before init are both kept; after init, a third add passes all three in
        // order.
        flush();
    }

    public synchronized void flush() {
        if (handler == null) {
            return;
        }
        for (Map.Entry<String, JSONObject> event : events) {
            handler.handle(event.getKey(), event.getValue());
        }
        // The list is cleared only after every handle call returns; if a handler throws, the
        // events stay and are passed again on the next flush.
        events.clear();
    }
}
