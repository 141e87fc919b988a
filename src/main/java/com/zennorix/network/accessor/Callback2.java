/*
 * Receives either the parsed reply object or an AccessException from an accessor request.
 */
package com.zennorix.network.accessor;

public interface Callback2 {
	void onSuccess(Object obj);	
	<T extends AccessException> void onFailure(T ex);
}
