/*
 * Sends the WeChat account bind request to the commerce host. NetSeverUtils builds the URL from
 * the commerce host, a function name and a request type. bindWx posts a four-field JSON body
 * through the request builder from BaseNetController and hands the response or error to the
 * caller's listeners.
 */
package com.telmeno.core.base.wx;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import org.json.JSONObject;

import unnamed.StringDecryptor;

public class WxBindNetController extends BaseNetController {
    private static final String defaultTag = StringDecryptor.decrypt("");

    protected WxBindNetController(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(String functionName, String requestType) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(),functionName,requestType);
    }

    @Override
    protected String getFunName() {
        return StringDecryptor.decrypt("");
    }

    public void bindWx(String wxCode, String wxOpenId, String unionId, String token, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is only printed, and the request still goes out with the
        // fields added before it.
        try {
            jsonObject.put(StringDecryptor.decrypt(""), wxCode);
            jsonObject.put(StringDecryptor.decrypt(""), wxOpenId);
            jsonObject.put(StringDecryptor.decrypt(""), unionId);
            jsonObject.put(StringDecryptor.decrypt(""), token);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as a POST with the JSON object as its body; the two listeners are the caller's only
        // way to learn the outcome.
        requestBuilder().Url(getUrl(defaultTag))
                .Json(jsonObject)
                .Success(successListener)
                .Fail(errorListener)
                .Method(Request.Method.POST).build().request();
    }

}
