/*
 * Maps the SDK's numeric error codes to readable messages. 0 means success, the listed negative
 * codes name a failure, and any other code gives "unknown".
 */
package com.c.a.util;

public class DnsErrors {
	public static String toString(int errno) {
		String err = "unknown";
		switch (errno) {
		case -1:
			err = "smartdnsdk has been released now";
			break;
		case -2:
			err = "network disconnected";
			break;
		case -3:
			err = "smartdnsdk is overload";
			break;
		case -4:
			err = "smartdnsdk exception";
			break;
		case 0:
			err = "success";
			break;
		case -5:
			err = "timeout";
			break;
		}
		return err;
	}
}
