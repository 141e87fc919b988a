/*
 * Base for accessors that post to one fixed server address and turn the reply into an object or an
 * AccessException. The constructor builds the full URL once. A subclass calls request, which posts
 * through HttpPoster and routes the raw text to parseResponse on success or parseFailure on
 * failure, then hands the result to the stored Callback2. Priority and URL are instance state read
 * at post time, so their setters must run before request.
 */
package com.zennorix.network.accessor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

public abstract class AbsNetAccessor {
	protected HttpPoster network;

	private Callback2 callback;
	private String url = "";
	private Request.Priority priority = Request.Priority.LOW;
	
	/**
	 * buildUrl runs inside this constructor, so an override executes before the subclass's own
	 * field initializers have run.
	 */
	public AbsNetAccessor(String uri) {
		network = new HttpPoster();
		url = buildUrl(uri);
	}
	
	protected  String buildUrl(String uri){
		return DebugConfig.scheme + Constant.bilinHost + "/" + uri;
	}
	
	protected void request(Callback2 call, String tag, Object... params) {
		// The callback is kept in the instance field and read when the response arrives, so
		// whichever Callback2 is set at that moment receives the result.
		callback = call;
		post(new ResponseCallback() {
			@Override
			public boolean onSuccess(String response) {
				// A null or whitespace-only body counts as a failure, with an empty errorMsg and a
				// null result.
				if(response != null && !"".equals(response.trim())) {
					callback.onSuccess(parseResponse(response));
				} else {
					AccessException e = new AccessException();
					AppLogUtil.error("AbsNetAccessor", "接口返回成功，但response结构体出错。");
					e.errorMsg = "";
					callback.onFailure(e);
				}
				
				return true;
			}
			
			@Override
			public boolean onFail(String response) {
				if(!StringUtils.isEmpty(response)){
					callback.onFailure(parseFailure(response));
				} else {
					AccessException e = new AccessException();
					e.errorMsg = "";
					AppLogUtil.error("AbsNetAccessor", "接口调用失败，并且response结构体出错。");
					callback.onFailure(e);
				}
				return true;
			}}, 
			url, tag, params);
	}
	
	/*
	 * 必须由子类实现
	 * 创建相应类型的对象后返回
	 */
	protected abstract Object parseResponse(String rText);
	
	// 解析失败响应中的 result 与 errorMsg
	protected AccessException parseFailure(String rText) {
		AppLogUtil.info("MoodListActivity", "parseFailureJson, response:" + rText);
		AccessException e = new AccessException();
		// Both an empty body and the literal text service error skip JSON parsing and yield an
		// exception with a null result and an empty message.
		if("".equals(rText)){
			e.errorMsg = "";
			return e;
		}
		if("service error".equals(rText)){
			e.errorMsg = "";
			return e;
		}
		// If the text is not JSON, the error is logged and result and errorMsg stay null.
		try {
			JSONObject json = JSON.parseObject(rText);
			e.result = json.getString("result");
			e.errorMsg = json.getString("errorMsg");
		} catch (Exception e1) {
			AppLogUtil.error("AbsNetAccessor", "paraseFailureJson error", e1);
		}
		
		
		return e;
	}
	
	private void post(ResponseCallback callback, String url, String tag, Object... params) {
		network.post(callback, url, null, false, tag, priority, params);
	}

	public HttpPoster getmNetwork() {
		return network;
	}

	public void setmNetwork(HttpPoster mNetwork) {
		this.network = mNetwork;
	}

	public Callback2 getmCallback() {
		return callback;
	}

	public void setmCallback(Callback2 mCallback) {
		this.callback = mCallback;
	}

	public String getmUrl() {
		return url;
	}

	public void setmUrl(String mUrl) {
		this.url = mUrl;
	}

	public Request.Priority getPriority() {
		return priority;
	}

	public void setPriority(Request.Priority priority) {
		this.priority = priority;
	}
	
	
}
