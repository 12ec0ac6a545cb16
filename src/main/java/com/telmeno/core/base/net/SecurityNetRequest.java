/*
 * Builds Volley requests whose JSON body is encoded with EncodeUtils.b and whose response body is
 * decoded with EncodeUtils.a, then checks a status code inside the decoded JSON before passing its
 * payload on. A caller gets a builder from requestBuilder, which binds it to NetWorker's shared
 * queue, and build creates the SecurityNetRequest. The createRequest override turns the header
 * text and body into the Volley request. It routes Volley's callbacks through
 * deliverResponseWithLog and deliverErrorWithLog, which log the request details when logging is on
 * and then call the caller's listeners.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

/**
 *
 * Desc: 加密/解密+业务状态码(不是http状态码)验证,使用方式同AbstractNetRequest
 */
public final class SecurityNetRequest extends AbstractNetRequest<SecurityNetRequest,JSONObject> {

    protected SecurityNetRequest(AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> builder) {
        super(builder);
        // The Volley request compares this code, STATUS_SUCCESS (0), against the status field of
        // each decoded response.
        mSuccessCode = StarbabaJsonObjectRequest.STATUS_SUCCESS;
    }

    /**
     * default build
     */
    private static class SecurityBuilder extends AbstractNetRequestBuilder<SecurityNetRequest,JSONObject> {

        protected SecurityBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public SecurityNetRequest build(){
            // An unset body becomes an empty JSON object rather than null.
            if (mRequestData == null) {
                mRequestData = new JSONObject();
            }

            // A missing URL fails here, at build time, rather than when the request is sent.
            if (mRequestUrl==null)  throw new IllegalArgumentException(
                    StringDecryptor.decrypt(""));

            return new SecurityNetRequest(this);
        }
    }

