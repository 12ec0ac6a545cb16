/*
 * Sends POST requests to the commerce host through the base controller's request builder, with one
 * method per endpoint. getNewUrl builds every URL from the commerce host, the name from getFunName
 * and an endpoint path held in a decrypted constant. Responses and errors go straight to the
 * caller's Volley listeners, and no method here parses them.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

public class CommerceNetController extends BaseNetController {

    /**
     * Endpoint paths are decrypted once, when the class loads, and reused for every request.
     */
    private final static String reportPath = StringDecryptor.decrypt("");
    private final static String infoPath = StringDecryptor.decrypt("");

    private final static String tokenPath = StringDecryptor.decrypt("");

    private static final String listPath = StringDecryptor.decrypt("");

    protected CommerceNetController(Context context) {
        super(context);
    }

    /**
     * Posts with no JSON body to the token path; fetchConfig is the method that uses the info
     * path.
     */
    public void fetchInfo(Response.Listener<JSONObject> response, Response.ErrorListener error) {
        requestBuilder().Url(getNewUrl(tokenPath))
                .Json(null)
                .Success(response)
                .Fail(error)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * Builds a JSON object with four profile fields and posts it to the report path.
     */
    public void report(String avatar, String nickName, String openId, String unionId, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecryptor.decrypt(""), avatar);
            json.put(StringDecryptor.decrypt(""), nickName);
            json.put(StringDecryptor.decrypt(""), openId);
            json.put(StringDecryptor.decrypt(""), unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestBuilder().Url(getNewUrl(reportPath))
                .Json(json)
                .Success(response)
                .Fail(error)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * Each map entry becomes its own two-field object in a JSON array, key first and value second.
     * The map's iteration order decides the array order, and an empty map sends an empty array.
     */
    public void reportList(Map<String, String> result, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> entry:result.entrySet()) {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecryptor.decrypt(""), entry.getKey());
                json.put(StringDecryptor.decrypt(""), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(json);
        }

        requestBuilder().Url(getNewUrl(listPath))
                .JsonArray(array)
                .Success(response)
                .Fail(error)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    public void fetchConfig(Response.Listener<JSONObject> response, Response.ErrorListener error) {
        requestBuilder().Url(getNewUrl(infoPath))
                .Json(null)
                .Success(response)
                .Fail(error)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * All four request methods call this, so every request goes to the commerce host rather than
     * the base controller's host.
     */
    @Override
    protected String getNewUrl(String endpoint) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), endpoint);
    }

    @Override
    protected String getFunName() {
        return StringDecryptor.decrypt("");
    }
}
