/*
 * Builds JSON requests for three endpoints and sends them through BaseNetController's request
 * builder: postData as POST, getData as GET with an empty JSON object, and postStatus as PUT.
 * Results reach only the caller's Volley listeners. An exception while building or sending is
 * logged and not rethrown.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecryptor;

public class RewardNetController extends BaseNetController {
    /**
     * The log tag is the runtime class name, so a subclass logs under its own name.
     */
    private final String tag = getClass().getSimpleName();
    public RewardNetController(Context ctx) {
        super(ctx);
    }


    public void postData(int arg1, int arg2, String str, Response.Listener<JSONObject> responseListener, Response.ErrorListener responseErrorListener) {

        String uri = getUrl(StringDecryptor.decrypt(""));

        try {

            JSONObject params = new JSONObject();
            params.put(StringDecryptor.decrypt(""), arg1);
            // The second value is sent only when positive; 0 or a negative value leaves the key
            // out, while postStatus always sends it.
            if (arg2 > 0) {
                params.put(StringDecryptor.decrypt(""), arg2);
            }
            params.put(StringDecryptor.decrypt(""), str);
            requestBuilder().Url(uri).Json(params).Success(responseListener).Fail(responseErrorListener).Method(Request.Method.POST).build().request();
        } catch (Exception x) {
            LogUtils.loge(tag, x);
            x.printStackTrace();
        }
    }

    public void getData(Response.Listener<JSONObject> responseListener, Response.ErrorListener responseErrorListener) {
        String uri = getUrl(StringDecryptor.decrypt(""));

        try {

            // Even the GET passes an empty JSON object to the builder.
            JSONObject params = new JSONObject();

            requestBuilder().Url(uri).Json(params).Success(responseListener).Fail(responseErrorListener).Method(Request.Method.GET).build().request();
        } catch (Exception x) {
            LogUtils.loge(tag, x);
            x.printStackTrace();
        }
    }

    public void postStatus(int arg1, int arg2, String str, Response.Listener<JSONObject> responseListener, Response.ErrorListener responseErrorListener) {
        String uri = getUrl(StringDecryptor.decrypt(""));

        try {

            JSONObject params = new JSONObject();
            params.put(StringDecryptor.decrypt(""), arg1);
            params.put(StringDecryptor.decrypt(""), arg2);
            params.put(StringDecryptor.decrypt(""), str);
            requestBuilder().Url(uri).Json(params).Success(responseListener).Fail(responseErrorListener).Method(Request.Method.PUT).build().request();
        } catch (Exception x) {
            LogUtils.loge(tag, x);
            x.printStackTrace();
        }
    }

    @Override
    protected String getFunName() {
        return StringDecryptor.decrypt("");
    }
}
