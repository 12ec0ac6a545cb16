/*
 * Base for Volley requests assembled through a fluent builder. A subclass's builder collects the
 * URL, JSON body, listeners, retry policy, queue, method and success code, and its build() passes
 * itself to the constructor, which copies each field. request() then builds a signed header string
 * with transformHearer and picks the body with transformJson. It asks the subclass's createRequest
 * for a Volley Request and adds that to the queue. T is the concrete type that build() returns,
 * and U is the response type given to the success listener.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

/**
 * 客户端请求
 */

public abstract class AbstractNetRequest<T extends AbstractNetRequest<T, U>, U> {
    protected static final String TAG = StringDecryptor.decrypt("");

    protected JSONObject mRequestData;
    protected JSONArray		 mRequestArray;
    protected @NonNull
    String mRequestUrl;

    protected Response.Listener<U> mListener;
    protected Response.ErrorListener mErrorListener;

    protected Context mContext;

    protected  DefaultRetryPolicy mDefaultRetryPolicy;

    protected RequestQueue mRequestQueue;    //请求队列

    protected int mMethod;
    //成功码 默认0
    protected int	mSuccessCode;

    /**
     * Copies the builder's values by reference. Context and queue come from the builder
     * constructor; anything whose setter was never called stays null, except the method (POST) and
     * the success code (0).
     */
    protected AbstractNetRequest(AbstractNetRequestBuilder<T, U> builder) {
        this.mRequestData = builder.mRequestData;
        this.mRequestArray = builder.mRequestArray;
        this.mRequestUrl = builder.mRequestUrl;
        this.mListener = builder.mListener;
        this.mErrorListener = builder.mErrorListener;
        this.mContext = builder.mContext;
        this.mDefaultRetryPolicy = builder.mDefaultRetryPolicy;
        this.mRequestQueue = builder.mRequestQueue;
        this.mMethod = builder.mMethod;
        this.mSuccessCode = builder.mSuccessCode;
    }

    /**
     * 真正的执行请求
     */
    public final void request(){
        Request<?> request = null;
        try {
            // The header uses the standard digest (false). If writing the timestamp or digest
            // throws a JSONException, it is caught below, so nothing is queued and neither
            // listener is called.
            request = createRequest(transformHearer(false), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * 获取需要请求的request
     */
    protected abstract Request<?> createRequest(final String heard, JSONObject jsonObject);


    /*************************** Builder工具 ******************************/
    public abstract static class AbstractNetRequestBuilder<T extends AbstractNetRequest<T, U>, U>{
        protected JSONObject mRequestData;
        protected JSONArray mRequestArray;
        protected String mRequestUrl;
        protected Response.Listener<U> mListener;
        protected Response.ErrorListener mErrorListener;
        protected  DefaultRetryPolicy mDefaultRetryPolicy;
        protected Context mContext;
        protected RequestQueue mRequestQueue;    //请求队列
        protected int mMethod = Request.Method.POST;
        //成功码 默认0
        protected int	mSuccessCode = 0;

        /**
         * Only context and queue are fixed here. Each setter below returns this, so calls can be
         * chained in any order before build().
         */
        protected AbstractNetRequestBuilder(Context context, RequestQueue requestQueue) {
            this.mContext = context;
            this.mRequestQueue = requestQueue;
        }

        public AbstractNetRequestBuilder<T, U> Method(int method){
            this.mMethod = method;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Fail(Response.ErrorListener error){
            this.mErrorListener = error;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Json(JSONObject jsonObject){
            this.mRequestData = jsonObject;
            return this;
        }
        public AbstractNetRequestBuilder<T, U> JsonArray(JSONArray jsonArray){
            this.mRequestArray = jsonArray;
            return this;
        }
        public AbstractNetRequestBuilder<T, U> Success(Response.Listener<U> listener){
            this.mListener = listener;
            return this;
        }
        public AbstractNetRequestBuilder<T, U> SuccessCode(int successCode){
            this.mSuccessCode = successCode;
            return this;
        }
        public AbstractNetRequestBuilder<T, U> Url(String url){
            this.mRequestUrl = url;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> retryPolicy(DefaultRetryPolicy defaultRetryPolicy) {
            this.mDefaultRetryPolicy = defaultRetryPolicy;
            return this;
        }
        /**
         * 真正的创建对象
         */
        public abstract T build();

    }

    /**
     * 对heard进行变形
     */
    protected String transformHearer(boolean isEncryption) throws JSONException{
        //处理头部
        // 2. 添加公共设备信息
        JSONObject headJsonObject = NetSeverUtils.getPheadJson(mContext);

        // 3.添加校验（时间戳、摘要）
        long timeStamp = TimeCompat.currentTimeMillis();
        // The timestamp is written before the digest is computed, so the digest input already
        // contains it; swapping these steps changes what is signed.
        headJsonObject.put(StringDecryptor.decrypt(""), timeStamp);
        String digestStr;
        // True selects getOpenDigest and false selects getDigest; request() in this class passes
        // false.
        if(isEncryption){
            digestStr = EncodeUtils.getOpenDigest(headJsonObject);
        }else{
            digestStr = EncodeUtils.getDigest(headJsonObject);
        }
        headJsonObject.put(StringDecryptor.decrypt(""), digestStr);

        // Receives the finished header (device info, timestamp, digest) before serialization, so
        // anything it adds is part of the returned string.
        SecureVerifier.SecureVerifyAdHead(headJsonObject);

        return headJsonObject.toString();
    }

    /**
     * 变更jsonObject形式，看是用是传了jsonarra
     * 是，使用jsonarray
     * 不是，使用jsonObject
     */
    protected JSONObject transformJson(){
        // A non-empty array wins: an array of length 2 goes through getParamJsonArray and
        // mRequestData is ignored. A null or length-0 array falls back to
        // getParamJsonObject(mRequestData), which may be null because this builder sets no default
        // body.
        return ((mRequestArray!=null&&mRequestArray.length()>0)?NetSeverUtils.getParamJsonArray(mRequestArray)
                :NetSeverUtils.getParamJsonObject(mRequestData) );

    }

}
