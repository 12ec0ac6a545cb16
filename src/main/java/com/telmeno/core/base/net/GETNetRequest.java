/*
 * Issues an HTTP GET through Volley using the shared request base. requestBuilder() supplies the
 * queue from NetWorker, build() insists on a URL, and the inherited request() calls createRequest
 * with the signed header. Success and failure are routed through deliverResponse and deliverError.
 * These log the request when logging is enabled, then forward to the caller's listeners if they
 * are set.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecryptor;

public final class GETNetRequest extends AbstractNetRequest<GETNetRequest, String>{

	protected GETNetRequest(
			AbstractNetRequest.AbstractNetRequestBuilder<GETNetRequest, String> builder) {
		super(builder);
	}
	
	public static AbstractNetRequest.AbstractNetRequestBuilder<GETNetRequest, String> requestBuilder(Context context) {
		// Each builder gets its queue from NetWorker.getRequestQueue(context), and request() later
		// adds to that queue.
		return new GETNetBuilder(context, NetWorker.getRequestQueue(context));
	}

	private static class GETNetBuilder extends AbstractNetRequest.AbstractNetRequestBuilder<GETNetRequest, String>{

		protected GETNetBuilder(Context context, RequestQueue requestQueue) {
			super(context, requestQueue);
		}

		@Override
		public GETNetRequest build() {
			// A missing URL fails at build time rather than inside Volley. Other fields may stay
			// null: the deliver methods check the listeners and createRequest checks the retry
			// policy.
			if (mRequestUrl == null) {
				throw new IllegalArgumentException(StringDecryptor.decrypt(""));
			}
			return new GETNetRequest(this);
		}
	}
	
	
	@Override
	protected Request<?> createRequest(final String header, JSONObject jsonObject) {
		Request<?> request = null;
		// Both callbacks capture the header string so the deliver methods can log it next to the
		// outcome.
		final Response.Listener<String> listener=new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				deliverResponse(header, response);
			}

		}; 
		
		final Response.ErrorListener errorListener=new Response.ErrorListener() {
			   
		   @Override
		   public void onErrorResponse(VolleyError error) {
			   deliverError(header, error);
		   }
		   
		};

		// The method is fixed to GET here and only the URL is passed; mMethod from the builder
		// shows up only in the logs.
		request = new StringRequest(Request.Method.GET, mRequestUrl, listener, errorListener);
		// Without a custom policy, the StringRequest keeps the retry policy Volley's Request sets
		// by default.
		if (mDefaultRetryPolicy != null) {
			request.setRetryPolicy(mDefaultRetryPolicy);
		}
		
		return request;
	}


	/**
	 * 处理请求成功回调
	 */
	private void deliverResponse(final String header, String response) {
		if (LogUtils.isLogEnable()) {
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + mMethod);
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + mRequestUrl);
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (mRequestData != null ? mRequestData.toString() : ""));
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + header);
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (response != null ? response : ""));
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		}
		
		// A null success listener is allowed, in which case the response is only logged.
		if (mListener != null)
			mListener.onResponse(response);
	}
	
	/**
	 * 处理请求错误回调
	 */
	private void deliverError(final String header, VolleyError error) {
		if (LogUtils.isLogEnable()) {
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + mMethod);
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + mRequestUrl);
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (mRequestData != null ? mRequestData.toString() : ""));
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + header);
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (error != null ? error.getMessage() : ""));
			LogUtils.logv(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		}
		
		if (mErrorListener != null)
			mErrorListener.onErrorResponse(error);
	}
}
