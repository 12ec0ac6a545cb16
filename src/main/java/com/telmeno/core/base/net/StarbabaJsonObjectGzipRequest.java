/*
 * Sends the same JSON request as StarbabaJsonObjectRequest, but gzip-compresses the body through
 * FileUtil.getGZIPBytes and adds one fixed header pair to the parent's headers. Both constructors
 * only forward their arguments, the second with a custom business success code.
 */
package com.telmeno.core.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telmeno.core.base.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecryptor;

public class StarbabaJsonObjectGzipRequest extends StarbabaJsonObjectRequest {

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String header, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, header, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        return FileUtil.getGZIPBytes(super.getBody());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copied into a new HashMap because the parent can return Volley's immutable default empty
        // map, and so that the parent's own map is left unchanged.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
        return headers;
    }

    /**
     * successCode 为业务成功状态码
     */
    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String header, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, header, listener, errorListener, successCode);
    }

}
