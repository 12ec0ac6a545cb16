/*
 * Holds one shared Statistics object. execUpload wraps an event as JSON with event and properties
 * keys and queues it as a POST on the Volley queue. On success only the event name is logged; on
 * failure only the error is logged.
 */
package com.telmeno.core.statistics.third_party;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.net.NetWorker;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives the third-party statistics, which sends each event to the SDK's third-party statistics service.
 */
public class ThirdPartyFactory {
    private static final Statistics statistics = new Statistics();

    public static Statistics getStatistics() {
        return statistics;
    }

    public static class Statistics {

        public void execUpload(Context context, String eventName, JSONObject params) {
            JSONObject body = new JSONObject();
            try {
                body.put("event", eventName);
                // A null params leaves out the properties key, because org.json's put with a null
                // value removes the mapping.
                body.put("properties", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // the service's address is one of the SDK's hidden strings
            NetWorker.getRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST,
                    IServerFunName.COMMERCE_SHENCE_SERVICE, body,
                    response -> LogUtils.logd(null, eventName), error -> LogUtils.loge(null, error)));
        }
    }
}
