/*
 * Sends JSON requests through one shared OkHttp client and returns the results on the UI thread
 * through Volley listener types. request takes the header JSON from NetSeverUtils, adds a
 * timestamp and a signature, and sends it as a single header. If there is body data, it is wrapped
 * under one key, encoded with EncodeUtils and sent as a POST; without data the request is a GET.
 * The callback decodes the reply and treats error code 0 as success. Non-zero codes, missing
 * bodies and parse failures become VolleyError types passed to the error listener. The two log
 * helpers print the method, URL, source data and header JSON, but only while logging is enabled.
 */
package com.telmeno.core.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

public class OkhttpNetRequest {

    /**
     * The tag used by every line that the two log helpers print.
     */
    protected static final String TAG = StringDecryptor.decrypt("");


    private static void logFailure(@NonNull Call call, String sendJson, JSONObject sourceJson, Exception e) {
        // Every line is behind isLogEnable, so nothing is built or printed while logging is off.
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecryptor.decrypt(""));
            LogUtils.logv(TAG, StringDecryptor.decrypt(""));

            Request request = call.request();
            String method = request.method();
            LogUtils.logv(TAG, StringDecryptor.decrypt("") + method);
            String url = request.url().toString();
            LogUtils.logv(TAG, StringDecryptor.decrypt("") + url);

