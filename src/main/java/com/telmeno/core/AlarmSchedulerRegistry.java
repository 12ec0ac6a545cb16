/*
 * Process-wide cache of AlarmScheduler objects keyed by name, so every caller asking for the same
 * key shares one scheduler. Each scheduler is built with the application context and a name joined
 * from the package name, SEPARATOR and the key.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.StringDecryptor;

public class AlarmSchedulerRegistry {
    private static final String SEPARATOR = StringDecryptor.decrypt("");
    private HashMap<String, AlarmScheduler> schedulers;
    private Context appContext;
    private static AlarmSchedulerRegistry instance;

    private AlarmSchedulerRegistry(Context cxt) {
        schedulers = new HashMap<>();
        Context appContext = cxt.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        this.appContext = appContext != null ? appContext : cxt;
    }

    public static AlarmSchedulerRegistry getInstance(Context cxt) {
        // Lazy creation; the context passed to the first call is the one kept for every later
        // scheduler.
        if (instance == null) {
            instance = new AlarmSchedulerRegistry(cxt);
        }
        return instance;
    }

    public AlarmScheduler getScheduler(String key) {
        // A null or empty key yields null rather than a scheduler.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Locking the map makes look-up and insert one step, so two threads asking for the same
        // key get one scheduler.
        synchronized (schedulers) {
            AlarmScheduler scheduler = schedulers.get(key);
            if (scheduler == null) {
                scheduler = new AlarmScheduler(appContext, appContext.getPackageName() + SEPARATOR + key);
                schedulers.put(key, scheduler);
            }
            return scheduler;
        }
    }
}