    private void deliverErrorWithLog(final String header,final VolleyError error){
        if(LogUtils.isLogEnable()){
            LogUtils.logv(StringDecryptor.decrypt(""),
                     StringDecryptor.decrypt(""));
            LogUtils.logv(StringDecryptor.decrypt(""),
                     StringDecryptor.decrypt(""));
            LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + mMethod);
            LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + mRequestUrl);
            LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("")+ (mRequestData != null?mRequestData.toString():""));

            LogUtils.logv(StringDecryptor.decrypt(""),StringDecryptor.decrypt("") + header);
            LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + (error != null?error.getMessage():""));
            LogUtils.logv(StringDecryptor.decrypt(""),  StringDecryptor.decrypt(""));
        }

        // The error is forwarded whether or not logging is on; with no listener set, it is
        // dropped.
        if(mErrorListener!= null)mErrorListener.onErrorResponse(error);
    }

    private void deliverResponseWithLog(final String header,final JSONObject response){
        if(LogUtils.isLogEnable()){
            LogUtils.logv(StringDecryptor.decrypt(""),
                     StringDecryptor.decrypt(""));
            LogUtils.logv(StringDecryptor.decrypt(""),
                     StringDecryptor.decrypt(""));
            LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + mMethod);
            LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + mRequestUrl);
            LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + (mRequestData != null?mRequestData.toString():""));

            LogUtils.logv(StringDecryptor.decrypt(""),StringDecryptor.decrypt("") + header);
            LogUtils.logv(StringDecryptor.decrypt(""),StringDecryptor.decrypt("") + (response != null?response.toString():""));
            LogUtils.logv(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
        }

        // As with errors, the response is forwarded regardless of logging and is dropped when no
        // listener is set.
        if(mListener != null) {
            mListener.onResponse(response);
        }
    }

    public static AbstractNetRequestBuilder<SecurityNetRequest,JSONObject> requestBuilder(Context context){
        // Every builder from here shares NetWorker's single lazily created queue, so the first
        // Context ever passed decides that queue's cache directory.
        return new SecurityBuilder(context,NetWorker.getRequestQueue(context));
    }

    @Override
    protected Request<?> createRequest(final String header, JSONObject entity) {
        // The lambdas capture header so that the log lines written on completion show the header
        // this request was sent with.
        Response.Listener<JSONObject> listener = response -> deliverResponseWithLog(header,response);

        Response.ErrorListener errorListener = error -> deliverErrorWithLog(header,error);


        SecurityJsonObjectRequest request =
                new SecurityJsonObjectRequest(mMethod,mRequestUrl,entity,header,listener, errorListener,mSuccessCode);

        if(mDefaultRetryPolicy != null ){
            request.setRetryPolicy(mDefaultRetryPolicy);
        }else{
            // Used when the builder set no policy: a first timeout of 30000 ms, one retry and a
            // multiplier of 1, so Volley raises the timeout to 30000 + 30000 * 1 = 60000 ms for
            // the retry.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        }

        if(LogUtils.isLogEnable()){
            LogUtils.logv(StringDecryptor.decrypt(""),
                     StringDecryptor.decrypt(""));
            LogUtils.logv(StringDecryptor.decrypt(""),
                     StringDecryptor.decrypt(""));
            LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + mMethod);
            LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + mRequestUrl);
            // Logs the array body when one is set, otherwise the object body.
            if(mRequestArray!= null)LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + mRequestArray.toString());
            else  LogUtils.logv(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("")+(mRequestData != null?mRequestData.toString():""));
            LogUtils.logv(StringDecryptor.decrypt(""),StringDecryptor.decrypt("") + header);
            LogUtils.logv(StringDecryptor.decrypt(""),  StringDecryptor.decrypt(""));
        }
        return request;
    }




    /**
     * Sends the encoded body as text and receives a decoded String. Its deliverResponse unwraps
     * the status envelope, and the listener given to super then parses the remaining payload into
     * a JSONObject for the caller.
     */
    private static class SecurityJsonObjectRequest extends JsonRequest<String> {

        private int successCode;
        private String authHeader;
        /**
         * 业务成功状态码
         */
        public static final int STATUS_SUCCESS = 0;


        public SecurityJsonObjectRequest(int method, final String url,JSONObject jsonRequest,
                                         String authHeader,Response.Listener<JSONObject> listener, Response.ErrorListener
                                                 errorListener, int successCode) {
            // The body is the JSON text encoded by EncodeUtils.b. The wrapper listener turns the
            // payload string into a JSONObject and sends a JSON parse failure to errorListener
            // instead.
            super(method, url, EncodeUtils.b(jsonRequest.toString()),
                    response -> {
                        if(listener!= null){
                            try {
                                listener.onResponse(new JSONObject(response));
                            } catch (JSONException e) {
                                errorListener.onErrorResponse(new VolleyError(e));
                            }
                        }
                    }, errorListener);
            if(LogUtils.isLogEnable()){
                LogUtils.logv(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + EncodeUtils.b(jsonRequest.toString()));
            }
            this.successCode = successCode;
            this.authHeader = authHeader;
            //授权数据中移除指定字段
            try {
                // When authHeader is not valid JSON, the exception is ignored and the header is
                // sent unchanged; otherwise the parsed copy without that key replaces it.
                JSONObject tmp = new JSONObject(authHeader);
                if(tmp.has(StringDecryptor.decrypt(""))){
                    tmp.remove(StringDecryptor.decrypt(""));
                    this.authHeader = tmp.toString();
                }
            } catch (JSONException e) {
            }
        }


        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // With an auth header, the returned map holds only that one header, replacing whatever
            // super.getHeaders would give; with none, Volley's default headers are used.
            if(!TextUtils.isEmpty(authHeader)){
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(StringDecryptor.decrypt(""), authHeader);
                return headers;
            }
            return super.getHeaders();
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse rsp) {
            try {
                // new String(rsp.data) decodes with the platform default charset, not a charset
                // from the response headers. Any failure, including one in EncodeUtils.a, becomes
                // a ParseError that Volley reports through the error listener.
                return Response.success(EncodeUtils.a(new String(rsp.data)),
                        HttpHeaderParser.parseCacheHeaders(rsp));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + response);

            JSONObject json;
            try {
                json = new JSONObject(response);
                // optInt returns 0 when the status field is missing or not numeric. Since 0 equals
                // the default success code, such a response counts as a success.
                int statusCode = json.optInt(StringDecryptor.decrypt(""));
                if(statusCode == successCode){
                    // super.deliverResponse hands the payload string to the wrapper listener. A
                    // missing payload field becomes "", which then fails JSON parsing and reaches
                    // errorListener.
                    super.deliverResponse(json.optString(StringDecryptor.decrypt("")));
                }else{
                    String msg = json.optString(StringDecryptor.decrypt(""));

                    // Any other status becomes a StarbabaServerError carrying the server's code
                    // and message.
                    StarbabaServerError serverErr = new StarbabaServerError();
                    serverErr.setErrorCode(statusCode);
                    serverErr.setMessage(msg);
                    deliverError(serverErr);
                }
            } catch (Exception e) {
                if(LogUtils.isLogEnable()){
                    e.printStackTrace();
                }
                ParseError err = new ParseError(e);
                // Copying the stack trace keeps the original failure location on the ParseError
                // given to the error listener.
                err.setStackTrace(e.getStackTrace());
                deliverError(err);
            }
        }

        @Override
        public String getBodyContentType() {
            return StringDecryptor.decrypt("");
        }
    }
}
