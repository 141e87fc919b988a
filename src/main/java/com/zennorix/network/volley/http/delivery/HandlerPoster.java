/*
 * Posts tasks onto a Handler bound to the given Looper's thread. A null Looper leaves the handler
 * unset, so every later post is only logged and then dropped.
 */
package com.zennorix.network.volley.http.delivery;

import android.os.Handler;
import android.os.Looper;

import com.zennorix.huijiao.utils.AppLogUtil;

public class HandlerPoster  implements ResponsePoster{
	
	private Handler handler = null;
	
	public HandlerPoster(Looper looper){
		if(looper == null) return;
		handler = new Handler(looper);
	}
	
	@Override
	public void post(Runnable task){
		if(handler != null)	handler.post(task);
		else{
            AppLogUtil.e("DefaultResponseHandler", "http response handler must not be null");
		}
	}

}
