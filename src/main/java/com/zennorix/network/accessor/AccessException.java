/*
 * Plain holder, not a Throwable, for a server result code and an error message.
 */
package com.zennorix.network.accessor;

public class AccessException {
	public String result;
	public String errorMsg;
	
	@Override
	public String toString() {
		return "AccessException [ result=" + result + ", errorMsg=" + errorMsg + "]";
	}
}
