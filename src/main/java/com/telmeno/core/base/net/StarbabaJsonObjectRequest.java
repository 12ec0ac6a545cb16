/*
 * A Volley JSON object request that sends an optional auth header, reads the response body through
 * FileUtil.getUnZipString and unwraps a status envelope. When the envelope's status field equals
 * the configured success code, the listener gets only the payload object. Otherwise the error
 * listener gets a StarbabaServerError carrying that code and message. A parse failure at either
 * step reaches the error listener as a ParseError.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

public class StarbabaJsonObjectRequest extends JsonObjectRequest {

    private String authHeader;

    /**
     * The seven-argument constructor, which both constructors reach, always overwrites this
     * initial value.
     */
    private int successCode = STATUS_SUCCESS;

    /**
     * 服务器处理故障(不同于http故障)
     */
    public static final int STATUS_SERVER_HANDLE_ERROR = -1;

    /**
     * 客户端业务错误
     */
    public static final int STATUS_BUSINESS_HANDLE_ERROR = -2;

    /**
     * 缓存过期
     */
    public static final int STATUS_OVERDUE = -3;

    /**
     * 未注册用户
     */
    public static final int STATUS_REGISTER = -4;

    /**
     * 业务成功状态码
     */
    public static final int STATUS_SUCCESS = 0;

    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String header, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Delegates so that the success code defaults to STATUS_SUCCESS (0).
        this(method, url, jsonRequest, header, listener, errorListener, STATUS_SUCCESS);
    }

    @Override
    public byte[] getBody() {
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With an auth header, the map holds only that single header and replaces Volley's
        // defaults.
        if (!TextUtils.isEmpty(authHeader)) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put(StringDecryptor.decrypt(""), authHeader);
            return headers;
        }
        return super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse rsp) {
        try {
            // A body that cannot be converted or is not valid JSON becomes a ParseError and never
            // reaches deliverResponse.
            String jsonString = FileUtil.getUnZipString(rsp.data);
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(rsp));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * successCode 为业务成功状态码
     */
    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String header, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, listener, errorListener);
        this.authHeader = header;
        // The header text is parsed as JSON and one key is removed before sending. When the text
        // is not valid JSON, the trace is printed and the raw text is sent.
        try {
            JSONObject tmp = new JSONObject(header);
            if (tmp.has(StringDecryptor.decrypt(""))) {
                tmp.remove(StringDecryptor.decrypt(""));
                this.authHeader = tmp.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.successCode = successCode;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + response);
        try {
            // A missing status reads as 0: with the default code that counts as success, but with
            // a successCode of 1 it becomes a StarbabaServerError with code 0.
            int statusCode = response.optInt(StringDecryptor.decrypt(""));
            if (statusCode == successCode) {
                // optJSONObject returns null when the payload field is missing or is not an
                // object, so the listener may receive null.
                super.deliverResponse(response.optJSONObject(StringDecryptor.decrypt("")));
                return;
            } else {
                String msg = response.optString(StringDecryptor.decrypt(""));
                StarbabaServerError serverErr = new StarbabaServerError();
                serverErr.setErrorCode(statusCode);
                serverErr.setMessage(msg);
                deliverError(serverErr);
            }
        } catch (Exception e) {
            if (LogUtils.isLogEnable()) {
                e.printStackTrace();
            }
            ParseError err = new ParseError(e);
            err.setStackTrace(e.getStackTrace());
            // Any exception while unwrapping is reported as a ParseError that keeps the original
            // stack trace.
            deliverError(err);
        }

    }

    @Override
    public String getBodyContentType() {
        return StringDecryptor.decrypt("");
    }
}
