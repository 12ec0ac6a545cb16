/*
 * Logs each event name under the given tag, then passes the name and params to the
 * IModuleSceneAdService found through ModuleService.
 */
package com.telmeno.core.statistics;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * Takes the events the stat cache hands on and tracks them through the SDK's ad service.
 */
public class StatCacheHandler {
    private final String tag;

    public StatCacheHandler(String tag) {
        this.tag = tag;
    }

    public void handle(String eventName, JSONObject params) {
        LogUtils.logd(tag, eventName);
        // Needs IModuleSceneAdService registered with ModuleService before the first event
        // arrives.
        ModuleService.getService(IModuleSceneAdService.class).trackEvent(eventName, params);
    }
}
