/*
 * Sends JSON requests through Volley and returns a JSONObject. Callers get a NetRequestBuilder
 * from requestBuilder() and chain setters; build() rejects a missing URL and fills a missing body
 * with an empty JSONObject. request() and requestOpen() differ only in the digest used for the
 * signed header. Both then choose the body in transformJson, create a StarbabaJsonObjectRequest in
 * createRequest and add it to the queue. Results come back through listeners created in
 * createRequest, which log the request and forward to the caller's listeners when set.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

/**
 * 客户端请求
 */

public class NetRequest {
	protected static final String TAG = StringDecryptor.decrypt("");

	protected JSONObject mRequestData;
	protected JSONArray mRequestArray;
	protected @NonNull
    String mRequestUrl;

	protected Response.Listener<JSONObject> mListener;
	protected Response.ErrorListener mErrorListener;

	protected Context mContext;

	protected DefaultRetryPolicy mDefaultRetryPolicy;

	protected RequestQueue mRequestQueue;    //请求队列

	protected int mMethod;
	//成功码 默认0
	protected int	mSuccessCode;

	/**
	 * Takes the builder's values as they are; build() has already replaced a null requestData and
	 * rejected a null URL.
	 */
	protected NetRequest(NetRequestBuilder builder) {
		this.mRequestData = builder.requestData;
		this.mRequestArray = builder.requestArray;
		this.mRequestUrl = builder.requestUrl;
		this.mListener = builder.listener;
		this.mErrorListener = builder.errorListener;
		this.mContext = builder.context;
		this.mDefaultRetryPolicy = builder.retryPolicy;
		this.mRequestQueue = builder.requestQueue;
		this.mMethod = builder.method;
		this.mSuccessCode = builder.successCode;
	}

	public static NetRequestBuilder requestBuilder(Context context) {
		// The queue is attached through create() because the builder's constructor is private and
		// takes only the context.
		return NetRequestBuilder.create(context, NetWorker.getRequestQueue(context));
	}

