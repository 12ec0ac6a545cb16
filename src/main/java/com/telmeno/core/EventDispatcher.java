/*
 * Lazily created singleton that passes ad events to a fixed list of StatsReporter handlers, an
 * AdPlayTracker followed by a NativeStatTracker. dispatchConfig routes configuration values by
 * handler type, notifyPrepare and notifyEvent forward each event to every handler in list order,
 * and findResult returns the first positive display state any handler gives.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecryptor;

public class EventDispatcher {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile EventDispatcher instance = null;

    private ArrayList<StatsReporter> handlers = new ArrayList<StatsReporter>();


    /**
     * The constructor is public, so instances other than the singleton can exist, each with its
     * own handlers.
     */
    public EventDispatcher() {
        handlers.add(new AdPlayTracker());
        handlers.add(new NativeStatTracker());
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * windowSeconds and maxCount go to the AdPlayTracker; limit and blocklist go to the
     * NativeStatTracker.
     */
    public void dispatchConfig(int windowSeconds, int maxCount, int limit, List<String> blocklist) {
        for (StatsReporter handler : handlers) {
            if (handler instanceof AdPlayTracker) {
                AdPlayTracker tracker = (AdPlayTracker) handler;
                tracker.setLimits(windowSeconds, maxCount);
            } else if (handler instanceof  NativeStatTracker){
                NativeStatTracker tracker = (NativeStatTracker) handler;
                tracker.f(limit, blocklist);
            }
        }
    }

    public void logEvent(String tagSuffix, String message) {
        String tag = StringDecryptor.decrypt("") + tagSuffix;
        LogUtils.logi(tag, message);
    }

    /**
     * Handlers are asked in list order and the first positive state wins; e.g. if AdPlayTracker
     * gives 0 and NativeStatTracker gives 2, the result is 2. Zero means no handler gave a
     * positive state.
     */
    public int findResult(String adType, String instanceId, String eventType, boolean callback, boolean dataOnly) {
        for (StatsReporter handler : handlers) {
            int state = handler.resolveDisplayState(adType, instanceId, eventType, callback, dataOnly);
            if (state > 0) {
                return state;
            }
        }

        return 0;
    }

    public void notifyPrepare(String adType, String instanceId, String eventType) {
        for (StatsReporter handler : handlers) {
            handler.reportEvent(adType, instanceId, eventType);
        }
    }

    public void notifyEvent(String adType, String instanceId, String eventType, int code, String extra) {
        for (StatsReporter handler : handlers) {
            handler.reportDetail(adType, instanceId, eventType, code, extra);
        }
    }
}
