/*
 * dispatch puts events into the StatCacheManager singleton, which passes them on once it has a
 * handler. upload sends a UTF8StringRequest to the given link on the shared Volley queue.
 */
package com.telmeno.core.statistics;

import android.content.Context;

import com.telmeno.core.base.net.NetWorker;
import com.telmeno.core.base.net.UTF8StringRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.json.JSONObject;

/**
 * Hands StatisticsManager's events to the stat cache, and calls the report links it is given.
 */
public class StatisticsDispatcher {
    private final Context context;

    public StatisticsDispatcher(Context context) {
        this.context = context;
    }

    public void dispatch(String eventName, JSONObject params) {
        StatCacheManager.getInstance(context).add(eventName, params);
    }

    public void upload(String url) {
        // Both the response and the error are only logged; the caller gets no result back.
        NetWorker.getRequestQueue(context).add(new UTF8StringRequest(url,
                response -> LogUtils.logi(null, response), error -> LogUtils.loge(null, error)));
    }
}