	/**
	 * 真正的执行普通请求（标准非开放平台）
	 */
	public final void request(){
		Request<?> request = null;
		try {
			// False selects EncodeUtils.getDigest. A JSONException there is printed and the
			// request is never queued, so neither listener fires.
			request = createRequest(transformHearer(false), transformJson());
			mRequestQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 真正的执行开放平台请求
	 */
	public final void requestOpen(){
		Request<?> request = null;
		try {
			// Same flow as request(), except that transformHearer(true) signs the header with
			// getOpenDigest.
			request = createRequest(transformHearer(true), transformJson());
			mRequestQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 获取需要请求的request
	 */
	protected Request<?> createRequest(final String heard, JSONObject jsonObject){
		Response.Listener<JSONObject> listener=new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				deliverResponse(heard, response);
			}

		};
		Response.ErrorListener errorListener=new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				deliverError(heard, error);
			}

		};
		// The header string goes into the Volley request together with the body, the builder's
		// method (POST by default) and mSuccessCode.
		Request<JSONObject> request = new StarbabaJsonObjectRequest(mMethod, mRequestUrl,
				jsonObject, heard, listener, errorListener, mSuccessCode);
		if(mDefaultRetryPolicy!=null){
			request.setRetryPolicy(mDefaultRetryPolicy);
		}else{
			// Fallback policy with a 30000 ms initial timeout, 1 retry and backoff multiplier 1f.
			// Volley adds timeout × multiplier on each retry, so the first attempt waits 30 s and
			// the single retry waits 60 s.
			request.setRetryPolicy(new  DefaultRetryPolicy( 30 * 1000, 1, 1f));
		}

		//记录动作
		LogUtils.logv(TAG,StringDecryptor.decrypt(""));
		LogUtils.logv(TAG, StringDecryptor.decrypt(""));
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+mMethod);
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+mRequestUrl);
		// Logs the array whenever it is non-null, including an empty one, although for an empty
		// array transformJson sends mRequestData instead.
		if(mRequestArray!=null){
			LogUtils.logv(TAG, StringDecryptor.decrypt("")+mRequestArray.toString());
		}else{
			LogUtils.logv(TAG, StringDecryptor.decrypt("")+ (mRequestData!=null?mRequestData.toString():""));
		}
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+heard);
		LogUtils.logv(TAG, StringDecryptor.decrypt(""));

		return request;
	}

	/**
	 * 处理请求错误回调
	 */
	private void deliverError(final String header, VolleyError error) {
		LogUtils.logv(TAG, StringDecryptor.decrypt(""));
		LogUtils.logv(TAG, StringDecryptor.decrypt(""));
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+mMethod);
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+mRequestUrl);
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+(mRequestData!=null?mRequestData.toString():""));
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+header);
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+(error!=null?error.getMessage():""));
		LogUtils.logv(TAG, StringDecryptor.decrypt(""));

		// A null error listener is allowed, in which case the error is only logged.
		if(mErrorListener!=null)
			mErrorListener.onErrorResponse(error);
	}

	/**
	 * 处理请求成功回调
	 */
	private void deliverResponse(final String header, JSONObject response) {
		LogUtils.logv(TAG, StringDecryptor.decrypt(""));
		LogUtils.logv(TAG, StringDecryptor.decrypt(""));
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+mMethod);
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+mRequestUrl);
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+(mRequestData!=null?mRequestData.toString():""));
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+header);
		LogUtils.logv(TAG, StringDecryptor.decrypt("")+(response!=null?response.toString():"" ));
		LogUtils.logv(TAG, StringDecryptor.decrypt(""));

		if(mListener!=null)
			mListener.onResponse(response);
	}

	/*************************** Builder工具 ******************************/
	public static class NetRequestBuilder{
		private JSONObject requestData;
		private JSONArray requestArray;
		private String requestUrl;
		private Response.Listener<JSONObject> listener;
		private Response.ErrorListener errorListener;
		private  DefaultRetryPolicy retryPolicy;

		private RequestQueue requestQueue;    //请求队列

		/**
		 * POST unless Method() is called.
		 */
		private int method = Request.Method.POST;

		//成功码 默认0
		private int	successCode = 0;

		private Context context;

		private NetRequestBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Package-private factory used by requestBuilder(); it sets the queue, which no public
		 * setter can change afterwards.
		 */
		static NetRequestBuilder create(Context context, RequestQueue requestQueue) {
			NetRequestBuilder builder = new NetRequestBuilder(context);
			builder.requestQueue = requestQueue;
			return builder;
		}

		public NetRequestBuilder Method(int method){
			this.method = method;
			return this;
		}

		public NetRequestBuilder Fail(Response.ErrorListener error){
			this.errorListener = error;
			return this;
		}

		public NetRequestBuilder Json(JSONObject jsonObject){
			this.requestData = jsonObject;
			return this;
		}
		public NetRequestBuilder JsonArray(JSONArray jsonArray){
			this.requestArray = jsonArray;
			return this;
		}
		public NetRequestBuilder Success(Response.Listener<JSONObject> listener){
			this.listener = listener;
			return this;
		}
		public NetRequestBuilder SuccessCode(int successCode){
			this.successCode = successCode;
			return this;
		}
		public NetRequestBuilder Url(String url){
			this.requestUrl = url;
			return this;
		}

		public NetRequestBuilder retryPolicy(DefaultRetryPolicy defaultRetryPolicy) {
			this.retryPolicy = defaultRetryPolicy;
			return this;
		}
		public NetRequest build(){
			// An empty JSONObject stands in for a missing body, so transformJson never receives
			// null from a built NetRequest.
			if(requestData == null){
				requestData = new JSONObject();
			}
			if (requestUrl == null) {
				throw new IllegalArgumentException(StringDecryptor.decrypt(""));
			}
			return new NetRequest(this);
		}
	}

	/**
	 * 对heard进行变形
	 */
	protected String transformHearer(boolean isEncryption) throws JSONException{
		//处理头部
		// 2. 添加公共设备信息
		JSONObject headJsonObject = NetSeverUtils.getPheadJson(mContext);
		// 3.添加校验（时间戳、摘要）
		long timeStamp = System.currentTimeMillis();
		// The timestamp goes in before the digest, so the digest input contains it; the digest key
		// is added afterwards and is not part of that input.
		headJsonObject.put(StringDecryptor.decrypt(""), timeStamp);
		String digestStr;
		if(isEncryption){
			digestStr = EncodeUtils.getOpenDigest(headJsonObject);
		}else{
			digestStr = EncodeUtils.getDigest(headJsonObject);
		}
		headJsonObject.put(StringDecryptor.decrypt(""), digestStr);

		// Runs on the finished header before toString(), so anything it changes is included in the
		// returned string.
		SecureVerifier.SecureVerifyAdHead(headJsonObject);

		return headJsonObject.toString();
	}

	/**
	 * 变更jsonObject形式，看是用是传了jsonarra
	 * 是，使用jsonarray
	 * 不是，使用jsonObject
	 */
	protected JSONObject transformJson(){
		// Example: an array of length 3 goes through getParamJsonArray and requestData is ignored.
		// A null or empty array sends getParamJsonObject(mRequestData), which after build() is at
		// least an empty object.
		return ((mRequestArray!=null&&mRequestArray.length()>0) ? NetSeverUtils.getParamJsonArray(mRequestArray)
				:NetSeverUtils.getParamJsonObject(mRequestData) );
	}
}
