/*
 * Single-method abstraction for where a response Runnable gets run.
 */
package com.zennorix.network.volley.http.delivery;

public interface ResponsePoster {
	
	public void post(Runnable task);
	
}