            String requestMsg = "";
            // sourceJson is null for bodiless requests, so an empty string is logged in its place.
            if (sourceJson != null) {
                requestMsg = sourceJson.toString();
            }
            LogUtils.logv(TAG, StringDecryptor.decrypt("") + requestMsg);
            // For both helpers, sendJson is the signed header JSON, not the encoded body.
            LogUtils.logv(TAG, StringDecryptor.decrypt("") + sendJson);
            LogUtils.logv(TAG, StringDecryptor.decrypt("") + e.getMessage());
            LogUtils.logv(TAG, StringDecryptor.decrypt(""));
        }
    }

    /**
     * Uses the same layout as logFailure, but prints the decoded reply JSON where logFailure
     * prints the exception message.
     */
    private static void logResponse(@NonNull Call call, String sendJson, JSONObject sourceJson, JSONObject res) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecryptor.decrypt(""));
            LogUtils.logv(TAG, StringDecryptor.decrypt(""));

            Request request = call.request();
            String method = request.method();
            LogUtils.logv(TAG, StringDecryptor.decrypt("") + method);
            String url = request.url().toString();
            LogUtils.logv(TAG, StringDecryptor.decrypt("") + url);

            String requestMsg = "";
            if (sourceJson != null) {
                requestMsg = sourceJson.toString();
            }
            LogUtils.logv(TAG, StringDecryptor.decrypt("") + requestMsg);
            LogUtils.logv(TAG, StringDecryptor.decrypt("") + sendJson);
            LogUtils.logv(TAG, StringDecryptor.decrypt("") + res);
            LogUtils.logv(TAG, StringDecryptor.decrypt(""));
        }
    }



    public static OkHttpClient newOkHttpClient() {
        // The client is built on first use and reused afterwards, so all requests share its
        // connection pool and the event listener factory. Only the connect timeout is set, to 30
        // seconds; the read and write timeouts keep OkHttp's defaults.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetworkOkhttpListener.get())
                    .retryOnConnectionFailure(true).build();
        }
        return client;
    }

    private static OkHttpClient client;



    public static void request(Context context, final String url, final JSONObject sourceData, final Listener<JSONObject> listener, final ErrorListener errorListener) {

        // The time field must be added before generateSign runs, because the signature is computed
        // over the header JSON including that time. If a put throws, the request still goes out
        // with whatever fields were already set.
        JSONObject pHead = NetSeverUtils.getPheadJson(context);
        try {
            pHead.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
            String sign = EncodeUtils.generateSign(pHead);
            pHead.put(StringDecryptor.decrypt(""), sign);
        } catch (JSONException e) {
        }

        final String pHeadJson = pHead.toString();
        Headers.Builder builder = new Headers.Builder();
        // addUnsafeNonAscii lets the header value carry non-ASCII characters, which
        // Headers.Builder.add would reject.
        builder.addUnsafeNonAscii(StringDecryptor.decrypt(""), pHeadJson);

        Request.Builder requestBuilder = new Request.Builder().url(url).headers(builder.build());
        // Only a non-null sourceData makes this a POST; otherwise Request.Builder keeps its
        // default of GET with no body.
        if (sourceData != null) {
            JSONObject obj = new JSONObject();
            try {
                // The data is nested under one key, so the server receives this wrapper rather
                // than sourceData itself.
                obj.put(StringDecryptor.decrypt(""), sourceData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The entire wrapper JSON text goes through EncodeUtils.encode and is sent as the
            // body.
            RequestBody body = RequestBody.create(MediaType.parse(StringDecryptor.decrypt("")), EncodeUtils.encode(obj.toString()));
            requestBuilder.post(body);
        }

        Request request = requestBuilder.build();
        // enqueue runs the call on OkHttp's dispatcher threads, so both callback methods run off
        // the UI thread and each one switches to the UI thread before calling a listener.
        Call call = newOkHttpClient().newCall(request);


        // Handles any exception thrown while reading or parsing the response: it logs the
        // exception and reports the ParseError that was prepared for it.
        call.enqueue(new Callback() {private static void failWithRuntime(Call call, String pHeadJson, JSONObject sourceData, Exception e, final ErrorListener errorListener, VolleyError error) {
            logFailure(call, pHeadJson, sourceData, e);
            errorListener.onErrorResponse(error);
        }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // With no error listener the failure is not logged either, because logging only
                // happens inside the UI-thread task.
                if (errorListener != null) {
                    ThreadUtils.runInUIThread(() -> failWithIoException(call, pHeadJson, sourceData, e, errorListener));
                }
            }

            private static void failWithIoException(Call call, String pHeadJson, JSONObject sourceData, IOException e, ErrorListener errorListener) {
                logFailure(call, pHeadJson, sourceData, e);
                // Network failures reach the listener as a plain VolleyError that carries only the
                // message, not the original exception.
                errorListener.onErrorResponse(new VolleyError(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // body.string() reads the whole body into memory and closes it, so it can
                        // be called only once per response.
                        String content = body.string();
                        content = EncodeUtils.decode(content);
                        JSONObject jsonObject = new JSONObject(content);
                        // optInt returns 0 when the code field is missing or not a number, so a
                        // reply without that field counts as success.
                        int errcode = jsonObject.optInt(StringDecryptor.decrypt(""));
                        if (0 == errcode) {
                            if (listener != null) {
                                ThreadUtils.runInUIThread(() -> succeed(call, pHeadJson, sourceData, jsonObject, listener));
                            }
                        } else {
                            // optString returns an empty string when the message field is missing.
                            String msg = jsonObject.optString(StringDecryptor.decrypt(""));
                            StarbabaServerError serverError = new StarbabaServerError();
                            serverError.setErrorCode(errcode);
                            serverError.setMessage(msg);
                            if (errorListener != null) {
                                ThreadUtils.runInUIThread(() -> failWithServerError(call, pHeadJson, sourceData, jsonObject, errorListener, serverError));
                            }
                        }
                        // A body was present and has been handled, so the missing-body path below
                        // is skipped.
                        return;
                    }
                    // A missing body is reported as a ParseError that wraps a
                    // NullPointerException; the exception is created here, not thrown.
                    NullPointerException e = new NullPointerException(StringDecryptor.decrypt(""));
                    VolleyError error = new ParseError(e);
                    // Copying the stack trace makes the error point to where the missing body was
                    // detected.
                    error.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.runInUIThread(() -> failWithNullBody(call, pHeadJson, sourceData, e, errorListener, error));
                    }
                } catch (Exception e) {
                    // Reached for an IOException while reading the body, a JSONException while
                    // parsing the decoded text, or any other exception thrown in the try block.
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }
                    VolleyError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.runInUIThread(() -> failWithRuntime(call, pHeadJson, sourceData, e, errorListener, error));
                    }
                }

            }

            private static void failWithNullBody(Call call, String pHeadJson, JSONObject sourceData, NullPointerException e, ErrorListener errorListener, VolleyError error) {
                logFailure(call, pHeadJson, sourceData, e);
                errorListener.onErrorResponse(error);
            }

            private static void failWithServerError(Call call, String pHeadJson, JSONObject sourceData, JSONObject jsonObject, ErrorListener errorListener, StarbabaServerError serverError) {
                // The full reply is logged before the server error reaches the error listener.
                logResponse(call, pHeadJson, sourceData, jsonObject);
                errorListener.onErrorResponse(serverError);
            }

            private static void succeed(Call call, String pHeadJson, JSONObject sourceData, JSONObject jsonObject, Listener<JSONObject> listener) {
                logResponse(call, pHeadJson, sourceData, jsonObject);
                // The listener gets only the object under one key of the reply; optJSONObject
                // returns null when that key is missing or is not an object, so the listener can
                // receive null.
                listener.onResponse(jsonObject.optJSONObject(StringDecryptor.decrypt("")));
            }
        });

    }


}
