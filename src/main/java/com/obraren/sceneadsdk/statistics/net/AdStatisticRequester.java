/*
 * Builds a JSON body from an ad error's circumstance, event name, message, appId and appKey, and
 * queues it as a POST on the shared Volley queue. The caller's listener and errorListener receive
 * the reply. Each call makes exactly one request, with no batching or retry here.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.net.NetWorker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the ad statistics that AdStatisticController reports to the SDK's ad platform service.
 */
class AdStatisticRequester {
    private final Context context;

    AdStatisticRequester(Context context) {
        this.context = context;
    }

    void uploadAdError(int circumstance, String eventName, String errMsg, String appId, String appKey,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject data = new JSONObject();
        try {
            data.put("circumstance", circumstance);
            data.put("eventName", eventName);
            data.put("errMsg", errMsg);
            data.put("appId", appId);
            data.put("appKey", appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the service's address is one of the SDK's hidden strings
        NetWorker.getRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST,
                IServerFunName.ADP_SERVICE, data, listener, errorListener));
    }
}
